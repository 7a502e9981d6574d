// A stand-in for the app's backend, for running and testing here: the API endpoints. Answers are built from
// data.json and from the state earlier requests built; JSON names are those the app's Gson models read.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.net.URI
import java.time.LocalDate
import java.time.LocalTime
import java.util.UUID
import kotlin.math.roundToInt

class Api(private val data: Data, private val base: String) {
    private val users = linkedMapOf<String, User>()   // by token
    private val playlists = mutableMapOf<Long, Pair<String, List<String>>>()   // id -> channel, stream ids
    private val codes = mutableListOf<Code>()
    private val tickets = mutableSetOf<String>()
    private val uploads = mutableMapOf<String, String?>()
    private val hits = linkedMapOf<String, Int>()
    private val liked = mutableMapOf<String, MutableSet<String>>()   // user id -> stream ids
    private var serial = 0L

    @Synchronized fun trackingHits(): Map<String, Int> = LinkedHashMap(hits)
    @Synchronized fun codes(): List<String> = codes.map { it.code }
    @Synchronized fun hasTicket(id: String) = id in tickets
    @Synchronized fun setCodeState(code: String?, state: String) {
        val c = (if (code == null) codes.lastOrNull() else codes.firstOrNull { it.code == code })
            ?: error("no cable sign-in code ${code ?: "issued yet"}")
        c.state = state
    }

    @Synchronized
    fun route(req: Recorded, token: String?, json: (String) -> JsonElement?): Reply {
        val user = token?.let { users[it] }
        val q = req.query
        val body = json(req.body)
        val p = req.path.trim('/')
        fun needUser(block: (User) -> Reply) = if (user == null) Reply(401, mapOf("error" to "unknown or missing token")) else block(user)
        return when ("${req.method} $p") {
            "POST api/v1/signup" -> signUp(q, body.obj())
            "GET api/v1/user/me" -> needUser { Reply(200, userMe(it, q)) }
            "PUT api/v1/userChannels", "DELETE api/v1/userChannels" -> needUser { changeTags(it, body.obj(), "name", req.method == "PUT") }
            "PUT api/v1/userTopics", "DELETE api/v1/userTopics" -> needUser { changeTags(it, body.obj(), "tag", req.method == "PUT") }
            "PUT api/headlineCategories" -> needUser { u ->
                val list = body.obj()?.entrySet()?.firstOrNull { it.value.isJsonArray }?.value?.asJsonArray
                    ?: return@needUser Reply(400, mapOf("error" to "a list of categories is needed"))
                u.headlines = list.map { it.asString }
                Reply(200)
            }
            "POST api/updateCredentials" -> needUser { updateCredentials(it, body.obj()) }
            "GET api/v1/playlist" -> playlistByQuery(user, q)
            "GET api/v1/linearchannel" -> Reply(200, playlist(user, q["category"] ?: "live", q["firstVideo"]))
            "GET api/suggestVideos" -> Reply(200, playlist(user, q["category"] ?: "news", null))
            "GET api/v1/relatedVideos" -> {
                val list = related(user, q["streamUrl"])
                Reply(200, mapOf("playlistId" to store("related", list), "title" to "Related videos", "streams" to list.map(::stream)))
            }
            "GET api/v1/event" -> Reply(200, related(user, q["HS_URL"]).map(::stream))
            "POST api/event" -> { recordEvent(user, body.obj()); Reply(200) }
            "GET api/v1/search" -> searchTags(user, q["q"].orEmpty())
            "GET api/v1/searchSuggestions" -> Reply(200, mapOf("sections" to suggestions(user, q["q"].orEmpty())))
            "GET api/v1/suggest" -> Reply(200, suggestLocations(q["search"].orEmpty()))
            "GET api/v1/weather" -> weather(user, listOfNotNull(q["fields"], q["location"], q["city"]).joinToString(" "))
            "POST api/v1/feedback" -> feedback(body.obj())
            "POST api/auth/adobe/login" -> cableLogin(user, body.obj()?.get("requestor")?.asString)
            "POST api/auth/adobe/pollCodeStatus" -> cablePoll(body.obj()?.get("pollingParams")?.asString)
            "DELETE api/auth/adobe/logout" -> {
                user?.streamsAuth?.clear()
                Reply(200, mapOf("authorized" to false, "streamsAuth" to listOf<String>()))
            }
            "GET activate" -> activate(q["code"])
            "GET api/v1/getFileUploadUrl" -> {
                val name = "log-${++serial}.${q["fileType"] ?: "json"}"
                uploads[name] = null
                Reply(200, mapOf("fileUploadUrl" to url("upload/$name")))
            }
            "GET ads" -> { count("ads"); Reply(200, mapOf("ads" to data.ads.map(::ad))) }
            else -> when {
                req.method == "DELETE" && p.startsWith("api/v1/user/") -> needUser { u ->
                    if (p.substringAfterLast('/') != u.id) Reply(403, mapOf("error" to "not this user"))
                    else { users.remove(u.token); Reply(200) }
                }
                p == "api/v1/follow" || p == "api/v1/unfollow" -> needUser { u ->
                    val kind = if (q["topic"] != null) "tag" else "name"
                    val name = q["topic"] ?: q["source"] ?: return@needUser Reply(400, mapOf("error" to "topic or source needed"))
                    if (p.endsWith("/follow")) { u.favourites(kind) += name; u.muted(kind) -= name } else u.favourites(kind) -= name
                    Reply(200)
                }
                req.method == "PUT" && p.startsWith("upload/") -> {
                    val name = p.removePrefix("upload/")
                    if (name !in uploads) Reply(403, mapOf("error" to "no upload URL was issued for $name"))
                    else { uploads[name] = req.body; Reply(200) }
                }
                // a tracking beacon is logged as it comes, so a run's output shows what the player reported
                p.startsWith("track/") -> { count(p.removePrefix("track/")); println("backend stand-in: beacon /$p"); Reply(200) }
                else -> Reply(404, mapOf("error" to "no such endpoint: ${req.method} /$p"))
            }
        }
    }

