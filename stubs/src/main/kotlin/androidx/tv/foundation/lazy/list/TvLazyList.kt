// Stand-in for androidx.tv:tv-foundation's lazy lists (not served by the registry here): thin wrappers
// that hand on to Compose foundation's LazyColumn, which does the work. Only the members the app calls.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

typealias TvLazyListScope = LazyListScope

@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    content: TvLazyListScope.() -> Unit
) {
    LazyColumn(modifier = modifier, content = content)
}

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    crossinline itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    items(items.size) { index -> itemContent(index, items[index]) }
}
