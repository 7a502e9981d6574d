/*
 * Models a news-video channel: its names and server category, an ordered playlist of VideoStream
 * items with an index for the video now playing, and extras from the server such as banners,
 * icons, images and a modal dialog. The refresh methods call the shared ApiClient service through
 * Retrofit, and their callbacks write the response back into this same instance, stamp the refresh
 * time and clear the force-refresh flag. Later refreshes serve that stored state unless caching is
 * off, a last-played id is given, the force flag is set or no fetch has happened yet. The
 * navigation helpers read the playing index, and removeVideo, filterPlaylist,
 * setCurrentPlayingVideo and the live refresh change it. Like, dislike and remove actions change
 * local state, post an event to the server and log an analytics event.
 */
package com.telmerio.android.common.model.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telmerio.android.common.model.account.User;
import com.telmerio.android.common.model.content.networkresponse.ModalDialog;
import com.telmerio.android.common.model.content.networkresponse.ModalDialogObject;
import com.telmerio.android.common.model.content.networkresponse.PlaylistResponseObject;
import com.telmerio.android.common.model.content.video.VideoStream;

import callback.BaseResultCallback;
import callback.ResultCallback;

import java.io.IOException;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import app.device.StringHelper;

import analytics3.AnalyticsTracker;

import analytics.params.EventParam;

import okhttp3.ResponseBody;

import device.AppContext;

import app.api2.ApiClient;

import app.playback2.AlertConfig;
import app.playback2.ChannelState;
import app.playback2.PlaybackState;

/**
 * Extends Tag so a channel can be favorited like other tags: favorite and unFavorite hand off to
 * the User singleton, while mute and unMute do nothing. Identity for equals and hashCode is the
 * server category held in mName, not the playlist or display title. The nested ChannelImage,
 * ChannelIcon and Banner classes are Serializable as well.
 */
public class Channel extends Tag implements Serializable {
    private static final String TAG = "Channel";

    /**
     * Each built-in channel has a display name, a short name, a server category and, for some, a
     * slug. The server category is the value stored in mName and sent as the channel key in the
     * playlist requests below.
     */
    public static final String LIVE_CHANNEL_NAME = "Live";
    public static final String LIVE_SERVER_CATEGORY = "live";
    public static final String LIVE_SLUG = "live";
    public static final String LIVE_SHORT_NAME = "Live";

    public static final String LIKED_VIDEOS_SERVER_CATEGORY = "liked videos";
    public static final String WATCH_OFFLINE_CHANNEL_NAME = "Watch Offline";
    public static final String WATCH_OFFLINE_SHORT_NAME = "Watch Offline";
    public static final String WATCH_OFFLINE_SERVER_CATEGORY = "watch offline";

    public static final String WATCH_HISTORY_CHANNEL_NAME = "Watch History";
    public static final String WATCH_HISTORY_SERVER_CATEGORY = "watch history";
    public static final String WATCH_HISTORY_SHORT_NAME = "Watch History";

    public static final String WATCH_NEXT_CHANNEL_NAME = "Watch Next";
    public static final String WATCH_NEXT_SHORT_NAME = "Watch Next";
    public static final String WATCH_NEXT_SERVER_CATEGORY = null;

    public static final String MY_HEADLINES_CHANNEL_NAME = "My Headlines";
    public static final String MY_HEADLINES_SERVER_CATEGORY = "my headlines";
    public static final String MY_HEADLINES_SHORT_NAME = "My Headlines";

    public static final String CURRENT_EVENTS_CHANNEL_NAME = "Current Events";
    public static final String CURRENT_EVENTS_SERVER_CATEGORY = "news";
    public static final String CURRENT_EVENTS_SLUG = "news";
    public static final String CURRENT_EVENTS_SHORT_NAME = "Current Events";

    public static final String SCIENCE_TECHNOLOGY_CHANNEL_NAME = "Science & Technology";
    public static final String SCIENCE_TECHNOLOGY_SERVER_CATEGORY = "science & technology";
    public static final String SCIENCE_TECHNOLOGY_SLUG = "scitech";
    public static final String SCIENCE_TECHNOLOGY_SHORT_NAME = "SciTech";

    public static final String BUSINESS_FINANCE_CHANNEL_NAME = "Business & Finance";
    public static final String BUSINESS_FINANCE_SERVER_CATEGORY = "business & finance";
    public static final String BUSINESS_FINANCE_SLUG = "business";
    public static final String BUSINESS_FINANCE_SHORT_NAME = "Business";

    public static final String INTERNATIONAL_CHANNEL_NAME = "International News";
    public static final String INTERNATIONAL_SERVER_CATEGORY = "international";
    public static final String INTERNATIONAL_SLUG = "international";
    public static final String INTERNATIONAL_SHORT_NAME = "International";

    public static final String POLITICS_CHANNEL_NAME = "Politics";
    public static final String POLITICS_SERVER_CATEGORY = "politics";
    public static final String POLITICS_SLUG = "politics";
    public static final String POLITICS_SHORT_NAME = "Politics";

    public static final String ENTERTAINMENT_CHANNEL_NAME = "Entertainment News";
    public static final String ENTERTAINMENT_SERVER_CATEGORY = "entertainment news";
    public static final String ENTERTAINMENT_SLUG = "entertainment";
    public static final String ENTERTAINMENT_SHORT_NAME = "Entertainment";

    public static final String LOCAL_NEWS_SERVER_CATEGORY = "local news";

    /**
     * Values a Banner action string may hold, as listed in the Banner action javadocs.
     */
    public static final String BANNER_ACTION_PLAY_VIDEO = "playVideo";
    public static final String BANNER_ACTION_PLAY_VIDEO_CHANNEL_INDEX = "playVideoAtChannelIndex";
    public static final String BANNER_ACTION_UPGRADE_APP = "upgradeApp";
    public static final String BANNER_ACTION_PLAY_PREV = "playPrev";
    public static final String BANNER_ACTION_PLAY_NEXT = "playNext";
    public static final String BANNER_ACTION_SWITCH_CHANNEL = "switchChannel";
    public static final String BANNER_ACTION_PREMIUM = "openPremium";
    public static final String BANNER_ACTION_INSERT_PLAY_BEFORE = "insertAndPlayBefore";
    public static final String BANNER_ACTION_INSERT_PLAY_NEXT = "insertAndPlayNext";
    public static final String BANNER_ACTION_INSERT_BEFORE = "insertBefore";
    public static final String BANNER_ACTION_INSERT_NEXT = "insertNext";
    public static final String BANNER_ACTION_CALENDAR = "setupCalendar";
    public static final String BANNER_ACTION_OPEN_SIGN_IN_DIALOG = "openSignInDialog";
    public static final String BANNER_ACTION_OPEN_CATEGORIES = "openCategories";
    public static final String BANNER_ACTION_OPEN_PROFILE = "openProfile";
    public static final String BANNER_ACTION_OPEN_URL = "openUrl";
    public static final String BANNER_ACTION_SEARCH = "search";
    public static final String BANNER_ACTION_DISPLAY = "display";

