/*
 * Abstract base for an ad unit identified by an app id, a unit id and a type; subclasses supply
 * the readiness checks, show, close and reload, and share the layout, mask, state and a listener
 * set through SetListener.
 */
package com.ralnovia.adb;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class MN {
    protected String appID;
    protected String nativeID;
    protected String adtype;

    public abstract void SetID(String sdkID, String nativeID, String type);
    public abstract boolean isReady();
    public abstract boolean isSetListener();
    /**
     * Load, mute and destroy do nothing unless a subclass overrides them.
     */
    public void Load() {}
    public abstract void show();
    public abstract void close();
    public abstract void reload();
    public void mute() {}
    public void destroy() {}

    protected FrameLayout layout = null;
    protected RelativeLayout layoutMask = null;
    protected int state = 0;

    protected MNL listener;

    public void SetListener(MNL listener) {
        this.listener = listener;
    }
}
