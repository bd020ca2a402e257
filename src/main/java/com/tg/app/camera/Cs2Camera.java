/*
 * Adapts P2pCamera to the PPCS peer-to-peer library. It opens a session by p2p id, writes IO
 * control commands and audio frames to their channels, and reads video data and control replies
 * back. Each read or write works on a snapshot of sessionID. A read time-out only runs the
 * parent's time-out checks. Any other read error goes to onSessionLost, which marks the camera
 * disconnected, quits the loops, closes the session and reports a state mapped from the error by
 * connectionStateOf.
 */
package com.tg.app.camera;

import com.brirolin.core.camera.base.tookit.PpcsStatusMapping;
import com.p2p.ppcs.PPCS_APIs;
import com.tg.appcommon.android.TGLog;

/**
 * A camera reached over a peer-to-peer session (PPCS_APIs). Channel 0 carries the IO control
 * commands (IOCtrlHeaderMsg plus payload, both ways), channel 1 the live audio, 2 the live video,
 * 3 and 4 the playback video and audio, 5 the talk audio and 6 the small-window video.
 */
public class Cs2Camera extends P2pCamera {

    public interface OnFrameType3ArriveCallback {
        void onFrameType3Arrived(int id);
    }

    /** How long one read waits for data before it counts as a time-out. */
    public static final int READ_TIMEOUT_MS = 1000;

    public OnFrameType3ArriveCallback onFrameType3ArriveCallback;

    public Cs2Camera(String uid) {
        // With one id, the uid also serves as the p2p id and the name, and the password is empty.
        this(uid, uid, uid, "");
    }

    public Cs2Camera(String uid, String p2pId, String name, String password) {
        super(uid, "P2P", password, password);
        // A null or empty p2p id falls back to the uid, so connectSession dials the uid when no
        // separate p2p id is given.
        this.p2pid = p2pId == null || p2pId.isEmpty() ? uid : p2pId;
        this.deviceName = name;
    }

    public void setOnFrameType3ArriveCallback(OnFrameType3ArriveCallback callback) {
        this.onFrameType3ArriveCallback = callback;
    }

    @Override
    public int connectSession() {
        // The LAN-search flag goes over as 1 or 0. The result, a session handle or an error code,
        // is returned unchanged.
        int session = PPCS_APIs.PPCS_Connect(p2pid, (byte) (enableLanSearch ? 1 : 0), 0);
        TGLog.i(getTag(), "PPCS_Connect " + p2pid + " -> " + PpcsStatusMapping.readable(session));
        return session;
    }

    @Override
    public int connectionStateOf(int error) {
        // Any error code not listed here, including unknown ones, is reported as a failed connect.
        switch (error) {
            case PPCS_APIs.ERROR_PPCS_TIME_OUT:
                return CONNECTION_STATE_TIMEOUT;
            case PPCS_APIs.ERROR_PPCS_INVALID_ID:
                return CONNECTION_STATE_UNKNOWN_DEVICE;
            case PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_REMOTE:
                return CONNECTION_STATE_SESSION_CLOSED_REMOTE;
            case -13:
                return CONNECTION_STATE_SESSION_CLOSED_TIMEOUT;
            default:
                return CONNECTION_STATE_CONNECT_FAILED;
        }
    }

    @Override
    public int sendIOCtrl(IOCtrlMsg msg) {
        // The snapshot keeps the check and the write on the same session even if sessionID changes
        // in between.
        int session = sessionID;
        if (session < 0) return -1;
        // A null payload is sent as an 8-byte header with size 0. A 12-byte payload makes a
        // 20-byte write.
        byte[] payload = msg.ioCtrlBuf == null ? new byte[0] : msg.ioCtrlBuf;
        byte[] header = IOCtrlHeaderMsg.parseContent(msg.ioType, payload.length);
        byte[] data = new byte[header.length + payload.length];
        System.arraycopy(header, 0, data, 0, header.length);
        System.arraycopy(payload, 0, data, header.length, payload.length);
        return PPCS_APIs.PPCS_Write(session, (byte) 0, data, data.length);
    }

