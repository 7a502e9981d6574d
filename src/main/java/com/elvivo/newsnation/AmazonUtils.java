/*
 * Converts an Amazon bid response into Google Ad Manager custom targeting. It builds an Ad Manager
 * request from the response, then copies six fixed keys out of that request's targeting bundle
 * into a plain map.
 */
package com.elvivo.newsnation;

import android.os.Bundle;

import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdUtil;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.HashMap;
import java.util.Map;

public class AmazonUtils {
    private static final String AMZN_B = "amzn_b";
    private static final String AMZN_H = "amzn_h";
    private static final String DC = "dc";
    private static final String AMZNDR = "amznrdr";
    private static final String AMZNNP = "amznp";
    private static final String AMZNSLOTS = "amznslots";

    public static Map<String, Object> getCustomTargeting(DTBAdResponse response) {
        AdManagerAdRequest request = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(response).build();
        Bundle bundle = request.getCustomTargeting();
        // Every key is put even when the bundle lacks it, in which case Bundle.getString returns
        // null, so the map always holds six entries, some of them possibly null.
        Map<String, Object> keyMap = new HashMap<>();
        keyMap.put(AMZN_B, bundle.getString(AMZN_B));
        keyMap.put(AMZN_H, bundle.getString(AMZN_H));
        keyMap.put(DC, bundle.getString(DC));
        keyMap.put(AMZNDR, bundle.getString(AMZNDR));
        keyMap.put(AMZNNP, bundle.getString(AMZNNP));
        keyMap.put(AMZNSLOTS, bundle.getString(AMZNSLOTS));
        return keyMap;
    }
}
