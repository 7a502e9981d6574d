/*
 * Maps each server name in the video_server_names array to an endpoint string read from a string
 * resource named after that server, and records which names are the debug and production servers.
 * All resources are read once in the constructor, so the map is never changed afterwards.
 */
package app.api2

import android.content.Context
import device.AppContext
import app.resources.ResourceIds
import app.resources.ServerArrayIds
import java.util.HashMap
import java.util.Locale

class ServerConfig(context: Context) {

    private val serverEndpoints: HashMap<String, String>
    private val debugEndpoint: String
    private val productionServerName: String
    private val context: Context

    /**
     * Returns a server name, not a URL; getEndpointByName turns it into an endpoint.
     */
    fun getDefaultServerUrl(): String {
        return if (AppContext.isDebug()) debugEndpoint else productionServerName
    }

    /**
     * Throws a plain Exception, rather than returning null, when serverName is not a key.
     */
    fun getEndpointByName(serverName: String): String {
        return serverEndpoints[serverName] ?: throw Exception("Endpoint not found for server: $serverName")
    }

    fun getEndpoints(): Map<String, String> {
        return serverEndpoints
    }

    /**
     * For example, "Staging Two" becomes "video_server_endpoint_staging_two".
     */
    private fun toResourceKey(server: String): String {
        return "video_server_endpoint_" + server.replace(" ", "_").lowercase(Locale.ROOT)
    }

    val productionEndpoint: String
        get() = serverEndpoints[productionServerName]
            ?: throw Exception("Production endpoint not found: $productionServerName")

    /**
     * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    private fun resolveEndpoint(key: String): String {
        val resId = context.resources.getIdentifier(key, "string", context.getPackageName())
        return context.getString(resId)
    }

    companion object {}

    init {
        this.context = context
        val serverNames: Array<String> = context.getResources().getStringArray(ServerArrayIds.video_server_names)
        serverEndpoints = HashMap(serverNames.size)
        for (server in serverNames) {
            val envName: String = toResourceKey(server)
            val endpoint: String = resolveEndpoint(envName)
            serverEndpoints[server] = endpoint
        }
        debugEndpoint = context.getResources().getString(ResourceIds.debug_video_server_name)
        productionServerName = context.getResources().getString(ResourceIds.production_video_server_name)
    }
}
