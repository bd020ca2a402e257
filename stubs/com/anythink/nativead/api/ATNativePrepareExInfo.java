// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private View descView;
    private View iconView;
    private View ctaView;
    private View adLogoView;
    private View adFromView;
    private List<View> creativeClickViewList;

    public void setDescView(View view) { descView = view; }
    public void setIconView(View view) { iconView = view; }
    public void setCtaView(View view) { ctaView = view; }
    public void setAdLogoView(View view) { adLogoView = view; }
    public void setAdFromView(View view) { adFromView = view; }
    public void setCreativeClickViewList(List<View> views) { creativeClickViewList = views; }
    public List<View> getCreativeClickViewList() { return creativeClickViewList; }
}
