/*
 * Renders the loading phase driven by a LoadingBaseViewModel. LoadingScreen collects the view
 * model's state flow and passes it, with the retry callback and the onboarding flag, to a
 * stateless content composable. When no error has occurred, the loading mode picks the view: the
 * main screen skeleton for blocking loads, and a black screen with a bottom-centred spinner for
 * background or idle loads. An error replaces these with an error screen whose button calls
 * onRetry.
 */
package app.ui.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.screens.ErrorScreen
import com.telmerio.android.tv.ui.viewmodels.LoadingBaseViewModel
import com.elvivo.newsnation.R
import screens.main.MainScreenSkeleton

@Composable
fun LoadingScreen(loadingViewModel: LoadingBaseViewModel, fromOnBoarding: Boolean) {
    // collectAsState recomposes this screen each time the view model emits a new state.
    val state by loadingViewModel.state.collectAsState()
    // The state and callback are passed separately, so the content composable never touches the
    // view model itself.
    LoadingScreenContent(state, loadingViewModel::onRetry, fromOnBoarding)
}

@Composable
private fun LoadingScreenContent(
    state: LoadingBaseViewModel.State, onRetry: () -> Unit, fromOnBoarding: Boolean,
) {
    when {
        // The error check comes first, so once errorOccurred is true the loading mode is ignored.
        !state.errorOccurred -> {
            when (state.loadingMode) {
                is LoadingBaseViewModel.LoadingMode.BlockingMode -> {
                    // Blocking mode uses the main screen skeleton, with the welcome message only when
                    // coming from onboarding.
                    MainScreenSkeleton(showWelcomeMessage = fromOnBoarding)
                }

                is LoadingBaseViewModel.LoadingMode.BackgroundMode -> {
                    // Background and idle modes show the same layout.
                    SpecialLoadingLayout()
                }

                is LoadingBaseViewModel.LoadingMode.IdleMode -> {
                    SpecialLoadingLayout()
                }
            }
        }

        else -> {
            ErrorScreen(
                message = stringResource(R.string.loading_network_error_message),
                buttonText = stringResource(R.string.retry),
                onButtonClicked = onRetry
            )
        }
    }
}

@Composable
fun SpecialLoadingLayout() {
    Box(modifier = Modifier
        .background(color = Color.Black)
        .fillMaxSize()) {
        LoadingIndicator(
            modifier = Modifier
                .align(Alignment.BottomCenter)
        )

    }
}

@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The spinner has a fixed 40dp size and takes its colour from a resource rather than the
    // theme.
    CircularProgressIndicator(
        modifier = modifier.size(40.dp),
        color = colorResource(R.color.loading_color),
    )
}
