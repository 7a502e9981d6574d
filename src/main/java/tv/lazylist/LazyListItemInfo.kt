package tv.lazylist

/**
 * An item in a [TvLazyList].
 */
interface LazyListItemInfo {
    /**
     * The index of the item in the list.
     */
    val index: Int

    val offset: Int

    val size: Int
}
