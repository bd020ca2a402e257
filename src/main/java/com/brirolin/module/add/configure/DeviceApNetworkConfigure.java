/*
 * Runs the hotspot configuration as a chain of callbacks. send starts DeviceApConnect; its
 * onConnected opens a camera session; a connected state sends the Wi-Fi payload; and a 32775 reply
 * ends in success. Outcomes are posted to the main handler, and the finished flag lets only the
 * first one through, so anything after an earlier outcome or after destroy is dropped. Camera
 * connect failures are retried before the flow fails.
 */
package com.brirolin.module.add.configure;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.module.add.connect.DeviceApConnect;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.OnICameraListener;

/**
 * Gives a device the home Wi-Fi through its own hotspot: joins the hotspot, opens a session to the
 * camera there, sends the Wi-Fi name, password, user id and a new bind token (32774), and reports
 * the token once the camera accepted them (32775). The app then asks the cloud which device came
 * online with that token.
 */
public class DeviceApNetworkConfigure implements OnICameraListener {
    private static final String TAG = "DeviceApNetworkConfigure";
    public static final int ERROR_AP_NOT_EXIST = DeviceApConnect.ERROR_AP_NOT_EXIST;
    public static final int ERROR_AP_CONNECT_FAILED = DeviceApConnect.ERROR_AP_CONNECT_FAILED;
    public static final int ERROR_DEVICE_CONNECT_FAILED = 3;
    /**
     * Counts retries after the first failed attempt: with 3, the camera gets up to four connect
     * attempts in all before ERROR_DEVICE_CONNECT_FAILED.
     */
    private static final int MAX_CONNECT_RETRY = 3;

    public interface Callback {
        void onSuccess(String bindToken);

        void onFailed(int errorCode);
    }

    private final Context context;
    private final int userId;
    private final String apSsid;
    private final String apPassword;
    private final String wifiSsid;
    private final String wifiPassword;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String idForP2P = "";
    private DeviceApConnect apConnect;
    private Camera camera;
    /**
     * Set just before each payload is sent; a later send replaces it, and a reply then reports the
     * newest token.
     */
    private String bindToken;
    private int connectRetry;
    private boolean finished;

    public static DeviceApNetworkConfigure create(Context context, int userId, String apSsid, String apPassword,
                                                  String wifiSsid, String wifiPassword, Callback callback) {
        return new DeviceApNetworkConfigure(context, userId, apSsid, apPassword, wifiSsid, wifiPassword, callback);
    }

    private DeviceApNetworkConfigure(Context context, int userId, String apSsid, String apPassword,
                                     String wifiSsid, String wifiPassword, Callback callback) {
        this.context = context;
        this.userId = userId;
        this.apSsid = apSsid;
        this.apPassword = apPassword;
        this.wifiSsid = wifiSsid;
        this.wifiPassword = wifiPassword;
        this.callback = callback;
    }

    /** The peer-to-peer id of the camera behind the hotspot; empty means the hotspot's name. */
    public void setIdForP2P(String id) {
        idForP2P = id == null ? "" : id;
    }

    public void send() {
        TGLog.i(TAG, "[send] ap = " + apSsid + ", wifi = " + wifiSsid);
        // onScanned is left empty, so only a connection or an error moves the flow on, and each
        // error reaches fail with DeviceApConnect's own code.
        apConnect = DeviceApConnect.create(context, apSsid, apPassword, new DeviceApConnect.Callback() {
            @Override
            public void onScanned(boolean isWifiSecurity) {
            }

            @Override
            public void onConnected() {
                connectCamera();
            }

            @Override
            public void onError(int code) {
                fail(code);
            }
        });
        apConnect.start();
    }

    public void destroy() {
        // Outcomes posted after destroy, such as a late 32775 reply, still run but find finished
        // set and report nothing.
        finished = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (apConnect != null) {
            apConnect.destroy();
        }
        // Unregistering first keeps the state changes of the disconnect from reaching
        // receiveUpdateConnectStates and starting a retry.
        if (camera != null) {
            camera.unregisterICameraListener(this);
            camera.disconnect();
        }
    }

    private void connectCamera() {
        // A camera already in CameraHub for this id is reused with its current connection;
        // otherwise a new peer-to-peer camera is made here, and it is not added to the hub.
        String uid = TextUtils.isEmpty(idForP2P) ? apSsid : idForP2P;
        camera = CameraHub.getInstance().getCamera(uid);
        if (camera == null) {
            camera = new Cs2Camera(uid);
        }
        camera.registerICameraListener(this);
        // An already connected camera gets the payload at once, because sendWiFi otherwise runs
        // only when a connected state is reported.
        if (camera.isConnected()) {
            sendWiFi();
        } else {
            camera.connect();
        }
    }

    private void sendWiFi() {
        bindToken = DeviceWiFiConfiguration.createBindToken();
        TGLog.i(TAG, "[sendWiFi] bindToken = " + bindToken);
        camera.sendIOCtrl(32774, AVIOCTRLDEFs.EcpQrcodeContent.parseContent(wifiSsid, wifiPassword, userId, bindToken));
    }

    private void fail(int code) {
        mainHandler.post(() -> {
            if (!finished) {
                finished = true;
                callback.onFailed(code);
            }
        });
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // Only the reply type ends the flow; its data is not inspected.
        if (type == 32775) {
            String token = bindToken;
            // The token is copied before posting, so the runnable reports the token that was
            // current when the reply arrived.
            mainHandler.post(() -> {
                if (!finished) {
                    finished = true;
                    callback.onSuccess(token);
                }
            });
        }
    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        if (state == Camera.CONNECTION_STATE_CONNECTED) {
            sendWiFi();
        } else if (state == Camera.CONNECTION_STATE_CONNECT_FAILED) {
            if (connectRetry++ < MAX_CONNECT_RETRY) {
                camera.connect();
            } else {
                fail(ERROR_DEVICE_CONNECT_FAILED);
            }
        }
    }
}
