/*
 * Supplies the skip-ad button text by delegating to the injected SkipAdLabelProvider, and keeps no
 * state of its own.
 */
package com.telmerio.android.tv.ui.mediacontrollers

import androidx.lifecycle.ViewModel
import app.flags.SkipAdLabelProvider

class FsAdsMediaControllerViewModel(
    private val getSkipAdLabelUseCase: SkipAdLabelProvider
) : ViewModel() {

    fun getSkipAdLabel(): String = getSkipAdLabelUseCase.getSkipAdLabelText()
}
