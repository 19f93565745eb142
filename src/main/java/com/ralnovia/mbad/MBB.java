/*
 * Load creates one GMBannerAd and starts its load on the UI thread. Once loaded, the ad's view
 * goes into a new FrameLayout, which SetMargins adds over the activity using align, top and isHide
 * from the MB base. Shows go to the listener and to MBCenter.feedback, and a close calls destroy,
 * which frees the ad and removes the layout.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralnovia.adb.MB;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.GMAdListener;
import com.bytedance.msdk.api.v2.ad.GMAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;

/**
 * The banner, placed over the game at align ("TOP" or "BOTTOM") with top as its margin from that
 * edge. Load fetches an ad when none is held; hide keeps it placed but out of sight.
 */
public class MBB extends MB {

    private Activity activity;
    private GMBannerAd adView;

    @Override
    public void Load(FrameLayout mainlayout) {
        // A held or loading ad is kept; after destroy or a close the next Load fetches again.
        if (adView != null) {
            return;
        }
        activity = Unity.getInstance().currentActivity();
        adView = new GMBannerAd(activity, bannerID);
        // A final copy for the callbacks, which stay tied to this ad even after destroy clears
        // adView or a later Load sets another.
        final GMBannerAd ad = adView;
        ad.setAdListener(new GMAdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) listener.OnShow("MBBanner:OnShow");
                MBCenter.feedback(activity, bannerID, false, ad.getShowEcpm());
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.OnClose("MBBanner:OnClose");
                // Destroying on close clears adView, so the next showBanner fetches a new banner
                // instead of returning early.
                destroy();
            }
        });
        // Started on the UI thread, as onAdLoaded goes on to build and add views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.loadAd(new GMAdLoadCallback() {
                    @Override
                    public void onAdLoaded() {
                        // A new wrapper for each loaded ad; SetMargins adds it hidden when
                        // hide(true) came before the load ended.
                        layout = new FrameLayout(activity);
                        layout.addView(ad.getBannerView());
                        SetMargins();
                    }

                    @Override
                    public void onAdLoadFail(AdError adError) {
                        // Clearing adView lets the next Load try again; nothing was placed for
                        // this ad.
                        adView = null;
                        if (listener != null) listener.OnFailed("MBBanner:OnFailed :" + adError.toString());
                    }
                });
            }
        });
    }

    @Override
    public void SetID(String sdkID, String bannerID) {
        this.appID = sdkID;
        this.bannerID = bannerID;
    }

    @Override
    public void SetMask(boolean isMask) {
        this.isMask = isMask;
    }

    /**
     * Shows or hides the placed banner; before it is placed, only hide's flag counts.
     */
    @Override
    public void SetVisible(final boolean b) {
        // With no Load yet, activity is null and nothing runs; SetMargins applies isHide once the
        // banner is placed.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layout != null) layout.setVisibility(b ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * (Re)places the banner in the activity at align and top, visible unless hidden.
     */
    @Override
    public void SetMargins() {
        if (layout == null) {
            return;
        }
        boolean atTop = "TOP".equals(align);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, atTop ? Gravity.TOP : Gravity.BOTTOM);
        // The margin sits on the chosen edge: TOP with top 50 gives a top margin of 50, and BOTTOM
        // with 50 gives a bottom margin of 50 instead.
        flp.setMargins(0, atTop ? top : 0, 0, atTop ? 0 : top);
        ViewGroup parent = (ViewGroup) layout.getParent();
        // Detaching first lets SetAlign re-place a banner already shown; adding a view that still
        // has a parent throws.
        if (parent != null) parent.removeView(layout);
        layout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        activity.addContentView(layout, flp);
    }

    @Override
    public void SetMargins(int l, int t, int r, int b) {
        if (layout != null && layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).setMargins(l, t, r, b);
            layout.requestLayout();
        }
    }

    @Override
    public void SetAlign(String align, int offset) {
        this.align = align;
        this.top = offset;
        // Re-places a loaded banner at once; before it loads, only the values are kept.
        SetMargins();
    }

    @Override
    public void hide(boolean b) {
        isHide = b;
        SetVisible(!b);
    }

    @Override
    public void destroy() {
        if (adView != null) adView.destroy();
        adView = null;
        // Copied and cleared before the UI-thread removal, so that task removes this view and
        // never one a later Load places.
        final FrameLayout placed = layout;
        layout = null;
        if (placed != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) placed.getParent();
                    if (parent != null) parent.removeView(placed);
                }
            });
        }
    }
}
