/*
 * Records app analytics and crash data: events and user properties go to Firebase Analytics, user
 * ids and exceptions go to Crashlytics, new-account events also go to Kochava, and banner clicks
 * also go to a server endpoint through ApiClient. One lazily created instance holds the
 * FirebaseAnalytics handle in a static field, and its constructor writes the device-wide user
 * properties straight away. Every event name and parameter key passes through toAnalyticsKey
 * before it reaches Firebase, so callers can use readable names with spaces and capitals. Video
 * events collect stream and channel details into a map, then go through trackEvent and
 * logEventInternal.
 */
package analytics3;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telmerio.android.common.model.account.SignInResponse;
import com.telmerio.android.common.model.account.User;
import com.telmerio.android.common.model.content.Channel;
import com.telmerio.android.common.model.content.ModelController;
import com.telmerio.android.common.model.content.video.HSStream;
import com.telmerio.android.common.model.content.video.VideoStream;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import analytics.params.EventParam;
import analytics4.AnalyticsEvent;
import app.api2.ApiClient;
import app.device.DeviceInfo;
import app.playback.events.ParseErrorLogger;
import app.playback2.PlaybackState;
import callback.BaseResultCallback;
import device.AppContext;
import retrofit2.Call;

public class AnalyticsTracker implements PlaybackEventListener {
    private static AnalyticsTracker instance = null;
    /**
     * Static, and assigned only by the constructor. Every method that reads it is an instance
     * method, so the constructor has always run before it is used.
     */
    private static FirebaseAnalytics analytics = null;

    ParseErrorLogger pendingEvents = new ParseErrorLogger();

    private AnalyticsTracker() {
        // Must run before setDeviceProperties, because each setUserProperty call there writes
        // through this handle.
        analytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        setDeviceProperties();
    }

    private void setDeviceProperties() {
        setUserProperty("Build",
            AppContext.isDebugBuild() ? "debug" : "release");

        String id = User.getInstance().getDeviceId();
        // The device id property is written only when the user already has one; setDeviceId can
        // fill it in later.
        if (id != null) {
            setDeviceId(id);
        }

        setUserProperty("Locale", DeviceInfo.getCountry2());
        setUserProperty("Timezone", DeviceInfo.getTimeZoneId());
        setUserProperty("OS Version", DeviceInfo.getOsVersion());
        setUserProperty("Model", DeviceInfo.getModel());
        final Context context = AppContext.getContext();
        setUserProperty("MCC", DeviceInfo.getMobileCountryCode(context));
        setUserProperty("Android ID", DeviceInfo.getAndroidId(context));
        setUserProperty("Network Connection Type", DeviceInfo.getNetworkType(context));
        setUserProperty("is_amati", String.valueOf(AppContext.isAmati()));
    }

    private void setUserProperty(String key, String value) {
        key = toAnalyticsKey(key);
        analytics.setUserProperty(key, value);
    }

    public void setProperty(String key, String value) {
        setUserProperty(key, value);
    }

    // Replaces spaces with underscores and lowercases the result
    public static String toAnalyticsKey(String string) {
        // For example, "Network Connection Type" becomes "network_connection_type". Locale.US
        // gives the same lowercasing on every device locale. Only the plain space character is
        // replaced, not tabs or other whitespace.
        return string.replaceAll(" ", "_").toLowerCase(Locale.US);
    }

