/*
 * Extends Camera with a fixed channel layout, read-timeout tracking and video session statistics.
 * Channels are numbered: 0 for control, 1 for live audio, 2 for live video, 3 for playback video,
 * 4 for playback audio, 5 for outgoing audio and 6 for the mini view. Each start method sets its
 * channel, clears buffers, calls the superclass and then posts a VideoReceiveLoop or
 * AudioReceiveLoop onto the matching handler. isReadChannelRuning tells a reading thread whether
 * its channel should keep going. checkP2pSessionTimeOut, checkP2pVideoTimeOut and
 * sessionTimeOutFixed share lastChannelTimeoutMoment, turning a streak of read timeouts into state
 * updates and lag start times.
 */
package com.tg.app.camera;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.TGLog;

import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class P2pCamera extends Camera {
    /**
     * Set once a session timeout has been announced, so that the next good read announces recovery
     * exactly once.
     */
    private boolean justNotifySessionTimeout = false;
    public boolean isLPReconnect = false;
    /**
     * Time of the first read timeout in the current streak, or -1 while reads succeed. Any value
     * above 0 means a streak is in progress.
     */
    private long lastChannelTimeoutMoment = -1;
    /**
     * Wall-clock milliseconds at which the current lag began, or 0 while no lag is tracked. It is
     * only set when it is 0, so an ongoing lag keeps its first start time.
     */
    long lagStartPts = 0;

    public P2pCamera(String uid, String mode, String password, String viewPassword) {
        super(uid, mode, password, viewPassword);
    }

    // Marks the start of a video lag if none is being tracked yet
    public static void setLagStartPts(P2pCamera camera) {
        if (camera.lagStartPts == 0) {
            TGLog.i("CameraLog", "[video_lag ]  setLagStartPts");
            camera.lagStartPts = System.currentTimeMillis();
        }
    }

    // Reports duration and lag statistics of a finished video session
    public static void reportVideoTraffic(P2pCamera camera, long videoStart, long lagDurationTotal, int jankCount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("video_start", DateUtil.generateTime(videoStart));
        params.put("uuid", camera.uid);
        // For example, a duration of 65432 ms passes 65 whole seconds to
        // DateUtil.formatTimeHHmmss, appends ".432", and sets video_duration_ms to "65432ms".
        long videoDuration = System.currentTimeMillis() - videoStart;
        params.put("video_duration",
                String.format("%s.%03d", DateUtil.formatTimeHHmmss((int) (videoDuration / 1000)), videoDuration % 1000));
        params.put("video_duration_ms", String.format("%dms", videoDuration));
        params.put("video_lag_duration_total", String.format("%dms", lagDurationTotal));
        params.put("video_jank_count", String.valueOf(jankCount));
        // The average is added only when jankCount is above zero, which keeps the division safe;
        // for example, 900 ms over 3 janks gives "300ms".
        if (jankCount > 0) {
            params.put("video_lag_duration_average", String.format("%dms", lagDurationTotal / jankCount));
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, camera.uid, "video-traffic-statistics", JSON.toJSONString(params));
        BizLogWrapper.uploadEventEnd("p2p_video", params);
    }

    public abstract byte[] readP2PData(byte expected_AVChannel, int frameSize);

    private void closeSessionForcibly() {
        // quitThread(true) runs first, so the current thread is marked for forced close before the
        // session itself is closed.
        quitThread(true);
        sessionForceClose();
    }

    public byte[] audioPacketG711aFrame(byte[] dataBuffer, int dataLen, int sequence) {
        // build AVFrame
        byte[] outDataBuffer;
        byte[] tempData = audioPacketG711aHeader(dataLen, sequence);

        // The buffer holds exactly the header plus dataLen bytes. All of dataBuffer is copied, so
        // it must be no longer than dataLen, or put throws BufferOverflowException.
        ByteBuffer byteBuffer = ByteBuffer.allocate(tempData.length + dataLen);
        byteBuffer.put(tempData);
        byteBuffer.put(dataBuffer);

        // array() returns the backing array, which is completely filled when dataBuffer is exactly
        // dataLen bytes long.
        outDataBuffer = byteBuffer.array();

        return outDataBuffer;
    }

    public byte[] audioPacketG711aHeader(int dataLen, int sequence) {
        int timestamp = audioTimestamp();
        // The sequence number and the send channel are each cut to one byte, so a sequence of 300
        // is sent as 44.
        return AVIOCTRLDEFs.SFrameInfo.parseContent((short) 138, (byte) sequence, (byte) chIndexForSendAudio, (byte) 0, dataLen, timestamp);
    }

    @Override
    public synchronized void doStartThread() {
        super.doStartThread();
    }

    public void sessionTimeOutFixed() {
        if (justNotifySessionTimeout) {
            TGLog.i("CameraLog", getTag() + " [readPPCS] receive non-timeout result!");
            // A good read reports state 1030 only after a timeout was announced, and it clears the
            // flag so this happens once. Resetting the moment below also ends any timeout streak.
            receiveUpdateConnectStates(1030);
            justNotifySessionTimeout = false;
        }
        lastChannelTimeoutMoment = -1;
    }

    public void checkP2pVideoTimeOut(int resultPPCS) {
        long currentTime = System.currentTimeMillis();
        // This acts only on a result of 2 during a streak. For example, if timeouts began at 10000
        // and the check runs at 11600 with no lag tracked, lagStartPts is dated back to 10000.
        if (resultPPCS == 2 && lastChannelTimeoutMoment > 0) {
            if (currentTime - lastChannelTimeoutMoment > 1500 && lagStartPts == 0) {
                TGLog.i("CameraLog", "[video_lag] [checkP2pVideoTimeOut] ");
                lagStartPts = lastChannelTimeoutMoment;
            }
        }
    }

    public void checkP2pSessionTimeOut() {
        final long maxVideoTimeOut = 8 * 1000;
        long currentTime = System.currentTimeMillis();

        // The first call starts the streak. A later call more than 8000 ms after it reports 1025,
        // sets the flag and resets the moment, so the next timeout opens a fresh 8-second window.
        if (lastChannelTimeoutMoment > 0 && currentTime - lastChannelTimeoutMoment > maxVideoTimeOut) {
            TGLog.i("CameraLog", getTag() + " [readPPCS][data-timeout] NOTIFY ERROR_PPCS_TIME_OUT");
            receiveUpdateConnectStates(1025);
            justNotifySessionTimeout = true;
            lastChannelTimeoutMoment = -1;
        } else if (lastChannelTimeoutMoment <= 0) {
            lastChannelTimeoutMoment = System.currentTimeMillis();
        }
    }

    @Override
    public int recvIOCtrlFromDeviceHandle() {
        return 0;
    }

    @Override
    public void disconnectInternal() {
        TGLog.i(getTag(), "disconnect connect ppcsConnect bEnableLanSearch");
        TGLog.i(getTag(), " peerConnection close>>");
        // Closing runs on the thread pool, so the caller does not block. The quitThread call
        // inside closeSessionForcibly therefore records the pool thread's id.
        TGThreadPool.execute(() -> closeSessionForcibly());
    }

    @Override
    public synchronized void playBackRecvThread() {
        // Handler threads are created once and then reused, so later calls only clear pending work
        // and post fresh loops.
        if (playbackVideoHandler == null) {
            playbackVideoThread = new CameraHandlerThread("P2pVideo-Playback-thread-" + SystemClock.currentThreadTimeMillis());
            playbackVideoThread.start();
            playbackVideoHandler = new CameraHandler(playbackVideoThread.getLooper());
        }
        if (playbackAudioHandler == null) {
            playbackAudioThread = new CameraHandlerThread("P2pAudio-Playback-thread-" + SystemClock.currentThreadTimeMillis());
            playbackAudioThread.start();
            playbackAudioHandler = new CameraHandler(playbackAudioThread.getLooper());
        }

        // This drops any loop still queued from an earlier start, but it does not stop a loop that
        // is already running.
        playbackVideoHandler.removeCallbacksAndMessages(null);
        playbackAudioHandler.removeCallbacksAndMessages(null);

        playbackVideoHandler.post(new VideoReceiveLoop(this, 3));
        playbackAudioHandler.post(new AudioReceiveLoop(this, 4));
    }

    @Override
    public void playback_Pause() {
        // Each playback request sets avIndex_P to playback video channel 3 before delegating.
        // playback_stopShow sets it back to -1.
        avIndex_P = 3;
        super.playback_Pause();
    }

    @Override
    public void playback_GetRecordList(final String date) {
        avIndex_P = 3;
        super.playback_GetRecordList(date);
    }

    @Override
    public void playback_PlayRecord(long time) {
        TGLog.i("CameraLog", "playback_PlayRecord time: %s ", DateUtil.generateTime(time));
        avIndex_P = 3;
        super.playback_PlayRecord(time);
    }

    @Override
    public void playback_PlayRecord(long time, boolean isPlaying, int playingState) {
        TGLog.i("CameraLog", "playback_PlayRecord time: %s ", DateUtil.generateTime(time));
        avIndex_P = 3;
        super.playback_PlayRecord(time, isPlaying, playingState);
    }

    @Override
    public void live_clearBuffer() {
        super.live_clearBuffer();
        // Clears live video channel 2 and live audio channel 1 after the superclass work.
        // clearBuffer has an empty body in this class.
        clearBuffer(2);
        clearBuffer(1);
    }

    @Override
    public void playback_clearBuffer() {
        super.playback_clearBuffer();
        clearBuffer(3);
        clearBuffer(4);
    }

    public void clearBuffer(int channel)
    {
    }

    public void findAVFrames(int channel)
    {
    }

    @Override
    public void startLiveShow(int channel, int flag) {
        // Live audio always reads channel 1. The video loop is posted only if videoHandlerMap
        // holds a handler for this channel, and the audio loop only if recvAudioHandler exists.
        chIndexForRecvAudio = 1;
        live_clearBuffer();
        super.startLiveShow(channel, flag);
        CameraHandler handler = videoHandlerMap.get(channel);
        if (handler != null) {
            handler.post(new VideoReceiveLoop(this, channel));
        }
        if (recvAudioHandler != null) {
            recvAudioHandler.post(new AudioReceiveLoop(this, chIndexForRecvAudio));
        }
    }

    @Override
    public void startShow() {
        avChannel = 2;
        chIndexForRecvAudio = 1;
        live_clearBuffer();
        super.startShow();
        // Unlike startLiveShow, there is no null check here, so recvVideoHandler and
        // recvAudioHandler must exist once super.startShow() returns.
        recvVideoHandler.post(new VideoReceiveLoop(this, avChannel));
        recvAudioHandler.post(new AudioReceiveLoop(this, chIndexForRecvAudio));
    }

    @Override
    public void startShowMini() {
        // Returns early while the mini reader is running, so repeated calls do not post duplicate
        // loops.
        if (isRunningRecvVideoMiniThread) return;
        avChannelMini = 6;
        clearBuffer(avChannelMini);
        super.startShowMini();
        if (recvVideoMiniThread == null) {
            recvVideoMiniThread = new CameraHandlerThread("P2pVideoMini-thread");
            recvVideoMiniThread.start();
            recvVideoMiniHandler = new CameraHandler(recvVideoMiniThread.getLooper());
        }
        recvVideoMiniHandler.post(new VideoReceiveLoop(this, avChannelMini));
    }

    @Override
    public void playbackControl(int channel, byte[] data) {
        TGLog.i("CameraLog", "recvTOCtrlThread avIndex_P " + avIndex_P + " isRunningRecvVideoThread_P: " + isRunningRecvVideoThread_P + ", ioCtrlType = " + channel);
        // If playback video is selected but its reader is not running, this data starts playback
        // display and is not forwarded to the listener.
        if (!isRunningRecvVideoThread_P && avIndex_P == 3) {
            playback_startShow();
        } else if (internalCameraListener != null) {
            internalCameraListener.receiveIOCtrlData(channel, data);
        }
    }

    @Override
    public void startSpeaking() {
        // Outgoing audio uses channel 5, and audioPacketG711aHeader writes that channel into each
        // frame header.
        chIndexForSendAudio = 5;
        super.startSpeaking();
        TGLog.i("CameraLog", "Speaking start");
    }

    @Override
    public void playback_stopShow(int playFileType) {
        super.playback_stopShow(playFileType);
        avIndex_P = -1;
    }

    @Override
    public synchronized void quitThread(boolean callback) {
        super.quitThread(callback);
        // Records the calling thread's id so that isReadChannelRuning returns false once for that
        // thread, even while its channel is still showing.
        threadId2ForceCloseMap.put(Thread.currentThread().getId(), true);
        isLPReconnect = false;
        TGLog.i(getTag(), "quitThread " + sessionID + " " + uid);
        // DISCONNECTED is reported only when the state is neither DISCONNECTED nor CONNECTING, so
        // repeated quits report it once.
        if (connectionState != CONNECTION_STATE_DISCONNECTED && connectionState != CONNECTION_STATE_CONNECTING) {
            connectionState = CONNECTION_STATE_DISCONNECTED;
            receiveUpdateConnectStates(CONNECTION_STATE_DISCONNECTED);
        }
    }

    public boolean isReadChannelRuning(int channel) {
        // A showing channel keeps running unless the current thread carries a forced-close mark.
        // The mark is removed on the first check, so it stops that loop only once.
        if (isChannelShowing(channel)) {
            if (!threadId2ForceCloseMap.isEmpty()) {
                long threadId = Thread.currentThread().getId();
                if (threadId2ForceCloseMap.containsKey(threadId)) {
                    threadId2ForceCloseMap.remove(threadId);
                    TGLog.i(getTag(), "quitThread-by-forced, channel = " + channel);
                    return false;
                }
            }
            return true;
        }

        // A channel that is not showing falls back to its own running flag. Any other channel,
        // such as 5, returns false.
        if (channel == 0) {
            return isRunningRecvIOCtrlThread;
        } else if (channel == 1) {
            return isRunningRecvAudioThread;
        } else if (channel == 4) { // 回放语音
            return isRunningRecvAudioThread_P;
        } else if(channel == 3) { // 回放图层
            return isRunningRecvVideoThread_P;
        } else if (channel == 2) {  // 实时视频图层
            return isRunningRecvVideoThread;
        } else if(channel == 6) {  // 小窗口视频图层
            return isRunningRecvVideoMiniThread;
        }
        return false;
    }
}
