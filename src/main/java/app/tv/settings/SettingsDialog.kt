/*
 * Shows a full-screen settings dialog with a title and description panel on the left and a TV list
 * of options on the right. SettingsDialog builds one DialogOptionItem per option and passes its
 * list index so that only the first row takes initial focus. Each row tracks its own focus and
 * swaps its background and text colours when focused. Picking a row only hands that option to the
 * caller's callback, so the dialog stays on screen until the caller stops composing it, while a
 * dismiss request calls onDismiss.
 */
package app.tv.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.foundation.lazy.list.TvLazyColumn
import androidx.tv.foundation.lazy.list.itemsIndexed
import app.keyboard.CustomText
import com.elvivo.newsnation.R
import kotlinx.coroutines.delay

@Composable
private fun <T> DialogOptionItem(
    option: SettingsDialogOption<T>,
    onOptionSelected: (SettingsDialogOption<T>) -> Unit,
    index: Int
) {
    // The same interaction source goes to clickable, which makes the row focusable, so focus
    // changes on the row are reported here.
    val interactionSource = remember { MutableInteractionSource() }
    // True while this row holds focus, and drives both colour choices below.
    val focused by interactionSource.collectIsFocusedAsState()
    // Remembered so the same requester stays attached to this row across recompositions.
    val focusRequester = remember { FocusRequester() }

    // The first option takes focus shortly after the dialog appears
    LaunchedEffect(Unit) {
        if (index == 0) {
            // Waits 100 ms so the dialog window and this row are laid out before focus is
            // requested.
            delay(100)
            focusRequester.requestFocus()
        }
    }
    // A focused row is drawn white with blue text, and an unfocused row blue with white text.
    val bgColor = if (focused) colorResource(R.color.primary_white) else colorResource(R.color.primary_blue)
    // Padding comes before height and background, so each row paints a 35 dp box and leaves an
    // unpainted 12 dp gap below it (47 dp in all). The requester is also placed before clickable
    // so that it targets the clickable's focus.
    Box(
        modifier = Modifier
            .padding(top = 0.dp, bottom = 12.dp)
            .fillMaxWidth()
            .height(35.dp)
            .focusRequester(focusRequester)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Ripple indication is turned off, so the colour swap is the only visual feedback
                // on the row.
                onOptionSelected(option)
            }
            .background(bgColor)
    ) {
        val textColor = if (focused) colorResource(R.color.primary_blue) else colorResource(R.color.primary_white)
        CustomText(
            text = option.title,
            fontWeight = FontWeight.Bold,
            color = textColor,
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .align(Alignment.CenterStart)
        )
    }
}

@Composable
fun <T> SettingsDialog(
    title: String,
    description: String,
    options: List<SettingsDialogOption<T>>,
    onOptionSelected: (SettingsDialogOption<T>) -> Unit,
    onDismiss: () -> Unit
) {
    // Turning off the platform default width lets the Row fill the whole screen instead of a
    // narrow centred window.
    Dialog(
        onDismissRequest = onDismiss,
        properties = androidx.compose.ui.window.DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Alpha 0.88 keeps the backdrop slightly see-through. The left panel takes weight 2 and
        // the list weight 1, giving a two-thirds to one-third split.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = colorResource(R.color.dialog_title_bg).copy(alpha = 0.88f)
                )
        ) {
            // Title section
            Column(
                modifier = Modifier
                    .padding(end = 50.dp)
                    .fillMaxHeight()
                    .weight(2f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is upper-cased using the current locale list.
                CustomText(
                    text = title.toUpperCase(LocaleList.current),
                    color = colorResource(R.color.primary_white),
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    modifier = Modifier.padding(top = 0.dp, bottom = 20.dp)
                )
                // Capped at 396 dp wide so long descriptions wrap into centred lines.
                CustomText(
                    text = description,
                    color = colorResource(R.color.primary_white),
                    textAlign = TextAlign.Center,
                    modifier = Modifier.widthIn(max = 396.dp)
                )
            }

            // Options list
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        color = colorResource(R.color.primary_blue),
                    )
                    .padding(start = 32.dp, end = 58.dp),
                verticalArrangement = Arrangement.Center
            ) {
                TvLazyColumn {
                    // Each option is copied into a new instance with the same title and value, so
                    // the callback receives an equal data-class object.
                    itemsIndexed(options) { index, option ->
                        DialogOptionItem(
                            option = SettingsDialogOption(option.title, option.value),
                            onOptionSelected = onOptionSelected,
                            index = index
                        )
                    }
                }
            }
        }
    }
}
