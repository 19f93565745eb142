/*
 * Stand-in for the mediation ad SDK (an ad service): the interstitial, a placeholder over the
 * whole activity; a tap on it is the user's close.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

public class GMInterstitialAd extends GMBaseAd {
    private GMAdListener listener;

    public GMInterstitialAd(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setAdListener(GMAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdLoadCallback callback) {
        load(callback::onAdLoaded, callback::onAdLoadFail);
    }

    public void showAd(Activity activity) {
        activity.addContentView(placeholder("interstitial", Color.rgb(198, 40, 40), () -> listener.onAdShow(),
                () -> listener.onAdClosed()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
