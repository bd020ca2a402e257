/*
 * Wraps the single Camera that CameraHub supplies for a checked Device, keeps a small lifecycle
 * state and passes connection and IO events on to registered OnICameraListener objects. The
 * constructor registers an InteractionCameraListener on the camera, which feeds each state change
 * into handleConnectState. That method notifies listeners and then either resets the
 * ReconnectionStrategy, requests a fresh password, or schedules a retry on a main-thread Handler.
 * connect() marks connectCalled, which resume() and the retry path both depend on; destroy()
 * cancels pending retries, unregisters the listener and disconnects the camera.
 */
package com.brirolin.module.camera.hub;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.core.data.structure.Device;
import com.brirolin.module.camera.password.DeviceBasicQuery;
import com.brirolin.module.camera.reconnection.NoLimitReconnectionStrategy;
import com.brirolin.module.camera.reconnection.ReconnectionStrategy;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

@Deprecated
public class CameraInteraction {

    public final Camera camera;
    public final Device device;
    public final InteractionCameraListener cameraListener;
    /**
     * Shared with InteractionCameraListener, which forwards IO data to these entries; add and
     * remove keep it free of null and of duplicates.
     */
    public final ArrayList<OnICameraListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so scheduled retries run on the main thread; every
     * removeCallbacksAndMessages(null) call clears all pending retries at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be replaced or set to null through setReconnectionStrategy, so every use below checks
     * for null first, and a null strategy means no automatic retry.
     */
    public ReconnectionStrategy reconnectionStrategy = new NoLimitReconnectionStrategy();
    /**
     * lifeCycleStatus is 0 after construction or create() and otherwise holds one of these three
     * values; only statusDestroyed is ever tested, by InteractionCameraListener, to drop camera
     * events.
     */
    public final int statusResumed = 1;
    public final int statusPaused = 2;
    public final int statusDestroyed = 3;
    public int lifeCycleStatus = 0;
    /**
     * Set by doConnect and cleared only by disconnect(); it gates both the reconnect in resume()
     * and the automatic retries in handleConnectState.
     */
    public boolean connectCalled = false;
    public boolean autoConnect = true;
    /**
     * When false, state 1025 is swallowed before any listener sees it or any retry is considered.
     */
    public boolean transportMedia = true;

    @Deprecated
    public CameraInteraction(Device device) {
        // Bad input fails fast with IllegalArgumentException before any camera lookup: a null
        // device, an empty uuid, or an id of 0 or below.
        if (null == device) {
            throw new IllegalArgumentException("device is null");
        }
        if (TextUtils.isEmpty(device.getUuid())) {
            throw new IllegalArgumentException("device uuid is empty");
        }
        if (device.getId() <= 0) {
            throw new IllegalArgumentException("device id error : " + device.getId());
        }

        this.device = device;
        // CameraHub decides which Camera serves this device; a null result is rejected like
        // invalid device data.
        camera = CameraHub.getInstance().getCamera(this.device);
        if (null == camera) {
            throw new IllegalArgumentException("Failed to create camera, please check device info !");
        }
        TGLog.i("CameraInteraction", "[newInstance] device = " + device);
        TGLog.i("CameraInteraction", "[newInstance] camera = " + camera);
        // Listen for the camera events
        cameraListener = new InteractionCameraListener(this);
        // This registration is undone only in destroy(), so the listener keeps receiving events
        // until then.
        camera.registerICameraListener(cameraListener);
    }

    @Deprecated
    public void create() {
        TGLog.i("CameraInteraction", "[create] " + this);
        // Resets the state to 0 rather than to statusResumed.
        lifeCycleStatus = 0;
    }

    @Deprecated
    public void resume() {
        TGLog.i("CameraInteraction", "[resume] connectCalled = " + connectCalled + " , instance = " + this);
        lifeCycleStatus = statusResumed;
        // Reconnects only if connect() ran earlier; passing true means an already connected camera
        // just gets a synthetic connected notification instead of a new connect.
        if (connectCalled) {
            doConnect(true);
        }
    }

    @Deprecated
    public void pause() {
        TGLog.i("CameraInteraction", "[pause] " + this);
        lifeCycleStatus = statusPaused;
    }

