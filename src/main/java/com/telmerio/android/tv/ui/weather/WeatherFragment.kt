/*
 * Shows a weather panel that fetches a forecast from the API, fills a current-conditions page plus
 * up to five hourly and five daily columns, and slides between those three pages every 12 seconds.
 * One main-looper Handler runs both the refresh runnable and the page-cycle runnable. onStart
 * redraws any cached response and calls refreshIfStale, and onStop removes both callbacks.
 * lastUpdateTime keeps the time the next fetch is due (0 means none yet), so a restart either
 * fetches at once or waits out the remainder. Every fetch result sets the next fetch 90 minutes
 * ahead.
 */
package com.telmerio.android.tv.ui.weather

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.api2.ApiClient
import callback.BaseResultCallback
import com.telmerio.android.common.model.account.Settings
import com.telmerio.android.common.weather.model.WeatherData
import com.telmerio.android.common.weather.model.WeatherHourlyItem
import com.telmerio.android.common.weather.model.WeatherItem
import com.telmerio.android.common.weather.model.WeatherResponse
import com.elvivo.newsnation.R
import databinding.FragmentWeatherBinding
import device.AppContext
import forecast.DailyForecastView
import forecast.HourlyForecastView
import app.device.ImageLoaderManager
import retrofit2.Call
import java.util.Locale

class WeatherFragment : Fragment() {
    companion object{
        /**
         * Same value as View.GONE; used wherever this fragment hides a view.
         */
        const val VIEW_GONE = 8
    }


    private lateinit var binding: FragmentWeatherBinding

    /**
     * Last response that passed isValidResponse; it survives onStop so onStart can redraw without
     * waiting for the network.
     */
    private var weatherResponse: WeatherResponse? = null
    /**
     * Created once in onCreateView; all posts use safe calls, so scheduling before onCreateView
     * does nothing.
     */
    private var handler: Handler? = null

    /**
     * The time at which the next weather update is scheduled.
     */
    private var lastUpdateTime: Long = 0

    /**
     * Name of the page now shown; pageCycleRunnable reads it and animatePageIn sets it, so it must
     * be one of the three strings matched below.
     */
    private var currentPage = "Weather Current"

    private val updateRunnable = Runnable {
        fetchWeather()
    }



    /**
     * Rotates Current to Hourly to Daily and back to Current, then reposts itself every 12 seconds
     * until setContentVisible or onStop removes it. An unmatched currentPage skips the animation
     * but still reposts.
     */
    private val pageCycleRunnable = object : Runnable {
        override fun run() {
            when (currentPage) {
                "Weather Current" -> {
                    animatePageOut("Weather Current")
                    animatePageIn("Weather Hourly")


                }
                "Weather Daily" -> {
                    animatePageOut("Weather Daily")
                    animatePageIn("Weather Current")

                }
                "Weather Hourly" -> {
                    animatePageOut("Weather Hourly")
                    animatePageIn("Weather Daily")

                }
            }
            handler?.postDelayed(this, 12000)
        }
    }

