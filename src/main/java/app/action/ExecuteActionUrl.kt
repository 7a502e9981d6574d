package app.action

import app.model.Result
import app.service.DynamicService
import app.service.HttpMethod

/**
 * Calls an action URL the server handed out (follow or unfollow of a search result).
 */
class ExecuteActionUrl(private val dynamicApi: DynamicService.DynamicApi) {
    suspend fun execute(url: String): Result<Unit> {
        return DynamicService(dynamicApi, url).call(HttpMethod.GET, null)
    }
}
