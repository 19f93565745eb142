package com.ralnovia.mbad;

import android.app.Activity;
import android.util.Log;

import com.ralnovia.adb.MNL;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;

/**
 * The rewarded video, loaded ahead: Load fetches one ad, show plays it over the game, and its close
 * fetches the next. The listener hears only whether the reward was earned: OnShow "1" when it is,
 * OnClose "0" when the video closes without it, OnFailed "0" when it can't load or show.
 */
public class MBV {

    private Activity activity;
    private MNL listener;
    private GMRewardAd adView;
    private String videoID;
    private int state = 0; //0未加载 1正在加载 2加载完成 -1加载失败
    private boolean rewarded = false;

    public void SetID(String videoID) {
        this.videoID = videoID;
    }

    public void SetListener(MNL listener) {
        this.listener = listener;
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
                adView = new GMRewardAd(activity, videoID);
                adView.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onAdShow() {
                        MBCenter.feedback(activity, videoID, true, adView.getShowEcpm());
                    }

                    @Override
                    public void onRewarded() {
                        rewarded = true;
                        if (listener != null) listener.OnShow("1");
                    }

                    @Override
                    public void onAdClosed() {
                        if (!rewarded && listener != null) listener.OnClose("0");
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
                        state = -1;
                        Log.i("unity", "MBVideo:OnFailed :" + adError.toString());
                        if (listener != null) listener.OnFailed("0");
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

    /**
     * Plays the held ad. Without one it answers "0" and fetches.
     */
    public void show() {
        if (state != 2) {
            if (listener != null) listener.OnFailed("0");
            Load();
            return;
        }
        rewarded = false;
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.showRewardAd(activity);
            }
        });
    }
}
