/*
 * Runs the playlist repository against a local backend and checks what it stores and what UI built
 * on that data does. The first test loads one channel's playlist and mounts ChannelBannerFragment
 * in a plain FragmentActivity. It then drives the fragment's thumbnail and dismiss button and
 * waits for both banner events at the server's event endpoint. The second test signs up, loads the
 * same playlist and drives the modal dialog that came with it. ChannelState's shared instance is
 * reset before each test, and the backend is started before and closed after each one.
 */
package com.telmerio.android.tv.ui.banners

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.api.PlaylistService
import app.api2.ServerConfig
import app.data.repository.PlaylistRepository
import app.api2.ApiClient
import app.network2.DateTypeAdapter
import app.network2.HeaderInterceptor
import okhttp3.OkHttpClient
import app.network2.PropertyNameMapper
import app.playback2.ChannelState
import app.playback2.PlaybackState
import com.elvivo.newsnation.R
import com.google.gson.GsonBuilder
import com.telmerio.android.common.model.ads.AdQueue
import com.telmerio.android.common.model.content.Channel
import com.telmerio.android.common.model.content.ChannelSection
import com.telmerio.android.common.model.content.ModelController
import java.util.Date
import kotlinx.coroutines.runBlocking
import mapping.BannerMapper
import mapping.StreamMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendStub

/**
 * Switching channel loads that channel's playlist from the server into it; the channel banner
 * shows the loaded channel's banner, and its action and dismiss buttons reach the listener and post
 * CLICKED_BANNER / DISMISSED_BANNER to the server's event log.
 */
@RunWith(RobolectricTestRunner::class)
class ChannelBannerFragmentTest {
    /**
     * Assigned fresh in start; the assertions read the requests it recorded, looked up by path.
     */
    private lateinit var backend: BackendStub
    private val channels = ChannelState.getInstance()

    @Before fun start() {
        backend = BackendStub.startForApp() as BackendStub
        // The reset, then the seeding with two channels, politics and news, lets the test check
        // that loading news leaves the politics playlist null.
        channels.reset()
        channels.setChannelSections(arrayListOf(ChannelSection().apply {
            hsChannels = ArrayList(listOf("politics", "news").map { Channel(it, it, it, true) })
        }))
    }

    @After fun stop() = backend.close()

    /**
     * Builds the repository by hand over a Retrofit PlaylistService and the shared getInstance()
     * objects, so whatever it loads lands in the same ChannelState the test reads.
     */
    private fun playlists(): PlaylistRepository {
        val servers = ServerConfig(ApplicationProvider.getApplicationContext())
        val gson = GsonBuilder().setFieldNamingStrategy(PropertyNameMapper())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter()).create()
        // Retrofit requires a base URL ending in "/", hence the trailing slash on "api/" appended
        // to the default server's endpoint.
        val retrofit = Retrofit.Builder().client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).build()).baseUrl(servers.getEndpointByName(servers.getDefaultServerUrl()) + "api/")
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
        return PlaylistRepository(retrofit.create(PlaylistService::class.java), channels, ModelController.getInstance(),
            StreamMapper(), BannerMapper(), AdQueue.getInstance(), PlaybackState.getInstance())
    }

    /**
     * Checks done every 50 ms and drains the main looper each round, so callbacks posted to the
     * main thread run. It returns silently after 10 s, leaving the assertions that follow to
     * report any failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test fun switchedChannelsBannerActsAndDismisses() {
        // runBlocking waits for the news playlist load to finish, so the checks below see what was
        // stored.
        runBlocking { playlists().requestLogin("", "", app.model.Channel("news", null)) }
        val news = channels.getChannelByCategory("news")!!
        assertTrue(news.playlist.isNotEmpty())
        // single() also requires exactly one playlist request, carrying category news.
        assertEquals("news", backend.requests("v1/playlist").single().query["category"])
        assertEquals(null, channels.getChannelByCategory("politics")!!.playlist)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ChannelBannerFragment()
        // commitNow attaches the fragment synchronously, so requireView already has its views.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val acted = mutableListOf<String>()
        fragment.setBannerListener(object : ChannelBannerFragment.BannerListener {
            override fun onDismiss(banner: Channel.Banner) { acted += "dismiss " + banner.id }
            override fun onAction(banner: Channel.Banner) { acted += "action " + banner.id }
        })
        fragment.showBanners(news.banner)
        val root = fragment.requireView()
        assertEquals("Welcome", root.findViewById<TextView>(R.id.banner_title).text.toString())
        // The stand-in's banner has a thumbnail and the "display" action (no host): nothing to act on.
        val thumbnail = root.findViewById<android.view.View>(R.id.banner_thumbnail_container)
        assertEquals(android.view.View.VISIBLE, thumbnail.visibility)
        assertFalse(thumbnail.isFocusable)
        thumbnail.performClick()
        assertTrue(acted.isEmpty())

        // Giving the banner a switchChannel action lets the same thumbnail click reach onAction;
        // the dismiss button then reaches onDismiss, and the list keeps that order.
        news.banner[0].actionUri = "tvnews://switchChannel?category=politics"
        fragment.showBanners(news.banner)
        thumbnail.performClick()
        root.findViewById<android.view.View>(R.id.banner_dismiss_button).performClick()
        assertEquals(listOf("action b1", "dismiss b1"), acted)
        // The event posts land asynchronously; waiting for two covers both the click and the
        // dismiss. Matching substrings of the bodies leaves their order and exact format free.
        idleUntil { backend.requests("api/event").size >= 2 }
        val events = backend.requests("api/event").map { it.body }
        assertTrue(events.toString(), events.any { "CLICKED_BANNER" in it && "b1" in it })
        assertTrue(events.toString(), events.any { "DISMISSED_BANNER" in it && "b1" in it })
    }

    /** The server modal that came with the playlist: its button fires its action and posts the event. */
    @Test fun playlistsModalButtonFiresItsActionAndPostsTheEvent() {
        // The server sends a modal once to a known user: sign the device up first.
        val signUp = ApiClient.getInstance().getService().signUp(null, hashMapOf("deviceId" to "modal-device")).execute()
        // The token returned by sign-up is stored on the User singleton, so the playlist request
        // that follows is made for that user.
        com.telmerio.android.common.model.account.User.getInstance().hsToken = signUp.body()!!.hsToken
        runBlocking { playlists().requestLogin("", "", app.model.Channel("news", null)) }
        // The modal arrives with the playlist and is kept on ChannelState.
        val modal = channels.getModalDialog()!!.modalDialog
        assertEquals("Hello", modal.title)
        val fired = mutableListOf<Pair<String, String>>()
        // The second argument receives each fired action together with its source; here it records
        // the pair.
        val viewModel = modaldialog.ModalDialogViewModel(modal, { action, source -> fired += action to source })

        // The modal has exactly one button. Its action must come back as "dismiss" from source
        // "Modal", and one event naming modal_button and m1 must be posted.
        viewModel.onAction(modal.buttonsData.single().action)
        assertEquals(listOf("dismiss" to "Modal"), fired)
        idleUntil { backend.requests("api/event").isNotEmpty() }
        val event = backend.requests("api/event").single().body
        assertTrue(event, "DISMISSED_MODAL" in event && "modal_button" in event && "m1" in event)
    }
}
