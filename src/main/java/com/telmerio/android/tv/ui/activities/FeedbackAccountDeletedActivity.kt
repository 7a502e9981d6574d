/*
 * Shows the account-deleted feedback screen, whose callback removes the task and then ends the
 * whole process with status 0.
 */
package com.telmerio.android.tv.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import feedback.delete.FeedbackDeleteAccountScreen
import kotlin.system.exitProcess

internal class FeedbackAccountDeletedActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FeedbackDeleteAccountScreen {
                finishAndRemoveTask()
                // Ending the process after removing the task leaves no in-memory state for the
                // next launch.
                exitProcess(0)
            }
        }
    }
}
