/*
 * Runs one native express ad slot pinned to the bottom of a Unity activity, with the state field
 * tracking its progress. Load requests an ad through GMUnifiedNativeAd. Once the ad is loaded,
 * SetVisible attaches and renders its view, and onAdShow scales it, reports the show to the
 * listener and Leopard, and schedules a reload 30 s later. Failures, dislikes and mute set state
 * -1 and schedule a reload through startTimer; reload tears down the views on the UI thread and
 * calls Load again. When MBCenter.isImageNative is "1", a failed load instead shows a bundled
 * asset image that opens a link when tapped. show and close store the wanted visibility in isShow,
 * so a load that finishes later honours it.
 */
package com.ralnovia.mbad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnovia.Leopard.FeedbackProperty;
import com.ralnovia.Leopard.LeopardFeedback;
import com.ralnovia.adb.MN;
import com.ralnovia.adb.MNL;
import com.ralnovia.ctr.Unity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends MN, which supplies the appID, nativeID and adtype fields that SetID fills.
 */
public class MBN extends MN {

    public static int height;
    public static int width;

    private Activity activity;
    private MNL listener;
    /**
     * The loaded ad, whose express view is what gets attached to the activity. It is null while
     * nothing is loaded.
     */
    private GMNativeAd adView;
    /**
     * Kept so that reload and destroy can release the loader.
     */
    private GMUnifiedNativeAd unifiedNativeAd;
    /**
     * Holds at most one pending reload, because startTimer cancels the previous timer before it
     * creates a new one.
     */
    private Timer changeTimer;
    /**
     * The fallback image, used only when a load fails and MBCenter.isImageNative is "1".
     */
    private ImageView myImageView;

    private int changeCount = 4;
    private int state = 0; //0未加载 1正在加载 2加载完成 -1加载失败
    /**
     * Whether the caller wants the ad visible. show and close set it, and it is applied when a
     * load completes.
     */
    private boolean isShow = true;

    private int startX = 0;
    private int startY = 0;
    private int dpH = 100;
    private int dpW = 320;

    private int closeCount = 0;
    /**
     * Index into imageUrls of the image on screen. It starts at -1, so the first setImageView uses
     * index 0.
     */
    private int imageNum = -1;
    private String[] imageUrls = {
            "https://p.pinduoduo.com/Q5Ro0njy",
            "https://p.pinduoduo.com/an4oOZtF",
            "https://p.pinduoduo.com/STyoSNTC"
    };

