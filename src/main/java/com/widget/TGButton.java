/*
 * Button whose setButtonEnable switches the enabled state and opacity together: full opacity when
 * enabled, 40% when disabled. A plain setEnabled call leaves the opacity as it was.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that looks faded while it is disabled.
 */
public class TGButton extends AppCompatButton {

    public TGButton(Context context) {
        super(context);
    }

    public TGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonEnable(boolean enable) {
        setEnabled(enable);
        setAlpha(enable ? 1f : 0.4f);
    }
}
