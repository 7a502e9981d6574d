package hc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;
import androidx.media3.ui.SubtitleView;

/**
 * Views of video, the layout of the player fragment.
 */
public final class VideoBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adsVideoAspectRatioContainer;

  @NonNull
  public final ProgressBar bufferWheel;

  @NonNull
  public final FrameLayout mediaControllerContainer;

  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final VideoInfoLayoutBinding videoInfoLayout;

  @NonNull
  public final ComposeView videoPager;

  private VideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adsVideoAspectRatioContainer, @NonNull ProgressBar bufferWheel,
      @NonNull FrameLayout mediaControllerContainer, @NonNull SubtitleView subtitleView,
      @NonNull VideoInfoLayoutBinding videoInfoLayout, @NonNull ComposeView videoPager) {
    this.rootView = rootView;
    this.adsVideoAspectRatioContainer = adsVideoAspectRatioContainer;
    this.bufferWheel = bufferWheel;
    this.mediaControllerContainer = mediaControllerContainer;
    this.subtitleView = subtitleView;
    this.videoInfoLayout = videoInfoLayout;
    this.videoPager = videoPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    missingId: {
      id = R.id.ads_video_aspect_ratio_container;
      FrameLayout adsVideoAspectRatioContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsVideoAspectRatioContainer == null) {
        break missingId;
      }

      id = R.id.buffer_wheel;
      ProgressBar bufferWheel = ViewBindings.findChildViewById(rootView, id);
      if (bufferWheel == null) {
        break missingId;
      }

      id = R.id.media_controller_container;
      FrameLayout mediaControllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerContainer == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      SubtitleView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.video_info_layout;
      View videoInfoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoLayoutView == null) {
        break missingId;
      }
      VideoInfoLayoutBinding videoInfoLayout = VideoInfoLayoutBinding.bind(videoInfoLayoutView);

      id = R.id.video_pager;
      ComposeView videoPager = ViewBindings.findChildViewById(rootView, id);
      if (videoPager == null) {
        break missingId;
      }

      return new VideoBinding((FrameLayout) rootView, adsVideoAspectRatioContainer, bufferWheel,
          mediaControllerContainer, subtitleView, videoInfoLayout, videoPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
