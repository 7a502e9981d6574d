/*
 * Parses server-style JSON into a StreamDTO with Gson, using PropertyNameMapper as the field
 * naming strategy, maps it through StreamMapper and checks the VideoStream the player would open.
 * Video quality is global state that the test changes, so it is reset to HD720 after each test.
 */
package mapping

import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
import com.telmerio.android.common.model.content.video.HSStream
import com.telmerio.android.data.dto.playlist.StreamDTO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A playlist stream as the server sends it, mapped to the VideoStream the player opens. */
class StreamMapperTest {
    private val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create()

    private fun stream(json: String) = StreamMapper().toVideoStream(gson.fromJson(json, StreamDTO::class.java))

    @After fun resetQuality() = HSStream.VideoQuality.setQuality(HSStream.VideoQuality.HD720)

    @Test fun mapsAStreamToWhatThePlayerOpens() {
        val live = stream("""{"streamUrl":"s1","status":"live","duration":90.5,"hideAge":true,"mediaFiles":{
            "hd720":{"url":"720.mp4","type":"mp4"},"small":{"url":"240.mp4","type":"mp4"}},
            "events":{"start":["u/start"],"ClickTracking":["u/click"]}}""")
        assertEquals(HSStream.LIVE, live.streamType)
        // A duration of 90.5 s becomes 90_000 ms, so the half second is dropped.
        assertEquals(90_000L, live.durationMs)
        assertTrue(live.isHideAge)
        assertEquals("720.mp4", live.defaultVideoSource?.url)
        // The same mapped stream now returns the small file, so the source is picked from the
        // global quality when it is read, not when the stream is mapped.
        HSStream.VideoQuality.setQuality("medium")
        assertEquals("240.mp4", live.defaultVideoSource?.url)
        assertEquals(listOf("u/start"), live.events.getEventUrls("start"))
        assertEquals(listOf("u/click"), live.events.getEventUrls("ClickTracking"))
        assertTrue(live.events.getEventUrls("pause")!!.isEmpty())

        // A "published" status maps to VOD, and missing fields come out as an empty title, no time
        // events and hideAge false.
        val vod = stream("""{"streamUrl":"s2","status":"published"}""")
        assertEquals(HSStream.VOD, vod.streamType)
        assertEquals("", vod.playableTitle)
        assertTrue(vod.events.timeEvents!!.isEmpty())
        assertFalse(vod.isHideAge)
    }
}
