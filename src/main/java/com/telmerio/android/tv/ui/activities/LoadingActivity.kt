/*
 * Signs in before opening the main activity, passing the video start context and first video as
 * extras; if sign-in fails, nothing is started.
 */
package com.telmerio.android.tv.ui.activities

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoadingActivity : LoadingBaseActivity() {

    override fun onLaunchContext() {
    }

    override fun openContentPage(
        videoStartContext: String,
        firstVideo: String,
        appStartContext: String,
        origin: String?
    ) {
        lifecycleScope.launch {
            // signIn suspends inside lifecycleScope, so the launch is cancelled if the activity is
            // destroyed first.
            if (viewModel.signIn()) {
                startActivity(Intent(this@LoadingActivity, NewsnationMainActivity::class.java).apply {
                    putExtra("startContext", videoStartContext)
                    putExtra("firstVideo", firstVideo)
                })
            }
        }
    }

    override fun createMainActivityIntent(): Intent {
        return Intent(this, NewsnationMainActivity::class.java)
    }

}
