/*
 * Hosts the player SDK's video view inside a React Native view and relays its playback and load
 * events to JavaScript as view events. loadVideo first sends two HTTP lookups. When both have
 * answered, it fills an ad tag URL with the results and device details, builds the SDK with that
 * tag and loads the video. The fullscreen methods move the player into another React view and
 * back. While fullscreen is set up, an orientation listener lays the player out again and sends
 * rotate events. The SDK instance, the player view, the saved wrapper parent and the last
 * orientation are shared by these paths, so setupOnFullScreen must run before
 * setupOnExitFullscreen or any portrait rotation.
 */
package com.elvivo.newsnation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalvilix.androidsdk.integration.JalvilixConfig;
import com.jalvilix.androidsdk.integration.JalvilixGlobals;
import com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions;
import com.jalvilix.androidsdk.integration.JalvilixSDK;
import com.jalvilix.androidsdk.integration.JalvilixSDKException;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;
import com.jalvilix.androidsdk.util.AnvtLog;
import com.jalvilix.androidsdk.util.EnhancedTextView;
import com.comscore.android.CommonUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as both the video and the data event listener for the SDK instance it creates, so every SDK
 * callback arrives here and is re-emitted under this view's React id.
 */
public class JalvilixVideoView extends LinearLayout implements JalvilixGlobals.JalvilixVideoEventListener, JalvilixGlobals.JalvilixDataEventListener {

    private static final String TAG = "JalvilixVideoView";
    private final Activity activity;
    private final ReactContext reactContext;
    private final RCTEventEmitter eventEmitter;
    /**
     * Each instance keeps its own player reference. closePlayer clears it for this instance.
     */
    private JalvilixPlayerUI player;
    /**
     * Created by setupOnFullScreen and disabled by closePlayer, by setupOnExitFullscreen in
     * portrait-only builds, or when a new one replaces it.
     */
    private OrientationEventListener orientationListener;
    /**
     * The React parent's measured size at the moment of entering fullscreen; the portrait branch
     * of onOrientationChange lays out again from it.
     */
    private Pair<Integer, Integer> initialVideoSize;
    private JalvilixSDK anvSDK;
    /**
     * Last bucketed device angle, always 0, 90 or 270, so rotation work runs only when the bucket
     * changes.
     */
    private int lastOrientation = 0;
    /**
     * The parent the player had before setupOnFullScreen moved it; setupOnExitFullscreen puts the
     * player back here.
     */
    private ViewGroup playerWrapper;
    /**
     * Static so every instance shares one Volley queue, built on the application context rather
     * than on an activity.
     */
    private static RequestQueue requestQueue;

    public JalvilixVideoView(ThemedReactContext context) {
        super(context);
        reactContext = context;
        eventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        // Taken once here, so later calls that use the activity act on the activity current at
        // construction.
        activity = context.getCurrentActivity();
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback before the SDK is closed, so a view removed from the screen doesn't keep
        // playing or hold the SDK.
        stopVideo();
        closePlayer();
    }

    private void init() {
        activity.getLayoutInflater().inflate(R.layout.jalvilix_player, this);
    }

