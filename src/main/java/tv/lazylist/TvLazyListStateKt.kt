package tv.lazylist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The spacing is exposed read-only through defaultSpacing.
 */
private val DefaultSpacing = 1.dp

val defaultSpacing: Dp
    get() = DefaultSpacing

/**
 * Creates and remember a [TvLazyListState].
 *
 * @param initialFirstVisibleItemIndex the initial first visible item index
 * @param initialFirstVisibleItemScrollOffset the initial first visible item scroll offset
 */
@Composable
fun rememberTvLazyListState(
    initialFirstVisibleItemIndex: Int = 0,
    initialFirstVisibleItemScrollOffset: Int = 0
): TvLazyListState {
    // Through the Saver, the state survives recreation. The initial arguments apply only when no
    // saved state exists, so later changes to them are ignored.
    return rememberSaveable(saver = TvLazyListState.Saver) {
        TvLazyListState(
            initialFirstVisibleItemIndex,
            initialFirstVisibleItemScrollOffset
        )
    }
}
