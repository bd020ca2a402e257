// Stand-in for the Ptg ad SDK (com.torvalia.adsdk), which no registry serves. It loads no ad: every request reports no fill.
package com.torvalia.adsdk.lib.model;

import android.view.View;

import java.util.List;

public class ExtraInfo {
    private List<View> clickViewList;
    private View closeView;

    public void setClickViewList(List<View> views) { clickViewList = views; }
    public void setCloseView(View view) { closeView = view; }
}
