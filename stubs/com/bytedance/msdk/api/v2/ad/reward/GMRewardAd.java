/*
 * Stand-in for the mediation ad SDK (an ad service): the rewarded video, a placeholder over the
 * whole activity that "plays" for PLAY_MS; the reward is earned if it is still on screen then. A
 * tap on it is the user's close.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

public class GMRewardAd extends GMBaseAd {
    private static final long PLAY_MS = 3000;
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdLoadCallback callback) {
        load(callback::onAdLoaded, callback::onAdLoadFail);
    }

    public void showRewardAd(Activity activity) {
        final View view = placeholder("video", Color.rgb(230, 81, 0), () -> listener.onAdShow(),
                () -> listener.onAdClosed());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (view.getParent() != null) {
                listener.onRewarded();
            }
        }, PLAY_MS);
    }
}
