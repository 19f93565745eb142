/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * its start-up. It reports its outcome on the main thread, as the SDK does once set up.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    static boolean inited;

    public static void asyncInit(Application app, AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            inited = app != null;
            if (inited) {
                callback.onSuccess();
            } else {
                callback.onFailure(-1, "no application");
            }
        });
    }
}
