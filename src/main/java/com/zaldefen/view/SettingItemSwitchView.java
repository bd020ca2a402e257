/*
 * A settings row made of a label, a Switch and an optional divider line, configured from XML
 * attributes. Construction runs loadStyledAttributes and then initItemView. The layout id is
 * itself an attribute, so the attributes must be read before inflating. The chosen layout must
 * contain the label, switch, line and background ids looked up here. Checked state and Switch
 * clicks go straight to the Switch, while setOnItemClickListener attaches to the background view.
 */
package com.zaldefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;

/**
 * 开关设置项
 */
public class SettingItemSwitchView extends SettingItemLineView {
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch mSwitch;
    /**
     * Resolved once during construction; changing it later has no effect because inflation happens
     * only then.
     */
    public int layoutResId;
    public View mView;
    public TextView textView;
    public String textName;
    public Drawable itemBackground;
    public boolean lineVisible = false;
    public int textColor;
    public Drawable textDrawableLeft;
    public int textSize = 14;
    public int textStyle = 0;

    public SettingItemSwitchView(Context context) {
        super(context);
        loadStyledAttributes(context, null);
        initItemView(context);
    }

    public SettingItemSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyledAttributes(context, attrs);
        initItemView(context);
    }

    public final void loadStyledAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemSwitchView);
        // getLayoutResID is the fallback, so either the switch_item_layout attribute or a subclass
        // override selects the layout.
        layoutResId = arr.getResourceId(R.styleable.SettingItemSwitchView_switch_item_layout, getLayoutResID());
        textName = arr.getString(R.styleable.SettingItemSwitchView_switch_text_name);
        lineVisible = arr.getBoolean(R.styleable.SettingItemSwitchView_switch_line_visibility, false);
        textColor = arr.getColor(R.styleable.SettingItemSwitchView_switch_text_color, context.getResources().getColor(R.color.global_customize_fixed_color_black));
        textSize = arr.getInt(R.styleable.SettingItemSwitchView_switch_text_name_size, textSize);
        itemBackground = arr.getDrawable(R.styleable.SettingItemSwitchView_switch_item_background);
        textDrawableLeft = arr.getDrawable(R.styleable.SettingItemSwitchView_switch_text_drawableLeft);
        // initItemView handles only the value 1, which makes the label bold; any other value keeps
        // the default typeface.
        textStyle = arr.getInt(R.styleable.SettingItemSwitchView_switch_text_name_style, 0);

        arr.recycle();
    }

    public final void inflateItemView(Context context) {
        if (mView == null) {
            // With attachToRoot true the inflated views become children of this row, and mView
            // refers to the row itself.
            mView = LayoutInflater.from(context).inflate(layoutResId, this, true);
        }
    }

    public final void initItemView(Context context) {
        inflateItemView(context);

        textView = mView.findViewById(R.id.tv_item_text_name);
        textView.setText(textName);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        if (textStyle == 1) {
            textView.setTypeface(null, Typeface.BOLD);
        }
        mSwitch = mView.findViewById(R.id.sw_settings_content);
        mLineView = mView.findViewById(R.id.rl_line);
        if (itemBackground != null) {
            mView.findViewById(R.id.switch_bg).setBackground(itemBackground);
        }
        if (textDrawableLeft != null) {
            // Intrinsic bounds let the drawable take its own size, so no separate setBounds call
            // is needed.
            textView.setCompoundDrawablesWithIntrinsicBounds(textDrawableLeft, null, null, null);
        }
        showLine(lineVisible);
    }

    public int getLayoutResID() {
        return R.layout.settings_item_switch;
    }


    public boolean isChecked() {
        return mSwitch.isChecked();
    }


    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);

    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        mSwitch.setOnCheckedChangeListener(listener);
    }

    /**
     * Attaches to the switch_bg view, the same view that receives itemBackground, rather than to
     * the Switch; use setSwitchOnClickListener for the Switch itself.
     */
    public void setOnItemClickListener(@Nullable OnClickListener listener) {
        View switchBg = mView.findViewById(R.id.switch_bg);
        switchBg.setOnClickListener(listener);
    }

    public void setSwitchOnClickListener(@Nullable OnClickListener listener) {
        mSwitch.setOnClickListener(listener);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
