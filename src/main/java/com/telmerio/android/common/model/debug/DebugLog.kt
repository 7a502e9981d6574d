package com.telmerio.android.common.model.debug

import com.google.gson.Gson

data class DebugLog(
    val log: String
) {
    companion object {
        /**
         * Only the toString() of Gson().toJsonTree(map) is kept, not the map itself.
         */
        fun fromMap(map: HashMap<String, String>) = DebugLog(Gson().toJsonTree(map).toString())
    }
}
