/*
 * Shows a full-screen splash ad through the ByteDance msdk splash API each time Load is called,
 * working on the current Unity activity's UI thread. Load lays a white LinearLayout over the
 * activity content, builds a portrait-sized slot and a Pangle request from the SetID_default
 * values, and starts the load. On load success the ad is rendered straight into that overlay.
 * Show, close and failure callbacks go to the inherited listener, and each close or failure path
 * removes the overlay and nulls layout so the next Load starts clean. feedback reports the shown
 * ad's eCPM data once the ad is on screen.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.io.InputStream;

public class MBS extends MS {

    /**
     * Taken from Unity at each Load; feedback reports against the same activity.
     */
    private Activity activity;
    /**
     * White full-screen overlay the ad renders into; set to null after a close or failure removes
     * it.
     */
    private LinearLayout layout;
    /**
     * Ad of the latest Load, kept after it closes so feedback and the next Load's destroy can
     * still reach it.
     */
    private GMSplashAd adView;

    /**
     * Pangle app ID and slot ID for the request built in Load; fill them through SetID_default
     * before calling Load.
     */
    private String default_appid = "";
    private String default_id = "";
    private String default_key = "";
    private String default_type = "";

    /**
     * All view and SDK work is posted to the UI thread, so Load returns before the ad is even
     * requested.
     */
    @Override
    public void Load(FrameLayout mainlayout) {
        activity = Unity.getInstance().currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reported before the old ad is torn down, so the listener hears of the attempt
                // even if building the new request later throws.
                listener.OnRotation("gdt");

                // A Load before the previous splash has ended replaces it: the previous ad is
                // destroyed and its overlay removed.
                if (adView != null) {
                    adView.destroy();
                }
                if (layout != null && layout.getParent() != null) {
                    ((ViewGroup) layout.getParent()).removeView(layout);
                }

                layout = new LinearLayout(activity);
                layout.setBackgroundColor(Color.WHITE);

                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
                layoutParam.setMargins(0, 0, 0, 0);
                // The white overlay covers the whole content area until a close or failure
                // callback, or the next Load, removes it.
                activity.addContentView(layout, layoutParam);
                try {
                    // splashID comes from SetID; a new ad object is built on every Load.
                    adView = new GMSplashAd(activity, splashID);
                    PangleNetworkRequestInfo adapterSlotId = new PangleNetworkRequestInfo(default_appid, default_id);

                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    Display display = windowManager.getDefaultDisplay();
                    // getRealMetrics includes the system bar areas, so the size is the full
                    // physical screen.
                    display.getRealMetrics(dm);

                    int height = dm.heightPixels;
                    int width = dm.widthPixels;
                    // Swapping puts the larger side in height so the requested image is always
                    // portrait: real metrics of 2400x1080 in landscape give width 1080 and height
                    // 2400.
                    if (height < width) {
                        int temp = height;
                        height = width;
                        width = temp;
                    }

                    // The load gives up after 4000 ms, which arrives as onAdLoadTimeout.
                    GMAdSlotSplash slotSplash = new GMAdSlotSplash.Builder()
                            //设置开屏图片尺寸
                            .setImageAdSize(width, height)
                            .setTimeOut(4000)
                            .build();

                    // Callbacks for the displayed ad; each close-type callback reports its own tag
                    // to OnClose and then takes the overlay down.
                    adView.setAdSplashListener(new GMSplashAdListener() {
                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            listener.OnShow("MBSplash:OnShow");
                            // Sent only now, because getShowEcpm describes the ad that actually
                            // showed.
                            feedback();
                        }

                        @Override
                        public void onAdShowFail(AdError adError) {
                            // A show failure is reported as a close, not as OnFailed, so the
                            // caller carries on as if the splash had ended.
                            listener.OnClose("MBSplash:onError");
                            // removeAllViews detaches the ad views first; nulling layout lets the
                            // next Load skip its removal step. Exceptions are swallowed so the
                            // listener call above still stands.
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
                        }

                        @Override
                        public void onAdSkip() {
                            listener.OnClose("MBSplash:onAdSkip");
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
                        }

                        @Override
                        public void onAdDismiss() {
                            // The normal end of the splash is reported with the onAdTimeOver tag.
                            listener.OnClose("MBSplash:onAdTimeOver");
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
                        }
                    });
                    adView.loadAd(slotSplash, adapterSlotId, new GMSplashAdLoadCallback() {
                        @Override
                        public void onSplashAdLoadFail(AdError adError) {
                            // Load-time failures go to OnFailed with the SDK error text, unlike
                            // show-time failures, which go to OnClose.
                            listener.OnFailed("MBSplash:OnFailed :" + adError.toString());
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
                        }

                        @Override
                        public void onSplashAdLoadSuccess() {
                            // Shows as soon as the load succeeds, so one Load both fetches and
                            // displays the ad.
                            adView.showAd(layout);
                        }

                        @Override
                        public void onAdLoadTimeout() {
                            // Reached when the 4000 ms slot timeout passes without a result.
                            listener.OnFailed("MBSplash:OnFailed : onTimeout");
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
                        }
                    });

                } catch (Exception e) {

                    // Any exception while building or loading drops the ad and the overlay and is
                    // reported as OnFailed with the dex failed tag.
                    adView = null;
                    if (layout != null) {
                        ViewGroup parent = (ViewGroup) layout.getParent();
                        if (parent != null) {
                            parent.removeView(layout);
                        }
                    }
                    layout = null;
                    listener.OnFailed("MBSplash:OnFailed : dex failed");
                }
            }
        });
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
        this.appID_interstitial = appid;
        this.interstitialID = slotid;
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
     * Builds an ImageView from assets/splashd.jpg, stretched with FIT_XY to fill its bounds;
     * returns null when the asset is missing, cannot be decoded or any step throws.
     */
    private ImageView getSplash() {
        try {
            InputStream is = activity.getAssets().open("splashd.jpg");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap != null) {
                ImageView imageView = new ImageView(activity);
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return imageView;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns false only when the UMENG_CHANNEL meta-data starts with "tt" or "qtt". If reading
     * the meta-data throws or it lacks the key, the name stays empty and the result is true.
     */
    private boolean isSetLogo() {
        String channelName = "";
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            channelName = info.metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception e) {
        }
        if (channelName.startsWith("tt") || channelName.startsWith("qtt")) {
            return false;
        }
        return true;
    }

    /**
     * Sends splashID, a vertical flag and the shown ad's network platform ID, network slot ID and
     * pre-eCPM; nothing is sent when there is no ad or no eCPM info.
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
