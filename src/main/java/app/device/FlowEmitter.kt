/*
 * Wraps each emitted value in a OneShotValue so collectors can consume it once.
 */
package app.device

import kotlinx.coroutines.flow.FlowCollector

internal object FlowEmitter {
    suspend fun <T> FlowCollector<OneShotValue<T>>.emitValue(value: T) {
        emit(OneShotValue(value))
    }
}
