/*
 * A tab item that inflates a fixed layout into itself and shows either a text label or an icon,
 * with an optional description line. The text, color and gravity setters all act on the label
 * view, and setTextMode swaps which of label and icon is visible.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;

public class TabViewItemView extends RelativeLayout {
    public View mView;

    public TextView tvMessage;
    public TextView tvDesc;

    public ImageView ivIcon;

    public boolean isText = true;

    public TabViewItemView(Context context) {
        super(context);
        initViews(context);
    }

    public TabViewItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void setGravity(int gravity) {
        // Gravity goes to the label only, not to this layout's own children.
        tvMessage.setGravity(gravity);
    }

    public final void inflateLayout(final Context context) {
        // The null check keeps the layout from being inflated and attached a second time if this
        // runs again.
        if (this.mView == null) {
            this.mView = LayoutInflater.from(context).inflate(R.layout.switch_view_item_text, this, true);
        }
    }

    public final void initViews(Context context) {
        inflateLayout(context);
        tvMessage = mView.findViewById(R.id.tv_message);
        tvDesc = mView.findViewById(R.id.tv_desc);
        ivIcon = mView.findViewById(R.id.iv_icon);
    }

    public final void setText(String text) {
        tvMessage.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        tvMessage.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorStateList) {
        tvMessage.setTextColor(colorStateList);
    }

    public void setImageResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setImageDrawable(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }

    public void setTextMode(boolean isTextMode) {
        this.isText = isTextMode;

        // Text mode and icon mode exclude each other: one of label and icon is visible and the
        // other is GONE, so it takes no space.
        tvMessage.setVisibility(isText ? VISIBLE : GONE);
        ivIcon.setVisibility(isText ? GONE : VISIBLE);

    }

    public void showDesc(String desc) {
        // An empty or null description hides the line; the text is still set, so the hidden view
        // holds it.
        tvDesc.setVisibility(StringUtils.isEmpty(desc) ? GONE : VISIBLE);
        tvDesc.setText(desc);
    }
}
