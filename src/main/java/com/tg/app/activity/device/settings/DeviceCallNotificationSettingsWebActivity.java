/*
 * Shows a web page taken from the intent under an edge-to-edge toolbar, together with a checkbox
 * and a button tied to notificationType. The checkbox mirrors a boolean preference keyed by that
 * type. For the banner type, the button opens the system settings for the call notification
 * channel; for the lock-screen type, it opens a lock-screen notification page. When the URL is
 * empty, onCreate returns before the web view and settings views are set up, so the checkbox and
 * button get no listeners.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.BarUtils;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.app.activity.base.WebBaseActivity;
import com.tg.app.view.MsgCenterToast;
import com.tg.push.PushManager;

public class DeviceCallNotificationSettingsWebActivity extends WebBaseActivity {
    /**
     * Read from the "notificaion_type" extra; it serves both as the preference key and as the
     * choice of settings page.
     */
    public String notificationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_call_notification_settings_web);

        Window window = this.getWindow();
        // The status bar is made transparent and the layout is drawn beneath it;
        // applyStatusBarMargin then moves the toolbar below the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        hideActionBar();
        findViewById(R.id.back_toolbar).setOnClickListener(this::onCloseClick);

        tvTitle = findViewById(R.id.device_name);
        mWebview = findViewById(R.id.cloud_service_webview);
        // The helper gets the title view so that the web helper can update the title.
        webViewHelper.setTvTitle(tvTitle);

        String title = getIntent().getStringExtra("key_title");
        tvTitle.setText(title);
        mWebUrl = getIntent().getStringExtra("key_weburl");
        notificationType = getIntent().getStringExtra("notificaion_type");
        // Only the back listener and the title are set before this return.
        if (TextUtils.isEmpty(mWebUrl)) {
            return;
        }

        initWeb();
        modifyToolBar();

        applyStatusBarMargin();

        initSettingsViews();
    }

    private void onCloseClick(View view) {
        removeView();
        this.finish();
    }

    @Override
    public void onDestroy() {
        removeView();
        super.onDestroy();
    }

    @Override
    public void initWeb() {
        webViewHelper.setWebView(mWebview);
        webViewHelper.setContext(this);
        webViewHelper.setWebUrl(mWebUrl);
        webViewHelper.initWeb(true, true);
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so the toolbar's parent must be a
     * RelativeLayout.
     */
    public final void applyStatusBarMargin() {
        int statusBarHeight = BarUtils.getStatusBarHeight();
        View view = findViewById(R.id.toolbar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }

    public final void initSettingsViews() {
        CheckBox cbListener = findViewById(R.id.cb_listener);
        cbListener.setOnCheckedChangeListener(this::onListenerCheckedChanged);

        // The listener is attached before setChecked, so restoring the value writes the same value
        // back to the preference.
        if (!TextUtils.isEmpty(notificationType)) {
            boolean res = PreferenceUtil.getBoolean(this, notificationType);
            cbListener.setChecked(res);
        }

        findViewById(R.id.btn_go_to_setting).setOnClickListener(this::onGoToSettingClick);

    }

    private void onListenerCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a type nothing is stored, and the box state is lost on leaving.
        if (TextUtils.isEmpty(notificationType)) {
            return;
        }
        PreferenceUtil.setBoolean(this.getBaseContext(), notificationType, isChecked);
    }

    private void onGoToSettingClick(View view) {

        if (TextUtils.equals(notificationType, "SETTINGS_notification_banner")) {

            // Below API 26 the banner button does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {

                    String settingsAction = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS;
                    String intentExtraChannelId = Settings.EXTRA_CHANNEL_ID;
                    String intentExtraApp = Settings.EXTRA_APP_PACKAGE;


                    // An empty call channel id shows the banner tip instead of opening settings.
                    String channel_id = PushManager.getChannelIdCall(this.getBaseContext());
                    if (TextUtils.isEmpty(channel_id)) {
                        MsgCenterToast.show(this, R.string.door_lock_permission_request_setting_banner_notification_tips);
                        return;
                    }

                    // When isOppo is true, app-level notification settings are opened and the
                    // channel extra carries the app uid.
                    if (PhoneUtils.isOppo()) {
                        settingsAction = Settings.ACTION_APP_NOTIFICATION_SETTINGS;

                        channel_id = String.valueOf(getApplicationInfo().uid);
                    }

                    Intent intent = new Intent(settingsAction);
                    intent.putExtra(intentExtraChannelId, channel_id);

                    intent.putExtra(intentExtraApp, getPackageName());
                    startActivity(intent);
                } catch (Exception ex) {
                    MsgCenterToast.show(this, R.string.door_lock_permission_request_setting_banner_notification_tips);
                }
            }

        } else if (TextUtils.equals(notificationType, "SETTINGS_notification_lock_screen")) {
            openNotificationSettings();
        }
    }

    public final void openNotificationSettings() {
        try {
            // Huawei and Xiaomi get vendor-specific components and every other device gets general
            // settings. If the launch fails, general settings are tried instead.
            if (PhoneUtils.isHW()) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                startActivity(intent);
            } else if (PhoneUtils.isMi()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
                intent.putExtra(":settings:show_fragment", "com.android.settings.AodAndLockScreenSettings");
                startActivity(intent);
            } else {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        } catch (Exception e) {
            try {
                // If general settings cannot be opened either, the click has no effect.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception ignored) {
            }
        }
    }
}
