/*
 * Binds one daily forecast row, a LinearLayout with a day label, high and low texts and an icon.
 * inflate creates the row from its layout, optionally adds it to parent, and passes it to bind.
 * bind finds the four children in order and either returns a ready binding or throws naming the
 * first absent id.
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

public final class WeatherDailyItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView hiText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView loText;

  private WeatherDailyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView dayText,
      @NonNull TextView hiText, @NonNull ImageView icon, @NonNull TextView loText) {
    this.rootView = rootView;
    this.dayText = dayText;
    this.hiText = hiText;
    this.icon = icon;
    this.loText = loText;
  }

  @NonNull
  public static WeatherDailyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the row itself, which bind needs; parent still
    // supplies layout params even when the row is never added.
    View root = inflater.inflate(R.layout.weather_item_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeatherDailyItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order day, hi, icon, lo; a row lacking both hi and lo reports only the hi
    // id, because the break fires at the first null.
    missingId: {
      id = R.id.weather_daily_day_text;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.weather_daily_hi_text;
      TextView hiText = ViewBindings.findChildViewById(rootView, id);
      if (hiText == null) {
        break missingId;
      }

      id = R.id.weather_daily_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.weather_daily_lo_text;
      TextView loText = ViewBindings.findChildViewById(rootView, id);
      if (loText == null) {
        break missingId;
      }

      return new WeatherDailyItemBinding((LinearLayout) rootView, dayText, hiText, icon, loText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
