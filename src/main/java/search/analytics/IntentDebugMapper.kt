/*
 * Turns an Intent into a flat map of ten string entries for debug output, one per intent field.
 */
package search.analytics

import android.content.Intent

class IntentDebugMapper {

    fun toDebugMap(intent: Intent): HashMap<String, String> {
        // Absent fields become the literal text "null", so every key is always present; flags is a
        // non-null Int and is written as its decimal value.
        return hashMapOf(
            "intent_action" to (intent.action ?: "null"),
            "intent_data" to (intent.data?.toString() ?: "null"),
            "intent_categories" to (intent.categories?.toString() ?: "null"),
            "intent_component" to (intent.component?.toString() ?: "null"),
            "intent_extras" to (intent.extras?.toString() ?: "null"),
            "intent_scheme" to (intent.scheme ?: "null"),
            "intent_type" to (intent.type ?: "null"),
            "intent_flags" to intent.flags.toString(),
            "intent_clip_data" to (intent.clipData?.toString() ?: "null"),
            "intent_selector" to (intent.selector?.toString() ?: "null")
        )
    }
}
