// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    private View titleView;
    private View mainImageView;
    private View closeView;
    private List<View> clickViewList;
    private FrameLayout.LayoutParams choiceViewLayoutParams;

    public void setTitleView(View view) { titleView = view; }
    public View getTitleView() { return titleView; }
    public void setMainImageView(View view) { mainImageView = view; }
    public View getMainImageView() { return mainImageView; }
    public void setCloseView(View view) { closeView = view; }
    public View getCloseView() { return closeView; }
    public void setClickViewList(List<View> views) { clickViewList = views; }
    public List<View> getClickViewList() { return clickViewList; }
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) { choiceViewLayoutParams = params; }
    public FrameLayout.LayoutParams getChoiceViewLayoutParams() { return choiceViewLayoutParams; }
}
