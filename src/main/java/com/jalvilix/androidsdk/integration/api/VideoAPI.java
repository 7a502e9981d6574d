package com.jalvilix.androidsdk.integration.api;

import android.content.Context;

import com.jalvilix.androidsdk.integration.JalvilixGlobals;
import com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions;
import com.jalvilix.androidsdk.player.JalvilixPlayerUI;
import com.jalvilix.androidsdk.player.VideoSession;

import org.json.JSONObject;

/**
 * The VideoAPI implementation is the core of this player. With this different
 * kind of playback features are allowed.
 */
public abstract class VideoAPI {

    /** Bounds for the video playback speed */
    public static final float MAX_PLAYBACK_SPEED = 2.0f;
    /**
     * Together with MAX_PLAYBACK_SPEED this gives the range 0.5 to 2.0 that setPlaybackRate
     * documents. A rate outside it is documented to throw IndexOutOfBoundsException.
     */
    public static final float MIN_PLAYBACK_SPEED = 0.5f;

    // --------------------------------------------------------------------------
    // Load API
    // --------------------------------------------------------------------------

    /**
     * Loads VOD or Channel with the associated configuration excluding playback options.
     * In order to load a VOD program you should set JalvilixConfig fields according to
     * bundle specifications and provide a correct VideoType and a video mediaId.
     *
     * Once configuration is understood by the player plugin Jalvilix SDK will start to load
     * VOD or Channel.
     *
     * @see VideoAPI#load(String, com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType, com.jalvilix.androidsdk.integration.JalvilixPlaybackOptions)
     * for more options.
     *
     * @param mediaId is the mediaId of the video you want to playback
     * @param videoType it is the kind of video of the video, see com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType documentation for more details
     */
    public abstract boolean load(String mediaId, JalvilixGlobals.VideoType videoType);

    /**
     * Loads VOD or Channel with the associated configuration including playback options.
     * For more detailed explanation of this method, see
     * {@link VideoAPI#load(String, com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType)}.
     * @see {@link JalvilixPlaybackOptions} documentation for more details on which playback options can be set.  
     *
     * @param playbackOptions contains a class with extra information that can be used for VOD/channel configuration
     */
    public abstract boolean load(String mediaId, JalvilixGlobals.VideoType videoType, JalvilixPlaybackOptions playbackOptions);

    /**
     * Loads VOD or Channel with the associated configuration including playback options and a data string.
     * For more detailed explanation of this method, see
     * {@link VideoAPI#load(String, com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType)}.
     * @see {@link JalvilixPlaybackOptions} documentation for more details on which playback options can be set.
     *
     * @param playbackOptions contains a class with extra information that can be used for VOD/channel setup
     * @param data is extra data for the request
     */
    public abstract boolean load(String mediaId, JalvilixGlobals.VideoType videoType, JalvilixPlaybackOptions playbackOptions, String data);

    /**
     * Loads VOD or Channel with the associated configuration including playback options and whether
     * playback must start immediately.
     * For more detailed explanation of this method, see
     * {@link VideoAPI#load(String, com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType)}.
     * @see {@link JalvilixPlaybackOptions} documentation for more details on which playback options can be set.
     *
     * @param autoplay whether playback starts once the program has been loaded
     * @param data is extra data for the request
     */
    public abstract boolean load(String mediaId, JalvilixGlobals.VideoType videoType, JalvilixPlaybackOptions playbackOptions, boolean autoplay, String data);

    /**
     * Loads VOD program from a channel and a start time.
     * For more detailed explanation of this method, see
     * {@link VideoAPI#load(String, com.jalvilix.androidsdk.integration.JalvilixGlobals.VideoType)}.
     *
     * @param ctx is the channel to go back into time
     * @param startFrom time from where to start VOD program
     */
    public abstract boolean load(String ctx, JalvilixGlobals.VideoType videoType, String startFrom);

