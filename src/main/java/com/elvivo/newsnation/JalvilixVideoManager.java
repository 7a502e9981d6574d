/*
 * Registers JalvilixVideoView as a native React Native component: it creates a view for each JS
 * element, declares the direct events the view can send back, and routes JS commands by name to
 * view methods. A command arrives as a string id plus a positional argument array, and its indices
 * and types must match what each case reads; an unrecognised id throws.
 */
package com.elvivo.newsnation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;
import java.util.Map;

/**
 * View manager that exposes JalvilixVideoView to JavaScript under the name in REACT_CLASS.
 */
public class JalvilixVideoManager extends SimpleViewManager<JalvilixVideoView> {

    public static final String REACT_CLASS = "JalvilixVideo";

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @NonNull
    @Override
    protected JalvilixVideoView createViewInstance(@NonNull ThemedReactContext reactContext) {
        // A new view is built for each JS element instance, using the themed context that React
        // supplies.
        return new JalvilixVideoView(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Each event name maps to an identical registrationName, so a native onPause event, for
        // example, is delivered to the JS prop of the same name.
        Map<String, Object> eventTypes = new HashMap<>();
        eventTypes.put("onVideoLoadSuccess", MapBuilder.of("registrationName", "onVideoLoadSuccess"));
        eventTypes.put("onPrepared", MapBuilder.of("registrationName", "onPrepared"));
        eventTypes.put("onTap", MapBuilder.of("registrationName", "onTap"));
        eventTypes.put("onStart", MapBuilder.of("registrationName", "onStart"));
        eventTypes.put("onAdPodStart", MapBuilder.of("registrationName", "onAdPodStart"));
        eventTypes.put("onAdStart", MapBuilder.of("registrationName", "onAdStart"));
        eventTypes.put("onContentStart", MapBuilder.of("registrationName", "onContentStart"));
        eventTypes.put("onPause", MapBuilder.of("registrationName", "onPause"));
        eventTypes.put("onResume", MapBuilder.of("registrationName", "onResume"));
        eventTypes.put("onEnd", MapBuilder.of("registrationName", "onEnd"));
        eventTypes.put("onPlayhead", MapBuilder.of("registrationName", "onPlayhead"));
        eventTypes.put("onMute", MapBuilder.of("registrationName", "onMute"));
        eventTypes.put("onUnmute", MapBuilder.of("registrationName", "onUnmute"));
        eventTypes.put("onRotate", MapBuilder.of("registrationName", "onRotate"));
        return eventTypes;
    }

    @Override
    public void receiveCommand(@NonNull JalvilixVideoView root, String commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);

        switch(commandId) {
            case "loadVideo":
                // loadVideo expects 15 arguments in fixed positions: strings at 0 to 5, booleans
                // at 6 and 7, strings at 8 to 11, a boolean at 12, and strings at 13 and 14.
                // Reordering them on either side shifts later values into the wrong parameters.
                root.loadVideo(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), args.getString(5),
                        args.getBoolean(6), args.getBoolean(7), args.getString(8), args.getString(9), args.getString(10), args.getString(11), args.getBoolean(12),
                        args.getString(13), args.getString(14));
                break;
            case "onFullscreenVideoLoaded":
                root.onFullscreenVideoLoaded(args.getInt(0), args.getBoolean(1));
                break;
            case "onFullscreenVideoWillPlay":
                // This command and the other commands without parameters never read args, so any
                // argument array is accepted.
                root.onFullscreenVideoWillPlay();
                break;
            case "pauseVideo":
                root.pauseVideo();
                break;
            case "resumeVideo":
                root.resumeVideo();
                break;
            case "enterFullscreen":
                root.enterFullscreen(args.getInt(0));
                break;
            case "exitFullscreen":
                root.exitFullscreen();
                break;
            case "closePlayer":
                root.closePlayer();
                break;
            case "turnOnCaptions":
                root.turnOnCaptions();
                break;
            case "turnOffCaptions":
                root.turnOffCaptions();
                break;
            case "seekVideo":
                // JS numbers arrive as double and are narrowed to float, so 12.345678901 becomes
                // about 12.345679.
                root.seekVideo((float)args.getDouble(0));
                break;
            case "muteVideo":
                root.muteVideo();
                break;
            case "unmuteVideo":
                root.unmuteVideo();
                break;
            case "stopVideo":
                root.stopVideo();
                break;

            default:
                // Any id not matched above, including a misspelling, throws
                // IllegalArgumentException naming the command and this class.
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %s received by %s.", commandId,
                        getClass().getSimpleName()));
        }
    }
}
