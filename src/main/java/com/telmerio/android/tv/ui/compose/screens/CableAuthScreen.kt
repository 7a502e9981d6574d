/*
 * Renders a full-screen, blue-background sign-in screen for a TV provider, driven entirely by the
 * view model's state. The screen reads the current `authStatus` and picks one of four layouts: a
 * spinner, an activation page with a URL and per-character code boxes, an unauthorized message, or
 * an error dialog. The two callbacks hand control back to the caller: `checkStreamsAuth` runs from
 * the activation page's button, and `exitScreen` is passed to the error dialog.
 */
package com.telmerio.android.tv.ui.compose.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color.Companion.Black
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import auth.LoginResult
import com.elvivo.newsnation.R

import app.settings.CableAuthErrorDialog

@Composable
fun CableAuthScreen(
    viewModel: CableAuthViewModel = viewModel(),
    checkStreamsAuth: () -> Unit,
    exitScreen: () -> Unit
) {
    // `collectAsState` subscribes to the view model's state flow, so every new value recomposes
    // this screen and re-runs the `when` below.
    val uiState by viewModel.state.collectAsState()

    // `remember` keeps one `FocusRequester` across recompositions, so the button in the polling
    // layout stays tied to the same requester as the code updates.
    val initialFocus = remember { FocusRequester() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(R.color.primary_blue)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // A status other than these four goes to `else`, which leaves only the empty blue column
        // on screen.
        when (uiState.authStatus) {
            CableAuthViewModel.AuthStatus.Loading -> {
                CircularProgressIndicator(
                    color = White
                )
            }

            CableAuthViewModel.AuthStatus.Polling -> {
                // The cast assumes `pollingData` holds a `LoginResult.PollingData` whenever the
                // status is `Polling`. A null or other type throws during composition.
                val pollingData = uiState.pollingData as LoginResult.PollingData
                Text(
                    text = stringResource(R.string.unlock_live_tv),
                    fontSize = 42.sp,
                    style = TextStyle(
                        color = White,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = stringResource(R.string.sign_in_with_tv_provider),
                    modifier = Modifier.padding(vertical = 20.dp),
                    fontSize = 18.sp,
                    style = TextStyle(color = White)
                )
                // The activation URL fills the argument slot of the localized instruction string,
                // so the URL shown comes from the polling data, not from resources.
                Text(
                    text = stringResource(R.string.activation_instructions, pollingData.activationUrl),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = White)
                )
                Row(
                    modifier = Modifier.padding(vertical = 50.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // One box per character of the activation code
                    pollingData.code.toList().forEach { char ->
                        Box(
                            modifier = Modifier
                                .background(color = Black.copy(alpha = 0.5f))
                                .size(width = 50.dp, height = 80.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Each character of the code gets its own 50 by 80 dp translucent box.
                            // For example, the code "AB12" produces four boxes.
                            Text(
                                text = char.toString(),
                                fontSize = 50.sp,
                                style = TextStyle(color = White)
                            )
                        }
                        // A spacer follows every box, including the last one. Four characters
                        // therefore take 4 × 50 + 4 × 16 = 264 dp of width.
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
                // Clicking only calls `checkStreamsAuth`. Any check of the login result and any
                // status change happen outside this screen.
                Button(
                    modifier = Modifier
                        .focusRequester(initialFocus),
                    onClick = { checkStreamsAuth() },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.white)
                    )
                ) {

                }
            }

            // The unauthorized layout shows only text and has no button, so the user cannot act
            // from this screen in that state.
            CableAuthViewModel.AuthStatus.Unauthorized -> {
                Text(
                    text = stringResource(R.string.unauthorized),
                    fontSize = 42.sp,
                    style = TextStyle(
                        color = White,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = stringResource(R.string.content_not_available_tv_subscription),
                    modifier = Modifier.padding(vertical = 8.dp),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = White)
                )
            }

            CableAuthViewModel.AuthStatus.Error -> {
                // The error dialog gets `exitScreen`, so leaving after an error is decided by the
                // caller, not by this screen or the view model.
                CableAuthErrorDialog(exitScreen)
            }

            else -> Unit
        }
    }
}
