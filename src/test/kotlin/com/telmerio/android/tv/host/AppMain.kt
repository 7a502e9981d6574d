package com.telmerio.android.tv.host

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (`bash tools/start.sh [steps...]`): Robolectric is the Android host, so the program
 * starts inside it. Starts the backend stand-in from stubs/ when it is built, lets Robolectric create the
 * Application that the manifest names, launches the manifest's launcher activity, then carries out the
 * steps: key:DPAD_DOWN, text:hello, wait:2000, intent:.SomeActivity;extra=value or intent:scheme://uri.
 * After each step it prints the foreground activity, the visible text of its window and of the dialogs and popups
 * above it, and the focused view, and saves a screenshot.
 */
fun main(args: Array<String>) {
    System.setProperty("app.run.steps", args.joinToString(" "))
    // an uncaught exception ends the app's process on a device: end the run too
    Thread.setDefaultUncaughtExceptionHandler { t, e ->
        e.printStackTrace()
        println("app run: CRASHED in thread ${t.name}")
        Runtime.getRuntime().halt(1)
    }
    val result = JUnitCore.runClasses(AppLauncher::class.java)
    result.failures.forEach { println(it.trace) }
    println("app run: " + if (result.wasSuccessful()) "OK" else "FAILED")
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AppLauncher {
    @Test fun run() {
        val backend = Backends.startIfPresent()
        Decoders.register()
        try {
            val host = Host(shotDir = File("target/screens").apply { deleteRecursively() })
            println("application: ${host.app.javaClass.name}")
            if (host.app.javaClass == android.app.Application::class.java) {
                println("stopped: the manifest names no Application class of the program yet")
                return
            }
            val launched = try {
                host.launch()
            } catch (e: ClassNotFoundException) {
                println("stopped: the manifest's launcher activity ${e.message} is not in the build yet")
                return
            }
            if (launched == null) {
                println("stopped: the manifest has no launcher activity yet")
                return
            }
            host.report("start")
            System.getProperty("app.run.steps", "").split(Regex("\\s+")).filter { it.isNotBlank() }
                .forEach { host.step(it) }
        } finally {
            backend?.close()
        }
    }
}

/** Starts the backend stand-in of stubs/ (stubs.backend.BackendStub) on 127.0.0.1 when the build holds it. */
object Backends {
    fun startIfPresent(): AutoCloseable? {
        val cls = runCatching { Class.forName("stubs.backend.BackendStub") }.getOrNull()
        if (cls == null) {
            println("backend stand-in: not in the build yet")
            return null
        }
        return cls.getMethod("startForApp").invoke(null) as AutoCloseable
    }
}
