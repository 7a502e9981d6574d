/*
 * Gives typed access to the eight child views of the video title overlay, which sits under a
 * RelativeLayout root. inflate builds the layout and passes its root to bind. bind looks up every
 * child by id in a fixed order and returns a populated instance, or throws on the first one not
 * found.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.elvivo.newsnation.R;

public final class VideoTitleOverlayBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final TextView overlayEditorTagText;

  @NonNull
  public final ImageView overlaySourceImage;

  @NonNull
  public final TextView overlayTitle;

  /**
   * Fetched by its own id like the other views, so it must be present in the layout even though
   * the views around it are bound individually.
   */
  @NonNull
  public final LinearLayout sourceTimeContainer;

  @NonNull
  public final TextView sourceTitle;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeText;

  private VideoTitleOverlayBinding(@NonNull RelativeLayout rootView, @NonNull TextView liveBadge,
      @NonNull TextView overlayEditorTagText, @NonNull ImageView overlaySourceImage,
      @NonNull TextView overlayTitle, @NonNull LinearLayout sourceTimeContainer,
      @NonNull TextView sourceTitle, @NonNull ImageView timeIcon, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.liveBadge = liveBadge;
    this.overlayEditorTagText = overlayEditorTagText;
    this.overlaySourceImage = overlaySourceImage;
    this.overlayTitle = overlayTitle;
    this.sourceTimeContainer = sourceTimeContainer;
    this.sourceTitle = sourceTitle;
    this.timeIcon = timeIcon;
    this.timeText = timeText;
  }

  @NonNull
  public static VideoTitleOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the overlay's root, not parent, so bind sees the right
    // view; parent only supplies layout params until addView attaches the view when requested.
    View root = inflater.inflate(R.layout.video_title_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTitleOverlayBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: with live_badge present and overlay_title absent, id is
    // overlay_title when the break fires, so the message names that view and the remaining four
    // are never searched.
    missingId: {
      id = R.id.live_badge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.overlay_editor_tag_text;
      TextView overlayEditorTagText = ViewBindings.findChildViewById(rootView, id);
      if (overlayEditorTagText == null) {
        break missingId;
      }

      id = R.id.overlay_source_image;
      ImageView overlaySourceImage = ViewBindings.findChildViewById(rootView, id);
      if (overlaySourceImage == null) {
        break missingId;
      }

      id = R.id.overlay_title;
      TextView overlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (overlayTitle == null) {
        break missingId;
      }

      id = R.id.source_time_container;
      LinearLayout sourceTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sourceTimeContainer == null) {
        break missingId;
      }

      id = R.id.source_title;
      TextView sourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourceTitle == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast to RelativeLayout happens here,
      // last, so a wrong root type shows up only after every child was found.
      return new VideoTitleOverlayBinding((RelativeLayout) rootView, liveBadge,
          overlayEditorTagText, overlaySourceImage, overlayTitle, sourceTimeContainer, sourceTitle,
          timeIcon, timeText);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
