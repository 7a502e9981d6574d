package app.tags

import com.telmerio.android.common.model.location.SuggestObject

/**
 * One row of the choose-location list: a location or generic suggestion and the text it shows.
 */
class Suggestion(private val suggestObject: SuggestObject) {
    fun getSuggestObject(): SuggestObject = suggestObject

    fun getText(): String = suggestObject.text
}
