package forecast

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.device.ImageLoaderManager
import app.player.databinding.WeatherHourlyItemBinding

/**
 * One hour of the weather panel's hourly page (weather_item_hourly): hour, condition icon, chance
 * of rain or snow with its icon, temperature.
 */
class HourlyForecastView(context: Context) : LinearLayout(context) {

    private val binding = WeatherHourlyItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setHourText(text: String?) {
        binding.hourText.text = text
    }

    fun setWeatherConditionIcon(url: String?) {
        ImageLoaderManager.getInstance().load(url, binding.conditionIcon)
    }

    fun setChanceOfXText(text: String) {
        binding.chanceOfXText.text = text
    }

    fun setChanceOfXIcon(url: String?) {
        ImageLoaderManager.getInstance().load(url, binding.chanceOfXIcon)
    }

    fun setTempText(text: String) {
        binding.tempText.text = text
    }
}