    /**
     * Eight rows, each holding display name, short name and server category in that order. This is
     * the same order as the (title, shortName, name, ...) constructors take them.
     */
    public static final String[][] DEFAULT_CHANNELS = {
            // full name, short name, server category
            {MY_HEADLINES_CHANNEL_NAME, MY_HEADLINES_SHORT_NAME, MY_HEADLINES_SERVER_CATEGORY},
            {CURRENT_EVENTS_CHANNEL_NAME, CURRENT_EVENTS_SHORT_NAME, CURRENT_EVENTS_SERVER_CATEGORY},
            {SCIENCE_TECHNOLOGY_CHANNEL_NAME, SCIENCE_TECHNOLOGY_SHORT_NAME, SCIENCE_TECHNOLOGY_SERVER_CATEGORY},
            {BUSINESS_FINANCE_CHANNEL_NAME, BUSINESS_FINANCE_SHORT_NAME, BUSINESS_FINANCE_SERVER_CATEGORY},
            {INTERNATIONAL_CHANNEL_NAME, INTERNATIONAL_SHORT_NAME, INTERNATIONAL_SERVER_CATEGORY},
            {ENTERTAINMENT_CHANNEL_NAME, ENTERTAINMENT_SHORT_NAME, ENTERTAINMENT_SERVER_CATEGORY},
            {LIVE_CHANNEL_NAME, LIVE_SHORT_NAME, LIVE_SERVER_CATEGORY},
            {POLITICS_CHANNEL_NAME, POLITICS_SHORT_NAME, POLITICS_SERVER_CATEGORY}
    };

    /**
     * Display name, returned by getChannelName and written by setChannelName.
     */
    private String mTitle;
    /**
     * Server category. getName, getServerCategory, setName and setServerCategory all use this one
     * field, and it drives API requests, drawable names, equals and hashCode.
     */
    private String mName;
    private String mShort;
    /**
     * Slug, overwritten from the server's channel info whenever refreshPlaylist copies identity
     * fields.
     */
    private String mSlug;

    private String mSpecialAppendTag;
    private String mSpecialAppendColor;
    /**
     * Ordered videos, null until set or fetched. Refreshes replace the whole list reference, while
     * removeVideo and filterPlaylist remove items from the list in place.
     */
    private ArrayList<VideoStream> mPlaylist;
    /**
     * Index into mPlaylist of the playing video, where -1 means none. Readers such as
     * getCurrentPlayingVideo range-check it, so a value outside the list gives null rather than an
     * exception.
     */
    int mCurrentPlayingPosition = -1;

    /**
     * Time of the last successful fetch. Null means never fetched, and that alone makes
     * refreshPlaylist go to the server.
     */
    Date mLastServerRefresh;
    private String mPlaylistId;
    /**
     * Playlist id that was current just before the latest successful refreshPlaylist response.
     */
    private String mPreviousPlaylistId;
    private ChannelIcon mIcons;
    private ChannelImage mImages;

    /**
     * Banners from the last response. They are set to null as soon as a server refresh starts, so
     * getBanner returns null until that response arrives.
     */
    private ArrayList<Banner> mBanner;
    /**
     * Channel object embedded in a playlist response, used as the source of icons, slug, name and
     * short name.
     */
    private Channel mChannelInfo;
    private ModalDialogObject mModalDialog;
    private boolean mIsHeadlineChannel;
    /**
     * Zero until a response or setDefaultVolume supplies a value.
     */
    protected int mDefaultVolume;
    /**
     * Stays -1 until a response or the setter supplies a value.
     */
    private int mRelatedVideosTimerSecs = -1;

    /**
     * Extra request data passed through unchanged to both playlist endpoints in refreshPlaylist.
     */
    private String mServerParams;
    /**
     * Force-refresh flag. setForceServerRefreshDirty sets it, and so does
     * refreshLiveChannelPlaylist when caching is off. Only a successful live or regular refresh
     * clears it.
     */
    private boolean mforceServerRefresh;
    /**
     * When false, every refreshPlaylist call goes to the server. The one-argument and slug
     * constructors set it true, and the response constructor leaves it at Java's default of false.
     */
    private boolean mShouldCache;

    /**
     * These two flags only have plain getters and setters; no method in this class reads them.
     */
    private boolean mIsFavoriting;
    private boolean mIsUnfavoriting;
    /**
     * Null is reported as MAIN by getPlaylistType.
     */
    private PlaylistType playlistType;

    /**
     * Only the server category is set. Title, short name and slug stay null until set or filled
     * from a refresh, and caching is on.
     */
    public Channel(String name) {
        mName = name;
        mShouldCache = true;
    }

    /**
     * Lets the caller decide whether later refreshes may reuse stored data.
     */
    public Channel(String title, String shortName, String name, boolean shouldCache){
        mTitle = title;
        mShort = shortName;
        mName = name;
        mShouldCache = shouldCache;
    }

    /**
     * Full identity of a built-in channel, with caching on.
     */
    public Channel(String title, String shortName, String name, String slug){
        mTitle = title;
        mShort = shortName;
        mName = name;
        mSlug = slug;
        mShouldCache = true;
    }

    /**
     * Builds a channel straight from a playlist response and stamps the refresh time as now.
     * mShouldCache keeps its default false here, so a later refreshPlaylist on this instance
     * always fetches. The playing index stays -1 until set.
     */
    public Channel(PlaylistResponseObject response) {
        mPlaylist = response.getStreams();
        mPlaylistId = response.getPlaylistId();
        mDefaultVolume = response.getDefaultVolume();
        mRelatedVideosTimerSecs = response.getRelatedVideosTimerSecs();
        mBanner = response.getBanner();
        mLastServerRefresh = new Date();
        mforceServerRefresh = false;
        Channel channelInfo = response.getChannelInfo();
        if (channelInfo != null) {
            mChannelInfo = channelInfo;
            mIcons = channelInfo.getIcons();
            mSlug = channelInfo.getSlug();
            // Name and short name are read directly from the embedded channel's fields. Without
            // channel info, mName stays null.
            mName = response.getChannelInfo().mName;
            mShort = response.getChannelInfo().mShort;
        }
    }

    /**
     * Bounds check shared by getNextVideo, getPrevVideo and the clamp loop in filterPlaylist. A
     * null playlist makes every position invalid.
     */
    private boolean isValidPlaylistPosition(int playlistPosition) {
        if (mPlaylist == null) {
            return false;
        }
        return playlistPosition >= 0 && playlistPosition < mPlaylist.size();
    }

    public ArrayList<VideoStream> getPlaylist() {
        return mPlaylist;
    }

    public String getShortName() {
        return mShort;
    }

    public String getSlug() {
        return mSlug;
    }

    /**
     * Returns null when nothing is playing (-1), when the list is null, or when the index is at or
     * past the end after the list shrank or was replaced.
     */
    public VideoStream getCurrentPlayingVideo() {
        if (mPlaylist != null && mCurrentPlayingPosition >= 0 && mCurrentPlayingPosition < mPlaylist.size()) {
            return mPlaylist.get(mCurrentPlayingPosition);
        }
        return null;
    }

    /**
     * Same bounds rules as getCurrentPlayingVideo: a negative or too-large position gives null
     * instead of throwing.
     */
    public VideoStream getVideoAtPosition(int position) {
        if (mPlaylist != null && position >= 0 && position < mPlaylist.size())
            return mPlaylist.get(position);

        return null;
    }

    /**
     * Looks the video up with List.indexOf, so matching follows VideoStream.equals. A null
     * playlist or a video not in the list leaves the current position as it was rather than
     * resetting it.
     */
    public void setCurrentPlayingVideo(VideoStream video) {
        int pos = -1;
        if (mPlaylist != null) {
            pos = mPlaylist.indexOf(video);
        }
        if (pos > -1)
            mCurrentPlayingPosition = pos;
    }

