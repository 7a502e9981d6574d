package com.telmerio.android.common.model.timedevents;

import com.telmerio.android.common.model.ads.Ad;

import fb.c_2;

import java.util.List;

public class AdResponse {

    /**
     * Null until setAdList runs or the field is filled some other way. Check it before iterating.
     */
    @c_2("ads")
    private List<Ad> mAdList;

    public AdResponse() {}

    public List<Ad> getAdList() {
        return mAdList;
    }

    public void setAdList(List<Ad> aAdList) {
        mAdList = aAdList;
    }
}
