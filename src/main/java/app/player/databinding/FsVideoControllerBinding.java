/*
 * Binds the full-screen video controller layout, including its buttons, preview cards, title
 * overlay, tag list and two scrubber bars, to typed fields. inflate builds
 * R.layout.media_controller_fs_video and passes its root to bind. bind walks the required ids in a
 * fixed order inside a labelled block. The live and vod scrubber views are handed to their own
 * binding classes, whose bind runs at that point in the walk and can throw on its own. When every
 * lookup succeeds the constructor receives all twenty-three bound members plus the root; the first
 * absent id is reported by resource name in a NullPointerException.
 */
package app.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerio.android.tv.ui.mediacontrollers.VideoTitleOverlay;
import com.telmerio.android.tv.ui.mediacontrollers.cards.NextVideoCard;
import com.telmerio.android.tv.ui.mediacontrollers.cards.PreviousVideoCard;
import com.elvivo.newsnation.R;

import androidx.viewbinding.ViewBindings;

public final class FsVideoControllerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClosedCaptions;

  @NonNull
  public final AppCompatImageButton btnFastForward;

  @NonNull
  public final ImageButton btnNextVideo;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevVideo;

  @NonNull
  public final AppCompatImageButton btnQuality;

  @NonNull
  public final AppCompatImageButton btnRewind;

  @NonNull
  public final AppCompatImageButton btnThumbsDown;

  @NonNull
  public final AppCompatImageButton btnThumbsUp;

  @NonNull
  public final Button btnVideoIdle;

  @NonNull
  public final NextVideoCard fsCardNextVideo;

  @NonNull
  public final PreviousVideoCard fsCardPrevVideo;

  @NonNull
  public final TextView fsVideoOptionText;

  @NonNull
  public final FrameLayout fsVideoScrubberControlsContainer;

  @NonNull
  public final View fsVideoShadowOverlay;

  @NonNull
  public final VideoTitleOverlay fsVideoTitleOverlay;

  @NonNull
  public final LinearLayout leftButtonsContainer;

  /**
   * Holds a nested binding, not a view; its root is the live_scrubber_controls view, reached
   * through getRoot.
   */
  @NonNull
  public final LiveScrubberControlsBinding liveScrubberControls;

  @NonNull
  public final LinearLayout playbackButtonsContainer;

  @NonNull
  public final LinearLayout rightButtonsContainer;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  /**
   * Bound as a plain View with no cast, like the shadow overlay.
   */
  @NonNull
  public final View topSpaceScrubberControls;

  /**
   * Nested binding whose fields give direct access to the seek bar and the two time texts inside
   * the vod_scrubber_controls view.
   */
  @NonNull
  public final VodScrubberControlsBinding vodScrubberControls;

  private FsVideoControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageButton btnClosedCaptions,
      @NonNull AppCompatImageButton btnFastForward, @NonNull ImageButton btnNextVideo,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrevVideo,
      @NonNull AppCompatImageButton btnQuality, @NonNull AppCompatImageButton btnRewind,
      @NonNull AppCompatImageButton btnThumbsDown, @NonNull AppCompatImageButton btnThumbsUp,
      @NonNull Button btnVideoIdle, @NonNull NextVideoCard fsCardNextVideo,
      @NonNull PreviousVideoCard fsCardPrevVideo, @NonNull TextView fsVideoOptionText,
      @NonNull FrameLayout fsVideoScrubberControlsContainer, @NonNull View fsVideoShadowOverlay,
      @NonNull VideoTitleOverlay fsVideoTitleOverlay, @NonNull LinearLayout leftButtonsContainer,
      @NonNull LiveScrubberControlsBinding liveScrubberControls,
      @NonNull LinearLayout playbackButtonsContainer, @NonNull LinearLayout rightButtonsContainer,
      @NonNull RecyclerView tagsRecyclerView, @NonNull View topSpaceScrubberControls,
      @NonNull VodScrubberControlsBinding vodScrubberControls) {
    this.rootView = rootView;
    this.btnClosedCaptions = btnClosedCaptions;
    this.btnFastForward = btnFastForward;
    this.btnNextVideo = btnNextVideo;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevVideo = btnPrevVideo;
    this.btnQuality = btnQuality;
    this.btnRewind = btnRewind;
    this.btnThumbsDown = btnThumbsDown;
    this.btnThumbsUp = btnThumbsUp;
    this.btnVideoIdle = btnVideoIdle;
    this.fsCardNextVideo = fsCardNextVideo;
    this.fsCardPrevVideo = fsCardPrevVideo;
    this.fsVideoOptionText = fsVideoOptionText;
    this.fsVideoScrubberControlsContainer = fsVideoScrubberControlsContainer;
    this.fsVideoShadowOverlay = fsVideoShadowOverlay;
    this.fsVideoTitleOverlay = fsVideoTitleOverlay;
    this.leftButtonsContainer = leftButtonsContainer;
    this.liveScrubberControls = liveScrubberControls;
    this.playbackButtonsContainer = playbackButtonsContainer;
    this.rightButtonsContainer = rightButtonsContainer;
    this.tagsRecyclerView = tagsRecyclerView;
    this.topSpaceScrubberControls = topSpaceScrubberControls;
    this.vodScrubberControls = vodScrubberControls;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FsVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params even when attachToParent is false, since the view is inflated
    // against it without being attached.
    View root = inflater.inflate(R.layout.media_controller_fs_video, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, so with attachToParent false the caller decides
      // where and when it joins the hierarchy.
      parent.addView(root);
    }
    // Binding runs after any addView, so when attachToParent is true a failed lookup throws with
    // the view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FsVideoControllerBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path can read the last id tried.
    int id;
    // Every break lands after this block with id naming the absent view; the return inside is the
    // only way to skip the throw.
    missingId: {
      id = R.id.btn_closed_captions;
      // The AppCompatImageButton casts need the layout to declare these ids with that class or a
      // subclass; a plain ImageButton there would fail the cast with ClassCastException.
      AppCompatImageButton btnClosedCaptions = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClosedCaptions == null) {
        break missingId;
      }

      id = R.id.btn_fast_forward;
      AppCompatImageButton btnFastForward = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnFastForward == null) {
        break missingId;
      }

      id = R.id.btn_next_video;
      ImageButton btnNextVideo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnNextVideo == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_prev_video;
      ImageButton btnPrevVideo = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnPrevVideo == null) {
        break missingId;
      }

      id = R.id.btn_quality;
      AppCompatImageButton btnQuality = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = R.id.btn_rewind;
      AppCompatImageButton btnRewind = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btn_thumbs_down;
      AppCompatImageButton btnThumbsDown = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnThumbsDown == null) {
        break missingId;
      }

      id = R.id.btn_thumbs_up;
      AppCompatImageButton btnThumbsUp = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnThumbsUp == null) {
        break missingId;
      }

      id = R.id.btn_video_idle;
      Button btnVideoIdle = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnVideoIdle == null) {
        break missingId;
      }

      id = R.id.fs_card_next_video;
      // NextVideoCard and PreviousVideoCard are app view classes; these casts require the layout
      // to declare exactly those types or subclasses.
      NextVideoCard fsCardNextVideo = (NextVideoCard) ViewBindings.findChildViewById(rootView, id);
      if (fsCardNextVideo == null) {
        break missingId;
      }

      id = R.id.fs_card_prev_video;
      PreviousVideoCard fsCardPrevVideo = (PreviousVideoCard) ViewBindings.findChildViewById(rootView, id);
      if (fsCardPrevVideo == null) {
        break missingId;
      }

      id = R.id.fs_video_option_text;
      TextView fsVideoOptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fsVideoOptionText == null) {
        break missingId;
      }

      id = R.id.fs_video_scrubber_controls_container;
      FrameLayout fsVideoScrubberControlsContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fsVideoScrubberControlsContainer == null) {
        break missingId;
      }

      id = R.id.fs_video_shadow_overlay;
      View fsVideoShadowOverlay = ViewBindings.findChildViewById(rootView, id);
      if (fsVideoShadowOverlay == null) {
        break missingId;
      }

      id = R.id.fs_video_title_overlay;
      VideoTitleOverlay fsVideoTitleOverlay = (VideoTitleOverlay) ViewBindings.findChildViewById(rootView, id);
      if (fsVideoTitleOverlay == null) {
        break missingId;
      }

      id = R.id.left_buttons_container;
      LinearLayout leftButtonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftButtonsContainer == null) {
        break missingId;
      }

      id = R.id.live_scrubber_controls;
      // Only presence is checked here; the nested bind below casts this view to
      // LinearLayoutCompat.
      View liveScrubberControls = ViewBindings.findChildViewById(rootView, id);
      if (liveScrubberControls == null) {
        break missingId;
      }
      // The nested binding is built immediately, so a wrong root type here throws
      // ClassCastException before the remaining ids are looked up.
      LiveScrubberControlsBinding binding_liveScrubberControls = LiveScrubberControlsBinding.bind(liveScrubberControls);

      id = R.id.playback_buttons_container;
      LinearLayout playbackButtonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (playbackButtonsContainer == null) {
        break missingId;
      }

      id = R.id.right_buttons_container;
      LinearLayout rightButtonsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_space_scrubber_controls;
      View topSpaceScrubberControls = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceScrubberControls == null) {
        break missingId;
      }

      id = R.id.vod_scrubber_controls;
      // If this view is present but lacks seek_bar, tv_elapsed_time or tv_video_duration, the
      // nested bind throws with that inner id rather than any id from this layout.
      View vodScrubberControls = ViewBindings.findChildViewById(rootView, id);
      if (vodScrubberControls == null) {
        break missingId;
      }
      // This runs after every other lookup, so the inner lookups happen only once the outer layout
      // is known to be complete.
      VodScrubberControlsBinding binding_vodScrubberControls = VodScrubberControlsBinding.bind(vodScrubberControls);

      // Argument order must follow the constructor; many neighbouring parameters share a type, so
      // a swap would still compile and bind the wrong view to a field.
      return new FsVideoControllerBinding((RelativeLayout) rootView, btnClosedCaptions,
          btnFastForward, btnNextVideo, btnPlayPause, btnPrevVideo, btnQuality, btnRewind,
          btnThumbsDown, btnThumbsUp, btnVideoIdle, fsCardNextVideo, fsCardPrevVideo,
          fsVideoOptionText, fsVideoScrubberControlsContainer, fsVideoShadowOverlay,
          fsVideoTitleOverlay, leftButtonsContainer, binding_liveScrubberControls,
          playbackButtonsContainer, rightButtonsContainer, tagsRecyclerView,
          topSpaceScrubberControls, binding_vodScrubberControls);
    }
    // Reached only through a break; id then holds the first outer id that was absent, in the order
    // walked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
