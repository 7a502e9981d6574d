/*
 * Shows a full-screen feedback screen that asks the user to send feedback either by scanning a QR
 * code or by emailing, and shows the user id and app version. The outer column stacks a heading
 * area, a middle row with steps, the QR image, an "or" divider and the contact details, and a
 * footer with a hint and an OK button. The single `showQr` state is driven by the image loader's
 * callbacks: while it is true a shimmer placeholder covers the QR slot, and once the image loads
 * the image becomes visible and a badge is drawn over it. Dismissal is left entirely to the caller
 * through `onDismissClick`.
 */
package com.telmerio.android.tv.settings.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import button.DialogButton
import coil.compose.AsyncImage
import app.keyboard.CustomText
import app.keyboard.CustomTextDefault
import shimmer.rememberShimmerAlpha
import shimmer.shimmer
import com.elvivo.newsnation.R

@Composable
fun FeedbackView(
    userId: String,
    version: String,
    qrInfo: String,
    onDismissClick: () -> Unit
) {
    // Starts as true, so the placeholder is shown on the first frame before any loader callback
    // fires. Loading sets it true and success sets it false; no error callback is wired, so after
    // a failed load it stays true and the shimmer keeps running.
    var showQr by remember { mutableStateOf(true) }
    // Read once so that every gradient stop below is the same colour at a different alpha.
    val drawerColor = colorResource(id = R.color.dialog_drawer_bg)
    // Two backgrounds are layered: the solid title colour is drawn first and the radial gradient
    // is painted over it. The gradient fades from alpha 0.7 at the centre to fully transparent at
    // a radius of 900 pixels, because a float radius is in pixels, not dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.dialog_title_bg))
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        drawerColor.copy(alpha = 0.7f), // Center
                        drawerColor.copy(alpha = 0.5f), // Slight gradient
                        drawerColor.copy(alpha = 0.3f), // Fade
                        drawerColor.copy(alpha = 0.2f), // Almost transparent
                        Color.Transparent                // Edges fully transparent
                    ),
                    radius = 900f
                ),
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The weights 1 and 3 split the height left after the unweighted footer column is
        // measured, so the heading gets a quarter of it and the middle row gets three quarters.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ){
            // The app name is passed as a format argument into the heading string.
            CustomText(
                text = stringResource(id = R.string.help_better_message, stringResource(R.string.app_name)),
                fontWeight = FontWeight.Bold,
                fontSize = 26.sp,
                modifier = Modifier.padding( top = 32.dp, bottom = 16.dp)
            )
            CustomText(
                text = stringResource(id = R.string.report_issues_msg),
            )
        }
        // The left row and the right column both have weight 1 and the divider column has none, so
        // the two sides share the remaining width equally and the divider stays at the horizontal
        // centre.
        Row(
            modifier = Modifier.weight(3f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){
            // End arrangement pushes the steps and the QR box toward the divider instead of the
            // screen edge.
            Row(
                modifier =  Modifier
                    .weight(1f)
                    .padding(end = 26.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.padding(end = 20.dp)
                ) {
                    Row {
                        // Each step is a fixed "1." or "2." label followed by text capped at 118dp
                        // wide, so longer translations wrap instead of widening the row.
                        CustomText(text = "1.", modifier = Modifier.padding(end = 5.dp))
                        CustomText(
                            text = stringResource(id = R.string.point_your_phone_msg),
                            lineHeight = 20.sp,
                            modifier = Modifier.width(118.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(18.dp))
                    Row {
                        CustomText(text = "2.", modifier = Modifier.padding(end = 5.dp))
                        CustomText(
                            text = stringResource(id = R.string.fill_in_email_msg) ,
                            lineHeight = 20.sp,
                            modifier = Modifier.width(118.dp)
                        )
                    }
                }
                // The 200dp outer box holds the 178dp QR box centred inside it, which leaves an
                // 11dp margin on each side for the badge overlay.
                Box(
                    modifier = Modifier
                        .size(200.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier.size(178.dp)
                    ) {
                        // Image stays invisible until it has loaded
                        AsyncImage(
                            model = qrInfo,
                            contentDescription = "QR Code",
                            modifier = Modifier
                                .fillMaxSize()
                                .alpha(if (showQr) 0f else 1f),
                            onLoading = { showQr = true },
                            onSuccess = { showQr = false }
                        )

                        // It is placed after the image in the same box, so it draws on top of it.
                        // Because rememberShimmerAlpha is called inside this branch, its animation
                        // state is created when the placeholder appears and dropped when showQr
                        // turns false.
                        if (showQr) {
                            val shimmerTransition = rememberShimmerAlpha()
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(colorResource(id = R.color.primary_white).copy(alpha = 0.2f))
                                    .shimmer(shimmerTransition.value)
                            )
                        }
                    }
                    // The badge is shown only after a successful load. It is declared after the QR
                    // box, so it sits over the image's top-left corner within the full 200dp area.
                    if(!showQr){
                        Box(
                            modifier = Modifier.size(200.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.fastest),
                                contentDescription = "Fastest",
                                modifier = Modifier
                                    .padding(start = 3.5.dp)
                                    .width(68.dp)
                            )
                        }
                    }
                }
            }
            // The two 80dp lines with the "or" label between them form the divider column, which
            // has no weight and takes only its own width.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Vertical divider
                Box(
                    modifier = Modifier
                        .alpha(0.4f)
                        .background(colorResource(id = R.color.primary_white))
                        .width(1.5.dp)
                        .height(80.dp)
                )
                CustomText(text = stringResource(id = R.string.or), modifier = Modifier.padding(6.dp))
                Box(
                    modifier = Modifier
                        .alpha(0.4f)
                        .background(colorResource(id = R.color.primary_white))
                        .width(1.5.dp)
                        .height(80.dp)
                )
            }
            // The start padding mirrors the QR side's end padding so the contact details sit clear
            // of the divider.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp)
            ) {
                CustomText(
                    text = stringResource(id = R.string.feedback_email_us)
                )
                CustomText(
                    text = stringResource(id = R.string.feedback_email),
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(top = 8.dp, bottom = 28.dp)
                )
                CustomText(
                    text = stringResource(id = R.string.user_id)
                )
                CustomText(
                    text = userId,
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier.padding(top = 8.dp, bottom = 10.dp)
                )
                // The version gets a "v" prefix before being formatted into the string, so "1.2"
                // is shown as "v1.2", dimmed to 60% alpha.
                CustomText(
                    text = stringResource(id = R.string.debug_text_app_version, "v$version" ),
                    fontSize = 14.sp,
                    color = colorResource(id = R.color.primary_white).copy(alpha = 0.6f)
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The hint is built in order: the attach_a text, then "photo" in bold, then " or "
            // with spaces added in code, then "video" in bold, then the closing text. Any spacing
            // around the bold words other than " or " must come from the string resources
            // themselves.
            CustomTextDefault(
                text = buildAnnotatedString {
                    append(stringResource(id = R.string.attach_a))
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(id = R.string.photo))
                    }
                    append(" " + stringResource(id = R.string.or) + " ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(stringResource(id = R.string.video))
                    }
                    append(stringResource(id = R.string.for_a_quicker_fix))
                },
                modifier = Modifier.padding(bottom = 32.dp)
            )
            // The button passes the caller's callback straight through and does not change showQr
            // or any other local state.
            DialogButton(
                text = stringResource(id = R.string.ok),
                onClick = onDismissClick
            )
        }
    }
}
