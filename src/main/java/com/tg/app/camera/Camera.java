package com.tg.app.camera;

import android.os.SystemClock;

import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnICameraPlaybackListener;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One device as the app talks to it: a session with the device, the IO control commands sent
 * through ioCtrlQueue and the replies handed to the registered OnICameraListeners, and the live,
 * playback and talk streams. Subclasses bring the transport (a peer-to-peer session, WebRTC).
 * The connection states reported to listeners are the CONNECTION_STATE_* values.
 */
public abstract class Camera {

    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int CONNECTION_STATE_SESSION_TIMEOUT = 9;
    public static final int CONNECTION_STATE_SESSION_CONNECTED = 10;
    public static final int CONNECTION_STATE_SESSION_CLOSED_TIMEOUT = 13;
    public static final int CONNECTION_STATE_SESSION_CLOSED_REMOTE = 15;
    public static final int CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT = 20;
    public static final int CONNECTION_STATE_REQUIRE_DOWNGRADE = -100;

    /** IO control codes the camera itself sends or reads. */
    public static final int IOTYPE_ERROR_RESP = 1;
    public static final int IOTYPE_START_VIDEO = 0x01FF;
    public static final int IOTYPE_STOP_VIDEO = 0x02FF;
    public static final int IOTYPE_START_AUDIO = 0x0300;
    public static final int IOTYPE_STOP_AUDIO = 0x0301;
    public static final int IOTYPE_PLAYBACK_CONTROL = 0x031A;
    public static final int IOTYPE_PLAYBACK_CONTROL_RESP = 0x031B;
    public static final int IOTYPE_LEAVE_SETUP = 0x0336;
    public static final int IOTYPE_ENTER_SETUP = 0x0338;
    public static final int IOTYPE_START_SPEAK = 0x0332;
    public static final int IOTYPE_START_SPEAK_OLD = 0x0350;
    public static final int IOTYPE_STOP_SPEAK = 0x0351;
    public static final int IOTYPE_PTZ_COMMAND = 0x1000;
    public static final int IOTYPE_RECORD_LIST = 0x8000;
    public static final int IOTYPE_CHECK_PASSWORD = 0x8002;
    public static final int IOTYPE_CHECK_PASSWORD_RESP = 0x8003;

    /** Commands of IOTYPE_PLAYBACK_CONTROL. */
    public static final int PLAYBACK_PAUSE = 0;
    public static final int PLAYBACK_STOP = 1;
    public static final int PLAYBACK_SPEED = 5;
    public static final int PLAYBACK_START = 16;
    public static final int PLAYBACK_END = 18;

    /** When a connection was asked for, by device uuid. */
    public static final Map<String, Long> connectStartTimeMap = new ConcurrentHashMap<>();

    public String uid;
    /** The peer-to-peer id the session is opened with. */
    public String p2pid;
    public String mode;
    public String password;
    public String viewPassword;
    public String checkPwd;
    public String desKey;
    public String deviceName;
    public long deviceId;
    public boolean isShared;

    public volatile int sessionID = -1;
    public volatile int connectionState = CONNECTION_STATE_NONE;
    public int preConnect;
    public boolean enableLanSearch;
    public long clickTime;

    public final List<OnICameraListener> cameraListeners = new CopyOnWriteArrayList<>();
    public volatile OnICameraAVListener cameraAVListener;
    public final Map<Integer, OnICameraAVListener> onICameraAVListenerMap = new ConcurrentHashMap<>();
    public OnICameraPlaybackListener playbackListener;

    /** Told the call state a device reports during a video call (3 canceled, 4 refused). */
    public androidx.core.util.Consumer<Integer> onDeviceUpdateCallState;
    public OnSpeakCommandCallback onSpeakCommandCallback;
    public OnCustomExtendedDataCallback onCustomExtendedDataCallback;

