// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.bean;

public class UMNEcpmInfo {
    private final String ecpm;

    public UMNEcpmInfo(String ecpm) { this.ecpm = ecpm; }

    public String getEcpm() { return ecpm; }
}
