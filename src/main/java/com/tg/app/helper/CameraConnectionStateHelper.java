/*
 * Turns camera connection states into reconnect attempts or a disconnected display through the
 * listener. A session timeout schedules listener.startReconnect on the main thread after
 * reconnectCount seconds. Once reconnectCount exceeds MAX_RECONNECT_COUNT, the disconnected state
 * is shown instead. reconnectPrepared blocks a second schedule and hides plain disconnect events
 * while an attempt is pending. Any other state clears it, and resetConnectCount restarts the
 * sequence.
 */
package com.tg.app.helper;

import android.os.Handler;
import android.os.Looper;

import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;

public class CameraConnectionStateHelper {
    public static final int MAX_RECONNECT_COUNT = 5;
    public static String TAG = "CameraConnectionState";

    public CameraConnectionStateListener listener;
    /**
     * True from scheduling a reconnect until a state other than timeout or disconnected arrives,
     * or until resetConnectCount runs.
     */
    public boolean reconnectPrepared = false;

    public int reconnectCount = 0;

    /**
     * Bound to the main looper, so doReconnect, and with it listener.startReconnect, runs on the
     * UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CameraConnectionStateHelper(CameraConnectionStateListener listener) {
        this.listener = listener;
    }

    public void receiveStates(int state) {
        TGLog.i(TAG, "[receiveStates]  state " + state + " isReconnectPrepared:" + reconnectPrepared + " " + listener);
        if (null == listener) {
            return;
        }

        if (state == Camera.CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
            // The count is raised before posting, so counts 0 through 5 give six attempts with
            // delays of 1 to 6 seconds. The seventh timeout sees a count of 6 and shows the
            // disconnected state.
            if (reconnectCount > MAX_RECONNECT_COUNT) {
                listener.showDisconnectedState();
            } else {
                if (reconnectPrepared) {
                    return;
                }
                TGLog.i(TAG, "[receiveStates] startReconnect reConnectedCount : " + reconnectCount);
                reconnectPrepared = true;
                reconnectCount ++;
                handler.postDelayed(this::doReconnect, reconnectCount * 1000);
            }
        } else if (state == Camera.CONNECTION_STATE_DISCONNECTED) {
            // A pending reconnect suppresses the disconnected display.
            if (reconnectPrepared) {
                return;
            }
            TGLog.i(TAG, "[receiveStates]  showDisconnectedState ");
            listener.showDisconnectedState();
        } else {
            reconnectPrepared = false;
        }
    }

    public void resetConnectCount() {
        reconnectCount = 0;
        reconnectPrepared = false;
        TGLog.i(TAG, "[reConnectedCount]");
    }

    private void doReconnect() {
        this.listener.startReconnect();
    }

    public interface CameraConnectionStateListener {
        void showDisconnectedState();
        void startReconnect();
    }


}
