/*
 * Builds the list's intervals by running the scope lambda once during construction. Each items or
 * item call appends one LazyListInterval with its count, and e() exposes the collection.
 * headerIndexes is empty while _headerIndexes is null.
 */
package tv.lazylist

import androidx.compose.runtime.Composable
import z.k0_2
import z.n_2

internal class TvLazyListIntervalContent(
    content: TvLazyListScope.() -> Unit
) : n_2<LazyListInterval>(), TvLazyListScope {
    private var _headerIndexes: List<Int>? = null

    val headerIndexes: List<Int> get() = _headerIndexes ?: emptyList()

    private val intervals = k0_2<LazyListInterval>()
    override fun e(): k0_2<LazyListInterval> = intervals

    /**
     * This block must stay below the intervals initializer, because content() calls items and
     * item, which write to intervals.
     */
    init {
        content()
    }

    override fun items(
        count: Int,
        key: ((Int) -> Any)?,
        type: ((Int) -> Any?),
        itemContent: @Composable FontFlags.(Int) -> Unit
    ) {
        intervals.c(
            count,
            LazyListInterval(
                key = key,
                type = type,
                content = itemContent
            )
        )
    }

    /**
     * Wraps a single entry with count 1. A non-null key becomes a lambda that ignores the index,
     * and a null key stays null. The type lambda always returns type.
     */
    override fun item(
        key: Any?,
        type: Any?,
        content: @Composable FontFlags.() -> Unit
    ) {
        intervals.c(
            1,
            LazyListInterval(
                key = key?.let { { _: Int -> it } },
                type = { type },
                content = { content() }
            )
        )
    }
}
