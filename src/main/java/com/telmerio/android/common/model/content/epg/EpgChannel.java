/*
 * Holds the values of one EPG channel and its list of programs, filled and read through plain
 * setters and getters. getSlugWithUtmParams is the only method that derives a value: it builds the
 * slug with tracking query parameters appended.
 */
package com.telmerio.android.common.model.content.epg;

import java.util.ArrayList;

/**
 * Class that holds the information of an EPG channel
 */
public class EpgChannel {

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
     * Network name used to identify the network
     */
    private String mSlug;

    /**
     * Channel logo URL
     */
    private String mChannelLogo;

    /**
     * List of programs
     */
    private ArrayList<EpgProgram> mPrograms;

    public String getChannelLogo() {
        return mChannelLogo;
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
     * Returns the stored list itself, not a copy, so a caller that edits it changes this channel's
     * programs; it is null until setPrograms runs.
     */
    public ArrayList<EpgProgram> getPrograms() {
        return mPrograms;
    }

    public String getSlug() {
        return mSlug;
    }

    /**
     * Appends a fixed query string with the slug repeated as utm_content; for slug "news" and
     * contentId "a1" it returns "news?utm_campaign=firetv_live&utm_source=a1&utm_content=news".
     * Neither value is encoded, and a null slug or contentId is written as the text "null" by
     * string concatenation.
     */
    public String getSlugWithUtmParams(final String contentId) {
        return mSlug +
                "?utm_campaign=firetv_live" +
                "&utm_source=" + contentId +
                "&utm_content=" + mSlug;
    }

    public void setChannelLogo(String mChannelLogo) {
        this.mChannelLogo = mChannelLogo;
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
     * Keeps the caller's list reference rather than copying it.
     */
    public void setPrograms(ArrayList<EpgProgram> mPrograms) {
        this.mPrograms = mPrograms;
    }

    public void setSlug(String mSlug) {
        this.mSlug = mSlug;
    }

    @Override
    public String toString() {
        // The label says LiveTvChannel, and the logo and program list are left out of the text.
        return "LiveTvChannel(displayName=" + mDisplayName + ", displayNumber=" + mDisplayNumber + ", networkId=" + mOriginalNetworkId + ", slug=" + mSlug + ")";
    }
}