    public void setShortName(String shortname) {
        mShort = shortname;
    }

    public void setSlug(String slug) {
        mSlug = slug;
    }

    public int getDefaultVolume() {
        return mDefaultVolume;
    }

    public void setDefaultVolume(int volume) {
        this.mDefaultVolume = volume;
    }

    public int getRelatedVideosTimerSecs() {
        return mRelatedVideosTimerSecs;
    }

    public void setRelatedVideosTimerSecs(int relatedVideosTimerSecs) {
        this.mRelatedVideosTimerSecs = relatedVideosTimerSecs;
    }

    public void setChannelName(String name) {
        this.mTitle = name;
    }

    public Channel getChannelInfo() {
        return mChannelInfo;
    }

    public void setChannelInfo(Channel channelInfo) {
        mChannelInfo = channelInfo;
    }

    public PlaylistType getPlaylistType() {
        return playlistType == null? PlaylistType.MAIN : playlistType;
    }

    public void setPlaylistType(PlaylistType playlistType) {
        this.playlistType = playlistType;
    }

    public int getCurrentPlayingPosition() {
        return mCurrentPlayingPosition;
    }

    public void setCurrentPlayingPosition(int currentPlayingPosition) {
        this.mCurrentPlayingPosition = currentPlayingPosition;
    }

    public ModalDialogObject getModalDialogObject() {
        return mModalDialog;
    }

    public void setModalDialogObject(ModalDialogObject modalDialog) {
        mModalDialog = modalDialog;
    }

    /**
     * Returns the same field as getName, so a channel's server category and its name are one
     * value.
     */
    public String getServerCategory() {
        return mName;
    }

    public void setServerCategory(String categoryName) {
        this.mName = categoryName;
    }

    public ChannelImage getImages() {
        return mImages;
    }

    public void setImages(ChannelImage images) {
        this.mImages = images;
    }

    public void setIcons(ChannelIcon icon) {
        this.mIcons = icon;
    }

