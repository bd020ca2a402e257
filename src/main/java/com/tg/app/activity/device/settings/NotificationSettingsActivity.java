/*
 * Shows and edits the push notification settings of one device: a master switch, one switch per
 * event type, a push-interval picker and a do-not-disturb time row. A cached NotifyDataBean is
 * read in getIntentData and drawn at once by initView. It is then fetched from the server by
 * loadNotifyConfig, and each fetch passes through applyNotifyData, which selects the interval and
 * calls initData to rebuild the switch list. Every user change edits notificationSettings and runs
 * submitSettings, then updateServerNotification. That method updates the local cache and sends the
 * request, and on failure restores a copy taken beforehand. onCreate calls initCamera before
 * initView so that deviceFeature is set when rows are hidden or shown.
 */
package com.tg.app.activity.device.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.DefenceBean;
import com.welveto.custom.base.SettingData;
import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.BottomFullDialog;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.NotificationSettingAdapter;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.NotifyPermissionHelper;
import com.tg.app.view.OpenNotifyMessageView;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.ChangeNotifyBean;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.data.http.entity.NotifyItemBean;
import com.tg.data.http.entity.UndisturbedBean;
import com.tg.data.media.OnICameraListener;
import com.tg.message.msg.NotificationSetting;
import com.widget.TGListView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 通知设置界面
 */
