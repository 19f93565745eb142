/*
 * Stand-in for the mediation ad SDK (an ad service): a shown rewarded video's events, with the
 * reward.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.v2.ad.GMAdListener;

public interface GMRewardedAdListener extends GMAdListener {
    void onRewarded();
}
