/*
 * Stand-in for the mediation ad SDK (an ad service): the user's dismissal of a native ad. The
 * stand-in's native ad reports a tap on it through onSelected.
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onShow();
    void onSelected(int position, String value);
    void onCancel();
    void onRefuse();
}