    /**
     * The cast relies on the view already being added to a LinearLayout container, which the
     * add*Item methods do first; assigning layoutParams back makes the new margin take effect.
     */
    private fun setItemMarginStart(view: LinearLayout) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.marginStart = appContext.resources.getDimensionPixelOffset(
            R.dimen.weather_column_item_horizontal_spacing,
        )
        view.layoutParams = layoutParams
    }

    /**
     * Builds one daily column, labels it "Today" or with the upper-cased short day, and shows high
     * and low in the chosen unit. It appends the column to the daily container and returns it so
     * the caller can set its margin.
     */
    private fun addDailyItem(isToday: Boolean, item: WeatherItem, isFahrenheit: Boolean): DailyForecastView {
        val dailyForecastItem = DailyForecastView(appContext)
        dailyForecastItem.setWeatherConditionIcon(item.iconYellow)

        if (isToday) {
            dailyForecastItem.setDayText("Today")
        } else {
            dailyForecastItem.setDayText(item.shortDay.uppercase(Locale.ROOT))
        }

        if (isFahrenheit) {
            dailyForecastItem.setHigherTempText("${item.maxTempF}°")
            dailyForecastItem.setLowerTempText("${item.minTempF}°")
        } else {
            dailyForecastItem.setHigherTempText("${item.maxTempC}°")
            dailyForecastItem.setLowerTempText("${item.minTempC}°")
        }

        binding.weatherDailyContainer.root.addView(dailyForecastItem)
        return dailyForecastItem
    }

    /**
     * Builds one hourly column with hour, icon, chance percentage and temperature in the chosen
     * unit, then appends it to the hourly container.
     */
    private fun addHourlyItem(item: WeatherHourlyItem, isFahrenheit: Boolean): HourlyForecastView {
        val hourlyForecastItem = HourlyForecastView(appContext)
        hourlyForecastItem.setHourText(item.hourOfDay)
        hourlyForecastItem.setWeatherConditionIcon(item.iconWhite)
        hourlyForecastItem.setChanceOfXText("${item.chanceOfX}%")
        hourlyForecastItem.setChanceOfXIcon(item.chanceOfXIcon)


    if (isFahrenheit) {
        hourlyForecastItem.setTempText("${item.tempF}°")

    } else {
        hourlyForecastItem.setTempText("${item.tempC}°")

    }

        binding.weatherHourlyContainer.root.addView(hourlyForecastItem)
        return hourlyForecastItem


    }


    /**
     * Resolved from AppContext on every access rather than from the fragment's own context.
     */
    private val appContext: Context
        get() = AppContext.getAppContext()

    /**
     * Fetches weather information immediately if no update has been scheduled yet
     * or the scheduled update time has already passed.
     * Otherwise, schedules the update for the remaining time.
     */
    private fun refreshIfStale() {
        // lastUpdateTime is a future due time, so now minus it stays negative while waiting.
        // Example: due at 10_000, now 4_000 gives -6_000, so scheduleUpdate(6_000) posts the fetch
        // 6 seconds out.
        if (lastUpdateTime == 0L) {
            // Immediately fetches weather data if no update has been scheduled yet.
            fetchWeather()
        } else {
            val now = System.currentTimeMillis()
            val remained: Long = now - lastUpdateTime
            if (remained >= 0) {
                // Immediately fetches weather data if the scheduled update time has already passed.
                fetchWeather()
            } else {
                // Otherwise, schedules the update for the time still remaining.
                scheduleUpdate(remained * -1)
            }
        }
    }

    /**
     * Any pending fetch is removed first so only one stays queued. The due time is stored so that
     * a later refreshIfStale resumes the same deadline.
     */
    private fun scheduleUpdate(updateDelay: Long) {
        handler?.removeCallbacks(updateRunnable)
        handler?.postDelayed(updateRunnable, updateDelay)

        lastUpdateTime = System.currentTimeMillis() + updateDelay
    }

    /**
     * Always hides the progress bar, then shows either the three pages or the error text, never
     * both.
     */
    private fun setContentVisible(contentVisible: Boolean) {
        binding.weatherProgressbar.visibility = VIEW_GONE
        binding.weatherCurrentContainer.root.visibility = if (contentVisible) View.VISIBLE else VIEW_GONE
        binding.weatherHourlyContainer.root.visibility = if (contentVisible) View.VISIBLE else VIEW_GONE
        binding.weatherDailyContainer.root.visibility = if (contentVisible) View.VISIBLE else VIEW_GONE
        binding.weatherErrorText.visibility = if (!contentVisible) View.VISIBLE else VIEW_GONE

        // Removing before posting keeps repeated calls from stacking several cycle runnables,
        // which would rotate pages faster than every 12 seconds.
        handler?.removeCallbacks(pageCycleRunnable)
        if (contentVisible) {
            handler?.postDelayed(pageCycleRunnable, 12000)
        }

    }

    /**
     * currentPage is set even when the name matches no page. A matched page starts one header
     * width to the right and slides to 0 over 400 ms.
     */
    private fun animatePageIn(weatherState: String) {
        currentPage = weatherState
        val nextPage: LinearLayout? = when (weatherState) {
            "Weather Current" -> binding.weatherCurrentContainer.root
            "Weather Hourly" -> binding.weatherHourlyContainer.root
            "Weather Daily" -> binding.weatherDailyContainer.root
            else -> null
        }

        nextPage?.let {
            it.translationX = appContext.resources.getDimension(R.dimen.lb_browse_headers_width)
            it.animate().translationX(0f).setDuration(400).start()
        }

    }

    /**
     * The local currentPage shadows the field and leaves it unchanged. The page slides one header
     * width left over 400 ms, and only its translation moves, not its visibility.
     */
    private fun animatePageOut(weatherState: String){
        val currentPage: LinearLayout? = when(weatherState) {
            "Weather Current" -> binding.weatherCurrentContainer.root
            "Weather Hourly" -> binding.weatherHourlyContainer.root
            "Weather Daily" -> binding.weatherDailyContainer.root
            else -> null
        }

        currentPage?.let {
            val width = appContext.resources.getDimension(R.dimen.lb_browse_headers_width)
            it.animate().translationX(-width).setDuration(400).start()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWeatherBinding.inflate(inflater, container, false)

        // Reused when the view is recreated, so callbacks posted earlier stay on the same handler.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // With a cached response, setContentVisible starts the page cycle. Without one, the cycle
        // is posted directly while the progress bar or error text is on screen.
        if (weatherResponse != null) {
            renderWeather()
            setContentVisible(true)
        } else {
            handler?.postDelayed(pageCycleRunnable, 12000)
        }
        refreshIfStale()
    }


    override fun onStop() {
        // lastUpdateTime is left as it is, so the next onStart can resume the same refresh
        // deadline.
        handler?.removeCallbacks(updateRunnable)
        handler?.removeCallbacks(pageCycleRunnable)

        super.onStop()
    }

    @SuppressLint("all")
    private fun bindCurrentWeather(weatherResponse: WeatherResponse) {

        // Returns early when data is null. The [0] reads below rely on isValidResponse having
        // required non-empty current and daily lists before the response was stored.
        val weatherData: WeatherData = weatherResponse.data?: return

        // Use Fahrenheit if TV_TEMPERATURE set to True
        val isFahrenheit = Settings.getBoolValue(appContext, "TV_TEMPERATURE", true)
        val currentCondition = weatherData.currentCondition[0]
        val todayCondition = weatherData.weather[0]
        val currentItem = binding.weatherCurrentContainer

        currentItem.cityName.text = weatherResponse.city

        // Set current weather descriptor
        val messageCode: String = currentCondition.weatherDesc[0].weatherDescValue
        currentItem.description.text = messageCode

        //set icon
        ImageLoaderManager.getInstance().load(currentCondition.iconYellow, currentItem.weatherCurrentIcon)

        // TV_TEMPERATURE defaults to true, so Fahrenheit applies when it is unset. Wind speed
        // switches between mph and kph with the unit, while humidity is shown the same either way.
        if (isFahrenheit) {
            // Fahrenheit section:
            currentItem.unit.text = "F"
            currentItem.temperature.text = "${currentCondition.tempF}°"
            currentItem.highTemp.text = "${todayCondition.maxTempF}°"
            currentItem.lowTemp.text = "${todayCondition.minTempF}°"
            currentItem.windSpeed.text = "${currentCondition.windspeedMph}mph"
        } else {
            // Celsius section:
            currentItem.unit.text = "C"
            currentItem.temperature.text = "${currentCondition.tempC}°"
            currentItem.highTemp.text = "${todayCondition.maxTempC}°"
            currentItem.lowTemp.text = "${todayCondition.minTempC}°"
            currentItem.windSpeed.text = "${currentCondition.windspeedKph}kph"

        }
        currentItem.humidity.text = "${currentCondition.humidity}%"

    }




    private fun bindDailyForecast(weatherResponse: WeatherResponse) {
        // The container is cleared first so that re-rendering replaces the columns instead of
        // appending duplicates. Only indices 0 to 4 are shown, so a 7-day list shows 5 days. Index
        // 0 is "Today" and gets no start margin, which puts spacing only between columns.
        val dailyForecast: List<WeatherItem> = weatherResponse.data?.weather ?: return
        val isFahrenheit = Settings.getBoolValue(appContext, "TV_TEMPERATURE", true)

        binding.weatherDailyContainer.root.removeAllViews()

        for (i in dailyForecast.indices) {
            if (i == 5) break

            val isToday = (i == 0)
            val item: WeatherItem = dailyForecast[i]
            val dailyForecastView = addDailyItem(isToday, item, isFahrenheit)
            if (i != 0) setItemMarginStart(dailyForecastView)
        }
    }

    /**
     * Same limits as the daily forecast: the container is cleared, at most five hours are shown,
     * and the first gets no start margin. A null hourly list leaves the old views in place.
     */
    private fun bindHourlyForecast(weatherResponse: WeatherResponse) {
        val hourlyForecast: List<WeatherHourlyItem> = weatherResponse.data?.hourly ?: return
        val isFahrenheit = Settings.getBoolValue(appContext, "TV_TEMPERATURE", true)

        binding.weatherHourlyContainer.root.removeAllViews()

        for (i in hourlyForecast.indices) {
            if (i == 5) break

            val item: WeatherHourlyItem = hourlyForecast[i]
            val hourlyForecastView = addHourlyItem(item, isFahrenheit)
            if (i != 0) setItemMarginStart(hourlyForecastView)
        }
    }





    /**
     * Shows the progress bar until setContentVisible hides it. Both outcomes set the next fetch
     * 5_400_000 ms (90 minutes) ahead.
     */
    private fun fetchWeather() {
        Log.d("WeatherFragment", "updateWeather")
        binding.weatherProgressbar.visibility = View.VISIBLE
        ApiClient.getInstance().getService().getWeather(null).enqueue(object : BaseResultCallback<WeatherResponse>(null) {
            override fun onFailure(call: Call<WeatherResponse>, t: Throwable) {
                super.onFailure(call, t)
                Log.e("WeatherFragment", "Failed to get weather information")
                setContentVisible(false)
                // Try again in 90 minutes
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // When stopped, onStop has already removed the runnables, so only the due time
                    // is stored; the next onStart's refreshIfStale then waits the rest of it.
                    lastUpdateTime = System.currentTimeMillis() + 5400000L
                    return
                }
                scheduleUpdate(5400000L)
            }

            override fun onSuccess(serverResponse: WeatherResponse) {
                super.onSuccess(serverResponse)
                Log.d("WeatherFragment", "Got weather information")
                // When stopped, a valid response is kept without touching any views, and onStart
                // draws it later.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    if (isValidResponse(serverResponse)) weatherResponse = serverResponse
                    lastUpdateTime = System.currentTimeMillis() + 5400000L
                    return
                }

                // An invalid response shows the error text but does not clear the earlier
                // weatherResponse, so a later onStart still renders that older data.
                if (isValidResponse(serverResponse)) {
                    weatherResponse = serverResponse
                    renderWeather()
                    setContentVisible(true)
                } else {
                    setContentVisible(false)
                }
                // Refresh again in 90 minutes
                scheduleUpdate(5400000L)
            }
        })
    }


    /**
     * Binds all three pages from the stored response and does nothing when none is stored.
     */
    fun renderWeather() {
        weatherResponse?.let { response ->
            bindCurrentWeather(response)
            bindHourlyForecast(response)
            bindDailyForecast(response)

        }
    }


    /**
     * Needs non-empty current conditions and at least two daily entries. A one-day list returns
     * false, and the hourly list is not checked.
     */
    fun isValidResponse(response: WeatherResponse?): Boolean {
        val currentConditionResponse = response?.data?.currentCondition
        val dailyForecastResponse = response?.data?.weather

        return if (response == null ||
            currentConditionResponse.isNullOrEmpty() ||
            dailyForecastResponse.isNullOrEmpty() ||
            dailyForecastResponse.size < 2
        ) {
            false
        } else true
    }
}
