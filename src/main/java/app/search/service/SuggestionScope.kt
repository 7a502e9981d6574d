package app.search.service

/**
 * Scopes for suggestions; value is the string sent as the type query parameter.
 */
enum class SuggestionScope(val value: String) {
    Search("search"),
    All("all")
}
