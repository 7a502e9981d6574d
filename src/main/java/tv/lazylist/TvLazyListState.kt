package tv.lazylist

import androidx.compose.runtime.mutableIntStateOf

class TvLazyListScrollPosition(
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int
) {

    private val firstIndexState = mutableIntStateOf(firstVisibleItemIndex)

    private val scrollOffsetState = mutableIntStateOf(firstVisibleItemScrollOffset)

    // kept in sync with the first visible index
    internal val prefetchState = r6.d_2(
        firstVisibleItemIndex,
        30,
        100
    )

    // becomes true once a measure pass has reported items
    private var hasScrolled = false

    /** the key of the first visible item as of the last committed scroll position. */
    private var lastItemKey: Any? = null

    /**
     * The index of the first item that is visible.
     */
    val firstVisibleIndex: Int get() = firstIndexState.intValue

    /**
     * The scroll offset of the first visible item.
     */
    val scrollOffset: Int get() = scrollOffsetState.intValue

    /**
     * Instantly jump to a given position.
     *
     * @param index the data index to jump to
     * @param scrollOffset the offset of that data item
     */
    fun scrollToItem(index: Int, scrollOffset: Int) {
        // Clearing lastItemKey after the jump means findIndexByKey returns the requested index
        // instead of relocating the previously remembered item.
        updateScrollPosition(index, scrollOffset)
        lastItemKey = null
    }

    private fun updateScrollPosition(
        firstVisibleItemIndex: Int,
        scrollOffset: Int
    ) {
        // A negative index throws IllegalArgumentException before any state is written.
        require(firstVisibleItemIndex >= 0f) { "Index should be non-negative ($firstVisibleItemIndex)" }
        updateFirstIndex(firstVisibleItemIndex)
        // prefetchState receives the new first index before the offset changes, keeping it in step
        // with firstIndexState.
        prefetchState.n(firstVisibleItemIndex)
        updateScrollOffset(scrollOffset)
    }

    private fun updateScrollOffset(value: Int) {
        scrollOffsetState.intValue = value
    }

    internal fun updateFirstIndex(value: Int) {
        firstIndexState.intValue = value
    }

    /**
     * The key is recorded on every pass, even one with no items, so key lookup always uses the
     * latest measured first item.
     */
    internal fun applyMeasureResult(result: TvLazyListMeasureResult) {
        lastItemKey = result.firstVisibleItem?.key

        // Until some pass reports items, empty results leave the initial position alone. For
        // example, a restored index of 5 survives an empty first measure. After that, hasScrolled
        // stays true, and an empty result resets the index to 0.
        if (hasScrolled || result.totalItemsCount > 0) {
            hasScrolled = true

            val scrollOffset = result.firstVisibleItemScrollOffset
            // A negative offset from measuring throws IllegalStateException.
            check(scrollOffset >= 0f) { "scrollOffset should be non-negative ($scrollOffset)" }
            updateScrollPosition(
                result.firstVisibleItem?.index ?: 0,
                scrollOffset
            )
        }
    }

    /**
     * Tries to find the current index of the item with the last known key.
     */
    internal fun updateIndexForKey(itemProvider: TvLazyListItemProvider, firstIndex: Int): Int {
        // If the remembered item moved, the first index follows it. If no key is known or the key
        // is gone, firstIndex is kept.
        val newestFirstIndex = findIndexByKey(itemProvider, lastItemKey, firstIndex)
        if (firstIndex != newestFirstIndex) {
            updateFirstIndex(newestFirstIndex)
            prefetchState.n(newestFirstIndex)
        }
        return newestFirstIndex
    }
}
