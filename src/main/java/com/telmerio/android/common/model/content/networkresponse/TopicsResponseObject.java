package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.content.Topic;

import java.util.List;

/**
 * Holds two Topic lists, muted and favorites; the fields are package-private, so same-package code
 * can also write them directly.
 */
public class TopicsResponseObject {
    List<Topic> mMuted;
    List<Topic> mFavorites;

    public List<Topic> getFavorites() {
        return mFavorites;
    }

    public List<Topic> getMuted() {
        return mMuted;
    }

    public void setFavorites(List<Topic> mFavorites) {
        this.mFavorites = mFavorites;
    }

    public void setMuted(List<Topic> mMuted) {
        this.mMuted = mMuted;
    }
}
