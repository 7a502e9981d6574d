/*
 * Names each dialog the app can present; the name is sent as the analytics type.
 */
package app.dialog

sealed class DialogType(val name: String) {
    object Rating : DialogType("Rating")
    sealed class Channels(name: String) : DialogType(name) {
        object HomeScreenChannels : Channels("HomeScreenChannels")
    }

    object ServerModal : DialogType("ServerModal")
}
