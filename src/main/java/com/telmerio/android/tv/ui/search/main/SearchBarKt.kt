/*
 * Draws one search-bar row: a voice-input button on the left and a text line on the right. The
 * button asks for microphone permission before it starts or stops listening. The text shows the
 * query, a listening prompt or a placeholder. Search text and recording state come in as lambdas,
 * so each is read where it is used. Button focus is shared through one interaction source that
 * also picks the icon.
 */
package com.telmerio.android.tv.ui.search.main

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.keyboard.CustomText
import com.elvivo.newsnation.R

@Composable
fun SearchBar(
    searchTextValue: () -> String,
    isRecording: () -> Boolean,
    isSearchTextEmpty: () -> Boolean,
    isLoading: Boolean,
    startListening: () -> Unit,
    stopListening: () -> Unit
) {
    // Starts false whenever the bar enters composition, so the first tap goes through the
    // permission launcher. If permission is already held, the launcher reports true at once and
    // listening starts.
    val permissionGrantedState = remember { mutableStateOf(false) }
    val isPermissionGranted by permissionGrantedState
    // The same source goes to both focusable and clickable, so focus gained either way sets
    // isVoiceInputFocused.
    val interactionSource = remember { MutableInteractionSource() }
    val voiceInputFocusedState = interactionSource.collectIsFocusedAsState()
    val isVoiceInputFocused by voiceInputFocusedState
    val voiceInputLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            permissionGrantedState.value = isGranted
            // Only a grant starts listening. A denial leaves the flag false, so the next tap asks
            // again.
            if (isGranted) {
                startListening()
            }
        }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
       // While loading, the button is replaced by a spacer, so nothing can start or stop listening
       // until loading ends.
       if  (isLoading) {
           // Keeps the space of the voice button while loading
           Spacer(
               modifier = Modifier.width(26.dp).height(42.dp)
           )
       } else {
           val onClick = {
               if (isPermissionGranted) {
                   // Once permission is held, each tap toggles listening based on the current
                   // recording state.
                   if (isRecording()) stopListening() else startListening()
               } else {
                   voiceInputLauncher.launch(Manifest.permission.RECORD_AUDIO)
               }
           }
           Image(
               imageVector = when {
                   // Recording outranks focus, so a focused button that is recording still shows
                   // the recording icon.
                   isRecording() -> ImageVector.vectorResource(R.drawable.ic_mic_recording)
                   isVoiceInputFocused -> ImageVector.vectorResource(R.drawable.ic_voice_input_focused)
                   else -> ImageVector.vectorResource(R.drawable.ic_circle_voice_input_unfocused)
               },
               contentDescription = "voice search",
               modifier = Modifier
                   .padding(start = 20.dp, top = 20.dp, end = 8.dp)
                   .size(32.dp)
                   .focusable(interactionSource = interactionSource)
                   .clickable(
                       interactionSource = interactionSource,
                       indication = null,
                       onClick = onClick
                   )
           )
       }
       // With empty text, recording shows "listening" and idle shows the placeholder. Any typed or
       // recognized text is shown even while recording. Empty text is drawn at 0.7 alpha, and real
       // text is drawn fully opaque.
       CustomText(
            text = when  {
                isRecording() && isSearchTextEmpty() -> stringResource(R.string.listening)
                isSearchTextEmpty() -> stringResource(R.string.search_for_sources_topics_and_locations)
                else -> searchTextValue()
            },
            color = colorResource(R.color.primary_white).copy(alpha = if (isSearchTextEmpty()) 0.7f else 1f),
            fontSize = 16.sp,
            maxLines = 2,
            modifier = Modifier.padding(start = 8.dp, top = 14.dp)
        )
    }
}
