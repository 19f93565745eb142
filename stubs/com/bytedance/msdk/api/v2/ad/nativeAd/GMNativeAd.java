/*
 * Stand-in for the mediation ad SDK (an ad service): a loaded native ad, a placeholder view that
 * the app places; render reports it shown, and a tap on it is the user's dismissal.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class GMNativeAd extends GMBaseAd {
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislike;
    private View view;

    GMNativeAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback dislike) {
        this.dislike = dislike;
    }

    public View getExpressView() {
        if (view == null) {
            view = placeholder("native", Color.rgb(106, 27, 154), null, () -> dislike.onSelected(0, "close"));
        }
        return view;
    }

    public void render() {
        listener.onRenderSuccess(getExpressView().getWidth(), getExpressView().getHeight());
        listener.onAdShow();
    }
}
