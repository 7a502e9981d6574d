package tv.lazylist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider

/**
 * Tries to find an item with the given [targetKey] in [itemProvider].
 * In case an item with this key exists in the list, its index will be returned, otherwise the
 * given [currentIndex] will be returned.
 *
 * @param currentIndex the first visible item index we start the search from
 * @param targetKey the key of an item we are looking for
 *
 * @return an index of an item with [targetKey] if it is found, [currentIndex] otherwise
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun findIndexByKey(itemProvider: LazyLayoutItemProvider, targetKey: Any?, currentIndex: Int): Int {
    // A null key means no item to follow, so the index stays where it is.
    if (targetKey == null) {
        return currentIndex
    } else if (currentIndex < itemProvider.itemCount && itemProvider.getKey(currentIndex) == targetKey) {
        // fast path: the item is still at the same index
        return currentIndex
    }
    // This lookup runs only when the fast path fails. The currentIndex is checked against itemCount
    // before getKey() is called with it. A result of -1 counts as not found.
    val index = itemProvider.getIndex(targetKey)
    if (index != -1) {
        return index
    }
    return currentIndex
}
