package com.ralnovia.ctr;

import com.ralnovia.adb.MBL;
import com.ralnovia.adb.MNL;
import com.ralnovia.adb.MS;
import com.ralnovia.adb.MSL;
import com.ralnovia.mbad.MBB;
import com.ralnovia.mbad.MBCenter;
import com.ralnovia.mbad.MBFV;
import com.ralnovia.mbad.MBI;
import com.ralnovia.mbad.MBN;
import com.ralnovia.mbad.MBS;
import com.ralnovia.mbad.MBSRE;
import com.ralnovia.mbad.MBV;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every ad call from GameController. The ids come from the online parameters that GetData or
 * RetryData last read; an ad made before that gets empty ids, and its load fails.
 */
public class AdController {
    private static AdController instance;

    private static final String[] KEYS = {"ad_appid", "ad_splash", "ad_banner", "ad_inter", "ad_native",
            "ad_video", "ad_fullvideo", "ad_default_appid", "ad_default_id", "ad_image_native"};

    private JSONObject data = new JSONObject();

    private MBSRE reSplash;
    private MBB banner;
    private MBI inter;
    private MBN nativeAd;
    private MBV video;
    private MBFV fullVideo;

    /**
     * What the player last asked of the banner and the native ad, which RecoverADS brings back.
     * MBN shows its ad once loaded unless closed.
     */
    private boolean bannerHide = false;
    private boolean nativeShow = true;

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void GetData(String objectName) {
        Unity.getInstance().UnitySendMessage(objectName, "onGetAdData", RetryData());
    }

    /**
     * Reads the ad configuration again and returns it as JSON, a key for each parameter that has
     * a value.
     */
    public String RetryData() {
        JSONObject read = new JSONObject();
        try {
            for (String key : KEYS) {
                read.put(key, UMeng.getInstance().getConfigValue(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data = read;
        MBCenter.isImageNative = read.optString("ad_image_native", "0");
        return read.toString();
    }

    private String id(String key) {
        return data.optString(key);
    }

    public void showSplash() {
        MBS splash = new MBS();
        setSplashID(splash, "onShowSplash");
        splash.Load(null);
    }

    /**
     * Makes the one preloading splash and fetches its ad; later calls leave it be.
     */
    public void initReSplash() {
        if (reSplash == null) {
            reSplash = new MBSRE();
            setSplashID(reSplash, "onShowReSplash");
            reSplash.Load(null);
        }
    }

    /**
     * Shows the preloaded splash if it is held; otherwise this Load fetches one.
     */
    public void showReSplash() {
        if (reSplash == null) {
            initReSplash();
        } else {
            reSplash.Load(null);
        }
    }

    private void setSplashID(MS splash, String method) {
        splash.SetID(id("ad_appid"), id("ad_splash"));
        splash.SetID_default(id("ad_default_appid"), id("ad_default_id"));
        splash.SetListener(new Sender(method));
    }

    /**
     * "1" places the banner hidden; anything else shows it.
     */
    public void showBanner(String hide) {
        bannerHide = "1".equals(hide);
        if (banner == null) {
            banner = new MBB();
            banner.SetID(id("ad_appid"), id("ad_banner"));
            banner.SetListener(new Sender("onShowBanner"));
        }
        banner.hide(bannerHide);
        banner.Load(null);
    }

    public void destroyBanner() {
        if (banner != null) {
            banner.destroy();
        }
        banner = null;
    }

    public void initInter() {
        if (inter == null) {
            inter = new MBI();
            inter.SetID(id("ad_inter"));
            inter.SetListener(new Sender("onShowInter"));
        }
        inter.Load();
    }

    public void showInter() {
        if (inter == null) {
            initInter();
        }
        inter.show();
    }

    public void initNative() {
        if (nativeAd == null) {
            nativeAd = new MBN();
            nativeAd.SetID(id("ad_appid"), id("ad_native"), "native");
            nativeAd.SetListener(new Sender("onShowNative"));
        }
        nativeAd.Load();
    }

    public void showNative() {
        if (nativeAd == null) {
            initNative();
        }
        nativeShow = true;
        nativeAd.show();
    }

    public void closeNative() {
        nativeShow = false;
        if (nativeAd != null) {
            nativeAd.close();
        }
    }

    public void muteNative() {
        if (nativeAd != null) {
            nativeAd.mute();
        }
    }

    public void initVideo() {
        if (video == null) {
            video = new MBV();
            video.SetID(id("ad_video"));
            video.SetListener(new Sender("onShowVideo"));
        }
        video.Load();
    }

    public boolean isVideoReady() {
        return video != null && video.isReady();
    }

    public void showVideo() {
        if (video == null) {
            initVideo();
        }
        video.show();
    }

    public void initFullVideo() {
        if (fullVideo == null) {
            fullVideo = new MBFV();
            fullVideo.SetID(id("ad_fullvideo"));
        }
        fullVideo.Load();
    }

    public boolean isFullVideoReady() {
        return fullVideo != null && fullVideo.isReady();
    }

    /**
     * Hides the banner and the native ad; RecoverADS brings back those that the player had shown.
     */
    public void clearADS() {
        if (banner != null) {
            banner.hide(true);
        }
        if (nativeAd != null) {
            nativeAd.close();
        }
    }

    public void recoverADS() {
        if (banner != null) {
            banner.hide(bannerHide);
        }
        if (nativeAd != null && nativeShow) {
            nativeAd.show();
        }
    }

    /**
     * One ad kind's listener: it sends each event's text to Unity as the kind's message. Which
     * network a splash tries next is no news to Unity.
     */
    private static class Sender implements MSL, MNL, MBL {
        private final String method;

        Sender(String method) {
            this.method = method;
        }

        @Override
        public void OnRotation(String s) {
        }

        @Override
        public void OnShow(String s) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, method, s);
        }

        @Override
        public void OnClose(String s) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, method, s);
        }

        @Override
        public void OnFailed(String s) {
            Unity.getInstance().UnitySendMessage(GameController.unityObjectName, method, s);
        }
    }
}
