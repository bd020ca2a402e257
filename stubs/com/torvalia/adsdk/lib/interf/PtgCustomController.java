// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.interf;

public class PtgCustomController {
    public boolean isAllowSDKObtainOaId() { return true; }

    public String getMediaDeviceOaId() { return ""; }
}
