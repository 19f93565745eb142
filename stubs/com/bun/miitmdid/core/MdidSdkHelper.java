/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid), a device service that can't be had here.
 * The device's OAID is made once and kept for the install; InitSdk answers with 1008614 (the
 * result follows through the listener) and then hands the id to OnSupport.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, final IIdentifierListener listener) {
        SharedPreferences sp = context.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        final String oaid = id;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, () -> oaid));
        return 1008614;
    }
}
