/*
 * Holds the single in-process account state: auth token, device id, profile, location,
 * subscription, flags, and the favorite and muted topic and source sets, with the persisted parts
 * kept in one SharedPreferences file. getInstance builds the object lazily, and the constructor
 * reloads the stored values. fetchUserInfo asks the server for a comma-joined field list and
 * passes each requested part to local fields, ModelController, ChannelState, InboxStore and
 * analytics. The favorite and mute methods post a change and touch the local sets and the
 * tags-dirty flag only after the server succeeds. The logout and clear methods wipe the token and
 * session-scoped state.
 */
package com.telmerio.android.common.model.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.flags.FeatureFlagStore;

import com.telmerio.android.common.model.content.Channel;
import com.telmerio.android.common.model.content.ChannelSection;
import com.telmerio.android.common.model.content.ModelController;
import com.telmerio.android.common.model.content.Source;
import com.telmerio.android.common.model.content.Tag;
import com.telmerio.android.common.model.content.Topic;
import com.telmerio.android.common.model.content.networkresponse.SourceResponseObject;
import com.telmerio.android.common.model.content.networkresponse.TopicsResponseObject;
import com.telmerio.android.common.model.content.video.VideoStream;
import com.telmerio.android.common.model.flagmanager.FeatureFlags;
import com.telmerio.android.common.model.inbox.Badges;
import com.telmerio.android.common.model.inbox.InboxMessage;
import com.telmerio.android.common.model.location.LocationObject;
import com.telmerio.android.common.model.referrer.CampaignTrackingReferrerBody;
import com.kochava.tracker.Tracker;

import app.api2.ApiClient;

import app.device.DeviceInfo;
import app.device.StringHelper;

import app.playback2.ChannelState;
import app.playback2.InboxStore;

import analytics3.AnalyticsTracker;

import device.AppContext;

import device.signin.DeviceSignInRequest;
import device.signin.DeviceIdManager;

import notification.push.PushTokenUpdater;

import callback.BaseResultCallback;
import callback.ResultCallback;

import retrofit2.Call;

import res.ResourceIds;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

public class User {

    /**
     * Name of the preferences file the constructor opens with mode 0 (Context.MODE_PRIVATE). It is
     * public so other code can open the same file.
     */
    public static final String PREFS_NAME = "HaystackPrefsFile";
    /**
     * Key for the raw referrer string. updateReferrerInfoIfNotSet writes it only once,
     * getCampaignData reads it, and clearCampaignData removes it.
     */
    public static final String HS_REFERRER_INFO_PREF = "referrerInfo";

    /**
     * Keys inside the preferences file. Most pair with a setter that writes both a field and the
     * stored value. notificationsEnabled and userSawSubscriptionToast exist only in preferences
     * and have no field.
     */
    private static final String HS_DEVICE_ID_PREF = "deviceId";
    private static final String HS_HS_TOKEN_PREF = "hsToken";
    private static final String HS_PUSH_TOKEN_PREF = "pushToken";
    private static final String HS_SWIPE_ANIMATION_ENABLED_PREF = "swipeAnimationEnabled";
    private static final String HS_NOTIFICATIONS_ENABLED = "notificationsEnabled";
    private static final String HS_USER_NEED_ONBOARD_PREF = "userNeedOnboard";
    private static final String HS_USER_SAW_SUBSCRIPTION_TOAST_PREF = "userSawSubscriptionToast";
    /**
     * fetchUserInfo looks for this exact string in abFlags. If it is present, the name goes to
     * AnalyticsTracker.setAbTestFlag; if not, null is passed, which clears it there.
     */
    final public static String AB_FLAG_MOBILE_FREE_AD_BUTTON = "MOBILE_FREE_AD_BUTTON";

    /**
     * Gates only debugLog. debugLogUserData checks AppContext.isDebugEnabled instead.
     */
    private static boolean DEBUG = true;
    private static final String TAG = "User";

    /**
     * Static and shared by every caller. The constructor fills it only when it is still null, and
     * setSharedPreference can inject it. Every preference helper below returns a fallback when it
     * is null.
     */
    private static SharedPreferences mPreferences;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile User sInstance;

    private boolean mNeedsOnBoarding;
    /**
     * Set to true after any successful favorite, unfavorite, mute or unmute. Only setTagsDirty
     * clears it, so callers that consume the change must reset it themselves.
     */
    private boolean mIsTagsDirty;
    /**
     * Set to true only after a successful fetch whose field list held hsChannels,
     * onboardingCategories, headlineCategories and profile together. Any fetch failure resets it,
     * and so does clearSessionData.
     */
    private boolean mUserInfoFetched;
    /**
     * Makes fetchUserInfo push channel sections to ChannelState only once per session.
     * clearSessionData or setUserChannelFetched(false) allows the next push.
     */
    private boolean mUserChannelFetched;
    private boolean mOfflineMode;
    /**
     * Volatile because network callbacks and other threads read it. A non-null value is all that
     * isAuthenticated checks.
     */
    private volatile String mHsToken;
    private String mDeviceId;
    /**
     * Filled from user/me. It becomes "F" when that field was requested but came back null.
     */
    private String mTemperatureUnit;
    private String mPushToken;
    private String mProfileUserId;
    private String mProfileEmail;
    private String mProfileFirstName;
    private String mProfileLastName;
    private String mProfileFullName;
    private String mProfilePictureUrl;
    private String mLoginAccountType;
    /**
     * Boxed. The constructor loads it with a default of true when nothing is stored.
     */
    private Boolean mSwipeAnimationEnabled;
    private LocationObject mLocationObject;
    private List<String> mPushSetting;
    private List<String> mAbFlags;
    private Subscription mSubscription;

    /**
     * Built and loaded from preferences in the constructor. It stays null only if the constructor
     * returned early for lack of a context.
     */
    private ClientSettings mClientSettings;

    /**
     * Favorite and muted sets. Membership follows the equals and hashCode of Topic and Source. The
     * getters hand out these live sets, not copies.
     */
    private final Set<Topic> mFavoriteTopics = new HashSet<>();
    private final Set<Source> mFavoriteSources = new HashSet<>();

    private final Set<Topic> mMutedTopics = new HashSet<>();
    private final Set<Source> mMutedSources = new HashSet<>();

