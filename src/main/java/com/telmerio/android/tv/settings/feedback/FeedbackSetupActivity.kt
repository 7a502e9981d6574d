/*
 * Shows the feedback screen: onCreate asks the view model to load its data, then renders
 * FeedbackView from the view model's state flow, recomposing as user id, version and QR text
 * arrive.
 */
package com.telmerio.android.tv.settings.feedback

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.colorResource
import com.elvivo.newsnation.R

class FeedbackSetupActivity : FeedbackSetupActivityBase() {

    private val viewModel: FeedbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // this runs on every onCreate, so a recreated activity starts the loading again.
        viewModel.onViewAppeared()

        setContent {
            val uiState by viewModel.state.collectAsState()
            // the screen's texts read in white on its dark background
            CompositionLocalProvider(LocalContentColor provides colorResource(R.color.primary_white)) {
                // passing finish lets the view close the activity itself.
                FeedbackView(uiState.userId, uiState.version, uiState.qrInfo, ::finish)
            }
        }
    }
}
