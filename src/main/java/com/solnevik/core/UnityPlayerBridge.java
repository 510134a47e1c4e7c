package com.solnevik.core;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages on to the Unity game.
 */
public class UnityPlayerBridge {

    public static void sendMsg(String object, String method, String message) {
        UnityPlayer.UnitySendMessage(object, method, message);
    }
}
