package com.brirolin.module.camera.hub;

import android.app.Application;
import android.text.TextUtils;

import com.brirolin.core.data.structure.Device;
import com.p2p.ppcs.PPCS_APIs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one Camera per device uuid for the whole app, and whether devices are reached over the
 * local hotspot/LAN instead of the internet.
 */
public class CameraHub {
    private static final String TAG = "CameraHub";
    private static final CameraHub INSTANCE = new CameraHub();

    private final Map<String, Camera> cameras = new ConcurrentHashMap<>();
    private volatile boolean enableLocalApConnect;
    private volatile long userId;
    private volatile boolean initialized;

    public static CameraHub getInstance() {
        return INSTANCE;
    }

    /** Starts the peer-to-peer library once. */
    public synchronized void initSDK(Application application) {
        if (initialized) return;
        int result = PPCS_APIs.PPCS_Initialize(null);
        initialized = result == PPCS_APIs.ERROR_PPCS_SUCCESSFUL || result == -2;
        TGLog.i(TAG, "[initSDK] " + result);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isEnableLocalApConnect() {
        return enableLocalApConnect;
    }

    public void setEnableLocalApConnect(boolean enable) {
        this.enableLocalApConnect = enable;
    }

    /** The camera of this uuid, or null when none was made. */
    public Camera getCamera(String uuid) {
        return TextUtils.isEmpty(uuid) ? null : cameras.get(uuid);
    }

    /**
     * The camera of the device, made on first use; its password and key (of its cloud recordings)
     * follow the device. Returns null for a device without uuid.
     */
    public synchronized Camera getCamera(Device device) {
        if (device == null || TextUtils.isEmpty(device.getUuid())) return null;
        Camera camera = cameras.get(device.getUuid());
        if (camera == null) {
            camera = new Cs2Camera(device.getUuid(), device.getP2pId(), device.getName(), device.getPassword());
            cameras.put(device.getUuid(), camera);
            TGLog.i(TAG, "[getCamera] created " + camera);
        } else if (device.getPassword() != null) {
            camera.password = device.getPassword();
            camera.checkPwd = device.getPassword();
        }
        camera.deviceId = device.getId();
        if (device.getDesKey() != null) camera.desKey = device.getDesKey();
        return camera;
    }

    public void addCamera(Camera camera) {
        if (camera != null && !TextUtils.isEmpty(camera.uid)) {
            cameras.put(camera.uid, camera);
        }
    }

    /** Updates the name and password of an existing camera; makes none. */
    public void updateCamera(Device device) {
        Camera camera = device == null ? null : getCamera(device.getUuid());
        if (camera != null) {
            if (device.getName() != null) camera.deviceName = device.getName();
            if (device.getPassword() != null) {
                camera.password = device.getPassword();
                camera.checkPwd = device.getPassword();
            }
        }
    }

    public void removeCamera(Camera camera) {
        if (camera != null) {
            removeCamera(camera.uid);
        }
    }

    /** Drops the camera of this uuid and closes its session. */
    public void removeCamera(String uuid) {
        Camera camera = TextUtils.isEmpty(uuid) ? null : cameras.remove(uuid);
        if (camera != null) {
            camera.disconnectInternal();
        }
    }

    public void removeAll() {
        for (String uuid : new ArrayList<>(cameras.keySet())) {
            removeCamera(uuid);
        }
    }

    /** Whether the device's camera can fall back to a peer-to-peer session. */
    public boolean supportDowngrade(Device device) {
        if (device == null || TextUtils.isEmpty(device.getUuid()) || TextUtils.isEmpty(device.getP2pId())) {
            return false;
        }
        Camera camera = cameras.get(device.getUuid());
        return camera != null && !(camera instanceof Cs2Camera);
    }

    /** Replaces the device's camera by a peer-to-peer one; null when that is not possible. */
    public synchronized Camera downgrade(Device device) {
        if (!supportDowngrade(device)) return null;
        Camera old = cameras.remove(device.getUuid());
        Camera camera = getCamera(device);
        if (old != null && camera != null) {
            camera.cameraListeners.addAll(old.cameraListeners);
            old.disconnectInternal();
        }
        return camera;
    }
}