    /**
     * Field names serve twice: they build DEFAULT_FIELDS, and fetchUserInfo uses them as
     * case-sensitive substring tests on the requested list.
     */
    private final String FIELD_HS_CHANNELS = "hsChannels";
    private final String FIELD_ONBOARDING_CATEGORIES = "onboardingCategories";
    private final String FIELD_HEADLINE_CATEGORIES = "headlineCategories";
    private final String FIELD_LOCATION = "location";
    private final String FIELD_PUSH_SETTINGS = "pushSettings";
    private final String FIELD_AB_FLAGS = "abFlags";
    private final String FIELD_PROFILE = "profile";
    private final String FIELD_SUBSCRIPTION = "subscription";
    /**
     * Holds two field names joined by a comma, so one entry asks for both inbox and badges. The
     * later check needs that exact "inbox,badges" run in the list.
     */
    private final String FIELD_INBOX_BADGES = "inbox,badges";
    private final String FIELD_TOPICS = "topics";
    private final String FIELD_CHANNELS = "channels";
    /**
     * Comma-joined default request list used when fetchUserInfo gets null fields. It also names
     * createdAt and temperatureUnit as literals.
     */
    private final String DEFAULT_FIELDS =
            FIELD_PUSH_SETTINGS + "," +
                    FIELD_ONBOARDING_CATEGORIES + "," +
                    FIELD_HEADLINE_CATEGORIES + "," +
                    FIELD_TOPICS + "," +
                    FIELD_CHANNELS + "," +
                    FIELD_HS_CHANNELS + "," +
                    "createdAt" +"," +
                    FIELD_AB_FLAGS + "," +
                    FIELD_PROFILE + "," +
                    FIELD_LOCATION + "," +
                    FIELD_SUBSCRIPTION + "," +
                    FIELD_INBOX_BADGES +
                    ",temperatureUnit";

    public final boolean DEBUG_AS_PREMIUM = false;

    /**
     * Gson-mapped profile block of the user/me response. The annotated fields read the JSON keys
     * user_type, picture and userid. fetchUserInfo copies each value into the flat mProfile*
     * fields of User.
     */
    public static class UserProfile {
        /**
         * Source-retention marker, dropped at compile time. The two string constants below are the
         * account type values this class defines.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface LoginAccountType {}
        public final static String LOGIN_ACCOUNT_TYPE_GOOGLE = "google";
        public final static String LOGIN_ACCOUNT_TYPE_DEVICE = "device";

        @SerializedName("user_type")
        private String mLoginAccountType;

        @SerializedName("picture")
        private String mPictureUrl;

        @SerializedName("userid")
        private String mUserId;
        private String mEmail;
        private String mFirstName;
        private String mLastName;

        public String getEmail() { return mEmail;}
        public String getFirstName() {return mFirstName;}
        public String getLastName() {
                return mLastName;
        }
        public String getLoginAccountType() {
            return mLoginAccountType;
        }
        public String getPictureUrl() { return mPictureUrl; }
        public String getUserId() { return mUserId; }

        public void setEmail(String email) { mEmail = email; }
        public void setFirstName(String firstName) { mFirstName = firstName; }
        public void setLastName(String lastName) { mLastName = lastName; }
        public void setLoginAccountType(String loginAccountType) { mLoginAccountType = loginAccountType; }
        public void setPictureUrl(String pictureUrl) { mPictureUrl = pictureUrl; }
        public void setUserId(String userId) { mUserId = userId; }
    }


    /**
     * Body of the user/me response. Only the requested fields are expected to be filled, and
     * fetchUserInfo reads a getter only when its field name is in the list it sent.
     */
    public static class UserInfoResponse {
        private ArrayList<ChannelSection> mHsChannels;
        private List<String> mPushSettings;
        private List<String> mHeadlineCategories;
        private List<String> mAbFlags;
        private LocationObject mLocation;
        private List<Channel> mOnboardingCategories;
        private Subscription mSubscription;
        private Date mCreatedAt;
        private UserProfile mProfile;
        private Badges badges;
        private FeatureFlags mFeatures;
        private ArrayList<InboxMessage> inbox;
        private String mTemperatureUnit;
        private TopicsResponseObject mTopics;
        private SourceResponseObject mChannels;

        public List<String> getAbFlags() { return mAbFlags; }
        public Badges getBadges() { return badges; }
        public SourceResponseObject getChannels() { return mChannels; }
        public Date getCreatedAt() { return mCreatedAt; }
        public FeatureFlags getFeatureFlag() { return mFeatures; }
        public List<String> getHeadlineCategories() { return mHeadlineCategories; }
        public ArrayList<ChannelSection> getHsChannels() {
            return mHsChannels;
        }
        public ArrayList<InboxMessage> getInboxMessages() { return inbox; }
        public LocationObject getLocation() { return mLocation; }
        public List<Channel> getOnboardingCategories() { return mOnboardingCategories; }
        public UserProfile getProfile() { return mProfile; }
        public List<String> getPushSettings() { return mPushSettings; }
        public Subscription getSubscription() { return mSubscription; }
        public String getTemperatureUnit() { return mTemperatureUnit; }
        public TopicsResponseObject getTopics() { return mTopics; }

        public void setAbFlags(List<String> flags) { mAbFlags = flags; }
        public void setChannels(SourceResponseObject obj) { mChannels = obj; }
        public void setCreatedAt(Date createdAt) { mCreatedAt = createdAt; }
        public void setHeadlineCategories(List<String> headlineCategories) { mHeadlineCategories = headlineCategories; }
        public void setHsChannels(ArrayList<ChannelSection> hsChannels) {
            mHsChannels = hsChannels;
        }
        public void setLocation(LocationObject location) { mLocation = location; }
        public void setOnboardingCategories(List<Channel> onboardingCategories) { mOnboardingCategories = onboardingCategories; }
        public void setProfile(UserProfile profile) { mProfile = profile; }
        public void setPushSettings(List<String> pushSettings) { mPushSettings = pushSettings; }
        public void setSubscription(Subscription subscription) { mSubscription = subscription; }
        public void setTopics(TopicsResponseObject topics) { mTopics = topics; }
    }

    // make it singleton
    private User() {
        // Without an application context, the instance keeps every field at its default and
        // mPreferences may stay null. The null checks in the preference helpers and
        // getClientSettingsPollingInterval cover that case.
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        // Keeps preferences injected by setSharedPreference before the first getInstance call.
        // Otherwise it opens the shared file.
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        }
        // Restores the persisted session. The token decides isAuthenticated right away, and swipe
        // animation and onboarding both default to true on a fresh install.
        mDeviceId = mPreferences.getString(HS_DEVICE_ID_PREF, null);
        mHsToken = mPreferences.getString(HS_HS_TOKEN_PREF, null);
        mSwipeAnimationEnabled = mPreferences.getBoolean(HS_SWIPE_ANIMATION_ENABLED_PREF, true);
        mPushToken = mPreferences.getString(HS_PUSH_TOKEN_PREF, null);
        mNeedsOnBoarding = mPreferences.getBoolean(HS_USER_NEED_ONBOARD_PREF, true);

        mClientSettings = new ClientSettings();
        mClientSettings.retrieveSettingsFromPrefs(mPreferences);
        debugLogUserData();

    }

