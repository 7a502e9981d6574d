/*
 * Draws the TV account and settings screen as two rows of three tiles over a dark radial-gradient
 * backdrop, plus a one-option sign-out dialog. SettingsView holds no state of its own: the caller
 * passes in the current values, and each tile click only reports a SettingsItemType through
 * onSettingsClick, so the caller decides whether to open a dialog or change state. LogoutDialog
 * stands apart: the caller decides when to show it and handles both the selected option and the
 * dismissal. On first composition the live TV tile takes focus, so D-pad navigation starts there.
 */
package com.telmerio.android.tv.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import app.tv.settings.SettingsDialog
import app.tv.settings.SettingsDialogOption
import com.elvivo.newsnation.R
import settings.SettingsItemType
import settings.SettingsOption
import settings2.Option

/**
 * Offers a single sign-out choice whose value is true, so onOptionSelected receives that option
 * when the user confirms; closing the dialog goes through onDismiss instead.
 */
@Composable
fun LogoutDialog(
    onOptionSelected: (SettingsDialogOption<Boolean>) -> Unit,
    onDismiss: () -> Unit
) {
    SettingsDialog(
        title = stringResource(id = R.string.live_tv),
        description = stringResource(id = R.string.logout_dialog_text),
        options = listOf(SettingsDialogOption(stringResource(id = R.string.sign_out), true)),
        onOptionSelected = onOptionSelected,
        onDismiss = onDismiss
    )
}

/**
 * temperatureValue arrives as display text, unlike the Boolean kept in SettingsState, so the
 * caller must format it before passing it in.
 */
@Composable
fun SettingsView(
    autoFullScreenValue: Option,
    autoPlayValue: Boolean,
    temperatureValue: String,
    onSettingsClick: (SettingsItemType) -> Unit,
    liveTvLoggedIn: Boolean
) {
    val settingsEntryRequester = remember { FocusRequester() }
    // Keyed on Unit, this runs once when SettingsView enters composition and not on recomposition,
    // so focus is not pulled back to the live TV tile after the user moves it.
    LaunchedEffect(Unit) {
        settingsEntryRequester.requestFocus()
    }
    // The radial gradient is drawn over the solid dark fill: primary blue at 60% alpha fades to
    // transparent within 600 px of the point (300, 500) px, and beyond that radius only the dark
    // base shows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF001221))
            .background(
                brush = Brush.radialGradient(
                    colors = listOf(
                        colorResource(id = R.color.primary_blue).copy(alpha = 0.6f),
                        Color.Transparent
                    ),
                    center = Offset(300f, 500f),
                    radius = 600f
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CustomText(
            text = stringResource(id = R.string.my_account),
            color = colorResource(id = R.color.primary_white),
            fontWeight = FontWeight.Bold,
            fontSize = 20.sp,
            modifier = Modifier.padding(top = 55.dp, bottom = 36.dp)
        )
        Row(
            modifier = Modifier
                .padding(bottom = 6.dp)
        ) {
            // Only this tile receives the focus requester, which makes it the initial focus
            // target.
            SettingsOption(title = stringResource(id = R.string.live_tv),
                value =
                if (liveTvLoggedIn) stringResource(id = R.string.logged_in)
                else stringResource(id = R.string.logged_out),
                icon = painterResource(id = R.drawable.ic_live_tv),
                focusRequester = settingsEntryRequester,
                onClick = { onSettingsClick(SettingsItemType.CABLE_LOGIN) })
            Spacer(modifier = Modifier.width(12.dp))
            // The when is an expression, so it must cover every Option value; OFF shows fixed
            // text, while both timed options format their own value into the seconds placeholder
            // string.
            SettingsOption(title = stringResource(id = R.string.auto_fs_settings),
                value =
                when (autoFullScreenValue) {
                    Option.OFF -> stringResource(id = R.string.autofs_setting_off)
                    Option.OPTION_1, Option.OPTION_2 -> stringResource(
                        id = R.string.autofs_setting_sec_placeholder,
                        autoFullScreenValue.value
                    )
                },
                icon = painterResource(id = R.drawable.fullscreen),
                onClick = { onSettingsClick(SettingsItemType.AUTO_FULLSCREEN) })
            Spacer(modifier = Modifier.width(12.dp))
            SettingsOption(
                title = stringResource(id = R.string.autoplay),
                value = if (autoPlayValue) stringResource(id = R.string.on) else stringResource(id = R.string.off),
                icon = painterResource(id = R.drawable.autoplay),
                onClick = { onSettingsClick(SettingsItemType.AUTOPLAY) })
        }
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
        ) {
            // The text is shown exactly as passed in; no formatting happens here.
            SettingsOption(
                title = stringResource(id = R.string.temperature),
                value = temperatureValue,
                icon = painterResource(id = R.drawable.temperature),
                onClick = { onSettingsClick(SettingsItemType.TEMPERATURE) }
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The Feedback and About tiles show no value, only a title and an icon.
            SettingsOption(
                title = stringResource(id = R.string.send_feedback_settings),
                icon = painterResource(id = R.drawable.feedback),
                onClick = { onSettingsClick(SettingsItemType.SEND_FEEDBACK) }
            )
            Spacer(modifier = Modifier.width(12.dp))
            SettingsOption(
                title = stringResource(id = R.string.about_settings),
                icon = painterResource(id = R.drawable.about),
                onClick = { onSettingsClick(SettingsItemType.ABOUT) }
            )
        }
    }
}
