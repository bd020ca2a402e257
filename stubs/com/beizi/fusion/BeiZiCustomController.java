// Stand-in for the BeiZi ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.beizi.fusion;

public abstract class BeiZiCustomController {
    public boolean isCanUseLocation() { return true; }
    public boolean isCanUsePhoneState() { return true; }
    public boolean isCanUseWifiState() { return true; }
    public boolean isCanUseOaid() { return true; }
    public boolean isCanUseGaid() { return true; }
}