    /** Hands every reply and state of the device to the registered listeners. */
    public final OnICameraListener internalCameraListener = new OnICameraListener() {
        @Override
        public void receiveIOCtrlData(int type, byte[] data) {
            for (OnICameraListener listener : cameraListeners) {
                listener.receiveIOCtrlData(type, data);
            }
        }

        @Override
        public void receiveUpdateConnectStates(int state) {
            for (OnICameraListener listener : cameraListeners) {
                listener.receiveUpdateConnectStates(state);
            }
        }
    };

    public final LinkedBlockingQueue<IOCtrlMsg> ioCtrlQueue = new LinkedBlockingQueue<>();
    public Thread sendIOCtrlThread;
    public Thread recvIOCtrlThread;

    public CameraHandlerThread recvVideoThread;
    public CameraHandler recvVideoHandler;
    public CameraHandlerThread recvAudioThread;
    public CameraHandler recvAudioHandler;
    public CameraHandlerThread recvVideoMiniThread;
    public CameraHandler recvVideoMiniHandler;
    public CameraHandlerThread playbackVideoThread;
    public CameraHandler playbackVideoHandler;
    public CameraHandlerThread playbackAudioThread;
    public CameraHandler playbackAudioHandler;
    /** The handler that reads the video of each shared channel started by startLiveShow. */
    public final Map<Integer, CameraHandler> videoHandlerMap = new ConcurrentHashMap<>();
    public final Map<Integer, CameraHandlerThread> videoThreadMap = new ConcurrentHashMap<>();
    /** Threads told by quitThread to leave their read loop. */
    public final Map<Long, Boolean> threadId2ForceCloseMap = new ConcurrentHashMap<>();
    public final Set<Integer> showingChannels = ConcurrentHashMap.newKeySet();

    public volatile boolean isRunningSendIOCtrlThread;
    public volatile boolean isRunningRecvIOCtrlThread;
    public volatile boolean isRunningRecvVideoThread;
    public volatile boolean isRunningRecvAudioThread;
    public volatile boolean isRunningRecvVideoMiniThread;
    public volatile boolean isRunningRecvVideoThread_P;
    public volatile boolean isRunningRecvAudioThread_P;
    public volatile boolean isPlayAudio;
    public volatile boolean iFrameFirst;
    public volatile boolean isPlaybackPause;
    public volatile boolean isSpeaking;

    public int avChannel = 2;
    public int avChannelMini = 6;
    public int avIndex_P = -1;
    public int chIndexForRecvAudio = 1;
    public int chIndexForSendAudio = 5;
    public int playbackSpeed = 1;
    private long speakStart;
    private int speakSequence;

    public Camera(String uid, String mode, String password, String viewPassword) {
        this.uid = uid;
        this.mode = mode;
        this.password = password;
        this.viewPassword = viewPassword;
        this.checkPwd = password;
        this.deviceName = uid;
    }

    public String getTag() {
        return "Camera[" + uid + "]";
    }

    // ---------------------------------------------------------------- transport

    /** Opens the session with the device; returns the session handle, or a negative error code. */
    public abstract int connectSession();

    /** Writes one IO control message to the device; returns a negative value on failure. */
    public abstract int sendIOCtrl(IOCtrlMsg msg);

    /** Sends one talk frame to the device. */
    public abstract int sendAudioFrame(byte[] pcm, int flags);

    /** Closes the session at once. */
    public abstract void sessionForceClose();

    /** Leaves the session; subclasses close it off the calling thread. */
    public abstract void disconnectInternal();

    /** Reads the IO control replies of the device until the session ends; returns its last result. */
    public int recvIOCtrlFromDeviceHandle() {
        return 0;
    }

    /** Maps a session error of the transport to a connection state. */
    public int connectionStateOf(int error) {
        return CONNECTION_STATE_CONNECT_FAILED;
    }

    // ---------------------------------------------------------------- connection

    public boolean isConnected() {
        return connectionState == CONNECTION_STATE_CONNECTED;
    }

    public boolean isNotConnected() {
        return !isConnected();
    }

    /** Neither connected nor on the way: a new connect is due. */
    public boolean isNotConnectedNorConnecting() {
        return connectionState != CONNECTION_STATE_CONNECTED && connectionState != CONNECTION_STATE_CONNECTING;
    }

