/*
 * Gson-mapped search result whose raw type string is mapped to an enum on demand, and whose
 * equality and hashing use only the id.
 */
package com.telmerio.android.common.model.search

import com.google.gson.annotations.SerializedName

data class SearchResult(
    val id: String,
    val title: String,
    val subtitle: String? = "",
    val type: String = "",
    val icon: String? = "",
    val action: String = "",
    val showFavorite: Boolean = false,
    val isFavorite: Boolean = false,
    val favoriteAction: String = "",
    @SerializedName("unfavoriteAction")
    val unFavoriteAction: String = "",
) {
    /**
     * Compares the raw type with each constant's value in turn; any string not matched falls to
     * UNKNOWN, so "person" yields UNKNOWN.
     */
    val searchType: Type
        get() = when (type) {
            Type.LOCATION.value -> Type.LOCATION
            Type.TOPIC.value -> Type.TOPIC
            Type.SOURCE.value -> Type.SOURCE
            Type.SEARCH.value -> Type.SEARCH
            else -> Type.UNKNOWN
        }

    enum class Type(val value: String) {
        LOCATION("location"),
        TOPIC("topic"),
        SOURCE("source"),
        SEARCH("search"),
        UNKNOWN(""),
    }

    /**
     * Two results sharing an id are equal even if title or favorite state differ, replacing the
     * data class default; hashCode agrees, so sets and maps keep one result per id.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SearchResult) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
