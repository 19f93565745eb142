/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): what every ad of the
 * stand-in shares. A load answers later on the main looper: it succeeds once the SDK was
 * initialised and the slot id isn't empty. An ad is a solid placeholder with a word on it; it
 * reports each time it comes into sight, and a tap on it is the user's close.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdEcpmInfo;

public abstract class GMBaseAd {
    protected final Context context;
    protected final String slotId;
    private boolean destroyed;

    protected GMBaseAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    protected interface Failed {
        void on(AdError error);
    }

    /** Runs loaded, or failed with the reason, on the main looper; nothing once destroyed. */
    protected void load(final Runnable loaded, final Failed failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (GMMediationAdSdk.appId == null) {
                failed.on(new AdError(1, "the SDK is not initialised"));
            } else if (TextUtils.isEmpty(slotId)) {
                failed.on(new AdError(2, "the slot id is empty"));
            } else {
                loaded.run();
            }
        });
    }

    /** The ad on screen: shown runs (when not null) as it comes into sight, closed on a tap. */
    protected TextView placeholder(String word, int color, Runnable shown, final Runnable closed) {
        final TextView view = new Placeholder(context, shown);
        view.setText("AD " + word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(v -> {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            closed.run();
        });
        return view;
    }

    /** The stand-in is the one network: platform 1, the rit id is the slot id, and it bids nothing. */
    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo(1, slotId, "0");
    }

    public void destroy() {
        destroyed = true;
    }

    /** Tells each time it comes into sight: after a layout pass, on screen and not before. */
    private static class Placeholder extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {
        private final Runnable shown;
        private boolean inSight;

        Placeholder(Context context, Runnable shown) {
            super(context);
            this.shown = shown;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        protected void onDetachedFromWindow() {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            inSight = false;
            super.onDetachedFromWindow();
        }

        @Override
        public void onGlobalLayout() {
            if (isShown() && !inSight && shown != null) {
                shown.run();
            }
            inSight = isShown();
        }
    }
}
