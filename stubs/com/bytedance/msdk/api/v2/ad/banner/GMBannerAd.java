/*
 * Stand-in for the mediation ad SDK (an ad service): the banner, a placeholder strip that the app
 * places; it reports each time it comes into sight, and a tap on it is the user's close.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;

public class GMBannerAd extends GMBaseAd {
    private GMAdListener listener;
    private View view;

    public GMBannerAd(Activity activity, String slotId) {
        super(activity, slotId);
    }

    public void setAdListener(GMAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdLoadCallback callback) {
        load(callback::onAdLoaded, callback::onAdLoadFail);
    }

    public View getBannerView() {
        if (view == null) {
            view = placeholder("banner", Color.rgb(46, 125, 50), () -> listener.onAdShow(), () -> listener.onAdClosed());
        }
        return view;
    }
}
