/*
 * Preloads a splash ad on one Load call and shows it on a later one, steered by the state field. A
 * Load in state 0 or -1 starts a fetch on the UI thread, and success only sets state 2; the next
 * Load then calls show, which renders the ad into a white layout inside a full-screen SplashPop
 * popup. When the shown ad is skipped, dismissed or fails to show, the popup and layout are
 * removed and startTimer calls Load again after 10 s to preload a fresh ad. Load failures set
 * state -1 without a timer, leaving the retry to the next Load call.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MS;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.Timer;
import java.util.TimerTask;

public class MBSRE extends MS {

    private Activity activity;
    /**
     * White layout the ad renders into; it is also the content view of pwindow.
     */
    private LinearLayout layout;
    private GMSplashAd adView;
    /**
     * Holds the pending reload; startTimer cancels it before scheduling another.
     */
    private Timer changeTimer;
    // 0 空闲, 1 加载中, 2 已加载, -1 失败
    private volatile int state = 0;

    private String default_appid = "";
    private String default_id = "";
    private String default_key = "";
    private String default_type = "";
    /**
     * Full-screen popup hosting layout; replaced on every show and dismissed when the ad closes.
     */
    SplashPop pwindow;

    @Override
    public synchronized void Load(FrameLayout mainlayout) {
        if (state == 1) {
            return;
        } else if (state == 2) {
            if (adView != null) {
                show();
            } else {
                // A loaded state without an ad falls back to idle; this call still returns, so
                // only the next Load starts the fetch.
                state = 0;
            }
            return;
        } else if (state == 0 || state == -1) {
            // Set before posting to the UI thread, so a second Load arriving in the meantime is
            // already ignored.
            state = 1;
        } else {
            return;
        }
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Replaces the ad held from the previous fetch.
                    adView = new GMSplashAd(activity, splashID);
                    PangleNetworkRequestInfo adapterSlotId = new PangleNetworkRequestInfo(default_appid, default_id);


                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    display.getRealMetrics(dm);

                    int height = dm.heightPixels;
                    int width = dm.widthPixels;
                    // Height gets the larger side, so landscape metrics of 2400x1080 request a
                    // 1080x2400 portrait image.
                    if (height < width) {
                        int temp = height;
                        height = width;
                        width = temp;
                    }

                    // The slot times out after 5000 ms, reported through onAdLoadTimeout.
                    GMAdSlotSplash slotSplash = new GMAdSlotSplash.Builder()
                            //设置开屏图片尺寸
                            .setImageAdSize(width, height)
                            .setTimeOut(5000)
                            .build();

                    adView.setAdSplashListener(new GMSplashAdListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.OnShow("MBSplashRe:OnShow");
                            }
                            // eCPM data is reported only once the ad is on screen.
                            feedback();
                        }

                        @Override
                        public void onAdShowFail(AdError adError) {
                            if (listener != null) {
                                listener.OnClose("MBSplashRe:onError");
                            }
                            try {
                                if (layout != null) {
                                    layout.removeAllViews();
                                    ViewGroup parent = (ViewGroup) layout.getParent();
                                    if (parent != null) {
                                        parent.removeView(layout);
                                    }
                                }
                                layout = null;
                                if (pwindow != null) {
                                    pwindow.dismiss();
                                }
                                pwindow = null;
                            } catch (Exception e) {
                            }
                            // A show failure marks the fetch failed and still schedules a reload
                            // after 10 s.
                            state = -1;
                            startTimer(10000);
                        }

                        @Override
                        public void onAdSkip() {
                            if (listener != null) {
                                listener.OnClose("MBSplashRe:onAdSkip");
                            }
                            try {
                                if (layout != null) {
                                    layout.removeAllViews();
                                    ViewGroup parent = (ViewGroup) layout.getParent();
                                    if (parent != null) {
                                        parent.removeView(layout);
                                    }
                                }
                                layout = null;
                                if (pwindow != null) {
                                    pwindow.dismiss();
                                }
                                pwindow = null;
                            } catch (Exception e) {
                            }
                            // Skip and dismiss both return to idle; the 10 s timer then preloads
                            // the next ad, so a later Load can show it at once.
                            state = 0;
                            startTimer(10000);
                        }

                        @Override
                        public void onAdDismiss() {
                            if (listener != null) {
                                listener.OnClose("MBSplashRe:onAdTimeOver");
                            }
                            try {
                                if (layout != null) {
                                    layout.removeAllViews();
                                    ViewGroup parent = (ViewGroup) layout.getParent();
                                    if (parent != null) {
                                        parent.removeView(layout);
                                    }
                                }
                                layout = null;
                                if (pwindow != null) {
                                    pwindow.dismiss();
                                }
                                pwindow = null;
                            } catch (Exception e) {
                            }
                            state = 0;
                            startTimer(10000);
                        }
                    });
                    adView.loadAd(slotSplash, adapterSlotId, new GMSplashAdLoadCallback() {
                        @Override
                        public void onSplashAdLoadFail(AdError adError) {
                            if (listener != null) {
                                listener.OnFailed("MBSplashRe:OnFailed :" + adError.toString());
                            }
                            try {
                                if (layout != null) {
                                    layout.removeAllViews();
                                    ViewGroup parent = (ViewGroup) layout.getParent();
                                    if (parent != null) {
                                        parent.removeView(layout);
                                    }
                                }
                                layout = null;
                            } catch (Exception e) {
                            }
                            // No timer here: after a load failure, only the next Load call
                            // retries.
                            state = -1;
                        }

                        @Override
                        public void onSplashAdLoadSuccess() {
                            // Success does not display the ad; it waits for the next Load, which
                            // sees state 2 and calls show.
                            state = 2;
                            Log.i("unity", "MBSplashRe onSplashAdLoadSuccess");
                        }

                        @Override
                        public void onAdLoadTimeout() {
                            if (listener != null) {
                                listener.OnFailed("MBSplashRe:OnFailed : onTimeout");
                            }
                            try {
                                if (layout != null) {
                                    layout.removeAllViews();
                                    ViewGroup parent = (ViewGroup) layout.getParent();
                                    if (parent != null) {
                                        parent.removeView(layout);
                                    }
                                }
                                layout = null;
                            } catch (Exception e) {
                            }
                            state = -1;
                        }
                    });

                } catch (Exception e) {
                    // Any exception during setup clears the ad, overlay and popup and marks
                    // failure, so the next Load can fetch again.
                    adView = null;
                    if (layout != null) {
                        ViewGroup parent = (ViewGroup) layout.getParent();
                        if (parent != null) {
                            parent.removeView(layout);
                        }
                    }
                    layout = null;
                    if (pwindow != null) {
                        pwindow.dismiss();
                    }
                    pwindow = null;
                    if (listener != null) {
                        listener.OnFailed("MBSplashRe:OnFailed : dex failed");
                    }
                    state = -1;
                }
            }
        });
    }

    /**
     * Shows the held ad. Any previous overlay and popup are replaced with new ones, and the ad is
     * rendered into the new overlay. state stays 2 until a close or show-failure callback, or a
     * failed show, changes it.
     */
    private void show() {
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (layout != null) {
                    ViewGroup parent = (ViewGroup) layout.getParent();
                    if (parent != null) {
                        parent.removeView(layout);
                    }
                }

                layout = new LinearLayout(activity);
                layout.setBackgroundColor(Color.WHITE);
                if (pwindow != null) {
                    pwindow.dismiss();
                }
                pwindow = null;
                try {
                    // focusable true lets the popup take key events, so the back key goes to
                    // SplashPop's dismiss override and not to the activity.
                    pwindow = new SplashPop(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
                    if (pwindow != null) {
                        // The ad is rendered into layout before the popup is shown with layout as
                        // its content.
                        adView.showAd(layout);
                        // Anchored to the decor view with MATCH_PARENT bounds, the popup covers
                        // the whole window.
                        pwindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                } catch (Exception e) {
                    // A failed show drops the held ad, so the next Load fetches a new one.
                    state = -1;
                    if (listener != null) {
                        listener.OnFailed("MBSplashRe:OnFailed : show failed");
                    }
                }
            }
        });
    }

    /**
     * Schedules one Load(null) after time ms on the Timer's background thread. The task checks
     * state when it fires, so it does nothing if a fetch is running or an ad is held; for example,
     * after onAdDismiss sets 0, Load runs 10000 ms later and sets state 1.
     */
    private void startTimer(int time) {
        // Cancelling first keeps at most one pending reload, replacing any that has not fired yet.
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
        changeTimer = new Timer();
        TimerTask changeTask = new TimerTask() {
            @Override
            public void run() {
                if (state == 0 || state == -1) {
                    Load(null);
                }
            }
        };
        if (changeTimer != null) {
            changeTimer.schedule(changeTask, time);
        }
    }

    /**
     * splashID is the slot passed to GMSplashAd in Load and reported by feedback.
     */
    @Override
    public void SetID(String appid, String slotid) {
        this.appID = appid;
        this.splashID = slotid;
    }

    @Override
    public void SetID_interstitial(String appid, String slotid) {

    }

    @Override
    public void SetID_default(String appid, String slotid) {
        this.default_appid = appid;
        this.default_id = slotid;
    }

    @Override
    public void SetTop(int top) {
        this.top = top;
    }

    /**
     * Returns "app" when the package lookup fails or the label is no string resource.
     */
    public static String getAppName(Context context) {
        try {
            // 获取当前包名
            String packName = context.getPackageName();
            // 获取包管理器
            PackageManager pm = context.getPackageManager();
            // 获取包信息
            PackageInfo packInfo = pm.getPackageInfo(packName, 0);
            // 获取应用信息
            ApplicationInfo appInfo = packInfo.applicationInfo;
            // 获取应用lable
            int labelRes = appInfo.labelRes;
            // 获取名称
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return "app";
    }

    /**
     * Sends splashID, a vertical flag and the shown ad's network platform ID, network slot ID and
     * pre-eCPM; nothing is sent without an ad or eCPM info.
     */
    public void feedback() {
        FeedbackProperty property = new FeedbackProperty();
        property.setAdUnitId(splashID);

        property.setIsVertical(true);
        if (adView != null && adView.getShowEcpm() != null) {
            property.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
            property.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
            property.setPreEcpm(adView.getShowEcpm().getPreEcpm());
            LeopardFeedback.feedback(activity, property);
        }
    }
}
