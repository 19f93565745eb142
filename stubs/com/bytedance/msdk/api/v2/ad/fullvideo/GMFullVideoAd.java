/*
 * Stand-in for the mediation ad SDK (an ad service): the full-screen video, loaded ahead. Nothing
 * in the app shows it yet, so it only loads.
 */
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

public class GMFullVideoAd extends GMBaseAd {
    public GMFullVideoAd(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void loadAd(GMAdLoadCallback callback) {
        load(callback::onAdLoaded, callback::onAdLoadFail);
    }
}
