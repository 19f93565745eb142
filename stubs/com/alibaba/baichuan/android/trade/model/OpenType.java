/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * where a page opens.
 */
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
