package com.telmerio.android.tv.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import androidx.lifecycle.ViewModelProvider;

import com.elvivo.newsnation.R;
import com.telmerio.android.common.model.ads.Ad;
import com.telmerio.android.common.model.content.Channel;
import com.telmerio.android.common.model.content.Tag;
import com.telmerio.android.common.model.content.video.HSStream;
import com.telmerio.android.common.model.content.video.VideoStream;
import com.telmerio.android.common.model.content.PlaylistType;
import com.telmerio.android.tv.ui.banners.ChannelBannerFragment;
import com.telmerio.android.tv.ui.headers.HSHeadersFragment;
import com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel;
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerFragment;
import com.telmerio.android.tv.ui.mediacontrollers.LifecycleMediaController;
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment;
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity;
import com.telmerio.android.tv.ui.settings.SettingsSetupActivity;
import com.telmerio.android.tv.ui.viewmodels.MainViewModel;
import com.telmerio.android.tv.ui.weather.WeatherFragment;

import java.util.ArrayList;

import javax.inject.Inject;

import app.banner.BannerActionHandler;
import app.debug.HiddenSettingsChecker;
import callback.ResultCallback;
import app.keyboard.ContextListener;
import app.playback2.ChannelState;
import app.playback2.PlaybackState;
import app.menu.MenuWidgetSetup;
import app.settings.ExitDialog;
import app.settings.MainNavigationHost;
import app.settings.VideoQualityFragment;
import device.DeviceInfo;
import hdmi.HdmiStateListener;
import player2.MediaSessionHelper;
import player4.PlayerEventListener;
import player4.PlayerView;
import kotlin.Unit;
import screens.main.MainScreenSkeletonSetUp;

/**
 * The main screen: the player fragment with the top menu widget and the loading skeleton over it.
 * Its view model loads the user and the first channel's playlist from the extras LoadingActivity
 * sets (startContext, firstVideo, exitOnBack, isNormalLaunch, fromOnboarding).
 */
public class MainActivity extends MainBaseActivity {

    // Written by MainActivityFieldSetter, so neither may be private.
    @Inject
    DeviceInfo deviceInfo;

    ContextListener contextListener;

    private MainViewModel viewModel;

    private HSTvVideoPlayerFragment playerFragment;

    private HdmiStateListener hdmiStateListener;
    private MediaSessionHelper mediaSessionHelper;
    private BannerActionHandler bannerActions;

    public MainViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        MenuWidgetViewModel menuWidgetViewModel = new ViewModelProvider(this).get(MenuWidgetViewModel.class);

        FrameLayout root = new FrameLayout(this);
        FrameLayout playerContainer = new FrameLayout(this);
        playerContainer.setId(R.id.main_player_fragment);
        ComposeView menuView = new ComposeView(this);
        menuView.setId(R.id.main_menu_widget);
        ComposeView skeletonView = new ComposeView(this);
        skeletonView.setId(R.id.main_skeleton);
        float dp = getResources().getDisplayMetrics().density;
        root.addView(playerContainer);
        // The menu heads the left column the loading skeleton draws (255dp).
        root.addView(menuView, new FrameLayout.LayoutParams((int) (255 * dp), FrameLayout.LayoutParams.WRAP_CONTENT));
        // The channel list in that column below the menu, which stays the first to take focus, the
        // channel banner along the bottom beside it.
        FrameLayout headersContainer = new FrameLayout(this);
        headersContainer.setId(R.id.main_channel_headers);
        FrameLayout.LayoutParams headersParams = new FrameLayout.LayoutParams((int) (255 * dp), FrameLayout.LayoutParams.MATCH_PARENT);
        headersParams.topMargin = (int) (120 * dp);
        root.addView(headersContainer, headersParams);
        FrameLayout bannerContainer = new FrameLayout(this);
        bannerContainer.setId(R.id.main_channel_banner);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        bannerParams.leftMargin = (int) (255 * dp);
        root.addView(bannerContainer, bannerParams);
        root.addView(skeletonView);
        setContentView(root);