    @Override
    public int sendAudioFrame(byte[] pcm, int flags) {
        // The PCM is packed into a G.711a frame with the next audio sequence number and written to
        // the send-audio channel.
        byte[] frame = audioPacketG711aFrame(pcm, pcm.length, nextAudioSequence());
        return PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, frame, frame.length);
    }

    @Override
    public byte[] readP2PData(byte channel, int frameSize) {
        int session = sessionID;
        // Null means "no data", whether there is no session, the size is not positive, or the read
        // failed.
        if (session < 0 || frameSize <= 0) return null;
        byte[] buffer = new byte[frameSize];
        int[] size = {frameSize};
        int result = PPCS_APIs.PPCS_Read(session, channel, buffer, size, READ_TIMEOUT_MS);
        // A time-out is not fatal: the parent's video check (with 2) and session check run, and
        // the caller may read again.
        if (result == PPCS_APIs.ERROR_PPCS_TIME_OUT) {
            checkP2pVideoTimeOut(2);
            checkP2pSessionTimeOut();
            return null;
        }
        if (result < 0) {
            onSessionLost(result);
            return null;
        }
        // The buffer comes back at the requested length, frameSize.
        sessionTimeOutFixed();
        return buffer;
    }

    /** Reads the replies of channel 0 and hands each to receiveIOCtrl. */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        int session = sessionID;
        // The loop also ends when sessionID moves to another session, so a loop left from an old
        // session stops by itself.
        while (isRunningRecvIOCtrlThread && sessionID == session && session >= 0) {
            byte[] header = new byte[IOCtrlHeaderMsg.SIZE];
            int[] size = {header.length};
            int result = PPCS_APIs.PPCS_Read(session, (byte) 0, header, size, READ_TIMEOUT_MS);
            // An idle time-out just loops to recheck the flags.
            if (result == PPCS_APIs.ERROR_PPCS_TIME_OUT) continue;
            if (result < 0) {
                onSessionLost(result);
                return result;
            }
            IOCtrlHeaderMsg msg = new IOCtrlHeaderMsg(header);
            // A size of 0 gives an empty array, which still reaches receiveIOCtrl.
            byte[] data = new byte[msg.size];
            if (msg.size > 0) {
                int got = 0;
                // The payload may arrive in pieces. Each read asks for the rest, and size[0] tells
                // how many bytes came: a 100-byte payload may come as 60, then 40. Time-outs keep
                // waiting; other errors break out.
                while (got < msg.size) {
                    byte[] part = new byte[msg.size - got];
                    size[0] = part.length;
                    result = PPCS_APIs.PPCS_Read(session, (byte) 0, part, size, READ_TIMEOUT_MS);
                    if (result < 0 && result != PPCS_APIs.ERROR_PPCS_TIME_OUT) break;
                    System.arraycopy(part, 0, data, got, size[0]);
                    got += size[0];
                }
                // A short payload drops the session and returns the error.
                if (got < msg.size) {
                    onSessionLost(result);
                    return result;
                }
            }
            receiveIOCtrl(msg.ioType, data);
        }
        return 0;
    }

    /** The device closed the session or it broke: every loop stops and the listeners hear why. */
    private void onSessionLost(int result) {
        // Nothing happens without a session, and a result of ERROR_PPCS_SESSION_CLOSED_CALLED is
        // not reported as a loss.
        if (sessionID < 0) return;
        if (result == PPCS_APIs.ERROR_PPCS_SESSION_CLOSED_CALLED) return;
        TGLog.i(getTag(), "session lost: " + PpcsStatusMapping.readable(result));
        // The state is set to disconnected before the loops are quit with no callback. The session
        // is closed next, and only then do listeners hear the state mapped from the error.
        int session = sessionID;
        connectionState = CONNECTION_STATE_DISCONNECTED;
        super.quitThread(false);
        PPCS_APIs.PPCS_Close(session);
        receiveUpdateConnectStates(connectionStateOf(result));
    }

    @Override
    public void sessionForceClose() {
        // Only force-closes the session; sessionID is left as it is.
        int session = sessionID;
        if (session >= 0) {
            PPCS_APIs.PPCS_ForceClose(session);
        }
    }

    @Override
    public synchronized void quitThread(boolean callback) {
        // sessionID is read before super.quitThread, so the session open at that moment is the one
        // force-closed.
        int session = sessionID;
        super.quitThread(callback);
        if (session >= 0) {
            PPCS_APIs.PPCS_ForceClose(session);
        }
    }

    @Override
    public String getRemoteIp() {
        String remote = sessionID < 0 ? null : PPCS_APIs.PPCS_Check(sessionID);
        return remote == null ? "" : remote.substring(0, remote.lastIndexOf(':'));
    }

    @Override
    public int getRemotePort() {
        String remote = sessionID < 0 ? null : PPCS_APIs.PPCS_Check(sessionID);
        // The part after the last colon is the port, so the same text gives 32100. Without a
        // session the result is 0.
        return remote == null ? 0 : Integer.parseInt(remote.substring(remote.lastIndexOf(':') + 1));
    }
}
