/*
 * Draws a one-row timestamp: a 14 dp clock icon followed by the given text, both tinted with the
 * gold color resource. VideoItem places it next to the source name.
 */
package ui.search.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import com.elvivo.newsnation.R
import ui.font.Timestamp

@Composable
fun AgeLabel(
    ageLabel: String
) {
    // Vertical centering keeps the 14 dp icon level with the middle of the 16 sp text line.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_clock),
            contentDescription = "clock",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(14.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.gold))
        )

        // The text is limited to one line so a long label cannot make the row taller. An empty
        // string still leaves the clock icon visible on its own.
        CustomText(
            text = ageLabel,
            fontWeight = Timestamp.regular,
            fontSize = 16.sp,
            color = colorResource(id = R.color.gold),
            maxLines = 1
        )
    }
}
