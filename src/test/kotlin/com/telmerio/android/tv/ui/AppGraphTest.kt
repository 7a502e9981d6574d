/*
 * Checks that the application's dependency graph works under Robolectric. The application object
 * must expose an injected deviceInfo. A bare activity wired to Hilt's activity component must
 * resolve FsAdsMediaControllerViewModel through Hilt's view-model factory. The skip-ad label that
 * view model returns is compared to a fixed string.
 */
package com.telmerio.android.tv.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * Waits in src/test/pending until DaggerAppComponent comes into the build.
 * The manifest's application is HaystackTVApplication; its graph injects deviceInfo and builds a
 * view model through Hilt's default view-model factory.
 */
@RunWith(AndroidJUnit4::class)
class AppGraphTest {

    /**
     * Gives Hilt's view-model factory the two hooks it needs from an activity:
     * GeneratedComponentManager, so the factory can reach the activity component, and a default
     * factory that wraps the framework one.
     */
    class GraphActivity : ComponentActivity(), GeneratedComponentManager<Any> {
        private val componentManager by lazy { ActivityComponentManager(this) }
        override fun generatedComponent(): Any = componentManager.generatedComponent()
        /**
         * ViewModelProvider(activity) reads this property, so the lookup in the test goes through
         * Hilt's factory, with the framework factory passed as the fallback.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    @Test
    fun applicationGraphInjectsAndBuildsViewModels() {
        val app = ApplicationProvider.getApplicationContext<HaystackTVApplication>()
        assertNotNull(app.deviceInfo)

        val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[FsAdsMediaControllerViewModel::class.java]
        assertEquals("Go ad-free", viewModel.getSkipAdLabel())
    }
}
