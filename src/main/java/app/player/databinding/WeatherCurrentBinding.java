/*
 * Binds the current weather panel, a LinearLayout root with nine required children: eight text
 * views for city, condition, high, low, scale, value, humidity and wind, plus one icon. bind takes
 * a view that is already built and looks up each child in order. It throws naming the first id it
 * fails to find.
 */
package app.player.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

public final class WeatherCurrentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView conditionText;

  @NonNull
  public final TextView temperatureHigherText;

  @NonNull
  public final TextView temperatureLowerText;

  @NonNull
  public final TextView temperatureScaleText;

  @NonNull
  public final TextView temperatureValueText;

  /**
   * Two field names drop part of their ids: humidityText and icon come from
   * weather_current_humidity_text and weather_current_icon, so search by id, not by field name,
   * when tracing them in the layout.
   */
  @NonNull
  public final TextView humidityText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView windText;

  private WeatherCurrentBinding(@NonNull LinearLayout rootView, @NonNull TextView cityText,
      @NonNull TextView conditionText, @NonNull TextView temperatureHigherText,
      @NonNull TextView temperatureLowerText, @NonNull TextView temperatureScaleText,
      @NonNull TextView temperatureValueText, @NonNull TextView humidityText,
      @NonNull ImageView icon, @NonNull TextView windText) {
    this.rootView = rootView;
    this.cityText = cityText;
    this.conditionText = conditionText;
    this.temperatureHigherText = temperatureHigherText;
    this.temperatureLowerText = temperatureLowerText;
    this.temperatureScaleText = temperatureScaleText;
    this.temperatureValueText = temperatureValueText;
    this.humidityText = humidityText;
    this.icon = icon;
    this.windText = windText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherCurrentBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out with id set to that view; for instance, if
    // temperature_scale_text is absent, bind has already found the first four views and stops
    // there, never searching the value, humidity, icon or wind views.
    missingId: {
      id = R.id.city_text;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.condition_text;
      TextView conditionText = ViewBindings.findChildViewById(rootView, id);
      if (conditionText == null) {
        break missingId;
      }

      id = R.id.temperature_higher_text;
      TextView temperatureHigherText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureHigherText == null) {
        break missingId;
      }

      id = R.id.temperature_lower_text;
      TextView temperatureLowerText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureLowerText == null) {
        break missingId;
      }

      id = R.id.temperature_scale_text;
      TextView temperatureScaleText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureScaleText == null) {
        break missingId;
      }

      id = R.id.temperature_value_text;
      TextView temperatureValueText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureValueText == null) {
        break missingId;
      }

      id = R.id.weather_current_humidity_text;
      TextView humidityText = ViewBindings.findChildViewById(rootView, id);
      if (humidityText == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast to ImageView on assignment, so a view of
      // another type under this id fails with ClassCastException rather than a null check.
      id = R.id.weather_current_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.wind_text;
      TextView windText = ViewBindings.findChildViewById(rootView, id);
      if (windText == null) {
        break missingId;
      }

      // Only reached with all nine views non-null; the root is cast to LinearLayout here, so a
      // wrong root type fails only after every child lookup has succeeded.
      return new WeatherCurrentBinding((LinearLayout) rootView, cityText, conditionText,
          temperatureHigherText, temperatureLowerText, temperatureScaleText, temperatureValueText,
          humidityText, icon, windText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
