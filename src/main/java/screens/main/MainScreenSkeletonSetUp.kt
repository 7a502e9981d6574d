/*
 * Sets a ComposeView's content to follow MainViewModel's UI events. An error event shows an error
 * screen whose retry button reloads user data. A loading event shows one of two loading layouts,
 * chosen by the constructor flags.
 */
package screens.main

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.screens.ErrorScreen
import app.ui.loading.SpecialLoadingLayout
import com.telmerio.android.tv.ui.viewmodels.MainViewModel
import com.elvivo.newsnation.R

class MainScreenSkeletonSetUp(
    private val showWelcome: Boolean,
    private val showLoading: Boolean,
) {

    fun setUp(composeView: ComposeView) {
        composeView.setContent {

            val mainViewModel = viewModel<MainViewModel>()
            // Starting from LoadingEvent lets a loading layout show before the flow emits
            // anything.
            val loadingState by mainViewModel.getUiEvents().collectAsState(initial = MainViewModel.UiEvent.LoadingEvent)

            when (loadingState) {
                MainViewModel.UiEvent.ErrorEvent -> {
                    ErrorScreen(
                        message = stringResource(id = R.string.loading_network_error_message),
                        buttonText = stringResource(id = R.string.retry),
                        onButtonClicked = mainViewModel::loadUserData,
                    )
                }

                MainViewModel.UiEvent.LoadingEvent -> {

                    // When showWelcome is true, the skeleton gets showLoading. Otherwise the
                    // generic loading layout shows and showLoading goes unused. Any event other
                    // than error or loading renders nothing.
                    if (showWelcome) {
                        MainScreenSkeleton(showLoading)
                    } else {
                        SpecialLoadingLayout()
                    }

                }

                else -> {}


            }
        }
    }
}
