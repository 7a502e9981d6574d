package com.telmerio.android.tv.host

import android.os.Looper
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowPausedLooper

/**
 * The device's VM as Retrofit sees it. On a device (java.vm.name "Dalvik") Retrofit hands every enqueued call's
 * callback to the main looper; on Robolectric's JVM it finds no platform executor and runs callbacks on OkHttp's
 * thread, where views refuse them. Before each test's Application (and so before the app builds any Retrofit
 * instance) Retrofit's platform is loaded in the sandbox with the device's VM name; the property is put back at once,
 * so nothing else sees it. Retrofit's executor posts to the main looper, which Robolectric makes for the sandbox's
 * first test only after this hook: it is made here then, as Robolectric makes it (it keeps one main looper per sandbox).
 */
class DeviceVm : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Looper.getMainLooper() == null) ShadowPausedLooper.resetLoopers()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }
}
