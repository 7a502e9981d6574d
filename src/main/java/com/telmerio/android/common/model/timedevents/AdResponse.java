/*
 * Gson target for a response whose "ads" array fills the ad list; the list stays null when that
 * key is absent.
 */
package com.telmerio.android.common.model.timedevents;

import com.telmerio.android.common.model.ads.Ad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse {

    @SerializedName("ads")
    private List<Ad> mAdList;

    public AdResponse() {}

    public List<Ad> getAdList() {
        return mAdList;
    }

    public void setAdList(List<Ad> aAdList) {
        mAdList = aAdList;
    }
}
