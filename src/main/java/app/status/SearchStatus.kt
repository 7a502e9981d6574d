package app.status

/**
 * State of the playlist request a search pick starts; IDLE until the first pick.
 */
enum class SearchStatus {
    IDLE,
    LOADING,
    SUCCESS,
    ERROR
}
