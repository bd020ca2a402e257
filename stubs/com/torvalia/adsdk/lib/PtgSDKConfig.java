// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib;

public class PtgSDKConfig {
    private final String appName;
    private final String mediaId;
    private final String mediaSecret;
    private final boolean debug;

    PtgSDKConfig(String appName, String mediaId, String mediaSecret, boolean debug) {
        this.appName = appName;
        this.mediaId = mediaId;
        this.mediaSecret = mediaSecret;
        this.debug = debug;
    }

    /**
     * This gives the fixed string "0", not the version name the real SDK reports.
     */
    public String getSdkVersionName() { return "0"; }

    public static class Builder {
        private String appName;
        private String mediaId;
        private String mediaSecret;
        private boolean debug;

        public Builder setAppName(String appName) { this.appName = appName; return this; }
        public Builder setMediaId(String mediaId) { this.mediaId = mediaId; return this; }
        public Builder setMediaSecret(String mediaSecret) { this.mediaSecret = mediaSecret; return this; }
        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public PtgSDKConfig build() { return new PtgSDKConfig(appName, mediaId, mediaSecret, debug); }
    }
}