    public static AnalyticsTracker getInstance() {
        // The first call builds the tracker, which also writes every device property; later calls
        // reuse that instance.
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    private void logEventInternal(String action, Map<String, String> params) {
        Bundle bundle = null;
        // An empty map gives a null bundle, so the event is logged with no parameters instead of
        // an empty Bundle.
        if (!params.isEmpty()) {
            bundle = new Bundle();
            for (Map.Entry<String, String> set : params.entrySet()) {
                // Keys that differ only by case or spaces, such as "Type" and "type", end up on
                // the same bundle key. The value kept is the one from whichever entry the map
                // iterates last.
                bundle.putString(toAnalyticsKey(set.getKey()), set.getValue());
            }
        }

        // For example, "Video Switched" is logged as "video_switched".
        action = toAnalyticsKey(action);
        analytics.logEvent(action, bundle);
    }

    /**
     * Builds the sign-in parameter map and logs it under actionName. For a new user, attribution
     * ids are linked and the new-account event is sent before "Is new user" is added, so that
     * event carries only context, action, App start context and User type. A null response leaves
     * just the first three keys.
     */
    private void logSignIn(String actionName, String context, String action, SignInResponse response) {
        HashMap<String, String> extra = new HashMap<>(5);
        extra.put("context", context);
        extra.put("action", action);
        extra.put("App start context", ModelController.getInstance().getAppStartContext());

        if (response != null) {
            extra.put("User type", response.getUserType());
            if (response.isNewUser()) {
                User.getInstance().linkKochavaAttributionIds();
                logNewUserAccount(extra);
            }

            extra.put("Is new user", String.valueOf(response.isNewUser()));
        }
        this.trackEvent(actionName, extra);
    }

    /**
     * Logs "New user account created" to Firebase, then sends the same parameters to Kochava under
     * the normalized name "new_user_account_created", so both services see one event name.
     */
    private void logNewUserAccount(HashMap<String, String> extra) {
        final String eventName = "New user account created";
        this.trackEvent(eventName, extra);

        HashMap<String, String> params = new HashMap<>(extra);
        getInstance();
        com.kochava.tracker.events.Event.buildWithEventName(toAnalyticsKey(eventName)).mergeCustomDictionary(new org.json.JSONObject(params)).send();

    }

    private void setCrashlyticsUserId(String id) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(id);
    }

    private void setAnalyticsUserId(String id) {
        analytics.setUserId(id);
    }

    @Override
    public void trackEvent(String eventName, Map<String, String> params) {
        // A null map becomes an empty one, which logEventInternal then turns into an event with no
        // parameters.
        if (params == null) {
            params = new HashMap<>();
        }

        logEventInternal(eventName, params);
    }

    @Override
    public void setUserId(String userId) {
        // Sets the same id on Analytics and Crashlytics, which keeps events and crash reports tied
        // to one user.
        setAnalyticsUserId(userId);
        setCrashlyticsUserId(userId);
    }

    @Override
    public void onError(Exception e) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void trackEvent(AnalyticsEvent event) {
        this.trackEvent(event.getName(), null);
    }

    @Override
    public void trackEvent(AnalyticsEvent event, Map<EventParam, String> map) {
        // Typed keys are converted to their labels. Two EventParam keys with the same label keep
        // only one value, and a null map logs the event without parameters.
        Map<String, String> eventParams = new HashMap<>();
        if (map != null) {
            for (Map.Entry<EventParam, String> e : map.entrySet()) {
                EventParam key = e.getKey();
                String value = e.getValue();
                eventParams.put(key.getLabel(), value);
            }
        }
        this.logEventInternal(event.getName(), eventParams);
    }

    @Override
    public void onVideoLoaded(VideoStream stream, HashMap<String, String> properties) {
        // A non-null stream is logged as "video_switched" with its details; a null stream logs
        // nothing.
        if (stream == null) return;
        this.logVideoEvent("Video Switched", stream, properties);
    }

    @Override
    public void trackEvent(String eventName) {
        this.trackEvent(eventName, null);
    }

    @Override
    public void setAbTestFlag(String abTestFlag) {
        setUserProperty("AB Test Flag", abTestFlag);
    }

    public void clearUser() {
        // Analytics is given null to clear its user id while Crashlytics is given an empty string,
        // which undoes setUserId for both.
        analytics.setUserId(null);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId("");
    }

    /**
     * One click is reported twice: to Firebase as "banner_clicked" with a "type" parameter, and to
     * the server as action "CLICKED_BANNER" with the value as param1.
     */
    public void logBannerClicked(String value) {
        String key = "Type";

        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put(key, value);

        trackEvent("Banner clicked", params);

        sendBannerClickEvent(value, "CLICKED_BANNER");
    }

    public void logDeviceLogin(String context, String action, SignInResponse response) {
        logSignIn("Device Login", context, action, response);
    }

