package common

import auth.PreferenceStore

/**
 * The menu widget's store over the dialog-check preferences (built by the view-model component).
 */
class MenuWidgetRepository(
    private val dialogCheckRepository: PreferenceStore
)
