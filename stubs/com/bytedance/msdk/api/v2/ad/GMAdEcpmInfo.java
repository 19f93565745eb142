/*
 * Stand-in for the mediation ad SDK (an ad service): which network served a shown ad, its slot
 * there and its price.
 */
package com.bytedance.msdk.api.v2.ad;

public class GMAdEcpmInfo {
    private final int platformId;
    private final String ritId;
    private final String preEcpm;

    public GMAdEcpmInfo(int platformId, String ritId, String preEcpm) {
        this.platformId = platformId;
        this.ritId = ritId;
        this.preEcpm = preEcpm;
    }

    public int getAdNetworkPlatformId() {
        return platformId;
    }

    public String getAdNetworkRitId() {
        return ritId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
