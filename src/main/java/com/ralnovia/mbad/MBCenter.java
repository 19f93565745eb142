/*
 * Starts the ad mediation SDK once per process and holds flags that MBN reads. init builds the SDK
 * config from the given app id, the app's label and an optional JSON asset, with a fixed privacy
 * config, and marks the class initialised. It then asks UMeng for the OAID and, when one arrives,
 * pushes a privacy config carrying it. feedback packs a shown ad's eCPM data for Leopard.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.ctr.UMeng;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.bytedance.msdk.api.v2.ad.GMAdEcpmInfo;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MBCenter {

    /**
     * Set by the first init call to a new random 8-character id, and empty until then.
     */
    public static String userID = "";
    /**
     * MBN compares this with "1" when a native load fails: only "1" makes it show a bundled image
     * instead of retrying.
     */
    public static String isImageNative = "0";
    public static String SplashRestart = "0";

    /**
     * Set only after GMMediationAdSdk.initialize returns, so later init calls return at once and
     * keep the first userID and app id.
     */
    private static boolean isInit = false;

    public static void init(Context context, String accountId){
        if(isInit){
            return;
        }

        userID = getRandomString(8);

        // Stays null when the asset text is not valid JSON, and that null is what
        // setCustomLocalConfig receives.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getCustomLocalConfig("androidlocalconfig.json",context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The privacy config allows Wi-Fi state only and refuses location, MAC address, external
        // writes and phone state.
        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setAppId(accountId)
                .setAppName(getAppName(context))
                .setDebug(false)
                .setOpenAdnTest(false)
                .setPangleOption(new GMPangleOption.Builder()
                        .setDirectDownloadNetworkType(4, 1, 2, 3, 5)
                        .build())
                .setPrivacyConfig(new GMPrivacyConfig(){
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseMacAddress() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                })
                .setCustomLocalConfig(jsonObject)
                .build());

        isInit = true;
        // Called after initialize, so the OAID callback updates an SDK that has already been set
        // up.
        setOAID();
    }

    /**
     * The callback may come later. On failure nothing changes, and the SDK keeps init's config
     * without an OAID.
     */
    private static void setOAID() {

        UMeng.getInstance().getOAID(new UMeng.OnOaidListener() {
            @Override
            public void onGetOaid(boolean success , final String oaid) {
                if(success){
                    // The replacement config repeats init's flags, so adding the OAID leaves the
                    // other permissions as they were.
                    GMMediationAdSdk.updatePrivacyConfig(new GMPrivacyConfig() {

                        @Override
                        public String getDevOaid() {
                            return oaid;
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseMacAddress() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return false;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }
                    });
                }
            }
        });

    }

    private static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label was given as plain text, and getString then throws the
            // NotFoundException caught below.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Returned when the package lookup fails or the label is no string resource.
        return "app";
    }

    /**
     * Each character is drawn uniformly from 26 lowercase letters and 10 digits: nextInt(36)
     * yields 0..35, one value per index of str. With length 8 the result is 8 characters long.
     */
    private static String getRandomString(int length){
        String str="abcdefghijklmnopqrstuvwxyz0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(36);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Uses UnityPlayer.currentActivity, so a Unity player activity must be current when this is
     * called.
     */
    public static void getPermission(){
        GMMediationAdSdk.requestPermissionIfNecessary(UnityPlayer.currentActivity, new int[]{3} );
    }

    /**
     * Joins the asset's lines without separators, because readLine drops line endings, so a
     * pretty-printed JSON file comes back as one line. On IOException, such as a missing asset,
     * the error is printed and the text read so far is returned, which may be empty.
     */
    public static String getCustomLocalConfig(String customLocalConfigName,Context context){
        StringBuilder result = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            InputStream inputStream = am.open(customLocalConfigName);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String str;
            while((str = br.readLine()) != null) {
                result.append(str);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Reports a shown ad's network ids and pre-ecpm through Leopard. Does nothing when the SDK gives
     * no eCPM info for it.
     */
    static void feedback(Activity activity, String adUnitId, boolean isVertical, GMAdEcpmInfo ecpm) {
        if (ecpm == null) {
            return;
        }
        FeedbackProperty property = new FeedbackProperty();
        property.setAdUnitId(adUnitId);
        property.setIsVertical(isVertical);
        property.setAdNetworkPlatformId(ecpm.getAdNetworkPlatformId());
        property.setAdNetworkRitId(ecpm.getAdNetworkRitId());
        property.setPreEcpm(ecpm.getPreEcpm());
        LeopardFeedback.feedback(activity, property);
    }

    /**
     * Read by MBN.Load: while true, no request is made, the load is marked failed and a retry is
     * scheduled 30 seconds later.
     */
    public static boolean isMuteNative = false;
    public static void setMuteNative(boolean mute){
        isMuteNative = mute;
    }

}
