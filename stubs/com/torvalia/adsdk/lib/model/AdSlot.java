// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.model;

public class AdSlot {
    private final String slotId;

    AdSlot(String slotId) { this.slotId = slotId; }

    public String getPtgSlotId() { return slotId; }

    public static class Builder {
        private String slotId;

        public Builder setPtgSlotId(String slotId) { this.slotId = slotId; return this; }
        public Builder setExpressViewAcceptedDpSize(float widthDp, float heightDp) { return this; }
        public Builder setIsAutoPlay(boolean autoPlay) { return this; }
        public Builder setSelfRender(boolean selfRender) { return this; }
        public AdSlot build() { return new AdSlot(slotId); }
    }
}
