/*
 * Holds a mutable enabled flag, false by default, and an optional token, initially null.
 */
package settings3

class AuthSettings {

    var enabled = false
    var token: String? = null
}
