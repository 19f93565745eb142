/*
 * Wraps the Alibc trade SDK for two calls. init starts the SDK's asynchronous setup with the
 * current activity's application and logs the outcome. Open shows one fixed item detail page
 * through openByBizCode. Both first look up an SDK class by name and return silently when it is
 * missing, so the app still runs without the SDK on the classpath.
 */
package com.ralnovia.ctr;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class TBCenter {
    public static void init() {
        Activity a = UnityPlayer.currentActivity;
        try {
            // Class.forName throws ClassNotFoundException when the SDK is not packaged, which ends
            // init before any SDK type is touched.
            Class.forName("com.alibaba.baichuan.android.trade.AlibcTradeSDK");
        } catch (ClassNotFoundException e) {
            return;
        }
        AlibcTradeSDK.asyncInit(a.getApplication(), new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.i("unity", "TB初始化成功");
            }
            @Override
            public void onFailure(int code, String msg) {
                Log.i("unity","TB初始化失败 " + code + msg);
            }
        });
    }

    public static void Open() {
        try {
            Class.forName("com.alibaba.baichuan.android.trade.page.AlibcDetailPage");
        } catch (ClassNotFoundException e) {
            return;
        }
        // The detail page id is a fixed literal, so every call opens the same item.
        AlibcDetailPage detailPage = new AlibcDetailPage("619467511982");
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setBackUrl("alisdk://");
        // If the native client cannot open the page, this mode jumps to a download instead.
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("YOUR_TAOKE_PID");
        taokeParams.setAdzoneid("YOUR_ADZONE_ID");
        taokeParams.extraParams = new HashMap<>();
        taokeParams.extraParams.put("taokeAppkey", "YOUR_TAOKE_APPKEY");
        Map<String, String> tradeProcessParams = new HashMap<>();
        // The web view argument is null, fresh WebViewClient and WebChromeClient objects are
        // passed, and the "detail" biz code matches the AlibcDetailPage above; trade outcomes are
        // not forwarded anywhere.
        AlibcTrade.openByBizCode(UnityPlayer.currentActivity, detailPage, null, new WebViewClient(), new WebChromeClient(), "detail", showParams, taokeParams, tradeProcessParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }
            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }
}
