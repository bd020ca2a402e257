/*
 * Settings screen for a camera's recording mode, its record stream (resolution) and, on battery
 * devices, its maximum awake time. onCreate reads DeviceSettingsInfo and DeviceItem from the
 * intent, gets the camera from the hub, then builds three lists through initView and initData.
 * Each user choice is marked in its list at once, the previous value is kept in a last* field, and
 * an IO control command goes out: 784 carries mode and stream together, 1066 carries awake time.
 * Replies on 785, or an error response for 1066, either commit the value into mDeviceSettingsInfo
 * and broadcast it, or restore the last values. A disconnect restores all three.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welveto.custom.base.SettingData;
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
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.media.OnICameraListener;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class VideoSettingsActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    /**
     * The lists back the three adapters, and positions carry meaning: mode entries map to record
     * types and stream positions equal stream values.
     */
    public final ArrayList<SettingData> modeList = new ArrayList<>();
    public final ArrayList<SettingData> timesList = new ArrayList<>();
    public final ArrayList<SettingData> streamList = new ArrayList<>();
    /**
     * Each setting has a pending value and a last confirmed value. Record type 2 marks the first
     * mode entry, 1 the second and 0 the close entry.
     */
    public int mSelectRecordType = 0;
    public int lastSelectRecordType = 0;
    public byte mSelectRecordStream = 0;
    public byte lastSelectRecordStream = 0;
    /**
     * Awake time 10, 20 and 60 map to times entries 0, 1 and 2.
     */
    public int mSelectWakeMaxTime = 10;
    public int lastSelectWakeMaxTime = 10;

    public SettingAdapter modeAdapter;
    public SettingAdapter timesAdapter;
    public SettingAdapter streamAdapter;
    public DeviceSettingsInfo mDeviceSettingsInfo;
    public Camera mMonitor;
    public DeviceFeature mDeviceFeature;
    public DeviceItem deviceItem;

    //实体初始化
    @Override
    public void initView() {
        backClickEvent();
        modifyToolBar(R.string.settings_video);
        findViewById(R.id.tv_video_times).setOnClickListener(this::onVideoTimesClick);

        /**
         * modeList
         */
        modeAdapter = new SettingAdapter(modeList, this);
        timesAdapter = new SettingAdapter(timesList, this);
        streamAdapter = new SettingAdapter(streamList, this);
        modeAdapter.setCustomText(true);
        modeAdapter.setItemTextSize(14.0f);
        modeAdapter.setMarkTextSize(10.0f);
        timesAdapter.setCustomText(true);
        timesAdapter.setItemTextSize(14.0f);
        timesAdapter.setMarkTextSize(10.0f);

        streamAdapter.setCustomText(true);
        streamAdapter.setItemTextSize(14.0f);
        streamAdapter.setMarkTextSize(10.0f);

        ListView settings_list_mode = findViewById(R.id.settings_list_mode);
        settings_list_mode.setAdapter(modeAdapter);
        // Car devices get no click listener, so for them the mode list only displays.
        if (hasSettingsInfo() && !mDeviceSettingsInfo.isCar) {
            settings_list_mode.setOnItemClickListener(this::onModeItemClick);
        }

        // Battery devices show the awake-time section in place of the mode section; all others
        // hide awake time.
        if (hasSettingsInfo() && DeviceTypeHelper.isBatteryDevice(mDeviceSettingsInfo.device_type)) {
            findViewById(R.id.rl_video_mode).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
        }

        ListView settings_list_times = findViewById(R.id.settings_list_times);
        settings_list_times.setAdapter(timesAdapter);
        settings_list_times.setOnItemClickListener(this::onTimesItemClick);


        /**
         * streamList
         */
        ListView settings_list_limpid = findViewById(R.id.settings_list_limpid);
        settings_list_limpid.setAdapter(streamAdapter);
        settings_list_limpid.setOnItemClickListener(this::onStreamItemClick);

        // Stream is hidden for car devices, or when the stored feature for this uid has recordConf
        // false. With no stored feature, it stays visible.
        if (hasSettingsInfo() && mDeviceSettingsInfo.isCar) {
            findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        } else {
            Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
            if (mMonitor != null) {
                DeviceFeature deviceFeature =  deviceFeatureBox.query()
                    .equal(DeviceFeature_.uuid, mMonitor.uid, QueryBuilder.StringOrder.CASE_SENSITIVE)
                    .build()
                    .findFirst();
                if (deviceFeature != null && !deviceFeature.recordConf) {
                    findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
                }
            }
        }

        // Without settings info this overrides the earlier visibility choices, leaving only the
        // no-SD-card layout.
        if (!hasSettingsInfo()) {
            findViewById(R.id.nosdcardlayout).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_video_mode).setVisibility(View.GONE);
            findViewById(R.id.rl_video_times).setVisibility(View.GONE);
            findViewById(R.id.rl_video_limpid).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_settings);
        hideActionBar();

        mDeviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        // Both stay null without settings info, which hasSettingsInfo guards against elsewhere.
        mMonitor = mDeviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(mDeviceSettingsInfo.uuid);
        mDeviceFeature = mDeviceSettingsInfo == null ? null : DeviceFeatureObjectBox.queryDeviceFeature(mDeviceSettingsInfo.uuid);
        if (mMonitor != null) {
            mMonitor.registerICameraListener(this);
            // Connects only when settings info exists. Replies then arrive through this listener.
            if (mMonitor.isNotConnected() && hasSettingsInfo()) {
                mMonitor.connect();
            }
        }

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final boolean hasSettingsInfo() {
        return mDeviceSettingsInfo != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMonitor != null) mMonitor.unregisterICameraListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMonitor != null) mMonitor.registerICameraListener(this);
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveIOCtrlData(int sessionChannel, byte[] data) {
        if (sessionChannel == 785) {
            // The set result is the byte at index 3, and 0 means success.
            int type = data[3];
            TGLog.d("TG_","type" + sessionChannel + ", result = " + type);
            completeSend();
            if (type == 0) {
                runOnUiThread(this::onRecordTypeSetSuccess);
            } else {
                TGThreadPool.executeOnUiThread(this::onRecordTypeSetFailed);
            }
        } else if (sessionChannel == Camera.IOTYPE_ERROR_RESP) {
            // Command type is a little-endian int at offset 0 and the result one at offset 4.
            int type = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            if (type == 1066) {
                TGLog.d("TG_","mDeviceSettingsInfo.deviceStatus=========result =" + result);
                if (result == 0) {
                    /** 设置成功 */
                    runOnUiThread(this::onMaxAwakeTimeSetSuccess);
                } else {
                    /** 设置失败 */
                    TGThreadPool.executeOnUiThread(this::onMaxAwakeTimeSetFailed);
                }
            }
        }
    }

    private void onMaxAwakeTimeSetFailed() {
        // Shows the failure and re-marks the last confirmed awake time.
        completeSend();
        TGToast.showToast(R.string.setting_fail);
        setMaxAwakeTimeSelection(lastSelectWakeMaxTime);
    }

    private void onMaxAwakeTimeSetSuccess() {
        completeSend();
        // Writes the confirmed value into the shared settings object and broadcasts it through the
        // base class.
        mDeviceSettingsInfo.max_awake_time = mSelectWakeMaxTime;
        lastSelectWakeMaxTime = mSelectWakeMaxTime;
        sendUpdateSettingBroadcast(mDeviceSettingsInfo);
    }

    /**
     * completeSend has already run in receiveIOCtrlData for channel 785 before this is posted.
     */
    private void onRecordTypeSetSuccess() {
        mDeviceSettingsInfo.recordType = mSelectRecordType;
        TGLog.d("VideoType", "recordType4 = " + mDeviceSettingsInfo.recordType);
        mDeviceSettingsInfo.recordStream = mSelectRecordStream;
        lastSelectRecordType = mSelectRecordType;
        lastSelectRecordStream = mSelectRecordStream;
        sendUpdateSettingBroadcast(mDeviceSettingsInfo);
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        TGLog.d("TG_","===mDeviceSettingsInfo.deviceStatus = " + connectState);
        if (connectState == Camera.CONNECTION_STATE_DISCONNECTED) {
            TGThreadPool.executeOnUiThread(this::restoreSelections);
        }
    }

    /**
     * Runs on disconnect, since no reply can confirm pending choices; lists go back to the last
     * confirmed values.
     */
    private void restoreSelections() {
        setRecordType(this.lastSelectRecordType);
        setRecordStream(lastSelectRecordStream);
        setMaxAwakeTimeSelection(lastSelectWakeMaxTime);
    }

    /**
     * Both type and stream roll back, because command 784 carries both.
     */
    private void onRecordTypeSetFailed() {
        TGToast.showToast(R.string.setting_fail);
        setRecordType(lastSelectRecordType);
        setRecordStream(lastSelectRecordStream);
    }

    /**
     * Does nothing without settings info, leaving all three lists empty.
     */
    public final void initData() {
        if (hasSettingsInfo()) {
            SettingData motionIntelligentDetect = new SettingData(getString(R.string.text_mode_1), getString(R.string.text_submode_1), 0);
            SettingData smartRecord = new SettingData(getString(R.string.text_mode_2), getString(R.string.text_submode_2), 0);
            SettingData openDoorRemind = new SettingData(getString(R.string.text_mode_close), getString(R.string.text_submode_close), 0);
            modeList.add(motionIntelligentDetect);
            // Current and last both start from the device's value.
            this.lastSelectRecordType = this.mSelectRecordType = mDeviceSettingsInfo.recordType;
            // Car devices list only the first entry, marked whatever recordType is.
            if (mDeviceSettingsInfo.isCar) {
                motionIntelligentDetect.setFlag(1);
            } else {
                // isVoiceMan devices drop the second entry, so the list is [first, close] and the
                // close entry sits at position 1. setRecordType and onModeItemClick follow this
                // layout.
                if (!DeviceHelper.isVoiceMan(deviceItem, mDeviceSettingsInfo)) {
                    modeList.add(smartRecord);
                }
                modeList.add(openDoorRemind);
                if (mDeviceSettingsInfo.recordType == 0) {
                    openDoorRemind.setFlag(1);
                } else if (mDeviceSettingsInfo.recordType == 1) {
                    smartRecord.setFlag(1);
                } else if (mDeviceSettingsInfo.recordType == 2) {
                    motionIntelligentDetect.setFlag(1);
                }
            }

            modeAdapter.notifyDataSetChanged();

            SettingData timeout_30 = new SettingData(getString(R.string.text_times_1), String.format(getString(R.string.settings_times_awake), getString(R.string.text_times_1)), 0);
            SettingData timeout_180 = new SettingData(getString(R.string.text_times_2), String.format(getString(R.string.settings_times_awake), getString(R.string.text_times_2)), 0);
            SettingData timeout_5min = new SettingData(getString(R.string.text_times_3), String.format(getString(R.string.settings_times_awake), getString(R.string.text_times_3)), 0);
            timesList.add(timeout_30);
            timesList.add(timeout_180);
            timesList.add(timeout_5min);

            this.lastSelectWakeMaxTime = this.mSelectWakeMaxTime = mDeviceSettingsInfo.max_awake_time;
            // An unknown value, for example 0, marks nothing and sends 20 through setMaxAwakeTime,
            // which sends only with network on a battery device.
            if (this.mSelectWakeMaxTime == 10) {
                timeout_30.setFlag(1);
            } else if (this.mSelectWakeMaxTime == 20) {
                timeout_180.setFlag(1);
            } else if (this.mSelectWakeMaxTime == 60) {
                timeout_5min.setFlag(1);
            } else {
                setMaxAwakeTime(20);
            }
            timesAdapter.notifyDataSetChanged();

            // There is one entry per resolution, and the entry whose index equals recordStream is
            // marked.
            List<String> resolutions = DeviceFeatureHelper.getResolution(mDeviceFeature);
            this.lastSelectRecordStream = this.mSelectRecordStream = mDeviceSettingsInfo.recordStream;
            for (int i = 0; i < resolutions.size(); i++) {
                String resolution = resolutions.get(i);
                final SettingData stableValue = new SettingData(resolution, i == mDeviceSettingsInfo.recordStream ? 1 : 0);
                streamList.add(stableValue);
            }

            streamAdapter.notifyDataSetChanged();
        }
    }

    private void onModeItemClick(AdapterView parent, View view, int postion, long id) {
        // Position 0 is type 2. Position 1 is type 1, or 0 on isVoiceMan devices where that slot
        // is the close entry. Position 2 is type 0.
        switch (postion) {
            case 0:
                setVideoMode(2);
                break;
            case 1:
                setVideoMode(DeviceHelper.isVoiceMan(deviceItem, mDeviceSettingsInfo) ? 0 : 1);
                break;
            case 2:
                setVideoMode(0);
                break;
        }
    }

    private void onTimesItemClick(AdapterView parent, View view, int postion, long id) {
        // Starts the sending state. It ends through completeSend in the reply handling or in the
        // offline branch.
        startSendui();
        switch (postion) {
            case 0:
                setMaxAwakeTime(10);
                break;
            case 1:
                setMaxAwakeTime(20);
                break;
            case 2:
                setMaxAwakeTime(60);
                break;
        }
    }

    private void onStreamItemClick(AdapterView parent, View view, int postion, long id) {
        startSendui();
        // The position is the stream value, for example the second resolution sends stream 1.
        setVideoStream((byte) postion);
    }

    private void onVideoTimesClick(View view) {
        showAlertDialog(getString(R.string.text_sdcard_video_times), getString(R.string.text_dlaglog_content2));
    }

    /**
     * Acts only for battery devices. It marks the new time, then sends mSelectWakeMaxTime, which
     * setMaxAwakeTimeSelection has just set to time.
     */
    public void setMaxAwakeTime(int time) {
        if (TGDevice.getInstance().isNetwork(mMonitor)) {
            if (DeviceTypeHelper.isBatteryDevice(mDeviceSettingsInfo.device_type)) {
                this.lastSelectWakeMaxTime = this.mSelectWakeMaxTime;
                setMaxAwakeTimeSelection(time);
                mMonitor.sendIOCtrl(1066, AVIOCTRLDEFs.SMsgAVIoctrlGetMaxAwakeTimeReq.parseContent(mSelectWakeMaxTime));
            }
        } else {
            completeSend();
            TGToast.showToast(R.string.setting_fail);
        }
    }

    /**
     * The old type is saved, then the new type is sent with the current stream in one 784 request.
     */
    public void setVideoMode(final int type) {
        if (TGDevice.getInstance().isNetwork(mMonitor)) {
            this.lastSelectRecordType = this.mSelectRecordType;
            setRecordType(type);
            mMonitor.sendIOCtrl(784, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, mSelectRecordType, mSelectRecordStream));
        } else {
            TGToast.showToast(R.string.setting_fail);
        }
    }

    /**
     * The old stream is saved, then the new stream is sent with the current type in the same 784
     * request as setVideoMode.
     */
    public void setVideoStream(final byte type) {
        if (TGDevice.getInstance().isNetwork(mMonitor)) {
            lastSelectRecordStream = mSelectRecordStream;
            setRecordStream(type);
            mMonitor.sendIOCtrl(784, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, mSelectRecordType, mSelectRecordStream));
        } else {
            completeSend();
            TGToast.showToast(R.string.setting_fail);
        }
    }

    /**
     * Marks the stream entry at the index equal to the value.
     */
    public final void setRecordStream(byte type) {
        this.mSelectRecordStream = type;
        TGLog.d("TG_", "lastSelectRecordStream" + type + ", mSelectRecordStream = " + mSelectRecordStream);
        markSelected(streamList, mSelectRecordStream);
        streamAdapter.notifyDataSetChanged();
    }

    public final void setRecordType(int type) {
        this.mSelectRecordType = type;
        TGLog.d("TG_", "lastSelectRecordType" + type + ", mSelectRecordType = " + mSelectRecordType);
        // On isVoiceMan devices, type 2 marks position 0 and type 0 marks position 1; type 1
        // leaves the marks unchanged.
        if (DeviceHelper.isVoiceMan(deviceItem, mDeviceSettingsInfo)) {
            if (mSelectRecordType == 2) {
                markSelected(modeList, 0);
            } else if (mSelectRecordType == 0) {
                markSelected(modeList, 1);
            }
        } else {
            // Reverses the list order: type 2 gives position 0, 1 gives 1, and 0 gives 2.
            int pos = 2 - mSelectRecordType;
            markSelected(modeList, pos);
        }
        modeAdapter.notifyDataSetChanged();
    }

    /**
     * Sets flag 1 on exactly the given position and 0 on the rest; a position outside the list
     * clears every flag.
     */
    public final void markSelected(ArrayList<SettingData> data, int position) {
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(i).setFlag(1);
            } else {
                data.get(i).setFlag(0);
            }
        }
    }

    public final void showAlertDialog(String title, String content) {
        new TGAlertDialog(this).builder().setTitle(title)
            .setMessage(content)
            .setPositiveButton(R.string.sure, null)
            .show();
    }

    public final void setMaxAwakeTimeSelection(int time) {
        this.mSelectWakeMaxTime = time;
        TGLog.d("TG_", "lastSelectWakeMaxTime" + time + ", mSelectWakeMaxTime = " + mSelectWakeMaxTime);
        if (mSelectWakeMaxTime == 10) {
            markSelected(timesList, 0);
        } else if (mSelectWakeMaxTime == 20) {
            markSelected(timesList, 1);
        } else if (mSelectWakeMaxTime == 60) {
            markSelected(timesList, 2);
        } else if (mSelectWakeMaxTime == 0) {
            markSelected(timesList, 3);
        }
        timesAdapter.notifyDataSetChanged();
    }
}