        if (contextListener != null) {
            contextListener.onContextReady(this);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_player_fragment, new HSTvVideoPlayerFragment())
                    .commitNow();
        }
        playerFragment =
                (HSTvVideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.main_player_fragment);

        // A normal launch shows the skeleton (with the welcome message after onboarding), any other
        // start the plain loading layout, as the loading screen did.
        new MainScreenSkeletonSetUp(viewModel.isNormalLaunch(), viewModel.isFromOnboarding()).setUp(skeletonView);

        new MenuWidgetSetup(this, getLifecycle(), menuView, menuWidgetViewModel, new FocusRequester(),
                () -> {
                    startActivity(new Intent(this, SettingsSetupActivity.class));
                    return Unit.INSTANCE;
                },
                () -> {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_player_fragment, new WeatherFragment())
                            .addToBackStack(null)
                            .commit();
                    return Unit.INSTANCE;
                },
                () -> {
                    viewModel.logSearchEvent();
                    startActivity(new Intent(this, SearchSetupActivity.class));
                    return Unit.INSTANCE;
                },
                () -> {
                    playerContainer.requestFocus();
                    return Unit.INSTANCE;
                }).invoke();

        // A search pick selects its results as an ephemeral channel and the search screen closes;
        // back here, the player plays it from its first video.
        FlowLiveDataConversions.asLiveData(ChannelState.Companion.getInstance().getSelectedChannelState()).observe(this, channel -> {
            if (channel != null && channel.getPlaylistType() == PlaylistType.EPHEMERAL && playerFragment.getMediaController() != null) {
                playerFragment.playVideo(channel.getCurrentPlayingVideo(), 0, true, "search", channel);
            }
        });

        // True while the user and the playlist load: until then the skeleton (or the error screen)
        // covers the player.
        viewModel.getModalDialogEventLiveData().observe(this, event -> {
            Boolean loading = event.consume();
            if (loading != null) {
                skeletonView.setVisibility(loading ? View.VISIBLE : View.GONE);
                // loaded: the current channel's playlist plays, with the full-screen content and ad
                // controls
                if (!loading && playerFragment.getMediaController() == null) {
                    playerFragment.setMediaController(new LifecycleMediaController(this), new FsAdsMediaControllerFragment());
                    // its video plays from the start, not where a main screen before it left another one (a deep link's)
                    PlaybackState.Companion.getInstance().setStreamWatchedTimeMs(0);
                    playerFragment.play(viewModel.isAutoPlayOnStart());
                    // with the screen shown, the view model picks the dialog to present (its events
                    // are heard only while the screen is started)
                    viewModel.getDialogToPresent();
                    showChannels();
                    showBanner(ChannelState.Companion.getInstance().getCurrentChannel());
                }
            }
        });
        // A rejected token was cleared by the view model; the loading screen signs the device up
        // again.
        viewModel.getUiEventsLiveData().observe(this, event -> {
            if (event == MainViewModel.UiEvent.UnauthorizedEvent.INSTANCE) {
                openLoadingScreen();
            }
        });
        // The dialogs the view model decides on (server modal, rating) when a playlist loads; a modal
        // button's action other than dismiss opens as a link into the app.
        MainNavigationHost navigationHost = new MainNavigationHost(viewModel, getSupportFragmentManager(),
                (action, source) -> {
                    if (!"dismiss".equals(action)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(getPackageName()));
                    }
                    return Unit.INSTANCE;
                }, this);
        viewModel.getPlayerEventsLiveData().observe(this, navigationHost::handleDialogEvent);
        viewModel.startObservingModalDialogChanges();
        // A banner's action by its URI's host; switchChannel names the channel by its server
        // category. The other actions name no parameter the code reads and are not joined.
        bannerActions = new BannerActionHandler(this, getSupportFragmentManager(),
                () -> { showBanner(null); return Unit.INSTANCE; },
                () -> Unit.INSTANCE,
                (uri, index, play) -> Unit.INSTANCE,
                uri -> Unit.INSTANCE,
                uri -> {
                    Channel channel = ChannelState.Companion.getInstance().getChannelByCategory(uri.getQueryParameter("category"));
                    if (channel != null) switchChannel(channel);
                    return Unit.INSTANCE;
                },
                uri -> Unit.INSTANCE,
                () -> { playAdjacent(true, "banner"); return Unit.INSTANCE; },
                () -> {
                    startActivity(new Intent(this, SearchSetupActivity.class));
                    return Unit.INSTANCE;
                },
                uri -> Unit.INSTANCE);
        // The hidden-settings code is typed on the main screen's D-pad, from its start.
        HiddenSettingsChecker.getInstance();

        // Unplugging the HDMI output pauses the video through the current controls.
        hdmiStateListener = new HdmiStateListener(this, () -> {
            PlayerView controller = playerFragment.getMediaController();
            if (controller != null) controller.pause();
            return Unit.INSTANCE;
        });
        hdmiStateListener.startListening();

        // The media session's transport controls and media keys reach the current controls.
        mediaSessionHelper = new MediaSessionHelper(playerFragment);
        mediaSessionHelper.initialize(this);

        // The playlist goes on: an ended video, next and a disliked video play the channel's next
        // video, prev its previous one.
        playerFragment.setPlayerListener(new PlaylistEnd());
        playerFragment.setMediaActionListener(new PlayerView.MediaActionListener() {
            @Override public void onActionNext() { playAdjacent(true, "next pressed"); }
            @Override public void onActionPrevious() { playAdjacent(false, "prev pressed"); }
            @Override public void onStreamChanged(VideoStream stream) { playAdjacent(true, "dislike"); }
            // the controls' quality button: the chooser restarts this screen's player with its choice
            @Override public void onActionQuality() {
                new VideoQualityFragment().show(getSupportFragmentManager(), VideoQualityFragment.TAG);
            }
            @Override public void onActionFullScreen(boolean fullscreen, boolean captionsDetected) {}
            @Override public void onSeekPosition(long position) {}
            @Override public void onTagSelected(Tag tag) {}
        });
    }

    @Override
    protected void onDestroy() {
        hdmiStateListener.stopListening();
        mediaSessionHelper.release();
        super.onDestroy();
    }

    // Back that nothing else takes (the controls hand it on): after a deep link with exit_on_back
    // the app closes at once, else the exit question (quit closes the app, cancel goes on playing).
    @Override
    public void onBackPressed() {
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else if (viewModel.isExitOnBack()) {
            finish();
        } else {
            new ExitDialog(this, () -> {
                finish();
                return Unit.INSTANCE;
            }).show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            HiddenSettingsChecker.getInstance().onKeyPressed(event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    // A header per channel of user/me; a click loads that channel's playlist, plays it and
    // shows its banner (the playlist's modal goes to the view model through ChannelState).
    private void showChannels() {
        ArrayList<Channel> channels = new ArrayList<>(ChannelState.Companion.getInstance().getUserChannels());
        ArrayObjectAdapter headers = new ArrayObjectAdapter(new RowHeaderPresenter());
        for (int i = 0; i < channels.size(); i++) {
            headers.add(new Row(new HeaderItem(i, channels.get(i).getChannelName())));
        }
        HSHeadersFragment fragment = new HSHeadersFragment();
        fragment.setObjectAdapter(headers);
        fragment.setOnHeaderClickListener((holder, row) -> switchChannel(channels.get((int) row.getId())));
        getSupportFragmentManager().beginTransaction().replace(R.id.main_channel_headers, fragment).commitAllowingStateLoss();
    }

    private void switchChannel(Channel channel) {
        // current before its playlist lands: the playlist's modal is shown only for the current channel, and the
        // dialog rules may judge it before onSuccess runs
        ChannelState channels = ChannelState.Companion.getInstance();
        Channel previous = channels.getCurrentChannel();
        channels.onPlaylistUpdated(channels.indexOfChannel(channel));
        channel.refreshPlaylist(null, new ResultCallback<Channel>() {
            @Override public void onSuccess(Channel loaded) {
                // from its first video, as the first channel's playlist starts
                if (loaded.hasVideos()) {
                    playerFragment.playVideo(loaded.getVideoAtPosition(0), 0, true, Channel.BANNER_ACTION_SWITCH_CHANNEL, loaded);
                }
                showBanner(loaded);
            }
            @Override public void onFailure(Throwable t) {
                // the channel that still plays stays current
                if (previous != null && channels.getCurrentChannel() == channel) {
                    channels.onPlaylistUpdated(channels.indexOfChannel(previous));
                }
                Toast.makeText(MainActivity.this, R.string.error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
            }
        }, "MainActivity", Channel.BANNER_ACTION_SWITCH_CHANNEL);
    }

    // The channel's first banner; dismiss hides it, its action goes to the banner actions.
    private void showBanner(Channel channel) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main_channel_banner);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
        ArrayList<Channel.Banner> banners = channel == null ? null : channel.getBanner();
        if (banners == null || banners.isEmpty()) {
            return;
        }
        ChannelBannerFragment banner = new ChannelBannerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_channel_banner, banner).commitNowAllowingStateLoss();
        banner.setBannerListener(new ChannelBannerFragment.BannerListener() {
            @Override public void onDismiss(Channel.Banner dismissed) { showBanner(null); }
            @Override public void onAction(Channel.Banner acted) {
                if (acted.getActionUri() != null) {
                    bannerActions.handleAction(Uri.parse(acted.getActionUri()), "banner");
                }
            }
        });
        banner.showBanners(banners);
    }

    private void playAdjacent(boolean next, String startContext) {
        Channel channel = ChannelState.Companion.getInstance().getCurrentChannel();
        VideoStream stream = channel == null ? null : next ? channel.getNextVideo() : channel.getPrevVideo();
        if (stream != null) {
            playerFragment.playVideo(stream, 0, true, startContext, channel);
        }
    }

    private class PlaylistEnd implements PlayerEventListener {
        // An ended ad goes on with its pod, then the content it stands before.
        @Override public void onEnded(HSStream stream) {
            if (stream instanceof Ad) playerFragment.reloadVideo(true, false);
            else playAdjacent(true, "autoplay");
        }
        @Override public void onBuffering(HSStream stream) {}
        @Override public void onIdle(HSStream stream) {}
        @Override public void onStarted(HSStream stream) {}
        @Override public void onPreparing(HSStream stream) {}
        @Override public void onPaused(HSStream stream) { mediaSessionHelper.updatePlaybackState(false); }
        @Override public void onPlaying(HSStream stream) { mediaSessionHelper.updatePlaybackState(true); }
        @Override public void onResumed(HSStream stream) { mediaSessionHelper.updatePlaybackState(true); }
        // A stream that fails to play leaves the pre-cache.
        @Override public void onError(HSStream stream, Exception error, int code) { viewModel.onVideoError(stream); }
        @Override public void onProgress(HSStream stream, long position, long bufferedPosition, int bufferPercent) {}
        @Override public void onNullStream(String entryPoint) {}
    }

    // Remote keys the focused views leave (arrows, held OK) go to the player's current controls.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerView controller = playerFragment == null ? null : playerFragment.getMediaController();
        if (controller != null && controller.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
