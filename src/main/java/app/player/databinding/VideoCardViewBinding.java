/*
 * Binds the views of a video card whose layout is inflated straight into a parent view. inflate
 * adds R.layout.hs_video_card_view to parent and then binds against parent itself, so lookups
 * search under the parent. bind checks eleven required children in a fixed order and builds the
 * binding when all are present. The first missing child ends the search with a
 * NullPointerException naming it. The root is kept as a plain View, so no cast is applied to it.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class VideoCardViewBinding {
  /**
   * Holds whatever view was passed to bind; after inflate that is the parent, not a view from the
   * card layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView editorTagText;

  @NonNull
  public final ImageView favoriteStarIcon;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final FrameLayout playingOverlay;

  @NonNull
  public final ImageView streamLockedIcon;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView videoSourceText;

  @NonNull
  public final ImageView watchedIcon;

  private VideoCardViewBinding(@NonNull View rootView, @NonNull TextView editorTagText,
      @NonNull ImageView favoriteStarIcon, @NonNull LinearLayout infoContainer,
      @NonNull FrameLayout playingOverlay, @NonNull ImageView streamLockedIcon,
      @NonNull ImageView thumbnailImage, @NonNull ImageView timeIcon, @NonNull TextView timeText,
      @NonNull TextView titleText, @NonNull TextView videoSourceText,
      @NonNull ImageView watchedIcon) {
    this.rootView = rootView;
    this.editorTagText = editorTagText;
    this.favoriteStarIcon = favoriteStarIcon;
    this.infoContainer = infoContainer;
    this.playingOverlay = playingOverlay;
    this.streamLockedIcon = streamLockedIcon;
    this.thumbnailImage = thumbnailImage;
    this.timeIcon = timeIcon;
    this.timeText = timeText;
    this.titleText = titleText;
    this.videoSourceText = videoSourceText;
    this.watchedIcon = watchedIcon;
  }

  @NonNull
  public static VideoCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it directly; null fails here with the
    // message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, as it does whenever the root
    // argument is not null.
    inflater.inflate(R.layout.hs_video_card_view, parent);
    // Binding the parent works because the card views now sit under it, so bind searches from
    // parent.
    return bind(parent);
  }

  @NonNull
  public static VideoCardViewBinding bind(@NonNull View rootView) {
    // Leaving the block records which required view was not found
    int id;
    missingId: {
      id = R.id.card_view_editor_tag_text;
      // Each cast requires the layout to declare that id with this class or a subclass; otherwise
      // ClassCastException escapes instead of the missing-view error.
      TextView editorTagText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editorTagText == null) {
        break missingId;
      }

      id = R.id.card_view_favorite_star_icon;
      ImageView favoriteStarIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (favoriteStarIcon == null) {
        break missingId;
      }

      id = R.id.card_view_info_container;
      LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.card_view_playing_overlay;
      FrameLayout playingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (playingOverlay == null) {
        break missingId;
      }

      // Field streamLockedIcon maps to id card_view_stream_locked, so match layout edits by id,
      // not by field name.
      id = R.id.card_view_stream_locked;
      ImageView streamLockedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (streamLockedIcon == null) {
        break missingId;
      }

      id = R.id.card_view_thumbnail_image;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.card_view_time_icon;
      ImageView timeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.card_view_time_text;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.card_view_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card_view_video_source_text;
      TextView videoSourceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoSourceText == null) {
        break missingId;
      }

      id = R.id.card_view_watched_icon;
      ImageView watchedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (watchedIcon == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View type is accepted as the root.
      return new VideoCardViewBinding(rootView, editorTagText, favoriteStarIcon, infoContainer,
          playingOverlay, streamLockedIcon, thumbnailImage, timeIcon, timeText, titleText,
          videoSourceText, watchedIcon);
    }
    // Reached only through a break, with id naming the first absent card view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
