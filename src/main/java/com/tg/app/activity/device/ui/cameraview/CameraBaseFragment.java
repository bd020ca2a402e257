/*
 * Binds a camera, looked up by device uuid, to a screen and forwards its callbacks. On resume it
 * takes the device item from the "ext_device_info" argument if none was set, fetches the Camera
 * from CameraHub and registers listeners. On pause it may send leave-setup to battery devices and
 * then unregisters the control listener. Control data reach receiveData for subclasses to handle,
 * and audio and video frames go to whatever onICameraAVListener is set when each frame arrives.
 */
package com.tg.app.activity.device.ui.cameraview;

import androidx.fragment.app.Fragment;

import com.brirolin.base.toolkit.NetworkType;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.listener.NetStateChangeObserver;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;

public abstract class CameraBaseFragment extends Fragment implements NetStateChangeObserver {
    public static final String TAG = "CameraBaseFragment";
    /**
     * Set by setLandscape and by subclasses in configurationView; the default is portrait.
     */
    public boolean isLandscape = false;
    public boolean isFirstRun = true;
    public Camera mCamera;
    public DeviceItem mDeviceItem;
    /**
     * Built once by setCameraListener and reused, so unregisterICameraListener can remove the same
     * instance later.
     */
    public OnICameraListener internalOnICameraListener;
    /**
     * The AV wrapper reads this on every frame, so it can be set or replaced at any time, and
     * frames are dropped while it is null.
     */
    public OnICameraAVListener onICameraAVListener;

    /**
     * @param configuration screen orientation of the activity
     */
    abstract public void configurationView(int configuration);

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty hook reached through internalOnICameraListener; subclasses override it to handle
     * camera control messages.
     */
    public void receiveData(int type, byte[] cmd) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leave-setup goes only to a connected battery device, as the counterpart of
        // setEnterSetupCMD.
        if (mCamera != null && mCamera.isConnected()) {
            if (DeviceTypeHelper.isBatteryDevice(mDeviceItem.device_type)) {
                mCamera.setLeaveSetupCMD();
            }
        }
        // Runs even when the camera is offline, so the paused fragment stops getting control
        // callbacks.
        unregisterICameraListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The device item can come from setDeviceItem or from the arguments, and the arguments are
        // read only when nothing was set first.
        if (null == mDeviceItem) {
            TGLog.i(TAG, "CameraBaseFragment mDeviceItem == null");
            mDeviceItem = getArguments().getParcelable("ext_device_info");
            TGLog.i(TAG, "CameraBaseFragment mDeviceItem2 == " + mDeviceItem);
        }

        if (null != mDeviceItem) {
            // The camera is looked up again on every resume, replacing any earlier reference with
            // what the hub holds for this uuid now.
            mCamera = CameraHub.getInstance().getCamera(mDeviceItem.uuid);
        }

        TGLog.i(TAG, "onResume mCamera " + mCamera);
        setCameraListener();
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.mDeviceItem = deviceItem;
        // Unlike onResume, this keeps a camera that is already held; deviceItem must not be null,
        // since its uuid is read here.
        if (null == mCamera) {
            mCamera = CameraHub.getInstance().getCamera(this.mDeviceItem.uuid);
        }
        setCameraListener();
        TGLog.i(TAG, "setDeviceItem mCamera = " + mCamera + ", mDeviceItem = " + this.mDeviceItem);
    }

    public void setEnterSetupCMD() {
        if (mCamera != null && mCamera.isConnected()) {
            if (DeviceTypeHelper.isBatteryDevice(mDeviceItem.device_type)) {
                mCamera.setEnterSetupCMD();
            }
        }
    }

    public void setOnICameraAVListener(OnICameraAVListener l) {
        onICameraAVListener = l;
        TGLog.i(TAG, "CameraBaseFragment setOnICameraAVListener " + toString());
    }

    /**
     * Runs from both onResume and setDeviceItem, so it can run several times: the control listener
     * is built once, while a new AV wrapper is made on each call.
     */
    public void setCameraListener() {
        TGLog.i(TAG, "setCameraListener " + toString());
        if (null == internalOnICameraListener) {
            internalOnICameraListener = new OnICameraListener() {
                @Override
                public void receiveIOCtrlData(int sessionState, byte[] cmd) {
                    receiveData(sessionState, cmd);
                }

                @Override
                public void receiveUpdateConnectStates(int sessionState) {
                }
            };
        }

        if (mCamera != null) {
            mCamera.registerICameraListener(internalOnICameraListener);
            // The wrapper checks onICameraAVListener per frame, so a listener set later receives
            // frames without registering again.
            mCamera.registerCameraAVListener(new OnICameraAVListener() {
                @Override
                public void receiveAudioData(AVFrames audioFrame) {
                    if (null != onICameraAVListener) {
                        onICameraAVListener.receiveAudioData(audioFrame);
                    }
                }

                @Override
                public void receiveSubVideoData(AVFrames videoFrame) {
                    if (null != onICameraAVListener) {
                        onICameraAVListener.receiveSubVideoData(videoFrame);
                    }
                }

                @Override
                public void receiveVideoData(AVFrames videoFrame) {
                    if (null != onICameraAVListener) {
                        onICameraAVListener.receiveVideoData(videoFrame);
                    }
                }
            });
        } else {
            TGLog.trace("setCameraListener failed");
        }
    }

    /**
     * Removes the instance kept in internalOnICameraListener, which is why setCameraListener
     * stores it in a field.
     */
    public void unregisterICameraListener() {
        if (mCamera != null) {
            mCamera.unregisterICameraListener(internalOnICameraListener);
        }
    }

    @Override
    public void onNetConnected(NetworkType networkType) {

    }

    @Override
    public void onNetDisconnected() {

    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }
}
