// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

public class SAAllianceAdInitParams {
    final boolean debug;

    SAAllianceAdInitParams(boolean debug) { this.debug = debug; }

    public static class Builder {
        private boolean debug;

        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public SAAllianceAdInitParams build() { return new SAAllianceAdInitParams(debug); }
    }
}
