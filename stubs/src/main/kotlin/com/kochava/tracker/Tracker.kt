package com.kochava.tracker

import android.util.Log
import java.util.UUID

/**
 * Stand-in for Kochava's attribution tracker (com.kochava:tracker, not served by the registry): only
 * the members the app calls. The device id is made once per process; identity links are kept in
 * memory and logged instead of being sent to Kochava's servers.
 */
class Tracker private constructor() {
    private val deviceId = "KA" + UUID.randomUUID().toString().replace("-", "")
    private val identityLinks = LinkedHashMap<String, String>()

    /** The Kochava device id of this install. */
    fun getDeviceId(): String = deviceId

    /** Links an app identity (name, value) to this device id; a missing value is ignored with a warning, as the SDK does. */
    fun registerIdentityLink(name: String, identity: String?) {
        if (identity == null) { Log.w(TAG, "identity link $name has no value: ignored"); return }
        synchronized(identityLinks) { identityLinks[name] = identity }
        Log.d(TAG, "identity link $name=$identity")
    }

    /** The identity links registered so far. */
    fun getIdentityLinks(): Map<String, String> = synchronized(identityLinks) { LinkedHashMap(identityLinks) }

    companion object {
        private const val TAG = "KochavaTracker"
        private val instance = Tracker()

        @JvmStatic
        fun getInstance(): Tracker = instance
    }
}
