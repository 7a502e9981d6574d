/*
 * A suspending lookup that returns a Weather value for a config id.
 */
package auth

import app.weather.model.Weather

interface ConfigFetcher { suspend fun fetchConfig(configId: String): Weather }
