package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Stand-in for the CSJ ads SDK's mediation settings of a request: sound, surface and preload
 * choices of the real renderer, which is not rebuilt, so none of them is kept.
 */
public class MediationAdSlot {

    public static class Builder {

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setUseSurfaceView(boolean useSurfaceView) {
            return this;
        }

        public Builder setSplashShakeButton(boolean splashShakeButton) {
            return this;
        }

        public Builder setSplashPreLoad(boolean splashPreLoad) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
