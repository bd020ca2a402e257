package com.tg.app.activity.device;
import android.app.Activity;
import android.widget.RelativeLayout;
import com.ixdevex.icam.data.common.result.Result;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.ui.cameraview.CameraLampFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.media.OnICameraAVListener;
import com.tg.message.msg.MessageFragment;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Camera screen that handles device responses and drives the live, playback and message fragments
 * around a shared player view.
 */
@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public boolean mIsPlaybackRunning;
    public int playerHeight = 0;
    public boolean batteryTextEnabled = true;
    public int currentChannel = 0;
    public int playType = 0;
    public CameraLiveViewFragment liveFragment;
    public MessageFragment messageFragment;
    public PlayBackBaseFragment playBackFragment;
    public boolean playBackPaused;
    public RelativeLayout relCameraView;
    public static final int LIVE_TAB_STATE = 3;
    public boolean mIsPlaybackPaused;
    public static final String TAG3 = "CameraViewActivity";

    /**
     * Records the paused state before forwarding it, so the flag matches what was sent.
     * playBackFragment must already exist here.
     */
    private void setPlayBackControl(boolean isPlayControl) {
        this.playBackPaused = isPlayControl;
        playBackFragment.playBackControl(isPlayControl);
    }

    /**
     * Anything other than a Success result counts as no SD card. Water level status starts only
     * when a card is reported.
     */
    private void onCardStateResult(Result getCardState) {
        boolean hasSdCard = false;
        if (getCardState instanceof Result.Success) {
            Result.Success<Boolean> success = (Result.Success<Boolean>) getCardState;
            hasSdCard = success.getData();
        }
        if (hasSdCard) {
            startWaterLevelStatus();
        }
    }

    /**
     * Dispatches device responses by type code. Fields are little-endian ints at fixed byte
     * offsets, and unmatched types are ignored. flag only matters for one branch: when it is
     * false, drive-recorder devices hide the player.
     */
    private void handleIOCtrlData(int type, byte[] data, boolean flag) {
        if (type == 905) {
            if (mDeviceFeature != null) {
                mDeviceFeature.recordFun = 1;
                putSettingsInfo();
            }
            mPlayerView.initDeviceInfo();
        } else if (type == 32819) {
            deviceSettingsInfo.microphoneOn = Packet.byteArrayToByte_Little(data, 4);
            TGLog.d("CameraViewActivity", "info.b = " + deviceSettingsInfo.microphoneOn);
            isMicrophoneClose();
            putSettingsInfo();
        } else if (type == 32805) {
            mPlayerView.setDeviceFeature(mDeviceFeature);
            mPlayerView.initZoomLenses();
            mPlayerView.initFocusView();
            if (!flag && mDeviceFeature != null && mDeviceFeature.isDriveRec) {
                mPlayerView.playerHide();
            }
            if (DeviceHelper.isLamp(mDevice) && mCamera != null) {
                CameraHelper.getLightState(mCamera);
            }

            applyDeviceFeatures();
            //设备麦克风状态
            if (DeviceFeatureHelper.isSupportMicrophoneSetting(mDeviceFeature)) {
                if (mCamera != null) {
                    // Sends a one-byte zeroed payload, and only when the feature reports
                    // microphone setting support.
                    mCamera.sendIOCtrl(32818, new byte[1]);
                }

            }
            if (playType == 0) {
                // 8 is View.GONE, so the height animation runs only while the PTZ control view is
                // hidden.
                if (DeviceFeatureHelper.supportPTZ(mDeviceFeature) && liveFragment != null && liveFragment.getPtzControlViewVisible() == 8) {
                    calculatePlayHeight();
                    animateHeight(relCameraView.getLayoutParams().height, playerHeight, 100, "serve");
                    if (liveFragment instanceof CameraLampFragment) {
                        liveFragment.updateDeviceFeature(mDeviceFeature);
                    }
                } else if (liveFragment != null) {
                    liveFragment.updateDeviceFeature(mDeviceFeature);
                }
                startMiniShow();
                if (DeviceHelper.isBatteryDevice(mDevice) || DeviceHelper.isSolar(mDevice) || DeviceHelper.isFeedDevice(mDevice)) {
                    checkDeviceStatus2();
                }

                if (mDeviceFeature != null) {
                    if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                        if (mCamera != null) {
                            mCamera.getPrimaryViewCmd();

                            // Zoom state is queried per channel (0 and 1), and only for zoom modes
                            // containing "times:".
                            if (!StringUtils.isEmpty(mDeviceFeature.zoomMode) && mDeviceFeature.zoomMode.contains("times:")) {
                                mCamera.getZoomOr2LensesCMD(0);
                            }

                            if (!StringUtils.isEmpty(mDeviceFeature.zoomMode2) && mDeviceFeature.zoomMode2.contains("times:")) {
                                mCamera.getZoomOr2LensesCMD(1);
                            }
                        }
                    } else {
                        // On single-channel devices the two-lens cap zoom query goes before the
                        // general zoom query.
                        if (mDeviceFeature.support2Lenses || mDeviceFeature.supportZoom) {
                            if (mDeviceFeature.is2LensesCapZoom()) {
                                if (mCamera != null) {
                                    mCamera.get2LensesCapZoomCMD();
                                }
                            }
                            if (mCamera != null) {
                                mCamera.getZoomOr2LensesCMD();
                            }
                        }
                    }
                }
                // Portrait only. The height is animated only when it differs from the computed
                // height and no message fragment is shown.
                if (!isLandscape) {
                    calculatePlayHeight();
                    if (relCameraView.getLayoutParams().height != playerHeight && messageFragment == null) {
                        animateHeight(relCameraView.getLayoutParams().height, playerHeight, 100, "serve");
                    }
                }
            } else {
                if (DeviceFeatureHelper.supportPTZ(mDeviceFeature)) {
                    calculatePlayHeight();
                }
            }

            // The quality follows the active player: player 1 uses quality2, player 2 uses
            // quality3, and any other uses getQuality().
            int quality = deviceSettingsInfo.getQuality();
            if (mPlayerView.getCurrentPlayer() == 1) {
                quality = deviceSettingsInfo.quality2;
            } else if (mPlayerView.getCurrentPlayer() == 2) {
                quality = deviceSettingsInfo.quality3;
            }
            mPlayerView.setResolution(quality);
            // Playback keeps the device on even when its reported status is not 1.
            if (deviceSettingsInfo.deviceStatus != 1 && !mIsPlaybackRunning) {
                turnOffDevice();
            }
            if (playBackFragment != null) {
                if (!isReFetchSDCardState()) {
                    playBackFragment.setSdCardSize(deviceSettingsInfo.total, true);
                } else {
                    TGLog.d("SD卡状态监控","SD卡状态需要重复获取");
                }
            } else {
                TGLog.d("SD卡状态监控","mPlayBackFragment == null");
            }
            updateSettingsIcon();
            // The play height is recalculated only when neither speaker nor PTZ is supported.
            if (DeviceFeatureHelper.supportSpeaker(mDeviceFeature) ||
                    DeviceFeatureHelper.supportPTZ(mDeviceFeature)) {
            } else {
                calculatePlayHeight();
            }
        } else if (type == 803) {
            deviceSettingsInfo.setQuality(data[4]);
        } else if (type == 787) {
            deviceSettingsInfo.recordType = Packet.byteArrayToInt_Little(data, 4);
            // The stream byte at offset 8 is read only when the payload is longer than 8 bytes.
            // Otherwise the old recordStream stays.
            if (data.length > 8) {
                deviceSettingsInfo.recordStream = data[8];
            }
            TGLog.d("VideoType", "recordType2 = " + deviceSettingsInfo.recordType);
            putSettingsInfo();
            mPlayerView.initDeviceInfo();
        } else if (type == 801) {
            // Car devices opened with origin 1 that are not battery devices do not save settings
            // here.
            if (DeviceHelper.isCar(mDevice) && mOrigin == 1 && !DeviceHelper.isBatteryDevice(mDevice)) {

            } else {
                putSettingsInfo();
            }
        } else if (type == 1035) { //设置ZOOM的回调
            TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos- " + deviceSettingsInfo.zoomPos + "deviceSettingsInfo.zoomPos2- " + deviceSettingsInfo.zoomPos2
                    + ", channel = " + currentChannel + ", data.length = " + data.length);
            // The zoom position arrives as the raw bits of a float at offset 8. For example, bits
            // 0x3F000000 give 0.5f.
            int zPos = Packet.byteArrayToInt_Little(data, 8);
            int channel = 0;
            // The channel at offset 12 is read only for multi-channel devices with at least 16
            // bytes of payload. Otherwise it is 0.
            if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice) && data.length >= 16) {
                channel = Packet.byteArrayToInt_Little(data, 12);
            }

            float zoomPos = Float.intBitsToFloat(zPos);
            // Values outside 0..1, such as 1.5, are reset to 0 before analog zoom mapping.
            if (zoomPos < 0 || zoomPos > 1) {
                zoomPos = 0.0F;
            }
            zoomPos = DeviceFeatureHelper.analogZoom(mDeviceFeature, zoomPos, channel);

            // The secondary zoom store is written only for single-channel devices.
            // saveZoomPosition below runs in every case.
            if (!DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                saveZoomPosition2(zoomPos, channel);
            }
            TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos: " + deviceSettingsInfo.zoomPos + "deviceSettingsInfo.zoomPos2: " + deviceSettingsInfo.zoomPos2 + " zPos = " + zPos + "zoomPos = " + zoomPos + ", channel = " + channel + ", data.length = " + data.length);

            saveZoomPosition(zoomPos, channel);

            // Analog zoom restarts only for multi-channel devices whose channel feature has
            // startAnalogZoom set.
            if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
                DeviceFeature.ZoomFeature zoomFeature = mDeviceFeature.getZoomFeature(channel);
                if (zoomFeature != null) {
                    TGLog.d("ZoomView", "1111startAnalogZoom = " + zoomFeature.startAnalogZoom);
                    if (zoomFeature.startAnalogZoom) {
                        analogZoom(zoomPos, 0.0f, false, channel, "zoom_init");
                    }
                } else {
                    TGLog.d("ZoomView", "zoomFeature == null, channel = " + channel);
                }
            }

            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).setPtzPos(CameraHelper.getPtzPosResp(data));
            }
        } else if (type == 1089) {
            int channel = Packet.byteArrayToInt_Little(data, 4);
            mDeviceFeature.currentPlayer = channel;
            deviceSettingsInfo.zoomPos = channel;
            mPlayerView.switchPlayer(channel, isQualityAdjustable());
            putSettingsInfo();
        } else if (type == 853) {
            // Builds the feature from the device when it is absent, so the light data has
            // something to fill.
            if (mDeviceFeature == null) {
                mDeviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(mDevice);
            }
            CameraHelper.getLightData(data, mDeviceFeature);
            putSettingsInfo();
            // A CameraLiveFragment gets the raw payload. Other fragments get the updated feature,
            // and a lamp fragment also refreshes its light UI.
            if (liveFragment != null && liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            } else if (liveFragment != null) {
                liveFragment.updateDeviceFeature(mDeviceFeature);
            }
            if (liveFragment instanceof CameraLampFragment) {
                ((CameraLampFragment) liveFragment).updateLightUI();
            }
        } else if (type == 1143) {
            //获取巡航位数组。
            boolean isSupportPresetPoint = CameraHelper.isCruiseEnable(data);
            TGLog.d("isSupportPresetPoint = " + isSupportPresetPoint);
            // When supported, only the cruise limits are stored, and the method returns without
            // notifying the fragment.
            if (isSupportPresetPoint) {
                deviceSettingsInfo.maxTracks = CameraHelper.getCruiseMaxPspResp(data);
                deviceSettingsInfo.tracksType = CameraHelper.getCruiseTrackType(data);
                TGLog.d("maxTracks = " + deviceSettingsInfo.maxTracks);
                TGLog.d("tracksType = " + deviceSettingsInfo.tracksType);
                putSettingsInfo();
                updateSettingsIcon();
                return;
            }
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 1107) {
            // 是否支持预置位
            boolean isSupportPresetPoint = CameraHelper.isPresetPointsEnable(data);
            TGLog.d("isSupportPresetPoint = " + isSupportPresetPoint);
            // When supported, only the preset limit is stored and the method returns early. The
            // point list below is handled only on the other path.
            if (isSupportPresetPoint) {
                deviceSettingsInfo.maxPresetPoint = CameraHelper.getPresetPointsMaxPspResp(data);
                deviceSettingsInfo.isSupportPresetPoint = true;
                TGLog.d("maxPresetPoint = " + deviceSettingsInfo.maxPresetPoint);
                putSettingsInfo();
                updateSettingsIcon();
                return;
            }
            //获取预置位。
            short presetPointsType = CameraHelper.getPresetPointsTypeResp(data);
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }

            // In a type-2 list, points with flags 1 restore channel 0 zoom on two-lens cap-zoom
            // devices.
            if (presetPointsType == 2) {
                for (DevicePresetPoints point : CameraHelper.getPresetPointsResp(data, true)) {
                    if (point.flags == 1) {
                        if (mDeviceFeature != null && mDeviceFeature.is2LensesCapZoom()) {
                            saveZoomPosition2(point.pos.z, 0);
                        }
                    }
                }
            }
        } else if (type == 1) {
            int command = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);

            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }

            TGLog.d("ZoomView", "command" + command + ",result:" + result);

            // Results 3 and 4 clear recordFun, which undoes the value 1 set by the 905 branch.
            if (command == 904) {
                if (result == 3 || result == 4) {
                    if (mDeviceFeature != null) {
                        mDeviceFeature.recordFun = 0;
                        putSettingsInfo();
                    }
                    mPlayerView.initDeviceInfo();
                }
                if (mDeviceFeature != null) {
                    TGLog.d("CameraViewActivity", "mDeviceFeature.recordFun result == 3 || result == 4 " + mDeviceFeature.recordFun);
                }
            } else if (command == 1032) {
                TGLog.d("ZoomView", "设置变焦成功");
                putSettingsInfo();
                TGLog.d("ZoomView", "deviceSettingsInfo.zoomPos = " + deviceSettingsInfo.zoomPos + ", channel = " + currentChannel + ", data.length = " + data.length);
            } else if (command == 1044) {
                TGLog.d("DeviceSettingsActivity", "mDeviceUIHelper.isClickOpenDeviceBtn():" + mDeviceUIHelper.isClickOpenDeviceBtn());
                // The device is marked open only on result 0 after the open button was clicked.
                // Any other case, including result 0 without a click, marks it closed. The click
                // flag is cleared only on the open path.
                if (result == 0 && mDeviceUIHelper.isClickOpenDeviceBtn()) {
                    mDevice.is_open = 1;
                    deviceSettingsInfo.deviceStatus = 1;
                    mPlayerView.setBackgroud();
                    if (playBackFragment != null) {
                        playBackFragment.setDeviceItem(mDevice);
                    }
                    startLive();
                    startPlayback();
                    putSettingsInfo();
                    mDeviceUIHelper.setClickOpenDeviceBtn(false);
                } else {
                    mDevice.is_open = 0;
                    deviceSettingsInfo.deviceStatus = 0;
                    mPlayerView.setBackgroud();
                    if (playBackFragment != null) {
                        playBackFragment.setDeviceItem(mDevice);
                    }
                    turnOffDevice();
                    putSettingsInfo();
                }
            } else if (command == 4097) {
                setPtzControlClickable(true);

                // The toast is shown only when this screen is the foreground activity.
                if (TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity() instanceof CameraViewActivity) {
                    TGToast.showToast(R.string.txt_gimbal_calibration_succeeded);
                }
            } else if (command == 850 && DeviceHelper.isLamp(mDevice)) {
                TGToast.showToast(result == 0 ? R.string.device_name_changed_success : R.string.device_name_changed_failure);
                if (liveFragment instanceof CameraLampFragment) {
                    ((CameraLampFragment) liveFragment).setState(1);
                }
                if (result == 0) {
                    if (liveFragment instanceof CameraLampFragment) {
                        ((CameraLampFragment) liveFragment).updateDeviceFeatureFromUI(mDeviceFeature);
                        putSettingsInfo();
                    }
                } else {
                    if (liveFragment instanceof CameraLampFragment) {
                        ((CameraLampFragment) liveFragment).updateLightUI();
                    }
                }
            }
        } else if (type == 1065) {
            int charging = Packet.byteArrayToInt_Little(data, 0);
            int capacity = Packet.byteArrayToInt_Little(data, 4);
            mPlayerView.updateSignalLevel(charging, capacity);
        } else if (type == 1063) { //更新电池电量状态
            int status = Packet.byteArrayToInt_Little(data, 0);
            int capacity = Packet.byteArrayToInt_Little(data, 4);
            int otaStatue = 0;
            // otaStatue stays 0 unless the payload has at least 12 bytes.
            if (data.length >= 12) {
                otaStatue = Packet.byteArrayToInt_Little(data, 8);
            }
            if (batteryTextEnabled)
                mPlayerView.updateBatteryTextStatus(capacity, status);
            mPlayerView.updateBatteryImageStatus(capacity, status, otaStatue);

            mDevice.charging = status;

            // The feed-device battery stop check is skipped while playback runs.
            if (!mIsPlaybackRunning) {
                checkFeedDeviceBatteryStop();
            }
        } else if (type == 32787) {
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 32789) {
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        } else if (type == 1113 ||
                type == 1053 ||
                type == 1155) {
            if (liveFragment instanceof CameraLiveFragment) {
                ((CameraLiveFragment) liveFragment).receiveIOCtrlData(type, data);
            }
        }
    }

    /**
     * Shows the no-card popup only when this screen is in front and the app is in the foreground.
     * Otherwise it just marks playback paused.
     */
    private void showNoCardPromptIfVisible(String fromWhere) {
        Activity activity = TGApplicationBase.getAppLifecycleCallbacks().getCurrentActivity();
        boolean runInBackground = TGApplicationBase.getAppLifecycleCallbacks().isAppOnBackGround();
        TGLog.i(TAG3, "fetchNoCardPrompt弹窗定时器时间到了: "
                + activity.getClass().getSimpleName()
                + ", 加载来源 = " + fromWhere
                +",应用是否在后台 ="+runInBackground);

        if (!(activity instanceof CameraViewActivity) || runInBackground) {
            mIsPlaybackPaused = true;
            return;
        }

        fetchPopup("fetchNoCardPromptTimer");
    }
}
