/*
 * Stand-in for the mediation ad SDK (an ad service): a network's options. The stand-in downloads
 * nothing, so it keeps none.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        public Builder setDirectDownloadNetworkType(int... types) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
