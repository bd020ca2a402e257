// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.interstital.api;

public class UMNInterstitalParams {
    final String slotId;

    UMNInterstitalParams(String slotId) { this.slotId = slotId; }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        public UMNInterstitalParams build() { return new UMNInterstitalParams(slotId); }
    }
}
