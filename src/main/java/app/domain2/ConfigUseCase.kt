/*
 * Passes the given identifier straight to the setting store's save.
 */
package app.domain2

import auth.SettingStore

class ConfigUseCase(
    private val configRepository: SettingStore
) {
    suspend fun updateConfig(uuid: String) {
        configRepository.saveSetting(uuid)
    }
}
