/*
 * Builds a horizontal row in code from three text views: tv1 at its natural width, tv2 taking the
 * remaining width, and tv3 at its natural width at the end. Each setter changes only the text or
 * colour of one view. getTv3 exposes the last view so the caller can set it up further.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a cruise's preset list: number, preset name and an action text.
 */
public class CruisePrePositionTextItem extends LinearLayout {

    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;

    public CruisePrePositionTextItem(Context context) {
        this(context, null);
    }

    public CruisePrePositionTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp converted to pixels, used both as the row padding and as the gap before tv2.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tv1 = new TextView(context);
        tv2 = new TextView(context);
        tv3 = new TextView(context);
        addView(tv1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 makes tv2 take whatever width tv1 and tv3 leave, so tv3 stays
        // at the end of the row.
        LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        nameParams.setMarginStart(padding);
        addView(tv2, nameParams);
        addView(tv3, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTv1(String text) {
        tv1.setText(text);
    }

    public void setTv2(String text) {
        tv2.setText(text);
    }

    public void setTv3(String text) {
        tv3.setText(text);
    }

    public void setColorTv2(int color) {
        tv2.setTextColor(color);
    }

    public void setColorTv3(int color) {
        tv3.setTextColor(color);
    }

    public TextView getTv3() {
        return tv3;
    }
}
