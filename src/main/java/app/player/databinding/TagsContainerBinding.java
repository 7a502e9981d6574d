/*
 * Wraps a LinearLayout row holding three TagButton views and gives typed access to each.
 * MediaControllerMiniBinding also calls bind for its nested row. bind works on an already inflated
 * view, looks up the three buttons in order and throws naming the first absent one.
 */
package app.player.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.telmerio.android.tv.widget.TagButton;
import com.elvivo.newsnation.R;

public final class TagsContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TagButton tagButton1;

  @NonNull
  public final TagButton tagButton2;

  @NonNull
  public final TagButton tagButton3;

  private TagsContainerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TagButton tagButton1, @NonNull TagButton tagButton2, @NonNull TagButton tagButton3) {
    this.rootView = rootView;
    this.container = container;
    this.tagButton1 = tagButton1;
    this.tagButton2 = tagButton2;
    this.tagButton3 = tagButton3;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even when all three buttons exist.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tag_button_1;
      TagButton tagButton1 = ViewBindings.findChildViewById(rootView, id);
      if (tagButton1 == null) {
        break missingId;
      }

      id = R.id.tag_button_2;
      TagButton tagButton2 = ViewBindings.findChildViewById(rootView, id);
      if (tagButton2 == null) {
        break missingId;
      }

      id = R.id.tag_button_3;
      TagButton tagButton3 = ViewBindings.findChildViewById(rootView, id);
      if (tagButton3 == null) {
        break missingId;
      }

      return new TagsContainerBinding((LinearLayout) rootView, container, tagButton1, tagButton2,
          tagButton3);
    }
    // Reached only through a break; id is the lookup that returned null, turned into a readable
    // name such as one ending in id/tag_button_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