public class NotificationSettingsActivity extends DeviceSettingsBaseActivity
        implements NotifyPermissionHelper.NotifyPermissionListener, OnICameraListener {

    public static final String LOG_TAG = "NotificationSettingsActivityTAG";
    /**
     * Values of the "from" intent extra; a missing extra counts as FROM_ACCOUNT.
     */
    public static final int FROM_DEVICE = 0;
    public static final int FROM_ACCOUNT = 1;
    public static final String EXT_SERVER_AI_OPEN = "server_ai_open";

    public SettingItemSwitchView allMessageSwitchView;
    public TGListView settingListView;
    public NotificationSettingAdapter notificationAdapter;

    public SettingItemTextView notificationSettingsItemView;
    public SettingItemTextView sensitivityItemView;
    public LinearLayout notifyContentLayout;
    public OpenNotifyMessageView openNotifyMessageView;

    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;
    public NotifyDataBean notifyData;
    public long deviceId;
    /**
     * Starts true so the notification content stays hidden until checkNotifyPermission reports a
     * grant.
     */
    public boolean permissionDenied = true;

    /**
     * Backs the switch list adapter. initData rebuilds it from notifyData, the switches change its
     * items in place, and submitSettings reads the enabled tags from it.
     */
    public final List<NotificationSetting> notificationSettings = new ArrayList<>();

    public boolean tracking = false;
    public Camera camera;
    public DeviceFeature deviceFeature;
    /**
     * Lets the first onResume skip the reload, because onCreate already starts one through
     * initIntervalOptions. Later resumes reload, which picks up changes made on the time settings
     * screen.
     */
    public boolean hasResumed = false;

    /**
     * One entry per interval label, kept in the same order. A flag of 1 marks the selected row and
     * every other row holds 0.
     */
    public final ArrayList<SettingData> intervalSettingList = new ArrayList<>();
    public TGListView intervalListView;
    public SettingAdapter settingAdapter;
    public String[] intervalLabels;
    /**
     * Push intervals in seconds, matched by position with intervalLabels. The list stays empty
     * until initIntervalOptions runs.
     */
    public List<Integer> intervalValues = new ArrayList<>();

    /**
     * The index last confirmed by the server or loaded from it. A failed request selects it again.
     */
    public int savedIntervalIndex = 0;
    /**
     * The user's choice while a request is in flight. It is copied into savedIntervalIndex only
     * when the server reports success.
     */
    public int pendingIntervalIndex = 0;

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Pairs with the registration in onResume so camera callbacks arrive only while the
            // screen is in the foreground.
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        // The order matters. initView reads deviceFeature, which initCamera sets. When initView
        // applies cached data, intervalValues is still empty, so the interval index comes out as
        // -1 and no label is set. The label appears after initIntervalOptions fills the options
        // and the server reply arrives.
        getIntentData();
        initCamera();
        initView();
        backClickEvent();
        initIntervalOptions();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (camera != null) {
            camera.registerICameraListener(this);
        }

        if (hasResumed && deviceItem != null) {
            loadNotifyConfig(deviceItem.uuid);
        }
        hasResumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void getIntentData() {
        int source = getIntent().getIntExtra("from", FROM_ACCOUNT);
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        // Only a device-sourced launch reads settingsInfo. A missing object gives deviceId 0 and
        // an empty DeviceSettingsInfo. An account-sourced launch leaves settingsInfo null and
        // deviceId 0.
        if (source == FROM_DEVICE) {
            settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
            deviceId = (settingsInfo == null) ? 0L : settingsInfo.deviceID;
            if (settingsInfo == null) {
                settingsInfo = new DeviceSettingsInfo();
            }
        }

        if (deviceItem != null) {
            // Reads the locally cached push configuration for this device. It may be null if
            // nothing was stored.
            notifyData = (NotifyDataBean) DeviceTypeStorage.getRemotePushConfigure(this, deviceItem.uuid, NotifyDataBean.class);
        }
    }

    public final void initData() {
        boolean hasAnyEnabled = false;
        if (notifyData != null) {
            // The list is cleared only when data exists; with null data the adapter is refreshed
            // with whatever the list already holds.
            notificationSettings.clear();
            for (NotifyItemBean item : notifyData.getItem()) {
                String name = item.getTag();
                // Doorbell items never become switches. updateServerNotification adds the doorbell
                // tag back from notifyData so its state still reaches the server.
                if (StringUtils.equalsIgnoreCase("doorbell", name)) {
                    TGLog.i(LOG_TAG, "[get-server-notification] item.name = " + name + ", ignore it");
                    continue;
                } else if (StringUtils.equalsIgnoreCase("sound", name) && deviceFeature != null && !deviceFeature.supportMicrophone) {
                    TGLog.i(LOG_TAG, "[get-server-notification] item.name = " + name + ", ignore it because device not support mic");
                    continue;
                } else if (StringUtils.equalsIgnoreCase("motion", name) && DeviceHelper.isSimpleFeedDevice(deviceItem)) {
                    continue; // Skip motion for Simple Feed
                }

                boolean isChecked = item.isStatus();
                TGLog.i(LOG_TAG, "[get-server-notification] item.name = " + name + ", isCheck = " + isChecked);
                // The master switch is on if any shown item is on. For example, motion on, sound
                // off and doorbell on checks the master switch because of motion; doorbell does
                // not count, since it was skipped above.
                if (isChecked) hasAnyEnabled = true;

                NotificationSetting setting = new NotificationSetting();
                setting.tag = name;
                setting.enabled = isChecked;
                setting.mainLabel = item.getTag_name();
                setting.subLabel = "";
                notificationSettings.add(setting);
            }
        }
        notificationAdapter.update(notificationSettings);
        allMessageSwitchView.setChecked(hasAnyEnabled);
        // Passes true when nothing is enabled, which hides the detail rows and sets the master
        // switch again.
        updateViewVisibility(!allMessageSwitchView.isChecked());
    }

    @Override
    public void initView() {
        openNotifyMessageView = findViewById(R.id.rel_nofification_settings);
        notifyContentLayout = findViewById(R.id.ll_nofification_settings);
        // Sets the permission-dependent visibility before any list is built. It only checks the
        // current state and does not prompt.
        checkNotifyPermission(false);

        settingListView = findViewById(R.id.setting_list);
        notificationAdapter = new NotificationSettingAdapter(this);
        // Every per-item toggle goes through handleSwitchChanged, which may revert it when
        // offline.
        notificationAdapter.setOnSwitchListener((checked, item, position, switchView) -> {
            handleSwitchChanged(checked, item, position, switchView);
        });
        settingListView.setAdapter(notificationAdapter);

        allMessageSwitchView = findViewById(R.id.rl_all_message_body);
        notificationSettingsItemView = findViewById(R.id.rl_settings_notification_settings);
        sensitivityItemView = findViewById(R.id.rl_settings_sensitivity);

        allMessageSwitchView.setSwitchOnClickListener(this::onAllSwitchClick);
        notificationSettingsItemView.setOnClickListener(this::onIntervalSettingClick);
        openNotifyMessageView.getButton().setOnClickListener(this::onOpenNotifyClick);
        setOpenHeaderText();

        sensitivityItemView.setOnClickListener(this::openTimeSettings);

        findViewById(R.id.settings_tumble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceSettingHelper.doJump(NotificationSettingsActivity.this, 317, settingsInfo, deviceItem, ResourcesUtil.getString(R.string.background_permission_setting));
            }
        });
        // deviceFeature comes from initCamera. When it does not support tumble, the row is hidden.
        findViewById(R.id.settings_tumble).setVisibility((!DeviceFeatureHelper.isSupportTumble(deviceFeature)) ? View.GONE : View.VISIBLE);

        hideLineView();

        // Draws the cached configuration right away so the screen is filled before the server
        // replies.
        if (notifyData != null) {
            refreshUndisturbedTime();
            applyNotifyData(notifyData);
        }
    }

    /**
     * 跳转到免打扰时间设置界面
     */
    private void openTimeSettings(View view) {
        // Passes the current notifyData. After returning, onResume reloads from the server, so
        // this screen shows any change made there.
        Intent intent = new Intent(this, NotifyMessageTimeSettingsActivity.class);
        intent.putExtra("notify_device_id", deviceId);
        intent.putExtra("notify_time_object", notifyData);
        startActivity(intent);
    }

    private void onIntervalSettingClick(View view) {
        showSettingWifiDialog();
    }

    private void onIntervalItemClick(BottomFullDialog bottomFullDialog, AdapterView<?> parent, View view, int position, long id) {
        // When offline, the selection goes back to the saved index and the dialog stays open.
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            showToast(R.string.txt_network_anomaly);
            selectInterval(savedIntervalIndex);
            return;
        }

        // The item-click position counts header rows, so they are subtracted to index
        // intervalValues. With one header, tapping the first option gives 1 - 1 = 0, which is 60
        // seconds.
        position -= intervalListView.getHeaderViewsCount();

        // Positions past the last value, such as footer rows, change nothing, but the dialog still
        // closes.
        if (position < intervalValues.size()) {
            selectInterval(position);
            String label = intervalLabels[position];
            // The label is shown at once. If the request fails, the saved index is selected again
            // and the cached data is reapplied.
            notificationSettingsItemView.setContent(label);
            settingAdapter.notifyDataSetChanged();
            updatePushInterval(intervalValues.get(position));
        }
        dismissDialog(bottomFullDialog);
    }

    private void onOpenNotifyClick(View view) {
        checkNotifyPermission(true);
    }

    private void onAllSwitchClick(View view) {
        toggleAllNotifications();
    }

    @Override
    public void onNotifictaionGranted(List<String> permissions, boolean all) {
        permissionDenied = false;
        openNotifyMessageView.setVisibility(View.GONE);
        notifyContentLayout.setVisibility(View.VISIBLE);
        // Lock bell devices keep the advanced section hidden even with permission granted.
        if (DeviceHelper.isLockBell(deviceItem)) {
            findViewById(R.id.settings_advanced).setVisibility(View.GONE);
        } else {
            findViewById(R.id.settings_advanced).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_all_message_body).setVisibility(View.VISIBLE);
    }

    @Override
    public void onNotifictaionDenied(List<String> permissions) {
        permissionDenied = true;
        openNotifyMessageView.setVisibility(View.VISIBLE);
        notifyContentLayout.setVisibility(View.GONE);
        findViewById(R.id.settings_advanced).setVisibility(View.GONE);
        findViewById(R.id.rl_all_message_body).setVisibility(View.GONE);
    }

    @Override
    public void receiveUpdateConnectStates(int StateCode) {
    }

    @Override
    public void onSetupFailed() {
    }

    @Override
    public void receiveIOCtrlData(int sID, byte[] data) {
        // Only responses with id 811 are parsed. Among those, only an event mask of 0x08 is
        // handled, on the main thread.
        if (sID == 811) {
            DefenceBean defenceBean = CameraHelper.getDefencResp(data);
            TGLog.i(LOG_TAG, "MotionDetectionActivity defenceBean " + JSON.toJSONString(defenceBean));
            if (defenceBean.getEventMask() == 0x08) {
                runOnUiThread(() -> handleDefence(defenceBean));
            }
        }
    }

    public static void handleDefence(DefenceBean defenceBean) {
        defenceBean.isClosed();
    }

    public final void setFlag(int position) {
        hideLoading();
        // Marks only the given position. An index of -1, or any index outside the list, leaves
        // every row unmarked. The loading indicator is hidden first.
        for (int i = 0; i < intervalSettingList.size(); i++) {
            intervalSettingList.get(i).setFlag(i == position ? 1 : 0);
        }
    }

    public void showSettingWifiDialog() {
        // A new list view is inflated on each open, and intervalListView is reassigned so
        // onIntervalItemClick reads the header count of the list on screen.
        View view = LayoutInflater.from(this).inflate(R.layout.notify_time_list, null);
        intervalListView = view.findViewById(R.id.interval_list);
        intervalListView.setAdapter(settingAdapter);
        settingAdapter.notifyDataSetChanged();

        final BottomFullDialog bottomFullDialog = new BottomFullDialog(this, view);
        bottomFullDialog.setCancelable(true);
        bottomFullDialog.setCanceledOnTouchOutside(true);
        bottomFullDialog.show();

        // The click listener is attached only when a camera was found. Without a camera the
        // options can be seen but tapping them does nothing.
        if (camera != null) {
            intervalListView.setOnItemClickListener((parent, itemView, position, id) -> onIntervalItemClick(bottomFullDialog, parent, itemView, position, id));
        }
    }

    public final void dismissDialog(BottomFullDialog dialog) {
        if (dialog != null) dialog.dismiss();
    }

    public final void loadNotifyConfig(String deviceUuid) {
        // Fetches the switch configuration from the server. deviceItem.uuid is read in the
        // callback, so callers pass this only when deviceItem is non-null.
        DeviceMessageQuery.readSwitch(deviceUuid).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RxResponse<NotifyDataBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RxResponse<NotifyDataBean> rxDeviceSetting) {
                if (rxDeviceSetting.isSuccess) {
                    NotifyDataBean allPushBean = rxDeviceSetting.content;
                    // The response body is written to the cache before the null check, so a
                    // successful empty reply is stored as well.
                    DeviceTypeStorage.saveRemotePushConfigure(NotificationSettingsActivity.this, deviceItem.uuid, allPushBean);
                    if (allPushBean != null) {
                        notifyData = allPushBean;
                        refreshUndisturbedTime();
                        applyNotifyData(allPushBean);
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

    public final void initIntervalOptions() {
        // Values in seconds: 60, 180, 300, 600 and 1800. Each must line up with the same position
        // in the notification_intervals string array.
        intervalValues = Arrays.asList(30 * 2, 60 * 3, 60 * 5, 60 * 10, 60 * 30);
        intervalLabels = getResources().getStringArray(R.array.notification_intervals);
        for (String label : intervalLabels) {
            intervalSettingList.add(new SettingData(label, 0));
        }
        settingAdapter = new SettingAdapter(intervalSettingList, this);
        // Without a camera the options are built but no server load starts here. onResume reloads
        // on later resumes when deviceItem is non-null.
        if (camera == null) return;
        if (deviceItem != null) {
            loadNotifyConfig(deviceItem.uuid);
        }
    }

    public final void updatePushInterval(int intervalSec) {
        // Without loaded data or push parameters, the chosen interval is shown but never sent.
        if (notifyData != null && notifyData.getPush_params() != null) {
            submitSettings(intervalSec);
        }
    }

    public final void selectInterval(int index) {
        // Only the pending index changes; savedIntervalIndex waits for the server's answer.
        pendingIntervalIndex = index;
        setFlag(index);
    }

    public final void updateServerNotification(List<String> settingLists, int intervalSec) {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", String.valueOf(deviceId));
        // is_push is taken before the doorbell tag is appended. A list holding only an enabled
        // doorbell therefore sends is_push "0" with push_params ["doorbell"].
        map.put("is_push", (settingLists.size() == 0) ? "0" : "1");
        // Serializing and parsing again yields a separate copy, so the in-place edits below do not
        // reach the copy used for rollback.
        final NotifyDataBean previousData = (notifyData == null) ? null : JSON.parseObject(JSON.toJSONString(notifyData), NotifyDataBean.class);
        // An interval of 0 means "keep the current one". Switch changes pass 0 and keep the stored
        // interval, for example 300.
        if (notifyData != null && intervalSec == 0) {
            intervalSec = notifyData.getInterval();
        }
        map.put("push_interval", String.valueOf(intervalSec));
        if (notifyData != null) {
            notifyData.setInterval(intervalSec);
            notifyData.getPush_params();
        }
        if (notifyData != null) {
            for (NotifyItemBean bean : notifyData.getItem()) {
                String tag = bean.getTag();
                boolean isChecked = bean.isStatus();
                if ("doorbell".equals(tag) && isChecked) {
                    settingLists.add("doorbell");
                }
            }
        }
        JSONObject object = JSON.parseObject(JSON.toJSONString(map));
        object.put("push_params", settingLists);

        if (notifyData != null && notifyData.getItem() != null) {
            TGLog.i(LOG_TAG, "[set-server-notification][update-local-bean] final settingLists = " + settingLists);
            for (NotifyItemBean bean : notifyData.getItem()) {
                TGLog.i(LOG_TAG, "[set-server-notification][update-local-bean] before update = " + bean);
            }
            TGLog.i(LOG_TAG, "[set-server-notification][update-local-bean] ---------------------------");
            // Each item's status is set from the final tag list, which includes the re-added
            // doorbell. An item whose tag is absent is turned off.
            for (NotifyItemBean bean : notifyData.getItem()) {
                if (settingLists.contains(bean.getTag())) {
                    bean.setStatus(true);
                } else {
                    bean.setStatus(false);
                }
            }
            for (NotifyItemBean bean : notifyData.getItem()) {
                TGLog.i(LOG_TAG, "[set-server-notification][update-local-bean] after update = " + bean);
            }
        }

        if (notifyData != null) {
            object.put("undisturbed", JSON.parseObject(JSON.toJSONString(notifyData.getUndisturbed())));
        }
        TGLog.i(LOG_TAG, "[set-server-notification] object = " + object);

        // The edited data is cached before the request is sent. The failure branches write the
        // earlier copy back.
        DeviceTypeStorage.saveRemotePushConfigure(NotificationSettingsActivity.this, deviceItem.uuid, notifyData);
        DeviceMessageQuery.updateSwitch(object).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RxResponse<ChangeNotifyBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(RxResponse<ChangeNotifyBean> response) {
                if (response.isSuccess) {
                    // Success makes the pending interval the confirmed one. The push parameters
                    // returned by the server replace the local ones.
                    savedIntervalIndex = pendingIntervalIndex;
                    ChangeNotifyBean updatedBean = response.content;
                    if (updatedBean != null && notifyData != null) {
                        notifyData.setPush_params(updatedBean.getPush_params());
                    }
                    DeviceTypeStorage.saveRemotePushConfigure(NotificationSettingsActivity.this, deviceItem.uuid, notifyData);
                } else {
                    // On failure the interval selection, switch states and cached items are
                    // restored to their values from before the request.
                    showToast(R.string.setting_fail);
                    // 失败时回滚到上次保存的间隔选项
                    selectInterval(savedIntervalIndex);
                    // A null copy, meaning there was no data before the request, leaves the cache
                    // and the screen unchanged.
                    restoreNotifyData(previousData);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast(R.string.setting_fail);
                selectInterval(savedIntervalIndex);
                restoreNotifyData(previousData);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void applyNotifyData(NotifyDataBean bean) {
        if (bean == null) return;
        notifyData = bean;
        // An interval not in intervalValues gives -1. No row is then marked and the label keeps
        // its earlier text.
        int settingTimeIndex = intervalValues.indexOf(bean.getInterval());
        savedIntervalIndex = settingTimeIndex;
        pendingIntervalIndex = settingTimeIndex;
        setFlag(settingTimeIndex);

        if (settingTimeIndex >= 0 && settingTimeIndex < intervalLabels.length) {
            String label = intervalLabels[settingTimeIndex];
            notificationSettingsItemView.setContent(label);
        }
        // Rebuilds the switches, the master switch and the row visibility from the new data.
        initData();
    }

    private void restoreNotifyData(NotifyDataBean previousData) {
        if (previousData == null) return;
        // Writes the earlier copy back to the cache, then redraws the screen from it.
        DeviceTypeStorage.saveRemotePushConfigure(NotificationSettingsActivity.this, deviceItem.uuid, previousData);
        applyNotifyData(previousData);
    }

    public final void setOpenHeaderText() {
        // Removes both ASCII and full-width question marks from the header before it becomes the
        // master switch label.
        String text = ResourcesUtil.getString(R.string.nofification_settings_open_header).replace("?", "").replace("？", "");
        allMessageSwitchView.setText(text);
    }

    public final void handleSwitchChanged(boolean isChecked, NotificationSetting notifyItem, int position, SettingItemSwitchView switchView) {
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            // The view has already flipped from the user's tap, so it is flipped back. The item
            // and the server stay unchanged.
            switchView.setChecked(!switchView.isChecked());
            showToast(R.string.txt_network_anomaly);
            return;
        }
        notifyItem.enabled = isChecked;
        // Passing 0 keeps the current push interval.
        submitSettings(0);
    }

    @SuppressLint("SetTextI18n")
    public final void refreshUndisturbedTime() {
        if (notifyData == null) return;
        UndisturbedBean undisturbed = notifyData.getUndisturbed();

        // The row shows the closed label when the data is missing, when on_off is "off", or when
        // either time is empty.
        if (undisturbed == null ||
                (!StringUtils.isEmpty(undisturbed.getOn_off()) && undisturbed.getOn_off().equals("off")) ||
                StringUtils.isEmpty(undisturbed.getEnd()) || StringUtils.isEmpty(undisturbed.getStart())) {
            sensitivityItemView.setContent(R.string.settings_sensitivity_close);
            return;
        }
        String startTime = undisturbed.getStart();
        String endTime = undisturbed.getEnd();

        // 若结束时间小于开始时间，代表跨天显示
        if (DateUtil.getSecondDayHHMM(startTime) > DateUtil.getSecondDayHHMM(endTime)) {
            endTime = String.format(getString(R.string.txt_next_day_time), endTime);
        }
        sensitivityItemView.setContent(startTime + "-" + endTime);
    }

    public final void toggleAllNotifications() {
        if (!NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication())) {
            // The tap has already toggled the master switch, so it is toggled back when offline.
            allMessageSwitchView.setChecked(!allMessageSwitchView.isChecked());
            showToast(R.string.txt_network_anomaly);
            return;
        }
        boolean checked = allMessageSwitchView.isChecked();
        // Every listed item takes the master switch's new state. Doorbell is not in this list, so
        // its state comes from notifyData in updateServerNotification.
        for (NotificationSetting item : notificationSettings) {
            item.enabled = checked;
        }
        submitSettings(0);
    }

    public final void submitSettings(int intervalSec) {
        List<String> tags = new ArrayList<>();
        // Collects the enabled tags. For example, motion on and sound off give ["motion"], and
        // allOff is false.
        for (NotificationSetting item : notificationSettings) {
            if (item.enabled) {
                tags.add(item.tag);
            }
        }
        boolean allOff = tags.size() == 0;
        // The screen is updated before the request. A failure redraws it through restoreNotifyData
        // and then initData.
        updateViewVisibility(allOff);
        notificationAdapter.update(notificationSettings);
        updateServerNotification(tags, intervalSec);
    }

    public final void addIfChecked(List<String> list, SettingItemSwitchView switchView, String key) {
        // A key is added only when the switch exists, is checked and is visible.
        if (switchView != null && switchView.isChecked() && switchView.getVisibility() == View.VISIBLE) {
            list.add(key);
        }
    }

    public final void updateViewVisibility(boolean allMessagesOff) {
        // With everything off, the master switch is unchecked and all detail rows are hidden,
        // whatever the permission state.
        if (allMessagesOff) {
            allMessageSwitchView.setChecked(false);
            notifyContentLayout.setVisibility(View.GONE);
            findViewById(R.id.settings_advanced).setVisibility(View.GONE);
            sensitivityItemView.setVisibility(View.GONE);
            notificationSettingsItemView.setVisibility(View.GONE);
        } else {
            allMessageSwitchView.setChecked(true);
            // The content appears only with permission. The advanced section is made visible here
            // but is never hidden in this branch.
            notifyContentLayout.setVisibility(permissionDenied ? View.GONE : View.VISIBLE);
            if (!permissionDenied)
                findViewById(R.id.settings_advanced).setVisibility(View.VISIBLE);
            // Car devices hide the do-not-disturb row. Lock bell devices, checked next, hide both
            // the time row and the interval row.
            if (settingsInfo != null && settingsInfo.isCar) {
                sensitivityItemView.setVisibility(View.GONE);
                notificationSettingsItemView.setVisibility(View.VISIBLE);
            } else {
                sensitivityItemView.setVisibility(View.VISIBLE);
                sensitivityItemView.setVisibility(View.VISIBLE);
                notificationSettingsItemView.setVisibility(View.VISIBLE);
            }
            if (deviceItem != null && DeviceTypeHelper.isLockBell(deviceItem.device_type)) {
                sensitivityItemView.setVisibility(View.GONE);
                notificationSettingsItemView.setVisibility(View.GONE);
            }
        }
    }

    public final void initCamera() {
        // Looks the camera up by the uuid extra first, then by a basic device built from
        // deviceItem.
        String camUid = getIntent().getStringExtra("camera_ext_uuid");
        camera = CameraHub.getInstance().getCamera(camUid);
        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        if (camera != null) {
            camera.registerICameraListener(this);
            // The feature record is read by camera uid. It stays null without a camera, and then
            // the microphone and tumble checks treat features as unknown.
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
        }
        if (deviceFeature != null && deviceFeature.supportCapDefence) {
            // The answer to this query comes back through receiveIOCtrlData.
            CameraHelper.getDefenceAudio(camera);
        }
    }

    public final void checkNotifyPermission(boolean request) {
        if (!request) {
            // false only reads the current permission state; true asks the user through
            // NotifyPermissionHelper, passing this activity as the listener for the grant and deny
            // callbacks.
            if (XXPermissions.isGranted(this, "android.permission.NOTIFICATION_SERVICE")) {
                onNotifictaionGranted(null, true);
            } else {
                onNotifictaionDenied(null);
            }
        } else {
            requestNotifyPermission();
        }
    }

    public final void requestNotifyPermission() {
        NotifyPermissionHelper.openNotifyPermission(this, this);
    }

    public final void hideLineView() {
        // Posted to the UI thread. After the divider of the last item is hidden, the content
        // visibility is set again from permissionDenied.
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceSettingHelper.
                        hideLineViewOfLastItem((LinearLayout) NotificationSettingsActivity.this.findViewById(R.id.ll_nofification_settings), 2);
                notifyContentLayout.setVisibility(permissionDenied ? View.GONE : View.VISIBLE);
            }
        });
    }
}
