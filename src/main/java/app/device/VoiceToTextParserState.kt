/*
 * Holds spoken text, a recording flag and an optional error; the defaults are empty text, not
 * recording and no error.
 */
package app.device

data class VoiceToTextParserState (
    val spokenText: String = "",
    val isRecording: Boolean = false,
    val error: String? = null
)
