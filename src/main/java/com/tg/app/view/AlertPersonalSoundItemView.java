/*
 * Lets the user record, replay and save a personal alert sound. The host attaches the recording
 * listener and feeds level samples to addWaveData. The play and save buttons start disabled and
 * change only through setButtonEnable. Play and save both read the shared temporary file from
 * AlertSoundHelper. save copies that file into the SoundHelper directory chosen by setFrom and
 * registers the new name there, so setFrom must be called before save. The media player is
 * released when the view leaves the window.
 */
package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldefen.view.RecordAudioView;
import com.zaldefen.view.WaveView;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AlertSoundHelper;
import com.tg.appcommon.android.MediaPlayerHelper;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.SoundHelper;

import com.tg.app.LampModuleHelper;
import java.io.File;

public class AlertPersonalSoundItemView extends ConstraintLayout {
    public RecordAudioView recordAudioView;
    public WaveView waveView;
    public TextView recorderTimeView;
    public Button playButton, saveButton;
    public SoundHelper soundHelper;
    public String from;
    /**
     * Becomes true after a successful save; callers can reset it with setCustomSave.
     */
    public boolean customSave = false;
    /**
     * One player per view, reused for every playback and released on detach.
     */
    public final MediaPlayerHelper mediaPlayerHelper = new MediaPlayerHelper();

    public AlertPersonalSoundItemView(Context context) {
        super(context);
        initView(context);
    }

    public AlertPersonalSoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlertPersonalSoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The two-argument inflate attaches the layout to this view.
        View root = LayoutInflater.from(context).inflate(R.layout.activity_custom_alert_sound_personal, this);
        recordAudioView = root.findViewById(R.id.btn_alert_sound_custom_speaking);
        recordAudioView.setLongClickRecord(true);
        waveView = root.findViewById(R.id.camera_live_waveview);
        recorderTimeView = root.findViewById(R.id.tv_alert_sound_custom_time);
        playButton = root.findViewById(R.id.btn_alert_sound_custom_play);
        saveButton = root.findViewById(R.id.btn_alert_sound_custom_save);
        // Play and save stay disabled until the host enables them.
        setButtonEnable(false);
        bindPlayButton();
    }

    public void addWaveData(short data) {
        waveView.addData(data);
    }

    public Button getBtnSave() {
        return saveButton;
    }

    public TextView getRecorderTimeText() {
        return recorderTimeView;
    }

    public WaveView getWaveView() {
        return waveView;
    }

    public boolean isCustomSave() {
        return customSave;
    }

    public void releaseMediaPlayer() {
        mediaPlayerHelper.releaseMediaPlayer();
    }

    public boolean save() {
        byte[] bytes = FileUtil.readFile(getTempFile());
        // A missing or empty temporary recording makes save return false without writing anything.
        if (bytes == null || bytes.length <= 0) {
            return false;
        }
        // 自定义录音,去重
        String description = getNextPersonalFileDescription();
        if (StringUtils.isEmpty(description)) {
            return false;
        }
        // A millisecond timestamp starts the name: time 12345 and description D give 12345_1_D,
        // stored as 12345_1_D.wav.
        long fileNanTime = System.currentTimeMillis();
        TGLog.d("description = " + description);
        String fileName = fileNanTime + "_1_" + description;
        String filePath = soundHelper.getDirectory() + File.separator + fileName + ".wav";
        File file = new File(filePath);
        // Any existing file at that path is deleted before the write, so the new bytes replace it.
        if (file.exists()) {
            FileUtil.delete(file.getAbsolutePath());
        }
        FileUtil.wirteFile(file, bytes);
        // The flag is set only after the write; callers read it through isCustomSave.
        setCustomSave(true);
        // The name is registered without the .wav extension.
        soundHelper.addFile(fileName);
        return true;
    }

    public void setButtonEnable(boolean enable) {
        ActivityHelper.setButtonEnable(playButton, enable);
        ActivityHelper.setButtonEnable(saveButton, enable);
    }

    public void setCustomSave(boolean customSave) {
        this.customSave = customSave;
    }

    /**
     * @param listener 设置录音监听
     */
    public void setRecordAudioListener(RecordAudioView.IRecordAudioListener listener) {
        recordAudioView.setRecordAudioListener(listener);
    }

    public void setFrom(String from) {
        this.from = from;
        // This is the only place soundHelper is assigned, so save and
        // getNextPersonalFileDescription need this call first.
        soundHelper = LampModuleHelper.getSoundHelper(from);
    }

    public final void bindPlayButton() {
        playButton.setOnClickListener(this::onPlayClick);
    }

    private void onPlayClick(View v) {
        File tempFile = getTempFile();
        // Tapping play with no recorded temporary file does nothing.
        if (tempFile.exists()) {
            playRecordedFile(tempFile.getAbsolutePath());
        }
    }

    private String getNextPersonalFileDescription() {
        int key = R.string.txt_personal_recording;
        // The localized base label goes to SoundHelper, which returns the description to use; an
        // empty result makes save return false.
        return soundHelper.getNextPersonalFileDescription(ResourcesUtil.getString(key));
    }

    public final void playRecordedFile(String path) {
        mediaPlayerHelper.playSound(path);
    }

    private File getTempFile() {
        return AlertSoundHelper.getInstance().getTempFile(TGApplicationBase.getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the player so that playback does not outlive the view.
        releaseMediaPlayer();
    }
}
