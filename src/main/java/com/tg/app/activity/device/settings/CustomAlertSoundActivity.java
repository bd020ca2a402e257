/*
 * Lets the user record a short custom alert sound or pick a standard voice, and reports to the
 * caller whether a custom sound was saved. Intent extras choose the SoundHelper and the starting
 * audio codec. If the helper's capability data was not fetched, the codec is asked from the camera
 * over IO control. The RecordAudioView start and stop callbacks drive the shared AudioRecorder.
 * Recorded chunks reach recordListener and are moved to the UI thread, which updates the time
 * label and waveform and appends the chunk to the helper's temp file. When recording stops, a WAV
 * header is written once, and headerWritten then blocks further writes and tells back handling
 * that an unsaved recording exists.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zaldefen.view.RecordAudioView;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.service.SpeechHelper;
import com.tg.app.view.AlertPersonalSoundItemView;
import com.tg.app.view.AlertStandardVoiceView;
import com.tg.app.view.MsgCenterToast;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.SoundHelper;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.media.AudioRecorder;
import com.tg.data.media.G711A;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnICameraRecordListener;

import com.tg.app.LampModuleHelper;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Acts as the personal view's record listener and as the camera listener that receives the
 * capability reply and connection changes.
 */
public class CustomAlertSoundActivity extends DeviceSettingsBaseActivity implements RecordAudioView.IRecordAudioListener, OnICameraListener {

    public AlertPersonalSoundItemView personalSoundView;
    public AlertStandardVoiceView standardVoiceView;
    /**
     * Key passed to LampModuleHelper.getSoundHelper and to both views' setFrom, so every sound
     * operation uses the same source.
     */
    public String soundListFrom;

