/*
 * Ads are parsed with Gson and PropertyNameMapper, as the ad server sends them. Rendition choice
 * depends on the static HSStream.VideoQuality setting. The @After step puts that setting back to
 * HD720 so later tests start from the default. The tracking test checks the event lookup by server
 * name and the conversion of seconds to milliseconds.
 */
package com.telmerio.android.common.model.content.video

import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
import com.telmerio.android.common.model.ads.Ad
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** What every playable stream shares, read from an ad as the ad server sends it: rendition choice and tracking events. */
class HSStreamTest {
    private val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create()

    private fun ad(json: String) = gson.fromJson(json, Ad::class.java)

    @After fun resetQuality() = HSStream.VideoQuality.setQuality(HSStream.VideoQuality.HD720)

    @Test fun picksTheChosenQualityOrTheNearestOne() {
        val ad = ad("""{"duration":15,"mediaFiles":{"adaptive":{"url":"a.m3u8","type":"m3u8"},
            "hd720":{"url":"720.mp4","type":"mp4"},"small":{"url":"240.mp4","type":"mp4"},"hlsAudio":{"url":"audio.m3u8"}}}""")
        assertEquals("720.mp4", ad.defaultVideoSource?.url)
        // a missing quality falls to the nearest lower one, then to the nearest higher one
        assertEquals("720.mp4", ad.getVideoSourceForQuality("hd1080")?.url)
        // There is no large, and the nearest lower rendition present is small.
        assertEquals("240.mp4", ad.getVideoSourceForQuality("large")?.url)
        HSStream.VideoQuality.setQuality("adaptive")
        assertEquals("m3u8", ad.defaultVideoSource?.type)
        // With the audio flag true, the hlsAudio entry is returned instead of hd720.
        assertEquals("audio.m3u8", ad.mediaFiles!!.getVideoSource("hd720", true)?.url)

        // Only adaptive exists and nothing lies below small, so adaptive is reached as the nearest
        // higher rendition.
        assertEquals("a.m3u8", ad("""{"mediaFiles":{"adaptive":{"url":"a.m3u8"}}}""").getVideoSourceForQuality("small")?.url)
        assertNull(ad("""{"mediaFiles":{}}""").defaultVideoSource)
    }

    @Test fun keepsTheTrackingEventsByTheirServerNames() {
        val events = ad("""{"events":{"start":["u/start"],"ClickTracking":["u/click"],
            "timeEvents":[{"time":5.5,"callbackUrls":["u/5s"]}],"heartbeats":[{"loopTime":10,"callbackUrls":["u/hb"]}]}}""").events!!
        assertEquals(listOf("u/start"), events.getEventUrls("start"))
        assertEquals(listOf("u/click"), events.getEventUrls("ClickTracking"))
        // An event name that is absent gives null, not an empty list.
        assertNull(events.getEventUrls("pause"))
        // A time of 5.5 seconds becomes 5500 ms.
        assertEquals(5_500L, events.timeEvents!![0].timeMs)
        assertEquals(listOf("u/5s"), events.timeEvents!![0].callbackUrls)
        assertEquals(10_000L, events.heartbeats!![0].loopTimeMs)
    }
}
