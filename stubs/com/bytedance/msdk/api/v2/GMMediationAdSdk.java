/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): initialising keeps the app
 * id, which every load needs; the permission request goes through the activity.
 */
package com.bytedance.msdk.api.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    /** Null until initialize. */
    static String appId;

    /** The permission that each type asks for: 1 location, 2 storage, 3 phone state. */
    private static final String[] PERMISSIONS = {null, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    public static void initialize(Context context, GMAdConfig config) {
        appId = config.appId;
    }

    /** The stand-in reads no device data, so it has no use for the privacy settings. */
    public static void updatePrivacyConfig(GMPrivacyConfig config) {
    }

    public static void requestPermissionIfNecessary(Activity activity, int[] types) {
        List<String> ask = new ArrayList<>();
        for (int type : types) {
            if (type > 0 && type < PERMISSIONS.length
                    && activity.checkSelfPermission(PERMISSIONS[type]) != PackageManager.PERMISSION_GRANTED) {
                ask.add(PERMISSIONS[type]);
            }
        }
        if (!ask.isEmpty()) {
            activity.requestPermissions(ask.toArray(new String[0]), 1);
        }
    }
}