    /* 自定义音频 */
    public SoundHelper soundHelper;
    public AudioRecorder audioRecorder;
    /**
     * Zero means no chunk of the current run has arrived yet; the first chunk stores its arrival
     * time here.
     */
    public long recordStartTime;
    /**
     * Elapsed whole seconds rounded up, reset to 0 by onRecordStart; onRecordStop only finishes
     * the recording when this is above zero.
     */
    public long recordSeconds;
    /**
     * Set once the WAV header is written; savePcmFile and saveG711File stop appending, and
     * onBackClick treats the recording as unsaved.
     */
    public boolean headerWritten;
    /**
     * Only ever set to true, in the permission grant callback; onRecordStop checks it before
     * pausing the recorder.
     */
    public boolean hasAudioPermission;
    public OnICameraRecordListener recordListener;
    public DeviceSettingsInfo deviceSettingsInfo;
    /**
     * Selects the temp file format: 52 appends raw PCM, 2 appends G.711 A-law output, and any
     * other value writes nothing.
     */
    public int audioCodecs = 0;
    public Camera camera;

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_custom_alert_sound);

        // Must run before initView and setListeners, because both use soundListFrom and the views
        // depend on soundHelper being set.
        getIntentData();

        requestAudioPermission();

        initView();

        setListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioRecorder != null) {
            audioRecorder.pauseRecord();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a non-Chinese locale the tab bar ll_1 is hidden and the standard voice tab is forced
        // on every resume.
        if (!LanguageUtils.isZh(this)){
            switchTab(false);
        }
        findViewById(R.id.ll_1).setVisibility(LanguageUtils.isZh(this) ? View.VISIBLE : View.GONE);

        if(LanguageUtils.isEnglish(this)){
            modifyToolBar(R.string.add_voice);
        }
        else {
            modifyToolBar(R.string.txt_add_voice);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (audioRecorder != null) {
            audioRecorder.release();
        }
        // personalSoundView is assigned in initView, so this assumes onCreate reached initView.
        personalSoundView.releaseMediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The temp recording is discarded when the screen is destroyed, whether or not it was
        // saved.
        File tempFile = soundHelper.getTempFile(TGApplicationBase.getContext());
        if (tempFile.exists()) {
            FileUtil.delete(tempFile.getAbsolutePath());
        }
    }

    public void checkPermission() {
        // The request runs only when READ_MEDIA_VIDEO is missing, and the granted callback does
        // nothing.
        if (!XXPermissions.isGranted(this, Permission.READ_MEDIA_VIDEO)) {
            String reason = ResourcesUtil.getString(com.module.appcommon.R.string.no_permission_to_work_with_screenvideo);
            String explain = ResourcesUtil.getString(com.module.appcommon.R.string.enable_permission_storage);
            new PermissionUtil(this).checkPermissionFirst(
                    Permission.READ_MEDIA_VIDEO, CustomAlertSoundActivity::onPermissionAllowed, reason, explain);
        }
    }

    public static void onPermissionAllowed() {

    }

    public final void getIntentData() {
        Intent intent = getIntent();
        audioCodecs = intent.getIntExtra("ext_audio_codecs", 0);
        soundListFrom = intent.getStringExtra("ext_sound_list_from");

        audioRecorder = AudioRecorder.getInstance();
        soundHelper = LampModuleHelper.getSoundHelper(soundListFrom);

        AlarmToneCapBean alarmToneCapBean = soundHelper.getAlarmToneCapBean();
        // The camera is queried only when a capability bean exists but has not loaded its data; a
        // null bean means no query and the intent codec is kept.
        if (alarmToneCapBean != null && !alarmToneCapBean.getDataSuccess) {
            deviceSettingsInfo = intent.getParcelableExtra("settings_ext_device_info");
            camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
            if (camera != null) {
                camera.registerICameraListenerAndConnect(this);
                TGLog.d("p2p state = " + camera.isConnected());
                if (camera.isConnected()) {
                    // If the camera is already connected, request 1052 goes out now; otherwise it
                    // connects, and receiveUpdateConnectStates sends the request once the state
                    // reaches connected.
                    camera.sendIOCtrl(1052, new byte[4]);
                } else {
                    camera.connect();
                }
            }
        }
        TGLog.d("audioCodecs = " + audioCodecs + ", mFrom = " + soundListFrom);
    }

    @Override
    public void initView() {

        initToolBar();

        //语音服务
        SpeechHelper.createUtility(getBaseContext(), "YOUR_SPEECH_APP_ID");

        personalSoundView = findViewById(R.id.custom_view_personal);
        personalSoundView.setRecordAudioListener(this);

        standardVoiceView = findViewById(R.id.custom_view_standard);
        standardVoiceView.setFrom(soundListFrom);
        personalSoundView.setFrom(soundListFrom);

        backClickEvent();
    }

    @Override
    public boolean onBackClick() {
        // Leaving is allowed when nothing has been recorded, or when the recording was saved;
        // otherwise the confirm dialog decides and false blocks the back action.
        if (!headerWritten || personalSoundView.isCustomSave()) {
            setResultData();
            return true;
        }
        showExitDialog();
        return false;
    }

    @Override
    public void showAudioPermissionDialog(boolean once) {

    }

    public final void initToolBar() {
        modifyToolBar(R.string.alarm_sound_custom_set);
        ((TextView) findViewById(R.id.device_name)).setText("");
    }

    public final void showExitDialog() {
        new TGAlertDialog(this).builder()
                .setTitle(R.string.alert_sound_custom_exit)
                .setMessage(getString(R.string.alert_sound_custom_not_save))
                .setPositiveButton(R.string.brirolin_confirm, this::onExitConfirm)
                .setNegativeButton(getString(R.string.brirolin_cancel), CustomAlertSoundActivity::onExitCancel)
                .show();
    }

    public static void onExitCancel(View view) {
    }

    private void onExitConfirm(View view) {
        finish();
    }

    public final void setListeners() {
        // onRecordStart skips startRecord while this is null, so recording does nothing if it
        // starts before setListeners runs.
        recordListener = this::onRecordDataReceived;

        findViewById(R.id.tv_1).setOnClickListener(this::onPersonalTabClick);
        findViewById(R.id.tv_2).setOnClickListener(this::onStandardTabClick);

        standardVoiceView.getButton().setOnClickListener(this::saveSound);
        personalSoundView.getBtnSave().setOnClickListener(this::savePersonalSound);
    }

    private void onStandardTabClick(View view) {
        switchTab(false);
    }

    private void onPersonalTabClick(View view) {
        switchTab(true);
    }

    public final void switchTab(boolean personalSelected) {
        TextView tabPersonal = findViewById(R.id.tv_1);
        TextView tabStandard = findViewById(R.id.tv_2);

        standardVoiceView.setVisibility(personalSelected ? View.VISIBLE : View.GONE);
        personalSoundView.setVisibility(personalSelected ? View.GONE : View.VISIBLE);

        int selectedColor = getResources().getColor(R.color.message_filter_item_text_normal_color);
        int unselectedColor = getResources().getColor(R.color.device_add_type_description_color);

        tabPersonal.setTextColor(personalSelected ? selectedColor : unselectedColor);
        tabStandard.setTextColor(personalSelected ? unselectedColor : selectedColor);

        // Choosing the personal tab stops that view's playback, and choosing the standard tab runs
        // the READ_MEDIA_VIDEO check.
        if (personalSelected) {
            personalSoundView.releaseMediaPlayer();
        } else {
            checkPermission();
        }
    }

    public final void requestAudioPermission() {
        // A grant only sets hasAudioPermission and a denial only shows a toast; the flag is never
        // cleared again.
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        MsgCenterToast.show(getBaseContext(), R.string.audio_permission_deny);
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        hasAudioPermission = true;
                    }
                });
    }

    @Override
    public void onRecordStart() {
        // Recording needs both RECORD_AUDIO and READ_MEDIA_VIDEO. A recorder in NO_READY is
        // created and then started, a PAUSE recorder is resumed, and any other status gets no
        // call.
        if (XXPermissions.isGranted(this, Permission.RECORD_AUDIO)) {
            if (XXPermissions.isGranted(this, Permission.READ_MEDIA_VIDEO)) {
                if (audioRecorder != null) {
                    if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY) {
                        audioRecorder.createDefaultAudio();
                        if (recordListener != null) {
                            TGLog.d("recordListener " + recordListener);
                            audioRecorder.startRecord(recordListener);
                        }
                    } else if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_PAUSE) {
                        if (recordListener != null) {
                            TGLog.d("recordListener " + recordListener);
                            audioRecorder.startRecord(recordListener);
                        }
                    }
                }
            } else {
                MsgCenterToast.show(this, R.string.no_storage_permission);
            }
        } else {
            MsgCenterToast.show(this, R.string.audio_permission_deny);
        }

        // The counters, label and waveform reset even when a permission is missing and no
        // recording starts.
        recordStartTime = 0;
        recordSeconds = 0;
        setRecordTimeColor(R.color.alert_sound_custom_text_color);
        personalSoundView.getWaveView().setVisibility(View.VISIBLE);

        // The old temp file is deleted so that new chunks are appended to an empty file.
        File tempFile = soundHelper.getTempFile(TGApplicationBase.getContext());
        if (tempFile.exists()) {
            TGLog.d("file path = " + tempFile.getAbsolutePath());
            FileUtil.delete(tempFile.getPath());
        }
        // Clearing the flag reopens the temp file to chunk writes and lets the next finish write a
        // fresh header.
        headerWritten = false;
    }

    @Override
    public void onRecordStop() {
        // The recorder is paused only while it is running, and it is kept for the next
        // onRecordStart to resume.
        if (hasAudioPermission && audioRecorder != null) {
            if (audioRecorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                audioRecorder.pauseRecord();
            }
        }

        personalSoundView.getWaveView().setVisibility(View.GONE);

        // recordSeconds stays 0 until a second chunk arrives, so a very short press leaves the
        // save button as it was.
        if (recordSeconds > 0) {
            finishRecording();
        }
    }

    public final void finishRecording() {
        personalSoundView.setCustomSave(false);
        personalSoundView.setButtonEnable(true);
        // The header is written once per run; a missing temp file (nothing written for this codec)
        // gets no header but still sets the flag.
        if (!headerWritten) {
            File file = soundHelper.getTempFile(TGApplicationBase.getContext());
            if (file.exists()) {
                soundHelper.setWaveFileHeader(file);
            }
            headerWritten = true;
        }
    }

    private void onRecordDataReceived(byte[] data) {
        // The recorder delivers chunks off the UI thread; the views are touched only on the UI
        // thread.
        runOnUiThread(() -> onRecordData(data));
    }

    private void onRecordData(byte[] data) {
        // Example: a chunk arriving 4200 ms after the first gives 4200/1000+1 = 5 s, shown as 5 in
        // the alert color. At 6100 ms it gives 7 s, so finishRecording runs and that chunk is
        // dropped.
        if (recordStartTime == 0) {
            recordStartTime = System.currentTimeMillis();
        } else {
            long recordTime = System.currentTimeMillis() - recordStartTime;
            recordSeconds = recordTime / 1000 + 1;
        }
        TGLog.d("recorderTime = " + recordSeconds);
        // the displayed time is capped at 6 s, turns the alert color from 4 s, recording stops after 6 s
        personalSoundView.getRecorderTimeText().setText(String.valueOf(Math.min(recordSeconds, 6L)));
        if (recordSeconds >= 4) {
            personalSoundView.getRecorderTimeText().setTextColor(getResources().getColor(R.color.alert_sound_custom_text_time_alert_color));
            if (recordSeconds > 6) {
                finishRecording();
                return;
            }
        }

        savePcmFile(data);
        addWaveData(data);
        saveG711File(data);
    }

    public final void addWaveData(byte[] audioData) {
        // Chunks are read as little-endian 16-bit samples, and an odd trailing byte is ignored.
        short[] shortBuffer = new short[audioData.length / 2];
        ByteBuffer.wrap(audioData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuffer);
        // Only every 60th sample reaches the waveform: a 3200-byte chunk gives 1600 samples and 27
        // points (indices 0 to 1560).
        int frameGap = 60;
        for (int i = 0; i < shortBuffer.length; i += frameGap) {
            personalSoundView.addWaveData(shortBuffer[i]);
        }
    }

    public final void setRecordTimeColor(@ColorRes int color) {
        // At the start of a run this shows 0 and the normal color that onRecordStart passes in.
        personalSoundView.getRecorderTimeText().setText(String.valueOf(recordSeconds));
        personalSoundView.getRecorderTimeText().setTextColor(getResources().getColor(color));
    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {
        // Reply 1053 is parsed into a new bean, which replaces the codec and is stored in
        // soundHelper for later reads.
        if (sessionId == 1053) {
            AlarmToneCapBean bean = new AlarmToneCapBean();
            bean.receiveIOCtrlData(data);
            audioCodecs = bean.audioCodecs;
            TGLog.d("audioCodecs = " + audioCodecs);
            soundHelper.setAlarmToneCapBean(bean);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("receiveUpdateConnectStates ====state ： " + state);
        // This completes the query that getIntentData began by calling connect.
        if (state == Camera.CONNECTION_STATE_CONNECTED && camera != null) {
            camera.sendIOCtrl(1052, new byte[4]);
        }
    }

    @Override
    public void onSetupFailed() {
        hideLoading();
    }

    public final void savePcmFile(byte[] audioData) {
        TGLog.d("toSavePcmFile audioCodecs " + audioCodecs);
        // Raw PCM chunks are appended unchanged until the header is written.
        if (audioCodecs == 52 && !headerWritten) {
            File file = soundHelper.getTempFile(TGApplicationBase.getContext());
            TGLog.d("toSavePcmFile filePath =" + file.getAbsolutePath());
            FileUtil.wirteFile(file, audioData);
        }
    }

    public final void saveG711File(byte[] audioData) {
        TGLog.d("toSaveG711File audioCodecs " + audioCodecs);
        if (audioCodecs == 2 && !headerWritten) {
            File file = soundHelper.getTempFile(TGApplicationBase.getContext());
            TGLog.d("toSaveG711File filePath =" + file.getAbsolutePath());
            // A-law keeps one byte per 16-bit sample: 640 bytes in give 320 bytes out, and an odd
            // input length is rounded down to even.
            byte[] g60dataBuffer = new byte[audioData.length / 2];
            new G711A().encode(audioData, 0, audioData.length / 2 * 2, g60dataBuffer);
            FileUtil.wirteFile(file, g60dataBuffer);
        }
    }

    private void saveSound(View view) {
        ActivityHelper.setButtonEnable(standardVoiceView.getButton(), false);
        // The button stays disabled on success while the screen finishes after 1000 ms; on failure
        // it is enabled again for a retry.
        if (standardVoiceView.playOrSave(view.getContext(), true)) {
            TGThreadPool.executeOnUiThreadDelayed(this::finishActivity, 1000L);
            TGToast.showToast(R.string.alert_sound_custom_save_completed);
        } else {
            ActivityHelper.setButtonEnable(standardVoiceView.getButton(), true);
            TGToast.showToast(R.string.alert_sound_custom_save_failed);
        }
    }

    private void savePersonalSound(View view) {
        // On success the result is set before finish so that the caller receives ext_custom_set.
        if (personalSoundView.save()) {
            setResultData();
            finish();
            TGToast.showToast(R.string.alert_sound_custom_save_completed);
        } else {
            TGToast.showToast(R.string.alert_sound_custom_save_failed);
        }
    }

    private void finishActivity() {
        TGLog.d("finishActivity");
        setResultData();
        finish();
    }

    public final void setResultData() {
        Intent intent = new Intent();
        // Reports the personal view's saved state under ext_custom_set, always with RESULT_OK.
        intent.putExtra("ext_custom_set", personalSoundView.isCustomSave());
        setResult(RESULT_OK, intent);
    }
}
