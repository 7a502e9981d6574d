package com.jalvilix.androidsdk.integration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to store playback options for each new VOD program or channel.
 * This object is passed as playback option for each
 * new program load.
 * No need to store instance value into memory.
 *
 * In order to get an instance of JalvilixPlaybackOptions call getInstance static function
 */
@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public class JalvilixPlaybackOptions {

    // These flags have no setters in this class, so only subclasses or code in this package can
    // change them. Callers can only read them.
    protected boolean retrying = false;
    protected boolean goingToLive = false;

    // These are final, so callers set their fields in place and cannot swap the objects. As inner
    // classes, each one belongs to this options object.
    public final JalvilixPlaybackOptionsContentInfo contentInfo = new JalvilixPlaybackOptionsContentInfo();
    public final JalvilixPlaybackOptionsVideoInfo videoInfo = new JalvilixPlaybackOptionsVideoInfo();
    // These are public and not final, and toString writes them as they stand. Replacing one with
    // another JSONObject changes what is serialized.
    public JSONObject customData = new JSONObject();
    public JSONObject chromecastUserData = new JSONObject();

    /** Constructor is private in order to force developer to use the getInstance method. */
    private JalvilixPlaybackOptions() {}

    /**
     * Static method to get a new instance of JalvilixPlaybackOptions
     * @return a new instance of JalvilixPlaybackOptions
     */
    public static JalvilixPlaybackOptions getInstance() {
        // Every call builds a separate object, so options from one load are never shared with the
        // next.
        return new JalvilixPlaybackOptions();
    }

    public boolean isRetrying() {
        return retrying;
    }

    public boolean isGoingToLive() {
        return goingToLive;
    }

    /**
     * Helper class to store extra video information
     */
    public class JalvilixPlaybackOptionsVideoInfo {
        /**
         * You can set here the seconds from where to start the VOD program
         * in order to jump programmatically, for example, in case of the media
         * has already seen by the user
         */
        public long startFromInSec = 0L;

        public boolean isMute = false;

        /**
         *  Value is true by default.
         */
        public boolean autoplay = true;
        /**
         * In case you want to automatically seek to a specific eventId as soon the program
         * is loaded into the player, you can specify the eventId here.
         */
        public String startFromEventId = "";
    }

    /**
     * Helper class for storing extra Content information
     */
    public class JalvilixPlaybackOptionsContentInfo {
        /**
         * Media description
         */
        public String description = "";
        /**
         * Media title
         */
        public String title = "";
    }

    /**
     * Get a readable json string of the class fields.
     *
     * example:
     * {
     *   "contentInfo": {
     *      "description": "",
     *      "title": ""
     *   },
     *   "videoInfo": {
     *      "startFromInSec": 0,
     *      "startFromEventId": "",
     *      "isMute": false
     *   },
     *   "customData": {},
     *   "chromecastUserData": {}
     * }
     *
     * @return the string, or an empty string if it cannot be built
     */
    @Override
    public String toString() {

        // These locals share names with the fields, so the field values have to be reached through
        // this.
        JSONObject root = new JSONObject();
        JSONObject contentInfo = new JSONObject();
        JSONObject videoInfo = new JSONObject();

        String ret = "";
        try {
            contentInfo.put("description", this.contentInfo.description);
            contentInfo.put("title", this.contentInfo.title);
            root.put("contentInfo", contentInfo);

            videoInfo.put("startFromInSec", this.videoInfo.startFromInSec);
            videoInfo.put("startFromEventId", this.videoInfo.startFromEventId);
            videoInfo.put("isMute", this.videoInfo.isMute);
            root.put("videoInfo", videoInfo);

            root.put("customData", customData);
            root.put("chromecastUserData", chromecastUserData);

            // toString(1) indents each nesting level by one space. Any JSONException leaves ret
            // empty, so callers get "" and never a partly built string.
            ret = root.toString(1);
        } catch (JSONException e) {
            // ignore
        }

        return ret;
    }

}
