/*
 * Wraps one response that carries both the client settings and the EPG channel list, so a single
 * call delivers both.
 */
package com.telmerio.android.common.model.content.networkresponse;

import com.telmerio.android.common.model.account.ClientSettings;
import com.telmerio.android.common.model.content.epg.EpgChannel;

import java.util.List;

/**
 * Response holding the client settings and the list of EPG channels
 */
public class EpgChannelsResponseObject {

    /**
     * Stays null when the response leaves it out; callers should check before use.
     */
    private ClientSettings mClientSettings;

    /**
     * List of EPG channels
     */
    private List<EpgChannel> mEpgChannels;

    public ClientSettings getClientSettings() {
        return mClientSettings;
    }

    public List<EpgChannel> getEpgChannels() {
        return mEpgChannels;
    }

    public void setClientSettings(ClientSettings mClientSettings) {
        this.mClientSettings = mClientSettings;
    }

    /**
     * Stores the list reference as given; the getter hands back that same list.
     */
    public void setEpgChannels(List<EpgChannel> mEpgChannels) {
        this.mEpgChannels = mEpgChannels;
    }

}
