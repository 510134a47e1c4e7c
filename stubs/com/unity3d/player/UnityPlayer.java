package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer: the messages that would reach the game are logged under the
 * tag "Unity" as object.method(message).
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
