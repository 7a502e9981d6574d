/*
 * Checks StreamTrackingManager against BackendStub. Events parsed from JSON give the manager its
 * start URLs, time events and heartbeats. onTrack("start") sends the start beacon and the ad
 * request, whose ads reach the consumer and AdQueue. onProgress fires time events by position, and
 * onReset starts heartbeats on the main looper. The heartbeat checks then step Robolectric's
 * looper clock, and onStop ends them.
 */
package ads.tracking

import android.os.Looper
import app.network2.PropertyNameMapper
import com.google.gson.GsonBuilder
import com.telmerio.android.common.model.account.User
import com.telmerio.android.common.model.ads.Ad
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.video.HSStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A stream's "start" URLs ask the ad server for a pod, which lands in the AdQueue in the server's order; an ad's
 * quartiles fire once when the progress reaches them and its heartbeats once per loop, at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StreamTrackingManagerTest {
    /**
     * Restarted for each test, so hit counts and recorded requests start at zero.
     */
    private lateinit var backend: BackendStub
    /**
     * Parses events with the app's field naming, so the JSON keys match what the manager is given
     * in use.
     */
    private val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper()).create()
    /**
     * Fills the [PL_ID] macro with "pl7", which the ad request must carry as its pl query value.
     */
    private val params = StreamTrackingManager.ParamsProvider { hashMapOf("[PL_ID]" to "pl7") }

    @Before fun setUp() {
        backend = BackendStub.startForApp() as BackendStub
        // AdQueue is a process-wide singleton, so it is emptied both before and after a test;
        // otherwise ads left over from another test would shift the positions checked below.
        AdQueue.getInstance().clearQueue()
        // the id the device registered with, which the [D_ID] macro sends
        User.getInstance().storeDeviceIdToPrefs("device-1")
    }

    @After fun tearDown() {
        AdQueue.getInstance().clearQueue()
        backend.close()
    }

    /**
     * Beacons are sent off the test thread. This polls up to 100 times at 20 ms, about 2 s, and
     * then asserts the exact count, so an extra hit fails the test too.
     */
    private fun awaitHits(name: String, count: Int) {
        var waited = 0
        while (backend.trackingHits(name) < count && waited++ < 100) Thread.sleep(20)
        assertEquals(name, count, backend.trackingHits(name))
    }

    private fun events(json: String) = gson.fromJson(json, HSStream.Events::class.java)

    @Test fun startRequestsTheAdPodWhichQueuesInOrder() {
        val got = CountDownLatch(1)
        var received: List<Ad>? = null
        val manager = StreamTrackingManager(params).setAdsConsumer { received = it; got.countDown() }
        // Two start URLs: a plain tracking beacon and the ad request, whose [PL_ID] and
        // [CACHEBUSTING] macros are filled before sending.
        manager.onEvent(events("""{"start":["${backend.baseUrl}track/v1/start",
            "${backend.baseUrl}ads?stream=v1&pl=[PL_ID]&cb=[CACHEBUSTING]"]}"""))

        manager.onTrack("start", null)

        // Waits up to 5 s for the consumer, since the ad response arrives asynchronously.
        assert(got.await(5, TimeUnit.SECONDS))
        awaitHits("v1/start", 1)
        assertEquals(1, backend.trackingHits("ads"))
        assertEquals("pl7", backend.requests("ads").single().query["pl"])
        val queue = AdQueue.getInstance()
        assertEquals(listOf("ad1", "ad2"), received!!.map { it.id })
        assertEquals("ad1", queue.getAd()?.id)
        // The position counts the ads taken so far: 1 after the first, 2 after the second, and
        // then the queue is empty.
        assertEquals(1, queue.getCurrentAdPosition())
        assertEquals("ad2", queue.getAd()?.id)
        assertEquals(2, queue.getCurrentAdPosition())
        assertNull(queue.getAd())
    }

    @Test fun quartilesFireOnceAtTheirTimeAndHeartbeatsOncePerLoop() {
        val manager = StreamTrackingManager(params)
        val base = backend.baseUrl
        manager.onEvent(events("""{"timeEvents":[{"time":0.5,"callbackUrls":["${base}track/ad1/firstQuartile"]},
            {"time":1.0,"callbackUrls":["${base}track/ad1/midpoint"]},{"time":1.5,"callbackUrls":["${base}track/ad1/thirdQuartile"]}],
            "heartbeats":[{"loopTime":1,"callbackUrls":["${base}track/ad1/heartbeat"]}]}"""))

        // Progress is in milliseconds and event times in seconds: 499 ms is still before the 0.5 s
        // quartile.
        manager.onProgress(499)
        manager.onProgress(500)
        manager.onProgress(900)
        // 1600 ms passes both 1.0 s and 1.5 s in one step, so midpoint and third quartile both
        // fire here.
        manager.onProgress(1600)
        awaitHits("ad1/firstQuartile", 1)
        awaitHits("ad1/midpoint", 1)
        awaitHits("ad1/thirdQuartile", 1)

        // a second reset (the ad restarting) replaces the beacons instead of adding to them
        manager.onReset()
        manager.onReset()
        val looper = shadowOf(Looper.getMainLooper())
        // 999 ms is just short of the 1 s loop; the sleep gives any wrongly sent heartbeat time to
        // land before asserting none.
        looper.idleFor(Duration.ofMillis(999))
        Thread.sleep(200)
        assertEquals(0, backend.trackingHits("ad1/heartbeat"))
        // The last millisecond reaches 1000 ms, so exactly one heartbeat goes out.
        looper.idleFor(Duration.ofMillis(1))
        awaitHits("ad1/heartbeat", 1)
        looper.idleFor(Duration.ofMillis(1000))
        awaitHits("ad1/heartbeat", 2)
        manager.onStop()
        // After onStop, three more looper seconds send no heartbeat, and the first quartile is
        // still counted once.
        looper.idleFor(Duration.ofMillis(3000))
        Thread.sleep(200)
        assertEquals(2, backend.trackingHits("ad1/heartbeat"))
        assertEquals(1, backend.trackingHits("ad1/firstQuartile"))
    }

    /** A stream whose event lists are null after one with events (a video after its ad) fires none of the old ones. */
    @Test fun aStreamWithoutEventsAfterOneWithThemFiresNone() {
        val manager = StreamTrackingManager(params)
        val base = backend.baseUrl
        manager.onEvent(events("""{"timeEvents":[{"time":0.5,"callbackUrls":["${base}track/ad1/firstQuartile"]}],
            "heartbeats":[{"loopTime":1,"callbackUrls":["${base}track/ad1/heartbeat"]}]}"""))
        // The null lists replace the earlier ones rather than leaving them in place.
        manager.onEvent(events("""{"timeEvents":null,"heartbeats":null}"""))

        manager.onProgress(600)
        manager.onReset()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        Thread.sleep(200)
        assertEquals(0, backend.trackingHits("ad1/firstQuartile") + backend.trackingHits("ad1/heartbeat"))
    }
}
