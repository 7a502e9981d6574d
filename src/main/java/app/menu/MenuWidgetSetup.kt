/*
 * Shows the menu widget in a Compose view, driven by the view model's menu state. invoke asks the
 * view model to load data, then sets the view's content each time the lifecycle resumes. The
 * content collects the state, so the widget redraws as it changes, and the click and focus lambdas
 * pass straight through to it.
 */
package app.menu

import android.app.Activity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel
import kotlinx.coroutines.launch

/**
 * Sets up the Compose MenuWidget overlay and shows it while the lifecycle is resumed.
 */
class MenuWidgetSetup(
    private val activity: Activity,
    private val lifecycle: Lifecycle,
    private val composeView: ComposeView,
    private val menuWidgetViewModel: MenuWidgetViewModel,
    private val focusRequester: FocusRequester,
    private val onSettingsClick: () -> Unit,
    private val onWeatherClick: () -> Unit,
    private val onSearchClick: () -> Unit,
    private val onBottomFocus: () -> Unit
) {

    /**
     * Each call fetches again and launches one more repeating coroutine on the same view.
     */
    fun invoke() {
        // Load the menu data shown by the widget.
        menuWidgetViewModel.fetchMenuData()

        // Compose overlay
        lifecycle.coroutineScope.launch {
            // The block runs each time the lifecycle reaches RESUMED and returns right after
            // setContent, so the content stays set through a pause and is replaced on the next
            // resume.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                composeView.setContent {
                    // collectAsState with no initial value reads the StateFlow's current value, so
                    // the first frame already has data; only city, temperature and weatherIcon are
                    // used below.
                    val state by menuWidgetViewModel.getMenuState().collectAsState()

                    MenuWidget(
                        focusRequester = focusRequester,
                        city = state.city,
                        temperature = state.temperature,
                        weatherIcon = state.weatherIcon,
                        onSettingsClick = onSettingsClick,
                        onWeatherClick = onWeatherClick,
                        onSearchClick = onSearchClick,
                        onBottomFocus = onBottomFocus
                    )
                }
            }
        }
    }
}
