package com.telmerio.android.tv.settings.feedback

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

class FeedbackSetupActivity : FeedbackSetupActivityBase() {

    private val viewModel: FeedbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the first composition, so the view first gets the empty-string
        // defaults.
        viewModel.onViewAppeared()

        setContent {
            // Recomposes FeedbackView whenever the view model updates any field.
            val uiState by viewModel.state.collectAsState()
            FeedbackView(uiState.userId, uiState.version, uiState.qrInfo, ::finish)
        }
    }
}
