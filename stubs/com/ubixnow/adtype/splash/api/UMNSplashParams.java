// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.splash.api;

public class UMNSplashParams {
    final String slotId;

    UMNSplashParams(String slotId) { this.slotId = slotId; }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        public Builder setSplashWidth(int width) { return this; }
        public Builder setSplashHeight(int height) { return this; }
        public UMNSplashParams build() { return new UMNSplashParams(slotId); }
    }
}
