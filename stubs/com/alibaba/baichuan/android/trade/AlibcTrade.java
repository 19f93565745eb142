/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * opening a page. Once the SDK is set up, the item's page opens in the browser; before that the
 * callback gets a failure. No trade is made here, so onTradeSuccess never comes.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static void openByBizCode(Activity activity, AlibcDetailPage page, WebView webView,
            WebViewClient webViewClient, WebChromeClient webChromeClient, String bizCode,
            AlibcShowParams showParams, AlibcTaokeParams taokeParams, Map<String, String> trackParams,
            AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.inited) {
            callback.onFailure(-1, "trade SDK not initialised");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://item.taobao.com/item.htm?id=" + page.itemId)));
    }
}