    public String getChannelName() {
        return mTitle;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setSpecialAppendTag(String specialAppendTag) {
        mSpecialAppendTag = specialAppendTag;
    }

    public String getSpecialAppendTag() {
        return mSpecialAppendTag;
    }

    public void setSpecialAppendColor(String specialAppendColor) {
        mSpecialAppendColor = specialAppendColor;
    }

    public String getSpecialAppendColor() {
        return mSpecialAppendColor;
    }

    public void setPlaylist(ArrayList<VideoStream> playlist) {
        mPlaylist = playlist;
    }

    public void setServerParams(String params) {
        mServerParams = params;
    }

    public boolean isForceServerRefreshDirty() {
        return mforceServerRefresh;
    }

    public void setForceServerRefreshDirty() {
        mforceServerRefresh = true;
    }

    static void writePlaylist(Channel channel, ArrayList<VideoStream> playlist) {
        channel.mPlaylist = playlist;
    }

    static void writeForceServerRefresh(Channel channel, boolean forceServerRefresh) {
        channel.mforceServerRefresh = forceServerRefresh;
    }

    public Date getLastServerRefresh() {
        return mLastServerRefresh;
    }

    public void setLastServerRefresh(Date lastServerRefresh) {
        this.mLastServerRefresh = lastServerRefresh;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    public void setPlaylistId(String playlistId) {
        this.mPlaylistId = playlistId;
    }

    public String getPreviousPlaylistId() {
        return mPreviousPlaylistId;
    }

    public void setPreviousPlaylistId(String previousPlaylistId) {
        this.mPreviousPlaylistId = previousPlaylistId;
    }

    public ChannelIcon getIcons() {
        return mIcons;
    }

    public boolean isHeadlineChannel() {
        return mIsHeadlineChannel;
    }

    /**
     * Also passes the same value to the inherited setFavorite, so this method always changes both
     * flags together.
     */
    public void setIsHeadlineChannel(boolean isHeadlineChannel) {
        mIsHeadlineChannel = isHeadlineChannel;
        setFavorite(isHeadlineChannel);
    }

    public boolean isShouldCache() {
        return mShouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.mShouldCache = shouldCache;
    }

    public boolean isFavoriting() {
        return mIsFavoriting;
    }

    public void setIsFavoriting(boolean isFavoriting) {
        this.mIsFavoriting = isFavoriting;
    }

    public boolean isUnfavoriting() {
        return mIsUnfavoriting;
    }

    public void setIsUnfavoriting(boolean isUnfavoriting) {
        this.mIsUnfavoriting = isUnfavoriting;
    }

    public void setBanner(ArrayList<Banner> banners) {
        mBanner = banners;
    }

    public ArrayList<Banner> getBanner() {
        return mBanner;
    }

    /**
     * Builds a drawable name from the server category by turning spaces into underscores and then
     * "&" into "and". Example: "science & technology" becomes "science_&_technology", then
     * "channel_icon_science_and_technology". Resources.getIdentifier returns 0 when no drawable
     * has that name.
     */
    public int getChannelImageResId(Context activityContext) {
        String name = "channel_icon_" + getServerCategory().replace(' ', '_').replace("&", "and");
        Resources res = activityContext.getResources();
        return res.getIdentifier(name, "drawable", activityContext.getPackageName());
    }

    /**
     * Same transform as getChannelImageResId plus a "_focused" suffix, for example
     * "channel_icon_politics_focused". The result is likewise 0 when missing.
     */
    public int getChannelImageFocusedResId(Context activityContext) {
        String name = "channel_icon_" + getServerCategory().replace(' ', '_').replace("&", "and") + "_focused";
        Resources res = activityContext.getResources();
        return res.getIdentifier(name, "drawable", activityContext.getPackageName());
    }

    /**
     * Same transform with the "mobile_onboarding_icon_" prefix. For the current events category
     * "news" the name is "mobile_onboarding_icon_news".
     */
    public int getOnboardingAndroidMobileImageName(Context activityContext) {
        String name = "mobile_onboarding_icon_" + getServerCategory().replace(' ', '_').replace("&", "and");
        Resources res = activityContext.getResources();
        return res.getIdentifier(name, "drawable", activityContext.getPackageName());
    }

    public boolean hasVideos() {
        return mPlaylist != null && mPlaylist.size() > 0;
    }

    /**
     * With nothing playing (-1), this is true for any non-empty list, and getNextVideo then
     * returns the item at index 0.
     */
    public boolean hasNextVideo() {
        if (mPlaylist == null) {
            return false;
        }
        return mCurrentPlayingPosition + 1 < mPlaylist.size();
    }

    /**
     * Index 0 and -1 both have no previous video.
     */
    public boolean hasPrevVideo() {
        if (mPlaylist == null) {
            return false;
        }
        return mCurrentPlayingPosition > 0;
    }

    public VideoStream getNextVideo() {
        final int nextPosition = mCurrentPlayingPosition + 1;
        if (isValidPlaylistPosition(nextPosition)) {
            return mPlaylist.get(nextPosition);
        }
        return null;
    }

    public VideoStream getPrevVideo() {
        final int prevPosition = mCurrentPlayingPosition - 1;
        if (isValidPlaylistPosition(prevPosition)) {
            return mPlaylist.get(prevPosition);
        }
        return null;
    }

    /**
     * Copies only the fetched playlist data from another channel: refresh time, playlist, playlist
     * id, default volume and timer. The list reference is shared, not copied, so in-place removals
     * on one channel show in the other. Names, banners, icons and the playing position are left
     * alone.
     */
    public void updateChannelInfo(Channel otherChannel) {
        setLastServerRefresh(otherChannel.getLastServerRefresh());
        setPlaylist(otherChannel.getPlaylist());
        setPlaylistId(otherChannel.getPlaylistId());
        setDefaultVolume(otherChannel.getDefaultVolume());
        setRelatedVideosTimerSecs(otherChannel.getRelatedVideosTimerSecs());
    }

    /**
     * Linear search that returns the first index whose stream URL equals the argument. It returns
     * -1 for a null playlist, a null URL or no match.
     */
    public int getVideoIndexByStreamUrl(String streamUrl) {
        if ((mPlaylist != null) && (streamUrl != null)) {
            for (int i = 0; i < mPlaylist.size(); i++) {
                if (mPlaylist.get(i).getStreamUrl().equals(streamUrl)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Uses List.indexOf, so equality follows VideoStream.equals. It returns -1 for a null playlist
     * or no match.
     */
    public int getVideoIndexByInstance(VideoStream vs) {
        if (mPlaylist == null) {
            return -1;
        }
        return mPlaylist.indexOf(vs);
    }

    /**
     * Refresh a channel.  If the channel data is cached, returns the cached data instead
     * of re-fetching from the server.
     * @param legacyLastPlayedId video id to continue playing from last
     * @param callback callback once channel is fetched
     */
    public void refreshLiveChannelPlaylist(String legacyLastPlayedId, final ResultCallback<Channel> callback) {
        // With caching off, the force flag is set on every call, so the check below always
        // fetches.
        if (!mShouldCache) {
            mforceServerRefresh = true;
        }
        // Stored-data path: the callback runs at once on the caller's thread, with this instance
        // unchanged.
        if (legacyLastPlayedId == null && !mforceServerRefresh && mLastServerRefresh != null) {
            // we have cached data
            if (callback != null) {
                callback.onSuccess(this);
            }
        } else {
            // Banners are dropped before the request, so getBanner returns null while it is
            // pending and after a failure.
            mBanner = null;
            // Asynchronous request keyed by mName. The last-played id is passed as given,
            // including null when the fetch was forced or never done.
            ApiClient.getInstance().getService()
                    .getLinearChannels(mName, legacyLastPlayedId)
                    .enqueue(new BaseResultCallback<PlaylistResponseObject>(null) {
                        @Override
                        public void onSuccess(PlaylistResponseObject response) {
                            super.onSuccess(response);

                            Log.d(TAG, "Live channel playlist fetched");
                            // On success the playlist, id, volume and banners are overwritten, the
                            // time is stamped and the force flag is cleared. Unlike
                            // refreshPlaylist, this leaves the previous playlist id, the timer and
                            // channel info as they were.
                            writePlaylist(Channel.this, response.getStreams());
                            writePlaylistId(Channel.this, response.getPlaylistId());
                            mDefaultVolume = response.getDefaultVolume();
                            writeBanner(Channel.this, response.getBanner());
                            mLastServerRefresh = new Date();
                            writeForceServerRefresh(Channel.this, false);
                            // Live refresh always restarts at the first video. On an empty list,
                            // getCurrentPlayingVideo then returns null.
                            mCurrentPlayingPosition = 0;
                            if (callback != null) {
                                callback.onSuccess(Channel.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<PlaylistResponseObject> call, Throwable error) {
                            // Failure changes no channel state beyond the banners cleared earlier,
                            // and passes the error to the caller's callback.
                            super.onFailure(call, error);

                            Log.e(TAG, "Channel refresh error");
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
        }
    }

    /**
     * Refresh a channel.  If the channel data is cached, returns the cached data instead
     * of re-fetching from the server.
     * @param legacyLastPlayedId video id to continue playing from last
     * @param callback callback once channel is fetched
     */
    public Call<PlaylistResponseObject> refreshPlaylist(String legacyLastPlayedId, final ResultCallback<Channel> callback, final String analyticsContext) {
        return refreshPlaylist(legacyLastPlayedId, callback, analyticsContext, null);
    }

    /**
     * Returns the enqueued call so the caller can cancel it, or null when stored data was used.
     * The context and action strings only feed analytics.
     */
    public Call<PlaylistResponseObject> refreshPlaylist(String legacyLastPlayedId,
                                      final ResultCallback<Channel> callback,
                                      final String context,
                                      String action
    ) {
        Log.d(TAG , "refreshPlaylist(...) from " + this);
        // Decision order: a fetch is needed when caching is off. The watch-offline category then
        // overrides this to false whatever else holds. Otherwise a last-played id, the force flag
        // or a missing refresh time forces a fetch. Example: a cached channel fetched once, asked
        // again with a null id and no force flag, is served from memory.
        boolean shouldRefresh = !mShouldCache;
        Call<PlaylistResponseObject> apiCall = null;

        if (mName.equals(WATCH_OFFLINE_SERVER_CATEGORY)) {
            // Watch offline channel doesn't need to be refreshed.
            shouldRefresh = false;
        } else if (legacyLastPlayedId != null || mforceServerRefresh || mLastServerRefresh == null) {
            shouldRefresh = true;
        }

        if (shouldRefresh) {
            // Banners are cleared before the request, so they are null until a response arrives.
            mBanner = null;
            PlaybackState playbackState = PlaybackState.Companion.getInstance();
            AlertConfig alertConfig = AlertConfig.Companion.getInstance();
            // The endpoint depends on the shared AlertConfig: when it is enabled, the snapshot
            // call also carries the alert id. Both calls send mName, the last-played id,
            // mServerParams and the pending URL from the shared PlaybackState.
            if (alertConfig.isEnabled()) {
                apiCall = ApiClient.getInstance().getService()
                        .getPlaylistSnapshot(mName, legacyLastPlayedId, mServerParams, playbackState.getPendingUrl(), alertConfig.getAlertId());
            } else {
                apiCall = ApiClient.getInstance().getService()
                        .getPlaylistLowQuality(mName, legacyLastPlayedId, mServerParams, playbackState.getPendingUrl());
            }

            // Tracks the request before it is enqueued. HashMap accepts null values, so a null
            // context, action or last-played id is stored as-is.
            final HashMap<String,String> params = new HashMap<>(2);
            params.put("context", context);
            params.put("action", action);
            params.put(EventParam.PARAM1.getLabel(), legacyLastPlayedId);
            AnalyticsTracker.getInstance().trackEvent("Enqueue request Playlist", params);

            apiCall.enqueue(new BaseResultCallback<PlaylistResponseObject>() {
                        @Override
                        public void onSuccess(PlaylistResponseObject response) {
                            super.onSuccess(response);
                            Log.d(TAG, "Playlist fetched: " + response);
                            // The old id must be saved before writePlaylistId overwrites it, or
                            // the previous and current ids would end up the same.
                            writePreviousPlaylistId(Channel.this, readPlaylistId(Channel.this));
                            writePlaylist(Channel.this, response.getStreams());
                            writePlaylistId(Channel.this, response.getPlaylistId());
                            mDefaultVolume = response.getDefaultVolume();
                            writeRelatedVideosTimerSecs(Channel.this, response.getRelatedVideosTimerSecs());
                            writeBanner(Channel.this, response.getBanner());
                            mLastServerRefresh = new Date();
                            writeForceServerRefresh(Channel.this, false);

                            Map<String, String> map = new HashMap<>(2);
                            Channel channelInfo = response.getChannelInfo();
                            // A modal dialog is stored only when the response also has a playlist
                            // id. It is then wrapped with the response's channel and playlist id,
                            // handed to the shared ChannelState, and its type is added to the
                            // success analytics.
                            if (response.getModalDialog() != null) {
                                if (response.getPlaylistId() != null) {
                                    Log.d(TAG, "Modal dialog found: " + response.getModalDialog());
                                    writeModalDialog(Channel.this, response.getModalDialog());
                                    final ModalDialog modalDialog =
                                            new ModalDialog(readModalDialog(Channel.this),
                                                    response.getChannel(), response.getPlaylistId());
                                    ChannelState.Companion.getInstance().setModalDialog(modalDialog);
                                    map.put(EventParam.PARAM1.getLabel(), readModalDialog(Channel.this).getType());
                                }
                            }
                            if (channelInfo != null) {
                                // Identity fields are copied only when no channel info is stored
                                // yet or the server's category differs from this one, because
                                // equals compares server categories. Changing mName here also
                                // changes this instance's equals and hashCode.
                                if (readChannelInfo(Channel.this) == null || !Channel.this.equals(channelInfo)) {
                                    writeChannelInfo(Channel.this, channelInfo);
                                    if (channelInfo.getIcons() != null) {
                                        writeIcons(Channel.this, channelInfo.getIcons());
                                    }
                                    writeSlug(Channel.this, channelInfo.getSlug());
                                    writeName(Channel.this, readName(response.getChannelInfo()));
                                    // Icons are kept when the server sent none, and slug and name
                                    // are always overwritten. The short name is filled only when
                                    // it is null or empty, so a name set locally wins.
                                    if (readShortName(Channel.this) == null || readShortName(Channel.this).isEmpty()) {
                                        writeShortName(Channel.this, readShortName(response.getChannelInfo()));
                                    }
                                }
                            }
                            // Success analytics record the new playlist id and the server category
                            // as updated above.
                            map.put("Playlist Id", readPlaylistId(Channel.this));
                            map.put("context", context);
                            map.put("action", action);
                            map.put("server category", readName(Channel.this));
                            AnalyticsTracker.getInstance().trackEvent("Successful response Playlist", map);
                            if (callback != null) {
                                callback.onSuccess(Channel.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<PlaylistResponseObject> call, final Throwable throwable) {
                            super.onFailure(call, throwable);

                            Log.e(TAG, "Channel refresh error");

                            // Failure leaves the channel unchanged apart from the banners cleared
                            // before the request.
                            Map<String,String> map = new HashMap<>(2);
                            map.put("Message", throwable.getLocalizedMessage());
                            map.put("context", context);
                            map.put("action", action);
                            // A cancelled call only logs analytics and never reaches the callback,
                            // so code that cancels must not wait for one.
                            if (call.isCanceled()) {
                                AnalyticsTracker.getInstance().trackEvent("Canceled request Playlist", map);
                            } else {
                                AnalyticsTracker.getInstance().trackEvent("Failed response Playlist", map);
                                if (callback != null) {
                                    callback.onFailure(throwable);
                                }
                            }
                        }
                    });

        } else {
            // Stored-data path: the callback runs synchronously and the method returns null.
            if (callback != null) {
                callback.onSuccess(this);
            }
        }
        return apiCall;
    }

    /**
     * Removes one video locally, keeps the playing index on the same or the following video, then
     * reports the removal to the server and to analytics. A null playlist or a missing video only
     * logs an error and changes nothing.
     */
    public void removeVideo(VideoStream videoToRemove) {
        Log.i(TAG, "removeVideo");
        if (mPlaylist == null) {
            Log.e(TAG, "mPlaylist is null");
            return;
        }
        int pos = mPlaylist.indexOf(videoToRemove);
        if (pos == -1) {
            Log.e(TAG, "Tried to remove, but video doesn't exist in playlist");
            return;
        }
        Log.d(TAG, "Removing video in position: " + pos + ", current playing position: " + mCurrentPlayingPosition);
        // Removing the playing video: the index is left as it is, so it now points at the next
        // video. The one exception is the last item, which wraps to 0, and a one-item list drops
        // to -1. Example: [A,B,C] playing C, removing C gives index 0 (A). Playing A at 0,
        // removing A leaves 0, which is now B.
        if (pos == mCurrentPlayingPosition) {
            if (mPlaylist.size() > 1) {
                if (pos == mPlaylist.size() - 1) {  // if deleting the last item
                    mCurrentPlayingPosition = 0;
                }
            } else {
                mCurrentPlayingPosition = -1;
            }
        } else if (pos < mCurrentPlayingPosition) {
            // A removal before the playing video shifts it down by one. Example: playing C at 2 in
            // [A,B,C], removing B gives index 1, still C.
            mCurrentPlayingPosition -= 1;
        }
        // List.remove(Object) drops the first element equal to the argument, the same one indexOf
        // found above.
        mPlaylist.remove(videoToRemove);
        // The server event carries the current playlist id and is sent after the local removal. A
        // failure is only logged, and the video stays removed locally.
        VideoStream.VideoInfo videoInfo = videoToRemove.new VideoInfo();
        videoInfo.setAction("REMOVED");
        videoInfo.setPlaylistId(getPlaylistId());
        ApiClient.getInstance().getService().postEvent(videoInfo)
                .enqueue(new BaseResultCallback<Void>() {
                    @Override
                    public void onFailure(Call<Void> call, Throwable error) {
                        super.onFailure(call, error);
                        Log.e(TAG, "Failed to send remove event");
                    }
                });
        // Logged at once, whatever the server event's outcome.
        AnalyticsTracker.getInstance().logVideoEvent("Video Removed", videoToRemove, null);
    }

    /** get truncated titles of the playlist videos */
    public String getFormattedPlaylistVideoTitles() {
        // Each title is cut to at most 23 characters. Example: "Markets rally after rate decision"
        // and "Storm update" give "[Markets rally after rat, Storm update]".
        List<String> shortVideosTitles = new ArrayList<>();
        for (VideoStream playlistVideo : mPlaylist) {
            String videoTitle = playlistVideo.getPlayableTitle();
            shortVideosTitles.add(videoTitle.substring(0, Math.min(videoTitle.length(), 23)));
        }
        return "[" + TextUtils.join(", ", shortVideosTitles) + "]";
    }

    @Override
    public String getTagType() {
        // Tag type reported for channels.
        return "Category";
    }

    @Override
    public void favorite(OnTagFavoriteStateChange onFavoriteTagStateChange) {
        // Favoriting is handed to the User singleton along with the listener.
        User.getInstance().favoriteCategory(this, onFavoriteTagStateChange);
    }

    @Override
    public void unFavorite(OnTagFavoriteStateChange onFavoriteTagStateChange) {
        // Clears the headline flag first, which also passes false to setFavorite, and then asks
        // User to unfavorite.
        setIsHeadlineChannel(false);
        User.getInstance().unFavoriteCategory(this, onFavoriteTagStateChange);
    }

    /**
     * Channels have no mute state; both mute methods do nothing and never call their listener.
     */
    @Override
    public void mute(OnTagMuteStateChange onMuteTagStateChange) {
        return;
    }

    @Override
    public void unMute(OnTagMuteStateChange onUnMuteTagStateChange) {
    }

    /**
     * Two channels are equal when their server categories match, whatever their titles, playlists
     * or playing positions. Example: a channel built from a response whose channel info has
     * category "politics" equals new Channel("politics").
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Channel)) {
            return false;
        }
        Channel channel = (Channel) obj;
        return getServerCategory().equals(channel.getServerCategory());
    }

    /**
     * Uses mName, the same field equals compares, so the two agree.
     */
    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    /**
     * Runs the request synchronously on the calling thread, so it must be called off Android's
     * main thread. The channel name is set as a Crashlytics key first, so any exception recorded
     * below carries it.
     */
    public PlaylistResponseObject fetchSyncVideoSuggestions() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("channel_name", mName);
        PlaylistResponseObject response = null;
        try {
            Response<PlaylistResponseObject> rawResponse = ApiClient.getInstance()
                    .getService().suggestVideos(mName)
                    .execute();
            // For a response outside the 2xx range, the error body, code and message are attached
            // as Crashlytics keys, then a new exception is recorded. Reading the body with
            // errorBody.string() consumes it and can throw IOException, which the catch below
            // records.
            if (rawResponse.isSuccessful()) {
                response = rawResponse.body();
            } else {
                ResponseBody errorBody = rawResponse.errorBody();
                if (errorBody == null) {
                    crashlytics.setCustomKey("response_body", "null");
                } else {
                    crashlytics.setCustomKey("response_body", errorBody.string());
                }
                crashlytics.setCustomKey("response_code", rawResponse.code());
                crashlytics.setCustomKey("response_message", rawResponse.message());
                crashlytics.recordException(new Exception("fetchSyncVideoSuggestions request was not successful"));
            }
        } catch (UnknownHostException e) {
            // Unknown host is ignored and not recorded
        } catch (IOException e) {
            // UnknownHostException is a subclass of IOException, so its catch must come first.
            // Host-lookup failures are dropped silently, other I/O failures are recorded, and
            // either way the response stays null.
            crashlytics.recordException(e);
        }
        // Only a successful body replaces the playlist and its id. The playing index, refresh time
        // and force flag are left alone.
        if (response != null) {
            mPlaylist = response.getStreams();
            mPlaylistId = response.getPlaylistId();
        }
        return response;
    }

    /**
     * Asynchronous counterpart of the synchronous fetch. On success it writes the playlist and id,
     * then hands the whole response to the callback. On failure the channel is untouched.
     */
    public void fetchVideoSuggestions(final ResultCallback<PlaylistResponseObject> callback) {
        ApiClient.getInstance().getService().suggestVideos(mName)
                .enqueue(new BaseResultCallback<PlaylistResponseObject>(null) {
                    @Override
                    public void onSuccess(PlaylistResponseObject response) {
                        super.onSuccess(response);
                        writePlaylist(Channel.this, response.getStreams());
                        writePlaylistId(Channel.this, response.getPlaylistId());
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlaylistResponseObject> call, Throwable error) {
                        super.onFailure(call, error);
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * Filter the video list and give the position that the next video will be played.
     *
     * @return {@link List}<{@link VideoStream}> of the videos matching the selected category/topic list,
     * removed from the playlist
     */
    public List<VideoStream> filterPlaylist(List<Tag> selectedTags) {
        // Walks the playlist once, pulling out every video that matches a selected tag and
        // counting the kept videos before the playing one. That count becomes the playing video's
        // new index in the shortened list, and the index is then clamped into range.
        VideoStream currentVideo = getCurrentPlayingVideo();
        List<VideoStream> set = new ArrayList<VideoStream>();
        // With no playing video there is nothing to anchor on: the playlist is left intact and an
        // empty list is returned.
        if (mPlaylist == null || mPlaylist.size() == 0 || currentVideo == null) {
            return set;
        }
        String currentUrl = currentVideo.getStreamUrl();

        // An explicit iterator is needed because matched videos are removed during the walk.
        // Removing through the list itself would throw ConcurrentModificationException.
        Iterator<VideoStream> vit = mPlaylist.iterator();
        boolean foundCurrentPlayingVideo = false;
        int nextPosition = 0;
        while (vit.hasNext()) {
            VideoStream vs = vit.next();
            // removeThis stays true for a video that no tag matched, meaning one that stays in the
            // playlist.
            Boolean removeThis = true;
            // A video matches when the tag is a Source equal to the video's source, or when any of
            // the video's topics equals the tag. The first matching tag removes it, and later tags
            // are skipped.
            for (Tag tag : selectedTags) {
                if (tag instanceof Source && vs.getSource().equals(tag)) {
                    // match by source
                    set.add(vs);
                    vit.remove();
                    removeThis = false;
                    break;
                } else {
                    // match by topic
                    boolean foundTopic = false;
                    for (Topic topic : vs.getTopics()) {
                        if (topic.equals(tag)) {
                            foundTopic = true;
                            break;
                        }
                    }
                    if (foundTopic) {
                        set.add(vs);
                        vit.remove();
                        removeThis = false;
                        break;
                    }
                }
            }

            // Counting stops at the first video whose URL equals the playing URL. Example:
            // [A,B,C,D] playing C with B matched: A counts 1, B is removed, so C lands at index 1.
            // If C also matched, the count is still 1, and index 1 now holds D.
            if (vs.getStreamUrl().equals(currentUrl)) {
                foundCurrentPlayingVideo = true;
            }
            if (!foundCurrentPlayingVideo && removeThis) {
                nextPosition += 1;
            }
        }
        this.mCurrentPlayingPosition = nextPosition;

        // If the playing video and everything after it were removed, the count equals the new
        // size. The loop steps back until the index is valid, and ends at -1 for an empty list.
        // Example: [A,B] playing B with B matched leaves [A] and index 1, which steps back to 0.
        while (!isValidPlaylistPosition(mCurrentPlayingPosition)) {
            // Decrease the playlist position till we find a valid index.
            if (mCurrentPlayingPosition < 0) {
                break;
            }
            --mCurrentPlayingPosition;
        }
        return set;
    }

    /**
     * Package-private static accessors that read or write single fields directly, with no other
     * effects. The refresh callbacks above use them to update the outer instance.
     */
    static String readName(Channel channel) {
        return channel.mName;
    }
    static String readShortName(Channel channel) {
        return channel.mShort;
    }
    static String readPlaylistId(Channel channel) {
        return channel.mPlaylistId;
    }
    static void writePlaylistId(Channel channel, String playlistId) {
        channel.mPlaylistId = playlistId;
    }
    static void writeSlug(Channel channel, String slug) {
        channel.mSlug = slug;
    }
    static void writeShortName(Channel channel, String shortName) {
        channel.mShort = shortName;
    }
    static void writeName(Channel channel, String name) {
        channel.mName = name;
    }
    static void writePreviousPlaylistId(Channel channel, String previousPlaylistId) {
        channel.mPreviousPlaylistId = previousPlaylistId;
    }
    static void writeIcons(Channel channel, ChannelIcon icons) {
        channel.mIcons = icons;
    }
    static void writeChannelInfo(Channel channel, Channel channelInfo) {
        channel.mChannelInfo = channelInfo;
    }
    static void writeRelatedVideosTimerSecs(Channel channel, int relatedVideosTimerSecs) {
        channel.mRelatedVideosTimerSecs = relatedVideosTimerSecs;
    }
    static void writeBanner(Channel channel, ArrayList<Banner> banners) {
        channel.mBanner = banners;
    }
    static Channel readChannelInfo(Channel channel) {
        return channel.mChannelInfo;
    }
    static ModalDialogObject readModalDialog(Channel channel) {
        return channel.mModalDialog;
    }
    static void writeModalDialog(Channel channel, ModalDialogObject modalDialogObject) {
        channel.mModalDialog = modalDialogObject;
    }

    /**
     * A metadata map is built only for a non-empty action; otherwise null is passed to the
     * tracker.
     */
    private void sendAnalyticsLikeVideoEvent(boolean isLiked, VideoStream video, String action) {
        String eventName = isLiked ? "Video Liked" : "Video Unliked";
        HashMap<String, String> metadata = null;
        if (!StringHelper.isNullOrEmpty(action)) {
            metadata = new HashMap<>();
            metadata.put("action", action);
        }
        AnalyticsTracker.getInstance().logVideoEvent(eventName, video, metadata);
    }

    /**
     * Same rules as the like event, with the disliked or undisliked event name.
     */
    private void sendAnalyticsDislikeVideoEvent(boolean isDisliked, VideoStream video, String action) {
        String eventName = isDisliked ? "Video Disliked" : "Video Undisliked";
        HashMap<String, String> metadata = null;
        if (!StringHelper.isNullOrEmpty(action)) {
            metadata = new HashMap<>();
            metadata.put("action", action);
        }
        AnalyticsTracker.getInstance().logVideoEvent(eventName, video, metadata);
    }

    /**
     * Posts LIKE or UN_LIKE for the video with the current playlist id. The callback receives the
     * server result, and a failure is also logged.
     */
    private void sendHsLikeVideoEvent(VideoStream video, boolean isLiked, final ResultCallback<Void> callback) {
        VideoStream.VideoInfo videoInfo = video.new VideoInfo();
        videoInfo.setAction(isLiked ? "LIKE" : "UN_LIKE");
        videoInfo.setPlaylistId(getPlaylistId());
        ApiClient.getInstance().getService().postEvent(videoInfo)
                .enqueue(new BaseResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable error) {
                        super.onFailure(call, error);
                        Log.e(TAG, isLiked ? "Failed to send like event" : "Failed to send unlike event");
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * isLiked true sends DISLIKE and false sends UN_DISLIKE, with the same callback and logging as
     * the like event.
     */
    private void sendHsDislikeVideoEvent(VideoStream video, boolean isLiked, final ResultCallback<Void> callback) {
        VideoStream.VideoInfo videoInfo = video.new VideoInfo();
        videoInfo.setAction(isLiked ? "DISLIKE" : "UN_DISLIKE");
        videoInfo.setPlaylistId(getPlaylistId());
        ApiClient.getInstance().getService().postEvent(videoInfo)
                .enqueue(new BaseResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable error) {
                        super.onFailure(call, error);
                        Log.e(TAG, isLiked ? "Failed to send dislike event" : "Failed to send un-dislike event");
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }

    /**
     * Shortcut with no action, so analytics get null metadata.
     */
    public void likeVideo(boolean isLiked, VideoStream video, final ResultCallback<Void> callback) {
        likeVideo(isLiked, null, video, callback);
    }

    /**
     * A null video returns at once without calling the callback.
     */
    public void likeVideo(boolean isLiked, String action, VideoStream video, final ResultCallback<Void> callback) {
        if (video == null) {
            return;
        }
        // The local flags change before the server answers. Liking always clears dislike, so the
        // two are never both set through these methods. The server event and the analytics event
        // are then sent independently.
        video.setLike(isLiked);
        video.setDislike(false);
        sendHsLikeVideoEvent(video, isLiked, callback);
        sendAnalyticsLikeVideoEvent(isLiked, video, action);
    }

    public void dislikeVideo(boolean isDisliked, VideoStream video, final ResultCallback<Void> callback) {
        dislikeVideo(isDisliked, null, video, callback);
    }

    /**
     * Mirror of likeVideo: a null video returns at once, and disliking clears like before both
     * events are sent.
     */
    public void dislikeVideo(boolean isDisliked, String action, VideoStream video, final ResultCallback<Void> callback) {
        if (video == null) {
            return;
        }
        video.setDislike(isDisliked);
        video.setLike(false);
        sendHsDislikeVideoEvent(video, isDisliked, callback);
        sendAnalyticsDislikeVideoEvent(isDisliked, video, action);
    }

    /**
     * Ten image URLs, one per screen density for TV and one per density in the m_ set; getUrl
     * picks among them by density and device type.
     */
    public static class ChannelImage implements Serializable {
        private String mAndroid_mdpi;
        private String mAndroid_hdpi;
        private String mAndroid_xhdpi;
        private String mAndroid_xxhdpi;
        private String mAndroid_xxxhdpi;
        private String mAndroid_m_mdpi;
        private String mAndroid_m_hdpi;
        private String mAndroid_m_xhdpi;
        private String mAndroid_m_xxhdpi;
        private String mAndroid_m_xxxhdpi;
        

        public ChannelImage(String android_mdpi, String android_hdpi, String android_xhdpi, String android_xxhdpi, String android_xxxhdpi,
                            String android_m_mdpi, String android_m_hdpi, String android_m_xhdpi, String android_m_xxhdpi, String android_m_xxxhdpi) {
            this.mAndroid_mdpi = android_mdpi;
            this.mAndroid_hdpi = android_hdpi;
            this.mAndroid_xhdpi = android_xhdpi;
            this.mAndroid_xxhdpi = android_xxhdpi;
            this.mAndroid_xxxhdpi = android_xxxhdpi;
            this.mAndroid_m_mdpi = android_m_mdpi;
            this.mAndroid_m_hdpi = android_m_hdpi;
            this.mAndroid_m_xhdpi = android_m_xhdpi;
            this.mAndroid_m_xxhdpi = android_m_xxhdpi;
            this.mAndroid_m_xxxhdpi = android_m_xxxhdpi;
        }

        /**
         * Picks the TV field when AppContext.isTv() is true and the m_ field otherwise. An unknown
         * or null density falls through to xhdpi; for example, "ldpi" on a non-TV device returns
         * mAndroid_m_xhdpi. The result is null if the chosen field was never set.
         */
        public String getUrl(String p_rez) {
            String url = "";
            boolean isTV= AppContext.isTv();
            if ("mdpi".equals(p_rez)) {
                url = isTV ? mAndroid_mdpi : mAndroid_m_mdpi;
            } else if ("hdpi".equals(p_rez)) {
                url = isTV ? mAndroid_hdpi : mAndroid_m_hdpi;
            } else if ("xhdpi".equals(p_rez)) {
                url = isTV ? mAndroid_xhdpi : mAndroid_m_xhdpi;
            } else if ("xxhdpi".equals(p_rez)) {

                url = isTV ? mAndroid_xxhdpi : mAndroid_m_xxhdpi;
            } else if ("xxxhdpi".equals(p_rez)) {

                url = isTV ? mAndroid_xxxhdpi : mAndroid_m_xxxhdpi;
            } else {
                // default for any other density

                url = isTV ? mAndroid_xhdpi : mAndroid_m_xhdpi;
            }
            return url;
        }

    }

    /**
     * Pair of TV icon URLs for the on and off states; refreshPlaylist copies it from the server's
     * channel info when one is present.
     */
    public static class ChannelIcon implements Serializable {
        private String mTv_off;
        private String mTv_on;

        public ChannelIcon() {
        }

        public String getTvOffUrl() {
            return mTv_off;
        }

        public String getTvOnUrl() {
            return mTv_on;
        }

        public void setTvOffUrl(String tv_off) {
            this.mTv_off = tv_off;
        }

        public void setTvOnUrl(String tv_on) {
            this.mTv_on = tv_on;
        }

        @Override
        public String toString() {
            return "(tvOn=" + mTv_on + ", tvOff=" + mTv_off + ")";
        }
    }

    /**
     * One server-sent banner: texts, image URLs, an action string from the BANNER_ACTION_ values
     * and two colors, each held as a list of integers.
     */
    public static class Banner implements Serializable {
        private String mId;
        private String mAction;
        private String mIconUrl;
        private String mThumbnail;
        private String mButtonText;
        private String mTitle;
        private String mMessage;
        /**
         * Both color lists hold red, green, blue and alpha, in that order, as the argb getters
         * read them.
         */
        private ArrayList<Integer> mTitleColor;
        private ArrayList<Integer> mBackgroundColor;
        private String mButtonIconUrl;

        public Banner() {
        }

        /** Action URI.
         * <p>
         * Supported actions are
         * {@link #BANNER_ACTION_PLAY_VIDEO playVideo},
         * {@link #BANNER_ACTION_PLAY_VIDEO_CHANNEL_INDEX playVideoAtChannelIndex},
         * {@link #BANNER_ACTION_UPGRADE_APP upgradeApp},
         * {@link #BANNER_ACTION_PLAY_PREV playPrev},
         * {@link #BANNER_ACTION_PLAY_NEXT playNext},
         * {@link #BANNER_ACTION_SWITCH_CHANNEL switchChannel},
         * {@link #BANNER_ACTION_PREMIUM openPremium},
         * {@link #BANNER_ACTION_INSERT_PLAY_BEFORE insertAndPlayBefore},
         * {@link #BANNER_ACTION_INSERT_PLAY_NEXT insertAndPlayNext},
         * {@link #BANNER_ACTION_INSERT_BEFORE insertBefore},
         * {@link #BANNER_ACTION_INSERT_NEXT insertNext},
         * {@link #BANNER_ACTION_CALENDAR setupCalendar},
         * {@link #BANNER_ACTION_OPEN_SIGN_IN_DIALOG openSignInDialog},
         * {@link #BANNER_ACTION_OPEN_CATEGORIES openCategories},
         * {@link #BANNER_ACTION_OPEN_PROFILE openProfile},
         * {@link #BANNER_ACTION_OPEN_URL openUrl},
         * {@link #BANNER_ACTION_SEARCH search},
         * {@link #BANNER_ACTION_DISPLAY display}
         */
        public String getActionUri() {
            return mAction;
        }

        public String getButtonIconUrl() {
            return mButtonIconUrl;
        }

        public ArrayList<Integer> getBackgroundColor() {
            return mBackgroundColor;
        }

        /**
         * Reorders the stored red, green, blue, alpha list into Color.argb's alpha-first
         * arguments. Example: [255, 0, 0, 128] gives half-transparent red, 0x80FF0000. The list
         * must hold at least four entries, each 0 to 255, or the call throws.
         */
        public int getBackgroundArgbColor() {
            return Color.argb(
                    mBackgroundColor.get(3),
                    mBackgroundColor.get(0),
                    mBackgroundColor.get(1),
                    mBackgroundColor.get(2));
        }

        public String getButtonText() {
            return mButtonText;
        }

        public String getIconUrl() {
            return mIconUrl;
        }

        public String getId() {
            return mId;
        }

        public String getMessage() {
            return mMessage;
        }

        public String getThumbnail() {
            return mThumbnail;
        }

        public String getTitle() {
            return mTitle;
        }

        public ArrayList<Integer> getTitleColor() {
            return mTitleColor;
        }

        /**
         * Same index order and preconditions as getBackgroundArgbColor, applied to the title
         * color.
         */
        public int getTitleArgbColor() {
            return Color.argb(
                    mTitleColor.get(3),
                    mTitleColor.get(0),
                    mTitleColor.get(1),
                    mTitleColor.get(2));
        }

        /** Action URI.
         * <p>
         * Supported actions are
         * {@link #BANNER_ACTION_PLAY_VIDEO playVideo},
         * {@link #BANNER_ACTION_PLAY_VIDEO_CHANNEL_INDEX playVideoAtChannelIndex},
         * {@link #BANNER_ACTION_UPGRADE_APP upgradeApp},
         * {@link #BANNER_ACTION_PLAY_PREV playPrev},
         * {@link #BANNER_ACTION_PLAY_NEXT playNext},
         * {@link #BANNER_ACTION_SWITCH_CHANNEL switchChannel},
         * {@link #BANNER_ACTION_PREMIUM openPremium},
         * {@link #BANNER_ACTION_INSERT_PLAY_BEFORE insertAndPlayBefore},
         * {@link #BANNER_ACTION_INSERT_PLAY_NEXT insertAndPlayNext},
         * {@link #BANNER_ACTION_INSERT_BEFORE insertBefore},
         * {@link #BANNER_ACTION_INSERT_NEXT insertNext},
         * {@link #BANNER_ACTION_CALENDAR setupCalendar},
         * {@link #BANNER_ACTION_OPEN_SIGN_IN_DIALOG openSignInDialog},
         * {@link #BANNER_ACTION_OPEN_CATEGORIES openCategories},
         * {@link #BANNER_ACTION_OPEN_PROFILE openProfile},
         * {@link #BANNER_ACTION_OPEN_URL openUrl},
         * {@link #BANNER_ACTION_SEARCH search},
         * {@link #BANNER_ACTION_DISPLAY display}
         */
        public void setActionUri(String actionUri) {
            mAction = actionUri;
        }

        public void setBackgroundColor(ArrayList<Integer> backgroundColor) {
            mBackgroundColor = backgroundColor;
        }

        public void setButtonIconUrl(String buttonIconUrl) {
            this.mButtonIconUrl = buttonIconUrl;
        }

        public void setButtonText(String buttonText) {
            mButtonText = buttonText;
        }

        public void setIconUrl(String iconUrl) {
            mIconUrl = iconUrl;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setMessage(String message) {
            mMessage = message;
        }

        public void setThumbnail(String imageUrl) {
            this.mThumbnail = imageUrl;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleColor(ArrayList<Integer> textColor) {
            mTitleColor = textColor;
        }

        @Override
        public String toString() {
            return "Channel.Banner(id=" + mId + ", action=" + mAction + ", iconUrl=" + mIconUrl + ", title=" + mTitle + ", message=" + mMessage + ")";
        }
    }

    /**
     * Prints the stream count instead of the streams, and "null" when no playlist is held.
     */
    @Override
    public String toString() {
        return "Channel(title=" + mTitle + ", " +
                "name=" + mName + ", " +
                "short=" + mShort + ", " +
                "slug=" + mSlug + ", " +

                "lastServerRefresh=" + mLastServerRefresh + ", " +
                "playlistId=" + mPlaylistId + ", " +
                "icons=" + mIcons + ", " +
                "channelInfo=" + mChannelInfo + ", " +
                "modalDialogObject=" + mModalDialog + ", " +

                "streams=" + (mPlaylist == null ? "null" : mPlaylist.size()) + ")";
    }
}