    public void registerICameraListener(OnICameraListener listener) {
        if (listener != null && !cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void unregisterICameraListener(OnICameraListener listener) {
        cameraListeners.remove(listener);
    }

    public void registerICameraListenerAndConnect(OnICameraListener listener) {
        registerICameraListener(listener);
        connect();
    }

    /**
     * Connects on a new thread: state 1, the session, then the password check, whose answer
     * gives state 2 or 5. A camera that is connected or connecting only reports its state again.
     */
    public synchronized void connect() {
        if (isConnected()) {
            receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
            return;
        }
        if (connectionState == CONNECTION_STATE_CONNECTING) {
            return;
        }
        connectionState = CONNECTION_STATE_CONNECTING;
        receiveUpdateConnectStates(CONNECTION_STATE_CONNECTING);
        Thread thread = new Thread(this::connectInBackground, "Camera-connect-" + uid);
        thread.start();
    }

    private void connectInBackground() {
        TGLog.i(getTag(), "connect ...");
        int session = connectSession();
        if (session < 0) {
            TGLog.i(getTag(), "connect failed: " + session);
            sessionID = -1;
            connectionState = CONNECTION_STATE_DISCONNECTED;
            receiveUpdateConnectStates(connectionStateOf(session));
            return;
        }
        synchronized (this) {
            sessionID = session;
            if (connectionState != CONNECTION_STATE_CONNECTING) {
                sessionForceClose();
                sessionID = -1;
                return;
            }
            // The password goes out ahead of the commands queued while connecting: the device answers none before it.
            sendIOCtrl(new IOCtrlMsg(IOTYPE_CHECK_PASSWORD, passwordData()));
            doStartThread();
        }
    }

    /**
     * Leaves the session; while other users still listen to this shared camera it stays connected for them. The last
     * one closes it before returning: a user joining next finds it closed (and connects anew), not a closing session,
     * nor one still connecting.
     */
    public synchronized void disconnect() {
        TGLog.i(getTag(), "disconnect, users left: " + cameraListeners.size());
        if (cameraListeners.isEmpty()) {
            quitThread(true);
            sessionForceClose();
            connectionState = CONNECTION_STATE_DISCONNECTED;
        }
    }

    /** Sends the password check; its answer (IOTYPE_CHECK_PASSWORD_RESP) completes the connection. */
    public void reSendPwd() {
        sendIOCtrl(IOTYPE_CHECK_PASSWORD, passwordData());
    }

    private byte[] passwordData() {
        String pwd = checkPwd != null ? checkPwd : password;
        byte[] data = new byte[64];
        if (pwd != null) {
            byte[] bytes = pwd.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(bytes, 0, data, 0, Math.min(bytes.length, data.length));
        }
        return data;
    }

    public synchronized void doStartThread() {
        if (!isRunningSendIOCtrlThread) {
            isRunningSendIOCtrlThread = true;
            sendIOCtrlThread = new Thread(new IOCtrlSendLoop(this), "Camera-send-" + uid);
            sendIOCtrlThread.start();
        }
        if (!isRunningRecvIOCtrlThread) {
            isRunningRecvIOCtrlThread = true;
            recvIOCtrlThread = new Thread(this::recvIOCtrlFromDeviceHandle, "Camera-recv-" + uid);
            recvIOCtrlThread.start();
        }
    }

    /** Stops every loop of this camera; the session itself is closed by the caller. */
    public synchronized void quitThread(boolean callback) {
        isRunningSendIOCtrlThread = false;
        isRunningRecvIOCtrlThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvAudioThread = false;
        isRunningRecvVideoMiniThread = false;
        isRunningRecvVideoThread_P = false;
        isRunningRecvAudioThread_P = false;
        isSpeaking = false;
        iFrameFirst = false;
        showingChannels.clear();
        if (sendIOCtrlThread != null) {
            sendIOCtrlThread.interrupt();
            sendIOCtrlThread = null;
        }
        recvIOCtrlThread = null;
        ioCtrlQueue.clear();
        sessionID = -1;
    }

    /** Records a new state and tells the listeners. */
    public void receiveUpdateConnectStates(int state) {
        if (state == CONNECTION_STATE_CONNECTED || state == CONNECTION_STATE_CONNECTING) {
            connectionState = state;
        } else if (state != 1025 && state != 1030) {
            connectionState = CONNECTION_STATE_DISCONNECTED;
        }
        internalCameraListener.receiveUpdateConnectStates(state);
    }

    /** A reply of the device: the camera acts on its own, then the listeners get it. */
    public void receiveIOCtrl(int type, byte[] data) {
        InstructionsStatistic.receive(uid, type, data);
        if (type == IOTYPE_CHECK_PASSWORD_RESP) {
            int result = data != null && data.length >= 4 ? Packet.byteArrayToInt_Little(data, 0) : -1;
            if (result == 0) {
                receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
            } else {
                receiveUpdateConnectStates(CONNECTION_STATE_WRONG_PASSWORD);
                disconnectInternal();
            }
            return;
        }
        if (type == IOTYPE_ERROR_RESP && data != null && data.length >= 8) {
            AVIOCTRLDEFs.Tcis_ErrorResp resp = new AVIOCTRLDEFs.Tcis_ErrorResp(data);
            OnSpeakCommandCallback callback = onSpeakCommandCallback;
            if (callback != null && (resp.cmd == IOTYPE_START_SPEAK || resp.cmd == IOTYPE_START_SPEAK_OLD)) {
                if (resp.err == 0) {
                    callback.onSuccess();
                } else {
                    callback.onNotAllowed();
                }
            }
        }
        if (type == IOTYPE_PLAYBACK_CONTROL_RESP && data != null && data.length >= 4) {
            int command = Packet.byteArrayToInt_Little(data, 0);
            OnICameraPlaybackListener listener = playbackListener;
            if (command == PLAYBACK_END && listener != null && data.length >= 16) {
                listener.receivePlaybackNext(Packet.byteArrayToInt_Little(data, 12) * 1000L);
            }
            playbackControl(type, data);
            return;
        }
        internalCameraListener.receiveIOCtrlData(type, data);
    }

    public void sendIOCtrl(int type, byte[] data) {
        ioCtrlQueue.offer(new IOCtrlMsg(type, data == null ? new byte[0] : data));
    }

    public String getCmdInfo(IOCtrlMsg msg) {
        return InstructionsStatistic.INSTANCE.translateId(msg.ioType);
    }

    public void enableLanSearch() {
        enableLanSearch = true;
    }

    public void enableLanSearch(String password) {
        enableLanSearch = true;
        this.checkPwd = password;
    }

    public void disableLanSearch(String password) {
        enableLanSearch = false;
        this.checkPwd = password;
    }

    public boolean isEnableLanSearch() {
        return enableLanSearch;
    }

    public int getEnableLanSearch() {
        return enableLanSearch ? 1 : 0;
    }

    public void setPreConnect(int preConnect) {
        this.preConnect = preConnect;
    }

    public int getPreConnect() {
        return preConnect;
    }

    public boolean isPreConnect() {
        return preConnect == 1;
    }

    public void setLowPowDevicePreconnect() {
        setPreConnect(1);
    }

    public String getRemoteIp() {
        return "";
    }

    public int getRemotePort() {
        return 0;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setPlaybackListener(OnICameraPlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setOnSpeakCommandCallback(OnSpeakCommandCallback callback) {
        this.onSpeakCommandCallback = callback;
    }

    public void setOnCustomExtendedDataCallback(OnCustomExtendedDataCallback callback) {
        this.onCustomExtendedDataCallback = callback;
    }

    public void registerCameraAVListener(OnICameraAVListener listener) {
        this.cameraAVListener = listener;
    }

    public void unregisterCameraAVListener(OnICameraAVListener listener) {
        if (listener == null || listener == cameraAVListener) {
            this.cameraAVListener = null;
        }
    }

    // ---------------------------------------------------------------- live

    public boolean isChannelShowing(int channel) {
        return showingChannels.contains(channel);
    }

    public boolean isRunningLiveVideo() {
        return isRunningRecvVideoThread;
    }

    private CameraHandlerThread startHandlerThread(String name) {
        CameraHandlerThread thread = new CameraHandlerThread(name + "-" + SystemClock.uptimeMillis());
        thread.start();
        return thread;
    }

    /** Starts the live picture of the main channel; the subclass posts the read loops. */
    public void startShow() {
        if (recvVideoHandler == null) {
            recvVideoThread = startHandlerThread("Video-" + uid);
            recvVideoHandler = new CameraHandler(recvVideoThread.getLooper());
        }
        if (recvAudioHandler == null) {
            recvAudioThread = startHandlerThread("Audio-" + uid);
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }
        recvVideoHandler.removeCallbacksAndMessages(null);
        recvAudioHandler.removeCallbacksAndMessages(null);
        iFrameFirst = false;
        isRunningRecvVideoThread = true;
        isRunningRecvAudioThread = true;
        sendIOCtrl(IOTYPE_START_VIDEO, Packet.intToByteArray_Little(0));
    }

    public void stopShow() {
        isRunningRecvVideoThread = false;
        isRunningRecvAudioThread = false;
        iFrameFirst = false;
        sendIOCtrl(IOTYPE_STOP_VIDEO, Packet.intToByteArray_Little(0));
    }

    /** Starts the picture of one more channel of a multi-lens device; flag is sent along. */
    public void startLiveShow(int channel, int flag) {
        CameraHandler handler = videoHandlerMap.get(channel);
        if (handler == null) {
            CameraHandlerThread thread = startHandlerThread("Video-" + uid + "-" + channel);
            handler = new CameraHandler(thread.getLooper());
            videoThreadMap.put(channel, thread);
            videoHandlerMap.put(channel, handler);
        }
        handler.removeCallbacksAndMessages(null);
        if (recvAudioHandler == null) {
            recvAudioThread = startHandlerThread("Audio-" + uid);
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }
        recvAudioHandler.removeCallbacksAndMessages(null);
        showingChannels.add(channel);
        isRunningRecvAudioThread = true;
        byte[] data = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(flag), 0, data, 4, 4);
        sendIOCtrl(IOTYPE_START_VIDEO, data);
    }

    public void stopLiveShow(int channel) {
        showingChannels.remove(channel);
        sendIOCtrl(IOTYPE_STOP_VIDEO, Packet.intToByteArray_Little(channel));
    }

    /**
     * Asks the camera for the picture of lens `channel` (three- and four-lens devices). It starts no
     * reader: every lens comes on the live channel marked with its lens, and channel 1 is read for audio.
     */
    public void startShowOnSharedChannel(int channel) {
        showingChannels.add(channel);
        byte[] data = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 4, 4);
        sendIOCtrl(IOTYPE_START_VIDEO, data);
    }

    public void stopShowOnSharedChannel(int channel) {
        showingChannels.remove(channel);
        onICameraAVListenerMap.remove(channel);
        sendIOCtrl(IOTYPE_STOP_VIDEO, Packet.intToByteArray_Little(channel));
    }

    public void startShowMini() {
        isRunningRecvVideoMiniThread = true;
        sendIOCtrl(IOTYPE_START_VIDEO, Packet.intToByteArray_Little(avChannelMini));
    }

    public void stopShowMini() {
        isRunningRecvVideoMiniThread = false;
        sendIOCtrl(IOTYPE_STOP_VIDEO, Packet.intToByteArray_Little(avChannelMini));
    }

    public void live_clearBuffer() {
        iFrameFirst = false;
    }

    public void startAudio() {
        isPlayAudio = true;
        sendIOCtrl(IOTYPE_START_AUDIO, Packet.intToByteArray_Little(0));
    }

    public void stopAudio() {
        isPlayAudio = false;
        sendIOCtrl(IOTYPE_STOP_AUDIO, Packet.intToByteArray_Little(0));
    }

    public void startSpeaking() {
        isSpeaking = true;
        speakStart = SystemClock.uptimeMillis();
        speakSequence = 0;
        sendIOCtrl(IOTYPE_START_SPEAK, Packet.intToByteArray_Little(chIndexForSendAudio));
    }

    /** Talking through the older start command, for devices that do not know the newer one. */
    public void startSpeakingOld() {
        isSpeaking = true;
        speakStart = SystemClock.uptimeMillis();
        speakSequence = 0;
        sendIOCtrl(IOTYPE_START_SPEAK_OLD, Packet.intToByteArray_Little(chIndexForSendAudio));
    }

    public void stopSpeaking() {
        isSpeaking = false;
        sendIOCtrl(IOTYPE_STOP_SPEAK, Packet.intToByteArray_Little(chIndexForSendAudio));
    }

    /** Sends recorded audio to the device for talking; flags name its codec and rate. */
    public void sendAudioData(byte[] data, int flags) {
        if (data != null && sessionID >= 0) {
            sendAudioFrame(data, flags);
        }
    }

    public int nextAudioSequence() {
        return speakSequence++;
    }

    /** Milliseconds since talking started, the timestamp of an outgoing audio frame. */
    public int audioTimestamp() {
        return (int) (SystemClock.uptimeMillis() - speakStart);
    }

    // ---------------------------------------------------------------- playback

    /** Playback control payload: command at 0, channel at 4, time (STimeDay) at 8, parameter at 16. */
    public static byte[] playbackContent(int command, int channel, long timeMillis, int param) {
        byte[] data = new byte[20];
        System.arraycopy(Packet.intToByteArray_Little(command), 0, data, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 4, 4);
        if (timeMillis > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMillis);
            byte[] time = AVIOCTRLDEFs.STimeDay.parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_WEEK) - 1,
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
            System.arraycopy(time, 0, data, 8, time.length);
        }
        System.arraycopy(Packet.intToByteArray_Little(param), 0, data, 16, 4);
        return data;
    }

