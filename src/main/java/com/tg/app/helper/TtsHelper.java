/*
 * Turns text into speech with the speech synthesizer, either playing it directly (startPlay) or
 * writing it to a temp PCM file (save) that is then converted into a named .wav file and
 * registered with a SoundHelper. buildTts must run before save, and setFrom must run before a
 * saved file completes, because the conversion uses the SoundHelper it selects. The name field
 * links the steps: save sets it, startPlay clears it, and the buffer callback only converts when
 * it is non-empty.
 */
package com.tg.app.helper;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.SoundHelper;
import com.tg.data.media.G711A;

import com.tg.app.LampModuleHelper;
import java.io.File;

public class TtsHelper {
    private static final String TAG = "TtsHelper";
    public static final String NAME_FEMALE = "xiaoyan";
    public static final String NAME_MALE = "xiaoyu";
    /**
     * Holds the voice for the next synthesis; prepareSynthesis sets it and applySynthesisParams
     * reads it as the voice_name parameter.
     */
    private String voiceName = NAME_MALE;
    private String name;
    private String from;

    private SpeechSynthesizer speechSynthesizer;
    private SoundHelper soundHelper;
    private final InitListener initListener = code -> onInitResult(code);

    public void buildTts(Context context) {
        // Creates the synthesizer at most once; destroy nulls it so a later call can build a new
        // one.
        if (null == speechSynthesizer) {
            speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        }
    }

