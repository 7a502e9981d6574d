/*
 * Binds the weather fragment layout: bind finds five required children of the root, wraps three of
 * them in nested bindings, and stores everything in one object. Both inflate overloads end in
 * bind, so inflated and existing views pass the same checks. The current page gets the full
 * nine-view check of WeatherCurrentPageBinding, while the daily and hourly pages use
 * SimpleLayoutBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.player.databinding.SimpleLayoutBinding;
import com.elvivo.newsnation.R;

/**
 * Views of fragment_weather: spinner, error text and the three pages (current, hourly, daily).
 */
public final class FragmentWeatherBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Already verified by its own bind, so its nine child views are non-null once this field is set.
   */
  @NonNull
  public final WeatherCurrentPageBinding weatherCurrentContainer;

  @NonNull
  public final SimpleLayoutBinding weatherDailyContainer;

  @NonNull
  public final TextView weatherErrorText;

  @NonNull
  public final SimpleLayoutBinding weatherHourlyContainer;

  @NonNull
  public final ProgressBar weatherProgressbar;

  private FragmentWeatherBinding(@NonNull FrameLayout rootView,
      @NonNull WeatherCurrentPageBinding weatherCurrentContainer,
      @NonNull SimpleLayoutBinding weatherDailyContainer, @NonNull TextView weatherErrorText,
      @NonNull SimpleLayoutBinding weatherHourlyContainer,
      @NonNull ProgressBar weatherProgressbar) {
    this.rootView = rootView;
    this.weatherCurrentContainer = weatherCurrentContainer;
    this.weatherDailyContainer = weatherDailyContainer;
    this.weatherErrorText = weatherErrorText;
    this.weatherHourlyContainer = weatherHourlyContainer;
    this.weatherProgressbar = weatherProgressbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards; attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still naming that view, skipping the
    // constructor; lookup order decides which id is reported. Example: with the daily and hourly
    // containers both absent, id is weather_daily_container at the break.
    missingId: {
      id = R.id.weather_current_container;
      View weatherCurrentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (weatherCurrentContainerView == null) {
        break missingId;
      }
      // Nested lookups run here, before later siblings are checked, and throw on their own with
      // the nested view's id.
      WeatherCurrentPageBinding weatherCurrentContainer =
          WeatherCurrentPageBinding.bind(weatherCurrentContainerView);

      id = R.id.weather_daily_container;
      View weatherDailyContainerView = ViewBindings.findChildViewById(rootView, id);
      if (weatherDailyContainerView == null) {
        break missingId;
      }
      SimpleLayoutBinding weatherDailyContainer =
          SimpleLayoutBinding.bind(weatherDailyContainerView);

      id = R.id.weather_error_text;
      TextView weatherErrorText = ViewBindings.findChildViewById(rootView, id);
      if (weatherErrorText == null) {
        break missingId;
      }

      id = R.id.weather_hourly_container;
      View weatherHourlyContainerView = ViewBindings.findChildViewById(rootView, id);
      if (weatherHourlyContainerView == null) {
        break missingId;
      }
      SimpleLayoutBinding weatherHourlyContainer =
          SimpleLayoutBinding.bind(weatherHourlyContainerView);

      id = R.id.weather_progressbar;
      ProgressBar weatherProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (weatherProgressbar == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentWeatherBinding((FrameLayout) rootView, weatherCurrentContainer,
          weatherDailyContainer, weatherErrorText, weatherHourlyContainer, weatherProgressbar);
    }
    // Reached only by a break; getResourceName gives the full resource name of the missing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
