/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * how a page is shown. The stand-in always opens the browser, so it keeps these unread.
 */
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    OpenType openType;
    String clientType;
    String backUrl;
    AlibcFailModeType failMode;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setNativeOpenFailedMode(AlibcFailModeType failMode) {
        this.failMode = failMode;
    }
}
