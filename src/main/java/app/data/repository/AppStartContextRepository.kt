/*
 * Implements SettingStore by writing the given start context straight into the model controller's
 * appStartContext.
 */
package app.data.repository

import auth.SettingStore
import com.telmerio.android.common.model.content.ModelController

class AppStartContextRepository(private val modelController: ModelController) : SettingStore {

    override suspend fun saveSetting(startContext: String) {
        modelController.appStartContext = startContext
    }
}
