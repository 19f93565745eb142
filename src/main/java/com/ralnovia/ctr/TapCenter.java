package com.ralnovia.ctr;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.taptap.sdk.TapSdk;

public class TapCenter {
    /**
     * Starts the TapTap SDK with the manifest's TAPTAP_CLIENT_ID. A missing key throws, and
     * AppIDCenter.init catches it.
     */
    public static void init(Activity activity) throws PackageManager.NameNotFoundException {
        String clientId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("TAPTAP_CLIENT_ID");
        TapSdk.init(activity, clientId);
    }
}
