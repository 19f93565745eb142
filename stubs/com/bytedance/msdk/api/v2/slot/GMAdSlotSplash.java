/*
 * Stand-in for the mediation ad SDK (an ad service): a splash request's image size and time-out.
 * The stand-in's placeholder fills its container and answers at once, so it keeps neither.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
