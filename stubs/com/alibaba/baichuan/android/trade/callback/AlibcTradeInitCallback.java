/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * the start-up's outcome.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();
    void onFailure(int code, String msg);
}
