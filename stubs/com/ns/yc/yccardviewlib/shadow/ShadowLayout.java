// Stands in for YCCardView's ShadowLayout (yangchong211, not served): a frame that draws a soft
// shadow of the set colour behind its children.
package com.ns.yc.yccardviewlib.shadow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public int shadowColor = 0x33000000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setElevation(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        setOutlineAmbientShadowColor(color);
        setOutlineSpotShadowColor(color);
    }
}
