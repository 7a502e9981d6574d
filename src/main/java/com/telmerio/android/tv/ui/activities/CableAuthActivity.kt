/*
 * Hosts the cable authorization screen: every onStart asks the view model to check stream
 * authorization for the intent's requestor, and the screen can rerun that check or exit. Each
 * event from the view model closes the activity, setting RESULT_OK with the onSuccessIntent extra
 * only for Authorized.
 */
package com.telmerio.android.tv.ui.activities

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.telmerio.android.tv.ui.compose.screens.CableAuthScreen
import com.telmerio.android.tv.ui.compose.screens.CableAuthViewModel
import kotlinx.coroutines.launch

internal class CableAuthActivity : CableAuthBaseActivity() {

    val viewModel: CableAuthViewModel by viewModels()

    override fun onStart() {
        super.onStart()
        checkStreamsAuth()
    }

    private fun checkStreamsAuth() {
        // A missing requestor extra throws here, so the check never runs without one.
        val requestor = intent.getStringExtra("requestor") ?: throw IllegalArgumentException("empty requestor")
        viewModel.checkStreamAuth(requestor)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CableAuthScreen(checkStreamsAuth = ::checkStreamsAuth, exitScreen = ::finish)
        }
        lifecycleScope.launch {
            viewModel.events.collect { event ->
                if (event is CableAuthViewModel.UiEvent.Authorized) {
                    setResult(Activity.RESULT_OK, intent.getParcelableExtra("onSuccessIntent"))
                }
                // Runs for every event, so any non-Authorized event finishes with the default
                // result.
                finish()
            }
        }
    }
}
