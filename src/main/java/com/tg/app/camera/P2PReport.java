/*
 * Sends playback and camera statistics from the camera code. The static fields hold the state of
 * the current playback session. initPlayerInfo() resets that state and stamps the start time, and
 * the fields are public so other code can fill them in. reportPlayInfo() sends the session to the
 * server once and resets it when the request finishes. The other three methods each build a flat
 * string map of event fields and pass it to LogUtils.uploadLog.
 */
package com.tg.app.camera;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.util.LogUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.EmptyBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class P2PReport {

    public static final String P2P_EVENT = "iCamera_p2p";
    public static final String FIRST_AVFRAME = "first_avframe";
    public static final String DEVICE_SCARD_PAGE = "device_scard_page";
    public static final String DEVICE_LIST_PAGE = "home_page";
    public static final String MESSAGE_DETAIL_PAGE = "message_detail_page";

    /**
     * All five fields are static and shared across the process, so only one playback session can
     * be tracked at a time.
     */
    public static long startTime;
    public static long duration;
    public static long data_bytes;
    public static boolean isPlayerStart;
    public static int playType;

    public static void initPlayerInfo() {
        // The start time is stored in whole seconds; for example, 12345 ms becomes 12.
        startTime = System.currentTimeMillis() / 1000;
        isPlayerStart = false;
        duration = 0;
        data_bytes = 0;
    }

    public static void reportPlayInfo(String uuid, String p2p_mode) {
        // Nothing is sent unless isPlayerStart was set after the last reset, so repeated calls
        // report a session at most once.
        if (isPlayerStart) {
            String type = "cloud";
            // A playType of 0 maps to realtime and 1 maps to sdcard. Any other value, such as 2,
            // keeps the default of cloud.
            if (playType == 0) {
                type = "realtime";
            } else if (playType == 1) {
                type = "sdcard";
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("uuid", uuid);
            params.put("start_time", String.valueOf(startTime));
            params.put("duration", String.valueOf(duration));
            params.put("data_bytes", String.valueOf(data_bytes));
            params.put("p2p_mode", p2p_mode);
            params.put("type", type);
            // The flag is cleared before the request goes out, so a second call made while the
            // request is pending sends nothing.
            isPlayerStart = false;
            TGHttp.getInstance().streamingRecord(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<EmptyBean>() {
                        @Override
                        public void onSuccess(EmptyBean optional) {
                            // Every outcome resets the session fields, errors included, so a
                            // report that fails is dropped rather than sent again.
                            initPlayerInfo();
                        }
                        @Override
                        public void onOtherError(String error) {
                            initPlayerInfo();
                        }
                        @Override
                        public void onResponseError(int code, String msg) {
                            initPlayerInfo();
                        }
                    });
        }
    }

    public static void reportFirstAVFrame(@NonNull Camera camera,
                                          @NonNull DeviceSettingsInfo deviceDetailInfo,
                                          @NonNull DeviceItem device, String playType, String fromPage){
        // Elapsed milliseconds between camera.getClickTime() and now; for example, a click at 1000
        // and a call at 3500 gives times "2500".
        long times = System.currentTimeMillis() - camera.getClickTime();
        HashMap<String, String> p2pSuccessObj = new HashMap<>();
        p2pSuccessObj.put("event", P2P_EVENT);
        p2pSuccessObj.put("title", FIRST_AVFRAME);
        p2pSuccessObj.put("times", Long.toString(times));
        p2pSuccessObj.put("Mode", camera.mode);
        p2pSuccessObj.put("p2p_type", camera.getTag());
        p2pSuccessObj.put("preconnect", String.valueOf(camera.getPreConnect()));
        p2pSuccessObj.put("play_type", playType);
        p2pSuccessObj.put("device_type", device.device_type);
        p2pSuccessObj.put("version", deviceDetailInfo.version);
        p2pSuccessObj.put("from", fromPage);
        p2pSuccessObj.put("RemoteIP", camera.getRemoteIp());
        p2pSuccessObj.put("RemotePort", String.valueOf(camera.getRemotePort()));
        p2pSuccessObj.put("bEnableLanSearch", String.valueOf(camera.getEnableLanSearch()));
        p2pSuccessObj.put("level", "NORMAL");

        // The camera is looked up again in CameraHub by deviceDetailInfo.uuid. When none is
        // registered, uuid, p2pid and sessionid are left out of the event.
        Camera mCamera = CameraHub.getInstance().getCamera(deviceDetailInfo.uuid);
        if (mCamera != null) {
            p2pSuccessObj.put("uuid", mCamera.uid);
            p2pSuccessObj.put("p2pid", mCamera.p2pid);
            p2pSuccessObj.put("sessionid", String.valueOf(mCamera.sessionID));
        }

        LogUtils.uploadLog(p2pSuccessObj);
    }

    /**
     * This uses the same event and title as the first-frame report, so both are filed under one
     * event, with btnName and status telling them apart.
     */
    public static void reportCameraStatusOfClickBtn(String uid, String desc, String pageName, int state) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", P2P_EVENT);
        params.put("title", FIRST_AVFRAME);
        params.put("btnName", desc);
        params.put("from", pageName);
        params.put("uuid", uid);
        params.put("status", String.valueOf(state));
        params.put("level", "NORMAL");
        LogUtils.uploadLog(params);
    }

    public static void reportMediaCodecInfo(String codecInfoName, int quality, int dockWidth, int mPrivateCodecId, boolean isCarDevice, boolean mSurface) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "mediaCodec_Info");
        params.put("title", "video_format");
        params.put("mime", codecInfoName);
        // width takes quality and height takes dockWidth, as the keys stand. The two booleans are
        // sent as "1" or "0".
        params.put("width", String.valueOf(quality));
        params.put("height", String.valueOf(dockWidth));
        params.put("code_id", String.valueOf(mPrivateCodecId));
        params.put("isCarDevice", isCarDevice? "1" : "0");
        params.put("surface_null", mSurface? "1" : "0");
        params.put("level", "NORMAL");
        LogUtils.uploadLog(params);
    }
}
