/*
 * Remembers the result of r6.f_2.a for this state and orientation, and recomputes it when either
 * key changes.
 */
package tv.lazylist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberLazyListSemanticState(
    state: TvLazyListState,
    isVertical: Boolean
): r6.e_2 = remember(state, isVertical) {
    r6.f_2.a(state, isVertical)
}
