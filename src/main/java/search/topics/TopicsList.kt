/*
 * Lays out search results as a horizontally scrolling TV row of TopicItem chips. A click passes
 * that chip's own result to onItemClicked. The 14dp end padding lets the last chip clear the row's
 * edge.
 */
package search.topics

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import com.telmerio.android.common.model.search.SearchResult

@Composable
fun TopicsList(
    topics: List<SearchResult>,
    onItemClicked: (SearchResult) -> Unit,
) {
    TvLazyRow(contentPadding = PaddingValues(end = 14.dp)) {
        items(topics) { result ->
            TopicItem(result) { onItemClicked(result) }
        }
    }
}
