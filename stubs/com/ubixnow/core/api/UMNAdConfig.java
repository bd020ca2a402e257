// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.api;

public class UMNAdConfig {
    final String appId;
    final boolean debug;
    final UMNPrivacyConfig privacyConfig;

    UMNAdConfig(String appId, boolean debug, UMNPrivacyConfig privacyConfig) {
        this.appId = appId;
        this.debug = debug;
        this.privacyConfig = privacyConfig;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private UMNPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) { this.appId = appId; return this; }
        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder setPrivacyConfig(UMNPrivacyConfig config) { this.privacyConfig = config; return this; }
        public UMNAdConfig build() { return new UMNAdConfig(appId, debug, privacyConfig); }
    }
}
