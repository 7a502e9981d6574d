package com.telmerio.android.tv.ui

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/**
 * createComposeRule(), whose content is hosted in androidx.activity.ComponentActivity: compose's test
 * manifest would declare that activity for tests; here the test's package manager is told of it.
 */
fun hostedComposeRule(): ComposeContentTestRule {
    val app = ApplicationProvider.getApplicationContext<Context>()
    shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    return createComposeRule()
}