    @Deprecated
    public void destroy() {
        TGLog.i("CameraInteraction", "[destroy] " + this);
        lifeCycleStatus = statusDestroyed;
        if (null != reconnectionStrategy) {
            reconnectionStrategy.destroy();
        }
        // Cancels any retry already posted, so it cannot call camera.connect() after the camera is
        // disconnected below.
        handler.removeCallbacksAndMessages(null);
        camera.unregisterICameraListener(cameraListener);
        camera.disconnect();
    }

    @Deprecated
    public Device device() {
        return device;
    }

    @Deprecated
    public Camera camera() {
        return camera;
    }

    @Deprecated
    public boolean connected() {
        return camera.isConnected();
    }

    @Deprecated
    public void connect() {
        // Resetting makes a user-initiated connect start with a fresh retry budget, however many
        // retries earlier failures used.
        if (null != reconnectionStrategy) {
            reconnectionStrategy.reset();
        }

        doConnect(true);
    }

    @Deprecated
    public void disconnect() {
        // With connectCalled false, the disconnect state that follows falls into the default
        // branch and schedules no retry, and resume() will not reconnect.
        connectCalled = false;
        handler.removeCallbacksAndMessages(null);
        camera.disconnect();
    }

    @Deprecated
    public void setAutoConnect(boolean value) {
        TGLog.i("CameraInteraction", "[setAutoConnect] " + value);
        this.autoConnect = value;
    }

    @Deprecated
    public void sendCommand(int commandId, byte[] data) {
        // Commands sent while disconnected are only logged and dropped; nothing is queued for
        // later.
        if (camera.isConnected()) {
            TGLog.i("CameraInteraction", "[send] ");
            camera.sendIOCtrl(commandId, data);
        } else {
            TGLog.i("CameraInteraction", "[send] not connected.");
        }
    }

    private void retryConnect() {
        // Passes false so a retry always calls camera.connect(), skipping the already-connected
        // shortcut.
        doConnect(false);
    }

    public final void doConnect(boolean requirePass) {
        connectCalled = true;
        TGLog.i("CameraInteraction", "[connect]");

        // For example, resume() on a camera that is still connected takes this branch; the
        // CONNECTED state goes through handleConnectState, so listeners are told and the strategy
        // is reset without a new connect.
        if (requirePass && camera.isConnected()) {
            TGLog.i("CameraInteraction", "[connect] already connected before, notify");
            // 2: connected
            cameraListener.receiveUpdateConnectStates(Camera.CONNECTION_STATE_CONNECTED);
        } else {
            TGLog.i("CameraInteraction", "[connect] call connect ...");
            camera.connect();
        }
    }

