package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for IronSource's mediation SDK: logs the calls it gets under the tag "IronSource".
 */
public class IronSource {
    private static final String TAG = "IronSource";

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }
}
