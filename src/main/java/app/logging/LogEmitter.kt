/*
 * Sink that AppLogger.uploadLogs hands each assembled LogSet to.
 */
package app.logging

import com.telmerio.android.common.model.logging.LogSet

interface LogEmitter {
    fun emit(logSet: LogSet)
}
