/*
 * Shows the auto-fullscreen setting in a SettingsDialog with two Option-valued choices and an off
 * choice. The selected SettingsDialogOption is handed back to onOptionSelected, and onDismiss is
 * passed through unchanged.
 */
package app.tv.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvivo.newsnation.R
import settings2.Option

@Composable
fun FullscreenSettingsDialog(
    onOptionSelected: (SettingsDialogOption<Option>) -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(id = R.string.autofs_settings_title)
    val description = stringResource(id = R.string.autofs_setting_description)
    // OPTION_2 is listed before OPTION_1. Each of their labels formats the option's value into the
    // placeholder string, while OFF uses a fixed label.
    val options = listOf(
        SettingsDialogOption(
            stringResource(R.string.autofs_setting_sec_placeholder, Option.OPTION_2.value),
            Option.OPTION_2
        ),
        SettingsDialogOption(
            stringResource(R.string.autofs_setting_sec_placeholder, Option.OPTION_1.value),
            Option.OPTION_1
        ),
        SettingsDialogOption(stringResource(R.string.autofs_setting_off), Option.OFF)
    )

    SettingsDialog(
        title = title,
        description = description,
        options = options,
        onOptionSelected = onOptionSelected,
        onDismiss = onDismiss
    )
}