    /**
     * Prefers the profile user id and falls back to the stored device id when the profile id is
     * null or empty. An empty tracker id returns before anything is registered. Otherwise both ids
     * are linked in the tracker under fixed keys.
     */
    private static void logKochavaIds(String kochavaId) {
        String hsUserId = User.getInstance().getProfileUserId();
        if (hsUserId == null || hsUserId.isEmpty()) {
            hsUserId = User.getInstance().getDeviceId();
        }
        if (kochavaId.isEmpty()) {
            return;
        }
        Tracker.getInstance().registerIdentityLink("kochava_device_id", kochavaId);
        Tracker.getInstance().registerIdentityLink("hs_user_id", hsUserId);
        Log.d(TAG, "Haystack user ID: " + hsUserId);
        Log.d(TAG, "Kochava ID: " + kochavaId);
    }

    /**
     * Resets per-session state: the push token (field and stored value), the stored referrer,
     * played stream ids, favorited channels in ModelController, the analytics user, and both
     * fetched flags. It does not touch the auth token, the device id or the favorite and muted
     * sets.
     */
    private void clearSessionData() {
        setPushToken(null);
        clearCampaignData();
        VideoStream.clearPlayedStreamIds();
        ModelController.getInstance().unFavoriteAllChannels();
        AnalyticsTracker.getInstance().clearUser();
        mUserInfoFetched = false;
        mUserChannelFetched = false;
    }

