/*
 * Names where a dismissal came from: a button click, the dismiss button or Back.
 */
package modaldialog

sealed class ModalDialogAction {
    object ButtonClicked : ModalDialogAction()
    object DismissClicked  : ModalDialogAction()
    object BackPressed : ModalDialogAction()
}
