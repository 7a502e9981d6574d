/*
 * Shows search results as a horizontal TV lazy row of location chips, each labeled with its
 * result's title. Clicking a chip hands that whole result back through onClick.
 */
package app.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import com.telmerio.android.common.model.search.SearchResult

@Composable
fun LocationList(
    locations: List<SearchResult>,
    onClick: (SearchResult) -> Unit
) {
    // The 14 dp end padding lets the last chip scroll clear of the row's edge.
    TvLazyRow(contentPadding = PaddingValues(end = 14.dp)) {
        items(
            items = locations
        ) {
            LocationItem(it.title) {
                onClick.invoke(it)
            }
        }
    }
}