    /**
     * Builds a fresh SDK for each load. On an SDK exception the error is only logged and anvSDK
     * stays null, which makes loadVideo skip the load and the control methods do nothing.
     */
    private void setupSDK(String anvackKey, String secretKey, String adTag, String userAgent, boolean disableAds) {
        player = findViewById(R.id.jalvilixPlayer);

        if (anvSDK != null) {
            // Close and delete the current SDK instance
            anvSDK.close();
            anvSDK = null;
        }

        try {
            // The config and its ad flags must be set before JalvilixSDK.getInstance reads them.
            JalvilixConfig.createNew(activity, anvackKey, secretKey, new JSONObject(), "https://access.mp.lura.live");
            // With ads off, both IMA and DFP are switched off; otherwise both are switched on and
            // the DFP plugin gets the rendered tag URL and the user agent built in loadVideo.
            if (disableAds) {
                JalvilixConfig.getInstance().video.isImaSdkEnabled = false;
                JalvilixConfig.getInstance().dfp.setPluginEnabled(false);
            } else {
                JalvilixConfig.getInstance().video.isImaSdkEnabled = true;
                JalvilixConfig.getInstance().dfp.setPluginEnabled(true);
                JalvilixConfig.getInstance().dfp.setDFPClientParam(JalvilixConfig.DFPClientParam.adTagUrl, adTag);
                JalvilixConfig.getInstance().dfp.setDFPClientParam(JalvilixConfig.DFPClientParam.userAgent, userAgent);
            }
            // Passes this view as both listeners, which routes onVideoEvent and onDataEvent here.
            anvSDK = JalvilixSDK.getInstance(reactContext, this, this);
            anvSDK.video.initPlayer(reactContext, player);
            // Hides the SDK's own control bar.
            anvSDK.ui.controlBar.setVisibility(INVISIBLE);
        } catch (JalvilixSDKException e) {
            AnvtLog.e(TAG, "Unable to initialize JalvilixSDK: " + e.getLocalizedMessage());
        }
    }

    /**
     * React Native does not lay out native children added outside its own layout pass. This
     * runnable re-measures and re-lays the view at its current bounds so such children get real
     * sizes.
     */
    private final Runnable measureAndLayout = () -> {
        measure(
                MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted rather than run inline, so the pass happens after the current layout request is
        // handled.
        post(measureAndLayout);
    }

    /**
     * Reaches into the SDK player's child views by index, so it depends on that tree: child 0 of
     * the player must be a ViewGroup with at least three children, and its first child must hold a
     * ViewGroup. Returns the size to pass to setVideoViewSize.
     */
    private Pair<Integer, Integer> layoutPlayer(int width, int height, boolean isFullscreen) {
        View jalvilixPlayerView = player.getChildAt(0);
        ViewGroup vg0 = (ViewGroup) jalvilixPlayerView;
        View vg1 = vg0.getChildAt(0);
        View vg2 = vg0.getChildAt(1);
        ViewGroup vg3 = (ViewGroup) vg0.getChildAt(2);
        View vg4 = vg3.getChildAt(0);
        ViewGroup vg5 = (ViewGroup) vg1;
        View sv = vg5.getChildAt(0);
        View sv2 = ((ViewGroup) sv).getChildAt(0);

        if (isFullscreen) {
            // width/height are swapped for the landscape layout
            player.layout(0, 0, height, width);
            player.setPadding(30, 0, 30, 0);
            jalvilixPlayerView.layout(0, 0, height, width);
            vg1.layout(0, 0, height, width);
            vg2.layout(0, 0, height, width);
            vg3.layout(0, 0, height, width);
            // vg4 can be absent, so it is null-checked, unlike the other children.
            if (vg4 != null) {
                vg4.layout(30, 0, height - 30, width);
            }
            sv.layout(0, 0, height, width);
            sv2.layout(0, 0, height, width);
            return new Pair<>(width, height);
        } else {
            // 0.5625 is 9/16, so the video box is 16:9 and centred in the given height. For
            // example, width 1080 and height 800 give expectedHeight round(607.5) = 608 and
            // verticalPadding 96, and the method returns (1080, 608).
            int expectedHeight = (int) Math.round(0.5625 * width);
            int verticalPadding = (height - expectedHeight) / 2;
            player.layout(0, 0, width, height);
            player.setPadding(0, 0, 0, 0);
            jalvilixPlayerView.layout(0, verticalPadding, width, verticalPadding + expectedHeight); // pad the letterbox vertically
            vg1.layout(0, 0, width, expectedHeight);
            vg2.layout(0, 0, width, expectedHeight);
            vg3.layout(0, 0, width, expectedHeight);
            if (vg4 != null) {
                vg4.layout(0, 0, width, expectedHeight);
            }
            sv.layout(0, 0, width, expectedHeight);
            sv2.layout(0, 0, width, expectedHeight);
            return new Pair<>(width, expectedHeight);
        }
    }

    /**
     * Immersive sticky hides the status and navigation bars until a swipe, and the bars hide again
     * on their own. Passing false restores normal system UI.
     */
    private void toggleSystemUI(boolean isFullscreen) {
        View decorView = activity.getWindow().getDecorView();
        if (isFullscreen) {
            decorView.setSystemUiVisibility(
                    SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_VISIBLE
            );
        }
    }

    /**
     * Called with angles already bucketed to 0, 90 or 270. Landscape cases lock the activity to
     * the matching landscape and size the player to fill its parent, then emit onRotate. Turning
     * from one landscape to the other only changes the lock.
     */
    private void onOrientationChange(int oldOrientation, int newOrientation) {
        switch (newOrientation) {
            case 90:
                // 90 maps to reverse landscape and 270 to landscape, since the sensor angle grows
                // the opposite way to the screen rotation.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                if (oldOrientation == 90 || oldOrientation == 270) {
                    break; // don't do anything if orientation is already landscape
                }
                ViewGroup parent = (ViewGroup) player.getParent();
                Pair<Integer, Integer> size = layoutPlayer(parent.getMeasuredWidth(), parent.getMeasuredHeight(), true);
                anvSDK.ui.player.setVideoViewSize(size.first, size.second);

                WritableMap event = Arguments.createMap();
                event.putString("orientation", "landscape-left");
                eventEmitter.receiveEvent(getId(), "onRotate", event);
                break;

            case 270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (oldOrientation == 90 || oldOrientation == 270) {
                    break; // don't do anything if orientation is already landscape
                }
                ViewGroup parent1 = (ViewGroup) player.getParent();
                Pair<Integer, Integer> size1 = layoutPlayer(parent1.getMeasuredWidth(), parent1.getMeasuredHeight(), true);
                anvSDK.ui.player.setVideoViewSize(size1.first, size1.second);

                WritableMap event1 = Arguments.createMap();
                event1.putString("orientation", "landscape-right");
                eventEmitter.receiveEvent(getId(), "onRotate", event1);
                break;

            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Uses initialVideoSize, so this branch needs setupOnFullScreen to have run.
                // Unlike the landscape cases it lays out again even when already portrait.
                Pair<Integer, Integer> size2 = layoutPlayer(initialVideoSize.first, initialVideoSize.second, false);
                anvSDK.ui.player.setVideoViewSize(size2.first, size2.second);

                WritableMap event2 = Arguments.createMap();
                event2.putString("orientation", "portrait");
                eventEmitter.receiveEvent(getId(), "onRotate", event2);
                break;
        }
    }

