package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.content.Source;

import java.util.List;

/**
 * Holds two Source lists, muted and favorites, from one response; the fields are package-private,
 * so same-package code can also set them directly.
 */
public class SourceResponseObject {
    List<Source> mMuted;
    List<Source> mFavorites;

    public List<Source> getFavorites() {
        return mFavorites;
    }

    public List<Source> getMuted() {
        return mMuted;
    }

    public void setFavorites(List<Source> mFavorites) {
        this.mFavorites = mFavorites;
    }

    public void setMuted(List<Source> mMuted) {
        this.mMuted = mMuted;
    }
}
