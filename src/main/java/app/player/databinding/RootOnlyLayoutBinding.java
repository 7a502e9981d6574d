/*
 * Binds a layout that has only a root LinearLayout: bind checks only that the view is non-null,
 * throwing NullPointerException with the message rootView, and then casts it.
 */
package app.player.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class RootOnlyLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  private RootOnlyLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootOnlyLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RootOnlyLayoutBinding((LinearLayout) rootView);
  }
}
