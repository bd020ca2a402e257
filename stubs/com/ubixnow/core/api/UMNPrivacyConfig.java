// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.api;

import android.location.Location;

import java.util.List;

/**
 * Nothing in this stub reads these answers: UMNAdConfig only keeps the config it is given.
 */
public abstract class UMNPrivacyConfig {
    public boolean isCanUseLocation() { return false; }
    public Location getLocation() { return null; }
    public boolean isCanUseMacAddress() { return false; }
    public boolean isCanUsePhoneState() { return false; }
    public boolean isCanUseWriteExternal() { return false; }
    public String getMacAddress() { return null; }
    public String getDevImei() { return null; }
    public boolean isLimitPersonalAds() { return false; }
    public boolean isProgrammaticRecommend() { return true; }
    public List<String> getAppList() { return null; }
    public boolean appList() { return false; }
    public boolean isO() { return false; }
    public boolean isA() { return false; }
    public String getA() { return null; }
    public String getO() { return null; }
    public boolean isW() { return false; }
}
