/*
 * Lays out a vertical panel with a full-width TextView close bar on top and a three-column
 * GridView below. The bar stays hidden until a caller makes it visible. The view adds no keys or
 * click handling of its own: callers fill the grid through getGridView and handle the bar through
 * getLayoutBack.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An on-screen number pad: a close bar ("layout back", hidden at first) over a 3-column grid
 * of keys.
 */
public class VirtualKeyboardView extends LinearLayout {

    public final TextView layoutBack;
    public final GridView gridView;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFF2F3F5);
        // This is 8 dp in pixels, scaled by the screen density.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        layoutBack = new TextView(context);
        layoutBack.setText("Close");
        layoutBack.setGravity(Gravity.END);
        layoutBack.setPadding(padding, padding, padding, padding);
        // GONE takes no space, so the grid sits at the top until a caller shows the bar.
        layoutBack.setVisibility(GONE);
        addView(layoutBack, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        // The spacing values are in pixels, so the cells are 1 px apart in both directions.
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public GridView getGridView() {
        return gridView;
    }

    public TextView getLayoutBack() {
        return layoutBack;
    }
}
