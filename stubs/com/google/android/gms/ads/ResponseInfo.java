package com.google.android.gms.ads;

import java.util.UUID;

/**
 * Stand-in for Google Mobile Ads' ResponseInfo: each loaded ad has its own response id, and
 * toString() is JSON.
 */
public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();

    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }

    @Override
    public String toString() {
        return "{\"Response ID\":\"" + responseId + "\",\"Mediation Adapter Class Name\":\""
                + getMediationAdapterClassName() + "\"}";
    }
}