    public void destroy() {
        if (null != speechSynthesizer) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
            speechSynthesizer = null;
        }
    }

    public boolean save(Context context, String text, String voiceName) {
        // The check comes before prepareSynthesis, so save returns false without trying to rebuild
        // the synthesizer.
        if (null == speechSynthesizer) {
            return false;
        }
        // A name such as "123_0_hello" becomes the .wav file name and the id passed to
        // SoundHelper.addFile.
        name = System.currentTimeMillis() + "_" + "0_" + text;
        String audioPath = getTempFile().getPath();

        prepareSynthesis(context, voiceName, audioPath);

        int errorCode = speechSynthesizer.synthesizeToUri(text, audioPath, synthesizerListener);
        // True only means synthesis started; the .wav is written later from onBufferProgress.
        return 0 == errorCode;
    }

    public void setFrom(String from) {
        this.from = from;
        soundHelper = LampModuleHelper.getSoundHelper(from);
    }

    private static void onInitResult(int code) {
        TGLog.d("InitListener init() code = " + code);
    }

    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakBegin() {
            TGLog.d("onSpeakBegin");
        }

        @Override
        public void onSpeakPaused() {
            TGLog.d("onSpeakPaused");
        }

        @Override
        public void onSpeakResumed() {
            TGLog.d("onSpeakResumed");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            TGLog.d("onBufferProgress percent:" + percent);
            // Only a finished buffer during save (name non-empty) triggers conversion, delayed 500
            // ms and run on the UI thread; startPlay's empty name keeps this from writing a file.
            if (percent == 100 && !StringUtils.isEmpty(name)) {
                TGThreadPool.executeOnUiThreadDelayed(() -> finishWavFile(), 500L);
            }
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            TGLog.d("percent:" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {

            TGLog.d("onCompleted:" + (error != null ? error.getErrorDescription() : null));
        }

        private void finishWavFile() {
            writeWavFile();

            File file = new File(getPath());
            if (file.exists()) {
                // The header is set only if the .wav exists, but the name is added to the
                // SoundHelper either way.
                soundHelper.setWaveFileHeader(file);
            }
            soundHelper.addFile(getName());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            TGLog.d("eventType id =" + eventType);
            // 20001: 会话id事件
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                TGLog.d("session id =" + sid);
            }
        }
    };


    public void startPlay(Context context, String text, String voiceName) {
        // Clearing name stops onBufferProgress from converting the audio produced while speaking.
        this.name = "";
        String audioPath = getTempFile().getPath();

        prepareSynthesis(context, voiceName, audioPath);

        if (null != speechSynthesizer) {
            int errorCode = speechSynthesizer.startSpeaking(text, synthesizerListener);
            TGLog.d("code = " + errorCode);
        }
    }


    private void prepareSynthesis(Context context, String voiceName, String audioPath) {
        // Must be set first, because applySynthesisParams reads the field rather than taking the
        // voice as a parameter.
        this.voiceName = voiceName;
        FileUtil.deleteFile(audioPath);
        applySynthesisParams(context, audioPath);
    }

    private void applySynthesisParams(Context context, String audioPath) {
        if (null == speechSynthesizer) {
            TGLog.i(TAG, "[setParam] mTts == null ! try to init again !");
            // startPlay can reach here with no synthesizer; one rebuild is tried, and if that also
            // fails no parameters are set.
            buildTts(context);
        }

        if (null == speechSynthesizer) {
            TGLog.i(TAG, "[setParam] mTts still null ! ");
            return;
        }

        TGLog.i(TAG, "[setParam] normal, path = " + audioPath);
        // 清空参数
        speechSynthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        speechSynthesizer.setParameter("engine_type", "cloud");
        //设置返回音频数据
        speechSynthesizer.setParameter("tts_data_notify", "1");
        // 设置在线合成发音人

        speechSynthesizer.setParameter("voice_name", voiceName);
        //设置合成语速
        speechSynthesizer.setParameter("speed", PreferenceUtil.getString(TGApplicationBase.getApplication(), "speed_preference", "50"));
        //设置合成音调
        speechSynthesizer.setParameter("pitch", PreferenceUtil.getString(TGApplicationBase.getApplication(), "pitch_preference", "50"));
        //设置合成音量
        speechSynthesizer.setParameter("volume", PreferenceUtil.getString(TGApplicationBase.getApplication(), "volume_preference", "50"));
        // Speed, pitch and volume come from preferences with "50" as default; audio is 8000 Hz PCM
        // written to audioPath, the shared temp file that writeWavFile later reads.
        speechSynthesizer.setParameter("sample_rate", "8000");
        //设置播放器音频流类型
        speechSynthesizer.setParameter("stream_type", PreferenceUtil.getString(TGApplicationBase.getApplication(), "stream_preference", "3"));
        // 设置播放合成音频时不请求音频焦点
        speechSynthesizer.setParameter("request_audio_focus", "false");

        // 设置音频格式和保存路径
        speechSynthesizer.setParameter("audio_format", "pcm");
        speechSynthesizer.setParameter("tts_audio_path", audioPath);
    }

    private void writeWavFile() {
        byte[] source = FileUtil.readFile(getTempFile());

        File wavFile = new File(getPath());

        int codec = queryAudioCodecs();
        TGLog.d("AlertSoundHelper.getInstance().getAudioCodecs()  = " + codec);
        // For codec 2 the PCM is G.711 A-law encoded into a buffer half the source size, e.g.
        // 16000 bytes become 8000; any other codec copies the PCM unchanged. A null read writes
        // nothing in the codec-2 branch.
        if (codec == 2) {
            G711A g711A = new G711A();
            if (source != null) {
                byte[] data = new byte[source.length / 2];
                g711A.encode(source, 0, source.length, data);
                FileUtil.wirteFile(wavFile, data);
            }
        } else {
            FileUtil.wirteFile(wavFile, source);
        }
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        // Builds "<SoundHelper directory>/<name>.wav", so it needs setFrom to have run and uses
        // whatever name is current.
        return soundHelper.getDirectory() + File.separator + name + ".wav";
    }

    private int queryAudioCodecs() {
        return soundHelper.getAudioCodecs();
    }

    private File getTempFile() {
        // Playback and save both use this same temp file from AlertSoundHelper.
        return AlertSoundHelper.getInstance()
                .getTempFile(TGApplicationBase.getContext());
    }
}
