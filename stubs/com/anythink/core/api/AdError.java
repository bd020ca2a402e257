// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String platformCode;
    private final String desc;

    public AdError(String code, String platformCode, String desc) {
        this.code = code;
        this.platformCode = platformCode;
        this.desc = desc;
    }

    public String getCode() { return code; }

    public String getPlatformCode() { return platformCode; }

    public String getDesc() { return desc; }

    @Override
    public String toString() { return "code[" + code + "] desc[" + desc + "]"; }
}
