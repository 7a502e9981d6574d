// A stand-in for the app's backend, for running and testing here: the data it ships (data.json) and the
// state that requests build (users and tokens it issued, favourites, mutes, codes, playlists, tickets).
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.time.Instant

/** data.json, read with Gson (every field has a default, so Gson uses the no-argument constructor). */
class Data(
    val sections: List<Section> = listOf(),
    val channels: List<Chan> = listOf(),
    val defaultHeadlines: List<String> = listOf(),
    val sources: List<Src> = listOf(),
    val videos: List<Video> = listOf(),
    val ads: List<AdData> = listOf(),
    val locations: List<Loc> = listOf(),
    val defaultLocation: String = "",
    val appHost: String = "",
    val inbox: List<JsonObject> = listOf(),
    val features: JsonObject = JsonObject(),
    val cable: Cable = Cable(),
) {
    class Section(val name: String = "", val channels: List<String> = listOf())
    class Chan(
        val name: String = "", val title: String = "", val short: String = "", val slug: String = "",
        val image: String = "gray", val serverParams: String? = null,
        val banner: JsonObject? = null, val modal: JsonObject? = null,
    )
    class Src(val name: String = "", val title: String = "", val image: String = "gray")
    class Video(
        val id: String = "", val title: String = "", val source: String = "", val channels: List<String> = listOf(),
        val topics: List<String> = listOf(), val image: String = "gray", val ads: Boolean = false,
        val live: Boolean = false, val captions: Boolean = false, val authRequestor: String? = null,
        val published: String? = null, val duration: Double = 2.0, val clip: String = "clip.mp4",
    )
    class AdData(val id: String = "", val duration: Double = 2.0, val skipTimer: Int? = null)
    class Loc(
        val city: String = "", val region: String = "", val country: String = "", val countryLong: String = "",
        val zips: List<String> = listOf(), val lng_lat: List<Double> = listOf(), val timezone: Double = 0.0,
        val weather: Weather = Weather(),
    )
    class Weather(
        val tempF: Int = 60, val humidity: Int = 50, val windMph: Int = 5, val desc: String = "", val code: String = "113",
        val hourly: List<Int> = listOf(), val rain: List<Int> = listOf(), val daily: List<List<Int>> = listOf(),
    )
    class Cable(val requestors: Map<String, List<String>> = mapOf(), val codeSeconds: Long = 600, val interval: Int = 2)

    fun channel(name: String?) = channels.firstOrNull { it.name.equals(name, ignoreCase = true) }
    fun source(name: String?) = sources.firstOrNull { it.name == name }
    fun video(id: String?) = videos.firstOrNull { it.id == id }
    fun location(city: String?) = locations.firstOrNull { it.city.equals(city, ignoreCase = true) }
    val topics: List<String> get() = videos.flatMap { it.topics }.distinct()

    companion object {
        fun load(file: File): Data = Gson().fromJson(file.readText(), Data::class.java)
    }
}

/** A user the stand-in created at sign-up, with what later requests changed. */
class User(val id: String, val token: String, val deviceId: String, headlines: List<String>) {
    val createdAt: String = Instant.now().toString()
    var headlines: List<String> = headlines
    var location: Map<String, Any?>? = null
    var temperatureUnit = "F"
    var pushToken: String? = null
    val favSources = linkedSetOf<String>()
    val mutedSources = linkedSetOf<String>()
    val favTopics = linkedSetOf<String>()
    val mutedTopics = linkedSetOf<String>()
    val streamsAuth = linkedSetOf<String>()
    val modalsShown = mutableSetOf<String>()

    fun favourites(kind: String) = if (kind == "tag") favTopics else favSources
    fun muted(kind: String) = if (kind == "tag") mutedTopics else mutedSources
}

/** A cable sign-in code: pending until marked used (authorized) or expired. */
class Code(val code: String, val pollingParams: String, val requestor: String, val user: User?, val expiresAt: Long) {
    var state = "pending"
}

/** One request as the stand-in received it (header names in lower case). */
data class Recorded(
    val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>,
    val body: String,
)
