/*
 * Plays 16-bit mono PCM through an Android AudioTrack in streaming mode, adding echo cancelling
 * and noise suppression where available when two-way talk is on. The expected sequence is to set
 * the sample rate and talkback flag, call initAudioTrack, then feed chunks to playAudioTrack,
 * which batches them and writes each batch once it grows past minBufSize. rawPlaybackHeadSize
 * counts every sample handed in, so isAudioMinBufferFulled can compare it with the track's play
 * position. clear drops queued audio and releaseAudioTrack frees the track and effects; the mute
 * state survives both and is reapplied on the next init.
 */
package com.tg.data.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.util.Log;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.appcommon.android.TGLog;

public class AVPlayerUtils {
    private static final String TAG = "AVPlayerUtils";
    public static final int CHANNEL_OUT_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final String TALK_BACK_2_WAY = "talk_back_2_way";
    /**
     * Set in initAudioTrack to the larger of the platform minimum and the 150 ms figure;
     * getAudioBuffer uses it as the batch threshold.
     */
    private int minBufSize;
    private int mFrequency = 8000;
    //AudioTrack
    private AudioTrack mAudioTrack;
    private AudioEffect mEchoCanceler;
    private AudioEffect mNoiseSuppressor;
    private boolean isMute = false;
    private boolean enableTalkback = false;
    /**
     * Samples received but not yet written; null when nothing is pending.
     */
    private short[] audioBuffer;
    private boolean isInit = false;
    private boolean mStopped = true;

    /**
     * Running count of shorts passed to playAudioTrack since the last init, clear or release,
     * including shorts still waiting in audioBuffer. With one mono channel, each short is one
     * frame.
     */
    private long rawPlaybackHeadSize = 0L;

    /**
     * Appends buf to any pending samples and returns the combined array only once its length
     * exceeds minBufSize, resetting the pending buffer. Otherwise it keeps the data and returns
     * null. A chunk arriving with nothing pending is stored by reference and never returned alone,
     * so at least two chunks are always joined. Example: with minBufSize 2400 and 320-short
     * chunks, the first seven calls return null and the eighth returns a 2560-short array.
     */
    private short[] getAudioBuffer(short[] buf){
        if(audioBuffer != null){
            short[] grams = new short[audioBuffer.length + buf.length];
            System.arraycopy(audioBuffer, 0, grams, 0, audioBuffer.length);
            System.arraycopy(buf, 0, grams, audioBuffer.length, buf.length);
            audioBuffer = null;
            if(grams.length > minBufSize){
                return grams;
            }else{
                audioBuffer = grams;
            }
        }else{
            audioBuffer = buf;
        }
        return null;
    }

    /**
     * The submitted-sample count is reset even when the track is not ready. pause and flush run
     * before stop so queued audio is dropped, not drained (flush does nothing while playing).
     */
    public void clear() {
        rawPlaybackHeadSize = 0;
        if (!isAudioReady()) return;
        mAudioTrack.pause();
        mAudioTrack.flush();
        mAudioTrack.stop();
        // Pending samples are dropped only on this ready path. With no ready track they stay and
        // are joined with the next chunk.
        audioBuffer = null;
        TGLog.d("AudioSync pause");
    }

