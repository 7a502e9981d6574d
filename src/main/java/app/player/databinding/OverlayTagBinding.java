/*
 * Binds an overlay tag item, whose root is a LinearLayoutCompat holding a source image, a state
 * button and the tag text. There is no inflate method, so the caller supplies an already inflated
 * root to bind. bind looks the three children up in order and throws a NullPointerException naming
 * the first missing one.
 */
package app.player.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class OverlayTagBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView overlaySourceImage;

  @NonNull
  public final AppCompatImageButton stateImage;

  @NonNull
  public final TextView tagText;

  private OverlayTagBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView overlaySourceImage, @NonNull AppCompatImageButton stateImage,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.overlaySourceImage = overlaySourceImage;
    this.stateImage = stateImage;
    this.tagText = tagText;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup so the failure path below can name the one that was
      // absent.
      id = R.id.overlay_source_image;
      ImageView overlaySourceImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overlaySourceImage == null) {
        break missingId;
      }

      id = R.id.state_image;
      AppCompatImageButton stateImage = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      // The root cast is reached only after all three children were found, so a wrong root type
      // surfaces as ClassCastException only when the children are all present.
      return new OverlayTagBinding((LinearLayoutCompat) rootView, overlaySourceImage, stateImage,
          tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
