/*
 * Hosts a WeatherFragment in a bare FragmentActivity while a BackendStub answers the weather
 * request, then polls until the city name is filled. It then checks each current, hourly and daily
 * view against the stub's values and confirms that exactly one weather request was made.
 */
package com.telmerio.android.tv.ui.weather

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.elvivo.newsnation.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStub

/**
 * The weather panel: on start it fetches the weather through ApiClient from the server the app's
 * settings name and shows the stand-in's current, hourly and daily values (Fahrenheit by default).
 * The callback reaches the views on the main looper, as on a device (host/DeviceVm).
 */
@RunWith(RobolectricTestRunner::class)
class WeatherFragmentTest {
    private lateinit var backend: BackendStub

    /**
     * A new stub for each test gives that test its own request log; startForApp's result is cast
     * to reach requests().
     */
    @Before fun start() { backend = BackendStub.startForApp() as BackendStub }
    @After fun stop() = backend.close()

    @Test fun showsTheStandInsWeather() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = WeatherFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val city = root.findViewById<TextView>(R.id.city_name)
        // Each pass sleeps and then idles the main looper so the posted callback can fill the
        // views; after 10 s the loop stops and the empty city fails the first assertion.
        val deadline = System.currentTimeMillis() + 10_000
        while (city.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Springfield", city.text.toString())
        assertEquals("68°", root.findViewById<TextView>(R.id.temperature).text.toString())
        assertEquals("F", root.findViewById<TextView>(R.id.unit).text.toString())
        assertEquals("55%", root.findViewById<TextView>(R.id.humidity).text.toString())
        assertEquals("8mph", root.findViewById<TextView>(R.id.wind_speed).text.toString())
        assertEquals("Partly cloudy", root.findViewById<TextView>(R.id.description).text.toString())
        // Five children means one row was added per hourly entry; the daily container below is
        // checked the same way.
        assertEquals(5, root.findViewById<LinearLayout>(R.id.weather_hourly_container).childCount)
        assertEquals("10%", root.findViewById<TextView>(R.id.weather_hourly_chance_of_x_text).text.toString())
        assertEquals(5, root.findViewById<LinearLayout>(R.id.weather_daily_container).childCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.weather_error_text).visibility)
        // One request shows the fragment fetched only once while it started and showed the data.
        assertEquals(1, backend.requests("v1/weather").size)
    }
}
