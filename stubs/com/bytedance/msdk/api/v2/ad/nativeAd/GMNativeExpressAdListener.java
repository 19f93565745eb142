/*
 * Stand-in for the mediation ad SDK (an ad service): a native ad's rendering and show.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.view.View;

public interface GMNativeExpressAdListener {
    void onRenderSuccess(float width, float height);
    void onRenderFail(View view, String msg, int code);
    void onAdShow();
    void onAdClick();
}
