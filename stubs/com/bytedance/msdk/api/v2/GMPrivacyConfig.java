/*
 * Stand-in for the mediation ad SDK (an ad service): what the app lets the SDK read.
 */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public abstract boolean isCanUseLocation();
    public abstract boolean isCanUseWifiState();
    public abstract boolean isCanUseMacAddress();
    public abstract boolean isCanUseWriteExternal();
    public abstract boolean isCanUsePhoneState();

    /** The OAID that the app hands in, null when it has none. */
    public String getDevOaid() {
        return null;
    }
}
