// Stand-in for the TitleBar view library (JitPack only).
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A bar with a left button, a centred title and a right icon, each reporting its clicks. The left button
 * shows by default as the word "Back" (the library's default back arrow); a page's own icon replaces it.
 */
public class TitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final ImageView rightView;
    private final View lineView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        leftView.setText("Back");
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        leftView.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        rightView = new ImageView(context);
        lineView = new View(context);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        leftView.setOnClickListener(v -> { if (listener != null) listener.onLeftClick(this); });
        titleView.setOnClickListener(v -> { if (listener != null) listener.onTitleClick(this); });
        rightView.setOnClickListener(v -> { if (listener != null) listener.onRightClick(this); });
    }

    public void setTitle(CharSequence title) { titleView.setText(title); }

    public void setTitle(int titleRes) { titleView.setText(titleRes); }

    public CharSequence getTitle() { return titleView.getText(); }

    public void setLeftIcon(int drawableRes) {
        leftView.setText(null);
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setRightIcon(int drawableRes) { rightView.setImageResource(drawableRes); }

    /** The bottom divider line. */
    public View getLineView() { return lineView; }

    public void setOnTitleBarListener(OnTitleBarListener listener) { this.listener = listener; }
}
