/*
 * Either a DialogType is showing, or the single Dismissed object applies.
 */
package app.settings

import app.dialog.DialogType

sealed class DialogState {
    data class Show(val dialogToShow: DialogType) : DialogState()
    object Dismissed : DialogState()
}
