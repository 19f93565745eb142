package com.ralnovia.ctr;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.fmsd.ad.toutiao.R;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * Umeng: analytics, the online parameters (UMRemoteConfig, with the shipped defaults in
 * R.xml.umeng_defaults until fresh ones come) and the OAID.
 */
public class UMeng {
    private static final UMeng instance = new UMeng();
    // Listeners waiting for the OAID. UMConfigure keeps only the last listener it was given, so
    // one query at a time answers everyone waiting.
    private final List<OnOaidListener> oaidWaiting = new ArrayList<>();

    public static UMeng getInstance() {
        return instance;
    }

    public interface OnOaidListener {
        void onGetOaid(boolean success, String oaid);
    }

    public interface OnParasListener {
        void onGetParas(String value);
    }

    public void initParas() {
        UMRemoteConfig config = UMRemoteConfig.getInstance();
        config.setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(true).build());
        config.setDefaults(R.xml.umeng_defaults);
        config.init(Unity.getInstance().currentActivity());
    }

    /**
     * The online switch, "1" or "0"; "retry" while the parameters hold none.
     */
    public void getParas(OnParasListener listener) {
        String value = getConfigValue("switch");
        listener.onGetParas(value == null ? "retry" : value);
    }

    /**
     * Analytics, with the app key and channel from the manifest.
     */
    public void init() {
        Activity a = Unity.getInstance().currentActivity();
        try {
            Bundle meta = a.getPackageManager().getApplicationInfo(a.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            UMConfigure.init(a, meta.getString("UMENG_APPKEY"), meta.getString("UMENG_CHANNEL"),
                    UMConfigure.DEVICE_TYPE_PHONE, "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * An online parameter's value, null for an unknown key.
     */
    public String getConfigValue(String key) {
        return UMRemoteConfig.getInstance().getConfigValue(key);
    }

    /**
     * Answers on Umeng's thread; success when an id came ("" when none did).
     */
    public void getOAID(OnOaidListener listener) {
        synchronized (oaidWaiting) {
            oaidWaiting.add(listener);
            if (oaidWaiting.size() > 1) {
                return;
            }
        }
        UMConfigure.getOaid(Unity.getInstance().currentActivity(), (String oaid) -> {
            List<OnOaidListener> waiting;
            synchronized (oaidWaiting) {
                waiting = new ArrayList<>(oaidWaiting);
                oaidWaiting.clear();
            }
            for (OnOaidListener l : waiting) {
                l.onGetOaid(!TextUtils.isEmpty(oaid), oaid == null ? "" : oaid);
            }
        });
    }
}
