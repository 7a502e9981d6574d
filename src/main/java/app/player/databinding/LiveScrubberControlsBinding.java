/*
 * Wraps the root of a live scrubber view that has no bound children. bind rejects null with a
 * NullPointerException and casts the view to LinearLayoutCompat, which throws ClassCastException
 * for any other type.
 */
package app.player.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class LiveScrubberControlsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private LiveScrubberControlsBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveScrubberControlsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LiveScrubberControlsBinding((LinearLayoutCompat) rootView);
  }
}
