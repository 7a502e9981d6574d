/*
 * Wraps the mini media controller layout in one object whose public fields are typed, non-null
 * views. inflate builds the layout from its resource and passes the root to bind. bind looks up
 * each required child by id and binds the nested tags row through TagsContainerBinding. It returns
 * a fully populated instance, or throws naming the first id it could not find.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.telmerio.android.tv.ui.mediacontrollers.VideoTitleOverlay;
import com.elvivo.newsnation.R;

public final class MediaControllerMiniBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final VideoTitleOverlay miniVideoTitleOverlay;

  @NonNull
  public final ImageButton pipButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TagsContainerBinding tagsBinding;

  private MediaControllerMiniBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton fullscreenButton, @NonNull RelativeLayout container,
      @NonNull VideoTitleOverlay miniVideoTitleOverlay, @NonNull ImageButton pipButton,
      @NonNull ImageButton playPauseButton, @NonNull TagsContainerBinding tagsBinding) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.container = container;
    this.miniVideoTitleOverlay = miniVideoTitleOverlay;
    this.pipButton = pipButton;
    this.playPauseButton = playPauseButton;
    this.tagsBinding = tagsBinding;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControllerMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind needs; parent still supplies layout params, and the view is added by hand below
    // only when asked.
    View root = inflater.inflate(R.layout.media_controller_mini_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaControllerMiniBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below with id still holding the
    // absent resource; lookups run in order, so the first missing view is reported, e.g. a layout
    // lacking pip_button fails with text ending in id/pip_button.
    missingId: {
      id = R.id.fullscreen_button;
      ImageButton fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      // The root itself serves as container; this cast throws ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.mini_video_title_overlay;
      VideoTitleOverlay miniVideoTitleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (miniVideoTitleOverlay == null) {
        break missingId;
      }

      id = R.id.pip_button;
      ImageButton pipButton = ViewBindings.findChildViewById(rootView, id);
      if (pipButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.tags_container;
      View tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }
      // A tag button missing inside the tags view makes this call throw with that button's id
      // instead.
      TagsContainerBinding tagsBinding = TagsContainerBinding.bind(tagsContainer);

      return new MediaControllerMiniBinding((RelativeLayout) rootView, fullscreenButton,
          container, miniVideoTitleOverlay, pipButton, playPauseButton, tagsBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
