/*
 * Binds the views of the full-screen ads controller layout to typed fields, so callers reach them
 * without repeated id lookups. inflate builds R.layout.media_controller_fs_ads and hands its root
 * to bind; bind can also be called on a root that already exists. bind looks up eleven required
 * children in a fixed order inside one labelled block and builds the binding only when all are
 * found. The first absent child ends the walk and is reported by resource name in a
 * NullPointerException.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmerio.android.tv.ui.mediacontrollers.AdsTimer;
import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class FsAdsControllerBinding {
  /**
   * Root of the bound layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adsElapsedTimeText;

  @NonNull
  public final LinearLayout adsPlaybackButtonContainer;

  @NonNull
  public final RelativeLayout adsScrubberControlsContainer;

  @NonNull
  public final SeekBar adsSeekBar;

  @NonNull
  public final View adsShadowOverlay;

  @NonNull
  public final AdsTimer adsTimer;

  @NonNull
  public final Button btnIdle;

  @NonNull
  public final ImageButton btnPlayPause;

  /**
   * The skip control is bound as a TextView, so only TextView methods are available through this
   * field.
   */
  @NonNull
  public final TextView btnSkipAd;

  @NonNull
  public final TextView fsAdsDurationText;

  @NonNull
  public final TextView fsAdsTimeSeparator;

  private FsAdsControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView adsElapsedTimeText, @NonNull LinearLayout adsPlaybackButtonContainer,
      @NonNull RelativeLayout adsScrubberControlsContainer, @NonNull SeekBar adsSeekBar,
      @NonNull View adsShadowOverlay, @NonNull AdsTimer adsTimer, @NonNull Button btnIdle,
      @NonNull ImageButton btnPlayPause, @NonNull TextView btnSkipAd,
      @NonNull TextView fsAdsDurationText, @NonNull TextView fsAdsTimeSeparator) {
    this.rootView = rootView;
    this.adsElapsedTimeText = adsElapsedTimeText;
    this.adsPlaybackButtonContainer = adsPlaybackButtonContainer;
    this.adsScrubberControlsContainer = adsScrubberControlsContainer;
    this.adsSeekBar = adsSeekBar;
    this.adsShadowOverlay = adsShadowOverlay;
    this.adsTimer = adsTimer;
    this.btnIdle = btnIdle;
    this.btnPlayPause = btnPlayPause;
    this.btnSkipAd = btnSkipAd;
    this.fsAdsDurationText = fsAdsDurationText;
    this.fsAdsTimeSeparator = fsAdsTimeSeparator;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FsAdsControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent without adding the view, so attaching is left to the attachToParent flag below.
    View root = inflater.inflate(R.layout.media_controller_fs_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The fresh root goes through the same lookups as any other root, so a layout lacking one of
    // the ids fails here too.
    return bind(root);
  }

  @NonNull
  public static FsAdsControllerBinding bind(@NonNull View rootView) {
    // id is declared outside the block so the failure path after it can still read which lookup
    // came up empty.
    int id;
    // Each break leaves the block with id set to the view that was not found; reaching the return
    // inside the block skips the throw.
    missingId: {
      id = R.id.ads_elapsed_time_text;
      // A view found under this id but of another class makes the cast throw ClassCastException
      // instead of the missing-view error.
      TextView adsElapsedTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adsElapsedTimeText == null) {
        break missingId;
      }

      id = R.id.ads_playback_button_container;
      LinearLayout adsPlaybackButtonContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsPlaybackButtonContainer == null) {
        break missingId;
      }

      id = R.id.ads_scrubber_controls_container;
      RelativeLayout adsScrubberControlsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsScrubberControlsContainer == null) {
        break missingId;
      }

      id = R.id.ads_seek_bar;
      SeekBar adsSeekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (adsSeekBar == null) {
        break missingId;
      }

      id = R.id.ads_shadow_overlay;
      // The shadow overlay is kept as a plain View, so no cast applies to it.
      View adsShadowOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adsShadowOverlay == null) {
        break missingId;
      }

      id = R.id.ads_timer;
      AdsTimer adsTimer = (AdsTimer) ViewBindings.findChildViewById(rootView, id);
      if (adsTimer == null) {
        break missingId;
      }

      id = R.id.btn_idle;
      Button btnIdle = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnIdle == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_skip_ad;
      TextView btnSkipAd = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnSkipAd == null) {
        break missingId;
      }

      id = R.id.fs_ads_duration_text;
      TextView fsAdsDurationText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fsAdsDurationText == null) {
        break missingId;
      }

      id = R.id.fs_ads_time_separator;
      TextView fsAdsTimeSeparator = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fsAdsTimeSeparator == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; this cast requires the layout root to be a
      // RelativeLayout.
      return new FsAdsControllerBinding((RelativeLayout) rootView, adsElapsedTimeText,
          adsPlaybackButtonContainer, adsScrubberControlsContainer, adsSeekBar, adsShadowOverlay,
          adsTimer, btnIdle, btnPlayPause, btnSkipAd, fsAdsDurationText, fsAdsTimeSeparator);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view; for example, it names the elapsed-time text if that was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
