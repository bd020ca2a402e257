// Stand-in for the ShadowLayout view library (lijiankun24), which no registry serves: a layout that draws no shadow.
package com.lijiankun24.shadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowLayout extends RelativeLayout {
    public ShadowLayout(Context context) { super(context); }

    public ShadowLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
