package hc;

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
 * Views of video_info_layout: the player's debug information.
 */
public final class VideoInfoLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adMediaTimeText;

  @NonNull
  public final TextView playbackIdText;

  @NonNull
  public final TextView rebufferCountText;

  @NonNull
  public final TextView retryCountText;

  @NonNull
  public final TextView startupTimeText;

  @NonNull
  public final TextView stateText;

  private VideoInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView adMediaTimeText,
      @NonNull TextView playbackIdText, @NonNull TextView rebufferCountText,
      @NonNull TextView retryCountText, @NonNull TextView startupTimeText,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.adMediaTimeText = adMediaTimeText;
    this.playbackIdText = playbackIdText;
    this.rebufferCountText = rebufferCountText;
    this.retryCountText = retryCountText;
    this.startupTimeText = startupTimeText;
    this.stateText = stateText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoInfoLayoutBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    missingId: {
      id = R.id.ad_media_time_text;
      TextView adMediaTimeText = ViewBindings.findChildViewById(rootView, id);
      if (adMediaTimeText == null) {
        break missingId;
      }

      id = R.id.playback_id_text;
      TextView playbackIdText = ViewBindings.findChildViewById(rootView, id);
      if (playbackIdText == null) {
        break missingId;
      }

      id = R.id.rebuffer_count_text;
      TextView rebufferCountText = ViewBindings.findChildViewById(rootView, id);
      if (rebufferCountText == null) {
        break missingId;
      }

      id = R.id.retry_count_text;
      TextView retryCountText = ViewBindings.findChildViewById(rootView, id);
      if (retryCountText == null) {
        break missingId;
      }

      id = R.id.startup_time_text;
      TextView startupTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startupTimeText == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }

      return new VideoInfoLayoutBinding((LinearLayout) rootView, adMediaTimeText, playbackIdText,
          rebufferCountText, retryCountText, startupTimeText, stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
