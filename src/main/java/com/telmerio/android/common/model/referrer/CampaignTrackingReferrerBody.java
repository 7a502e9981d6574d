/*
 * Carries the five UTM campaign parameters and serializes them with Gson under their utm_ key
 * names. They are either passed in one by one or parsed from a referrer string that may be a full
 * URL or a bare query.
 */
package com.telmerio.android.common.model.referrer;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

public class CampaignTrackingReferrerBody {

    private static final String PARAM_UTM_MEDIUM = "utm_medium";
    private static final String PARAM_UTM_SOURCE = "utm_source";
    private static final String PARAM_UTM_CAMPAIGN = "utm_campaign";
    private static final String PARAM_UTM_TERM = "utm_term";
    private static final String PARAM_UTM_CONTENT = "utm_content";

    /**
     * All five fields are final, so each constructor sets them exactly once.
     */
    @SerializedName(PARAM_UTM_MEDIUM)
    private final String mUtmMedium;
    @SerializedName(PARAM_UTM_SOURCE)
    private final String mUtmSource;
    @SerializedName(PARAM_UTM_CAMPAIGN)
    private final String mUtmCampaign;
    @SerializedName(PARAM_UTM_CONTENT)
    private final String mUtmContent;
    @SerializedName(PARAM_UTM_TERM)
    private final String mUtmTerm;




    public CampaignTrackingReferrerBody(String aUtmMedium, String aUtmSource,
                                        String aUtmCampaign, String aUtmContent, String aUtmTerm) {
        mUtmMedium = aUtmMedium;
        mUtmSource = aUtmSource;
        mUtmCampaign = aUtmCampaign;
        mUtmContent = aUtmContent;
        mUtmTerm = aUtmTerm;
    }

    /**
     * Uri query parsing needs a full URL, so a string that does not start with "http" gets a
     * placeholder host and "?" prepended. For example, "utm_source=x&utm_medium=y" gives source
     * "x", medium "y", and null for campaign, content and term. The argument must not be null,
     * because startsWith is called on it.
     */
    public CampaignTrackingReferrerBody(String aReferrerParams) {
        Uri referrerUri;
        if (aReferrerParams.startsWith("http")) {
            referrerUri = Uri.parse(aReferrerParams);
        } else {
            referrerUri = Uri.parse("http://www.dummydomain.com?" + aReferrerParams);
        }

        mUtmCampaign = referrerUri.getQueryParameter(PARAM_UTM_CAMPAIGN);
        mUtmContent = referrerUri.getQueryParameter(PARAM_UTM_CONTENT);
        mUtmSource = referrerUri.getQueryParameter(PARAM_UTM_SOURCE);
        mUtmMedium = referrerUri.getQueryParameter(PARAM_UTM_MEDIUM);
        mUtmTerm = referrerUri.getQueryParameter(PARAM_UTM_TERM);
    }

    public String getUtmCampaign() {
        return mUtmCampaign;
    }

    public String getUtmContent() {
        return mUtmContent;
    }

    public String getUtmMedium() {
        return mUtmMedium;
    }

    public String getUtmSource() {
        return mUtmSource;
    }

    public String getUtmTerm() {
        return mUtmTerm;
    }


    /**
     * Includes only medium, source and campaign; content and term are left out.
     */
    @Override
    public String toString() {
        return "CampaignTrackingReferrerBody(utm_medium=" + mUtmMedium + ", " +
                "utm_source=" + mUtmSource + ", utm_campaign=" + mUtmCampaign + ")";
    }
}
