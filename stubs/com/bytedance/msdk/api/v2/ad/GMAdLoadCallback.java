/*
 * Stand-in for the mediation ad SDK (an ad service): a banner, interstitial, rewarded or full
 * video load's answer.
 */
package com.bytedance.msdk.api.v2.ad;

import com.bytedance.msdk.api.AdError;

public interface GMAdLoadCallback {
    void onAdLoaded();
    void onAdLoadFail(AdError adError);
}
