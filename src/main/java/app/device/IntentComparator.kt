package app.device

import analytics.params.EventParam
import analytics3.AnalyticsTracker
import android.content.Intent
import android.util.Log

object IntentComparator {

    /**
     * Only action, data and extras are compared. Component, type, categories and flags are
     * ignored.
     */
    fun isSameIntent(newIntent: Intent, currentIntent: Intent): Boolean {
        // Compare incoming intent with original intent
        Log.d("IntentUtils", "Comparing Intents: $newIntent vs $currentIntent")

        val newIntentMap = newIntent.toBasicMap()
        val currentIntentMap = currentIntent.toBasicMap()

        // The analytics event is sent on every call, whatever the result.
        AnalyticsTracker.getInstance().trackEvent("Are intent equivalent", mapOf(
            EventParam.PARAM1.label to newIntentMap.compactMapString(),
            EventParam.PARAM2.label to currentIntentMap.compactMapString()
        ))

        return (newIntent.action == currentIntent.action &&
                newIntent.data == currentIntent.data &&
                haveSameExtras(newIntent, currentIntent))
    }

    /**
     * Equal sizes plus every key of extras1 being in extras2 means both have the same key set.
     * Values are compared with equals().
     */
    private fun haveSameExtras(intent1: Intent, intent2: Intent): Boolean {
        val extras1 = intent1.extras
        val extras2 = intent2.extras

        // Check if both intents have null extras, indicating equality.
        if (extras1 == null && extras2 == null) {
            return true
        }

        // Check if one intent has extras and the other doesn't, indicating inequality.
        if (extras1 == null || extras2 == null) {
            return false
        }

        // Check if both intents have the same number of extras.
        if (extras1.size() != extras2.size()) {
            return false
        }

        // Compare each key-value pair in both intents.
        for (key in extras1.keySet()) {
            // Check if the other intent contains the same key.
            if (!extras2.containsKey(key)) {
                return false
            }

            val value1 = extras1[key]
            val value2 = extras2[key]

            // If both values are null, the keys are the same.
            if (value1 == null && value2 == null) {
                continue
            }

            // Check if both values are non-null and equal to each other.
            if (value1 != null && value2 != null && value1 == value2) {
                continue
            }

            // If the values are different or one of them is null, the keys are different.
            return false
        }

        // If all conditions pass, the extras are the same.
        return true
    }
}
