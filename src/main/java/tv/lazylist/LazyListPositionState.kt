/*
 * Holds a first index and an offset in Compose int state. Both start at Int.MAX_VALUE until
 * updatePosition writes them together.
 */
package tv.lazylist

import androidx.compose.runtime.mutableIntStateOf

internal class LazyListPositionState : FontFlags {
    private val firstIndexState = mutableIntStateOf(Int.MAX_VALUE)

    private val offsetState = mutableIntStateOf(Int.MAX_VALUE)

    fun updatePosition(
        firstIndex: Int,
        offset: Int
    ) {
        firstIndexState.intValue = firstIndex
        offsetState.intValue = offset
    }
}
