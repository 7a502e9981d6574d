/*
 * Binds one hourly forecast item, a LinearLayout holding hour and temperature texts, a condition
 * icon, and the chanceOfX icon and text pair. inflate builds the item and hands its root to bind.
 * bind checks the five children in order and returns a complete binding, or throws naming the
 * first missing id.
 */
package app.player.databinding;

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

public final class WeatherHourlyItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chanceOfXIcon;

  @NonNull
  public final TextView chanceOfXText;

  @NonNull
  public final ImageView conditionIcon;

  @NonNull
  public final TextView hourText;

  @NonNull
  public final TextView tempText;

  private WeatherHourlyItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chanceOfXIcon, @NonNull TextView chanceOfXText,
      @NonNull ImageView conditionIcon, @NonNull TextView hourText, @NonNull TextView tempText) {
    this.rootView = rootView;
    this.chanceOfXIcon = chanceOfXIcon;
    this.chanceOfXText = chanceOfXText;
    this.conditionIcon = conditionIcon;
    this.hourText = hourText;
    this.tempText = tempText;
  }

  @NonNull
  public static WeatherHourlyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item's own root for bind; parent only provides
    // layout params here, and addView is called separately when attachToParent is true.
    View root = inflater.inflate(R.layout.weather_item_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherHourlyItemBinding bind(@NonNull View rootView) {
    int id;
    // Example trace: if weather_hourly_condition_icon is absent, both chanceOfX views are found
    // first, then the third lookup returns null and the break leaves id at that icon's id, which
    // the message reports.
    missingId: {
      id = R.id.weather_hourly_chance_of_x_icon;
      ImageView chanceOfXIcon = ViewBindings.findChildViewById(rootView, id);
      if (chanceOfXIcon == null) {
        break missingId;
      }

      id = R.id.weather_hourly_chance_of_x_text;
      TextView chanceOfXText = ViewBindings.findChildViewById(rootView, id);
      if (chanceOfXText == null) {
        break missingId;
      }

      id = R.id.weather_hourly_condition_icon;
      ImageView conditionIcon = ViewBindings.findChildViewById(rootView, id);
      if (conditionIcon == null) {
        break missingId;
      }

      id = R.id.weather_hourly_hour_text;
      TextView hourText = ViewBindings.findChildViewById(rootView, id);
      if (hourText == null) {
        break missingId;
      }

      id = R.id.weather_hourly_temp_text;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      return new WeatherHourlyItemBinding((LinearLayout) rootView, chanceOfXIcon, chanceOfXText,
          conditionIcon, hourText, tempText);
    }
    // Every failed lookup ends here as a NullPointerException carrying the resource name, such as
    // text ending in id/weather_hourly_hour_text, so no binding is ever built with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