    public void initAudioTrack() {
        // Releasing first resets the sample count and frees any previous effects before new ones
        // are created.
        if (mAudioTrack != null) releaseAudioTrack();
        //最小缓存区
        minBufSize = getMinBufferSize();
        // Example at 8000 Hz: bufferDurationLength gives 1200, so minBufSize becomes 1200 unless
        // the platform minimum is larger.
        int bufferLength = bufferDurationLength(mFrequency);
        minBufSize = Math.max(minBufSize, bufferLength);
        TGLog.i(TAG, "AudioRecorder minBuffersize = " + minBufSize + " bufferLength:" + bufferLength);
        rawPlaybackHeadSize = 0;
        audioBuffer = null;

        TGLog.i(TAG, "AVPlayerutils initAudioTrack success");
        AudioAttributes attrs;
        AudioFormat format;
        int sessionId;

        boolean supportTalkBack = PreferenceUtil.getBoolean(
                GlobalApplicationContext.application(), TALK_BACK_2_WAY, false);
        // Talkback is on if either the stored preference or setEnableTalkback asked for it.
        supportTalkBack = supportTalkBack || enableTalkback;

        if (supportTalkBack) {
            //支持喊话
            TGLog.i(TAG, "AVPlayerutils initAudioTrack supportTalkBack");
            attrs = new AudioAttributes.Builder().build();
            format = new AudioFormat.Builder()
                    .setChannelMask(CHANNEL_OUT_CONFIG)
                    .setEncoding(AUDIO_FORMAT_ENCODING)
                    .setSampleRate(mFrequency)
                    .build();
            AudioManager manager =
                    (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            // An explicit session id lets the echo canceler and noise suppressor below attach to
            // this track's session.
            sessionId = manager.generateAudioSessionId();
            mAudioTrack = new AudioTrack(
                    attrs, format, minBufSize,
                    AudioTrack.MODE_STREAM,
                    sessionId);
            mAudioTrack.setVolume(AudioTrack.getMaxVolume());
            if (AcousticEchoCanceler.isAvailable()) {
                mEchoCanceler = AcousticEchoCanceler.create(sessionId);
                mEchoCanceler.setEnabled(true);
            }
            if (NoiseSuppressor.isAvailable()) {
                AudioEffect audioEffect = NoiseSuppressor.create(sessionId);
                mNoiseSuppressor = audioEffect;
                if (audioEffect != null) {
                    audioEffect.setEnabled(true);
                    TGLog.i(TAG, "[createDefaultAudio]  NoiseSuppressor setEnabled");
                }
            }


        } else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, CHANNEL_OUT_CONFIG,
                    AUDIO_FORMAT_ENCODING, minBufSize, AudioTrack.MODE_STREAM);
        }
        // Reapplies the remembered mute state, which overrides the full volume set above on the
        // talkback path.
        mute(isMute);
    }

    public synchronized boolean isAudioMinBufferFulled() {
        boolean isFulled = true;
        if (mAudioTrack == null)
            return isFulled;
        try {
            long numFramesPlayed =  mAudioTrack.getPlaybackHeadPosition();
            long framesRemaining = rawPlaybackHeadSize - numFramesPlayed;
            int bufferSizeInFrames = mAudioTrack.getBufferSizeInFrames();
            TGLog.d(TAG, "getAudioTimeUs numFramesPlayed = " + numFramesPlayed + " bufferSizeInFrames:" + bufferSizeInFrames + " framesRemaining:" + framesRemaining);
            // True only while more frames have been submitted but not yet played than the track
            // buffer holds. For example, 5000 submitted, 3000 played and a 2400-frame buffer
            // leaves 2000, so the result is false. A missing track counts as full and a failing
            // query as not full.
            isFulled = !(framesRemaining <= bufferSizeInFrames);
        } catch (Exception e) {
            isFulled = false;
            TGLog.e(TAG, "getAudioTimeUs error:" + e.getMessage());
        }
        return isFulled;
    }

    public void mute(boolean mute) {
        TGLog.i(TAG, "AudioDecoder [mute] " + mute);
        isMute = mute;
        if (mAudioTrack != null) {
            try {
                if (isMute) {
                    mAudioTrack.setVolume(0);
                } else {
                    mAudioTrack.setVolume(1);
                }
            } catch (Throwable t) {
                TGLog.i(TAG, "[mute] ERROR " + Log.getStackTraceString(t));
            }
        } else {
            TGLog.i(TAG, "AudioDecoder [mute] mAudioTrack is null");
        }
    }

    public void playAudioTrack(short[] audioData, int offsetInShorts, long sizeInShorts) {
        if (audioData == null || audioData.length == 0) return;
        if (!isAudioReady()) {
            return;
        }
        try {
            // Counted before batching, so samples still held in audioBuffer already count as
            // submitted. The count is also kept if the write below throws.
            rawPlaybackHeadSize += audioData.length;
            short[] audios = getAudioBuffer(audioData);
            if (audios != null) {
                mAudioTrack.write(audios, offsetInShorts, audios.length);
                // play follows every write, so the track starts as soon as the first batch is
                // queued.
                mAudioTrack.play();
            }
            if (MediaCaptureAssistant.INSTANCE.getEnabled()) {
                // The original chunk is passed on every call, whether or not it has been written
                // to the track yet.
                MediaCaptureAssistant.INSTANCE.enqueuePlayedAudio(audioData);
            }
        } catch (Exception e) {
            TGLog.e(TAG, "AudioSync play error:" + e.getMessage());
        }
    }

    public void releaseAudioTrack() {
        // stop runs only on a ready track; release runs on any track and the reference is cleared
        // regardless.
        if (isAudioReady()) {
            mAudioTrack.flush();
            mAudioTrack.stop();
        }
        // isMute, mFrequency and enableTalkback are not reset, so the next initAudioTrack reuses
        // them.
        if (mAudioTrack != null) mAudioTrack.release();
        if (mEchoCanceler != null) mEchoCanceler.release();
        if (mNoiseSuppressor != null) mNoiseSuppressor.release();
        mEchoCanceler = null;
        mNoiseSuppressor = null;
        rawPlaybackHeadSize = 0;
        mAudioTrack = null;
    }

    public void startAudioTrack() {
        // Requires STATE_INITIALIZED, which is stricter than isAudioReady, since that also accepts
        // STATE_NO_STATIC_DATA.
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.play();
        }
    }

    /**
     * Sizes a 150 ms buffer at one unit per sample: sampleRate × 150 / 1000. For example, 16000 Hz
     * gives 2400.
     */
    public static int bufferDurationLength(int sampleRate) {
        int DURATION_MS = 30 * 5;
        int bytesPerSample = 1;
        int BUFFER_SIZE = sampleRate * bytesPerSample * DURATION_MS / 1000;
        return BUFFER_SIZE;
    }

    private int getMinBufferSize() {
        int samplerate = mFrequency;
        //最小缓存区

        int minBufferSize = AudioTrack.getMinBufferSize(samplerate,
                CHANNEL_OUT_CONFIG, AUDIO_FORMAT_ENCODING);

        return minBufferSize;
    }

    public void initAudioTrackBySampeRate(int sampleRate) {
        // The rate is only stored here and takes effect at the next initAudioTrack.
        this.mFrequency = sampleRate;
    }

    public boolean isAudioReady() {
        return mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED;
    }

    public void setEnableTalkback(boolean enable) {
        // Read only by initAudioTrack, so a change reaches the current track only after a new
        // init.
        this.enableTalkback = enable;
    }
}
