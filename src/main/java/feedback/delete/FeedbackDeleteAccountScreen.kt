/*
 * Shows a full-screen confirmation that the account was deleted: a logo, a heading, a description
 * and one quit button that calls onQuitApp. The button takes focus as soon as the screen first
 * composes, so a key or remote press can activate it without any navigation first. When focus
 * changes, two remembered color resource IDs are swapped, and the button recomposes with its
 * focused or normal colors.
 */
package feedback.delete

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvivo.newsnation.R

@Composable
fun FeedbackDeleteAccountScreen(
    onQuitApp: () -> Unit = {}
) {
    // Remembered so the same requester survives recompositions. It must be attached to the button
    // through focusRequester before requestFocus runs, and the effect below ensures this because
    // effects run after composition.
    val requester = remember { FocusRequester() }
    // Holds a color resource ID rather than a color, so colorResource resolves it on each
    // recomposition. It starts in the unfocused state until onFocusChanged reports focus.
    var textColor by remember { mutableIntStateOf(R.color.onboarding_button_text_normal) }
    var buttonColor by remember { mutableIntStateOf(R.color.button_color_normal) }

    // The Unit key makes this run once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }

    // The gradient is painted behind the column and cropped to fill it while keeping its aspect
    // ratio.
    Column(
        modifier = Modifier
            .paint(
                painterResource(id = R.drawable.bg_gradient_dark),
                contentScale = ContentScale.Crop
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.app_logo_wordmark),
            contentDescription = "app_logo",
            modifier = Modifier
                .fillMaxWidth()
                .height(124.5.dp)
        )

        Text(
            text = stringResource(id = R.string.your_account_was_deleted),
            modifier = Modifier.padding(top = 64.dp),
            fontSize = 26.sp,
            style = TextStyle(
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
        )

        Text(
            text = stringResource(id = R.string.your_account_was_deleted_description),
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 16.sp,
            style = TextStyle(color = colorResource(id = R.color.primary_white))
        )

        // Modifier order matters here. The 32 dp top padding comes before the fixed size, so it
        // sits outside the colored button area and spaces the button from the description instead
        // of shrinking it.
        Button(
            onClick = onQuitApp,
            modifier = Modifier
                .focusRequester(requester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Both IDs change together, so the text and background always switch
                        // between focused and normal colors as a pair.
                        textColor = R.color.onboarding_button_text_focus
                        buttonColor = R.color.primary_white
                    } else {
                        textColor = R.color.onboarding_button_text_normal
                        buttonColor = R.color.button_color_normal
                    }
                }
                .padding(top = 32.dp)
                .size(
                    dimensionResource(id = R.dimen.feedback_button_width),
                    dimensionResource(id = R.dimen.feedback_button_height)
                ),
            shape = RoundedCornerShape(3.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = buttonColor)
            )
        ) {
            // The label color follows textColor, so it changes with focus along with the
            // background.
            Text(
                text = stringResource(id = R.string.quit_app),
                fontSize = 17.sp,
                style = TextStyle(color = colorResource(id = textColor))
            )
        }
    }
}
