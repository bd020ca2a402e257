/*
 * Shows a battery image and a text label from one layout, where the label's visibility depends on
 * whether the app language is Simplified Chinese. On construction the label is visible only in
 * that language. setText always updates the text, but in other languages it hides the label when
 * the text equals the hibernate string, ignoring case. The record type is only stored, and nothing
 * is redrawn when it changes.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;

public class HibernateCountdownView extends LinearLayout {

    public ImageView ivBattery;
    public TextView tvText;
    public int recordType = 0;


    public HibernateCountdownView(Context context) {
        super(context);
        initContentView(context);
    }

    public HibernateCountdownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HibernateCountdownView(Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContentView(context);
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setText(String text) {
        tvText.setText(text);
        // This class only ever hides the label here, so outside Simplified Chinese it stays as
        // initContentView or a caller using getTextView left it.
        if (!LanguageUtils.isSimChinese(TGApplicationBase.getApplicationContext())) {
            if (StringUtils.equalsIgnoreCase(text, ResourcesUtil.getString(R.string.device_hibernate))) {
                tvText.setVisibility(GONE);
            }
        }
    }

    public String getText() {
        // Reads back whatever the label holds, even while it is hidden.
        return tvText.getText().toString();
    }

    public final void initContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.passive_device_home_countdown, this, true);
        ivBattery = view.findViewById(R.id.iv_battery);
        tvText = view.findViewById(R.id.tv_text);
        tvText.setVisibility(LanguageUtils.isSimChinese(TGApplicationBase.getApplicationContext()) ? VISIBLE : GONE);
    }

    public void setImageResource(@DrawableRes int res) {
        ivBattery.setImageResource(res);

    }

    public TextView getTextView() {
        return tvText;
    }
}
