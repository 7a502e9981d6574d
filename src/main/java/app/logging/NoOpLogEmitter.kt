/*
 * Discards every LogSet; AppLogger starts with it until configure swaps it.
 */
package app.logging

import com.telmerio.android.common.model.logging.LogSet

class NoOpLogEmitter : LogEmitter {

    override fun emit(logSet: LogSet) {
        // NoOp
    }
}
