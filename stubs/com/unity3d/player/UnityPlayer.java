/*
 * Stand-in for a class of the Unity engine's player, which is not had here: only the members that the
 * project's com.unity3d.player and io.thebackend.unity classes use, doing the plain thing their names
 * and callers say.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The game's activity. */
    public static Activity currentActivity;

    /** Receives what UnitySendMessage hands to the game's scripts. */
    public interface MessageHandler {
        void onMessage(String gameObject, String method, String message);
    }

    private static volatile MessageHandler host;

    /** Sets the host side (the game's scripts) that messages are handed to. */
    public static void setMessageHandler(MessageHandler handler) {
        host = handler;
    }

    /** Sends message to method of the game object gameObject on the engine's side. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        MessageHandler handler = host;
        if (handler != null) {
            handler.onMessage(gameObject, method, message);
        }
    }
}
