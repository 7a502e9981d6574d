/*
 * Supplies current wall-clock milliseconds through a replaceable time source.
 */
package app.memory

internal object Clock {

    private var currentTimeSource: () -> Long = System::currentTimeMillis

    fun now(): Long = currentTimeSource()
}
