package com.telmerio.android.common.model.account;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsProvider;

/**
 * Deprecated static holder of preference keys and typed accessors. Every read and write goes
 * through one cached SharedPreferences instance.
 */
@Deprecated
public class Settings {

    /**
     * Cached on the first getSharedPref call. Contexts passed to later calls are ignored until
     * setSharedPreference replaces it.
     */
    private static SharedPreferences sharedPref;

    public static boolean closedCaption;

    public static final String NOTIFICATION_SOUND_KEY = "sound_preference";
    public static final String NOTIFICATION_VIBRATE_KEY = "vibrate_preference";

    public final static String APP_LAUNCH_COUNT = "APP_LAUNCH_COUNT";
    public final static String DIALOG_RULE_APP_LAUNCH_COUNT = "DIALOG_RULE_APP_LAUNCH_COUNT";
    public final static String FEEDBACK_TICKET = "FEEDBACK_TICKET";

    // Listening mode
    public static final String LISTENING_MODE_BLUETOOTH_AUTO = "listening_mode_bluetooth_auto";

    // Watch video settings
    public static final String MOBILE_AUTOPLAY_KEY = "pref_autoplay_device";
    /**
     * getTVAutoPlaySetting passes a literal true, not this constant, so changing this value does
     * not change that getter's default.
     */
    public static final boolean TV_AUTOPLAY_DEFAULT_VALUE = true;
    /**
     * Same key string as TV_LIKED_VIDEO_FIRST_TIME, so the mobile and TV flags read and write one
     * stored value.
     */
    public static final String MOBILE_LIKED_VIDEO_FIRST_TIME = "liked_video_for_first_time";
    public static final boolean MOBILE_LIKED_VIDEO_FIRST_TIME_DEFAULT_VALUE = false;

    public static final String NOTIFICATIONS_SWITCH_KEY = "notifications_switch";

    // TV settings
    public static final String SHOWCASE_VIEW_SHOWN_KEY = "showcase_shown";
    public static final String TV_AUTOPLAY_KEY = "pref_autoplay_tv";
    public static final String TV_TEMPERATURE_KEY = "TV_TEMPERATURE";
    public static final boolean TV_TEMPERATURE_DEFAULT_VALUE = true;
    public static final String TV_VIDEO_QUALITY_KEY = "VIDEO_QUALITY";
    public static final String TV_LIKED_VIDEO_FIRST_TIME = "liked_video_for_first_time";
    public static final boolean TV_LIKED_VIDEO_FIRST_TIME_DEFAULT_VALUE = false;
    /**
     * Value stored once a like has happened, as opposed to the false default.
     */
    public static final boolean TV_HAS_LIKED_VIDEO_FIRST_TIME_VALUE = true;
    public static final String TV_RECENT_SEARCHES = "TV_RECENT_SEARCHES";

    // Push notification preference keys
    public static final String FAVORITE_NOTIFICATION_KEY = "favorite_push_preference";
    public static final String BREAKING_NOTIFICATION_KEY = "breaking_push_preference";
    public static final String TOP_STORY_NOTIFICATION_KEY = "top_story_push_preference";

    // Server-side setting names
    public static final String SERVER_FAVORITE_KEY = "FAVORITES";
    public static final String SERVER_BREAKING_KEY = "BREAKING";
    public static final String SERVER_TOP_STORY_NOTIFICATION_KEY = "TOP_STORIES";
    public static final String SERVER_TEMPERATURE_KEY = "temperatureUnit";

    // TV auto fullscreen
    public final static String TV_AUTO_FS_KEY = "TV_AUTOFS_KEY";
    /**
     * Stored under TV_AUTO_FS_KEY. When nothing is stored, getTVAutoFullscreenSetting returns
     * OPTION_1 (20).
     */
    public final static int TV_AUTO_FS_OPTION_OFF = -1;
    public final static int TV_AUTO_FS_OPTION_1 = 20;
    public final static int TV_AUTO_FS_OPTION_2 = 40;

    // Weather settings
    public static final String WEATHER_TEMPERATURE_UNIT_KEY = "pref_weather_temperature_unit";

    // Volume Normalization
    public static final String VOLUME_NORMALIZATION_KEY = "pref_normalize_volume";

    public static final String TV_LIVE_CHANNEL_INPUT_ID = "TV_LIVE_CHANNEL_INPUT_ID";
    public static final String TV_HOMESCREEN_CHANNEL_SESSION_COUNT = "TV_HOMESCREEN_CHANNEL_SESSION_COUNT";

