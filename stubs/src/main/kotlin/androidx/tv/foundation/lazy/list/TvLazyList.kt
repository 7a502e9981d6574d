// Stand-in for androidx.tv:tv-foundation's lazy lists (the library is not served by the registry):
// TvLazyRow, TvLazyColumn, items() and itemsIndexed() hand on to Compose foundation's LazyRow/LazyColumn,
// which do the work. Only the members the app calls.
package androidx.tv.foundation.lazy.list

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

typealias TvLazyListScope = LazyListScope

@Composable
fun TvLazyRow(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: TvLazyListScope.() -> Unit
) {
    LazyRow(modifier = modifier, contentPadding = contentPadding, content = content)
}

@Composable
fun TvLazyColumn(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: TvLazyListScope.() -> Unit
) {
    LazyColumn(modifier = modifier, contentPadding = contentPadding, content = content)
}

fun <T> TvLazyListScope.items(
    items: List<T>,
    itemContent: @Composable LazyItemScope.(item: T) -> Unit
) {
    items(count = items.size) { index -> itemContent(items[index]) }
}

inline fun <T> TvLazyListScope.itemsIndexed(
    items: List<T>,
    crossinline itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    items(items.size) { index -> itemContent(index, items[index]) }
}
