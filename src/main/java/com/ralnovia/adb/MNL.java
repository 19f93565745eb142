package com.ralnovia.adb;

/**
 * What a native ad (MN) reports, each with a short text.
 */
public interface MNL {
    void OnShow(String s);
    void OnClose(String s);
    void OnFailed(String s);
}
