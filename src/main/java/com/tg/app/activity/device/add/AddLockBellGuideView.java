/*
 * Reproduces the doorbell pairing guide as a reusable FrameLayout that inflates the activity's
 * layout into itself. As in the activity, the confirm button stays disabled until the checkbox is
 * ticked. Instead of navigating, a confirm tap is reported to an OnApResetFinishListener set by
 * the host. Back and help actions reach the host only when the view's context is an Activity.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.add.guide.OnApResetFinishListener;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;

import io.objectbox.Box;

public class AddLockBellGuideView extends FrameLayout {
    public AddLockBellGuideView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AddLockBellGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AddLockBellGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Called by all three constructors, so the view is wired the same way whether it is built in
     * code or inflated from XML. It relies on the layout holding all four ids used below.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.activity_add_lockbell, this);

        Button button = findViewById(R.id.hear_tips_button);
        ActivityHelper.setLoginStyleButtonEnable(button, false);
        button.setOnClickListener(this::onConfirmClick);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        findViewById(R.id.tv_preparation_before_add_description).setOnClickListener(this::openHelpPage);
        ((CheckBox) findViewById(R.id.cb_message_filter_device_all)).setOnCheckedChangeListener((compoundButton, b) -> updateButtonEnable(button, compoundButton, b));
    }

    /**
     * The compoundButton argument is ignored; only the checked state decides whether the button is
     * enabled.
     */
    public static void updateButtonEnable(Button button, CompoundButton compoundButton, boolean b) {
        ActivityHelper.setLoginStyleButtonEnable(button, b);
    }

    private void onBackClick(View view) {
        // With a context that is not itself an Activity, such as a wrapped context, back taps do
        // nothing.
        if (getContext() instanceof Activity) {
            ((Activity)getContext()).finish();
        }
    }

    private void onConfirmClick(View view) {
        // Confirm taps are dropped until setOnApResetFinishListener has been called with a
        // listener.
        if (null != finishListener) {
            finishListener.onFinishSetting();
        }
    }

    public OnApResetFinishListener finishListener;
    public void setOnApResetFinishListener(OnApResetFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void openHelpPage(View view) {
        // A new id in the same "and_" plus 5 characters form is made on every tap, so each query
        // looks for a row with that fresh id, not one shared with any other screen.
        String uuid = String.format("and_%s", StringUtils.getRandomStr(5));

        Box<DeviceSettingsInfo> box = ObjectBoxUtil.getDeviceSettingsInfo();
        Intent intent = new Intent();
        // As in the activity, info is null when nothing matches and is put as the extra anyway.
        if (null != box) {
            DeviceSettingsInfo info = box.query()
                    .equal(DeviceSettingsInfo_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build().findFirst();
            intent.putExtra("settings_ext_device_info", info);
        }

        // UriUtil is handed an Activity, so with any other context the help page is not opened.
        if (getContext() instanceof Activity) {
            UriUtil.openServePlayImpl((Activity) getContext(), intent, "/webview/docs/door-lock-with-camera/how-to-enter-config-network-mode", "", 0);
        }
    }
}
