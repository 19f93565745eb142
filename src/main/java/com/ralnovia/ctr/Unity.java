package com.ralnovia.ctr;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * The plug-in's one way to the Unity host: the current activity, and messages to Unity objects.
 */
public class Unity {
    private static final Unity instance = new Unity();

    public static Unity getInstance() {
        return instance;
    }

    public Activity currentActivity() {
        return UnityPlayer.currentActivity;
    }

    public void UnitySendMessage(String obj, String method, String value) {
        UnityPlayer.UnitySendMessage(obj, method, value);
    }
}
