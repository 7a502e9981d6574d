package searchicons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.items
import com.telmerio.android.common.model.search.SearchResult
import ui.search.sources.SearchResultItem

/**
 * A row of source logos; each can be opened, and followed or unfollowed while focused.
 */
@Composable
fun SearchResultIcons(
    results: List<SearchResult>,
    onFollowActionClicked: (SearchResult) -> Unit,
    onClick: (SearchResult) -> Unit,
) {
    TvLazyRow(contentPadding = PaddingValues(end = 14.dp)) {
        items(results) { item ->
            // SearchResult equals by id alone, so lambdas remembered over it (or a state of it) would keep the first
            // copy, with its old favourite state: they read the latest copy from a state that compares references
            val result by remember { mutableStateOf(item, referentialEqualityPolicy()) }.apply { value = item }
            SearchResultItem(
                image = result.icon.orEmpty(),
                name = result.title,
                onClick = { onClick(result) },
                isFollowed = { result.isFavorite },
                onFollowActionClicked = { onFollowActionClicked(result) },
                subtitle = result.subtitle,
            )
        }
    }
}
