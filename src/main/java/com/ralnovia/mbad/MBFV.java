package com.ralnovia.mbad;

import android.app.Activity;
import android.util.Log;

import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;

/**
 * The full-screen video, loaded ahead: Load fetches one ad and isReady tells whether it is held.
 */
public class MBFV {

    private Activity activity;
    private GMFullVideoAd adView;
    private String fullVideoID;
    private int state = 0; //0未加载 1正在加载 2加载完成 -1加载失败

    public void SetID(String fullVideoID) {
        this.fullVideoID = fullVideoID;
    }

    public void Load() {
        activity = Unity.getInstance().currentActivity();
        // Only states 0 and -1 start a fetch.
        if (state == 1 || state == 2) {
            return;
        }
        state = 1;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new GMFullVideoAd(activity, fullVideoID);
                adView.loadAd(new GMAdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        state = 2;
                    }

                    @Override
                    public void onAdLoadFail(AdError adError) {
                        state = -1;
                        Log.i("unity", "MBFullVideo:OnFailed :" + adError.toString());
                    }
                });
            }
        });
    }

    /**
     * True only once an ad is held. In state 0 or -1 this call also starts a fetch.
     */
    public boolean isReady() {
        if (state == 0 || state == -1) {
            Load();
        }
        return state == 2;
    }
}
