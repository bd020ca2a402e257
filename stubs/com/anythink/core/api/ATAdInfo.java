// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

public class ATAdInfo {
    public int getNetworkFirmId() { return 0; }

    public String getNetworkName() { return ""; }

    public String getShowId() { return ""; }

    public String getChannel() { return ""; }

    public String getSubChannel() { return ""; }

    public int getAdSourceAdType() { return 0; }

    public String getAdSourceCustomExt() { return ""; }
}
