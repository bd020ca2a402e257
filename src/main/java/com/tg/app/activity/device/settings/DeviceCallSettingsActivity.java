/*
 * Lets the user turn call alerts from a door lock device on or off, and walks them through the
 * phone permissions those alerts depend on. On create it reads the device from the intent,
 * attaches to its Camera as a listener, wires the views and fetches the device's push settings
 * from the server. The loaded NotifyDataBean is kept in notifyData, and every later switch change
 * is built from it, so a change made before it arrives is refused. Each resume re-reads battery
 * optimization, overlay permission and the two stored notification flags, so coming back from a
 * system or guide screen refreshes their rows.
 */
package com.tg.app.activity.device.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.activity.device.doorlock.DoorLockLaunchHelper;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.PermissionHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.ChangeNotifyBean;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.data.http.entity.NotifyItemBean;
import com.tg.data.media.OnICameraListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceCallSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    /**
     * Intent extra key that tells DeviceCallNotificationSettingsWebActivity which preference flag
     * the opened guide is for; the values passed are the same keys the refresh methods read.
     */
    public static final String NOTIFICAION_TYPE = "notificaion_type";
    /**
     * Tag of the push item that carries the call setting; every other tag in the server list
     * belongs to another alert type and is passed through unchanged.
     */
    public static final String DOORBELL_TYPE = "doorbell";

    public DeviceItem deviceItem;
    public DeviceSettingsInfo deviceSettingsInfo;

    public View notifySettingsLayout;
    public View notifyTitleLayout;
    public SettingItemSwitchView callSwitch;
    public SettingItemSwitchView batteryOptimizationSwitch;
    public SettingItemTextViewEx floatingWindowItem;
    public SettingItemTextView wechatItem;
    public SettingItemTextViewEx bannerNotificationItem;
    public SettingItemTextViewEx lockScreenNotificationItem;
    /**
     * Server id of the device, sent as device_id; taken from deviceItem when present, else from
     * deviceSettingsInfo, else 0.
     */
    public long deviceId;
    /**
     * Last push settings read from the server, null until loadNotifySwitch succeeds;
     * pushCallSwitchState refuses to send while it is null.
     */
    public NotifyDataBean notifyData;
    public Camera camera;
    /**
     * Holds the subscriptions of both server requests so onDestroy can drop them and no reply
     * touches the views after the screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, after which it can no longer
        // be changed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_door_lock_call_setting);

        // Order matters: initCamera and initView read the deviceItem set by getIntentData, and
        // loadNotifySettings needs callSwitch from initView to show its result.
        getIntentData();
        initCamera();
        initView();
        backClickEvent();
        loadNotifySettings();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listener registration is dropped while paused and restored in onResume, so camera
        // callbacks only arrive while the screen is in front.
        if (this.camera != null) {
            this.camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.camera != null) {
            this.camera.registerICameraListener(this);
        }
        // These four checks run on every resume because each can change while the user is away in
        // a system settings or guide screen.
        refreshBatteryOptimizationStatus();
        refreshFloatingWindowStatus();
        refreshBannerStatus();
        refreshLockScreenStatus();
    }

    public final void getIntentData() {
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // With neither extra present deviceId stays 0; a deviceItem always wins over the settings
        // info.
        deviceId = deviceSettingsInfo == null ? 0 : deviceSettingsInfo.deviceID;
        if (deviceItem != null) {
            deviceId = deviceItem.id;
        }
        // Records through DoorLockLaunchHelper that this settings screen has been opened for the
        // device.
        DoorLockLaunchHelper.setHasLaunchCallSetting(this, deviceItem);
    }

    public final void initCamera() {
        // Looks the camera up by the uuid extra first and falls back to a lookup by the basic
        // device built from deviceItem.
        this.camera = CameraHub.getInstance().getCamera(getIntent().getStringExtra("camera_ext_uuid"));
        if (this.camera == null) {
            this.camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        this.camera.registerICameraListener(this);
        CameraHelper.getDefenceAudio(this.camera);
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void initView() {
        notifySettingsLayout = findViewById(R.id.ll_nofification_settings);
        notifyTitleLayout = findViewById(R.id.ll_nofification_settings_title);
        callSwitch = findViewById(R.id.rl_switch_call);
        wechatItem = findViewById(R.id.rl_wechat);
        batteryOptimizationSwitch = findViewById(R.id.rl_message_ignore_battery_optimized);
        floatingWindowItem = findViewById(R.id.rl_message_floating_window);

        // The notification title starts hidden; onCallSwitchChanged shows it together with the
        // settings block once the call switch is checked.
        notifyTitleLayout.setVisibility(View.GONE);
        // Two listeners on the same switch: the checked-change one mirrors the state locally and
        // toggles the layout, while the click one goes through handleCallSwitchClick and sends the
        // new state to the server.
        callSwitch.setOnCheckedChangeListener((compoundButton, b) -> onCallSwitchChanged(compoundButton, b));
        callSwitch.setSwitchOnClickListener(v -> onCallSwitchToggle(v));
        floatingWindowItem.setOnClickListener(this::onFloatingWindowClick);
        batteryOptimizationSwitch.setSwitchOnClickListener(this::onBatteryClick);
        findViewById(R.id.web_setting_guide).setOnClickListener(this::onGuideClick);
        findViewById(R.id.rl_text_bkg_right_arrow).setOnClickListener(this::onPermissionSettingsClick);

        bannerNotificationItem = findViewById(R.id.rl_message_banner_notification);
        lockScreenNotificationItem = findViewById(R.id.rl_message_lock_screen_notification);

        // Banner and lock screen guide rows are shown only when isChineseOemDevice holds; on other
        // phones they stay gone, and their refresh methods still run but only update hidden rows.
        int visibility = isChineseOemDevice() ? View.VISIBLE : View.GONE;

        bannerNotificationItem.setVisibility(visibility);
        lockScreenNotificationItem.setVisibility(visibility);

        bannerNotificationItem.setOnClickListener(this::onBannerNotificationClick);
        lockScreenNotificationItem.setOnClickListener(this::onLockScreenNotificationClick);
        wechatItem.setOnClickListener(this::onWechatClick);
        // wechatItem is shown only when DeviceHelper.isSuportWechat accepts deviceItem.
        wechatItem.setVisibility(DeviceHelper.isSuportWechat(deviceItem) ? View.VISIBLE : View.GONE);

    }

    /**
     * True only when the app language is Chinese and at least one of the four PhoneUtils vendor
     * checks matches; either condition alone is not enough.
     */
    public final boolean isChineseOemDevice() {
        return LanguageUtils.isChinese(this)
                && (PhoneUtils.isMi() || PhoneUtils.isHW() || PhoneUtils.isVivo() || PhoneUtils.isOppo());
    }

    private void onCallSwitchChanged(CompoundButton compoundButton, boolean b) {
        // Stores the accept-call choice locally through DoorLockLaunchHelper and shows or hides
        // the notification settings block and its title to match.
        DoorLockLaunchHelper.setAcceptCall(compoundButton.getContext(), deviceItem, b);
        notifySettingsLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        notifyTitleLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the overlay permission as enabled in dark gray, or as not enabled in the error color;
     * the null guard covers a call made before initView has bound the row.
     */
    public final void refreshFloatingWindowStatus() {
        if (this.floatingWindowItem == null) {
            return;
        }
        if (PermissionHelper.isFloatingWindowsPermissionGranted(this)) {
            this.floatingWindowItem.setContent(getString(R.string.is_enabled));
            this.floatingWindowItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            this.floatingWindowItem.setContent(getString(R.string.is_not_enabled));
            this.floatingWindowItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_error));
        }
    }

    /**
     * Reflects the stored SETTINGS_notification_lock_screen flag, the same key
     * openLockScreenNotificationSettings passes to the guide screen; a false flag shows the
     * go-to-settings text in the error color.
     */
    public final void refreshLockScreenStatus() {
        if (this.lockScreenNotificationItem == null) {
            return;
        }
        if (PreferenceUtil.getBoolean(this, "SETTINGS_notification_lock_screen")) {
            this.lockScreenNotificationItem.setContent(getString(R.string.permission_request_is_set));
            this.lockScreenNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            this.lockScreenNotificationItem.setContent(getString(R.string.permission_request_go_settings));
            this.lockScreenNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_error));
        }
    }

    /**
     * Same pattern as refreshLockScreenStatus, driven by the SETTINGS_notification_banner flag
     * that openBannerNotificationSettings hands to the guide screen.
     */
    public final void refreshBannerStatus() {
        if (this.bannerNotificationItem == null) {
            return;
        }
        if (PreferenceUtil.getBoolean(this, "SETTINGS_notification_banner")) {
            this.bannerNotificationItem.setContent(getString(R.string.permission_request_is_set));
            this.bannerNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            this.bannerNotificationItem.setContent(getString(R.string.permission_request_go_settings));
            this.bannerNotificationItem.setContentTextColor(getResources().getColor(R.color.global_customize_fixed_color_error));
        }
    }

    public final void refreshBatteryOptimizationStatus() {
        if (batteryOptimizationSwitch == null) {
            return;
        }
        // Asks PowerManager whether the system already exempts this package from battery
        // optimization, so the switch shows the real system state rather than any stored choice.
        boolean isIgnoreBatteryOptimization = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .isIgnoringBatteryOptimizations(getPackageName());

        batteryOptimizationSwitch.setChecked(isIgnoreBatteryOptimization);
    }

    private void onCallSwitchToggle(View view) {
        handleCallSwitchClick(view);
    }

    public final void handleCallSwitchClick(View view) {
        boolean isConneted = NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication());

        // When offline, the tap is undone by flipping the Switch back to its previous state, and
        // nothing is sent.
        if (!isConneted) {
            if (view instanceof Switch) {
                Switch switchView = (Switch) view;
                switchView.setChecked(!switchView.isChecked());
            }
            showToast(R.string.txt_network_anomaly);
            return;
        }

        // Only a Switch view carries a state to send; a tap reported from any other view is
        // ignored.
        if (view instanceof Switch) {
            Switch switchView = (Switch) view;
            pushCallSwitchState(switchView.isChecked());
        }
    }

    private void onFloatingWindowClick(View v) {
        requestFloatingPermission(v);
    }

    private void onBannerNotificationClick(View v) {
        openBannerNotificationSettings(v);
    }

    private void onLockScreenNotificationClick(View v) {
        openLockScreenNotificationSettings(v);
    }

    private void onBatteryClick(View v) {
        onBatteryOptimizationClick(v);
    }

    private void onWechatClick(View v) {
        DeviceHelper.openDeviceWechat(deviceItem, this);
    }

    private void onGuideClick(View v) {
        openSetupGuide();
    }

    private void onPermissionSettingsClick(View v) {
        openPermissionSettings();
    }

    public final void loadNotifySettings() {
        // Without deviceItem there is no uuid to query, so notifyData stays null and later switch
        // changes are refused.
        if (deviceItem != null) {
            loadNotifySwitch(deviceItem.uuid);
        }
    }

    /**
     * Copies the server's doorbell status into the local accept-call flag and into the call
     * switch; items with other tags are left alone, and if there is no doorbell item the switch
     * keeps its current state.
     */
    public final void initData() {
        if (notifyData != null) {
            List<NotifyItemBean> notifyItemList = notifyData.getItem();
            for (NotifyItemBean notifyItemBean : notifyItemList) {
                String tag = notifyItemBean.getTag();
                boolean status = notifyItemBean.isStatus();
                if (DOORBELL_TYPE.equals(tag)) {
                    DoorLockLaunchHelper.setAcceptCall(this, deviceItem, status);
                    callSwitch.setChecked(status);
                }
            }
        }
    }

    /**
     * A null argument leaves the current notifyData and the switch untouched.
     */
    public final void applyNotifyData(NotifyDataBean notifyData) {
        if (notifyData != null) {
            this.notifyData = notifyData;
            initData();
        }
    }

    /**
     * Sends the whole push configuration with the call tag added or removed, because the request
     * carries the full list of enabled tags rather than toggling one. Example: loaded items
     * doorbell on, A on and B off with b false give push_params [A] and is_push 1; if only
     * doorbell was on, the list is empty and is_push becomes 0.
     */
    public final void pushCallSwitchState(boolean b) {
        if (notifyData == null) {
            // The other enabled tags are unknown until the settings load, and sending without them
            // would clear them on the server: the switch goes back and the settings load again.
            showToast(R.string.setting_fail);
            callSwitch.setChecked(!b);
            loadNotifySettings();
            return;
        }
        // Keeps every other enabled tag as loaded; the doorbell entry is skipped here and added
        // again below only when b is true, so it never appears twice.
        List<String> tagList = new ArrayList<String>();
        if (notifyData != null) {
            List<NotifyItemBean> notifyItemList = notifyData.getItem();
            for (NotifyItemBean notifyItemBean : notifyItemList) {
                String tag = notifyItemBean.getTag();
                boolean status = notifyItemBean.isStatus();

                if (!DOORBELL_TYPE.equals(tag) && status) {
                    tagList.add(tag);
                }
            }
        }

        if (b) {
            tagList.add(DOORBELL_TYPE);
        }

        Map<String, String> nowParams = new HashMap<>();
        nowParams.put("device_id", String.valueOf(deviceId));
        // is_push is 0 only when no tag at all is enabled, which turns pushing off for the device.
        nowParams.put("is_push", tagList.size() == 0 ? "0" : "1");

        // The interval and undisturbed fields come from the loaded server settings.
        if (notifyData != null) {
            nowParams.put("push_interval", String.valueOf(notifyData.getInterval()));
        }
        // The string map goes through a JSON round trip to become a JSONObject, so the tag list
        // and the nested undisturbed object can be added as real JSON values rather than strings.
        JSONObject nowJob = JSON.parseObject(JSON.toJSONString(nowParams));
        nowJob.put("push_params", tagList);
        if (notifyData != null) {
            nowJob.put("undisturbed", JSON.parseObject(JSON.toJSONString(notifyData.getUndisturbed())));
        }

        DeviceMessageQuery.updateSwitch(nowJob).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RxResponse<ChangeNotifyBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Adding the subscription to disposables lets onDestroy drop a reply that arrives
                // after the screen closes.
                disposables.add(d);
            }

            @Override
            public void onNext(RxResponse<ChangeNotifyBean> deviceSettingsBaseResponse) {
                if (deviceSettingsBaseResponse.isSuccess) {
                    ChangeNotifyBean response = deviceSettingsBaseResponse.content;
                    // On success only push_params is refreshed from the reply; the per-item
                    // statuses in notifyData stay as loaded.
                    if (response != null && notifyData != null) {
                        notifyData.setPush_params(response.getPush_params());
                    }
                } else {
                    // A rejected request flips the call switch back, undoing the user's tap.
                    showToast(R.string.setting_fail);
                    if (callSwitch != null) {
                        callSwitch.setChecked(!callSwitch.isChecked());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Any error is handled like a rejected request: a toast is shown and the switch
                // flips back.
                showToast(R.string.setting_fail);
                if (callSwitch != null) {
                    callSwitch.setChecked(!callSwitch.isChecked());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reads the device's push settings by uuid. On success with non-null content, the content is
     * stored and applied to the switch; otherwise a failure toast is shown and notifyData keeps
     * its previous value.
     */
    public final void loadNotifySwitch(String uuid) {
        DeviceMessageQuery.readSwitch(uuid).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RxResponse<NotifyDataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(RxResponse<NotifyDataBean> response) {
                if (response.isSuccess) {
                    NotifyDataBean deviceSettingsBaseResponse = response.content;
                    if (deviceSettingsBaseResponse != null) {
                        DeviceCallSettingsActivity.this.notifyData = deviceSettingsBaseResponse;
                        applyNotifyData(deviceSettingsBaseResponse);
                    }
                } else {
                    showToast(R.string.setting_fail);
                }

            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.setting_fail);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hands off to PermissionHelper; the row's status is updated by refreshFloatingWindowStatus on
     * the next resume.
     */
    public final void requestFloatingPermission(View v) {
        PermissionHelper.requestFloatingWindowPermission(v.getContext());
    }

    /**
     * If the switch reads unchecked, it is set checked and the system battery optimization list
     * opens, provided some activity resolves that action. If it reads checked, a direct request to
     * exempt this package is started instead. Either way onResume later reads the real exemption
     * state and resets the switch to match.
     */
    public final void onBatteryOptimizationClick(View v) {

        if (v instanceof Switch) {
            Switch switchView = (Switch) v;

            if (!switchView.isChecked()) {
                switchView.setChecked(true);

                Intent settingsIntent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                // resolveActivity returns null when no settings screen handles the action on this
                // phone, and startActivity would then throw ActivityNotFoundException.
                if (getPackageManager().resolveActivity(settingsIntent, 0) != null) {
                    startActivity(settingsIntent);
                }
            } else {
                Intent exemptionIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request action needs a package: URI naming this app.
                exemptionIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(exemptionIntent);
            }
        }
    }


    public final void openSetupGuide() {
        UriUtil.openServePlayImpl(this, new Intent(), "/webview/docs/door-lock-with-camera/android-call-setup-guide", "", 0);
    }

    public final void openPermissionSettings() {
        new PermissionUtil(this).openPermission();
    }

    public final void openBannerNotificationSettings(View v) {
        Intent intent = new Intent(getBaseContext(), DeviceCallNotificationSettingsWebActivity.class);
        // The guide screen gets its URL, the preference key it reports on and a title;
        // refreshBannerStatus reads that same key on return.
        intent.putExtra("key_weburl", BannerUrlHelper.getBannerUrl());
        intent.putExtra(NOTIFICAION_TYPE, "SETTINGS_notification_banner");
        intent.putExtra("key_title", getResources().getString(R.string.door_lock_permission_request_setting_banner_notification));
        startActivity(intent);
    }

    public final void openLockScreenNotificationSettings(View v) {
        Intent intent = new Intent(getBaseContext(), DeviceCallNotificationSettingsWebActivity.class);
        intent.putExtra("key_weburl", BannerUrlHelper.getLockScreenUrl());
        intent.putExtra(NOTIFICAION_TYPE, "SETTINGS_notification_lock_screen");
        intent.putExtra("key_title", getResources().getString(R.string.door_lock_permission_request_setting_lock_screen_notification));
        startActivity(intent);
    }

    /**
     * Connection state changes and IO control data from the camera are not used on this screen.
     */
    @Override
    public void receiveUpdateConnectStates(int errorCode) {

    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, byte[] ioBuf) {

    }
}
