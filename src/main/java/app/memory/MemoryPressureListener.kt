/*
 * Relays system memory-trim callbacks to a weakly held PlaybackHost and tracks connectivity, from
 * a live network monitor or a static one. After register() adds it to the application context's
 * component callbacks, each callback checks for the owner first. Once the owner has been
 * collected, the listener unregisters itself and stops its monitor.
 */
package app.memory

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import app.network.NetworkMonitor
import app.network.NetworkMonitorFactory
import app.network.StaticNetworkMonitor
import app.player.PlaybackHost
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class MemoryPressureListener(
    ownerHost: PlaybackHost,
    private val appContext: Context,
    monitorNetwork: Boolean
) : ComponentCallbacks2, NetworkMonitor.Listener {

    /**
     * Held weakly so this listener, while registered on the application context, does not keep the
     * host alive.
     */
    private val ownerRef: WeakReference<PlaybackHost> = WeakReference(ownerHost)

    private val networkMonitor: NetworkMonitor =
        if (monitorNetwork) {
            ownerHost.getLogger()
            NetworkMonitorFactory.create(appContext, this, null)
        } else {
            StaticNetworkMonitor()
        }

    /**
     * Volatile so a value written in onConnectivityChanged is seen by isConnected() callers on
     * other threads.
     */
    @Volatile
    private var connected: Boolean = networkMonitor.isConnected()

    private val unregistered = AtomicBoolean(false)

    override fun onConnectivityChanged(connected: Boolean) {
        val owner = ownerRef.get()
        if (owner != null) {
            owner.getLogger()
            this.connected = connected
        } else {
            unregister()
        }
    }

    fun isConnected(): Boolean = connected

    fun register() {
        appContext.registerComponentCallbacks(this)
    }

    fun unregister() {
        // getAndSet lets only the first call through, so repeated or concurrent calls unregister
        // and stop the monitor once.
        val alreadyUnregistered = unregistered.getAndSet(true)
        if (!alreadyUnregistered) {
            appContext.unregisterComponentCallbacks(this)
            networkMonitor.stop()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (ownerRef.get() == null) {
            unregister()
        }
    }

    /**
     * Treated as the most severe trim level, so the owner gets a single code path for both
     * callbacks.
     */
    override fun onLowMemory() {
        onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onTrimMemory(level: Int) {
        val owner = ownerRef.get()
        if (owner != null) {
            owner.getLogger()
            owner.trimMemory(level)
        } else {
            unregister()
        }
    }
}
