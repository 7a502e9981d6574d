package com.telmerio.android.common.model.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api2.ApiClient;
import app.playback2.ChannelState;
import app.playback2.OnboardingChannelsRepo;
import callback.BaseResultCallback;
import callback.ResultCallback;

/**
 * Process-wide view of the content: the channel picked among the user's channels (kept by
 * ChannelState), the onboarding channels with their headline (favourite) marks, the default
 * channels, and how the app was started.
 */
public class ModelController {

    private static volatile ModelController sInstance;

    private List<Channel> mDefaultChannels;
    private String mAppStartContext;

    private ModelController() {
    }

    public static ModelController getInstance() {
        if (sInstance == null) {
            synchronized (ModelController.class) {
                if (sInstance == null) {
                    sInstance = new ModelController();
                }
            }
        }
        return sInstance;
    }

    /**
     * The channel being watched: the one selected in ChannelState, null before the user's channels
     * are known.
     */
    public Channel getCurrentChannel() {
        return ChannelState.Companion.getInstance().getCurrentChannel();
    }

    /**
     * The user's channel at a position (clamped to the list), null while there are none.
     */
    public Channel getChannelAtPosition(int position) {
        return ChannelState.Companion.getInstance().getChannelAt(position);
    }

    /** One channel per entry of Channel.DEFAULT_CHANNELS, made once. */
    public synchronized List<Channel> getDefaultChannelList() {
        if (mDefaultChannels == null) {
            mDefaultChannels = new ArrayList<>();
            for (String[] names : Channel.DEFAULT_CHANNELS) {
                mDefaultChannels.add(new Channel(names[0], names[1], names[2], true));
            }
        }
        return mDefaultChannels;
    }

    public List<Channel> getOnboardingChannelList() {
        return OnboardingChannelsRepo.Companion.getInstance().getOnboardingChannels();
    }

    public void setOnboardingChannels(List<Channel> channels) {
        OnboardingChannelsRepo.Companion.getInstance().setOnboardingChannels(channels);
    }

    /**
     * Marks as headline (and favourite) the onboarding channels whose server category is named,
     * and unmarks the others. Call after setOnboardingChannels.
     */
    public void setHeadlineChannels(List<String> categories) {
        if (categories == null) return;
        for (Channel channel : getOnboardingChannelList()) {
            channel.setIsHeadlineChannel(categories.contains(channel.getServerCategory()));
        }
    }

    public void unFavoriteAllChannels() {
        for (Channel channel : getOnboardingChannelList()) {
            channel.setIsHeadlineChannel(false);
        }
    }

    /**
     * Sends the whole headline selection (PUT api/headlineCategories, their server categories);
     * the callback hears the outcome. Local marks are left to the caller.
     */
    public void updateSelectedHeadlineChannels(ArrayList<Channel> selected, ResultCallback<Void> callback) {
        List<String> categories = new ArrayList<>();
        for (Channel channel : selected) {
            categories.add(channel.getServerCategory());
        }
        HashMap<String, List<String>> body = new HashMap<>();
        body.put("headlineCategories", categories);
        ApiClient.getInstance().getService().updateHeadlineCategories(body)
                .enqueue(new BaseResultCallback<Void>(callback));
    }

    public String getAppStartContext() {
        return mAppStartContext;
    }

    public void setAppStartContext(String appStartContext) {
        mAppStartContext = appStartContext;
    }
}
