// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.core.bean;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class UMNNativeExtraInfo {
    private List<View> clickViewList;
    private List<View> creativeClickViewList;
    private FrameLayout.LayoutParams choiceViewLayoutParams;

    public void setClickViewList(List<View> views) { clickViewList = views; }
    public void setCreativeClickViewList(List<View> views) { creativeClickViewList = views; }
    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) { choiceViewLayoutParams = params; }
}
