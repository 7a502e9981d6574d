/*
 * Turns an Intent's fields into string maps for logging. toBasicMap gives action, data and extras
 * under one-letter keys, buildIntentDetails gives a fuller labelled map headed by the caller's
 * start context, and compactMapString squeezes either map into one short string.
 */
package app.device

import android.content.Intent

fun Intent.toBasicMap(): Map<String, String> {
    return buildMap {
        // A null action or data is logged as the text "null".
        put("a", action ?: "null")
        put("d", data?.toString() ?: "null")
        put("e", extras?.toString() ?: "null")
    }
}

fun Intent.buildIntentDetails(appStartContext: String): HashMap<String, String> {
    val details = HashMap<String, String>()
    details["App start context"] = appStartContext
    details["intent_action"] = action ?: "null"
    details["intent_data"] = data?.toString() ?: "null"
    details["intent_categories"] = categories?.toString() ?: "null"
    details["intent_component"] = component?.toString() ?: "null"
    details["intent_extras"] = extras?.toString() ?: "null"
    details["intent_scheme"] = scheme ?: "null"
    details["intent_type"] = type ?: "null"
    details["intent_flags"] = flags.toString()
    details["intent_clip_data"] = clipData?.toString() ?: "null"
    details["intent_selector"] = selector?.toString() ?: "null"
    // This second put replaces the earlier value, so the stored extras text is cut to its first
    // 100 characters.
    details["intent_extras"] = extras?.toString()?.take(100) ?: "null"
    return details
}

/**
 * Every space is removed and only then is the text cut, so {a=x, d=y} becomes {a=x,d=y}, with at
 * most 100 characters kept.
 */
fun Map<String, String>.compactMapString(): String {
    return toString()
        .replace(" ","")
        .take(100)
}
