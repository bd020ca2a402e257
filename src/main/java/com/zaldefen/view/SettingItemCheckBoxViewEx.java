/*
 * A check-box settings row with an extra mark text beside the label. Overriding getLayoutResID
 * swaps in a layout that has a mark TextView. After the parent has inflated and bound its views,
 * the constructors load the mark attributes and fill that TextView.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;

public class SettingItemCheckBoxViewEx extends SettingItemCheckBoxView {
    public String markText;
    /**
     * Subclass field initializers run after the parent constructor returns, so this default is set
     * before loadMarkAttributes reads it as the fallback.
     */
    public int markTextSize = 10;

    public SettingItemCheckBoxViewEx(Context context) {
        // Without attributes markText stays null, so the mark view is empty with size 10.
        super(context);
        initMarkView();
    }

    public SettingItemCheckBoxViewEx(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemCheckBoxViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMarkAttributes(context, attrs);
        initMarkView();
    }

    private void loadMarkAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemCheckBoxViewEx);

        markText = arr.getString(R.styleable.SettingItemCheckBoxViewEx_checkbox_text_mark);
        markTextSize = arr.getInt(R.styleable.SettingItemCheckBoxViewEx_checkbox_text_mark_size,markTextSize);
        arr.recycle();
    }

    /**
     * Looks up the mark view again on each call instead of keeping a reference to it.
     */
    public void setMark(String text) {
        markText = text;
        TextView markTextView = mView.findViewById(R.id.tv_item_text_mark);
        markTextView.setText(markText);
    }

    public final void initMarkView() {
        TextView markTextView = mView.findViewById(R.id.tv_item_text_mark);
        markTextView.setText(markText);
        markTextView.setTextSize(markTextSize);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.settings_item_checkbox_ex;
    }
}
