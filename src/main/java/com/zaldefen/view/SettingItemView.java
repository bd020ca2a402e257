/*
 * Shows a radio-style settings row made of a name, a check icon and an optional mark text. Each
 * constructor reads the SettingItemView attributes into fields and then calls init. init inflates
 * settings_item, applies the text, sizes and mark color, and draws the icon from checked. setCheck
 * stores the new state and redraws the icon, and isCheck returns that stored state.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;

/**
 * It shows a basic setting item with a radio icon, a name TextView and a mark TextView.
 */
public class SettingItemView extends RelativeLayout {
    public TextView nameView;
    public String itemName;
    /**
     * Read with 14 and 10 as fallbacks, and passed to setTextSize(float), which treats them as sp.
     */
    public float itemTextSize;
    public float markTextSize;
    public ImageView checkIcon;
    /**
     * Starts out false, so init shows the unchecked icon unless setCheck is called later.
     */
    public boolean checked;
    public String mark;
    public TextView markView;
    public int markColor;


    public SettingItemView(Context context) {
        super(context);
        initAttributes(context, null);
        init(context);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        init(context);
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        itemTextSize = a.getFloat(R.styleable.SettingItemView_item_text_size, 14);
        markTextSize = a.getFloat(R.styleable.SettingItemView_mark_text_size, 10);
        itemName = a.getString(R.styleable.SettingItemView_item_text_name);
        mark = a.getString(R.styleable.SettingItemView_item_text_mark);
        // Falls back to the fixed dark gray color when text_mark_color is absent.
        markColor = a.getColor(R.styleable.SettingItemView_text_mark_color,
                context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        a.recycle();
    }

    public void setCheck(boolean check) {
        this.checked = check;
        updateCheckIcon();
    }

    public boolean isCheck() {
        return checked;
    }

    /**
     * Both branches make the icon visible; only the image changes with checked.
     */
    public final void updateCheckIcon() {
        if (checked) {
            checkIcon.setVisibility(VISIBLE);
            checkIcon.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
        } else {
            checkIcon.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_no);
            checkIcon.setVisibility(VISIBLE);
        }
    }

    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.settings_item, this, true);
        nameView = view.findViewById(R.id.item_resolution);
        checkIcon = view.findViewById(R.id.imageButton2);
        markView = view.findViewById(R.id.settings_item_mark);
        nameView.setText(itemName);
        nameView.setTextSize(itemTextSize);
        markView.setTextSize(markTextSize);
        // The mark view is made visible only when mark is not empty; otherwise it keeps the
        // visibility set in the layout until showMark is called.
        if (!StringUtils.isEmpty(mark)){
            markView.setText(mark);
            markView.setVisibility(VISIBLE);
        }
        markView.setTextColor(markColor);
        // Called last because checkIcon has to be found before the icon can be drawn.
        updateCheckIcon();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void showMark(boolean show){
        markView.setVisibility(show ? VISIBLE : GONE);
    }
}
