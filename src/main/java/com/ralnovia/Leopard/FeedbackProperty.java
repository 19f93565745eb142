package com.ralnovia.Leopard;

/**
 * A shown ad's data for LeopardFeedback, in the types that the mediation SDK's eCPM info gives.
 */
public class FeedbackProperty {
    String adUnitId;
    boolean isVertical;
    int adNetworkPlatformId;
    String adNetworkRitId;
    String preEcpm;

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setAdNetworkPlatformId(int adNetworkPlatformId) {
        this.adNetworkPlatformId = adNetworkPlatformId;
    }

    public void setAdNetworkRitId(String adNetworkRitId) {
        this.adNetworkRitId = adNetworkRitId;
    }

    public void setPreEcpm(String preEcpm) {
        this.preEcpm = preEcpm;
    }
}
