/*
 * Gson-mapped suggestion section whose JSON "view" string selects one of three section kinds
 * through sectionType(), alongside its title and results.
 */
package com.telmerio.android.common.model.search

import com.google.gson.annotations.SerializedName

data class SearchSection(
    @SerializedName("view")
    val type: String,
    val title: String,
    val results: List<SearchResult>,
) {
    enum class SectionType(val type: String) {
        LIST("list"),
        ICONS("icons"),
        TAGS("tags"),
    }

    /**
     * Throws IllegalArgumentException for any view other than list, icons or tags, so callers must
     * catch or filter unknown sections.
     */
    fun sectionType(): SectionType {
        return when (type) {
            SectionType.LIST.type -> SectionType.LIST
            SectionType.ICONS.type -> SectionType.ICONS
            SectionType.TAGS.type -> SectionType.TAGS
            else -> throw IllegalArgumentException("Unknown section type: $type")
        }
    }
}
