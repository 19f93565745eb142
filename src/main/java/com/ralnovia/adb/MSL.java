package com.ralnovia.adb;

/**
 * What a splash ad (MS) reports, each with a short text.
 */
public interface MSL {
    void OnRotation(String s);
    void OnShow(String s);
    void OnClose(String s);
    void OnFailed(String s);
}
