package channels

/**
 * The app's channels on the Android TV home screen, one per server category.
 */
interface ChannelsProgramsProvider {
    /**
     * The home-screen channel id of a server category, or -1 when it has none.
     */
    fun getCategoryId(serverCategory: String?): Long

    /**
     * True when the user has hidden that home-screen channel (it is not browsable).
     */
    fun isCategoryHidden(categoryId: Long): Boolean
}
