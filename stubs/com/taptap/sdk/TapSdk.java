/*
 * Stand-in for the TapTap SDK (sign-in and store service), which can't be had here: only its
 * start-up, which takes the app's client id and refuses an empty one.
 */
package com.taptap.sdk;

import android.content.Context;

public class TapSdk {
    public static String clientId;

    public static void init(Context context, String clientId) {
        if (clientId == null || clientId.isEmpty()) {
            throw new IllegalArgumentException("TapTap client id is empty");
        }
        TapSdk.clientId = clientId;
    }
}
