/*
 * Opens the shared settings dialog with two unit choices, Fahrenheit carrying true and Celsius
 * carrying false. The caller reads the chosen unit from the selected option's Boolean value, and
 * all titles come from string resources.
 */
package app.tv.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elvivo.newsnation.R

@Composable
fun TemperatureSettingsDialog(
    onOptionSelected: (SettingsDialogOption<Boolean>) -> Unit,
    onDismiss: () -> Unit
) {
    val title: String = stringResource(R.string.temperature_settings_title)
    val subtitle: String = stringResource(R.string.temperature_settings_description)
    // List order matters: Fahrenheit comes first, so it gets initial focus.
    val options = listOf(
        SettingsDialogOption(
            title = stringResource(R.string.fahrenheit),
            value = true
        ),
        SettingsDialogOption(
            title = stringResource(R.string.celsius),
            value = false
        )
    )

    SettingsDialog(
        title = title,
        description = subtitle,
        options = options,
        onOptionSelected = onOptionSelected,
        onDismiss = onDismiss
    )
}
