/*
 * Stand-in for the mediation ad SDK (an ad service): the native ad loader; a load gives one ad.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.Collections;

public class GMUnifiedNativeAd extends GMBaseAd {
    public GMUnifiedNativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void loadAd(GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        load(() -> callback.onAdLoaded(Collections.singletonList(new GMNativeAd(context, slotId))),
                callback::onAdLoadedFail);
    }
}
