/*
 * Loads the feedback screen's data into a state flow: onViewAppeared runs one coroutine that sets
 * user id and build version, then sends device details and stores the returned QR text.
 */
package com.telmerio.android.tv.settings.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import device.DeviceInfo
import app.domain2.GetUserProfileUseCase
import app.domain2.SendFeedbackUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import settings.BuildInfo

class FeedbackViewModel(val getUserInfoUseCase: GetUserProfileUseCase,
                        val sendFeedbackUseCase: SendFeedbackUseCase,
                        val deviceTypeChecker: DeviceInfo
) : ViewModel() {

    private val _state = MutableStateFlow(FeedbackState())
    val state = _state.asStateFlow()

    fun onViewAppeared() {
        viewModelScope.launch {
            // a missing profile gives an empty user id rather than null.
            _state.update { it.copy(userId = getUserInfoUseCase()?.profileUserId.orEmpty(), version = BuildInfo.versionLabel) }
            // the profile fields are published first, so the screen can show them before the QR
            // text arrives.
            _state.update { it.copy(qrInfo = sendFeedbackUseCase.send(deviceTypeChecker.getDeviceDetails()).qr) }
        }
    }
}
