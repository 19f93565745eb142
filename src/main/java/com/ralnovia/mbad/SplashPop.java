/*
 * Keeps a PopupWindow open when the back key dismisses it: the dismiss override looks at its
 * caller, hands a back-key dismissal to the registered OnBackPressListener, and closes the popup
 * through dismissPopup for every other call.
 */
package com.ralnovia.mbad;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

class SplashPop extends PopupWindow {
    private OnBackPressListener mOnBackPressListener;

    public SplashPop() {
        super();
    }

    public SplashPop(Context context) {
        super(context);
    }

    public SplashPop(int width, int height) {
        super(width, height);
    }

    public SplashPop(View contentView) {
        super(contentView);
    }

    public SplashPop(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SplashPop(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void dismiss() {
        // 返回键触发的dismiss交给监听处理，不关闭弹窗
        StackTraceElement[] traces = new Exception().getStackTrace();
        // traces[0] is this method and traces[1] its caller, so a back press arriving through
        // dispatchKeyEvent is caught here. With no listener set, the back key leaves the popup
        // open and does nothing else.
        if (traces.length >= 2 && "dispatchKeyEvent".equals(traces[1].getMethodName())) {
            if (mOnBackPressListener != null) {
                mOnBackPressListener.onBack();
            }
        } else {
            dismissPopup();
        }

    }

    /**
     * Calls PopupWindow.dismiss directly, bypassing the caller check above.
     */
    private void dismissPopup() {
        super.dismiss();
    }

    public OnBackPressListener getOnBackPressListener() {
        return mOnBackPressListener;
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        this.mOnBackPressListener = listener;
    }

    public interface OnBackPressListener {
        void onBack();
    }
}
