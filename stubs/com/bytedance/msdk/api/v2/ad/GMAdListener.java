/*
 * Stand-in for the mediation ad SDK (an ad service): a shown banner, interstitial or rewarded
 * video's events.
 */
package com.bytedance.msdk.api.v2.ad;

public interface GMAdListener {
    void onAdShow();
    void onAdClosed();
}
