/*
 * Builds and drives the control area of a lamp camera screen: a content layout holding either a
 * pan-tilt control view or a talk view, a light panel, and a settings panel with a power switch
 * and a bell list. createLampView must run first, because every view-based method reads the views
 * it creates; setUuid must also run first, because sending commands, playing bells and parsing
 * replies all use the identifier and alarm-tone data it stores. User actions go out to the camera
 * as IO control commands. Camera replies come back through receiveIOCtrlData, which updates the
 * switch or shows a toast. While the switch is changed from code its listener is detached, so only
 * user taps reach the camera.
 */
package com.tg.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.welveto.custom.constant.LensesConstants;
import com.zaldefen.view.BreathingLightView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.RecordAudioView;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.settings.AlertSoundListActivity;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.AlertSoundHelper;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.app.widget.PrePositionListDialog;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.listener.LampViewClickListener;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.data.helper.SoundHelper;
import com.tg.data.http.entity.AlarmToneCapBean;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.lamp.helper.LampAlertSoundHelper;
import com.tg.lamp.helper.LampLightHelper;
import com.tg.lamp.helper.LampModuleImpl;
import com.tg.lamp.view.LampSittingView;
import com.tg.lamp.view.LampWifiView;
import com.tg.lamp.view.SpeakingView;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class LampModuleHelper {
    public static final String TAG = "LampModuleHelper";
    /**
     * Identifier of the extra "add voice" row appended to the end of the sound picker list.
     */
    public static final String ADD_ITEM_ID = "10000";
    public Context context;
    public LampWifiView wifiView;
    public LampSittingView sittingView;
    public AlarmToneCapBean alarmToneBean;
    public String uuid;
    public boolean lampServer;
    public LinearLayout contentLayout;
    /**
     * The first-lens views; secondPtzView and secondSpeakingView are used when the near lens of a
     * two-lens device is playing, and activePtzView/activeSpeakingView point at whichever pair is
     * currently shown.
     */
    public PtzViewEx mainPtzView;
    public SpeakingView speakingView;
    public IRangeSeekBarListener rangeListener;
    public BottomSheetListDialog bottomSheetListDialog;

    public PtzViewEx activePtzView;
    public SpeakingView activeSpeakingView;

    public PtzViewEx secondPtzView;
    public SpeakingView secondSpeakingView;


    /**
     * Reaches onSittingClick, which acts only on taps on the tv3 view of the pre-position dialog.
     */
    public final PrePositionListDialog.PrePositionListDialogListener prePositionListener = this::onSittingClick;
    public final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TGLog.d("onCheckedChanged === " + isChecked);

            // Without the lamp service the tap is not sent; the dialog is offered and the switch
            // is flipped back, since the user's tap has already changed it.
            if (!lampServer) {
                showPrePositionDialog();
                restoreSwitchState();
            } else {

                Camera camera = CameraHub.getInstance().getCamera(uuid);
                int network = 1;
                // Only a connected camera gets the command; otherwise a network toast is shown and
                // the switch is flipped back.
                if (camera != null && camera.isConnected()) {
                    setLampSwitch(sittingView.settingItemSwitchView.isChecked());
                } else {
                    TGToast.showToast(R.string.txt_network_anomaly);
                    network = 0;
                }

                if (network == 0) {
                    restoreSwitchState();
                }
            }
        }
    };


    /**
     * Returns the lamp sound helper only for the tag that openAlertSoundList passes; any other
     * tag, including null, gets the general alert sound helper.
     */
    public static SoundHelper getSoundHelper(String fromTag) {
        if (StringUtils.equals("ext_sound_list_from_lamp", fromTag)) {
            return LampAlertSoundHelper.getInstance();
        }
        return AlertSoundHelper.getInstance();
    }

    public static void register() {
        TGModuleRouter.getInstance().register(LampModuleImpl.sImpl);
    }

    /**
     * Copies the light mask into fromDevice, then for mask 5, 8 or 2 reads the matching state from
     * wifiView into fromDevice and mirrors it back into toChange, so both objects agree; any other
     * mask copies only the mask. Example: mask 8 copies only the delay-shutdown check state.
     * Either argument null leaves both unchanged.
     */
    public void updateDeviceFeatureFromUI(DeviceFeature fromDevice, DeviceFeature toChange) {

        if (toChange == null || fromDevice == null) {
            return;
        }

        fromDevice.lightFMask = toChange.lightFMask;
        if (toChange.lightFMask == 5) {
            fromDevice.lightOn = wifiView.isLightStateViewCheck();
            // The progress value is narrowed to a byte, so values above 127 wrap to negative
            // numbers.
            fromDevice.lightIntensity = (byte) wifiView.getProgress();
            toChange.lightOn = fromDevice.lightOn;
            toChange.lightIntensity = fromDevice.lightIntensity;
        } else if (toChange.lightFMask == 8) {
            fromDevice.lightDelayShutdown = wifiView.iisDelayCloseViewCheck();
            toChange.lightDelayShutdown = fromDevice.lightDelayShutdown;
        } else if (toChange.lightFMask == 2) {
            fromDevice.lightMode = wifiView.isAiAutoCloseViewCheck();

            toChange.lightMode = fromDevice.lightMode;
        }
    }

    public void updateLightUI(DeviceFeature deviceFeature) {
        if (deviceFeature != null && wifiView != null) {
            wifiView.updateUI(deviceFeature.lightOn, deviceFeature.lightMode,
                    deviceFeature.lightDelayShutdown, deviceFeature.lightIntensity,
                    !(deviceFeature.dayNight || deviceFeature.supportPIR));
        }
    }

    /**
     * Dispatches a camera reply by its IO type; data must hold the bytes each branch reads at its
     * offsets.
     */
    public void receiveIOCtrlData(int type, @NonNull byte[] data) {
        if (type == 1053) {
            // Needs the bean created by setUuid.
            alarmToneBean.receiveIOCtrlData(data);

        } else if (type == 1155) {
            // Reads a little-endian short at offset 0; any non-zero value shows the switch as on.
            short s = Packet.byteArrayToShort_Little(data, 0);
            TGThreadPool.executeOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view is changed on the UI thread, and the listener is removed around
                    // setChecked so the camera's own state is not sent back to it.
                    sittingView.settingItemSwitchView.setOnCheckedChangeListener(null);
                    sittingView.settingItemSwitchView.setChecked(s != 0);
                    sittingView.settingItemSwitchView.setOnCheckedChangeListener(switchListener);
                }
            });

        } else if (type == Camera.IOTYPE_ERROR_RESP) {
             // An error reply carries the command code at offset 0 and the result at offset 4,
             // both little-endian ints; result 0 means success.
             int command = Packet.byteArrayToInt_Little(data, 0);
            int result = Packet.byteArrayToInt_Little(data, 4);
            TGLog.d("TCI_CMD_SET_COMMAND_RESP");
            TGLog.d(TAG, "command :%d result:%d", command, result);
            if (command == 854) {
                // 发送成功 / 失败
                TGToast.showToast(result == 0 ? R.string.send_success : R.string.txt_network_anomaly);
            } else if (command == 1152) {
                // Command 1152 is the one sendLampSwitch sends, so a failure undoes the toggle
                // that was shown optimistically.
                if (result != 0) {
                    TGThreadPool.executeOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restoreSwitchState();
                        }
                    });
                }
            }
        }
    }

    private  void onSittingClick(View view, int id, int index) {
        if (view.getId() == R.id.tv3 && sittingView != null && sittingView.listener != null){
            sittingView.listener.openService();
        }
    }


    private void onVoiceIconClick(View view) {
        showSoundSettings();
    }

    /**
     * Appends the "add" row after the lamp sounds, so its index is always the last one;
     * onLampSoundSelected relies on that position.
     */
    public final void showSoundSettings() {
        final List<DeviceBellBean> selectList = LampAlertSoundHelper.getInstance().getAllList();
        DeviceBellBean addItem = new DeviceBellBean(ADD_ITEM_ID, null,
                ResourcesUtil.getString(R.string.txt_add_voice));
        selectList.add(addItem);
        BottomSheetListDialog dialog = getBottomSheetDialog(context);
        CameraBottomSheetDialogHelper.showLampSettingsBottomSheet(dialog, selectList,
                (mask, itemId, title) -> onLampSoundSelected(selectList, mask, itemId, title));
    }

    private void onLampSoundSelected(List<DeviceBellBean> selectList, int mask, String itemId, int titleRes) {
        // Example: with three sounds plus the add row, index 3 opens the sound list and indexes 0
        // to 2 play a bell.
        if (mask == selectList.size() - 1) {
            openAlertSoundList(context, uuid);
            return;
        }

        playBell(selectList.get(mask));
    }

    public final void playBell(DeviceBellBean deviceBellBean) {
        Camera camera = CameraHub.getInstance().getCamera(uuid);
        // Passes the formats and codecs held by the alarm-tone bean, so setUuid must already have
        // run.
        CameraHelper.playLampAudio(context, camera, deviceBellBean,
                alarmToneBean.fileFormats, alarmToneBean.audioCodecs);
    }

    public final void setLampSwitch(boolean isOpen) {
        sendLampSwitch(isOpen ? (byte) 1 : (byte) 0);
    }

    public final void sendLampSwitch(byte onOrOff){
        // Builds the payload from the on/off byte and the fixed value 3, then sends it as command
        // 1152; with no camera for the identifier nothing is sent and nothing is shown.
        byte[] bytes = AVIOCTRLDEFs.Tcis_SetAlarmTone_Req.parseLampSwitch(onOrOff, (short) 3);
        Camera camera = CameraHub.getInstance().getCamera(uuid);
        if (camera != null) {
            camera.sendIOCtrl(1152, bytes);
        }
    }

    /**
     *  状态恢复
     */
    public final void restoreSwitchState() {
        // Inverts the current check state rather than restoring a saved value, so it undoes
        // exactly one toggle; the listener is detached so the inversion itself is not sent.
        sittingView.settingItemSwitchView.setOnCheckedChangeListener(null);
        sittingView.settingItemSwitchView.setChecked(!sittingView.settingItemSwitchView.isChecked());
        sittingView.settingItemSwitchView.setOnCheckedChangeListener(switchListener);
    }

    public final void showPrePositionDialog() {
        // A new dialog is built on each call, so no dialog state is kept between openings.
        PrePositionListDialog prePositionListDialog = new PrePositionListDialog(context).builder(0, 999);
        // 设置监听器
        prePositionListDialog.setListener(prePositionListener);
        // 显示对话框
        prePositionListDialog.show();
    }

    public boolean isLampWifiViewCheck(int type) {
        // These checks read wifiView directly, so they need the light panel to have been created.
        return wifiView.isCheck(type);
    }

    public void showLampSittingViewSwitchView(boolean isShow) {
        if(sittingView != null) {
            sittingView.settingItemSwitchView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setLampServer(boolean lampServer) {
        this.lampServer = lampServer;
    }


    public boolean isLightStateView(int type) {
        return wifiView.isLightStateView(type);
    }

    public boolean isAiAutoCloseView(int type) {
        return wifiView.isAiAutoCloseView(type);
    }

    public boolean isDelayCloseView(int type) {
        return wifiView.isDelayCloseView(type);
    }

    private void onBellItemClick(AdapterView<?> parent, View view, int i, long l) {
        DeviceBellBean deviceBellBean = sittingView.getDeviceBellBean(i);
        if (deviceBellBean != null) {
            playBell(deviceBellBean);
        }

    }

    /**
     * 处理横屏转换
     *
     * @param toLandscape
     */
    public void setLandscape(boolean toLandscape) {
        // Only the active control view changes layout; the background turns translucent in
        // landscape and returns to the normal content color in portrait.
        PtzView ptzView = getPtzView();
        if (ptzView != null) {
            ptzView.setLandscape(toLandscape);
        }

        if (toLandscape) {
            contentLayout.setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.translucent_background));
        } else {
            contentLayout.setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.camera_content_new_bg));
        }
    }

    public PtzView getPtzView() {
        if (activePtzView == null) {
            return null;
        }
        // Null when the active area is a talk view rather than a pan-tilt view.
        return activePtzView.getPtzControlView();
    }

    public void createLampView(Context context, DeviceFeature deviceFeature, boolean ptzModelOnly,
                               PtzView.OnPtzControlTouchListener ptzControlTouchListener,
                               LampViewClickListener listener,
                               IRangeSeekBarListener seekBarListener,
                               boolean createOnlyPtzView) {

        // Order matters: the content layout must exist before createPtzView adds views to it, and
        // updateLightUI runs last so it sees the light panel when one was built.
        this.context = context;
        initContentLayout(context);
        this.rangeListener = seekBarListener;
        createPtzView(context, deviceFeature, ptzControlTouchListener);

        if (!createOnlyPtzView) {
            // When only the control view is requested the light panel is not built, and
            // updateLightUI then skips the light state.
            initWifiView(context, listener);
        }
        initSittingView(context, ptzModelOnly, listener);
        updateLightUI(deviceFeature);
    }

    /**
     * 创建云台视图或对讲视图
     *
     * @param context
     * @param deviceFeature
     * @param ptzControlTouchListener
     * @return
     */
    public boolean createPtzView(Context context, DeviceFeature deviceFeature,
                                 PtzView.OnPtzControlTouchListener ptzControlTouchListener) {
        // The mode passed to PtzViewEx follows the feature: 1 for vertical-only, 0 for
        // horizontal-only, 2 for full pan-tilt. An existing view is reused, so a later call with a
        // different feature keeps the old mode.
        if (DeviceFeatureHelper.vertOnly(deviceFeature)) {
            if (mainPtzView == null) {
                mainPtzView = new PtzViewEx(context, 1);
            }
        } else if (DeviceFeatureHelper.horZOnly(deviceFeature)) {
            if (mainPtzView == null) {
                mainPtzView = new PtzViewEx(context, 0);
            }
        } else if (DeviceFeatureHelper.supportPTZ(deviceFeature, 0)) {
            if (mainPtzView == null) {
                mainPtzView = new PtzViewEx(context, 2);
            }
        } else {
            // Without pan-tilt support the main control view is dropped and a talk view is used,
            // created once and then reused.
            mainPtzView = null;
            if (speakingView == null) {
                speakingView = new SpeakingView(context, 1);
            }

        }


        activePtzView = mainPtzView;
        activeSpeakingView = speakingView;


        // For a two-lens, single-channel device playing the near lens, the second lens's features
        // pick its views by the same rules, and those replace the main pair as the active views.
        if (deviceFeature != null && deviceFeature.support2Lenses &&
                !deviceFeature.supportMultiChannels &&
                LensesConstants.isNear(deviceFeature.currentPlayer)) {
            if (DeviceFeatureHelper.vertOnly(deviceFeature, 1)) {
                if (secondPtzView == null) {
                    secondPtzView = new PtzViewEx(context, 1);
                }
            } else if (DeviceFeatureHelper.horZOnly(deviceFeature, 1)) {
                if (secondPtzView == null) {
                    secondPtzView = new PtzViewEx(context, 0);
                }
            } else if (DeviceFeatureHelper.supportPTZ(deviceFeature, 1)) {
                if (secondPtzView == null) {
                    secondPtzView = new PtzViewEx(context, 2);
                }
            } else {
                secondPtzView = null;
                if (secondSpeakingView == null) {
                    secondSpeakingView = new SpeakingView(context, 1);
                }

            }

            activePtzView = secondPtzView;
            activeSpeakingView = secondSpeakingView;
        }

        if (activePtzView != null && activePtzView.getPtzControlView() != null) {
            //处理Ptz
            activePtzView.getPtzControlView().setOnPtzControlTouchListener(ptzControlTouchListener);
            ViewParent viewParent = activePtzView.getParent();
            // The view is attached only if it is not already in the content layout; a view held by
            // another parent is freed by clearing all of that parent's children, and the content
            // layout is emptied first, so it holds one view at a time.
            if (viewParent == null) {
                if (contentLayout.getChildCount() > 0) {
                    contentLayout.removeAllViews();
                }
                contentLayout.addView(activePtzView);
            } else if (viewParent != contentLayout) {
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
                if (contentLayout.getChildCount() > 0) {
                    contentLayout.removeAllViews();
                }
                contentLayout.addView(activePtzView);
            }

            // The pan-tilt view contains its own talk view, which becomes the active one so the
            // getters below reach the controls actually shown.
            activeSpeakingView = activePtzView.getSpeakingView();
        } else {
            // 处理speak
            ViewParent viewParent = activeSpeakingView.getParent();
            if (viewParent == null) {
                if (contentLayout.getChildCount() > 0) {
                    contentLayout.removeAllViews();
                }
                contentLayout.addView(activeSpeakingView);
            } else if (viewParent != contentLayout) {
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeAllViews();
                }
                if (contentLayout.getChildCount() > 0) {
                    contentLayout.removeAllViews();
                }
                contentLayout.addView(activeSpeakingView);
            }

        }

        if (activeSpeakingView.voiceViewIcon != null) {
            activeSpeakingView.voiceViewIcon.setOnClickListener(this::onVoiceIconClick);
        }

        // True only when a pan-tilt control is shown, false when the talk view is used.
        return activePtzView != null && activePtzView.getPtzControlView() != null;
    }



    public BreathingLightView getBreathingLightView() {
        // These getters read the active talk view, so createPtzView must have run before they are
        // called.
        return activeSpeakingView.lightView;
    }

    public RelativeLayout getMicPhone() {
        return activeSpeakingView.relMicPhone;
    }

    public ImageView getRecordViewIcon() {
        return activeSpeakingView.recordViewIcon;
    }

    public ShadowLayout getRecordViewShadowLayout() {
        return activeSpeakingView.recordViewShadowLayout;
    }

    public RecordAudioView getSpeaking() {
        return activeSpeakingView.btnSpeaking;
    }

    public void setProgress(int progress) {
        if (wifiView != null) {
            wifiView.setProgress(progress);
        }
    }

    /**
     * 请求下灯泡的数据
     */
    public void initLampVoiceData() {
        // The panel's list gets the lamp helper's current sounds, with no add row appended.
        List<DeviceBellBean> selectList = LampAlertSoundHelper.getInstance().getAllList();
        sittingView.setList(selectList);
    }

    public final void initSittingView(Context context, boolean ptzModelOnly, LampViewClickListener listener) {
        // A new settings panel is built on each call, replacing the earlier one.
        sittingView = new LampSittingView(context);
        sittingView.setOnClickListener(listener);
        if (!lampServer) {
            // Checked state is set before the listener is attached, so this initial value is not
            // sent to the camera.
            sittingView.settingItemSwitchView.setChecked(false);
        }
        sittingView.listView.setOnItemClickListener(this::onBellItemClick);
        sittingView.settingItemSwitchView.setOnCheckedChangeListener(switchListener);
        sittingView.tvAdd.setOnClickListener(view -> onAddClick(context,view));
        // The add button is hidden when only the pan-tilt model is in use.
        sittingView.tvAdd.setVisibility(ptzModelOnly ? View.GONE : View.VISIBLE);
    }

    private void onAddClick(Context context,View view) {
        openAlertSoundList(context, uuid);
    }

    public final void openAlertSoundList(Context context,String uuid) {
        AlertSoundListActivity.openSelf(context, uuid, alarmToneBean, "ext_sound_list_from_lamp");
    }

    public final void initWifiView(Context context, LampViewClickListener listener) {
        wifiView = new LampWifiView(context);
        wifiView.setOnClickListener(listener);
        wifiView.setOnRangeChangedListener(rangeChangedListener);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
        // A new alarm-tone bean is made for each identifier, replacing any data the previous bean
        // held.
        alarmToneBean = new AlarmToneCapBean(uuid,true);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showVoiceView(boolean show){
        sittingView.showVoiceView(show);
    }

    public final OnRangeChangedListener rangeChangedListener = new OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
            // Only logs; nothing is forwarded while the thumb is moving.
            TGLog.d("isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + view.getLeftSeekBar().getProgress());
        }

        @Override
        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

        }

        @Override
        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            TGLog.d("isLeft = " + isLeft);
            // Only the left thumb counts: its float progress is cut to an int (42.7 becomes 42),
            // the panel's light text is refreshed, and the value goes to the listener given to
            // createLampView. With no listener set, nothing happens.
            if (isLeft) {
                int val = (int) view.getLeftSeekBar().getProgress();
                TGLog.d("val = " + view.getLeftSeekBar().getProgress());
                if (rangeListener != null) {
                    LampWifiView currentWifiView = wifiView;
                    if (currentWifiView != null) {
                        currentWifiView.setLightText();
                    }
                    rangeListener.onStopTrackingTouch(val);
                }
            }
        }

        @Override
        public float onModifyProgress(float currentValue) {
            // Returns the value unchanged, so the seek bar applies no rounding or limits.
            return currentValue;
        }
    };

    /**
     * Views come back in display order: content layout if created, light panel only when video is
     * off, then the settings panel.
     */
    public ArrayList<View> getListView(boolean isVideoEnabled){
        ArrayList<View> views = new ArrayList<>();
        if (contentLayout != null ){
            views.add(contentLayout);
        }
        if (!isVideoEnabled) {
            views.add(wifiView);
        }

        views.add(sittingView);
        return views;
    }

    public interface IRangeSeekBarListener {
        void onStopTrackingTouch(int val);
    }

    public final BottomSheetListDialog getBottomSheetDialog(@NonNull Context context) {
        // The dialog is made on first use and reused, so it keeps the context passed on that first
        // call.
        if (bottomSheetListDialog == null) {
            bottomSheetListDialog = new BottomSheetListDialog(context, "from_lamp_wifi_video");
            bottomSheetListDialog.setCanceledOnTouchOutside(true);
            bottomSheetListDialog.setCancelable(true);
        }
        return bottomSheetListDialog;
    }

    public final void initContentLayout(Context context){
        // Created once; later calls keep the same layout and its children, which createPtzView
        // swaps.
        if (contentLayout == null) {
            contentLayout = new LinearLayout(context);
            contentLayout.setGravity(Gravity.CENTER);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(ResourcesUtil.getResources().getColor(R.color.camera_content_new_bg));
            LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayoutParams.gravity = Gravity.CENTER;
            contentLayout.setLayoutParams(contentLayoutParams);
        }
    }

    public static void initLampSoundData(Context context,String uuid){
        // Delegates to the light helper with the fixed value "9999".
        LampLightHelper.initLampSoundData(context, uuid, "9999");
    }
}
