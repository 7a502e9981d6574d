/*
 * Shows the autoplay setting in a SettingsDialog with Enable and Disable choices. The chosen
 * option, carrying true or false, is passed to onOptionSelected.
 */
package app.tv.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvivo.newsnation.R

@Composable
fun AutoplaySettingsDialog(
    onOptionSelected: (SettingsDialogOption<Boolean>) -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(id = R.string.autoplay_settings_title)
    val description = stringResource(id = R.string.autoplay_settings_description)
    // Labels are localized and rebuilt on each recomposition; Enable is listed first.
    val options = listOf(
        SettingsDialogOption(stringResource(R.string.enable), true),
        SettingsDialogOption(stringResource(R.string.disable), false)
    )

    SettingsDialog(
        title = title,
        description = description,
        options = options,
        onOptionSelected = onOptionSelected,
        onDismiss = onDismiss
    )
}
