/*
 * Every step is gated by state. Load fetches only from 0 or -1, and builds the ad and its listener
 * on the UI thread. show plays the ad only in state 2. A close sets 0 again and refetches. Events
 * go to the MNL listener, and each show also goes to MBCenter.feedback.
 */
package com.ralnovia.mbad;

import android.app.Activity;

import com.ralnovia.adb.MNL;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;

/**
 * The interstitial, loaded ahead: Load fetches one ad, show puts it over the game, and its close
 * fetches the next.
 */
public class MBI {

    private Activity activity;
    private MNL listener;
    private GMInterstitialAd adView;
    private String interID;
    private int state = 0; //0未加载 1正在加载 2加载完成 -1加载失败

    public void SetID(String interID) {
        this.interID = interID;
    }

    public void SetListener(MNL listener) {
        this.listener = listener;
    }

    public void Load() {
        // Refreshed on every call, even one that returns early, so the ad is built for Unity's
        // current activity.
        activity = Unity.getInstance().currentActivity();
        // Only states 0 and -1 start a fetch.
        if (state == 1 || state == 2) {
            return;
        }
        // Set before the UI-thread task runs, so a second Load in between returns instead of
        // building another ad.
        state = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new GMInterstitialAd(activity, interID);
                adView.setAdListener(new GMAdListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) listener.OnShow("MBInter:OnShow");
                        MBCenter.feedback(activity, interID, true, adView.getShowEcpm());
                    }

                    @Override
                    public void onAdClosed() {
                        if (listener != null) listener.OnClose("MBInter:OnClose");
                        // Resetting to 0 first is what lets this Load pass its guard; left at 2,
                        // the closed ad would still count as ready.
                        state = 0;
                        Load();
                    }
                });
                adView.loadAd(new GMAdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        state = 2;
                    }

                    @Override
                    public void onAdLoadFail(AdError adError) {
                        // With -1, the next Load or show starts a new fetch.
                        state = -1;
                        if (listener != null) listener.OnFailed("MBInter:OnFailed :" + adError.toString());
                    }
                });
            }
        });
    }

    /**
     * Shows the held ad. Without one it says so and fetches.
     */
    public void show() {
        if (state != 2) {
            // States 0, 1 and -1 all land here; in state 1 the Load below returns at once and the
            // pending fetch goes on.
            if (listener != null) listener.OnFailed("MBInter:OnFailed : not ready");
            Load();
            return;
        }
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.showAd(activity);
            }
        });
    }
}
