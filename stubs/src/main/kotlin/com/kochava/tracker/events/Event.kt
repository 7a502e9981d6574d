package com.kochava.tracker.events

import android.util.Log
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for Kochava's custom event builder (com.kochava:tracker, not served by the registry):
 * only the members the app calls. send() keeps the event in [sent] and logs it instead of posting it
 * to Kochava's servers.
 */
class Event private constructor(val eventName: String) {
    val data = JSONObject()

    /** Copies every key of [dictionary] into this event's data. */
    fun mergeCustomDictionary(dictionary: JSONObject): Event {
        for (key in dictionary.keys()) data.put(key, dictionary.get(key))
        return this
    }

    fun send() {
        sent.add(this)
        Log.d("KochavaEvents", "send $eventName $data")
    }

    companion object {
        /** Events sent in this process, oldest first. */
        @JvmStatic
        val sent: MutableList<Event> = CopyOnWriteArrayList()

        @JvmStatic
        fun buildWithEventName(eventName: String): Event = Event(eventName)
    }
}
