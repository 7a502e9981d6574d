package com.telmerio.android.common.model.debug

import eb.e_2

data class DebugLog(
    val log: String
) {
    companion object {
        /**
         * Only the toString() of e_2().r(map) is kept, not the map itself.
         */
        fun fromMap(map: HashMap<String, String>) = DebugLog(e_2().r(map).toString())
    }
}
