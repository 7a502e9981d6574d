/*
 * Supplies placeholder shapes shown in lazy rows while search results load: large squares,
 * pill-shaped chips and thumbnail-sized rectangles. Each one is a composable lambda with the
 * LazyItemScope.(Int) signature that items(count) expects for its content, so it can be passed
 * there directly and receives the item index. All three use the same faint primary-white fill,
 * whose alpha drops as that index grows.
 */
package ui.search.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elvivo.newsnation.R
import androidx.compose.ui.res.colorResource
import androidx.compose.foundation.shape.RoundedCornerShape

//region Loading Animation
object SearchLoadingComposables {
    // Placeholder items fade out with their index in the list
    val loadingItemLarge: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
            Box(modifier = Modifier.padding(horizontal = 12.dp)
                .size(90.dp)
                .background(colorResource(R.color.primary_white).copy(
                    alpha = 0.12f
                            - (0.02f * index)
                ), RoundedCornerShape(3.dp))
            )
        }

    /**
     * Pill placeholder, 95 by 28dp with a 25dp corner radius; its alpha is 0.12 at index 0, 0.08
     * at index 2 and reaches 0 at index 6.
     */
    val loadingChip: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
            Box(modifier = Modifier.padding(horizontal = 8.dp)
                .width(95.dp)
                .height(28.dp)
                .background(colorResource(R.color.primary_white).copy(
                    alpha = 0.12f
                            - (0.02f * index)
                ), RoundedCornerShape(25.dp))
                .padding(start = 20.dp, top = 18.dp, end = 20.dp, bottom = 18.dp)
            )
        }

    /**
     * Thumbnail placeholder at 248 by 140dp, close to a 16:9 ratio, with a narrower 4dp horizontal
     * gap than the other placeholders.
     */
    val loadingThumbnail: @Composable LazyItemScope.(Int) -> Unit =
        { index ->
            Box(modifier = Modifier.padding(horizontal = 4.dp)
                .width(248.dp)
                .height(140.dp)
                .background(colorResource(R.color.primary_white).copy(
                    alpha = 0.12f
                            - (0.02f * index)
                ), RoundedCornerShape(6.dp))
            )
        }
}
//endregion
