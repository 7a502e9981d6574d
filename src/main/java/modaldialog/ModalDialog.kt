/*
 * Draws a TV modal from a ModalDialogObject over a cropped background drawable. The top row holds
 * an SVG icon, a title and a description on the left and a main image on the right, with a row of
 * buttons below. Each button has a FocusRequester at the same index in a parallel list. Each
 * button's key handler uses that list to move focus left or right with the D-pad, and sends Back
 * to onDismiss. A click passes the button's action string to onAction, and the first button takes
 * focus when the dialog enters composition.
 */
package modaldialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject
import com.elvivo.newsnation.R

import components.TvDialogButton

/**
 * A null object renders nothing. onAction receives the clicked button's action, which may itself
 * be null. onDismiss is called on Back, whether it reaches the container or a focused button.
 */
@Composable
public fun ModalDialog(
    modalDialogObject: ModalDialogObject?,
    onAction: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // Returning before any remember or LaunchedEffect call means none of the dialog's focus state
    // exists while the object is null, so it is built fresh when an object arrives.
    if (modalDialogObject == null) return

    // -----------------------------
    // Container + remote back
    // -----------------------------
    val containerModifier = Modifier
        .padding(horizontal = 40.dp, vertical = 24.dp)
        .paint(
            painterResource(R.drawable.hs_modal_dialog_background),
            contentScale = ContentScale.Crop
        )
        .onKeyEvent(
            remember(onDismiss) {
                { event: KeyEvent ->
                    if (event.key == Key.Back) {
                        // Back that reaches the container rather than a focused button still
                        // dismisses the dialog.
                        onDismiss()
                    }
                    // Returning true consumes every key event that reaches the container, Back or
                    // not, so none of them propagates further up the tree.
                    true
                }
            }
        )

    // -----------------------------
    // UI Layout
    // -----------------------------
    Column(
        modifier = containerModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // fillMaxHeight(0.82f) gives the icon, text and image row 82% of the height available to
        // it and leaves the rest for the button row; for example, 500 dp available yields a 410 dp
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.82f)
                .padding(start = 60.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // -----------------------------
            // ICON + TITLE
            // -----------------------------
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 25.dp),
                verticalArrangement = Arrangement.Center
            ) {
                // The icon is decoded with Coil's SVG decoder and drawn into a fixed 22 by 26 dp
                // box, scaled to fill its height.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(modalDialogObject.icon)
                        .decoderFactory(SvgDecoder.Factory())
                        .crossfade(true)
                        .build(),
                    contentDescription = "Modal Icon Image",
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .width(22.dp)
                        .height(26.dp),
                    contentScale = ContentScale.FillHeight
                )

                // Title and description use fixed sizes with line heights just above the font
                // size: 38/40 sp here and 18/20 sp below.
                Text(
                    modifier = Modifier.padding(bottom = 10.dp),
                    text = modalDialogObject.title,
                    color = Color.White,
                    style = TextStyle(
                        fontSize = 38.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_bold)),
                        lineHeight = 40.sp
                    )
                )

                Text(
                    modifier = Modifier.padding(bottom = 20.dp),
                    text = modalDialogObject.description,
                    color = Color.White,
                    style = TextStyle(
                        fontSize = 18.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),
                        lineHeight = 20.sp
                    )
                )
            }

            // -----------------------------
            // MAIN IMAGE
            // -----------------------------
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(modalDialogObject.mainImage)
                    .crossfade(true)
                    .build(),
                contentDescription = "Modal Main Image",
                modifier = Modifier
                    .fillMaxWidth(0.55f)
                    .padding(end = 4.dp),
                contentScale = ContentScale.FillHeight
            )
        }

        // Keyed on the button count, so a button added later (addDismissButton) gets a requester.
        val buttonFocusRequesters = remember(modalDialogObject.buttonsData.size) {
            // The requesters are in the same order as buttonsData, so index i in either list
            // refers to the same button.
            List(modalDialogObject.buttonsData.size) { FocusRequester() }
        }

        // -----------------------------
        // BUTTONS
        // -----------------------------
        Row {
            // Each button's key handler captures its own index, which it uses to find its
            // neighbours' requesters.
            modalDialogObject.buttonsData.forEachIndexed { index, btn ->
                val focusRequester = buttonFocusRequesters[index]
                val buttonKeyModifier = Modifier
                    .onKeyEvent { event ->
                        if (event.type == KeyEventType.KeyUp) return@onKeyEvent true
                        // Key-up events are swallowed before this when, so moves and Back act on
                        // key-down. Every branch returns true, so no key from a focused button
                        // reaches the container handler.
                        when (event.key) {
                            Key.DirectionLeft -> {
                                // At the first button, index - 1 is -1, so getOrNull returns null
                                // and focus stays where it is; the key is still consumed.
                                buttonFocusRequesters.getOrNull(index - 1)?.requestFocus()
                                true
                            }

                            Key.DirectionRight -> {
                                // The same holds past the last button: with three buttons, index 2
                                // asks for entry 3, gets null and nothing moves.
                                buttonFocusRequesters.getOrNull(index + 1)?.requestFocus()
                                true
                            }

                            Key.Back -> {
                                // Back from a focused button dismisses here, because the consumed
                                // event never reaches the container's handler.
                                onDismiss()
                                true
                            }

                            else -> true
                        }
                    }

                // The key handler sits outside the padding and the focusRequester. onClick
                // forwards btn.action unchanged, including null.
                TvDialogButton(
                    modifier = buttonKeyModifier
                        .padding(
                            start = 12.dp,
                            end = 12.dp
                        )
                        .focusRequester(focusRequester),
                    text = btn.label,
                    onClick = { onAction(btn.action) },
                    minHeight = 28.dp
                )
            }
        }

        // Runs once per entry into composition; a dialog without buttons focuses nothing.
        LaunchedEffect(Unit) {
            // If buttonsData grows later, this effect does not run again, so focus stays where it
            // already is.
            buttonFocusRequesters.firstOrNull()?.requestFocus()
        }
    }
}
