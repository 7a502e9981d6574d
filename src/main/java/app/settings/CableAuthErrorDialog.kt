/*
 * Shows an error dialog for failed cable authentication with one OK option, and both picking that
 * option and dismissing the dialog call onDismiss.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.tv.settings.SettingsDialog
import app.tv.settings.SettingsDialogOption
import com.elvivo.newsnation.R

@Composable
fun CableAuthErrorDialog(onDismiss: () -> Unit) {
    SettingsDialog(
        title = stringResource(R.string.sorry),
        description = stringResource(R.string.cable_auth_error, stringResource(R.string.feedback_email)),
        options = listOf(
            SettingsDialogOption(stringResource(R.string.ok), true)
        ),
        onOptionSelected = { onDismiss() },
        onDismiss = onDismiss
    )
}
