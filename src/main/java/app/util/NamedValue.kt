/*
 * Pairs a display title with a value; the one-argument form uses the value for both.
 */
package app.util

class NamedValue(val title: String, val value: String) {
    constructor(value: String) : this(value, value)
}
