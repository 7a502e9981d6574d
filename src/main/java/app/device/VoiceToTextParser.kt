/*
 * Wraps Android's SpeechRecognizer and publishes its progress as VoiceToTextParserState through a
 * StateFlow. startListening resets the state and reports an error if recognition is unavailable.
 * Otherwise it requests partial web-search results in the given language and marks recording.
 * Recognizer callbacks then fill spokenText from partial results and clear recording at end of
 * speech or on error. Errors other than ERROR_CLIENT also set an error text. destroy releases the
 * recognizer.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class VoiceToTextParser(private val context: Context
):RecognitionListener {
    private val _state = MutableStateFlow(VoiceToTextParserState())
    val state = _state.asStateFlow()

    /**
     * Created at construction; SpeechRecognizer must be created and called on the main thread.
     */
    private val speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
    fun startListening(languageCode: String = "en-US") {
        Log.d("VoiceToTextParser", "Start listening")
        // Reset to a new default state
        _state.update { VoiceToTextParserState() }
        // When recognition is unavailable, no listener is set and isRecording is not turned on.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            _state.update {it.copy(
                error = "Speech recognition is not available on this device"
            )
            }
            return
        }

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, languageCode)
            // Partial results are what fill spokenText, since onResults ignores final results.
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
        speechRecognizer.setRecognitionListener(this)
        speechRecognizer.startListening(intent)
        _state.update { it.copy(isRecording = true) }
        Log.d("VoiceToTextParser", "Started listening")
    }

    fun stopListening() {
        Log.d("VoiceToTextParser", "Stop listening")
        // Cleared before the recognizer is stopped, so it is already false when any later
        // callbacks arrive.
        _state.update { it.copy(isRecording = false) }
        speechRecognizer.stopListening()
    }

    fun destroy() {
        // A destroyed SpeechRecognizer cannot be reused, so listening again needs a new
        // VoiceToTextParser.
        speechRecognizer.destroy()
    }


    override fun onReadyForSpeech(params: Bundle?) {
        // Clears any earlier error once the recognizer is ready for speech.
        _state.update { it.copy(error = null) }
    }

    override fun onBeginningOfSpeech() {}
    override fun onRmsChanged(rmsdB: Float) {}
    override fun onBufferReceived(buffer: ByteArray?) = Unit

    override fun onEndOfSpeech() {
        _state.update { it.copy(isRecording = false) }
    }

    override fun onError(error: Int) {
        // ERROR_CLIENT resets text and recording without an error message; any other code also
        // stores text such as "Error code: 7".
        if (error == SpeechRecognizer.ERROR_CLIENT){
            _state.update { it.copy(
                spokenText = ""
                ,isRecording = false)
            }
        } else {
            _state.update {
                it.copy(
                    spokenText = "",
                    isRecording = false,
                    error = "Error code: ${error}"
                )
            }
        }
    }
    override fun onResults(results: Bundle?) {}
    override fun onPartialResults(results: Bundle?) {
        // Only the first hypothesis is kept, and it replaces spokenText rather than appending; a
        // null or empty list leaves the state unchanged.
        results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.let { partialResult ->
            Log.d("VoiceToTextParser", "Partial result: $partialResult")
            _state.update {
                it.copy(
                    spokenText = partialResult
                )
            }
        }
    }

    override fun onEvent(eventType: Int, params: Bundle?) {}

}
