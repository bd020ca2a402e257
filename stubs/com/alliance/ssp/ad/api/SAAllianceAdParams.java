// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

public class SAAllianceAdParams {
    private String posId;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;

    public void setPosId(String posId) { this.posId = posId; }
    public String getPosId() { return posId; }
    public void setImageAcceptedWidth(int width) { imageAcceptedWidth = width; }
    public void setImageAcceptedHeight(int height) { imageAcceptedHeight = height; }
}
