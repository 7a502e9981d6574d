/*
 * Holds the ads_timer views as typed fields: inflate builds the layout and hands it to bind, which
 * looks up both text views by id and throws if one is absent.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

/**
 * Views of ads_timer: the ad label and the time left.
 */
public final class AdsTimerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adsLabelText;

  @NonNull
  public final TextView adsTimeText;

  private AdsTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView adsLabelText,
      @NonNull TextView adsTimeText) {
    this.rootView = rootView;
    this.adsLabelText = adsLabelText;
    this.adsTimeText = adsTimeText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's own layout parameters from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the parent still supplies layout params while the
    // inflated view, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.ads_timer, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsTimerBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    missingId: {
      id = R.id.ads_label_text;
      TextView adsLabelText = ViewBindings.findChildViewById(rootView, id);
      if (adsLabelText == null) {
        break missingId;
      }

      id = R.id.ads_time_text;
      TextView adsTimeText = ViewBindings.findChildViewById(rootView, id);
      if (adsTimeText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException.
      return new AdsTimerBinding((LinearLayout) rootView, adsLabelText, adsTimeText);
    }
    // The message carries the full resource name of the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