    public void logMessage(String eventName, String value) {
        String key = "Message";

        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put(key, value);

        trackEvent(eventName, params);
    }

    public void logFirstVideoStarted(VideoStream stream, HashMap<String, String> properties) {
        // Logs only while PlaybackState's stream index is 0; at any other index nothing is sent. A
        // null stream is dropped inside logVideoEvent.
        if (PlaybackState.Companion.getInstance().getStreamIndex() == 0) {
            this.logVideoEvent("First Video Started", stream, properties);
        }
    }

    public void logToggleFullscreen(boolean fullscreen) {
        String key = "fullscreen";

        HashMap<String, String> params = new HashMap<String, String>(1);
        // Logged as "toggle_fullscreen", with "fullscreen" set to the string "true" or "false".
        params.put(key, fullscreen ? "true" : "false");

        trackEvent("toggle fullscreen", params);
    }

    public void sendBannerClickEvent(final String clickedValue, final String action) {
        final String type = "banner";

        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("type", type);
        params.put("param1", clickedValue);

        // Posted asynchronously through Retrofit's enqueue. Success and failure are only written
        // to the debug log; nothing here reports the outcome back to the caller.
        ApiClient.getInstance().getService().postEventFields(params).enqueue(new BaseResultCallback<Void>() {
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                super.onFailure(call, t);
                Log.d("HS_Analytics", "Failed to send banner click event");
            }

            @Override
            public void onSuccess(Void response) {
                super.onSuccess(response);
                Log.d("HS_Analytics", "Banner click event sent: " + clickedValue);
            }
        });

    }

    /**
     * Adds stream and channel details to properties, then logs them under action. The caller's map
     * is changed in place, so passing the same map again overwrites the earlier values.
     */
    public void logVideoEvent(String action, VideoStream stream, Map<String, String> properties) {
        if (stream == null) return;

        if (properties == null) {
            properties = new HashMap<>();
        }

        properties.put("Video Title", stream.getTitle());
        properties.put("URL", stream.getStreamUrl());
        properties.put("Video Author", stream.getAuthor());
        properties.put("Video Category", stream.getCategory());
        properties.put("Video Quality", HSStream.VideoQuality.getQuality());
        // Converts milliseconds to seconds: 12345 ms becomes "12.345".
        properties.put("Video Watched Time", Double.toString(stream.getWatchedTimeMs() / 1000.0));
        properties.put("Video Duration", Double.toString(stream.getDuration()));
        // Four decimals with a US locale, so the separator is always a dot: 0.5 becomes "0.5000".
        properties.put("Video Watched Percentage", String.format(Locale.US, "%.4f", stream.getWatchedPercentage()));
        properties.put("Video Num Buffers", Integer.toString(stream.getBufferCount()));
        // Resetting after the read means each event reports only the buffers counted since the
        // previous video event for this stream.
        stream.setBufferCount(0);

        Channel channel = ModelController.getInstance().getCurrentChannel();
        // Channel and Playlist Id are added only when a current channel exists.
        if (channel != null) {
            properties.put("Channel", channel.getChannelName());
            properties.put("Playlist Id", channel.getPlaylistId());
        }

        this.trackEvent(action, properties);
    }

    public void logStreamRetry(VideoStream stream, int httpCode) {
        HashMap<String, String> properties = new HashMap<>(3);

        // stream must not be null, because its getters are called directly. The event is logged as
        // "retry_stream".
        properties.put("URL", stream.getStreamUrl());
        properties.put("count", String.valueOf(stream.getRetryCount()));
        properties.put("Code", String.valueOf(httpCode));

        AnalyticsTracker.getInstance().trackEvent("Retry stream", properties);
    }

    public void recordNonFatal(String m) {
        // Wraps the message in a new Exception, so Crashlytics records a non-fatal whose stack
        // trace starts in this method.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new java.lang.Exception(m));
    }

    public void setDeviceId(String id) {
        // Stored as the "device_id" user property. The constructor calls this when the user
        // already has a device id.
        setUserProperty("Device ID", id);
    }
}
