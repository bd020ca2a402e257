/*
 * A FrameLayout that shows the doorbell add-device preparation screen and lets the user continue
 * only after ticking a checkbox. Every constructor calls initLayout, which inflates the layout
 * into this view, looks up its children and wires the listeners. The checkbox switches the next
 * button's alpha between 0.4 and 1.0, and the back toolbar finishes the host Activity. Clicks on
 * the next button and the help text are sent to onClick. The host registers an
 * OnApResetFinishListener to hear onFinishSetting when the user continues and onHowToResetClick
 * when they ask for reset help.
 */
package com.brirolin.module.device.type.doorbell;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirolin.module.add.guide.OnApResetFinishListener;

public class DoorbellGuideView extends FrameLayout  implements View.OnClickListener {
    public static final String TAG = "DoorbellGuideView";
    /**
     * The child view fields are filled by initLayout and again by initView, so they are set once
     * any constructor returns.
     */
    public TextView apTitleView;
    public TextView wifiTitleView;
    public CheckBox listenerCheckBox;
    public Button nextButton;
    public TextView descriptionView;
    /**
     * May stay null. Every call on it is guarded, so with no listener the clicks only change the
     * view itself.
     */
    public OnApResetFinishListener finishListener;

    public TextView apHelpView;

    public DoorbellGuideView(Context context) {
        super(context);
        initLayout();
    }

    public DoorbellGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public DoorbellGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }


    public void setOnApResetFinishListener(OnApResetFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Looks up the same children as initLayout and installs equivalent listeners using lambdas.
     * Since the constructors already inflated the layout, calling this only replaces the existing
     * listeners with ones that behave the same.
     */
    public void initView() {
        nextButton = findViewById(R.id.btn_before_add_next);
        apTitleView = findViewById(R.id.tv_device_ap_add_title);
        wifiTitleView = findViewById(R.id.tv_device_wifi_add_title);
        descriptionView = findViewById(R.id.tv_preparation_before_add_description);
        apHelpView = findViewById(R.id.tv_device_ap_add_help);
        apHelpView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setAlpha(0.4f);
        listenerCheckBox = findViewById(R.id.cb_listener);
        listenerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextButtonAlpha(buttonView, isChecked));
        //返回按钮
        findViewById(R.id.back_toolbar).setOnClickListener(v -> finishHostActivity(v));
    }
    /**
     * Being final, subclasses cannot override this method while the constructors call it.
     */
    public final void initLayout() {

        // Inflating with this as root attaches the layout as children, which is why the
        // findViewById calls below resolve.
        inflate(getContext(), R.layout.brirolin_view_door_bell_guide, this);

        nextButton = findViewById(R.id.btn_before_add_next);
        apTitleView = findViewById(R.id.tv_device_ap_add_title);
        wifiTitleView = findViewById(R.id.tv_device_wifi_add_title);
        descriptionView = findViewById(R.id.tv_preparation_before_add_description);
        apHelpView = findViewById(R.id.tv_device_ap_add_help);
        apHelpView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The button starts dimmed to match the unchecked box. Alpha is only visual, and the
        // button stays clickable, so onClick checks the box itself.
        nextButton.setAlpha(0.4f);
        listenerCheckBox = findViewById(R.id.cb_listener);
        listenerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nextButton.setAlpha(1.0f);
                } else {
                    nextButton.setAlpha(0.4f);
                }
            }
        });
        //返回按钮
        findViewById(R.id.back_toolbar).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished. With any other context, such as a plain
                // ContextWrapper, the back button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    private void finishHostActivity(View view){
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    private void updateNextButtonAlpha(CompoundButton buttonView, boolean isChecked){
        if (isChecked) {
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setAlpha(0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_before_add_next) {
            // A tap on next with the box unchecked is ignored. With the box checked, the host is
            // told only if a listener is set.
            if (listenerCheckBox.isChecked()) {
                if (finishListener != null) {
                    finishListener.onFinishSetting();
                }
            }
        } else if (viewId == R.id.tv_device_ap_add_help) {
            showResetDeviceType();
        }
    }


    /**
     * Hides the help link and the description and retitles the screen with device_reset before the
     * listener is notified. The shown code never restores these views.
     */
    public void showResetDeviceType() {
        apHelpView.setVisibility(GONE);
        descriptionView.setVisibility(GONE);
        apTitleView.setText(R.string.device_reset);
        if (finishListener != null) {
            finishListener.onHowToResetClick();
        }
    }
}