    // ---- users ----

    private fun signUp(q: Map<String, String>, body: JsonObject?): Reply {
        val b = body ?: return Reply(400, mapOf("error" to "a JSON body is needed"))
        val deviceId = b.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString
            ?: return Reply(400, mapOf("error" to "deviceId is needed"))
        val known = users.values.firstOrNull { it.deviceId == deviceId }
        val user = known ?: User(
            "u${++serial}", UUID.randomUUID().toString(), deviceId,
            q["defaultCategories"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: data.defaultHeadlines,
        ).also { users[it.token] = it }
        b.get("androidPushToken")?.takeIf { it.isJsonPrimitive }?.let { user.pushToken = it.asString }
        return Reply(200, mapOf("access_token" to user.token, "user_type" to "anonymous", "isNewUser" to (known == null)))
    }

    private fun userMe(u: User, q: Map<String, String>): Map<String, Any?> {
        val all = linkedMapOf<String, Any?>(
            "hsChannels" to data.sections.map { s -> mapOf("name" to s.name, "hsChannels" to s.channels.mapNotNull(data::channel).map(::channel)) },
            "onboardingCategories" to data.channels.map(::channel),
            "headlineCategories" to u.headlines,
            "location" to (u.location ?: data.location(data.defaultLocation)?.let(::location)),
            "pushSettings" to listOf<String>(),
            "abFlags" to listOf<String>(),
            "profile" to mapOf("user_type" to "anonymous", "userid" to u.id, "picture" to "", "firstName" to "", "lastName" to "", "isPartner" to false),
            "inbox" to data.inbox.map { m -> m.deepCopy().also { it.addProperty("thumbnail", img(it.remove("image")?.asString)) } },
            "badges" to mapOf("inbox" to data.inbox.size),
            "topics" to mapOf("favorites" to u.favTopics.map { topic(it, u) }, "muted" to u.mutedTopics.map { topic(it, u) }),
            "channels" to mapOf("favorites" to u.favSources.map { source(it, u) }, "muted" to u.mutedSources.map { source(it, u) }),
            "createdAt" to u.createdAt,
            "temperatureUnit" to u.temperatureUnit,
            "streamsAuth" to u.streamsAuth.toList(),
        )
        val fields = q["fields"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val out = if (fields.isEmpty()) all else LinkedHashMap(all.filterKeys { it in fields })
        out["onboardingCategories"]?.let { out["onboardCategories"] = it }   // the newer model's name
        val wanted = q["features"]?.split(',')?.map { it.trim() }
        out["features"] = JsonObject().also { f -> data.features.entrySet().filter { wanted == null || it.key in wanted }.forEach { f.add(it.key, it.value) } }
        return out
    }

    /** PUT adds names to the favourites/muted lists of the body (and takes them out of the other list); DELETE removes them. */
    private fun changeTags(u: User, b: JsonObject?, kind: String, add: Boolean): Reply {
        b ?: return Reply(400, mapOf("error" to "a JSON body is needed"))
        for ((list, set, other) in listOf(Triple("favorites", u.favourites(kind), u.muted(kind)), Triple("muted", u.muted(kind), u.favourites(kind)))) {
            for (e in b.get(list)?.takeIf { it.isJsonArray }?.asJsonArray ?: continue) {
                val name = e.obj()?.get(kind)?.asString ?: continue
                if (add) { set += name; other -= name } else set -= name
            }
        }
        return Reply(200)
    }

    private fun updateCredentials(u: User, b: JsonObject?): Reply {
        b ?: return Reply(400, mapOf("error" to "a JSON body is needed"))
        b.get("geo").obj()?.let { geo ->
            @Suppress("UNCHECKED_CAST")
            val m = Gson().fromJson(geo, LinkedHashMap::class.java) as LinkedHashMap<String, Any?>
            (m["timeZone"] ?: m["timezone"])?.let { m["timeZone"] = it; m["timezone"] = it }
            u.location = m
        }
        b.get("temperatureUnit")?.asString?.let { u.temperatureUnit = it }
        (b.get("androidPushToken") ?: b.get("pushToken"))?.asString?.let { u.pushToken = it }
        return Reply(200)
    }

    private fun recordEvent(user: User?, b: JsonObject?) {
        val stream = b?.get("streamUrl")?.asString ?: return
        val set = liked.getOrPut(user?.id ?: return) { linkedSetOf() }
        when (b.get("action")?.asString) {
            "LIKE" -> set += stream
            "UN_LIKE", "DISLIKE" -> set -= stream
        }
    }

    // ---- playlists ----

    private fun visible(v: Data.Video, u: User?) =
        u == null || (v.source !in u.mutedSources && v.topics.none { it in u.mutedTopics })

    private fun store(name: String, list: List<Data.Video>, id: Long = ++serial): Long = id.also { playlists[it] = name to list.map { v -> v.id } }

    private fun playlistByQuery(user: User?, q: Map<String, String>): Reply {
        q["playlistid"]?.let { id ->
            val (name, ids) = id.toLongOrNull()?.let { playlists[it] } ?: return Reply(404, mapOf("error" to "no playlist $id"))
            return Reply(200, playlist(user, name, null, ids.mapNotNull(data::video), id.toLong()))
        }
        val search = q["search"]
        val topic = q["topic"]
        val source = q["source"]
        return when {
            search != null -> {
                val words = search.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
                Reply(200, playlist(user, "search", q["firstVideo"], data.videos.filter { v ->
                    val text = (v.title + " " + v.topics.joinToString(" ") + " " + data.source(v.source)?.title).lowercase()
                    words.isNotEmpty() && words.all { it in text }
                }))
            }
            topic != null -> Reply(200, playlist(user, topic, q["firstVideo"], data.videos.filter { topic in it.topics }))
            source != null -> Reply(200, playlist(user, source, q["firstVideo"], data.videos.filter { it.source == source }))
            q["category"] != null -> Reply(200, playlist(user, q.getValue("category"), q["firstVideo"]))
            else -> Reply(400, mapOf("error" to "category, search, topic, source or playlistid is needed"))
        }
    }

    private fun category(u: User?, name: String): List<Data.Video> = when (name.lowercase()) {
        "my headlines" -> data.videos.filter { v ->
            u == null || v.channels.any { it in u.headlines } || v.source in u.favSources || v.topics.any { it in u.favTopics }
        }
        "liked videos" -> liked[u?.id].orEmpty().mapNotNull(data::video)
        // the search screen's Popular row: the newest videos of all channels
        "search" -> data.videos.sortedByDescending { it.published }
        else -> data.videos.filter { v -> v.channels.any { it.equals(name, ignoreCase = true) } }
    }

    private fun playlist(u: User?, name: String, firstVideo: String?, videos: List<Data.Video> = category(u, name), id: Long? = null): Map<String, Any?> {
        var list = videos.filter { visible(it, u) }
        // an app link (https://<appHost>/watch/<id>) names its video by its path's last part; a scheme link by its id
        val wanted = firstVideo?.let { runCatching { URI(it) }.getOrNull()?.takeIf { link -> link.host == data.appHost }?.path?.substringAfterLast('/') ?: it }
        list.firstOrNull { it.id == wanted }?.let { first -> list = listOf(first) + (list - first) }
        val c = data.channel(name)
        val modal = c?.modal?.takeIf { u != null && u.modalsShown.add(it.get("id").asString) }
        return mapOf(
            "playlistId" to store(name, list, id ?: ++serial),
            "channel" to name,
            // search, topic and source playlists are ephemeral channels: name and short name only
            "channelInfo" to (c?.let(::channel) ?: mapOf("name" to name, "short" to if (name == "search") "Search" else name)),
            "defaultVolume" to 50,
            "position" to 0,
            "streams" to list.map(::stream),
            "tagGroups" to list.flatMap { it.topics }.groupingBy { it }.eachCount()
                .map { (t, n) -> mapOf("tag" to t, "childTags" to listOf<String>(), "numVideos" to n) },
            "banner" to listOfNotNull(c?.banner?.let { withImages(it, "iconUrl", "thumbnail", "buttonIconUrl") }),
            "modalBanner" to modal?.let { m ->
                withImages(m, "icon").also { it.add("buttonsData", it.remove("buttons")); it.addProperty("mainImage", img(it.remove("mainImage")?.asString)) }
            },
            "clientSettings" to mapOf("pollingIntervalSecs" to 10800),
        )
    }

    private fun related(u: User?, streamUrl: String?): List<Data.Video> {
        val v = data.video(streamUrl) ?: return listOf()
        return data.videos.filter { it != v && visible(it, u) && (it.source == v.source || it.topics.any { t -> t in v.topics }) }
    }

    // ---- search and locations ----

    private fun searchTags(u: User?, q: String): Reply {
        val s = q.lowercase().trimStart('#', '@')
        return Reply(200, mapOf(
            "channels" to data.sources.filter { it.name.contains(s) || it.title.lowercase().contains(s) }.map { source(it.name, u) },
            "topics" to data.topics.filter { it.contains(s) }.map { topic(it, u) },
        ))
    }

    private fun suggestions(u: User?, q: String): List<Map<String, Any>> {
        val s = q.trim().lowercase()
        fun result(id: String, title: String, type: String, icon: String?, action: String, follow: String?, fav: Boolean) = mapOf(
            "id" to id, "title" to title, "subtitle" to "", "type" to type, "icon" to icon.orEmpty(), "action" to action,
            "showFavorite" to (follow != null), "isFavorite" to fav,
            "favoriteAction" to follow?.let { url("api/v1/follow?$it") }.orEmpty(),
            "unfavoriteAction" to follow?.let { url("api/v1/unfollow?$it") }.orEmpty(),
        )
        val topics = data.topics.filter { it.contains(s) }.map {
            result(it, "#$it", "topic", null, url("api/v1/playlist?topic=${enc(it)}"), "topic=${enc(it)}", u?.favTopics?.contains(it) == true)
        }
        val sources = data.sources.filter { it.name.contains(s) || it.title.lowercase().contains(s) }.map {
            result(it.name, it.title, "source", img(it.image), url("api/v1/playlist?source=${enc(it.name)}"), "source=${enc(it.name)}", u?.favSources?.contains(it.name) == true)
        }
        if (s.isEmpty()) return listOf(
            mapOf("view" to "tags", "title" to "Trending topics", "results" to topics),
            mapOf("view" to "icons", "title" to "Sources", "results" to sources),
        )
        val places = data.locations.filter { it.city.lowercase().startsWith(s) }.map {
            result(it.city, it.city, "location", null, url("api/v1/playlist?category=local%20news"), null, false)
        }
        val search = result("search:$s", "Search \"$q\"", "search", null, url("api/v1/playlist?search=${enc(q.trim())}"), null, false)
        return listOf(mapOf("view" to "list", "title" to "Results", "results" to listOf(search) + sources + topics + places))
    }

    private fun suggestLocations(prefix: String): List<Map<String, Any?>> {
        val s = prefix.trim().lowercase()
        if (s.isEmpty()) return listOf()
        return data.locations.filter { l -> l.city.lowercase().startsWith(s) || l.zips.any { it.startsWith(s) } }
            .map { mapOf("text" to "${it.city}, ${it.region}", "result" to location(it)) }
    }

    // ---- weather, feedback, cable sign-in ----

    private fun weather(u: User?, text: String): Reply {
        val loc = data.locations.firstOrNull { text.contains(it.city, ignoreCase = true) }
            ?: data.location(u?.location?.get("city") as? String) ?: data.location(data.defaultLocation)
            ?: return Reply(404, mapOf("error" to "no weather for this location"))
        val w = loc.weather
        fun c(f: Int) = ((f - 32) * 5.0 / 9).roundToInt().toString()
        val icon = img("icon")
        val hour = LocalTime.now().hour
        val today = LocalDate.now()
        return Reply(200, mapOf(
            "city" to loc.city,
            "temperatureUnit" to (u?.temperatureUnit ?: "F"),
            "data" to mapOf(
                "current_condition" to listOf(mapOf(
                    "temp_F" to w.tempF.toString(), "temp_C" to c(w.tempF), "humidity" to w.humidity.toString(),
                    "windspeedMiles" to w.windMph.toString(), "windspeedKmph" to (w.windMph * 1.609).roundToInt().toString(),
                    "weatherCode" to w.code, "weatherDesc" to listOf(mapOf("value" to w.desc)), "iconWhite" to icon, "iconYellow" to icon,
                )),
                "hourly" to w.hourly.mapIndexed { i, f ->
                    val h = (hour + i + 1) % 24
                    mapOf("hourOfDay" to "${if (h % 12 == 0) 12 else h % 12} ${if (h < 12) "AM" else "PM"}", "tempF" to f.toString(), "tempC" to c(f),
                        "chanceOfX" to w.rain.getOrElse(i) { 0 }.toString(), "chanceOfXIcon" to icon, "iconWhite" to icon)
                },
                "weather" to w.daily.mapIndexed { i, (hi, lo) ->
                    val d = today.plusDays(i.toLong())
                    mapOf("date" to d.toString(), "shortDay" to d.dayOfWeek.name.take(3).lowercase().replaceFirstChar { it.uppercase() },
                        "maxtempF" to hi.toString(), "maxtempC" to c(hi), "mintempF" to lo.toString(), "mintempC" to c(lo),
                        "iconWhite" to icon, "iconYellow" to icon)
                },
            ),
        ))
    }

    private fun feedback(b: JsonObject?): Reply {
        val t = b?.get("ticket").obj()
        if (t?.get("requester").obj() == null || t?.get("device").obj() == null)
            return Reply(400, mapOf("error" to "ticket with requester and device is needed"))
        val id = "t${++serial}"
        tickets += id
        return Reply(200, mapOf("qr" to url("feedback/qr/$id.png")))
    }

    private fun cableLogin(u: User?, requestor: String?): Reply {
        requestor ?: return Reply(400, mapOf("error" to "requestor is needed"))
        val streams = data.cable.requestors[requestor]
            ?: return Reply(403, mapOf("streamsAuth" to u?.streamsAuth?.toList().orEmpty()))
        if (u != null && u.streamsAuth.containsAll(streams)) return Reply(200, mapOf("streamsAuth" to u.streamsAuth.toList()))
        val alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        val code = Code((1..6).map { alphabet.random() }.joinToString(""), UUID.randomUUID().toString(), requestor, u,
            System.currentTimeMillis() + data.cable.codeSeconds * 1000)
        codes += code
        return Reply(201, mapOf("code" to code.code, "interval" to data.cable.interval, "activationUrl" to url("activate"), "pollingParams" to code.pollingParams))
    }

    private fun cablePoll(pollingParams: String?): Reply {
        val code = codes.firstOrNull { it.pollingParams == pollingParams } ?: return Reply(403, mapOf("streamsAuth" to listOf<String>()))
        if (code.state == "pending" && System.currentTimeMillis() > code.expiresAt) code.state = "expired"
        return when (code.state) {
            "pending" -> Reply(404, mapOf("status" to "pending"))
            "expired" -> Reply(410, mapOf("status" to "expired"))
            else -> {
                val streams = data.cable.requestors[code.requestor].orEmpty()
                code.user?.streamsAuth?.addAll(streams)
                Reply(200, mapOf("streamsAuth" to (code.user?.streamsAuth?.toList() ?: streams)))
            }
        }
    }

    /** The activation page that the sign-in screen names: entering a pending code authorizes it. */
    private fun activate(code: String?): Reply {
        code ?: return Reply(200, "<form><input name=\"code\"><button>Activate</button></form>")
        val c = codes.firstOrNull { it.code.equals(code.trim(), ignoreCase = true) && it.state == "pending" }
            ?: return Reply(404, "Unknown or expired code")
        c.state = "used"
        return Reply(200, "Activated")
    }

    // ---- JSON pieces ----

    private fun url(path: String) = base + path
    private fun img(name: String?) = url("media/${name ?: "gray"}.png")
    private fun enc(s: String) = java.net.URLEncoder.encode(s, "UTF-8").replace("+", "%20")
    private fun count(name: String) { hits[name] = (hits[name] ?: 0) + 1 }

    /** A copy of a data object whose "image" becomes the URL of that image under each of [keys]. */
    private fun withImages(o: JsonObject, vararg keys: String) = o.deepCopy().also { c ->
        val image = c.remove("image")?.asString
        keys.forEach { c.addProperty(it, img(image)) }
    }

    private fun channel(c: Data.Chan) = mapOf(
        "name" to c.name, "title" to c.title, "short" to c.short, "slug" to c.slug, "serverParams" to c.serverParams,
        "shouldCache" to false,
        "icons" to mapOf("tv_on" to img(c.image), "tv_off" to img("gray")),
        "images" to listOf("", "m_").flatMap { m -> listOf("mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi").map { "android_$m$it" to img(c.image) } }.toMap(),
    )

    private fun source(name: String, u: User?): Map<String, Any?> {
        val s = data.source(name)
        return mapOf("name" to name, "tag" to name, "title" to (s?.title ?: name), "thumbnail" to img(s?.image),
            "isFavorited" to (u?.favSources?.contains(name) == true), "isMuted" to (u?.mutedSources?.contains(name) == true))
    }

    private fun topic(tag: String, u: User?) = mapOf("tag" to tag,
        "isFavorited" to (u?.favTopics?.contains(tag) == true), "isMuted" to (u?.mutedTopics?.contains(tag) == true))

    private fun location(l: Data.Loc) = mapOf("city" to l.city, "region" to l.region, "country" to l.country,
        "countryLong" to l.countryLong, "lng_lat" to l.lng_lat, "timeZone" to l.timezone, "timezone" to l.timezone)

    /** Each stream's files carry its id (media/<file>?v=<id>), so its fetches and cache entries tell apart. */
    private fun media(file: String, type: String, id: String): Map<String, Any> {
        val f = mapOf("url" to url("media/$file?v=$id"), "type" to type)
        return mapOf("hd1080" to f, "hd720" to f, "large" to f, "medium" to f, "small" to f)
    }

    /** Tracking URLs of a stream or ad: each is a /track/<id>/<event> URL whose hits the stand-in counts. */
    private fun events(id: String, extraStart: List<String> = listOf()): Map<String, Any> {
        fun t(e: String) = listOf(url("track/$id/$e"))
        return mapOf(
            "start" to t("start") + extraStart, "complete" to t("complete"), "pause" to t("pause"), "resume" to t("resume"),
            "error" to listOf(url("track/$id/error?code=[ERRORCODE]")), "fullscreen" to t("fullscreen"),
            "exitFullscreen" to t("exitFullscreen"), "switched" to t("switched"),
            "heartbeats" to listOf(mapOf("loopTime" to 1, "callbackUrls" to t("heartbeat"))),
        )
    }

    private fun stream(v: Data.Video): Map<String, Any?> {
        val src = data.source(v.source)
        val adRequest = if (v.ads) listOf(url("ads?stream=${v.id}&pl=[PL_ID]&cb=[CACHEBUSTING]")) else listOf()
        return mapOf(
            "streamUrl" to v.id, "slug" to v.id, "site" to "local", "status" to (if (v.live) "live" else null),
            "duration" to v.duration, "defaultVolume" to 50, "category" to v.channels.firstOrNull(), "categories" to v.channels,
            "lang" to "en", "publishedDate" to v.published, "title" to v.title, "author" to src?.title,
            "shareUrl" to url("watch/${v.id}"), "snapshotUrl" to img(v.image), "snapshotHighUrl" to img(v.image),
            "topics" to v.topics.map { mapOf("tag" to it) },
            "channel" to mapOf("name" to v.source, "title" to src?.title, "tag" to v.source, "thumbnail" to img(src?.image),
                "thumbnailHigh" to img(src?.image), "subtitle" to ""),
            // a video with captions carries them (captions.vtt) as the clip's text track, as the player reads them
            "mediaFiles" to media(v.clip, "mp4", v.id) + ("adaptive" to mapOf("url" to url("media/clip.m3u8"), "type" to "m3u8")),
            "cc" to if (v.captions) listOf(mapOf("label" to "English", "lang" to "en", "type" to "vtt", "url" to url("media/captions.vtt"))) else null,
            // no time events for content: an empty list, as the app's own channel refresh reads the list as given
            "events" to events(v.id, adRequest),
            "hideAge" to false, "authRequestor" to v.authRequestor,
        )
    }

    private fun ad(a: Data.AdData): Map<String, Any?> = mapOf(
        "id" to a.id, "duration" to a.duration, "skipTimer" to a.skipTimer, "clickUrl" to url("track/${a.id}/click"),
        "mediaFiles" to media("ad.mp4", "mp4", a.id) + ("adaptive" to mapOf("url" to url("media/ad.mp4"), "type" to "mp4")),
        "events" to events(a.id) + mapOf(
            "ClickTracking" to listOf(url("track/${a.id}/click")),
            "timeEvents" to listOf("firstQuartile" to 0.25, "midpoint" to 0.5, "thirdQuartile" to 0.75).map { (type, f) ->
                mapOf("time" to a.duration * f, "type" to type, "callbackUrls" to listOf(url("track/${a.id}/$type")))
            },
        ),
    )
}
