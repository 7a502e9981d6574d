package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.content.video.VideoStream;

import java.util.List;

/**
 * This class is for the network response of the related videos
 */
public class RelatedVideoResponseObject {
    private String mPlaylistId;     // the id of the playlist
    private List<VideoStream> mStreams;   // the streams in the playlist
    private String mTitle;

    public String getPlaylistId() {
        return mPlaylistId;
    }

    /**
     * May be null if the response omits streams. The list is returned as held, so changes through
     * it affect this object.
     */
    public List<VideoStream> getStreams() {
        return mStreams;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setPlaylistId(String mPlaylistId) {
        this.mPlaylistId = mPlaylistId;
    }

    public void setStreams(List<VideoStream> mStreams) {
        this.mStreams = mStreams;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
}