    /** Asks for the SD-card records of one day ("yyyy-MM-dd"); the answer comes as 0x8001. */
    public void playback_GetRecordList(String date) {
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length < 3) {
            TGLog.i(getTag(), "playback_GetRecordList: bad date " + date);
            return;
        }
        byte[] data = new byte[12];
        byte[] day = AVIOCTRLDEFs.STimeDay.parseContent(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                Integer.parseInt(parts[2]), 0, 0, 0, 0);
        System.arraycopy(Packet.intToByteArray_Little(Math.max(avIndex_P, 0)), 0, data, 0, 4);
        System.arraycopy(day, 0, data, 4, day.length);
        sendIOCtrl(IOTYPE_RECORD_LIST, data);
    }

    public void playback_PlayRecord(long time) {
        playback_PlayRecord(time, false, 0);
    }

    public void playback_PlayRecord(long time, boolean isPlaying, int playingState) {
        isPlaybackPause = false;
        sendIOCtrl(IOTYPE_PLAYBACK_CONTROL, playbackContent(PLAYBACK_START, Math.max(avIndex_P, 0), time, playingState));
        playback_startShow();
    }

    public void playback_Pause() {
        isPlaybackPause = !isPlaybackPause;
        sendIOCtrl(IOTYPE_PLAYBACK_CONTROL, playbackContent(PLAYBACK_PAUSE, Math.max(avIndex_P, 0), 0, isPlaybackPause ? 1 : 0));
    }

    public void playback_Stop() {
        playback_stopShow();
    }

    public void playback_speed(int speed) {
        playbackSpeed = speed;
        sendIOCtrl(IOTYPE_PLAYBACK_CONTROL, playbackContent(PLAYBACK_SPEED, Math.max(avIndex_P, 0), 0, speed));
    }

    public void playback_startShow() {
        isRunningRecvVideoThread_P = true;
        isRunningRecvAudioThread_P = true;
        playBackRecvThread();
    }

    public void playback_stopShow() {
        playback_stopShow(0);
    }

    /** Stops playing one kind of recording (playFileType) on the device and the local loops. */
    public void playback_stopShow(int playFileType) {
        sendIOCtrl(IOTYPE_PLAYBACK_CONTROL, playbackContent(PLAYBACK_STOP, Math.max(avIndex_P, 0), 0, playFileType));
        isRunningRecvVideoThread_P = false;
        isRunningRecvAudioThread_P = false;
    }

    public void playback_clearBuffer() {
        iFrameFirst = false;
    }

    /** Starts the loops reading the playback streams. */
    public abstract void playBackRecvThread();

    /** The device's answer to a playback control command. */
    public void playbackControl(int type, byte[] data) {
        internalCameraListener.receiveIOCtrlData(type, data);
    }

    // ---------------------------------------------------------------- device commands

    public void sendPTZCMD(int control, int channel) {
        sendIOCtrl(IOTYPE_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) control, (byte) 0,
                (byte) 0, (byte) 0, (byte) 0, (byte) channel));
    }

    /** One short PTZ step, as the live screen sends it through CameraHelper. */
    public void sendPTZCMDShort(int control, int channel) {
        CameraHelper.sendPTZCMDShort(this, control, channel);
    }

    /** Moves a two-lens device to the lens of zoom position `zoom` (the PTZ position set, x and y kept). */
    public void set2LensesCmd(float zoom) {
        sendIOCtrl(1032, AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(-1.0f, -1.0f, zoom, 0, 0));
    }

    /** A PTZ command about one preset point or cruise track (`point`). */
    public void sendPTZCMD(int control, int channel, byte point) {
        sendIOCtrl(IOTYPE_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) control, (byte) 0,
                point, (byte) 0, (byte) 0, (byte) channel));
    }

    public void getBatteryStatusCMD() {
        sendIOCtrl(1062, new byte[4]);
    }

    public void getSignalLevelCMD() {
        sendIOCtrl(1064, new byte[1]);
    }

    /** Turns the device's camera off (1) or on (0). */
    public void setCloseCMD(int close) {
        sendIOCtrl(1044, AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(close == 1 ? 0 : 1));
    }

    public void setMicrophoneCMD(int state) {
        sendIOCtrl(32820, AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(state));
    }

    public void setLedStatusCMD(int state) {
        sendIOCtrl(1058, AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(state));
    }

    public void setAlarmLightStateCMD(int state) {
        sendIOCtrl(32824, AVIOCTRLDEFs.Tcis_SetBuzzerReq.parseContent(state));
    }

    /** Asks a battery device to stay awake while the user is in the app. */
    public void setEnterSetupCMD() {
        sendIOCtrl(IOTYPE_ENTER_SETUP, new byte[4]);
    }

    public void setLeaveSetupCMD() {
        sendIOCtrl(IOTYPE_LEAVE_SETUP, new byte[4]);
    }

    /** Asks for the PTZ position (x, y, zoom) of a lens; the answer is 1035. */
    public void getZoomOr2LensesCMD(int channel) {
        sendIOCtrl(1034, Packet.intToByteArray_Little(channel));
    }

    public void getZoomOr2LensesCMD() {
        getZoomOr2LensesCMD(0);
    }

    /** Asks whether and how many preset points the lenses hold; the answer is 1107. */
    public void get2LensesCapZoomCMD() {
        sendIOCtrl(1106, new byte[4]);
    }

    /** Makes lens `index` show the main picture (the set that getPrimaryViewCmd reads back). */
    public void setPrimaryViewCmd(int index) {
        sendIOCtrl(1086, Packet.intToByteArray_Little(index));
    }

    /** Asks which lens shows the main picture; the answer is 1089. */
    public void getPrimaryViewCmd() {
        sendIOCtrl(1088, new byte[4]);
    }

    public void getWatchPosCMD() {
        sendIOCtrl(1112, new byte[8]);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uid + ", state=" + connectionState + ", session=" + sessionID + "]";
    }
}
