/*
 * Runs a startup chain: it reads an app id from the manifest meta-data and passes it to MBCenter,
 * then initialises TapCenter and MarketCenter on the current Unity activity. It then calls the
 * ADInitResult listener synchronously, before init returns.
 */
package com.ralnovia.ctr;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralnovia.mbad.MBCenter;
import com.unity3d.player.UnityPlayer;

public class AppIDCenter {
    private static ADInitResult adr;
    public static void init(Context context, ADInitResult adr) {
        AppIDCenter.adr = adr;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Every "ID" substring is removed, so "ID4500" becomes "4500"; a missing key makes
            // replace throw, and control goes to the catch.
            String appID = applicationInfo.metaData.getString("GomoreAppID").replace("ID", "");
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            MBCenter.init(context,appID);
            TapCenter.init(UnityPlayer.currentActivity);
            MarketCenter.init(UnityPlayer.currentActivity);
            if(AppIDCenter.adr!=null)
                AppIDCenter.adr.result(true);
        } catch (Exception e) {
            // A failed step still reports true to the listener.
            if(AppIDCenter.adr!=null)
                AppIDCenter.adr.result(true);
        }
    }

    public static int GetSplashRegion() {
        return 0;
    }

    public interface ADInitResult{
        public void result(boolean isSucc);
    }
}
