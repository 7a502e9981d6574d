package com.telmerio.android.tv.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;

import com.elvivo.newsnation.R;
import com.telmerio.android.common.model.content.PlaylistType;
import com.telmerio.android.tv.ui.main.widgets.menu.MenuWidgetViewModel;
import com.telmerio.android.tv.ui.mediacontrollers.FsAdsMediaControllerFragment;
import com.telmerio.android.tv.ui.mediacontrollers.LifecycleMediaController;
import com.telmerio.android.tv.ui.player.HSTvVideoPlayerFragment;
import com.telmerio.android.tv.ui.search.main.SearchSetupActivity;
import com.telmerio.android.tv.ui.settings.SettingsSetupActivity;
import com.telmerio.android.tv.ui.viewmodels.MainViewModel;
import com.telmerio.android.tv.ui.weather.WeatherFragment;

import javax.inject.Inject;

import app.keyboard.ContextListener;
import app.playback2.ChannelState;
import app.menu.MenuWidgetSetup;
import device.DeviceInfo;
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
        root.addView(playerContainer);
        root.addView(menuView);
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
        HSTvVideoPlayerFragment playerFragment =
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
                    playerFragment.play(viewModel.isAutoPlayOnStart());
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
        viewModel.startObservingModalDialogChanges();
    }
}
