/*
 * Extends the switch settings row with an optional text mark, an optional left image, and a delete
 * mode in which a check image takes the switch's place. The three-argument constructor reads
 * styled attributes into the public fields first. initViews then looks up the child views in mView
 * and applies those values, so attribute reading must come before view setup. In delete mode,
 * changeImageState and setImageCheckState keep checkState and the check image's drawable in step;
 * outside delete mode both calls leave everything unchanged.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ResourcesUtil;

public class SettingItemSwitchViewEx extends SettingItemSwitchView {

    public boolean leftImageVisible;
    public int textMarkSize = 10;
    public int textMarkColor;
    public String textMark;
    public TextView textMarkView;
    public ImageView checkImageView;

    public boolean deleteMode = false;
    public boolean checkState = false;

    public ImageView leftImage;

    /**
     * Skips readAttributes, so every field keeps its declared default (mark size 10, no mark text,
     * delete mode off) when initViews runs.
     */
    public SettingItemSwitchViewEx(Context context) {
        super(context);
        initViews();
    }

    public SettingItemSwitchViewEx(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemSwitchViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.settings_item_switch_ex;
    }

    /**
     * Field initializers have already run when the constructor calls this, so textMarkSize is 10
     * and is the fallback when the size attribute is absent. The mark color falls back to the dark
     * gray color resource. The TypedArray is recycled once every value is copied out.
     */
    private void readAttributes(Context context,  @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SettingItemSwitchViewEx);
        this.textMark = arr.getString(R.styleable.SettingItemSwitchViewEx_switch_text_mark);
        this.leftImageVisible = arr.getBoolean(R.styleable.SettingItemSwitchViewEx_switch_left_image_visibility, false);
        this.textMarkSize = arr.getInt(R.styleable.SettingItemSwitchViewEx_switch_text_mark_size, this.textMarkSize);
        this.textMarkColor = arr.getColor(R.styleable.SettingItemSwitchViewEx_switch_text_mark_color, context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        this.deleteMode = arr.getBoolean(R.styleable.SettingItemSwitchViewEx_switch_delete_mode, false);
        arr.recycle();
    }

    /**
     * Each lookup is null-checked, so a layout without the mark or the left image still works. An
     * empty or null mark hides the mark view rather than leaving a blank gap; the size is applied
     * in sp.
     */
    public final void initViews() {
        this.textMarkView = mView.findViewById(R.id.tv_item_text_mark);
        this.checkImageView = mView.findViewById(R.id.check_imageButton);

        if (this.textMarkView != null) {
            this.textMarkView.setText(this.textMark);
            this.textMarkView.setTextSize(this.textMarkSize);
            this.textMarkView.setTextColor(this.textMarkColor);
            if (StringUtils.isEmpty(this.textMark)) {
                this.textMarkView.setVisibility(View.GONE);
            } else {
                this.textMarkView.setVisibility(View.VISIBLE);
            }
        }

        this.leftImage = mView.findViewById(R.id.left_arrow);
        if (this.leftImage != null) {
            this.leftImage.setVisibility(leftImageVisible ? View.VISIBLE : View.GONE);
        }

        // Only the true case is applied here; with delete mode off, the layout's own visibility
        // for the switch and check image is kept.
        if (this.deleteMode) {
            setDeleteMode(true);
        }
    }

    /**
     * Looks the mark view up again and updates only its text and visibility; the size and color
     * set in initViews stay as they were.
     */
    public void setMark(String text) {
        this.textMark = text;
        this.textMarkView = mView.findViewById(R.id.tv_item_text_mark);

        if (this.textMarkView != null) {
            this.textMarkView.setText(this.textMark);
            if (StringUtils.isEmpty(this.textMark)) {
                this.textMarkView.setVisibility(View.GONE);
            } else {
                this.textMarkView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The swap happens only when the layout has a check image; otherwise only the flag changes,
     * and the flag still gates the check-state methods.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.deleteMode = isDeleteMode;

        if (this.checkImageView != null) {
            this.mSwitch.setVisibility(this.deleteMode ? View.GONE : View.VISIBLE);
            this.checkImageView.setVisibility(this.deleteMode ? View.VISIBLE : View.GONE);
        }
    }

    public void setCheckImageOnClickListener(@Nullable View.OnClickListener listener) {
        if (this.checkImageView != null) {
            this.checkImageView.setOnClickListener(listener);

        }
    }

    /**
     * Flips checkState and shows the matching radio drawable, e.g. false becomes true and the
     * "yes" icon appears; does nothing outside delete mode.
     */
    public void changeImageState() {
        if (this.deleteMode) {
            this.checkState = !this.checkState;
            if (checkState) {
                checkImageView.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_yes));
            } else {
                checkImageView.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_no));
            }
        }
    }

    /**
     * Sets an explicit value, but is ignored outside delete mode, where the previous checkState
     * stays.
     */
    public void setImageCheckState(boolean checkState) {
        if (deleteMode) {
            this.checkState = checkState;
            if (checkState) {
                checkImageView.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_yes));
            } else {
                checkImageView.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_radio_btn_no));
            }
        }
    }

    public boolean getCheckImageState() {
        return this.checkState;
    }

    public ImageView getLeftImage() {
        return this.leftImage;
    }
}
