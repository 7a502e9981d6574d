package app.device

import kotlinx.coroutines.flow.FlowCollector

internal object FlowEmitter {
    /**
     * Wraps each value so a collector can consume it only once.
     */
    suspend fun <T> emitValue(collector: FlowCollector<OneShotValue<T>>, value: T) {
        collector.emit(OneShotValue(value))
    }
}
