/*
 * Holds search results as two lists, sources and topics. Gson fills the sources from the JSON key
 * channels.
 */
package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.content.Source;
import com.telmerio.android.common.model.content.Topic;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponseObject {

    /**
     * The JSON key is channels, but the items are read as Source objects.
     */
    @SerializedName("channels")
    private List<Source> mSources;

    private List<Topic> mTopics;

    public List<Source> getSources() {
        return mSources;
    }

    public List<Topic> getTopics() {
        return mTopics;
    }

    public void setSources(List<Source> mSources) {
        this.mSources = mSources;
    }

    public void setTopics(List<Topic> mTopics) {
        this.mTopics = mTopics;
    }

}
