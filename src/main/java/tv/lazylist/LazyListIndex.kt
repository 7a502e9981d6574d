package tv.lazylist

import z.q_2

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
internal fun findIndexByKey(itemProvider: q_2, targetKey: Any?, currentIndex: Int): Int {
    // A null key means no item to follow, so the index stays where it is.
    if (targetKey == null) {
        return currentIndex
    } else if (currentIndex < itemProvider.d() && itemProvider.a(currentIndex) == targetKey) {
        // fast path: the item is still at the same index
        return currentIndex
    }
    // This lookup runs only when the fast path fails. The currentIndex is checked against d()
    // before a() is called with it. A result of -1 counts as not found.
    val index = itemProvider.c(targetKey)
    if (index != -1) {
        return index
    }
    return currentIndex
}
