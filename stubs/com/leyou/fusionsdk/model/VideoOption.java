// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.model;

public class VideoOption {
    final boolean autoPlayMuted;
    final boolean detailPageMuted;

    VideoOption(boolean autoPlayMuted, boolean detailPageMuted) {
        this.autoPlayMuted = autoPlayMuted;
        this.detailPageMuted = detailPageMuted;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean muted) { autoPlayMuted = muted; return this; }
        public Builder setDetailPageMuted(boolean muted) { detailPageMuted = muted; return this; }
        public VideoOption build() { return new VideoOption(autoPlayMuted, detailPageMuted); }
    }
}
