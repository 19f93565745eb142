package com.ralnovia.adb;

import android.widget.FrameLayout;

/**
 * Abstract splash wrapper. Subclasses implement loading and showing, and this base holds the ids,
 * the top offset and the listener, which stays null until SetListener is called.
 */
public abstract class MS {
    protected String appID;
    protected String splashID;
    protected String appID_interstitial;
    protected String interstitialID;
    protected int top = 0;

    protected MSL listener;

    public abstract void Load(final FrameLayout layout);
    public abstract void SetID(String appid, String slotid);
    public abstract void SetID_interstitial(String appid, String slotid);
    public abstract void SetID_default(String appid, String slotid);
    public abstract void SetTop(int top);

    public void SetListener(MSL listener) {
        this.listener = listener;
    }
}
