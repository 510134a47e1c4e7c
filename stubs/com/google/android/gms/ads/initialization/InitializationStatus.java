package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Google Mobile Ads' InitializationStatus: its one adapter, the stand-in itself, is
 * ready.
 */
public class InitializationStatus {

    public Map<String, String> getAdapterStatusMap() {
        return Collections.singletonMap("com.google.android.gms.ads.MobileAds", "READY");
    }
}
