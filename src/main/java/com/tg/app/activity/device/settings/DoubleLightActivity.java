/*
 * Lets the user choose the camera's double-light mode, set the light's intensity and see how many
 * scheduled light tasks are enabled. onCreate reads the settings and device info from the Intent,
 * finds the Camera and the stored DeviceFeature by uuid, builds the views and fills the mode list.
 * Tapping a row sends the mode with command 32788, and a reply of type 32789 broadcasts the new
 * settings. Releasing the seek bar sends the light state. Device replies arrive through
 * receiveIOCtrlData, which refreshes the intensity and the task count and saves the feature
 * record.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.zaldefen.view.SettingItemTextViewEx;
import com.ixdevex.icam.core.common.serialization.SerializationFactoryKt;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceAbilities;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements OnICameraListener so that device replies and connection changes reach
 * receiveIOCtrlData and receiveUpdateConnectStates while the activity is registered.
 */
public class DoubleLightActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    // item 数据集
    public final ArrayList<SettingData> settingDataList = new ArrayList<>();

    public SettingAdapter adapter;
    public SettingItemTextViewEx timesItem;
    /**
     * Holds the protocol value (0 off, 1 always on, 2 auto, 3 scheduled), not the list row, and is
     * set both on load and on each send.
     */
    public int doubleLight;
    /**
     * Holds the value from before the last send, so that onSetupFailed can put the old mode back.
     */
    public int previousDoubleLight;
    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;
    public Camera camera;

    public RangeSeekBar seekBar;
    public TextView progressText;
    /**
     * Holds the list row index, which differs from the protocol value: row 0 is auto (2), row 1 is
     * always on (1), row 2 is off (0) and row 3 is scheduled (3).
     */
    public int selectedMode;
    public LinearLayout dimLayout;
    /**
     * Holds the ObjectBox record found by uuid, or null; the intensity UI and the light commands
     * are skipped when it is null.
     */
    public DeviceFeature deviceFeature;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    /**
     * Runs on the UI thread after the device reply; it creates settingsInfo if it is missing, so
     * the broadcast always carries the mode that was sent.
     */
    private void saveSettings() {
        completeSend();
        if (settingsInfo == null) {
            settingsInfo = new DeviceSettingsInfo();
        }
        settingsInfo.doubleLight = doubleLight;
        sendUpdateSettingBroadcast(settingsInfo);
    }

    @Override
    public void onSetupFailed() {
        // Restores both the stored value and the highlighted row, because onModeItemClick
        // highlights the row before the device answers.
        doubleLight = previousDoubleLight;
        applyDoubleLightMode(previousDoubleLight);
    }

    @Override
    public boolean onBackClick() {
        Intent intent = new Intent();
        // Returns the possibly updated settingsInfo under the same key that onCreate reads.
        intent.putExtra("settings_ext_device_info", settingsInfo);
        setResult(Activity.RESULT_OK, intent);
        return super.onBackClick();
    }

    @Override
    public void initView() {
        // Must run before initData, which fills settingDataList and changes timesItem and
        // dimLayout.
        adapter = new SettingAdapter(settingDataList, this);
        adapter.setCustomText(true);
        adapter.setItemTextSize(14);
        adapter.setMarkTextSize(10);
        timesItem = findViewById(R.id.rl_settings_times);
        dimLayout = findViewById(R.id.ll_1);
        seekBar = findViewById(R.id.sb_single);
        seekBar.setOnRangeChangedListener(rangeListener);
        progressText = findViewById(R.id.txt_progress);
        final ListView listView = findViewById(R.id.double_light_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onModeItemClick(parent, view, position, id));
        timesItem.setOnClickListener(this::onTimesClick);
        // deviceFeature is already loaded in onCreate, so the stored intensity shows before any
        // reply arrives.
        if (null != deviceFeature) {
            postIntensityUpdate();
        }
    }

    private void onModeItemClick(AdapterView parent, View view, int position, long id) {
        // Without a network the row is neither sent nor selected, so the list stays unchanged.
        if (!TGDevice.getInstance().isNetwork(camera)) {
            TGToast.showToast(R.string.txt_network_anomaly);
            return;
        }
        this.selectedMode = position;
        // Maps the row to the protocol value; for example, tapping row 0 ("auto") sends 2.
        switch (position) {
            case 0:
                sendDoubleLightMode(2);
                break;
            case 1:
                sendDoubleLightMode(1);
                break;
            case 2:
                sendDoubleLightMode(0);
                break;
            case 3:
                sendDoubleLightMode(3);
                break;
        }
        // Highlights the row at once, without waiting for the device; onSetupFailed undoes this if
        // the send fails.
        setFlag(selectedMode);
    }

    private void onTimesClick(View view) {
        // Passes the current settings and device to the helper with the schedule title; the code
        // 316 picks the target screen inside the helper.
        DeviceSettingHelper.doJump(this, 316,
                settingsInfo, deviceItem, ResourcesUtil.getString(R.string.settings_times));
    }

    private void updateIntensityViews() {
        // Intensity is kept at 1 or more: a stored 0 is written back as 1 and shown as "1%".
        int progress = deviceFeature.lightIntensity;
        if (progress < 1) {
            progress = 1;
            deviceFeature.lightIntensity = 1;
        }
        String progressString = String.valueOf(progress);
        seekBar.setProgress(deviceFeature.lightIntensity);
        progressText.setText(progressString + "%");
    }

    /**
     * While the user drags, only the label changes; the command goes out in onStopTrackingTouch,
     * so one drag sends one command.
     */
    public final OnRangeChangedListener rangeListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            TGLog.d("isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + view.getLeftSeekBar().getProgress());
            if (isFromUser) {
                // Same floor of 1 as updateIntensityViews; leftValue 0.4 shows "1%", and 57.8
                // shows "57%" because of the int cast.
                float progress = leftValue < 1 ? 1 : leftValue;
                String progressString = (int) progress + "%";
                progressText.setText(progressString);
            }
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            TGLog.d("isLeft = " + isLeft);
            // Only the left thumb carries the intensity value.
            if (isLeft) {
                int val = (int) view.getLeftSeekBar().getProgress();
                TGLog.d("val = " + view.getLeftSeekBar().getProgress());
                // Nothing is sent unless the device is connected; the label then shows a value
                // that was never sent.
                if (deviceFeature != null && camera != null && camera.isConnected()) {
                    // The new mask and intensity go into deviceFeature before sending, so that an
                    // error reply for request 850 with code 0 stores these values in ObjectBox.
                    deviceFeature.lightFMask = 5;
                    deviceFeature.lightIntensity = (byte) val;
                    CameraHelper.setLightState(camera,
                            (short) deviceFeature.lightId,
                            (short) deviceFeature.lightFMask,
                            (byte) (deviceFeature.lightOn ? 1 : 0),
                            (byte) (deviceFeature.lightMode ? 1 : 0),
                            (byte) (deviceFeature.lightDelayShutdown ? 1 : 0),
                            (byte) val
                    );
                }
            }
        }

        @Override
        public float onModifyProgress(float newProgress) {
            // Returns the progress unchanged, so the bar reports the raw value.
            return newProgress;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_light);

        Intent intent = getIntent();
        settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        deviceItem = intent.getParcelableExtra("ext_device_info");
        // Both lookups use settingsInfo.uuid and give null when no settings came with the Intent;
        // later code checks for null.
        camera = settingsInfo == null ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);
        deviceFeature = settingsInfo == null ? null : DeviceFeatureObjectBox.getDeviceFeature().query().equal(DeviceFeature_.uuid, settingsInfo.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        // The order matters: the views must exist before the listener is registered and before
        // initData fills the list.
        this.initView();
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
        this.initData();
        backClickEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that later replies do not reach a destroyed activity.
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            // Registers again after onPause; if the device is already connected, it asks for the
            // light state and the timer tasks now, and otherwise receiveUpdateConnectStates asks
            // once the connection is made.
            camera.registerICameraListenerAndConnect(this);
            if (camera.isConnected()) {
                CameraHelper.getLightState(camera);
                CameraHelper.getCMDTimerTask(camera);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, device replies do not reach this activity; onResume asks for fresh state.
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    public final void initData() {

        modifyToolBar(R.string.settings_light_mode);

        // 0--全天关闭，1--常亮, 2--自动切换, 3--定时开启
        int doubleLightMode = settingsInfo != null ? settingsInfo.doubleLight : 0;


        SettingData openDL = new SettingData(getString(R.string.open_alltime), 0);

        SettingData closeDL = new SettingData(getString(R.string.always_off), 0);

        SettingData autoSwitch = new SettingData(getString(R.string.auto), 0);
        autoSwitch.setMark(getString(R.string.settings_double_light_auto_mark));

        // Black-light devices get different row marks; this depends on parsing
        // deviceItem.abilities.
        if (isBlackLightDevice()) {
            openDL.setMark(getString(R.string.black_light_full_on));
            closeDL.setMark(getString(R.string.black_light_full_off));
            autoSwitch.setMark(getString(R.string.black_light_auto));
        }

        // The order of these adds sets the row positions that onModeItemClick and
        // applyDoubleLightMode rely on.
        settingDataList.add(autoSwitch);
        settingDataList.add(openDL);
        settingDataList.add(closeDL);

        // The scheduled row (position 3) exists only when time actions are supported; otherwise
        // the schedule item is hidden.
        if (DeviceFeatureHelper.supportTimeAction(deviceFeature)) {
            SettingData openBySchedule = new SettingData(getString(R.string.settings_open_regularly), 0);
            settingDataList.add(openBySchedule);
        } else {
            timesItem.setVisibility(View.GONE);
        }

        dimLayout.setVisibility(DeviceFeatureHelper.supportLightDim(deviceFeature) ? View.VISIBLE : View.GONE);

        // Both start equal, so a failure before any send restores the loaded mode.
        previousDoubleLight = doubleLightMode;
        doubleLight = doubleLightMode;
        this.applyDoubleLightMode(doubleLightMode);
    }

    /**
     * Marks only the given row; for example, position 3 also shows the schedule item, and any
     * other position hides it.
     */
    public final void setFlag(int position) {
        for (int i = 0; i < settingDataList.size(); i++) {
            if (i == position) {
                settingDataList.get(i).setFlag(1);
            } else {
                settingDataList.get(i).setFlag(0);
            }
        }
        timesItem.setVisibility(3 == position ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    public final boolean isBlackLightDevice() {
        boolean result = false;
        try {
            // Any failure, such as a null deviceItem, bad JSON or a missing profile, is caught and
            // gives false.
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(this.deviceItem.abilities, DeviceAbilities.class);
            String lightSens = deviceAbilities.getProfile().getLightSens();
            result = Objects.equals(lightSens, "Black");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, final byte[] data) {
        TGLog.d("LightTimesActivity", "DoubleLightActivity.receiveIOCtrlData....");
        if (avIOCtrlMsgType == CameraHelper.TCI_CMD_GET_TIMER_TASK_RESP) {
            // Reply layout: the entry count is a little-endian int at offset 4, and entries start
            // at offset 8. Each entry begins with its byte length, and a short at entry offset 12
            // marks whether it is enabled (1).
            if (data == null || data.length < 8) {
                return;
            }
            int size = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("LightTimesActivity", "DoubleLightActivity.receiveIOCtrlData.size = " + size);
            int index = 8;
            int selectedSize = 0;
            // Needs 14 bytes left to read the length and the state. For example, 40 bytes with 2
            // entries of 16 read states at 20 and 36, then stop at index 40. A non-positive length
            // or one larger than the bytes left ends the loop.
            for (int i = 0; i < size && index <= data.length - 14; i++) {
                int count = Packet.byteArrayToInt_Little(data, index);
                if (count <= 0) {
                    break;
                }
                short state = Packet.byteArrayToShort_Little(data, index + 12);
                if (state == 1) {
                    selectedSize++;
                }
                if (count > data.length - index) {
                    break;
                }
                index += count;
            }

            final int selectedCount = selectedSize;
            // The reply may come off the UI thread, so the mark is set through the UI executor.
            TGThreadPool.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedCount > 0) {
                        String result = ResourcesUtil.getString(R.string.time_action_selected_count, selectedCount);
                        timesItem.setMark(result);
                        timesItem.setMarkColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
                    } else {
                        timesItem.setMark(R.string.not_select_times);
                        timesItem.setMarkColor(ResourcesUtil.getResources().getColor(R.color.about_version_news_tips_bg));
                    }
                }
            });

        } else if (avIOCtrlMsgType == 32789) {
            // Type 32789 follows the 32788 request from sendDoubleLightMode and saves the settings
            // on the UI thread.
            runOnUiThread(this::saveSettings);
        } else if (avIOCtrlMsgType == 853) {
            if (deviceFeature != null) {
                // Copies the reply into deviceFeature, then redraws the intensity on the UI
                // thread.
                CameraHelper.getLightData(data, deviceFeature);
                this.postIntensityUpdate();
            }
        } else if (avIOCtrlMsgType == Camera.IOTYPE_ERROR_RESP) {
            if (data == null || data.length < 8) {
                return;
            }
            int requestType = Packet.byteArrayToInt_Little(data, 0);
            int errorType = Packet.byteArrayToInt_Little(data, 4);
            // Only request 850 with error code 0 saves the feature, which keeps the intensity that
            // onStopTrackingTouch set.
            if (requestType == 850 && errorType == 0) {
                if (deviceFeature != null) {
                    Box<DeviceFeature> box = DeviceFeatureObjectBox.getDeviceFeature();
                    if (box != null) {
                        box.put(deviceFeature);
                    }
                }
            }
        }
    }

    @Override
    public void receiveUpdateConnectStates(int sessionChannel) {
        if (sessionChannel == Camera.CONNECTION_STATE_CONNECTED) {
            // Connecting fills the screen: it asks for the light state (reply 853) and the timer
            // tasks.
            CameraHelper.getLightState(camera);
            CameraHelper.getCMDTimerTask(camera);
        }
    }

    public final void applyDoubleLightMode(int doubleLightMode) {
        // The reverse of onModeItemClick's mapping; any other value keeps the current
        // selectedMode.
        if (doubleLightMode == 1) {
            this.selectedMode = 1;
        } else if (doubleLightMode == 2) {
            this.selectedMode = 0;
        } else if (doubleLightMode == 0) {
            this.selectedMode = 2;
        } else if (doubleLightMode == 3) {
            this.selectedMode = 3;
        }
        this.setFlag(this.selectedMode);
    }

    /**
     * @param doubleLight 0--全天关闭，1--常亮, 2--自动切换, 3--定时开启
     */
    public final void sendDoubleLightMode(int doubleLight) {
        // Nothing is sent and nothing is recorded without a camera. Otherwise the old value is
        // saved first so that a failure can restore it.
        if (camera != null) {
            previousDoubleLight = this.doubleLight;
            this.doubleLight = doubleLight;
            byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(doubleLight);
            camera.sendIOCtrl(32788, data);
        }
    }

    public final void postIntensityUpdate() {
        // Called from the device reply path, so the view update is moved to the UI thread.
        TGThreadPool.executeOnUiThread(this::updateIntensityViews);
    }
}
