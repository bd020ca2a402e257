/*
 * RangeSeekBar laid out upright: overriding isVertical makes both drawing and touch mapping use
 * the y axis, with the minimum at the bottom.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RangeSeekBar standing upright: the minimum at the bottom.
 */
public class VerticalRangeSeekBar extends RangeSeekBar {

    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isVertical() {
        return true;
    }
}
