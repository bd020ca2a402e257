/*
 * Shows and changes a camera's alert-sound (buzzer) mode over the camera's IO-control channel, and
 * lets the user pick the alarm tone. onCreate reads the intent, binds the views, and asks the
 * device for its buzzer state and, when the feature allows it, for its alarm-tone capabilities.
 * Replies come in through receiveIOCtrlData, are moved to the UI thread and are decoded in
 * handleIOCtrlData, which updates the switches, the timer-count mark or the tone list. The three
 * switches act as one radio group over settingsInfo.buzzerOn, and tapping one sends the new state
 * to the device.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.StringUtils;
import com.zaldefen.view.SettingItemSwitchViewEx;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.ixdevex.icam.core.widget.dialog.BottomAlertDialog;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.AlertSoundHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.util.LogUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the camera listener in getIntentData and again in onResume, and drops that
 * registration in onPause, so device replies are only handled while the screen is in the
 * foreground.
 */
public class AlertSoundActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "AlertSoundActivity";

    public static final String EXT_CUSTOM_SET = "ext_custom_set";

    /**
     * Null when the intent has no settings info or CameraHub has no camera for its uuid; each
     * device call checks for that first.
     */
    public Camera      camera;
    public DeviceItem  deviceItem;

    /**
     * Holds buzzerOn, the current mode; the local send and the device reply both write it, and it
     * goes out in the setting-update broadcast.
     */
    public DeviceSettingsInfo settingsInfo;

    public SettingItemSwitchViewEx swCloseAlert;  //关闭警报
    public SettingItemSwitchViewEx swBuzzer;    //警报开
    public SettingItemSwitchViewEx swTimingAlert;      //支持定时设置
    public SettingItemTextViewEx timesSettingView; //详细时间设置
    public SettingItemTextView    changeSoundView; //音乐选择
    public DeviceFeature  deviceFeature;

    /**
     * Read only once, in initView, to show or hide the timing switch, so it must be set by
     * getIntentData before initView runs.
     */
    public boolean supportBuzzerTimer = false;
    /**
     * Mode values for buzzerOn, both sent to and read from the device; only these three map onto a
     * switch, and any other value leaves all three switches unchecked.
     */
    public static final int BUZZER_CLOSE = 0;
    public static final int BUZZER_ON    = 1;
    public static final int BUZZER_TIMING= 2;
    /**
     * Holds the "don't ask again" checkbox of openDialog; it is read only when the user confirms
     * the dialog.
     */
    public boolean notPromptChecked =false;

    /**
     * Its getAlertSoundOpenNeedDialog flag decides whether turning the buzzer on must first be
     * confirmed in openDialog.
     */
    public final AlertSoundConfig config = new AlertSoundConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_alert_sound);
        // getIntentData must come before initView, because bindSwitchStates and the visibility
        // checks read settingsInfo and deviceFeature.
        getIntentData();
        initView();
        // The capability reply (1053) sets alarmToneCap and alarmToneId, which the tone list needs
        // later on.
        if (deviceFeature != null && deviceFeature.supportAlarmTone) {
            CameraHelper.getAlarmToneCap(camera);
        }
        // Shows the cached settingsInfo state at first; the device's answer then replaces it in
        // handleIOCtrlData.
        requestBuzzerState();
        AlertSoundHelper.getInstance().findVoiceFile(this, settingsInfo.uuid);
        LogUtils.matTrackCustomKVEvent(getBaseContext(), "event_click", "BELL");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
            // On a live link the timer tasks are asked for now; otherwise
            // receiveUpdateConnectStates asks for them once the link reports connected.
            if (camera.isConnected()) {
                CameraHelper.getCMDTimerTask(camera);
            } else {
                camera.connect();
            }
        }
    }
    
    @Override
    public void onPause () {
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        TGLog.d("receiveUpdateConnectStates ====state ： " + connectState);
        // 2: connected
        if(connectState == Camera.CONNECTION_STATE_CONNECTED) {
            CameraHelper.getCMDTimerTask(camera);
        }
    }
    
    @Override
    public void onSetupFailed() {
        TGLog.trace();
        swBuzzer.setImageCheckState(!swBuzzer.getCheckImageState());
    }

    @Override
    public void receiveIOCtrlData(final int type, final byte[] b) {
        // Device callbacks may come off the main thread, so the decoding and all view updates are
        // posted to the UI thread.
        runOnUiThread(() -> handleIOCtrlData(type,b));
    }

    @Override
    public void initView() {
        swCloseAlert = findViewById(R.id.rl_alert_sound_close);
        swBuzzer = findViewById(R.id.rl_alert_sound);
        swTimingAlert = findViewById(R.id.rl_open_times);
        timesSettingView = findViewById(R.id.rl_settings_times);
        
        backClickEvent();
        changeSoundView = findViewById(R.id.rl_settings_change_alert_sound);
        bindSwitchStates();
        changeSoundView.setOnClickListener(this::onChangeSoundClick);
        com.brirolin.base.toolkit.StringUtils.isEmpty(mTitle);
        // The timing switch only shows when the feature record allows buzzer timers.
        swTimingAlert.setVisibility(supportBuzzerTimer ? View.VISIBLE : View.GONE);
        timesSettingView.setOnClickListener(this::onTimesClicked);
    }

    /**
     * checkDeviceAccess returns true when access is blocked, and it has already shown a toast in
     * that case.
     */
    private void onTimesClicked(View view) {
        if (checkDeviceAccess()) {
            return;
        }
        DeviceSettingHelper.doJump(this, 316, settingsInfo, deviceItem, ResourcesUtil.getString(R.string.settings_times));
    }

    /**
     * Clears the text beside the change-sound entry after a tone pick or a fresh tone list.
     */
    public final void resetChangeSoundContent() {
        changeSoundView.setContent("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data clears the text; a cancelled pick leaves it
        // as it was.
        if (resultCode == RESULT_OK && data != null) {
            resetChangeSoundContent();
        }
    }

    private void onChangeSoundClick(View view) {
        openAlertSoundList();
    }

    public final void requestBuzzerState() {
        if(camera == null) {
            return;
        }
        // The query carries no fields, just an 8-byte zeroed buffer.
        byte[] data = new byte[8];
        camera.sendIOCtrl(32822, data);
    }

    private void handleIOCtrlData(int type, byte[] b) {
        switch (type) {
            // Buzzer-state reply: the mode is the little-endian byte at offset 4; it is stored,
            // shown, ends the pending send and is broadcast.
            case 32823 -> {
                byte state = Packet.byteArrayToByte_Little(b, 4);
                settingsInfo.buzzerOn = state;
                TGLog.d(TAG, "TCI_CMD_GET_BUZZER_RESP state = " + state);
                updateBuzzerSwitches(state);
                completeSend();
                sendUpdateSettingBroadcast(settingsInfo);
            }
            // Set-buzzer reply: byte 0 is the result, where 0 means success and any other value
            // shows the failure toast.
            case 32825 -> {
                byte result = Packet.byteArrayToByte_Little(b, 0);
                TGLog.d(TAG, "TCI_CMD_SET_BUZZER_RESP result = " + result);
                showToast(result == 0 ? R.string.setting_success : R.string.setting_fail);
                completeSend();
                sendUpdateSettingBroadcast(settingsInfo);
            }
            // Alarm-tone capability reply: alarmToneCap parses the whole buffer, and the current
            // tone id is the little-endian int at offset 28.
            case 1053 -> {
                TGLog.d("TCI_CMD_GET_ALARMTONE_CAP_RESP");
                alarmToneCap.receiveIOCtrlData(b);
                alarmToneId = String.valueOf(Packet.byteArrayToInt_Little(b, 28));
                // With no supported audio codecs the tone picker is hidden, and no tone list is
                // asked for from the server.
                if (alarmToneCap.nSupportedAudioCodecs > 0) {
                    //获取上传歌曲的列表
                    queryBellAudioList(alarmToneCap.strFormats.toString(), alarmToneCap.strCodecs.toString());
                } else {
                    //隐藏
                    TGThreadPool.executeOnUiThread(this::hideAlertSoundSettings);
                }
            }
            case CameraHelper.TCI_CMD_GET_TIMER_TASK_RESP -> {
                // The reply needs at least a status word and the entry count, so shorter buffers
                // are ignored and the mark is left unchanged.
                if (b == null || b.length < 8) {
                    break;
                }
                byte[] nheadSize;
                nheadSize = new byte[4];
                // Reads the entry count, a little-endian int at offset 4; the entries start at
                // offset 8.
                System.arraycopy(b, 4, nheadSize, 0, Packet.intToByteArray_Little(1).length);
                int size = Packet.byteArrayToInt_Little(nheadSize, 0);
                TGLog.d("AlertSoundActivity", "DoubleLightActivity.receiveIOCtrlData.size = " + size);

                byte[] headSize = new byte[4];
                int head = 8;
                int cout = 0;

                // each entry starts with its own length; the type sits 12 bytes in
                for(int i = 0; i < size; i ++) {
                    // Walks the entries by their own lengths and counts those whose type is 1. For
                    // example, with a count of 2 and two 20-byte entries (48 bytes in all), head
                    // goes 8, then 28, then 48, and each step first checks that at least 14 bytes
                    // are left. The walk stops early on a short tail or on a length that is zero,
                    // negative or past the buffer end.
                    if (b.length - head < 14) {
                        break;
                    }
                    System.arraycopy(b, head, headSize, 0, Packet.intToByteArray_Little(1).length);
                    int allHeadSize = Packet.byteArrayToInt_Little(headSize, 0);
                    // The type is read and counted before the entry's length is checked, so the
                    // last entry read is counted even when its length then ends the walk.
                    short entryType = Packet.byteArrayToShort_Little(b, 12 + head);
                    if(entryType == 1){
                       cout += 1;
                    }
                    if (allHeadSize <= 0 || allHeadSize > b.length - head) {
                        break;
                    }
                    head += allHeadSize;

                }

                // The lambda needs an effectively final copy of the count.
                int finalCout = cout;

                TGThreadPool.executeOnUiThread(()-> {
                    updateTimesMark(finalCout);
                });
            }
        }

    }

    /**
     * A positive count shows "N selected" in dark gray; zero shows the not-selected text in the
     * highlight color.
     */
    private void updateTimesMark(int size) {
        if (size > 0) {
            String mark = ResourcesUtil.getString(R.string.time_action_selected_count, size);
            timesSettingView.setMark(mark);
            timesSettingView.setMarkColor(ResourcesUtil.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
        } else {
            timesSettingView.setMark(R.string.not_select_times);
            timesSettingView.setMarkColor(ResourcesUtil.getResources().getColor(R.color.about_version_news_tips_bg));
        }
    }

    /**
     * Checks exactly one switch for states 0 to 2. The times row only shows in timing mode, and
     * the tone entry is then re-evaluated from the new switch states.
     */
    public final void updateBuzzerSwitches(int state) {
        boolean isClose = state == BUZZER_CLOSE;
        boolean isOpen = state == BUZZER_ON;
        boolean isTimer = state == BUZZER_TIMING;
        swBuzzer.setImageCheckState(isOpen);
        swCloseAlert.setImageCheckState(isClose);
        swTimingAlert.setImageCheckState(isTimer);
        timesSettingView.setVisibility(isTimer ? View.VISIBLE : View.GONE);
        updateChangeSoundVisibility();
    }

    /**
     * Blocks 4G bird feeders whose SIM service has expired, and other bird feeders that have no
     * server service; each blocked case shows its own toast before returning true.
     */
    public final boolean checkDeviceAccess() {
        if (DeviceHelper.is4GBirdFeederDevice(deviceItem) || (DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
            if (DeviceHelper.is4GBirdFeederExpired(deviceItem, true)) {
                TGToast.showToast(R.string.open_sim_service);
                return true;
            }
        } else if (DeviceHelper.isBirdFeeder(deviceItem) && !DeviceHelper.hasBirdFeederServer(deviceItem)){
            TGToast.showToast(R.string.open_birdfeeder_vip);
            return true;
        }
        return false;
    }

    public final void getIntentData() {
        Intent intent = getIntent();
        settingsInfo	= intent.getParcelableExtra("settings_ext_device_info");
        deviceItem	= intent.getParcelableExtra("ext_device_info");
        // The camera is looked up by the uuid from the settings info, so without that info the
        // screen runs with no camera.
        camera = (settingsInfo == null) ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);
        alarmToneCap = new AlarmToneCapBean(settingsInfo.uuid, false);
        if (camera != null) {
            // Registers this listener and starts connecting at once, so replies can arrive before
            // onResume.
            camera.registerICameraListenerAndConnect(this);
            TGLog.d("p2p state = " + camera.isConnected());
        }

        if (camera != null) {
            deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
        }
        // deviceFeature stays null when there is no camera; DeviceFeatureHelper gets whatever
        // value it holds.
        supportBuzzerTimer = DeviceFeatureHelper.parseSupportBuzzerTimer(deviceFeature);
    }

    /**
     * Sets the switches from the cached mode, without waiting for the device, and puts all three
     * on the one shared click listener.
     */
    public final void bindSwitchStates() {
        swBuzzer.setImageCheckState(settingsInfo.buzzerOn == BUZZER_ON);
        swCloseAlert.setImageCheckState(settingsInfo.buzzerOn == BUZZER_CLOSE);
        swTimingAlert.setImageCheckState(settingsInfo.buzzerOn == BUZZER_TIMING);
        swBuzzer.setOnClickListener(buzzerClickListener);
        swCloseAlert.setOnClickListener(buzzerClickListener);
        swTimingAlert.setOnClickListener(buzzerClickListener);
        updateChangeSoundVisibility();
    }

    /**
     * Decides whether the tone picker and the divider under the buzzer switch show. Local AP
     * connect hides both first. Then, with neither the on switch nor the timing switch checked,
     * they hide as well. Otherwise they show only when the feature record has both alarm-tone and
     * buzzer support.
     */
    public final void updateChangeSoundVisibility() {
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            changeSoundView.setVisibility(View.GONE);
            findViewById(R.id.ll_settings_change_alert_sound).setVisibility(View.GONE);
            swBuzzer.showLine(false);
            return;
        }
        if (!swBuzzer.getCheckImageState() && !swTimingAlert.getCheckImageState()) {
            hideAlertSoundEntries();
            return;
        }
        if (deviceFeature != null && deviceFeature.supportAlarmTone && deviceFeature.supportBuzzer) {
            changeSoundView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_settings_change_alert_sound).setVisibility(View.VISIBLE);
            swBuzzer.showLine(true);
        } else {
            hideAlertSoundEntries();
        }
    }

    /**
     * Turns a tap into a mode. "On" is ignored when it is already on, needs device access, and may
     * first ask for confirmation through the dialog. "Close" is sent with no checks. "Timing"
     * needs device access. Each path that gets this far sends the mode, even when it is unchanged.
     */
    public final View.OnClickListener buzzerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no network the tap does nothing but show a toast, so the switches keep their
            // state.
            if (!TGDevice.getInstance().isNetwork(camera)) {
                TGToast.showToast(R.string.txt_network_anomaly);
                return;
            }
            int state;
            if (v.getId() == R.id.rl_alert_sound) {
                // 开启
                if (swBuzzer.getCheckImageState()) {
                    return;
                }
                if (checkDeviceAccess()) {
                    return;
                }
                // The dialog path returns here; the mode is only sent later, from
                // onOpenDialogConfirmed.
                if (config.getAlertSoundOpenNeedDialog()) {
                    openDialog.show(AlertSoundActivity.this, null);
                    return;
                }
                state = BUZZER_ON;
                updateBuzzerSwitches(state);
            } else if (v.getId() == R.id.rl_alert_sound_close) {
                // 关闭
                state = BUZZER_CLOSE;
                updateBuzzerSwitches(state);
            } else {
                // 定时
                if (checkDeviceAccess()) {
                    return;
                }
                state = BUZZER_TIMING;
                updateBuzzerSwitches(state);
            }
            sendBuzzerSetting(state);
            // The times row shows only when the timing switch was the one tapped.
            timesSettingView.setVisibility(v.getId() != R.id.rl_open_times ? View.GONE : View.VISIBLE);
            updateChangeSoundVisibility();
        }
    };

    /**
     * Passes the capability bean on so the list screen knows the tone formats; the result comes
     * back in onActivityResult with request code 0.
     */
    public final void openAlertSoundList() {
        Intent intent = new Intent(this, AlertSoundListActivity.class);
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("camera_ext_uuid", settingsInfo.uuid);
        intent.putExtra("device_setting_item_title", mTitle);
        intent.putExtra("ext_alarm_tone_cap_bean", alarmToneCap);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing without a camera. Otherwise it marks a send as pending; the 32823 or 32825
     * reply branch ends that with completeSend.
     */
    public final void sendBuzzerSetting(int state) {
        if (camera != null) {
            startSendui();
            // Stores the new mode before the device answers, so settingsInfo holds the requested
            // mode even if the set fails.
            settingsInfo.buzzerOn = state;
            byte[] data = AVIOCTRLDEFs.Tcis_SetBuzzerReq.parseContent(state);
            camera.sendIOCtrl(32824, data);
        }
    }

    public static final String EXT_AUDIO_CODECS = "ext_audio_codecs";
    /**
     * Built in getIntentData and filled in from the 1053 reply; it is null before getIntentData
     * runs.
     */
    public AlarmToneCapBean alarmToneCap;
    /**
     * The current tone id as decimal text, taken from the 1053 reply; it stays null until that
     * reply arrives.
     */
    public String alarmToneId;


    /**
     * Asks the server for the tones that match the device's formats and codecs. The request runs
     * on the IO scheduler and the result comes back on the main thread. Any error falls back to a
     * list holding only the default tone.
     */
    public final void queryBellAudioList(String fileFormat, String audioFormat) {
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("file_format", fileFormat);
        queryParams.put("audio_format", audioFormat);
        queryParams.put("volume_level", "1");
        queryParams.put("uuid", deviceItem.uuid);
        queryParams.put("from", "device_alarm");
        TGHttp.getInstance().getBellAudioList(queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<DeviceBellBean>>() {
                    @Override
                    public void onSuccess(List<DeviceBellBean> list) {
                        applyBellList(list);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.i(AlertSoundActivity.TAG, "[query][onOtherError] " + error);
                        applyBellList(null);
                    }

                    @Override
                    public void onResponseError(int code, String error) {
                        String errorMessage = "errorCode = " + code + " , errorInfo = " + error;
                        TGLog.i(AlertSoundActivity.TAG, "[msg] " + errorMessage);
                        applyBellList(null);
                    }
                });
    }

    /**
     * Always puts the default tone first with id "0" (the eagle sound on bird feeders) and then
     * any server tones, and hands the list and the current tone id to the AlertSoundHelper
     * singleton.
     */
    public final void applyBellList(List<DeviceBellBean> list) {
        String defSound = getString(R.string.alarm_sound_default);
        if (DeviceHelper.isBirdFeeder(deviceItem)) {
            defSound = getString(R.string.eagle_sound);
        }
        List<DeviceBellBean> resultList = new ArrayList<>();
        TGLog.d("idAlarmTone = " + alarmToneId);
        resultList.add(new DeviceBellBean("0", defSound));
        if (list != null && list.size() > 0) {
            resultList.addAll(list);
        }
        AlertSoundHelper.getInstance().setCloudList(resultList);
        AlertSoundHelper.getInstance().setIdAlarmTone(alarmToneId, ResourcesUtil.getString(R.string.txt_current_voice));
        AlertSoundHelper.getInstance().setSelectAlarmTone(alarmToneId);
        resetChangeSoundContent();
    }

    /**
     * Does the same hiding as hideAlertSoundSettings; the visibility rules call this one, while
     * the capability reply calls the other.
     */
    public final void hideAlertSoundEntries() {
        swBuzzer.showLine(false);
        findViewById(R.id.ll_settings_change_alert_sound).setVisibility(View.GONE);
        changeSoundView.setVisibility(View.GONE);
    }

    private void hideAlertSoundSettings() {
        changeSoundView.setVisibility(View.GONE);
        findViewById(R.id.ll_settings_change_alert_sound).setVisibility(View.GONE);
        swBuzzer.showLine(false);
    }

    private void setNotPromptChecked(boolean isChecked) {
        notPromptChecked = isChecked;
    }

    /**
     * Runs only when the user confirms turning the buzzer on: it sets and sends the on mode, and a
     * checked "don't ask again" box turns the prompt off for later taps.
     */
    private void onOpenDialogConfirmed(BottomAlertDialog dialog) {
        dialog.dismiss();
        int state = BUZZER_ON;
        updateBuzzerSwitches(state);
        sendBuzzerSetting(state);
        config.setAlertSoundOpenNeedDialog(!notPromptChecked);
    }

    /**
     * Built once, when the activity is created. Cancel only dismisses, so the switches stay as
     * they were; the "don't ask again" box starts unchecked.
     */
    public final BottomAlertDialog openDialog = new BottomAlertDialog.Builder()
            .setTitle(StringUtils.getString(R.string.alert_sound_open_dialog_title))
            .setPositiveButton(StringUtils.getString(R.string.btn_message_open),
                    this::onOpenDialogConfirmed)
            .setNegativeButton(StringUtils.getString(R.string.dialog_cancel), DialogFragment::dismiss)
            .setNotPromptButton(false, this::setNotPromptChecked)
            .build();
}
