/*
 * Turns every emitted date, null included, into a new dialog request on MainViewModel, ignoring
 * the date itself.
 */
package com.telmerio.android.tv.ui.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import java.util.Date

class RefreshDateCollector(private val model: MainViewModel) : FlowCollector<Date?> {
    override suspend fun emit(value: Date?) {
        model.getDialogToPresent()
    }
}