    @Deprecated
    public void addOnICameraListeners(OnICameraListener listener) {
        // Null and repeated registrations are ignored, so each listener is called at most once per
        // event.
        if (null != listener && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Deprecated
    public void removeOnICameraListeners(OnICameraListener listener) {
        if (null != listener && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Deprecated
    public void setReconnectionStrategy(ReconnectionStrategy strategy) {
        TGLog.i("CameraInteraction", "[setReconnectionStrategy] " + strategy);
        // A null strategy is accepted and turns off automatic retries in handleConnectState.
        reconnectionStrategy = strategy;
    }

    @Deprecated
    public ReconnectionStrategy reconnectionStrategy() {
        return reconnectionStrategy;
    }

    public final void handleConnectState(int state) {
        // This first switch only logs a readable name for the state; the reaction happens in the
        // second switch below.
        switch (state) {
            case Camera.CONNECTION_STATE_NONE:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_NONE");
                break;
            case Camera.CONNECTION_STATE_CONNECTING:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECTING");
                break;
            case Camera.CONNECTION_STATE_CONNECTED:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECTED");
                break;
            case Camera.CONNECTION_STATE_DISCONNECTED:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_DISCONNECTED");
                break;
            case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_UNKNOWN_DEVICE");
                break;
            case Camera.CONNECTION_STATE_WRONG_PASSWORD:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_WRONG_PASSWORD");
                break;
            case Camera.CONNECTION_STATE_TIMEOUT:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_TIMEOUT");
                break;
            case Camera.CONNECTION_STATE_UNSUPPORTED:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_UNSUPPORTED");
                break;
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_CONNECT_FAILED");
                break;
            case Camera.CONNECTION_STATE_SESSION_CLOSED_TIMEOUT:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_CLOSED_TIMEOUT");
                break;
            case Camera.CONNECTION_STATE_SESSION_TIMEOUT:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_TIMEOUT");
                break;
            case Camera.CONNECTION_STATE_SESSION_CONNECTED:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== CONNECTION_STATE_SESSION_CONNECTED");
                break;
            case 1025:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== SESSION_TIME_OUT");
                break;
            case 1030:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== SESSION_TIME_OUT_FIXED");
                break;
            default:
                TGLog.i("CameraInteraction", "[receiveUpdateConnectStates] ============== UNKNOWN_STATUS = " + state);
                break;
        }

        // Timeout but not start video transferring, ignored.
        if (!transportMedia && 1025 == state) {
            TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate] ignore SESSION_TIME_OUT , because not media transport.");
            return;
        }

        // Listeners see the raw state before this class reacts to it, including states that later
        // lead to a retry.
        for (OnICameraListener listener : listeners) {
            listener.receiveUpdateConnectStates(state);
        }

        // handle connect state
        switch (state) {
            // connecting
            case Camera.CONNECTION_STATE_CONNECTING: {
                TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate] still connecting ...");
                break;
            }
            // connected
            case Camera.CONNECTION_STATE_CONNECTED: {
                TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate] successful connected ...");
                if (null != reconnectionStrategy) {
                    reconnectionStrategy.reset();
                }
                break;
            }
            // wrong password
            case Camera.CONNECTION_STATE_WRONG_PASSWORD: {
                TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate] wrong password ...");
                // try request
                TGLog.i("CameraInteraction", "[refreshDevicePassword] ");
                // The request runs asynchronously; PasswordRefreshObserver copies the returned
                // device data and makes the camera resend the password, which leads to a new state
                // callback.
                DeviceBasicQuery.requestPassword(device.getId())
                        .subscribe(new PasswordRefreshObserver(this));
                break;
            }
            // SESSION_TIME_OUT_FIXED
            case 1030: {
                TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate] session resume again");
                if (null != reconnectionStrategy) {
                    reconnectionStrategy.reset();
                }
                // Listeners have already received the raw 1030 above; this second notification
                // also tells them the link is usable again.
                for (OnICameraListener listener : listeners) {
                    listener.receiveUpdateConnectStates(Camera.CONNECTION_STATE_CONNECTED);
                }
                break;
            }
            // Every other state, such as NONE, DISCONNECTED or TIMEOUT, and 1025 while media is
            // transported, is treated as a failure that may need a retry, but only when connect()
            // was called, autoConnect is on and a strategy exists.
            default: {
                if (!connectCalled) {
                    TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate][Need-Retry] user not call connect() before.");
                    break;
                }

                if (!autoConnect) {
                    TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate][Need-Retry] autoConnect is disabled.");
                    break;
                }

                // need retry
                if (null == reconnectionStrategy) {
                    TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate][Need-Retry] strategy is null.");
                    break;
                }

                if (reconnectionStrategy.shouldReconnect()) {
                    TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate][Retry] retry in " + reconnectionStrategy.delay() + " ms");
                    // clean old task
                    handler.removeCallbacksAndMessages(null);
                    // The wait comes from the strategy, so each strategy sets its own pacing
                    // between attempts.
                    handler.postDelayed(this::retryConnect, reconnectionStrategy.delay());
                } else {
                    TGLog.i("CameraInteraction", "[handleCameraConnectStatusUpdate][Retry] no more retry told by strategy. " + reconnectionStrategy);
                }
            }
        }
    }

    @Deprecated
    public void setTransportMedia(boolean value) {
        TGLog.i("CameraInteraction", "[setTransportMedia] " + value);
        transportMedia = value;
    }

    public void handleCameraIoCommand(int cmdType, byte[] data) {
        TGLog.i("CameraInteraction", "[handleCameraIoCommand]  %x", cmdType);
        // 1: error response
        if (Camera.IOTYPE_ERROR_RESP == cmdType) {
            AVIOCTRLDEFs.Tcis_ErrorResp errorResp = new AVIOCTRLDEFs.Tcis_ErrorResp(data);

            TGLog.i("CameraInteraction", "[handleCameraIoCommand] [ERROR] cmd %x", errorResp.cmd);
            TGLog.i("CameraInteraction", "[handleCameraIoCommand] [ERROR] err " + errorResp.err);
        }
    }
}
