/*
 * Stand-in for the Unity host (com.unity3d.player.UnityPlayer), which can't be had here: only the
 * members the plug-in calls. Unity itself would deliver each message to the named GameObject;
 * this prints it, one line a message.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String value) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + value + ")");
    }
}
