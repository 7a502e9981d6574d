/*
 * Binds the seek bar and two time labels inside a vod scrubber view that another binding has
 * already found. There is no inflate method. bind looks the three children up in order, throws a
 * NullPointerException naming the first absent one, and casts the root to LinearLayoutCompat only
 * once all three are present.
 */
package app.player.databinding;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class VodScrubberControlsBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView elapsedTimeText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView videoDurationText;

  /**
   * Parameter order differs from field order, with seekBar first; both time labels are TextView,
   * so swapping them at a call site would still compile.
   */
  private VodScrubberControlsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SeekBar seekBar, @NonNull TextView elapsedTimeText,
      @NonNull TextView videoDurationText) {
    this.rootView = rootView;
    this.elapsedTimeText = elapsedTimeText;
    this.seekBar = seekBar;
    this.videoDurationText = videoDurationText;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static VodScrubberControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.seek_bar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_elapsed_time;
      TextView elapsedTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (elapsedTimeText == null) {
        break missingId;
      }

      id = R.id.tv_video_duration;
      TextView videoDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (videoDurationText == null) {
        break missingId;
      }

      return new VodScrubberControlsBinding((LinearLayoutCompat) rootView, seekBar,
          elapsedTimeText, videoDurationText);
    }
    // id names the inner view, so an error raised from a nested bind points inside this scrubber
    // rather than at the outer layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