    private void debugLog(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * Logs only whether the token is set, never its value, and only when the app reports debug
     * mode.
     */
    private void debugLogUserData() {
        if (!AppContext.isDebugEnabled()) {
            return;
        }
        Log.d(TAG, "hsToken " + (this.mHsToken != null ? "set" : "null"));
        Log.d(TAG, "device id " + this.mDeviceId);
    }

    /**
     * Double-checked lazy creation. The first caller runs the constructor, and with it the
     * preferences reads, on its own thread.
     */
    public static User getInstance() {
        if (sInstance == null) {
            synchronized (User.class) {
                if (sInstance == null) {
                    sInstance = new User();
                }
            }
        }
        return sInstance;
    }

    /**
     * Clears first, so a null list leaves an empty set. Each incoming source is flagged as
     * favorite and added, and duplicates by equals collapse: two equal sources give a set of size
     * 1. The three setters below follow the same pattern for topics and muted items.
     */
    private void setFavoriteSources(List<Source> favChannels) {
        mFavoriteSources.clear();
        if (favChannels == null) {
            return;
        }
        for (Source favChannel : favChannels) {
            favChannel.setFavorite(true);
            mFavoriteSources.add(favChannel);
        }
    }

    /**
     * Replaces the favorite topics wholesale and marks each one favorite. A null list just empties
     * the set.
     */
    private void setFavoriteTopics(List<Topic> favTopics) {
        mFavoriteTopics.clear();
        if (favTopics == null) {
            return;
        }
        for (Topic favTopic : favTopics) {
            favTopic.setFavorite(true);
            mFavoriteTopics.add(favTopic);
        }
    }

    /**
     * Replaces the muted sources wholesale and marks each one muted. A null list just empties the
     * set.
     */
    private void setMutedSources(List<Source> mutedChannels) {
        mMutedSources.clear();
        if (mutedChannels == null) {
            return;
        }
        for (Source mutedChannel : mutedChannels) {
            mutedChannel.setMuted(true);
            mMutedSources.add(mutedChannel);
        }
    }

    /**
     * Replaces the muted topics wholesale and marks each one muted. A null list just empties the
     * set.
     */
    private void setMutedTopics(List<Topic> mutedTopics) {
        mMutedTopics.clear();
        if (mutedTopics == null) {
            return;
        }
        for (Topic mutedTopic : mutedTopics) {
            mutedTopic.setMuted(true);
            mMutedTopics.add(mutedTopic);
        }
    }

    /**
     * Replaces the static preferences. Call it before the first getInstance so the constructor
     * loads from it. Later calls affect only later reads and writes, not fields already loaded.
     */
    public static void setSharedPreference(SharedPreferences pref) {
        mPreferences = pref;
    }

    /**
     * A null value goes through the String overload, which removes the key rather than storing
     * anything.
     */
    public void clearCampaignData() {
        setUserPrefsValue(HS_REFERRER_INFO_PREF, null);
    }

    /**
     * Clears both the field and the stored token, so isAuthenticated turns false and the next
     * launch starts without a token.
     */
    public void clearHsToken() {
        setHsToken(null);
    }

    /**
     * Order: session data first, then the token, then the stored device id is removed and the
     * stored swipe flag is reset to true. The in-memory mDeviceId and mSwipeAnimationEnabled keep
     * their values until set again or until a new process reloads them.
     */
    public void clearLocalUserData() {
        clearSessionData();
        clearHsToken();
        setUserPrefsValue(HS_DEVICE_ID_PREF, null);
        setUserPrefsValue(HS_SWIPE_ANIMATION_ENABLED_PREF, true);
    }

    /**
     * Builds a device sign-in request with this user, the caller's context and action strings, and
     * a device id from DeviceIdManager. signIn reports the outcome through result. Anything the
     * builder or DeviceIdManager throws reaches the caller through the declared Exception.
     */
    public void deviceSignIn(String contextStr,
                             String actionStr,
                             final ResultCallback<SignInResponse> result) throws Exception {

        DeviceSignInRequest.Builder builder = new DeviceSignInRequest.Builder();
        builder.setUser(this);
        builder.setContext(contextStr);
        builder.setAction(actionStr);
        DeviceIdManager deviceIdManager = new DeviceIdManager(this, AppContext.getContext());
        deviceIdManager.setLoginType("Device Login");
        builder.setDeviceId(deviceIdManager.getDeviceId());

        final DeviceSignInRequest deviceSignInRequest = builder.build();
        deviceSignInRequest.signIn(result);
    }

    /**
     * Synchronized only while the selection is built; the server reply arrives later, outside the
     * lock. The channel is marked favoriting, so the filter below picks it up with every other
     * channel that is already a headline or pending favorite and not pending unfavorite. Example:
     * A is a headline, C is a headline pending unfavorite; favoriting B selects [A, B].
     */
    public synchronized void favoriteCategory(final Channel channel, final Tag.OnTagFavoriteStateChange listener) {
        channel.setIsFavoriting(true);
        channel.setIsUnfavoriting(false);

        final ArrayList<Channel> selected = new ArrayList<>();
        List<Channel> channelList = ModelController.getInstance().getOnboardingChannelList();
        for (Channel f : channelList) {
            if (!f.isUnfavoriting() && (f.isHeadlineChannel() || f.isFavoriting())) {
                selected.add(f);
            }
        }

        // Sends the complete selection instead of a delta, so the server's headline set becomes
        // exactly this list.
        ModelController.getInstance().updateSelectedHeadlineChannels(selected, new ResultCallback<Void>() {
            @Override
            public void onFailure(Throwable t) {
                // Failure clears the pending flags only on the selected channels. A channel left
                // out, such as one pending unfavorite, keeps its own flag.
                for (Channel c : selected) {
                    c.setIsFavoriting(false);
                    c.setIsUnfavoriting(false);
                }
                if (listener != null) listener.failure(t);
            }

            @Override
            public void onSuccess(Void result) {
                mIsTagsDirty = true;
                // On success, every onboarding channel is rewritten from membership in the
                // selection. Selected channels become headline and favorite, all others lose both,
                // and all pending flags clear.
                for (Channel c : ModelController.getInstance().getOnboardingChannelList()) {
                    if (selected.contains(c)) {
                        c.setIsHeadlineChannel(true);
                        c.setFavorite(true);
                    } else {
                        c.setIsHeadlineChannel(false);
                        c.setFavorite(false);
                    }
                    c.setIsFavoriting(false);
                    c.setIsUnfavoriting(false);
                }

                if (listener != null) listener.success(channel, true);
            }
        });
    }
    // favorite a Source
    public void favoriteSource(final Source channel,
                               final Tag.OnTagFavoriteStateChange listener) {

        // Request body shape: {"favorites":[{"name":<source name>}]}. The local set and the
        // source's flag change only once the server accepts it.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("name", channel.getName());
        List<HashMap<String, String>> favChannelList = new ArrayList<>();
        favChannelList.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("favorites", favChannelList);

        // On success the source is flagged and added, and the tags are marked dirty. On failure
        // local state stays as it was and only the listener hears of it.
        ApiClient.getInstance().getService().updateUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setFavorite(true);
                mFavoriteSources.add(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // favorite a Topic
    public void favoriteTopic(final Topic channel,
                              final Tag.OnTagFavoriteStateChange listener){

        // Topics are keyed by "tag", not "name": {"favorites":[{"tag":<tag>}]}.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("tag", channel.getTag());
        List<HashMap<String, String>> favTopicList = new ArrayList<>();
        favTopicList.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("favorites", favTopicList);

        // Same success and failure handling as favoriteSource, applied to the topic set.
        ApiClient.getInstance().getService().updateUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setFavorite(true);
                mFavoriteTopics.add(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    /**
     * Fetches the given fields of user/me, or DEFAULT_FIELDS when fields is null.
     *
     * @return Call<UserInfoResponse>.
     */
    public Call<UserInfoResponse> fetchUserInfo(final ResultCallback<Void> result, final String context, final String action, String fields) {
        // A null fields argument asks for DEFAULT_FIELDS. The device time zone id and the full
        // feature list string go with every request.
        final String fieldList = (fields != null) ? fields : DEFAULT_FIELDS;
        final String timeZone = DeviceInfo.getTimeZoneId();
        final String featureFlags = FeatureFlags.Feature.Companion.getAllFeaturesString();

        // Capacity 2 fits the two attributes put here.
        final HashMap<String, String> attributes = new HashMap<>(2);
        attributes.put("context", context);
        attributes.put("action", action);
        AnalyticsTracker.getInstance().trackEvent("Enqueue request User me", attributes);

        // The Call is returned so the caller can cancel it. A cancelled call ends in onFailure
        // with isCanceled set, and then result is never notified.
        Call<UserInfoResponse> call = ApiClient.getInstance()
                                                .getService()
                                                .getCurrentUser(fieldList, timeZone, featureFlags);

        call.enqueue(new BaseResultCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(final UserInfoResponse userInfoResponse) {
                super.onSuccess(userInfoResponse);
                Log.d(TAG, "User/me successful response for fields: " + fieldList);
                // Every check here is a case-sensitive substring test on the requested list. This
                // one needs all four names; for example, a list of just "profile,location" leaves
                // mUserInfoFetched as it was.
                if (fieldList.contains(FIELD_HS_CHANNELS) &&
                        fieldList.contains(FIELD_ONBOARDING_CATEGORIES) &&
                        fieldList.contains(FIELD_HEADLINE_CATEGORIES) &&
                        fieldList.contains(FIELD_PROFILE)) {
                    mUserInfoFetched = true;
                }
                // Channel sections go to ChannelState only on the first successful fetch that asks
                // for hsChannels in a session. Later fetches ignore them until the flag is reset.
                if (!mUserChannelFetched && fieldList.contains(FIELD_HS_CHANNELS)) {
                    mUserChannelFetched = true;

                    ChannelState.Companion.getInstance().setChannelSections(userInfoResponse.getHsChannels());
                }
                if (fieldList.contains(FIELD_ONBOARDING_CATEGORIES)) {
                    ModelController.getInstance().setOnboardingChannels(userInfoResponse.getOnboardingCategories());
                }
                if (fieldList.contains(FIELD_HEADLINE_CATEGORIES)) {
                    ModelController.getInstance().setHeadlineChannels(userInfoResponse.getHeadlineCategories());
                }
                // Replaces the location with whatever came back, null included, and then has
                // DeviceInfo refresh from it.
                if (fieldList.contains(FIELD_LOCATION)) {
                    mLocationObject = userInfoResponse.getLocation();
                    DeviceInfo.updateLocation();
                }
                if (fieldList.contains(FIELD_PUSH_SETTINGS)) {
                    mPushSetting = userInfoResponse.getPushSettings();
                }
                // Copies the profile into flat fields. The full name is first and last name joined
                // by one space, so "Ann" and "Lee" give "Ann Lee".
                if (fieldList.contains(FIELD_PROFILE)) {
                    UserProfile p = userInfoResponse.getProfile();
                    mLoginAccountType = p.getLoginAccountType();
                    mProfileUserId = p.getUserId();
                    mProfileEmail = p.getEmail();
                    mProfileFirstName = p.getFirstName();
                    mProfileLastName = p.getLastName();
                    mProfileFullName = mProfileFirstName + " " + mProfileLastName;
                    mProfilePictureUrl = p.getPictureUrl();
                }
                if (fieldList.contains(FIELD_SUBSCRIPTION)) {
                    mSubscription = userInfoResponse.getSubscription();
                }
                // Runs on every success, even when profile was not requested. It passes whatever
                // id is currently held.
                AnalyticsTracker.getInstance().setUserId(mProfileUserId);
                Log.d(TAG, "User id: " + mProfileUserId);

                // A null or flag-less list clears the test flag in analytics; a list holding the
                // flag sets it.
                if (fieldList.contains(FIELD_AB_FLAGS)) {
                    mAbFlags = userInfoResponse.getAbFlags();

                    if (mAbFlags != null && mAbFlags.contains(AB_FLAG_MOBILE_FREE_AD_BUTTON)) {
                        AnalyticsTracker.getInstance().setAbTestFlag(AB_FLAG_MOBILE_FREE_AD_BUTTON);
                    } else {
                        AnalyticsTracker.getInstance().setAbTestFlag(null);
                    }
                }

                final HashMap<String, String> attributes = new HashMap<>(2);
                attributes.put("context", context);
                attributes.put("action", action);
                AnalyticsTracker.getInstance().trackEvent("Successful response User me", attributes);

                // Applies only when the unit was requested. A missing value falls back to "F".
                if (fieldList.contains("temperatureUnit")) {
                    mTemperatureUnit = userInfoResponse.getTemperatureUnit();

                    if (mTemperatureUnit == null) {
                        mTemperatureUnit = "F";
                    }
                }

                // The inbox is updated only when badges came back. The message list and the
                // badge's inbox value are passed together.
                if (fieldList.contains(FIELD_INBOX_BADGES) && userInfoResponse.getBadges() != null) {
                    final InboxStore inboxStore = InboxStore.Companion.getInstance();
                    inboxStore.updateInbox(userInfoResponse.getInboxMessages(),
                        userInfoResponse.getBadges().getInbox());
                }

                // Each list replaces the matching set wholesale through the setters above, which
                // re-mark every item.
                if (fieldList.contains(FIELD_TOPICS)) {
                    setFavoriteTopics(userInfoResponse.getTopics().getFavorites());
                    setMutedTopics(userInfoResponse.getTopics().getMuted());
                }
                if (fieldList.contains(FIELD_CHANNELS)) {
                    setFavoriteSources(userInfoResponse.getChannels().getFavorites());
                    setMutedSources(userInfoResponse.getChannels().getMuted());
                }

                // Feature flags are saved on every success, whatever fields were asked for.
                final FeatureFlagStore featureFlagStore = new FeatureFlagStore();
                featureFlagStore.saveFlags(userInfoResponse.getFeatureFlag());

                // Success carries no value; the data now lives in the singletons updated above.
                if (result != null) {
                    result.onSuccess(null);
                }
            }

            @Override
            public void onFailure(final Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);

                Log.d(TAG, "Failed to fetch user info: " + t);
                // Any failure clears the full-info flag, even one set by an earlier fetch.
                mUserInfoFetched = false;

                final HashMap<String, String> attributes = new HashMap<>();
                attributes.put("context", context);
                attributes.put("action", action);
                attributes.put("Message", t.getMessage());

                // For HTTP errors, the status code is added to the analytics attributes next to
                // the message.
                if (t instanceof HttpException) {
                    attributes.put("Code", String.valueOf(((HttpException)t).code()));
                }

                // A cancelled request is only tracked; result is not called. A real failure is
                // tracked and then forwarded to result.
                if (call.isCanceled()) {
                    debugLog("onFinalFailure: Canceled user/me request");
                    AnalyticsTracker.getInstance().trackEvent("Canceled request User me", attributes);
                } else {
                    AnalyticsTracker.getInstance().trackEvent("Failed response User me", attributes);
                    if (result != null) {
                        result.onFailure(t);
                    }
                }
            }
        });

        return call;
    }

    public List<String> getAbFlags() {
        return mAbFlags;
    }

    /**
     * Returns null when there are no preferences or no stored referrer. Otherwise the raw stored
     * string is wrapped.
     */
    public CampaignTrackingReferrerBody getCampaignData() {
        if (mPreferences == null) {
            return null;
        }
        String referrerInfo = mPreferences.getString(HS_REFERRER_INFO_PREF, null);
        if (referrerInfo == null) {
            return null;
        }
        return new CampaignTrackingReferrerBody(referrerInfo);
    }

    public ClientSettings getClientSettings() {
        return mClientSettings;
    }

    /**
     * Creates default settings on demand, so the interval is available even when the constructor
     * returned early.
     */
    public long getClientSettingsPollingInterval() {
        if (mClientSettings == null) {
            mClientSettings = new ClientSettings();
        }
        return mClientSettings.getPollingIntervalMillis();
    }

    public String getDeviceId() { return mDeviceId; }

    /**
     * Counts onboarding channels whose favorited flag is set, re-reading the list from
     * ModelController on each pass.
     */
    public int getFavoriteCategorySize() {
        int count = 0;
        for (int i = 0; i < ModelController.getInstance().getOnboardingChannelList().size(); i++) {
            if (ModelController.getInstance().getOnboardingChannelList().get(i).isFavorited()) {
                count ++;
            }
        }
        return count;
    }

    public Set<Source> getFavoriteSources() {
        return mFavoriteSources;
    }

    public Set<Topic> getFavoriteTopics() {
        return mFavoriteTopics;
    }

    public String getHsToken() { return mHsToken; }

    public LocationObject getLocation() {
        return mLocationObject;
    }

    /**
     * Returns the stored city, or the localized unknown-location text when no location is held;
     * that branch needs an application context.
     */
    public String getLocationCity() {
        String city;
        LocationObject locationObject = getLocation();
        if (locationObject != null) {
            city = locationObject.getCity();
        } else {
            city = AppContext.getContext().getResources().getText(ResourceIds.LOCATION_UNKNOWN).toString();
        }
        return city;
    }


    public String getLoginAccountType() { return mLoginAccountType; }

    public Set<Source> getMutedSources() {
        return mMutedSources;
    }

    public Set<Topic> getMutedTopics() {
        return mMutedTopics;
    }

    /**
     * Defaults to enabled when the key was never written or preferences are missing.
     */
    public boolean getNotificationsEnabled() {
        return getPrefsBoolValue(HS_NOTIFICATIONS_ENABLED, true);
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    /**
     * Returns defValue when preferences are missing, so callers always get a boolean.
     */
    public boolean getPrefsBoolValue(String pref, boolean defValue) {
        if (mPreferences == null) {
            return defValue;
        }
        return mPreferences.getBoolean(pref, defValue);
    }

    /**
     * Returns null both when the key is absent and when preferences are missing.
     */
    public String getPrefsStringValue(String pref) {
        if (mPreferences == null) {
            return null;
        }
        return mPreferences.getString(pref, null);
    }

    public String getProfileEmail() {
        return mProfileEmail;
    }

    public String getProfileFirstName() {
        return mProfileFirstName;
    }

    public String getProfileFullName() { return mProfileFullName; }

    public String getProfileLastName() {
        return mProfileLastName;
    }

    public String getProfilePictureUrl() { return mProfilePictureUrl; }

    public String getProfileUserId() {
        return mProfileUserId;
    }

    public List<String> getPushSetting() { return mPushSetting; }

    public String getPushToken() { return mPushToken; }

    public Subscription getSubscription() { return mSubscription; }

    public Boolean getSwipeAnimationEnabled() { return mSwipeAnimationEnabled; }

    public String getTemperatureUnit() { return mTemperatureUnit; }

    public boolean hasFavoriteSource(final Source source) {
        return mFavoriteSources.contains(source);
    }

    /**
     * Dispatches on the runtime type. A Tag that is neither Source nor Topic counts as not
     * favorited.
     */
    public boolean hasFavoriteTag(Tag tag) {
        if (tag instanceof Source) {
            return hasFavoriteSource((Source) tag);
        } else if (tag instanceof Topic) {
            return hasFavoriteTopic((Topic) tag);
        }
        return false;
    }

    public boolean hasFavoriteTopic(final Topic topic) {
        return mFavoriteTopics.contains(topic);
    }

    public boolean hasMutedSource(final Source source) {
        return mMutedSources.contains(source);
    }

    /**
     * Same dispatch as hasFavoriteTag, against the muted sets.
     */
    public boolean hasMutedTag(Tag tag) {
        if (tag instanceof Source) {
            return hasMutedSource((Source) tag);
        } else if (tag instanceof Topic) {
            return hasMutedTopic((Topic) tag);
        }
        return false;
    }

    public boolean hasMutedTopic(final Topic topic) {
        return mMutedTopics.contains(topic);
    }

    /**
     * Only checks that a token is held; it does not check whether the server still accepts it.
     */
    public boolean isAuthenticated() {
        return (mHsToken != null);
    }

    public boolean isOfflineMode() {
        return mOfflineMode;
    }

    /**
     * False when no subscription was fetched; otherwise the subscription's current-subscriber flag
     * decides.
     */
    public boolean isPremiumActive() {
        if (mSubscription != null) {
            return mSubscription.getMIsCurrentSubscriber();
        }
        return false;
    }

    public boolean isReferrerInfoSet() {
        return getPrefsStringValue(HS_REFERRER_INFO_PREF) != null;
    }

    public boolean isTagsDirty() {
        return mIsTagsDirty;
    }

    public boolean isUserChannelFetched() {
        return mUserChannelFetched;
    }

    public boolean isUserInfoFetched() { return mUserInfoFetched; }

    // from Kochava SDK, used for Attribution to app
    public void linkKochavaAttributionIds() {
        // Passes the Kochava id to logKochavaIds.
        logKochavaIds(Tracker.getInstance().getDeviceId());
    }

    /**
     * The no-argument form is the reporting logout, which sends the analytics events.
     */
    public void logout() {
        logout(true);
    }

    // mute a Source
    public void muteSource(final Source channel,
                           final Tag.OnTagMuteStateChange listener) {

        // Body shape: {"muted":[{"name":<source name>}]}, posted through the same update endpoint
        // that favoriteSource uses.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("name", channel.getName());
        List<HashMap<String, String>> mutedChannelList = new ArrayList<>();
        mutedChannelList.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", mutedChannelList);

        // Local mute state and the dirty flag change only after the server succeeds.
        ApiClient.getInstance().getService().updateUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setMuted(true);
                mMutedSources.add(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // mute a list of Sources
    public void muteSources(final List<Source> channels,
                            final Tag.OnTagMuteListStateChange listener) {
        // A null or empty list sends no request and reports success at once, with a null list.
        if (channels == null || channels.isEmpty()) {
            if (listener != null) {
                listener.success(null, true);
            }
            return;
        }

        // One entry per source, all in one request. The whole list is marked muted together on
        // success or left untouched on failure.
        List<HashMap<String, String>> mutedChannelList = new ArrayList<>();
        for (Source channel : channels) {
            HashMap<String, String> sourceName = new HashMap<>();
            sourceName.put("name", channel.getName());
            mutedChannelList.add(sourceName);
        }
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", mutedChannelList);

        ApiClient.getInstance().getService().updateUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                for (Source channel : channels) {
                    channel.setMuted(true);
                    mMutedSources.add(channel);
                }
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channels, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // mute a Topic
    public void muteTopic(final Topic channel,
                          final Tag.OnTagMuteStateChange listener){
        // Body shape: {"muted":[{"tag":<tag>}]}, through the topic update endpoint.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("tag", channel.getTag());
        List<HashMap<String, String>> mutedTopicList = new ArrayList<>();
        mutedTopicList.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", mutedTopicList);

        ApiClient.getInstance().getService().updateUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setMuted(true);
                mMutedTopics.add(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // mute a list of Topics
    public void muteTopics(final List<Topic> topics,
                           final Tag.OnTagMuteListStateChange listener) {
        // A null or empty list skips the request and reports success with null.
        if (topics == null || topics.isEmpty()) {
            if (listener != null) {
                listener.success(null, true);
            }
            return;
        }

        // Builds one "tag" entry per topic for a single batched request.
        List<HashMap<String, String>> mutedTopicList = new ArrayList<>();
        for (Topic channel : topics) {
            HashMap<String, String> sourceName = new HashMap<>();
            sourceName.put("tag", channel.getTag());
            mutedTopicList.add(sourceName);
        }
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", mutedTopicList);

        ApiClient.getInstance().getService().updateUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                for (Topic topic : topics) {
                    topic.setMuted(true);
                    mMutedTopics.add(topic);
                }
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(topics, true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    /**
     * Read from preferences at startup, defaulting to true until setNeedsOnBoarding stores false.
     */
    public boolean needsOnBoarding() {
        return mNeedsOnBoarding;
    }

    public void setAbFlags(List<String> abFlags) {
        mAbFlags = abFlags;
    }

    /**
     * Ignored when the settings are null or there are no preferences. Otherwise it replaces the
     * held settings and persists them.
     */
    public void setClientSettings(ClientSettings aClientSettings) {
        if (aClientSettings != null && mPreferences != null) {
            mClientSettings = aClientSettings;
            mClientSettings.saveSettings(mPreferences);
        }
    }

    /**
     * A null token removes the stored key, which is how clearHsToken signs the user out.
     */
    public void setHsToken(String aHsToken) {
        mHsToken = aHsToken;
        setUserPrefsValue(HS_HS_TOKEN_PREF, aHsToken);
    }

    /**
     * Changes only the local copy. The two-argument overload also updates the server.
     */
    public void setLocation(LocationObject aLocationObject) {
        mLocationObject = aLocationObject;
    }

    public void setLoginAccountType(String loginAccountType) { mLoginAccountType = loginAccountType; }

    /**
     * Writes both the field and the stored flag, so the choice survives a restart.
     */
    public void setNeedsOnBoarding(boolean aNeedsOnBoarding) {
        mNeedsOnBoarding = aNeedsOnBoarding;
        setUserPrefsValue(HS_USER_NEED_ONBOARD_PREF, aNeedsOnBoarding);
    }

    public void setNotificationsEnabled(boolean value) {
        setUserPrefsValue(HS_NOTIFICATIONS_ENABLED, value);
    }

    public void setOfflineMode(boolean value) {
        mOfflineMode = value;
    }

    public void setProfileEmail(String profileEmail) {
        mProfileEmail = profileEmail;
    }

    public void setProfileFirstName(String profileFirstName) {
        mProfileFirstName = profileFirstName;
    }

    public void setProfileFullName(String fullname) { mProfileFullName = fullname; }

    public void setProfileLastName(String profileLastName) {
        mProfileLastName = profileLastName;
    }

    public void setProfilePictureUrl(String aProfilePictureUrl) { mProfilePictureUrl = aProfilePictureUrl; }

    public void setProfileUserId(String aProfileUserId) {
        mProfileUserId = aProfileUserId;
    }

    public void setPushSetting(List<String> pushSetting) { mPushSetting = pushSetting; }

    /**
     * Null removes the stored token; clearSessionData relies on this.
     */
    public void setPushToken(String aPushToken) {
        mPushToken = aPushToken;
        setUserPrefsValue(HS_PUSH_TOKEN_PREF, aPushToken);
    }

    public void setSubscription(Subscription subscription) { mSubscription = subscription; }

    /**
     * Stored as a boolean preference, so a restart restores the same value.
     */
    public void setSwipeAnimationEnabled(Boolean swipe) {
        mSwipeAnimationEnabled = swipe;
        setUserPrefsValue(HS_SWIPE_ANIMATION_ENABLED_PREF, swipe);
    }

    /**
     * The only way to clear the dirty flag that every favorite and mute success sets.
     */
    public void setTagsDirty(boolean isTagsDirty) {
        mIsTagsDirty = isTagsDirty;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        mTemperatureUnit = temperatureUnit;
    }

    /**
     * Resetting this to false lets the next fetch that asks for hsChannels push channel sections
     * again.
     */
    public void setUserChannelFetched(boolean userChannelFetched) {
        mUserChannelFetched = userChannelFetched;
    }

    public void setUserInfoFetched(boolean flag) { mUserInfoFetched = flag; }

    /**
     * A null value removes the key instead of storing it. apply writes asynchronously, but the
     * in-memory preferences change right away.
     */
    public void setUserPrefsValue(String key, String value) {
        if (mPreferences == null) {
            return;
        }

        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Once true, userSawPremiumToast reports that the toast was seen.
     */
    public void setUserSawPremiumToast(final boolean sawToast) {
        setUserPrefsValue(HS_USER_SAW_SUBSCRIPTION_TOAST_PREF, sawToast);
    }

    /**
     * Sets the field and the stored id together, so both agree.
     */
    public void storeDeviceIdToPrefs(final String id) {
        mDeviceId = id;
        setUserPrefsValue(HS_DEVICE_ID_PREF, id);
    }

    /**
     * The channel is marked unfavoriting first, so the filter skips it, and it is also removed
     * explicitly. Example: with A and B both headlines, unfavoriting B sends [A]. Like
     * favoriteCategory, only building the list holds the lock.
     */
    public synchronized void unFavoriteCategory(final Channel channel, final Tag.OnTagFavoriteStateChange listener) {
        channel.setIsUnfavoriting(true);
        channel.setIsFavoriting(false);

        final ArrayList<Channel> selected = new ArrayList<>();
        List<Channel> channelList = ModelController.getInstance().getOnboardingChannelList();
        for (Channel f : channelList) {
            if (!f.isUnfavoriting() && (f.isHeadlineChannel() || f.isFavoriting())) {
                selected.add(f);
            }
        }
        selected.remove(channel);

        ModelController.getInstance().updateSelectedHeadlineChannels(selected, new ResultCallback<Void>() {
            @Override
            public void onFailure(Throwable t) {
                // Failure clears the channel's own pending flag as well, because it is no longer
                // in the selection.
                channel.setIsUnfavoriting(false);
                for (Channel c : selected) {
                    c.setIsFavoriting(false);
                    c.setIsUnfavoriting(false);
                }
                if (listener != null) listener.failure(t);
            }

            @Override
            public void onSuccess(Void result) {
                mIsTagsDirty = true;
                // Same rewrite as favoriteCategory. The channel falls outside the selection, so it
                // ends as neither headline nor favorite, and the listener gets false.
                for (Channel c : ModelController.getInstance().getOnboardingChannelList()) {
                    if (selected.contains(c)) {
                        c.setIsHeadlineChannel(true);
                        c.setFavorite(true);
                    } else {
                        c.setIsHeadlineChannel(false);
                        c.setFavorite(false);
                    }
                    c.setIsFavoriting(false);
                    c.setIsUnfavoriting(false);
                }
                if (listener != null) listener.success(channel, false);
            }
        });
    }

    // un-favorite a Source
    public void unFavoriteSource(final Source channel,
                                 final Tag.OnTagFavoriteStateChange listener) {

        // Same body shape as favoriteSource, sent to the delete endpoint. Removal is keyed by
        // source name.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("name", channel.getName());
        List<HashMap<String, String>> unFavoriteChannels = new ArrayList<>();
        unFavoriteChannels.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("favorites", unFavoriteChannels);

        // On success the source loses its favorite flag and leaves the set. Removing an absent
        // source changes nothing in the set but still marks the tags dirty.
        ApiClient.getInstance().getService().deleteUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setFavorite(false);
                mFavoriteSources.remove(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // un-favorite a Topic
    public void unFavoriteTopic(final Topic topic,
                                final Tag.OnTagFavoriteStateChange listener){

        // Removal body keyed by "tag": {"favorites":[{"tag":<tag>}]}.
        HashMap<String, String> topicName = new HashMap<>();
        topicName.put("tag", topic.getTag());
        List<HashMap<String, String>> unFavoriteTopics = new ArrayList<>();
        unFavoriteTopics.add(topicName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("favorites", unFavoriteTopics);

        // Local state changes only on server success, and the listener gets false to signal
        // removal.
        ApiClient.getInstance().getService().deleteUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                topic.setFavorite(false);
                mFavoriteTopics.remove(topic);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(topic, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // un-mute a Source
    public void unMuteSource(final Source channel, final Tag.OnTagMuteStateChange listener) {
        // Body {"muted":[{"name":<source name>}]} sent to the delete endpoint, so this unmutes
        // rather than mutes.
        HashMap<String, String> sourceName = new HashMap<>();
        sourceName.put("name", channel.getName());
        List<HashMap<String, String>> unMuteChannels = new ArrayList<>();
        unMuteChannels.add(sourceName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", unMuteChannels);

        // On success the source is unflagged and removed from the muted set, and the tags are
        // marked dirty.
        ApiClient.getInstance().getService().deleteUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                channel.setMuted(false);
                mMutedSources.remove(channel);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channel, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // un-mute a list of Sources
    public void unMuteSources(final List<Source> channels,
                              final Tag.OnTagMuteListStateChange listener) {
        // A null or empty list sends no request and reports success with null and false.
        if (channels == null || channels.isEmpty()) {
            if (listener != null) {
                listener.success(null, false);
            }
            return;
        }

        // One batched delete for all the sources. Every listed source is unmuted together on
        // success.
        List<HashMap<String, String>> unMuteChannels = new ArrayList<>();
        for (Source channel : channels) {
            HashMap<String, String> sourceName = new HashMap<>();
            sourceName.put("name", channel.getName());
            unMuteChannels.add(sourceName);
        }
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", unMuteChannels);

        ApiClient.getInstance().getService().deleteUserChannels(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                for (Source channel : channels) {
                    channel.setMuted(false);
                    mMutedSources.remove(channel);
                }
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(channels, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // un-mute a Topic
    public void unMuteTopic(final Topic topic, final Tag.OnTagMuteStateChange listener){

        // Body {"muted":[{"tag":<tag>}]} sent to the topic delete endpoint.
        HashMap<String, String> topicName = new HashMap<>();
        topicName.put("tag", topic.getTag());
        List<HashMap<String, String>> unMuteTopics = new ArrayList<>();
        unMuteTopics.add(topicName);
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", unMuteTopics);

        ApiClient.getInstance().getService().deleteUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                topic.setMuted(false);
                mMutedTopics.remove(topic);
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(topic, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);

                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    // un-mute a list of Topics
    public void unMuteTopics(final List<Topic> topics,
                             final Tag.OnTagMuteListStateChange listener) {
        // A null or empty list sends no request and reports success at once.
        if (topics == null || topics.isEmpty()) {
            if (listener != null) {
                listener.success(null, false);
            }
            return;
        }

        // One "tag" entry per topic, all in a single delete request.
        List<HashMap<String, String>> unMuteTopics = new ArrayList<>();
        for (Topic topic : topics) {
            HashMap<String, String> topicName = new HashMap<>();
            topicName.put("tag", topic.getTag());
            unMuteTopics.add(topicName);
        }
        HashMap<String, List<HashMap<String, String>>> postBody = new HashMap<>();
        postBody.put("muted", unMuteTopics);

        ApiClient.getInstance().getService().deleteUserTopics(postBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                for (Topic topic : topics) {
                    topic.setMuted(false);
                    mMutedTopics.remove(topic);
                }
                mIsTagsDirty = true;
                if (listener != null) {
                    listener.success(topics, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                if (listener != null) {
                    listener.failure(t);
                }
            }
        });
    }

    /**
     * Hands the token to PushTokenUpdater together with this user; that class handles storing and
     * sending it.
     */
    public void updatePushToken(String token) {
        Log.d(TAG, "updatePushToken");
        Context appContext = AppContext.getContext();

        PushTokenUpdater tokenUpdater = new PushTokenUpdater(appContext, this);
        tokenUpdater.updateToken(token);
    }

    /**
     * First write wins: only a non-empty string holding a "utm_" parameter is stored, and only
     * when nothing is stored yet. Example: "utm_source=x" is kept, and any later string is ignored
     * until clearCampaignData removes it.
     */
    public void updateReferrerInfoIfNotSet(String referrerInfo) {
        // check if referrerInfo is not null, also check if it has a campaign tracking params
        if (!StringHelper.isNullOrEmpty(referrerInfo) && referrerInfo.contains("utm_"))  {
            if (!isReferrerInfoSet()) {
                setUserPrefsValue(HS_REFERRER_INFO_PREF, referrerInfo);
            }
        }
    }

    /**
     * Reports true when there are no preferences, so the toast is treated as already seen.
     * Otherwise it defaults to false.
     */
    public boolean userSawPremiumToast() {
        if (mPreferences == null) {
            return true;
        }
        return mPreferences.getBoolean(HS_USER_SAW_SUBSCRIPTION_TOAST_PREF, false);
    }

    /**
     * Tracks a "Clear HS token" event carrying the given message, then clears the token.
     */
    public void clearHsToken(final String debugMsg) {
        HashMap<String, String> attributes = new HashMap<>(1);
        attributes.put("Message", debugMsg);
        AnalyticsTracker.getInstance().trackEvent("Clear HS token", attributes);

        clearHsToken();
    }

    /**
     * Clears the hs token and the session data.
     *
     * @param reset whether the logout is also reported to analytics
     */
    public void logout(boolean reset) {
        // Order: the token goes first, then session data. With reset true, the token clear is
        // reported with a message and a "User Logout" event follows; with false, nothing is
        // tracked.
        if (reset) {
            clearHsToken("User logout");
        } else {
            clearHsToken();
        }
        clearSessionData();
        if (reset) {
            AnalyticsTracker.getInstance().trackEvent("User Logout");
        }
    }

    /**
     * Sends {"geo": location} to the credentials endpoint. The local location changes only on
     * success and only for a non-null argument. A null argument is still sent, and the callback
     * reports success.
     */
    public void setLocation(final LocationObject locationObject, final ResultCallback<Void> callback) {
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("geo", locationObject);

        ApiClient.getInstance().getService().updateCredentials(requestBody)
                .enqueue(new BaseResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        if (locationObject != null) {
                            HashMap<String, String> attributes = new HashMap<>();
                            attributes.put("city", locationObject.getCity());
                            attributes.put("country", locationObject.getCountry());
                            // Concatenating with an empty string turns the time zone value into
                            // text whatever its type.
                            attributes.put("timezone", "" + locationObject.getTimeZone());
                            AnalyticsTracker.getInstance().trackEvent("Location Changed", attributes);

                            mLocationObject = locationObject;
                        }
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        super.onFailure(call, t);
                        if (callback != null) {
                            callback.onFailure(t);
                        }
                    }
                });
    }

    /**
     * Updates only the server. mTemperatureUnit stays as it was until setTemperatureUnit(String)
     * is called or user/me is fetched again.
     */
    public void setTemperatureUnit(final String unit, final ResultCallback<Void> callback) {
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("temperatureUnit", unit);

        ApiClient.getInstance().getService().updateCredentialsForm(requestBody).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                Log.e(TAG, "Failed to update credentials (temperatureUnit)");
                if (callback != null) {
                    callback.onFailure(t);
                }
            }

            @Override
            public void onSuccess(Void result) {
                super.onSuccess(result);
                Log.e(TAG, "Success updating user credentials (temperatureUnit)");
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Boolean overload. It does nothing without preferences and, unlike the String form, always
     * stores the value and never removes the key.
     */
    public void setUserPrefsValue(String key, boolean value) {
        if (mPreferences == null) {
            return;
        }
        mPreferences.edit().putBoolean(key, value).apply();
    }

}