    /**
     * The actual work waits for both HTTP lookups in performNetworkRequest. All values below are
     * captured when the call is made, and the SDK is built and the video loaded only inside the
     * callback.
     */
    public void loadVideo(String id, String adTagUrl, String articleId, String articleUrl, String category, String correlator, boolean startFromLive, boolean isMuted,
                          String anvackKey, String secretKey, String cid1, String cid2, boolean disableAds, String adunitpath, String pageType) {
        StringBuilder cid1String = new StringBuilder();
        // One-element array so the lambda can change the flag; Volley delivers both responses on
        // the main thread, so the two calls never overlap.
        Boolean[] twoResponses = {false};

        // Prepare VAST tag resources
        HashMap<String, String> requestParams = new HashMap<>();
        HashMap<String, String> customParams = new HashMap<>();
        // Changes the tag to request an ad rules playlist instead of a single VAST ad. The
        // bracketed names appended next are placeholders that renderClientAdTagUrl later replaces
        // with values.
        adTagUrl = adTagUrl.replace("impl=s", "ad_rule=1&impl=s").replace("xml_vast4", "vmap");
        adTagUrl = adTagUrl.concat("%26ged[GED]continuous_play[CONTINUOUS_PLAY]connection_type[CONNECTION_TYPE]d_code[D_CODE]per_cid[PERSISTENT_ID]page_type[PAGE_TYPE]width[WIDTH]height[HEIGHT]slot%3Dvideo");
        adTagUrl = adTagUrl.concat("&sample_ar=premidpost");
        adTagUrl = adTagUrl.concat("&description_url="+articleUrl);
        final String vastTagUrl = adTagUrl;

        // Set up video options
        final JalvilixGlobals.VideoType videoType = JalvilixGlobals.VideoType.VIDEO_TYPE_MCP;
        // getInstance returns a shared options object, changed here and handed to the SDK load in
        // the callback.
        JalvilixPlaybackOptions options = JalvilixPlaybackOptions.getInstance();
        options.videoInfo.isMute = isMuted;
        if (startFromLive) {
            options.videoInfo.startFromEventId = "now";
        }

        // Build pub macros
        String appname = CommonUtils.getApplicationName(reactContext);
        String appbundle = activity.getPackageName();
        String ipaddr = getIPAddress();
        String idfa = MainApplication.getAdvertisingId();
        String device_ua = String.format("Example Media/%s %s", "1.38", System.getProperty("http.agent"));
        // Formats as height then width, for example "720 * 1280", and fills the [GED] placeholder.
        String viewable = this.getHeight() + " * " + this.getWidth();
        String connectionType = getConnectionType(activity);
        // Width and height are the player's measured size at call time, which is 0 if it hasn't
        // been measured yet.
        player = findViewById(R.id.jalvilixPlayer);
        String width = String.valueOf(player.getMeasuredWidth());
        String height = String.valueOf(player.getMeasuredHeight());

        // requestParams replace placeholders as plain text; customParams are URL-encoded and
        // wrapped as key-value pairs inside the encoded custom-params section. A key whose
        // placeholder is not in the URL changes nothing.
        requestParams.put("[RANDOMNUMBER]", correlator);
        requestParams.put("[DOMAIN]", articleUrl);
        requestParams.put("[ADUNITPATH]", adunitpath);
        customParams.put("[CONTINUOUS_PLAY]", "off");
        customParams.put("[ARTICLEID]", articleId);
        customParams.put("[VIDEOID]", id);
        customParams.put("[DEVICE_UA]", device_ua);
        customParams.put("[APP_NAME]", appname);
        customParams.put("[APP_BUNDLE]", appbundle);
        customParams.put("[IP_ADDR]", ipaddr);
        customParams.put("[AD_IDFA]", idfa);
        customParams.put("[CATEGORY]", category);
        customParams.put("[CONNECTION_TYPE]", connectionType);
        customParams.put("[GED]", viewable);
        customParams.put("[PERSISTENT_ID]", cid2);
        customParams.put("[PAGE_TYPE]", pageType);
        customParams.put("[WIDTH]", width);
        customParams.put("[HEIGHT]", height);

        performNetworkRequest(cid1, cid2, response -> {
            // Results are appended in arrival order, not cid1-then-cid2 order, each followed by a
            // comma.
            cid1String.append(response);
            cid1String.append(",");

            if (!twoResponses[0]) {
                twoResponses[0] = true;
                // the first response only sets the flag; the second one continues
                return;
            }
            // Drops the trailing comma. For example, responses "12" and "34" build "12,34," and
            // set [D_CODE] to "12,34".
            customParams.put("[D_CODE]", cid1String.substring(0, cid1String.length() - 1));
            String gtmVastTagUrl = renderClientAdTagUrl(vastTagUrl, requestParams, customParams);
            setupSDK(anvackKey, secretKey, gtmVastTagUrl, device_ua, disableAds);
            if (anvSDK != null) {
                anvSDK.video.load(id, videoType, options);
            }
        });
    }