    public static final String VIDEO_API_SERVER_NAME_KEY = "VIDEO_API_SERVER_NAME";

    // Watch offline keys
    public static final String WATCH_OFFLINE_JOB_TIME_MILLIS_KEY = "offline_job_time_ms";
    public static final String WATCH_OFFLINE_DOWNLOAD_SUCCESS_TIME_MILLIS_KEY = "offline_download_success_time_ms";
    public static final String WATCH_OFFLINE_DOWNLOAD_STATUS_KEY = "offline_download_status";


    public static final String TV_POST_BACK_SKIP_SESSION_COUNT = "TV_POST_BACK_SKIP_SESSION_COUNT";

    /**
     * get boolean value
     *
     * @param context  current context
     * @param key      key of the preference item
     * @param defValue default value
     * @return boolean value of the preference item
     */
    public static boolean getBoolValue(Context context, String key, boolean defValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        // The same holds for the int, long and string getters.
        return getSharedPref(context).getBoolean(key, defValue);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getSharedPref(context).getInt(key, defValue);
    }

    public static long getLongValue(Context context, String key, long defValue) {
        return getSharedPref(context).getLong(key, defValue);
    }


    /**
     * disable a switch preference item
     *
     * @param context current context
     * @param key     key of the preference item
     */
    public static void disable(Context context, String key) {
        setBoolValue(context, key, false);
    }

    /**
     * enable a switch preference item
     *
     * @param context current context
     * @param key     key of the preference item
     */
    public static void enable(Context context, String key) {
        setBoolValue(context, key, true);
    }

    /**
     * get preference value for video on autoplay on mobile
     *
     * @param context current context
     * @return boolean value of video autoplay on mobile
     */
    public static boolean getMobileAutoPlaySetting(Context context) {
        // Defaults to true until the user stores a value. The TV autoplay, volume and notification
        // getters follow the same rule.
        return getBoolValue(context, MOBILE_AUTOPLAY_KEY, true);
    }

    /**
     * get preference value for video auto full screen on tv
     */
    public static int getTVAutoFullscreenSetting(Context context) {
        return getIntValue(context, TV_AUTO_FS_KEY, TV_AUTO_FS_OPTION_1);
    }

    /**
     * get preference value for TV video autoplay
     *
     * @param context current context
     * @return boolean value of video autoplay on TV
     */
    public static boolean getTVAutoPlaySetting(Context context) {
        return getBoolValue(context, TV_AUTOPLAY_KEY, true);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return getSharedPref(context).getString(key, defValue);
    }

    public static boolean getVolumeNormalizationSetting(Context context) {
        return getBoolValue(context, VOLUME_NORMALIZATION_KEY, true);
    }

    public static boolean getNotificationSoundSetting(Context context) {
        return getBoolValue(context, NOTIFICATION_SOUND_KEY, true);
    }

    public static boolean getNotificationVibrateSetting(Context context) {
        return getBoolValue(context, NOTIFICATION_VIBRATE_KEY, true);
    }

    /**
     * erase a key from shared preference
     *
     * @param context context to find shared preference
     * @param key     key of the preference item
     */
    public static void eraseKey(Context context, String key) {
        // apply() updates memory at once and writes to disk asynchronously. Removing a key that is
        // not there changes nothing.
        getSharedPref(context).edit().remove(key).apply();
    }

    public static SharedPreferences getSharedPref(Context context) {
        // The first caller's context decides which preferences file is used for the rest of the
        // process.
        if (sharedPref == null) {
            sharedPref = PrefsProvider.getSharedPreferences(context);
        }
        return sharedPref;
    }

    /**
     * set shared preference
     *
     * @param sharedPref instance of SharedPreferences
     */
    public static void setSharedPreference(SharedPreferences sharedPref) {
        // Passing null makes the next getSharedPref call load again from PrefsProvider.
        Settings.sharedPref = sharedPref;
    }

    public static void setBoolValue(Context context, String key, boolean value) {
        // apply() reports no failure. The value is visible to readers at once, before it reaches
        // disk.
        getSharedPref(context).edit().putBoolean(key, value).apply();
    }

    public static void setIntValue(Context context, String key, int value) {
        getSharedPref(context).edit().putInt(key, value).apply();
    }

    public static void setLongValue(Context context, String key, long value) {
        getSharedPref(context).edit().putLong(key, value).apply();
    }

    public static void setStringValue(Context context, String key, String value) {
        getSharedPref(context).edit().putString(key, value).apply();
    }
}
