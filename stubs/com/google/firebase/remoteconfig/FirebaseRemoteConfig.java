package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config. A fetch always succeeds and activates the values last
 * given to publish, which plays the Firebase console; a key with no value reads "" and 0.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Map<String, String> published = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Publishes values, as the console would, replacing those published before.
     */
    public static synchronized void publish(Map<String, String> values) {
        published = new HashMap<>(values);
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        active = new HashMap<>(published);
        return new Task<>();
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
