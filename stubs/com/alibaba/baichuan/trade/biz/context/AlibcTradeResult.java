/*
 * Stand-in for the Taobao trade SDK (com.alibaba.baichuan), an e-commerce service that can't be had here:
 * a finished trade.
 */
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
