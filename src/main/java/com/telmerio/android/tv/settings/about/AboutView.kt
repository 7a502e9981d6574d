/*
 * Builds the about panel of the TV settings as one composable screen. A dark column with a blue
 * radial glow holds a weighted row split into two equal halves, and a confirm button sits below
 * it. The left half shows a logo, the user id and a line formatted from the app name, platform and
 * version. The right half, after a divider, shows feedback and privacy texts and a focus-aware
 * delete-account control. The screen keeps no data of its own: the caller passes in the id, the
 * version and both callbacks, and taps go straight to those callbacks.
 */
package com.telmerio.android.tv.settings.about

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import button.DialogButton
import app.keyboard.CustomText
import com.elvivo.newsnation.R

/**
 * Shows userId and version exactly as given, with no formatting or empty-string handling. It calls
 * onDeleteAccountClick for the delete control and onDismissClick for the OK button.
 */
@Composable
fun AboutView(
    userId: String,
    version: String,
    onDeleteAccountClick: () -> Unit,
    onDismissClick: () -> Unit
) {
    // Center and radius are raw pixels, not dp, so the glow's place on screen changes with display
    // density. The glow fades from primary blue at 60% alpha to transparent.
    val brush = Brush.radialGradient(
        listOf(
            colorResource(id = R.color.primary_blue).copy(0.6f),
            Color.Transparent
        ),
        center = Offset(300f, 500f),
        radius = 600f
    )

    // The two backgrounds draw in order, so the gradient paints over the solid dark fill. Swapping
    // them would cover the glow completely.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xff001221))
            .background(brush),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // In a Column, weighted children are measured after unweighted ones. The OK button below
        // therefore gets its height first, and this row takes whatever height is left.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 86.dp)
                .padding(top = 120.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This column and the sibling Row both use weight 1f, so each takes half of the row's
            // width after the 86dp horizontal padding.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.Top
            ) {

                Image(
                    painter = painterResource(id = R.drawable.schedule_logo),
                    contentDescription = "logo",
                    modifier = Modifier
                        .padding(bottom = 48.dp)
                        .size(60.dp)
                )
                // The 10dp start padding on the three texts indents them past the logo's left
                // edge.
                CustomText(
                    text = stringResource(R.string.user_id),
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(start = 10.dp)
                )
                CustomText(
                    text = userId,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(start = 10.dp, top = 4.dp)
                )
                // The arguments fill the format resource's placeholders in this order: app name,
                // platform, version. The resource must expect three arguments in that order.
                CustomText(
                    text = stringResource(
                        R.string.about_app_info_name_platform_version,
                        stringResource(R.string.app_name),
                        stringResource(R.string.platform),
                        version
                    ),
                    fontSize = 12.sp,
                    color = colorResource(id = R.color.primary_white).copy(alpha = 0.8f),
                    modifier = Modifier.padding(start = 10.dp, top = 16.dp)
                )

            }

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
            ) {

                // Vertical divider between the two halves
                Spacer(
                    modifier = Modifier
                        .border(2.dp, colorResource(id = R.color.primary_white))
                        .width(1.dp)
                        .height(206.dp)
                )

                // The 38dp start padding keeps the texts clear of the divider.
                Column(modifier = Modifier.padding(start = 38.dp)) {

                    Image(
                        painter = painterResource(id = R.drawable.ic_feedback),
                        contentDescription = "feedback",
                        modifier = Modifier.size(24.dp)
                    )
                    CustomText(
                        text = stringResource(R.string.feedback_and_support),
                        fontSize = 16.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // The feedback address comes from a string resource and is inserted into the
                    // message. It is display text only and is not a clickable link.
                    CustomText(
                        text = stringResource(
                            R.string.please_email_us_msg,
                            stringResource(R.string.feedback_email)
                        ),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )

                    // The 30dp top padding separates the privacy group from the feedback group.
                    Image(
                        painter = painterResource(id = R.drawable.profile),
                        contentDescription = "profile",
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .size(24.dp)
                    )
                    CustomText(
                        text = stringResource(R.string.privacy_policy),
                        fontSize = 16.sp,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // The 30dp bottom padding leaves space above the delete-account control.
                    CustomText(
                        text = stringResource(
                            R.string.privacy_text,
                            stringResource(R.string.privacy_value)
                        ),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 8.dp, bottom = 30.dp)
                    )

                    // Passes the callback straight through, so the parent decides what a delete
                    // request does.
                    DeleteAccountButton(onDeleteAccountClick)
                }
            }
        }


        // OK is the only way shown here to dismiss the panel; it calls onDismissClick.
        DialogButton(stringResource(R.string.ok), onDismissClick)
    }
}

/**
 * Shows the label and icon in one row, which gains focus and reacts to clicks as a single unit.
 */
@Composable
private fun DeleteAccountButton(onDeleteAccountClick: () -> Unit) {
    // remember keeps the flag across recompositions. It starts false, so the label has no
    // underline until focus arrives.
    var isDeleteAccountFocused by remember { mutableStateOf(false) }

    // onFocusChanged comes before focusable and clickable, so it sees focus on both targets.
    // Checking hasFocus as well as isFocused underlines the label when either target holds focus.
    Row(
        modifier = Modifier
            .onFocusChanged { isDeleteAccountFocused = it.isFocused || it.hasFocus }
            .focusable(enabled = true)
            .clickable { onDeleteAccountClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Underline the label while the button has focus
        CustomText(
            text = stringResource(R.string.delete_account),
            fontSize = 14.sp,
            color = colorResource(id = R.color.primary_white).copy(alpha = 0.6f),
            textDecoration = if (isDeleteAccountFocused) TextDecoration.Underline else TextDecoration.None
        )
        // The 16dp icon follows the label after a 6dp gap. Clicks on it reach the row's clickable.
        Image(
            painter = painterResource(id = R.drawable.ic_delete),
            contentDescription = "delete account",
            modifier = Modifier
                .padding(start = 6.dp)
                .size(16.dp)
        )
    }
}
