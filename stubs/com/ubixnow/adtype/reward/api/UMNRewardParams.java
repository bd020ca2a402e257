// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.reward.api;

public class UMNRewardParams {
    final String slotId;

    UMNRewardParams(String slotId) { this.slotId = slotId; }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) { this.slotId = slotId; return this; }
        public UMNRewardParams build() { return new UMNRewardParams(slotId); }
    }
}
