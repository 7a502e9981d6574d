/*
 * Turns EPG channel values into a Channel subclass that keeps its own display name, channel
 * number, network ID and slug. Either constructor passes the values to Channel and then to this
 * class's setters. getSlug and setSlug are overridden to use this class's own slug field.
 */
package com.telmerio.android.common.model.content.epg;

import com.telmerio.android.common.model.content.Channel;

/**
 * A Fire TV live channel, built from an EPG channel or from its values
 */
public class FireTvChannel extends Channel {

    /**
     * Network display name
     */
    private String mDisplayName;

    /**
     * Network's channel number
     */
    private int mDisplayNumber;

    /**
     * Network ID
     */
    private int mOriginalNetworkId;

    /**
     * Network name
     */
    private String mSlug;


    /**
     * Copies only the display name, number, network ID and slug; the logo and programs stay
     * behind, and a null epgChannel throws a NullPointerException.
     */
    public FireTvChannel(EpgChannel epgChannel) {
        this(epgChannel.getDisplayName(), epgChannel.getDisplayNumber(), epgChannel.getOriginalNetworkId(), epgChannel.getSlug());
    }

    public FireTvChannel(String displayName, int displayNumber, int originalNetworkId, String slug) {
        // Channel receives displayName for both of its first two arguments, an empty string third
        // and the slug last.
        super(displayName, displayName, "", slug);

        setDisplayName(displayName);
        setDisplayNumber(displayNumber);
        setOriginalNetworkId(originalNetworkId);
        // Goes through the overridden setSlug, so the slug lands in this class's mSlug field.
        setSlug(slug);
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getDisplayNumber() {
        return mDisplayNumber;
    }

    public int getOriginalNetworkId() {
        return mOriginalNetworkId;
    }

    /**
     * Reads this class's field, so the result follows the latest setSlug call made through this
     * type.
     */
    @Override
    public String getSlug() {
        return mSlug;
    }

    public void setDisplayName(String mDisplayName) {
        this.mDisplayName = mDisplayName;
    }

    public void setDisplayNumber(int mDisplayNumber) {
        this.mDisplayNumber = mDisplayNumber;
    }

    public void setOriginalNetworkId(int mOriginalNetworkId) {
        this.mOriginalNetworkId = mOriginalNetworkId;
    }

    /**
     * Does not call super, so Channel's own setSlug logic is skipped when the slug is set through
     * this type.
     */
    @Override
    public void setSlug(String mSlug) {
        this.mSlug = mSlug;
    }
}
