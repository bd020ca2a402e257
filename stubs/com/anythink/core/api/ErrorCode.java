// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

public class ErrorCode {
    /** The code TopOn reports when no network fills a request. */
    public static final String noADError = "4001";

    public static AdError getErrorCode(String code, String platformCode, String desc) {
        return new AdError(code, platformCode, desc);
    }

    static AdError noFill() {
        return getErrorCode(noADError, "", "no fill");
    }
}
