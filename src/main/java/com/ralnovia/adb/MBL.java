package com.ralnovia.adb;

/**
 * What a banner (MB) reports, each with a short text.
 */
public interface MBL {
    void OnShow(String s);
    void OnClose(String s);
    void OnFailed(String s);
}
