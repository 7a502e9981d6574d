package com.telmerio.android.tv.host

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.session.MediaSession
import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.view.Gravity
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The Android host part of the start command and of the tests that run a job from the program's start:
 * Robolectric has created the Application the manifest names; this launches the manifest's launcher
 * activity, follows the activities the app starts and finishes (a device's activity stack), sends remote
 * keys and typed text, lets the main looper run, and reports what is on screen.
 */
class Host(private val out: (String) -> Unit = ::println, private val shotDir: File? = null) {
    val app: Application = ApplicationProvider.getApplicationContext()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private var shots = 0

    init {
        installProviders(app)
        // frames come with the clock, every 16 ms, as a display's do: an endless animation (shimmer) then
        // can't keep the looper busy at one instant
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // a TV has no touch screen: its windows are never in touch mode, so a window's first focusable view takes
        // focus when it is shown (a test of touch input before may have left the mode on)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
    }

    val foreground: Activity? get() = stack.lastOrNull()?.get()

    companion object {
        /**
         * Creates the content providers the manifest declares (Firebase's init provider among them), as a
         * device does when the process starts; Robolectric creates them only when first queried.
         */
        fun installProviders(app: Application) {
            val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
            info.providers?.forEach { p ->
                val client = app.contentResolver.acquireContentProviderClient(p.authority.split(';').first())
                if (client != null) client.close() else {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildContentProvider(Class.forName(p.name) as Class<android.content.ContentProvider>).create(p)
                }
            }
        }
    }

    /** Starts the manifest's launcher activity, as a TV launcher does; null when the manifest has none. */
    fun launch(): Activity? {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName)
            ?: return null
        return start(intent)
    }

    /** Starts an activity by its intent, like the system does for startActivity; the one below pauses. */
    fun start(intent: Intent): Activity {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { ComponentName(it.packageName, it.name) }
            ?: error("no activity of ${app.packageName} answers $intent")
        intent.component = component
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Activity>
        stack.lastOrNull()?.let { runCatching { it.pause().stop() } }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        // its window's first traversal, a frame after it shows, gives the first focusable view the focus before any
        // answer that the activity waits for lands (settle runs those first)
        controller.get().window.decorView.let { if (!it.hasFocus()) it.restoreDefaultFocus() }
        stack.addLast(controller)
        settle()
        return controller.get()
    }

    /** Runs the main looper for [millis], following activity starts and finishes as they happen. */
    fun waitFor(millis: Long) {
        var left = millis
        while (left > 0) {
            val step = minOf(left, 100L)
            for (tick in 0 until step step 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(10, step - tick)))
                catchUp()
            }
            left -= step
            settle()
            drawWindows()
        }
    }

    /**
     * The other threads' loopers (the player's playback thread among them) run the tasks that the clock made due before
     * it moves on, as a device's threads do in the same time: a background looper runs in real time, and when the clock
     * jumped it ran one of a step's ten-millisecond tasks (a seek's frames were decoded one per jump).
     */
    private fun catchUp() {
        org.robolectric.shadows.ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() && it.thread.isAlive }.forEach {
            val done = java.util.concurrent.CountDownLatch(1)
            if (android.os.Handler(it).post { done.countDown() }) done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    private var frame: Bitmap? = null

    /**
     * The display: each shown window of the app is drawn, as a device's view root draws an invalidated window on its
     * next frame. Robolectric's view roots have no valid surface and never draw, and Compose measures and places
     * changed content (a lazy list's new items) in dispatchDraw, so without this it stays unplaced until some view
     * happens to request a layout.
     */
    private fun drawWindows() {
        android.view.WindowManagerGlobal.getInstance().windowViews.filter { it.isShown && it.width > 0 && it.height > 0 }.forEach { v ->
            val bitmap = frame?.takeIf { it.width >= v.width && it.height >= v.height }
                ?: Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { frame = it }
            try {
                v.draw(Canvas(bitmap))
            } catch (e: NullPointerException) {
                // Robolectric's native graphics can't allocate some drawing caches (a vector's bitmap): that frame is lost
                if (e.stackTrace.none { it.className == "android.graphics.Bitmap" }) throw e
            }
        }
    }

    /** Leaves the app as the user does: every activity of the stack, top first, is finished and destroyed. */
    fun close() {
        while (stack.isNotEmpty()) runCatching { stack.removeLast().pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper in real time too (HTTP, the player's thread) until [done] holds or [seconds] pass. */
    fun waitUntil(seconds: Long = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < end) {
            waitFor(50)
            Thread.sleep(20)
        }
        return done()
    }

    /** The shown windows of the app from the foreground activity's up, in the order they stand (dialogs, popups). */
    private fun windows(): List<View> {
        val root = foreground?.window?.decorView ?: return emptyList()
        val all = android.view.WindowManagerGlobal.getInstance().windowViews
        val i = all.indexOf(root)
        return listOf(root) + if (i < 0) emptyList() else all.drop(i + 1).filter { it.isShown }
    }

    private fun dialogOf(window: View): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window?.peekDecorView() === window }

    /** The focused window, which the remote's keys go to: the top-most dialog over the foreground activity, else the activity. */
    private fun focusedWindow(): Window.Callback? = windows().asReversed().firstNotNullOfOrNull(::dialogOf) ?: foreground

    private val Window.Callback.window: Window get() = if (this is Dialog) window!! else (this as Activity).window

    fun key(code: Int) {
        val a = focusedWindow() ?: return
        val down = KeyEvent(KeyEvent.ACTION_DOWN, code)
        if (!a.dispatchKeyEvent(down)) { moveFocus(a, code); mediaButton(down) }
        val up = KeyEvent(KeyEvent.ACTION_UP, code)
        if (!a.dispatchKeyEvent(up)) mediaButton(up)
        waitFor(50)
    }

    /**
     * A media key the window left unhandled goes through the foreground activity's media controller to its session, as on
     * a device: the system's media-session service (an empty proxy on Robolectric) hands it to the session's callback
     * binder, whose callback turns it into the transport command (play/pause, next, ...).
     */
    private fun mediaButton(event: KeyEvent) {
        if (!KeyEvent.isMediaSessionKey(event.keyCode)) return
        fun field(o: Any?, name: String): Any? = o?.let { generateSequence<Class<*>>(it.javaClass) { c -> c.superclass }
            .firstNotNullOf { c -> c.declaredFields.firstOrNull { f -> f.name == name } }.apply { isAccessible = true }.get(it) }
        // the controller's token (set with MediaControllerCompat) holds its session in-process
        val extra = MediaControllerCompat.getMediaController(foreground ?: return)?.sessionToken?.extraBinder ?: return
        val impl = (field(extra, "mMediaSessionImplRef") as java.util.concurrent.atomic.AtomicReference<*>).get()
        val stub = field(field(impl, "mSessionFwk"), "mCbStub") as? MediaSession.CallbackStub ?: return
        stub.onMediaButton("android", 0, android.os.Process.SYSTEM_UID, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event), 0, null)
    }

    /** A key held for [repeats] auto-repeats of its down event (repeat count 1, 2, ...), then released. */
    fun holdKey(code: Int, repeats: Int, everyMs: Long = 50) {
        val a = focusedWindow() ?: return
        val down = KeyEvent(KeyEvent.ACTION_DOWN, code)
        if (!a.dispatchKeyEvent(down)) moveFocus(a, code)
        for (i in 1..repeats) {
            waitFor(everyMs)
            a.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, android.os.SystemClock.uptimeMillis(), i))
        }
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        waitFor(50)
    }

    /** An arrow key nobody handled moves the focus, as the device's view root does. */
    private fun moveFocus(a: Window.Callback, code: Int) {
        val direction = when (code) {
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            else -> return
        }
        a.window.decorView.findFocus()?.focusSearch(direction)?.requestFocus(direction)
    }

    fun type(text: String) {
        val events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())
        events?.forEach { focusedWindow()?.dispatchKeyEvent(it) }
        waitFor(50)
    }

    /** Activities the app started go on top; finished ones come off, the one below resumes. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        var changed = true
        while (changed) {
            changed = false
            val top = stack.lastOrNull()
            val next = top?.let { shadowOf(it.get()).nextStartedActivity } ?: shadowOf(app).nextStartedActivity
            if (next != null && next.component?.packageName == app.packageName) {
                start(next); changed = true; continue
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isNotEmpty()) {
                val wasTop = finished.contains(stack.last())
                finished.forEach { c -> stack.remove(c); runCatching { c.pause().stop().destroy() } }
                if (wasTop) stack.lastOrNull()?.let { runCatching { it.restart().resume() } }
                changed = true
            }
        }
        foreground?.let { createSurfaces(it.window.decorView) }
        // a TV is not in touch mode: its view root gives the first focusable view the focus when none has it
        foreground?.window?.decorView?.let { if (!it.hasFocus()) it.restoreDefaultFocus() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val announced = java.util.Collections.newSetFromMap(java.util.WeakHashMap<SurfaceHolder.Callback, Boolean>())

    /** The display gives every shown SurfaceView its surface: each holder callback hears surfaceCreated once. */
    private fun createSurfaces(v: View) {
        if (!v.isShown) return
        if (v is SurfaceView) {
            val holder = shadowOf(v).fakeSurfaceHolder
            holder.callbacks.filter { announced.add(it) }.forEach {
                it.surfaceCreated(holder)
                it.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.width, v.height)
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) createSurfaces(v.getChildAt(i))
    }

    /**
     * Prints the foreground activity and the visible text of its views and Compose nodes, then that of each dialog or
     * popup above it under its name, and the focused view; saves a PNG of those windows over one another.
     */
    fun report(label: String) {
        val a = foreground
        out("== $label: ${a?.javaClass?.name ?: "(no activity)"}")
        if (a == null) return
        val windows = windows()
        windows.forEachIndexed { i, w ->
            if (i > 0) out("-- ${windowName(w)}")
            visibleText(w).forEach { out("   $it") }
        }
        out("   (focus: ${focusName()})")
        // what the TV's media controls would tell: the state of the activity's media session
        MediaControllerCompat.getMediaController(a)?.playbackState?.let { st ->
            out("   (media session: ${when (st.state) { 3 -> "playing"; 2 -> "paused"; else -> "state ${st.state}" }} at ${st.position} ms)")
        }
        if (shotDir != null) {
            val root = a.window.decorView
            if (root.width > 0 && root.height > 0) {
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                windows.forEachIndexed { i, w ->
                    val lp = w.layoutParams as? WindowManager.LayoutParams
                    if (i > 0 && lp != null && lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                        canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
                    }
                    val at = Rect()
                    Gravity.apply(lp?.gravity ?: 0, w.width, w.height, Rect(0, 0, root.width, root.height), lp?.x ?: 0, lp?.y ?: 0, at)
                    canvas.save()
                    canvas.translate(at.left.toFloat(), at.top.toFloat())
                    w.draw(canvas)
                    canvas.restore()
                }
                shotDir.mkdirs()
                val file = File(shotDir, "step-%02d.png".format(++shots))
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                out("   (screenshot ${file.path})")
            }
        }
    }

    /** A dialog's window: its dialog fragment's tag, else the dialog's class; a popup's: its view's class. */
    private fun windowName(w: View): String {
        val dialog = dialogOf(w) ?: return w.javaClass.name
        fun all(fm: FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { f -> listOf(f) + if (f.isAdded) all(f.childFragmentManager) else emptyList() }
        val fragment = (foreground as? FragmentActivity)?.let { all(it.supportFragmentManager) }
            ?.firstOrNull { it is DialogFragment && it.dialog === dialog }
        return fragment?.tag ?: dialog.javaClass.name
    }

    /** The focused view of the focused window: its id's name, else its class, with its text (a Compose view: its focused node's). */
    private fun focusName(): String {
        val v = focusedWindow()?.window?.decorView?.findFocus() ?: return "none"
        val name = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        fun focused(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Focused) == true) n else n.children.firstNotNullOfOrNull(::focused)
        val texts = if (v is ViewRootForTest) focused(v.semanticsOwner.rootSemanticsNode)?.let { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }.ifEmpty { n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        }.orEmpty() else visibleText(v).ifEmpty { listOfNotNull(v.contentDescription?.toString()) }
        return (name ?: v.javaClass.name.substringAfterLast('.')) + texts.joinToString("") { " \"$it\"" }
    }

    fun visibleText(v: View): List<String> {
        if (!v.isShown) return emptyList()
        val texts = mutableListOf<String>()
        if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
        if (v is ViewRootForTest) texts += composeText(v.semanticsOwner.rootSemanticsNode)
        if (v is SubtitleView) texts += cueText(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) texts += visibleText(v.getChildAt(i))
        return texts
    }

    /** The cues a subtitle view draws, when the line they stand on (its bottom, less its bottom padding) is on the screen. */
    private fun cueText(v: SubtitleView): List<String> {
        fun field(name: String) = SubtitleView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(v)
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        if (at[1] + v.height * (1 - field("bottomPaddingFraction") as Float) > v.rootView.height) return emptyList()
        @Suppress("UNCHECKED_CAST")
        return (field("cues") as List<Cue>).mapNotNull { c -> c.text?.toString()?.takeIf { it.isNotBlank() } }
    }

    private fun composeText(node: SemanticsNode): List<String> {
        val texts = mutableListOf<String>()
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.isNotBlank()) texts += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.isNotBlank()) texts += it.text }
        node.children.forEach { texts += composeText(it) }
        return texts
    }

    /** One step of the start command: key:NAME, text:..., wait:MS, intent:COMPONENT|URI[;key=value...]. */
    fun step(step: String) {
        val (kind, arg) = step.substringBefore(':') to step.substringAfter(':', "")
        when (kind) {
            "key" -> key(KeyEvent.keyCodeFromString("KEYCODE_" + arg.removePrefix("KEYCODE_")))
            "text" -> type(arg)
            "wait" -> waitFor(arg.toLong())
            "intent" -> start(parseIntent(arg))
            else -> error("unknown step '$step' (key:, text:, wait:, intent:)")
        }
        report(step)
    }

    private fun parseIntent(spec: String): Intent {
        val parts = spec.split(';')
        val target = parts.first()
        val intent = if (target.contains("://") || target.startsWith("http")) {
            Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.packageName)
        } else {
            val cls = target.substringAfter('/')
            Intent().setComponent(ComponentName(app.packageName, if (cls.startsWith('.')) app.packageName + cls else cls))
        }
        parts.drop(1).forEach { kv ->
            val (k, v) = kv.substringBefore('=') to kv.substringAfter('=', "")
            when {
                v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                else -> intent.putExtra(k, v)
            }
        }
        return intent
    }
}
