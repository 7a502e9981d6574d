package menu

import analytics3.PlaybackEventListener
import android.content.Context
import app.domain2.GetDialogCountUseCase
import device.DeviceInfo
import search.analytics.IntentDebugMapper

/**
 * The menu's controller with the collaborators the view-model component hands it.
 */
class MenuController(
    private val intentDebugMapper: IntentDebugMapper,
    private val getDialogCountUseCase: GetDialogCountUseCase,
    private val deviceTypeChecker: DeviceInfo,
    private val context: Context,
    private val analytics: PlaybackEventListener
)
