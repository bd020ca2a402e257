/*
 * A base RelativeLayout for settings rows that owns an optional divider line. Subclasses must
 * assign mLineView from their inflated layout before calling showLine.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SettingItemLineView extends RelativeLayout {
    public View mLineView;
    public SettingItemLineView(Context context) {
        super(context);
    }

    public SettingItemLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLine(boolean visible) {

        // GONE rather than INVISIBLE, so a hidden line takes no space in the row.
        mLineView.setVisibility(visible ? VISIBLE : GONE);
    }
}
