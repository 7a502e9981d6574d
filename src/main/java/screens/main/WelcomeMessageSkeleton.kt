/*
 * Draws a fixed welcome placeholder: a bold heading, a subtitle and a spinning progress indicator,
 * stacked at the top-left of a full-width column. It takes no parameters and keeps no state, so
 * every call shows the same text and colors from resources.
 */
package screens.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import com.elvivo.newsnation.R

@Composable
fun WelcomeMessageSkeleton() {
    // The padding calls run before fillMaxWidth. The column therefore fills the width left after
    // an 80dp end inset, with 80dp above and 40dp below.
    Column(
        modifier = Modifier
            .padding(top = 80.dp, bottom = 40.dp)
            .padding(end = 80.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CustomText(
            text = stringResource(id = R.string.good_picks),
            fontWeight = FontWeight.Bold,
            fontSize = 28.sp,
        )

        // The 40dp bottom padding spaces the subtitle from the spinner below it.
        CustomText(
            text = stringResource(id = R.string.building_your_headlines),
            modifier = Modifier
                .padding(top = 4.dp, bottom = 40.dp),
        )

        // A fixed 45dp square with a 3dp stroke. The track is white at 10% alpha, so the unfilled
        // ring stays faint under the loading-colored arc.
        CircularProgressIndicator(
            modifier = Modifier
                .width(45.dp)
                .height(45.dp),
            color = colorResource(id = R.color.loading_color),
            strokeWidth = 3.dp,
            trackColor = colorResource(id = R.color.primary_white).copy(alpha = 0.1f),
        )
    }
}
