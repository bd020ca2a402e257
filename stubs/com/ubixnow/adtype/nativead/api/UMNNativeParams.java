// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

public class UMNNativeParams {
    final String slotId;

    UMNNativeParams(String slotId) { this.slotId = slotId; }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        public Builder setAdStyle(int adStyle) { return this; }
        public Builder setWidth(int width) { return this; }
        public Builder setHeight(int height) { return this; }
        public UMNNativeParams build() { return new UMNNativeParams(slotId); }
    }
}
