package com.ralnovia.Leopard;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonUtil {
    /**
     * This install's Leopard id: made on the first call and kept in the app's preferences.
     */
    public static String getUID(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("leopard", Activity.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            sp.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
