/*
 * Holds one TextView whose text the two setText methods set. Anything else, such as a background
 * or a click listener, comes from the layout or the page.
 */
package com.tg.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "sign in with WeChat" entry of the login and registration screens.
 */
public class WechatView extends LinearLayout {
    private final TextView textView;

    public WechatView(Context context) {
        this(context, null);
    }

    public WechatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default horizontal orientation with CENTER gravity puts the text in the middle both
        // ways.
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
