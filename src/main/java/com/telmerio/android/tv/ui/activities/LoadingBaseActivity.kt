/*
 * Shows a Compose loading screen and turns the view model's navigation events into a move to the
 * main screen or to a content page that subclasses supply. Intents and lifecycle callbacks are
 * forwarded to the view model, which decides where to go. The startActivity override and
 * onStart/onStop share a flag so that a launch made from here is not reported as the app leaving
 * the foreground.
 */
package com.telmerio.android.tv.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.loading.LoadingScreen
import device.DeviceInfo
import com.telmerio.android.tv.ui.viewmodels.LoadingBaseViewModel
import com.telmerio.android.tv.ui.viewmodels.LoadingBaseViewModel.NavigationEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

abstract class LoadingBaseActivity : InjectableBaseFragment() {
    // region Injected Variables
    @Inject
    lateinit var deviceTypeChecker: DeviceInfo

    val viewModel: LoadingBaseViewModel by viewModels()

    // Set while this activity launches another one, so onStop doesn't treat it as the app going to background
    private var isStartingActivity = false

    /**
     * Subclasses can override this to send the home route to another activity; the extras below
     * are added to whatever intent it returns.
     */
    open fun createMainActivityIntent(): Intent = Intent(this, MainActivity::class.java)

    // endregion
    // region Life-Cycle Events
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back closes this activity and every activity below it in the task instead of stepping
        // back.
        onBackPressedDispatcher.addCallback(this) {
            finishAffinity()
        }
        deviceTypeChecker.setTvOverride(true)

        setContent {
            LoadingScreen(
                loadingViewModel = viewModel,
                fromOnBoarding = intent.getStringExtra("context") == "ONBOARDING",
            )
        }

        lifecycleScope.launch {
            // Collection stops when the activity drops below RESUMED and restarts when it returns,
            // so no navigation runs while it is paused.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.navigationEvents.collect {
                    // A null from consume() and any other event type fall through to the branch
                    // that does nothing.
                    when (val event: NavigationEvent? = it.consume()) {
                        is NavigationEvent.ScreenEvent.Home -> {
                            val mainActivityIntent = createMainActivityIntent()
                            mainActivityIntent.putExtra("startContext", event.videoStartContext)
                            mainActivityIntent.putExtra("firstVideo", event.firstVideo)
                            mainActivityIntent.putExtra("exitOnBack", event.exitOnBack)
                            mainActivityIntent.putExtra("isNormalLaunch", event.isNormalAppLaunch)
                            mainActivityIntent.putExtra("fromOnboarding", intent.getStringExtra("context") == "ONBOARDING")

                            // The hook runs before the new activity starts, and only when the
                            // start context is exactly "launch".
                            if (event.videoStartContext == "launch") onLaunchContext()
                            startActivity(mainActivityIntent)
                            // Finishing after the start removes the loading screen, so back on the
                            // main screen cannot return to it.
                            finishAffinity()
                        }

                        is NavigationEvent.ScreenEvent.Onboarding -> {
                            val videoStartContext = event.videoStartContext
                            val firstVideo = event.firstVideo
                            val appStartContext = event.appStartContext
                            val action = event.action
                            // A missing first video is passed as an empty string, and unlike the
                            // home route this activity is not finished.
                            openContentPage(videoStartContext, firstVideo ?: "", appStartContext, action)
                        }
                        else -> Unit
                    }
                }
            }
        }
        viewModel.onCreate(intent)
    }

    /**
     * Notify the view model a new intent is delivered by the system.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        viewModel.onNewIntent(newIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.setAppInForeground(false)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        isStartingActivity = false
    }

    override fun onStop() {
        // For example, launching MainActivity sets the flag, so the next onStop skips
        // onAppGoesBackground, while pressing Home leaves it false and the call is made.
        if (!isStartingActivity) {
            viewModel.onAppGoesBackground()
        }
        viewModel.setAppInForeground(false)
        super.onStop()
    }
    // endregion

    // region DeepLinks
    abstract fun openContentPage(videoStartContext: String, firstVideo: String, appStartContext: String, action: String?)
    // endregion

    override fun startActivity(intent: Intent) {
        isStartingActivity = true
        super.startActivity(intent)
    }

    abstract fun onLaunchContext()
}
