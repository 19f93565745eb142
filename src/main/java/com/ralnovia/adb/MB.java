/*
 * Abstract base for an ad view that a subclass loads into a FrameLayout and then positions, masks,
 * shows or hides, and destroys. It holds the state those steps share: the host layout, an optional
 * mask layer, the height, the top offset, the alignment and the hide flags, plus a listener set
 * through SetListener.
 */
package com.ralnovia.adb;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class MB {
    protected String appID;
    protected String bannerID;

    public abstract void Load(final FrameLayout layout);
    public abstract void SetID(String sdkID, String bannerID);
    public abstract void SetMask(boolean isMask);
    public abstract void SetVisible(boolean b);
    public abstract void SetMargins();
    public abstract void SetMargins(int l, int t, int r, int b);
    public abstract void SetAlign(String align, int offset);
    public abstract void destroy();

    protected FrameLayout layout = null;
    protected RelativeLayout layoutMask = null;
    protected int bannerHeight = 0;
    protected int top = 0;
    /**
     * Alignment used until a subclass stores another one.
     */
    protected String align = "BOTTOM";
    protected boolean isMask = false;
    protected boolean isHide = false;

    protected MBL listener;

    public void SetListener(MBL listener) {
        this.listener = listener;
    }

    public abstract void hide(boolean b);
}