    @Override
    public void Load() {

        // Refreshed on every call, including the retries from reload, so the newest Unity activity
        // is used.
        activity = Unity.getInstance().currentActivity();

        // Only states 0 and -1 may start a request. State becomes 1 before any asynchronous work,
        // so calls made during loading return here.
        if (state == 1 || state == 2) {
            return;
        }

        if (state == 0 || state == -1) {
            state = 1;
        } else {
            return;
        }

        // Muted means no request is made. State -1 lets isReady trigger a reload, and the timer
        // retries after 30 s.
        if(MBCenter.isMuteNative){
            state = -1;
            startTimer(30000);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                try {

                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getRealMetrics(dm);
                    int displayWidth = dm.widthPixels;
                    float density = activity.getResources().getDisplayMetrics().density;
                    // Screen width in dp, rounded to the nearest value: 1080 px at density 3.0
                    // gives 360.5, which is cast to 360.
                    dpW = (int)(displayWidth / density + 0.5f);

                    // A new loader is made for each load, and reload destroys the previous one
                    // first.
                    unifiedNativeAd = new GMUnifiedNativeAd(activity, nativeID);
                    GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                            .setAdStyleType(1)
                            .setImageAdSize(dpW,0)
                            .setAdCount(1)
                            .setMuted(true)
                            .setVolume(0.0f)
                            .build();
                    unifiedNativeAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
                        @Override
                        public void onAdLoaded(List<GMNativeAd> list) {

                            // An empty result counts as a failure and is retried after 10 s.
                            if (list == null || list.size() == 0){
                                state = -1;
                                if(listener != null) listener.OnFailed("MBTNativeView:OnFailed");
                                startTimer(10000);
                                return;
                            }
                            // State becomes 2 before the listeners are attached, so isReady
                            // reports true from here on.
                            state = 2;
                            adView = list.get(0);
                            adView.setNativeAdListener(new GMNativeExpressAdListener(){
                                @Override
                                public void onRenderSuccess(float width, float height) {

                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {

                                }

                                @Override
                                public void onAdShow() {

                                    // 2.4 is the default ratio, so a missing or zero-size view
                                    // takes the unscaled branch and never touches a null adView.
                                    float w = 1.0f;
                                    float h = 1.0f;

                                    float current = 2.4f;

                                    if (adView != null) {
                                        if (adView.getExpressView() != null){
                                            int width = adView.getExpressView().getWidth();
                                            int height = adView.getExpressView().getHeight();

                                            if (width != 0 && height != 0){
                                                w = width;
                                                h = height;
                                                current = w/h;
                                            }
                                        }
                                    }

                                    // Shrink views narrower than 2.4:1, anchored at the bottom center
                                    if (current < 2.4f){
                                        // Example: a 1080x540 view has a ratio of 2.0, so both
                                        // scales become 2.0/2.4, about 0.83. The pivot at the
                                        // bottom center keeps the bottom edge in place while the
                                        // view shrinks.
                                        adView.getExpressView().setPivotX(adView.getExpressView().getWidth()/2.0f);
                                        adView.getExpressView().setPivotY(adView.getExpressView().getHeight());

                                        adView.getExpressView().setScaleX(current/2.4f);
                                        adView.getExpressView().setScaleY(current/2.4f);

                                        if(listener != null) listener.OnShow("MBTNativeView:OnShow");
                                        feedback();
                                        // The timer's reload replaces this ad, so a shown ad is
                                        // rotated every 30 s.
                                        startTimer(30000);
                                    }
                                    else{
                                        if(listener != null) listener.OnShow("MBTNativeView:OnShow");
                                        feedback();
                                        startTimer(30000);
                                    }

                                }

                                @Override
                                public void onAdClick() {

                                }
                            });
                            // Picking a dislike reason tells the listener, frees the views and
                            // starts a new load after 10 s.
                            adView.setDislikeCallback(activity, new GMDislikeCallback() {
                                @Override
                                public void onShow() {

                                }

                                @Override
                                public void onSelected(int position, String value) {
                                    if(listener != null) listener.OnClose("MBTNativeView:OnClose");
                                    state = -1;
                                    destroy();
                                    startTimer(10000);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onRefuse() {

                                }
                            });

                            // Attaches and renders the view only if isShow is true. Otherwise the
                            // ad stays loaded and detached until show is called.
                            SetVisible(isShow);
                        }

                        @Override
                        public void onAdLoadedFail(AdError adError) {
                            // Without the image fallback, a failure is retried after 5 s.
                            if(!MBCenter.isImageNative.equals("1")){
                                state = -1;
                                if(listener != null) listener.OnFailed("MBTNativeView:OnFailed" + adError.toString());
                                adView = null;
                                startTimer(5000);
                            }
                            else{
                                // The image path counts as loaded and shown at once: state is 2,
                                // OnShow is sent and the next reload comes in 20 s. This holds
                                // even if the image later fails to decode.
                                state = 2;
                                if(listener != null) listener.OnShow("MBTNativeView:OnShow");
                                startTimer(20000);
                                setImageView();
                                // As for a loaded ad, a close() called before keeps the image hidden.
                                SetVisible(isShow);
                            }

                        }
                    });
                }
                catch (Exception e){
                    // Any exception while building the request is handled like a load failure and
                    // retried after 5 s.
                    state = -1;
                    if(listener != null) listener.OnFailed("MBTNativeView:OnFailed is null ");
                    adView = null;
                    startTimer(5000);
                }

            }
        });

    }

    @Override
    public boolean isReady() {

        if (state == 2) {
            return true;
        } else if (state == 0) {
            reload();
        } else if (state == 1) {
            return false;
        } else if (state == -1) {
            reload();
            return false;
        }
        return false;
    }

    @Override
    public void SetListener(MNL listener) {
        // Every listener call is null-checked, so loads may run before a listener is set.
        this.listener = listener;
    }

    @Override
    public void show(){
        isShow = true;
        SetVisible(true);
    }

    @Override
    public void close(){
        isShow = false;
        SetVisible(false);
    }

    @Override
    public void SetID(String appID, String nativeID, String adtype){
        this.appID = appID;
        this.nativeID = nativeID;
        this.adtype = adtype;
    }

    @Override
    public boolean isSetListener(){
        return listener != null;
    }

    /**
     * Does nothing unless state is 2, and before that only isShow records the wish. Hiding uses
     * INVISIBLE, so the views stay attached and keep their layout space.
     */
    public void SetVisible(boolean visible){
        if(state == 2){
            if(visible)
                SetMargins();
            else
            {
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adView != null) {
                                try{
                                    adView.getExpressView().setVisibility(View.INVISIBLE);
                                }
                                catch (Exception ignored){}
                            }
                            if(myImageView != null){
                                myImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * The Timer runs its task on its own background thread, and reload then moves the work onto
     * the UI thread. Each call replaces any pending reload, so only the latest delay counts.
     */
    private void startTimer(int delay){

        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
        }
        changeTimer = new Timer();
        TimerTask changeTask = new TimerTask() {
            @Override
            public void run() {
                reload();
            }
        };
        if (changeTimer != null) changeTimer.schedule(changeTask, delay);

    }

    @Override
    public void reload(){

        // activity is set by Load, so a reload before the first Load does nothing.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // State is reset to 0 first so that the Load at the end passes its guard.
                    state = 0;

                    if (adView != null) {
                        ViewGroup parent = (ViewGroup) adView.getExpressView().getParent();
                        if (parent != null)parent.removeView(adView.getExpressView());
                        adView.destroy();
                    }
                    adView = null;

                    if (unifiedNativeAd != null) {
                        unifiedNativeAd.destroy();
                    }
                    unifiedNativeAd = null;

                    if(myImageView != null){

                        // The drawable is the BitmapDrawable made by setImageBitmap in
                        // setImageView. Its bitmap is recycled before the view is dropped, which
                        // frees that memory at once.
                        BitmapDrawable bd = (BitmapDrawable)myImageView.getDrawable();
                        Bitmap bmp = bd.getBitmap();
                        if(bmp != null && !bmp.isRecycled()){
                            bmp.recycle();
                        }
                        ViewGroup parent = (ViewGroup) myImageView.getParent();
                        if(parent != null)parent.removeView(myImageView);
                        myImageView.setImageBitmap(null);
                    }
                    myImageView = null;

                    Load();
                }
            });
        }
    }

    /**
     * Shows the ad: it re-attaches the express view at the bottom center of the content view with
     * a white background and renders it, then makes the fallback image visible if there is one.
     */
    private void SetMargins(){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(adView != null){
                            adView.getExpressView().setVisibility(View.VISIBLE);
                            adView.getExpressView().setBackgroundColor(Color.WHITE);

                            // addContentView fails on a view that still has a parent, so the view
                            // is detached first. This also lets a repeated show re-add the view
                            // without duplicating it.
                            ViewGroup parent = (ViewGroup) adView.getExpressView().getParent();
                            if (parent != null)parent.removeView(adView.getExpressView());
                            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                            activity.addContentView(adView.getExpressView(), flp);
                            adView.render();
                        }
                        if(myImageView != null){
                            myImageView.setVisibility(View.VISIBLE);
                        }
                    }
                    catch (Exception e){

                    }
                }
            });
        }

    }

    @Override
    public void mute(){
        state = -1;
        destroy();
        startTimer(30000);
    }

    @Override
    public void destroy(){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    ViewGroup parent = (ViewGroup) adView.getExpressView().getParent();
                    if (parent != null)parent.removeView(adView.getExpressView());
                    adView.destroy();
                }
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
                unifiedNativeAd = null;
                adView = null;


                if(myImageView != null){

                    BitmapDrawable bd = (BitmapDrawable)myImageView.getDrawable();
                    Bitmap bmp = bd.getBitmap();
                    if(bmp != null && !bmp.isRecycled()){
                        bmp.recycle();
                    }
                    ViewGroup parent = (ViewGroup) myImageView.getParent();
                    if(parent != null)parent.removeView(myImageView);
                    myImageView.setImageBitmap(null);

                }
                myImageView = null;
            }
        });

    }

    /**
     * Replaces any previous fallback image with the next bundled one.
     */
    private void setImageView(){
        // Cycles imageNum through 0..length-1. The asset image_native(imageNum+1).jpg then pairs
        // with imageUrls[imageNum].
        imageNum ++;
        if(imageNum < 0){
            imageNum = 0;
        }
        else if(imageNum >= imageUrls.length){
            imageNum = 0;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(myImageView != null){
                    BitmapDrawable bd = (BitmapDrawable)myImageView.getDrawable();

                    Bitmap bmp = bd.getBitmap();
                    if(bmp != null && !bmp.isRecycled()){
                        bmp.recycle();
                    }
                    ViewGroup parent = (ViewGroup)myImageView.getParent();
                    if(parent != null)parent.removeView(myImageView);
                    myImageView.setImageBitmap(null);

                }
                myImageView = null;

                int h = 0;
                try {
                    // A missing asset or an image that cannot be decoded leaves myImageView null,
                    // so nothing is added.
                    InputStream is = activity.getAssets().open("image_native" + (imageNum+1) + ".jpg");
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap != null) {
                        myImageView = new ImageView(activity);
                        myImageView.setImageBitmap(bitmap);

                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.getDefaultDisplay().getRealMetrics(dm);

                        // Scale the image to the full screen width
                        float k = dm.widthPixels / (float)bitmap.getWidth();

                        // Example: on a 1080 px wide screen, a 540x200 image gives k = 2.0 and h =
                        // 400 px, so the view spans the width and keeps the image's aspect ratio.
                        h = (int)(k * bitmap.getHeight());

                        myImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                } catch (Exception ignored) {
                    myImageView = null;
                }

                if(myImageView != null){
                    FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    activity.addContentView(myImageView, imageLayoutParams);
                    myImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // imageNum is read at click time, and the link opens in whatever app
                            // handles ACTION_VIEW for it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageUrls[imageNum]));
                            activity.startActivity(intent);
                        }
                    });
                }
            }
        });


    }

    /**
     * Returns "app" when the package lookup fails or the label is no string resource.
     */
    public static String getAppName(Context context) {
        // Same lookup as MBCenter.getAppName, which is private there.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return "app";
    }

    /**
     * Called from onAdShow. It reports only when the ad and its show eCPM both exist, and
     * isVertical is always false for this ad.
     */
    public void feedback(){
        FeedbackProperty feedbackProperty = new FeedbackProperty();
        feedbackProperty.setAdUnitId(nativeID);

        feedbackProperty.setIsVertical(false);

        if(adView != null){
            if(adView.getShowEcpm() != null){
                feedbackProperty.setAdNetworkPlatformId(adView.getShowEcpm().getAdNetworkPlatformId());
                feedbackProperty.setAdNetworkRitId(adView.getShowEcpm().getAdNetworkRitId());
                feedbackProperty.setPreEcpm(adView.getShowEcpm().getPreEcpm());

                LeopardFeedback.feedback(activity, feedbackProperty);
            }
        }
    }
}