    /**
     * Sends both lookups at once with the same callback, so the callback runs twice, once per
     * request, whether each succeeds or fails.
     */
    private void performNetworkRequest(String cid1, String cid2, NetworkCallback callback) {
        String url1 = "https://ciq.dmpxs.com/getdealcodes?item_id=".concat(cid1);
        String url2 = "https://ciq.dmpxs.com/getdealcodes?item_id=".concat(cid2);

        JsonObjectRequest jsonObjReq1 = sendNetworkRequest(url1, callback);
        JsonObjectRequest jsonObjReq2 = sendNetworkRequest(url2, callback);

        // One request queue is created on first use and shared by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(reactContext.getApplicationContext());
        }
        RequestQueue queue = requestQueue;

        queue.add(jsonObjReq1);
        queue.add(jsonObjReq2);
    }

    private JsonObjectRequest sendNetworkRequest(String url, NetworkCallback callback) {
        // The response keeps only digits, dots and commas, so {"codes":["12","34"]} becomes
        // "12,34". Errors are logged and reach the callback as an empty response.
        return new JsonObjectRequest(url, null,
                response -> callback.getRequest(response.toString().replaceAll("[^\\d.,]", "")),
                error -> {
                    VolleyLog.e("Error: ", error.getMessage());
                    callback.getRequest("");
                });
    }

    /**
     * Returns the active network's type name, or null when nothing is connected or connecting.
     */
    private static String getConnectionType(Activity activity) {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
        if (isConnected) {
            return networkInfo.getTypeName();
        } else {
            return null;
        }
    }

    public void pauseVideo() {
        if (anvSDK != null) {
            anvSDK.video.pause();
        }
    }

    public void resumeVideo() {
        if (anvSDK != null) {
            anvSDK.video.resume();
        }
    }

    public void stopVideo() {
        if (anvSDK != null) {
            anvSDK.video.stop();
        }
    }

    public void muteVideo() {
        if (anvSDK != null) {
            anvSDK.video.mute();
        }
    }

    public void unmuteVideo() {
        if (anvSDK != null) {
            anvSDK.video.unmute();
        }
    }

    /**
     * Lays the player out with autoplay true, which makes setupOnFullScreen use the letterboxed
     * portrait layout, then hides the system bars.
     */
    public void enterFullscreen(int reactTag) {
        setupOnFullScreen(reactTag, true);
        toggleSystemUI(true);
    }

    public void exitFullscreen() {
        setupOnExitFullscreen();
        toggleSystemUI(false);
    }

    /**
     * Runs the same move back to the original parent as exitFullscreen, but leaves the system UI
     * as it is.
     */
    public void onFullscreenVideoWillPlay() {
        setupOnExitFullscreen();
    }
    public void onFullscreenVideoLoaded(int reactTag, boolean autoplay) {
        setupOnFullScreen(reactTag, autoplay);
    }

    public void closePlayer() {
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        if (anvSDK != null) {
            // Only runs when an SDK exists. Removing the children detaches the player view, and
            // the SDK is closed after that.
            JalvilixVideoView.this.removeAllViews();
            anvSDK.close();
            anvSDK = null;
            player = null;
        }
    }

    public void turnOnCaptions() {
    }

    public void turnOffCaptions() {
    }

    public void seekVideo(float seekTo) {
        if (anvSDK != null) {
            anvSDK.video.seek(seekTo);
        }
    }

    @Override
    public boolean onDataEvent(JalvilixGlobals.DataEvent dataEvent, String playerId, Bundle bundle) {
        if (dataEvent == JalvilixGlobals.DataEvent.VIDEO_LOAD_SUCCESS) {
            WritableMap event = Arguments.createMap();
            if (bundle.containsKey("videoJson")) {
                try {
                    JSONObject obj;
                    JSONObject next_video;
                    String jsonString = bundle.getString("videoJson");
                    obj = new JSONObject(jsonString);
                    event.putString("def_title", obj.has("def_title") ? obj.getString("def_title") : null);
                    event.putString("ts_airdate", obj.has("ts_airdate") ? obj.getString("ts_airdate") : null);
                    // The JSON key program_name is sent to JavaScript as program_title.
                    event.putString("program_title", obj.has("program_name") ? obj.getString("program_name") : null);
                    event.putInt("video_duration", obj.has("duration") ? obj.getInt("duration") : 0);
                    if (obj.has("recommendations")) {
                        // Only the first recommendation is sent. An empty array yields null and
                        // sends none.
                        next_video = obj.getJSONArray("recommendations").optJSONObject(0);
                        if (next_video != null) {
                            WritableMap next_video_event = Arguments.createMap();
                            next_video_event.putString("mcpid", next_video.has("mcpid") ? next_video.getString("mcpid") : null);
                            next_video_event.putString("title", next_video.has("title") ? next_video.getString("title") : null);
                            next_video_event.putString("image", next_video.has("image") ? next_video.getString("image") : null);
                            event.putMap("next_video", next_video_event);
                        }
                    }
                } catch (Exception | Error e) {
                    event.putString("def_title", null);
                    event.putString("ts_airdate", null);
                    event.putString("program_title", null);
                    event.putInt("video_duration", 0);
                }
            } else {
                event.putString("def_title", null);
                event.putString("ts_airdate", null);
                event.putString("program_title", null);
                event.putInt("video_duration", 0);
            }
            eventEmitter.receiveEvent(getId(), "onVideoLoadSuccess", event);
        }

        return false;
    }

    @Override
    public boolean onVideoEvent(JalvilixGlobals.VideoEvent eventCode, Bundle bundle) {
        String textString;
        WritableMap event = null;
        EnhancedTextView closeCaptions = null;
        if (player != null) {
            // Looked up on each event, but read only for playhead events; it is null once
            // closePlayer clears the player.
            closeCaptions = player.findViewById(R.id.ccRawText);
        }
        switch (eventCode) {
            case VIDEOVIEW_TABBED:
            case IMA_AD_TAPPED: {
                eventEmitter.receiveEvent(getId(), "onTap", null);
                break;
            }
            case VIDEO_PREPARED: {
                eventEmitter.receiveEvent(getId(), "onPrepared",null);
                break;
            }
            case VIDEO_STARTED: {
                eventEmitter.receiveEvent(getId(), "onStart",null);
                break;
            }
            case STREAMINFO_ADPOD_STARTED: {
                event = Arguments.createMap();
                event.putString("adType", bundle.getString("type", ""));
                eventEmitter.receiveEvent(getId(), "onAdPodStart",event);
                break;
            }
            case STREAMINFO_AD_STARTED: {
                event = Arguments.createMap();
                event.putString("adId", bundle.getString("adId", ""));
                event.putString("adTitle", bundle.getString("adTitle", ""));
                event.putDouble("adDuration", bundle.getDouble("duration", 0));
                eventEmitter.receiveEvent(getId(), "onAdStart", event);
                break;
            }
            case STREAMINFO_CONTENT_STARTED: {
                eventEmitter.receiveEvent(getId(), "onContentStart",null);
                break;
            }
            case VIDEO_PAUSED: {
                eventEmitter.receiveEvent(getId(), "onPause",null);
                break;
            }
            case VIDEO_RESUMED: {
                eventEmitter.receiveEvent(getId(), "onResume",null);
                break;
            }
            case VIDEO_ENDED: {
                eventEmitter.receiveEvent(getId(), "onEnd",null);
                break;
            }
            case VIDEO_MUTED: {
                eventEmitter.receiveEvent(getId(), "onMute",null);
                break;
            }
            case VIDEO_UNMUTED: {
                eventEmitter.receiveEvent(getId(), "onUnmute",null);
                break;
            }
            case VIDEO_PLAYHEAD: {
                event = Arguments.createMap();
                // Duration and position come from the bundle as longs and are sent as doubles.
                // captionText is the text currently shown in the caption view, or empty when that
                // view isn't found.
                event.putDouble("total", bundle.getLong("duration"));
                event.putDouble("elapsed", bundle.getLong("ts"));
                event.putString("captionText", "");
                if (closeCaptions != null) {
                    textString = closeCaptions.getText().toString();
                    event.putString("captionText", textString);
                }
                eventEmitter.receiveEvent(getId(), "onPlayhead",event);
                break;
            }
        }

        return false;
    }

    /**
     * Request placeholders are swapped raw. Each custom placeholder becomes "%3D" + URL-encoded
     * value + "%26", an encoded "=value&". For example, [PAGE_TYPE] with "home" turns
     * "page_type[PAGE_TYPE]" into "page_type%3Dhome%26".
     */
    private String renderClientAdTagUrl(String adTagUrl, HashMap<String, String> requestParams, HashMap<String, String> customParams) {

        // Build request parameters
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            adTagUrl = adTagUrl.replace(entry.getKey(), entry.getValue());
        }

        // build the cust_params section
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            try {
                adTagUrl = adTagUrl.replace(entry.getKey(), String.format(
                        "%%3D%s%%26", URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.toString())));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return adTagUrl;
    }

    /**
     * Returns the first non-loopback address found, IPv4 or IPv6 as the interfaces list it, and ""
     * when there is none or the lookup throws.
     */
    private String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception e) {
            // Ignored; an empty address is returned below.
        }

        return "";
    }

    /**
     * The UI block runs on the UI thread after React's pending view operations, so reactTag
     * resolves to a mounted view. It moves the player into that view and records its size. The
     * orientation listener is set up at once, not inside the block.
     */
    private void setupOnFullScreen(int reactTag, boolean autoplay) {
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        if (uiManager == null) {
            return;
        }
        uiManager.addUIBlock(nativeViewHierarchyManager -> {
            View parent = nativeViewHierarchyManager.resolveView(reactTag);
            ViewGroup vg = (ViewGroup) parent;

            // Saves the current parent so setupOnExitFullscreen can put the player back. A view
            // can have only one parent, so the player is removed before it is added to vg.
            playerWrapper = (ViewGroup) player.getParent();
            if (playerWrapper != null) {
                playerWrapper.removeView(player);
            }
            vg.addView(player);

            int parentWidth = vg.getMeasuredWidth();
            int parentHeight = vg.getMeasuredHeight();
            initialVideoSize = new Pair<>(parentWidth, parentHeight);
            // autoplay true gives the letterboxed portrait layout and false gives the swapped
            // fullscreen layout.
            Pair<Integer, Integer> size = layoutPlayer(parentWidth, parentHeight, !autoplay);

            anvSDK.ui.player.setVideoViewSize(size.first, size.second);
        });

        // Disables any earlier listener so only one ever sends rotate events.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        this.orientationListener = new OrientationEventListener(reactContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                int currentOrientation;
                // Buckets the angle into 90-degree sectors. For example, 30 gives 0, 100 gives 90
                // and 250 gives 270; 180 is ignored. The exact edges 45, 135, 225 and 315 match no
                // sector and are ignored too.
                if (orientation > 315 || orientation < 45) {
                    // PORTRAIT
                    currentOrientation = 0;
                } else if (orientation > 45 && orientation < 135) {
                    // LANDSCAPE-LEFT
                    currentOrientation = 90;
                } else if (orientation > 135 && orientation < 225) {
                    // PORTRAIT-INVERSE is ignored
                    return;
                } else if (orientation > 225 && orientation < 315) {
                    // LANDSCAPE-RIGHT
                    currentOrientation = 270;
                } else {
                    return;
                }

                int oldOrientation = lastOrientation;
                // Reacts only to a change of sector, so small movements inside one sector don't
                // cause layout passes.
                if (currentOrientation != lastOrientation) {
                    onOrientationChange(oldOrientation, currentOrientation);
                    lastOrientation = currentOrientation;
                }
            }
        };
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        }
    }

    /**
     * Needs setupOnFullScreen to have run first, since playerWrapper and the orientation listener
     * are set only there.
     */
    private void setupOnExitFullscreen() {
        ViewGroup firstParent = (ViewGroup) player.getParent();
        if (firstParent != null) {
            firstParent.removeView(player);
        }
        playerWrapper.addView(player);

        // In portrait-only builds it locks portrait, lays out from initialVideoSize, resets the
        // orientation state and stops listening. Otherwise the listener stays on and keeps
        // handling rotation.
        if (reactContext.getResources().getBoolean(R.bool.portrait_only)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            onOrientationChange(lastOrientation, 0);
            lastOrientation = 0;
            this.orientationListener.disable();
        }
    }
}
