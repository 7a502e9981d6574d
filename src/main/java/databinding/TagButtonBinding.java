/*
 * Binds the tag button layout: bind finds the favorite star icon and the tag text under the root
 * and returns them with the root LinearLayout. Both inflate overloads finish in bind, so inflated
 * buttons pass the same checks.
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
 * Views of tag_button: the favorite star and the tag text.
 */
public final class TagButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView favoriteStarIcon;

  @NonNull
  public final TextView tagText;

  private TagButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView favoriteStarIcon,
      @NonNull TextView tagText) {
    this.rootView = rootView;
    this.favoriteStarIcon = favoriteStarIcon;
    this.tagText = tagText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added here when requested; attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.tag_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagButtonBinding bind(@NonNull View rootView) {
    // The id of the latest lookup, so the exception names the first missing view.
    int id;
    // A missing view breaks out with id naming it and skips the constructor; the star is checked
    // first, so it is the one reported when both are missing.
    missingId: {
      id = R.id.favorite_star_icon;
      ImageView favoriteStarIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStarIcon == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new TagButtonBinding((LinearLayout) rootView, favoriteStarIcon, tagText);
    }
    // Reached only by a break; getResourceName turns the id into the full resource name quoted in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
