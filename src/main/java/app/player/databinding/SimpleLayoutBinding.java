/*
 * Holds only the root LinearLayout of its layout; bind rejects a null view with a
 * NullPointerException and a non-LinearLayout view with a ClassCastException from the cast.
 */
package app.player.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class SimpleLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private SimpleLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleLayoutBinding((LinearLayout) rootView);
  }
}
