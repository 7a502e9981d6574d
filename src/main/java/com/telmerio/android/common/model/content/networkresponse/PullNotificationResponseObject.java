/*
 * Holds one pull notification read from JSON. The alert text and thumbnail come from fixed keys;
 * the other fields use default mapping. generateBundle turns the fields into a Bundle, and the
 * polling interval is only read through its getter, in milliseconds.
 */
package com.telmerio.android.common.model.content.networkresponse;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

/**
 * Object that defines json result of generic pull notifications
 */
public class PullNotificationResponseObject {

    /**
     * The description is read from the key com.urbanairship.push.ALERT.
     */
    @SerializedName("com.urbanairship.push.ALERT")
    private String mDescription;

    @SerializedName("thumbnail")
    private String mThumbnailUrl;

    private String mTitle;
    private String mAction;
    private String mStreamUrl;
    private String mSound;
    private String mServerCategory;
    /**
     * Stored in seconds; callers get milliseconds from getPollingIntervalMillis.
     */
    private long mPollingIntervalSecs;
    private String mPushType;
    private String mIsFavorite;

    /**
     * Puts nine string fields under fixed keys; null fields are stored as null values, and the
     * polling interval is left out.
     */
    public Bundle generateBundle() {
        Bundle bundle = new Bundle();

        bundle.putString("com.urbanairship.push.ALERT", mDescription);
        bundle.putString("action", mAction);
        bundle.putString("title", mTitle);
        bundle.putString("thumbnail", mThumbnailUrl);
        bundle.putString("streamUrl", mStreamUrl);

        bundle.putString("sound", mSound);
        bundle.putString("serverCategory", mServerCategory);
        bundle.putString("pushType", mPushType);
        bundle.putString("isFavorite", mIsFavorite);

        return bundle;
    }

    public String getAction() {
        return mAction;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Uses long arithmetic, so 30 seconds gives 30000 with no int overflow; an absent value gives
     * 0.
     */
    public long getPollingIntervalMillis() {
        return mPollingIntervalSecs * 1000;
    }

    public String getPushType() {
        return mPushType;
    }

    public String getServerCategory() {
        return mServerCategory;
    }

    public String getSound() {
        return mSound;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the raw string as received, not a parsed boolean.
     */
    public String isFavorite() {
        return mIsFavorite;
    }

}