    /** Configure the playback of LIVE program. */
    public abstract boolean goLive();

    // --------------------------------------------------------------------------


    /**
     * Initiates Jalvilix SDK internal player so UI can display video playback
     *
     * @param ctx if the Jalvilix PlaybackUI context
     * @param displayUI is the Jalvilix PlaybackUI to be displayed
     */
    public abstract boolean initPlayer(Context ctx, JalvilixPlayerUI displayUI);

    // --------------------------------------------------------------------------
    // Media Control
    // --------------------------------------------------------------------------

    /**
     * Starts video playback.
     */
    public abstract boolean resume();

    /**
     * Pause video playback.
     */
    public abstract boolean pause();

    /**
     * Stops video playback.
     */
    public abstract boolean stop();

    /**
     * Seeks video playback.
     */
    public abstract boolean seek(float timePosition);
    /**
     * Java picks the seek overload from the argument's static type. seek(5) binds to int, seek(5L)
     * to long and seek(5f) to float, so changing a literal's suffix changes which implementation
     * runs.
     */
    public abstract boolean seek(int timePosition);
    /**
     * A long argument is never narrowed to int. A double argument matches none of these overloads
     * and needs an explicit cast.
     */
    public abstract boolean seek(long timePosition);

    /**
     * Just ask the player to mute ourselves
     */
    public abstract boolean mute();

    /**
     * Just ask the player to unmute ourselves
     */
    public abstract boolean unmute();

    /**
     * @return the current player volume
     */
    public abstract float getVolume();

    /**
     * Just ask the player to set ourselves volume
     */
    public abstract boolean setVolume(float newVolume);

    /**
     * Just ask the player skip our current Ad
     */
    public abstract boolean skipAd();

    /**
     * Set playback rate
     *
     * @param rate the desired speed this must be between MIN_PLAYBACK_SPEED and MAX_PLAYBACK_SPEED
     * @throws IndexOutOfBoundsException if rate is not in the correct state
     */
    public abstract void setPlaybackRate(float rate) throws IndexOutOfBoundsException;

    /**
     * Get player playback rate.
     *
     * @return the playback rate value
     */
    public abstract float getPlaybackRate();

    // --------------------------------------------------------------------------

    /**
     * Update the playback options for an ongoing VOD
     *
     * @param playbackOptions is the data to configure Jalvilix SDK
     * @return true in case of option update is successful, false otherwise.
     */
    public abstract boolean updatePlaybackOptions(JalvilixPlaybackOptions playbackOptions);

    /**
     * Method to create a new session with the adServer.
     * Use this method when you need to update the adServer Data.
     */
    public abstract boolean updateSsaiSession();

    /**
     * Notifies the player that metadata for a new program is available.
     *
     * It should return false in case the String passed is not correctly parsed,
     * and true in case the information passed with the String was parsed
     * in the right way.
     */
    public abstract boolean newProgramMetadataAvailable(String videoUrl);

    /**
     * @return one of the JalvilixGlobals.VideoType types
     */
    public abstract JalvilixGlobals.VideoType getCurrentPlayingVideoType();

    /**
     * @return video session representing currently playing video
     */
    public abstract VideoSession getVideoSession();

    /**
     * Given a content time get the corresponding stream time.
     *
     * @param contentTime is the program time in seconds but as double in case of milliseconds.
     * @return the time in seconds, including milliseconds of the stream time.
     */
    public abstract double getStreamTimeFromContentTime(double contentTime);

    /**
     * @return a json object describing the player status
     */
    public abstract JSONObject getStatus();

    /**
     * Just ask the player the list of available languages
     *
     * @return the list of available caption languages
     */
    public abstract String[] getCaptionsLanguageList();

    /**
     * Ask the player to set Caption language given the id
     *
     * @param id is the language id
     * @return true if chosen language is correct. false otherwise.
     */
    public abstract boolean setCaptionsLanguage(String id);

}
