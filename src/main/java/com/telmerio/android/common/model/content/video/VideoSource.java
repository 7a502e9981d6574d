package com.telmerio.android.common.model.content.video;

/**
 * One rendition of a stream: its URL and type ("mp4", "m3u8" ...), either may be null.
 */
public class VideoSource {

    private String mUrl;
    private String mType;

    public VideoSource(String url, String type) {
        mUrl = url;
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getType() {
        return mType;
    }
}
