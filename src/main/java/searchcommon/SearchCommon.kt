package searchcommon

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.foundation.lazy.list.TvLazyRow
import app.keyboard.CustomText
import com.elvivo.newsnation.R
import ui.search.composables.SearchLoadingComposables

/**
 * Title above each section of the search screen.
 */
@Composable
fun SectionTitle(title: String) {
    CustomText(
        text = title,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        color = colorResource(R.color.primary_white),
        modifier = Modifier.padding(bottom = 12.dp)
    )
}

/**
 * Placeholder rows (chips, logos, thumbnails) that hold the place of the results.
 */
@Composable
fun SearchPlaceholder() {
    Column {
        TvLazyRow(modifier = Modifier.padding(bottom = 20.dp)) {
            items(5, itemContent = SearchLoadingComposables.loadingChip)
        }
        TvLazyRow(modifier = Modifier.padding(bottom = 20.dp)) {
            items(5, itemContent = SearchLoadingComposables.loadingItemLarge)
        }
        TvLazyRow {
            items(5, itemContent = SearchLoadingComposables.loadingThumbnail)
        }
    }
}
