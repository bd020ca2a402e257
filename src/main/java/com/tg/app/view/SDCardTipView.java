/*
 * Builds its two children in code: a 24dp square image, then a text view, centred vertically in a
 * horizontal row. Callers fill them by resource id through setBackground, setGif and setText.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;

/**
 * The SD-card state banner: an animated picture and a line of text on a background.
 */
public class SDCardTipView extends LinearLayout {

    public final ImageView gifView;
    public final TextView textView;

    public SDCardTipView(Context context) {
        this(context, null);
    }

    public SDCardTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        gifView = new ImageView(context);
        addView(gifView, new LayoutParams(size, size));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * This overloads View.setBackground(Drawable), and passing an int resource id selects this
     * version.
     */
    public void setBackground(@DrawableRes int resId) {
        setBackgroundResource(resId);
    }

    public void setGif(Context context, @DrawableRes int resId) {
        // Glide decodes the resource as an animated GIF into the image and ties the request to the
        // lifecycle of the given context.
        Glide.with(context).asGif().load(resId).into(gifView);
    }

    public void setText(@StringRes int resId) {
        textView.setText(resId);
    }
}
