package searchicons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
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
        items(results) { result ->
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
