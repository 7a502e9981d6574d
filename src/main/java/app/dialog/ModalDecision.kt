/*
 * Holds the active flag that the TV dialog selection checks first.
 */
package app.dialog

sealed class ModalDecision {
    sealed class Decision(open val active: Boolean) : ModalDecision() {
        class ActiveDecision(active: Boolean) : Decision(active)
    }
}
