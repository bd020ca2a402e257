/*
 * A settings row made of a label, a CheckBox and an optional divider line. Each constructor reads
 * styled attributes first, then inflates the layout and applies them, so the fields must be loaded
 * before initItemView. getLayoutResID supplies the layout and may be overridden; the layout must
 * contain the label, check box, line and background ids used here. Checked state and listeners are
 * forwarded directly to the CheckBox.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;

public class SettingItemCheckBoxView extends SettingItemLineView {

    public TextView textView;
    public View mView;
    public CheckBox mCheckBox;
    public String textName;
    public Drawable itemBackground;
    public boolean lineVisible = false;
    public int textColor;
    public int textSize = 14;

    /**
     * Without attributes the label is empty and the defaults of loadStyledAttributes apply.
     */
    public SettingItemCheckBoxView(Context context) {
        super(context);
        loadStyledAttributes(context, null);
        initItemView(context);
    }

    public SettingItemCheckBoxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemCheckBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyledAttributes(context, attrs);
        initItemView(context);
    }

    public final void loadStyledAttributes(Context context, @Nullable AttributeSet attrs) {
        // With null attrs every lookup falls back to its default: no label, no line, black text,
        // size 14 and no background.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemCheckBoxView);

        textName = arr.getString(R.styleable.SettingItemCheckBoxView_checkbox_text_name);
        lineVisible = arr.getBoolean(R.styleable.SettingItemCheckBoxView_checkbox_line_visibility, false);
        textColor = arr.getColor(R.styleable.SettingItemCheckBoxView_checkbox_text_color, context.getResources().getColor(R.color.global_customize_fixed_color_black));
        // The field's current value is the default. Field initializers have already run after
        // super, so textSize stays 14 unless the attribute is set.
        textSize = arr.getInt(R.styleable.SettingItemCheckBoxView_checkbox_text_name_size, textSize);
        itemBackground = arr.getDrawable(R.styleable.SettingItemCheckBoxView_checkbox_item_background);
        arr.recycle();
    }

    /**
     * Inflates at most once. With attachToRoot true the returned view is this row itself, so later
     * lookups search the inflated children.
     */
    public final void inflateItemView(Context context) {
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(getLayoutResID(), this, true);
        }
    }

    public final void initItemView(Context context) {
        inflateItemView(context);

        textView = mView.findViewById(R.id.tv_item_text_name);
        textView.setText(textName);
        textView.setTextColor(textColor);
        // The one-argument setTextSize takes scaled sp, so the integer attribute is treated as sp.
        textView.setTextSize(textSize);
        mCheckBox = mView.findViewById(R.id.checkbox_settings_content);
        // Fills the mLineView field inherited from SettingItemLineView, which must be set before
        // the showLine call below.
        mLineView = mView.findViewById(R.id.rl_line);
        if (itemBackground != null) {
            mView.findViewById(R.id.switch_bg).setBackground(itemBackground);
        }
        showLine(lineVisible);
    }

    /**
     * Called during construction through inflateItemView, so an override runs before the
     * subclass's own field initializers.
     */
    public int getLayoutResID() {
        return R.layout.settings_item_checkbox;
    }


    public boolean isChecked() {
        return mCheckBox.isChecked();
    }


    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setOnCheckedClickListener(@Nullable OnClickListener listener) {
        mCheckBox.setOnClickListener(listener);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
