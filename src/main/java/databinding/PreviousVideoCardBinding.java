/*
 * Binds the previous-video card layout, which uses the same thumbnail and title ids as the
 * next-video card; bind checks both under the root LinearLayout and returns them together. Both
 * inflate overloads create the card and then run it through bind.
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
 * Views of previous_video_card: thumbnail and title.
 */
public final class PreviousVideoCardBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewVideoThumbnail;

  @NonNull
  public final TextView videoTitle;

  private PreviousVideoCardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewVideoThumbnail, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.imageViewVideoThumbnail = imageViewVideoThumbnail;
    this.videoTitle = videoTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added here only when attachToParent is true; a null parent in that
    // case makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.previous_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousVideoCardBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // Failed lookups break out with id naming the missing view and skip the constructor; because
    // the thumbnail is looked up first, it is the one reported when both are missing.
    missingId: {
      id = R.id.image_view_video_thumbnail;
      ImageView imageViewVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PreviousVideoCardBinding((LinearLayout) rootView, imageViewVideoThumbnail,
          videoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
