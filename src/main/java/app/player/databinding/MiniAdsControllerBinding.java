/*
 * Binds the mini ads controller layout, whose root FrameLayout also serves as the public ads
 * container field. inflate builds R.layout.media_controller_mini_ads, optionally adds it to
 * parent, and passes its root to bind. bind casts the root, then looks up the five children in
 * order and fails on the first absent one with a NullPointerException naming its resource.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmerio.android.tv.ui.mediacontrollers.AdsTimer;
import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class MiniAdsControllerBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, since bind passes the root for both constructor
   * arguments.
   */
  @NonNull
  public final FrameLayout miniAdsContainer;

  @NonNull
  public final ImageButton fullscreenButton;

  @NonNull
  public final RelativeLayout miniAdsControlsContainer;

  @NonNull
  public final RelativeLayout miniAdsFadeContainer;

  @NonNull
  public final ImageButton miniAdsPlayPauseButton;

  @NonNull
  public final AdsTimer miniAdsTimer;

  private MiniAdsControllerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout miniAdsContainer, @NonNull ImageButton fullscreenButton,
      @NonNull RelativeLayout miniAdsControlsContainer, @NonNull RelativeLayout miniAdsFadeContainer,
      @NonNull ImageButton miniAdsPlayPauseButton, @NonNull AdsTimer miniAdsTimer) {
    this.rootView = rootView;
    this.miniAdsContainer = miniAdsContainer;
    this.fullscreenButton = fullscreenButton;
    this.miniAdsControlsContainer = miniAdsControlsContainer;
    this.miniAdsFadeContainer = miniAdsFadeContainer;
    this.miniAdsPlayPauseButton = miniAdsPlayPauseButton;
    this.miniAdsTimer = miniAdsTimer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniAdsControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params; adding the view is left to the
    // flag below.
    View root = inflater.inflate(R.layout.media_controller_mini_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniAdsControllerBinding bind(@NonNull View rootView) {
    int id;
    // The root cast comes before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even if every child is present.
    missingId: {
      // The root view itself serves as the mini ads container
      FrameLayout view = (FrameLayout) rootView;
      // The container needs no lookup because it is the root, so the first id searched is the
      // fullscreen button.
      id = R.id.fullscreen_button;
      ImageButton fullscreenButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.mini_ads_controls_container;
      RelativeLayout miniAdsControlsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniAdsControlsContainer == null) {
        break missingId;
      }

      id = R.id.mini_ads_fade_container;
      RelativeLayout miniAdsFadeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (miniAdsFadeContainer == null) {
        break missingId;
      }

      id = R.id.mini_ads_play_pause_button;
      ImageButton miniAdsPlayPauseButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (miniAdsPlayPauseButton == null) {
        break missingId;
      }

      id = R.id.mini_ads_timer;
      AdsTimer miniAdsTimer = (AdsTimer) ViewBindings.findChildViewById(rootView, id);
      if (miniAdsTimer == null) {
        break missingId;
      }

      // rootView and view are the same reference, filling both the private root and the public
      // miniAdsContainer field.
      return new MiniAdsControllerBinding((FrameLayout) rootView, view, fullscreenButton,
          miniAdsControlsContainer, miniAdsFadeContainer, miniAdsPlayPauseButton, miniAdsTimer);
    }
    // id holds whichever of the five child ids was missing; the container itself can never be
    // reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
