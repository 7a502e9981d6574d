/*
 * Binds the current-weather page: bind looks up nine required children under the root
 * LinearLayout, eight text views and one icon, and returns them in one object.
 * FragmentWeatherBinding calls bind on its included container, and both inflate overloads here end
 * in bind too, so every path passes the same checks.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

/**
 * Views of weather_current_page: the current weather of the weather panel.
 */
public final class WeatherCurrentPageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cityName;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView highTemp;

  @NonNull
  public final TextView humidity;

  @NonNull
  public final TextView lowTemp;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final TextView unit;

  @NonNull
  public final ImageView weatherCurrentIcon;

  @NonNull
  public final TextView windSpeed;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private WeatherCurrentPageBinding(@NonNull LinearLayout rootView, @NonNull TextView cityName,
      @NonNull TextView description, @NonNull TextView highTemp, @NonNull TextView humidity,
      @NonNull TextView lowTemp, @NonNull TextView temperature, @NonNull TextView unit,
      @NonNull ImageView weatherCurrentIcon, @NonNull TextView windSpeed) {
    this.rootView = rootView;
    this.cityName = cityName;
    this.description = description;
    this.highTemp = highTemp;
    this.humidity = humidity;
    this.lowTemp = lowTemp;
    this.temperature = temperature;
    this.unit = unit;
    this.weatherCurrentIcon = weatherCurrentIcon;
    this.windSpeed = windSpeed;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherCurrentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeatherCurrentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added only when attachToParent is true; a null parent in that
    // case makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.weather_current_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherCurrentPageBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // Lookups run in alphabetical order of field name; the first missing one breaks out with id
    // holding its id and skips the constructor. Example: with humidity and wind_speed both absent,
    // id is humidity at the break, so only humidity is named.
    missingId: {
      id = R.id.city_name;
      TextView cityName = ViewBindings.findChildViewById(rootView, id);
      if (cityName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.high_temp;
      TextView highTemp = ViewBindings.findChildViewById(rootView, id);
      if (highTemp == null) {
        break missingId;
      }

      id = R.id.humidity;
      TextView humidity = ViewBindings.findChildViewById(rootView, id);
      if (humidity == null) {
        break missingId;
      }

      id = R.id.low_temp;
      TextView lowTemp = ViewBindings.findChildViewById(rootView, id);
      if (lowTemp == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = ViewBindings.findChildViewById(rootView, id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.weather_current_icon;
      ImageView weatherCurrentIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherCurrentIcon == null) {
        break missingId;
      }

      id = R.id.wind_speed;
      TextView windSpeed = ViewBindings.findChildViewById(rootView, id);
      if (windSpeed == null) {
        break missingId;
      }

      // Reaching here means all nine views were found; the root must be a LinearLayout, or this
      // cast throws ClassCastException.
      return new WeatherCurrentPageBinding((LinearLayout) rootView, cityName, description, highTemp,
          humidity, lowTemp, temperature, unit, weatherCurrentIcon, windSpeed);
    }
    // Reached only by a break; getResourceName turns the numeric id into the full resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
