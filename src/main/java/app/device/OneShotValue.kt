/*
 * Returns its value on the first consume call and null on every later call.
 */
package app.device

class OneShotValue<T>(private val value: T) {
    private var consumed = false

    fun consume(): T? {
        return if (consumed) null else value.also { consumed = true }
    }
}
