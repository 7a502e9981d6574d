/*
 * Holds one suggested tag with a title, a Twitter tag and a stream count.
 */
package com.telmerio.android.common.model.content.networkresponse;

public class SuggestTagObject {
    /**
     * Integer rather than int, so a missing count stays null; unboxing it into an int would throw
     * a NullPointerException.
     */
    Integer mNumStreams;
    String mTitle;
    String mTwitterTag;

    public Integer getNumStreams() {
        return mNumStreams;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTwitterTag() {
        return mTwitterTag;
    }

    public void setNumStreams(Integer mNumStreams) {
        this.mNumStreams = mNumStreams;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setTwitterTag(String mTwitterTag) {
        this.mTwitterTag = mTwitterTag;
    }
}
