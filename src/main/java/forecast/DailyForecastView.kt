package forecast

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.device.ImageLoaderManager
import app.player.databinding.WeatherDailyItemBinding

/**
 * One day of the weather panel's daily page (weather_item_daily): day, condition icon, high and
 * low temperature.
 */
class DailyForecastView(context: Context) : LinearLayout(context) {

    private val binding = WeatherDailyItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun setWeatherConditionIcon(url: String?) {
        ImageLoaderManager.getInstance().load(url, binding.icon)
    }

    fun setDayText(text: String) {
        binding.dayText.text = text
    }

    fun setHigherTempText(text: String) {
        binding.hiText.text = text
    }

    fun setLowerTempText(text: String) {
        binding.loText.text = text
    }
}
