/*
 * Builds a self-contained view for the AP-mode preparation step. It inflates view_ap_guide into
 * itself, and all three constructors call setupViews. The next button is dimmed until the
 * agreement box is checked, and a next click reaches the OnApResetFinishListener only when the box
 * is checked. The help link switches the view into its reset-instructions state and tells the
 * listener.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.module.add.guide.OnApResetFinishListener;
import com.tg.app.R;
import com.tg.app.helper.AppHelper;

/**
 * view for AP guide
 */
public class NormalApGuideView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "NormalApGuideView";
    public Button nextButton;
    public TextView apTitleView;
    public TextView wifiTitleView;

    public TextView descriptionView;

    public TextView helpView;
    public CheckBox agreeCheckBox;

    public OnApResetFinishListener finishListener;

    public NormalApGuideView(@NonNull Context context) {
        super(context);
        setupViews();
    }

    public NormalApGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public NormalApGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * initView must run before the app-specific text change, because that change uses the view
     * fields initView assigns.
     */
    public final void setupViews() {
        inflate(getContext(), R.layout.view_ap_guide, this);
        initView();
        if (AppHelper.isDuomigeApp()) {
            AppHelper.setDuoigeText(wifiTitleView, agreeCheckBox, helpView);
        }
    }

    public void initView() {
        nextButton = findViewById(R.id.btn_before_add_next);
        apTitleView = findViewById(R.id.tv_device_ap_add_title);
        wifiTitleView = findViewById(R.id.tv_device_wifi_add_title);
        descriptionView = findViewById(R.id.tv_preparation_before_add_description);
        helpView = findViewById(R.id.tv_device_ap_add_help);

        // 点击问号跳转重置设备
        helpView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The dimming is only visual and the button stays clickable; onClick checks the checkbox
        // instead.
        nextButton.setAlpha(0.4F);
        agreeCheckBox = findViewById(R.id.cb_listener);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeCheckedChanged);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackToolbarClick);
    }

    /**
     * Finishes only when the view's context is an Activity itself; a wrapped context leaves the
     * screen open.
     */
    private void onBackToolbarClick(View v) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            nextButton.setAlpha(1F);
        } else {
            nextButton.setAlpha(0.4F);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_device_ap_add_help) {
            showResetDeviceType();
        } else if (id == R.id.btn_before_add_next) {
            // Without a listener, a valid next click does nothing.
            if (agreeCheckBox.isChecked() && finishListener != null) {
                finishListener.onFinishSetting();
            }
        }
    }

    /**
     * Hides the help link and description and retitles the view. Nothing in this class shows them
     * again.
     */
    public void showResetDeviceType() {
        helpView.setVisibility(GONE);
        descriptionView.setVisibility(GONE);
        apTitleView.setText(R.string.device_reset);
        if (finishListener != null)
            finishListener.onHowToResetClick();
    }

    public void setOnApResetFinishListener(OnApResetFinishListener listener) {
        finishListener = listener;
    }

}
