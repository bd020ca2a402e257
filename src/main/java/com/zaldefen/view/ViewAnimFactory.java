/*
 * Holds one target view and resizes it by writing its layout height or top margin and then
 * requesting layout; setView must be called before either setter, since both read targetView
 * directly.
 */
package com.zaldefen.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewAnimFactory {

    public View targetView;

    public void setView(View targetView) {
        this.targetView = targetView;
    }

    public void setHeight(int height) {
        targetView.getLayoutParams().height = height;
        targetView.requestLayout();
    }

    public void setMarginTop(int marginTop){
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        // Only margin-capable layout params take the top margin; for other params the value is
        // dropped, but a layout pass is still requested.
        if(lp instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)lp;
            marginLayoutParams.topMargin = marginTop;
            targetView.setLayoutParams(marginLayoutParams);
        }
        targetView.requestLayout();
    }

}
