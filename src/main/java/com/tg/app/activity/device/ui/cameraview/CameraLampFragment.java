/*
 * Lamp variant of the camera live screen, with a lamp control panel built by LampModuleHelper.
 * onCreateView inflates a layout chosen by language, has the helper create the lamp, PTZ and talk
 * views, fills the ViewPager with the helper's pages and binds the bottom toolbar. Lamp switches
 * and the brightness bar become setLightState commands built from the current DeviceFeature
 * fields, and incoming control data is also passed to the helper. updateDeviceFeature rebuilds the
 * PTZ, voice and pager views whenever new features arrive. Each switch click starts a 30-second
 * timer that shows a send-failure toast unless state has left 0 by then, for example through
 * setState.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldefen.view.PtzControlView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.adapter.TGViewPagerAdapter;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.listener.LampViewClickListener;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

import com.tg.app.LampModuleHelper;
import java.util.ArrayList;
import java.util.List;

public class CameraLampFragment extends CameraLiveFragment {
    public final LampModuleHelper lampModuleHelper = new LampModuleHelper();
    /**
     * Set once the voice hint is sent, so requestVoiceHint sends it at most once per fragment
     * instance.
     */
    public boolean hintToneSent = false;
    /**
     * Each switch click resets this to 0. The timeout shows its toast only while it is still 0 and
     * then sets it to 2, and setState lets other code change it first.
     */
    public int state = 0;
    /**
     * Bound to the main looper, so the timeout toast is shown on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the posted timeout so that a new click can cancel the previous one before posting its
     * own.
     */
    public Runnable pendingDismiss;
    public final LampViewClickListener listener = new LampViewClickListener() {

        @Override
        public boolean isConnected() {
            // True only when features are known and the camera exists and is connected, the same
            // test onClick applies.
            if (deviceFeature == null || mCamera == null
                    || !mCamera.isConnected()) {
                return false;
            }
            return true;
        }

        @Override
        public void openService() {
            openLearningAssistant();
        }

        private void onSendTimeout() {
            if (state == 0) {
                state = 2;
                TGToast.showToast(R.string.camera_send_failed);
            }
        }

        // Clicks while disconnected are ignored and start no timer. Each accepted click resets
        // state, sends the new light state and replaces any pending timeout with a fresh one, so
        // only the latest click can raise the failure toast.
        @Override
        public void onClick(View v) {
            if (deviceFeature == null || mCamera == null
                    || !mCamera.isConnected()) {
                return;
            }
            state = 0;
            updateLightStateFromView(v);

            if (pendingDismiss != null) {
                handler.removeCallbacks(pendingDismiss);
            }
            pendingDismiss = this::onSendTimeout;
            handler.postDelayed(pendingDismiss, 30 * 1000);
        }
    };
    /**
     * Brightness changes from the helper's range bar go to onLightProgressChanged.
     */
    public final LampModuleHelper.IRangeSeekBarListener seekBarListener = (progress) -> onLightProgressChanged(progress);

    public static CameraLampFragment newInstance(
            com.brirolin.module.device.feature.DeviceFeature deviceFeature,
            DeviceItem deviceItem,
            boolean isLandscape
    ) {
        CameraLampFragment fragment = new CameraLampFragment();
        fragment.setArguments(CameraLiveViewFragment.newBundle(deviceFeature, deviceItem, isLandscape));
        return fragment;
    }

    /**
     * Every lookup after the first is scoped to bottom_control_view, so both lamp layouts must
     * contain that container.
     */
    private void bindBottomControls(View contentView) {
        if (contentView == null) return;
        bottomControlView = contentView.findViewById(R.id.bottom_control_view);
        screenshotGroup = bottomControlView.findViewById(R.id.screenshotGroup);
        screenCapGroup = bottomControlView.findViewById(R.id.screencapGroup);
        microphoneGroup = bottomControlView.findViewById(R.id.microphoneGroup);
        microphone = bottomControlView.findViewById(R.id.microphone);
        microphoneBackground = bottomControlView.findViewById(R.id.microphoneBackground);
        pressMicrophoneGroup = bottomControlView.findViewById(R.id.pressMicrophoneGroup);
        pressMicrophoneClose = bottomControlView.findViewById(R.id.pressMicrophoneClose);
        pressMicrophone = bottomControlView.findViewById(R.id.pressMicrophone);
        qualityGroup = bottomControlView.findViewById(R.id.qualityGroup);
        qualityText = bottomControlView.findViewById(R.id.qualityText);
        callGroup = bottomControlView.findViewById(R.id.callGroup);
        eagleCallGroup = bottomControlView.findViewById(R.id.eagleCallGroup);
        closeCameraGroup = bottomControlView.findViewById(R.id.closeCameraGroup);
    }

    private void onLightProgressChanged(int progress) {
        TGLog.d("progress val = " + progress);
        // When connected, this sends the raw progress as brightness with mask 5, the same mask the
        // on/off switch uses, and the other flags unchanged from deviceFeature.
        if (deviceFeature != null && mCamera != null && mCamera.isConnected()) {
            deviceFeature.lightFMask = 5;
            CameraHelper.setLightState(mCamera, (short) deviceFeature.lightId,
                    (short) deviceFeature.lightFMask, (byte) (deviceFeature.lightOn ? 1 : 0),
                    (byte) (deviceFeature.lightMode ? 1 : 0), (byte) (deviceFeature.lightDelayShutdown ? 1 : 0),
                    (byte) progress);
        } else if (deviceFeature != null) {
            // When offline, the bar returns to the last known lightIntensity, so a drag has no
            // lasting effect.
            lampModuleHelper.setProgress(deviceFeature.lightIntensity);
        }
    }

    public int getLayoutResID() {
        // Simplified Chinese gets its own layout, and both layouts must hold the ids looked up in
        // onCreateView and bindBottomControls.
        return LanguageUtils.isSimChinese(getContext()) ? R.layout.camera_lamp_fragment_chinese : R.layout.camera_lamp_fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResID(), container, false);
        cameraViewLayout = view.findViewById(R.id.cameraview);
        // The uuid is null when no device item has been set yet, and it is passed to the helper
        // like that.
        String uuid = mDeviceItem == null ? null : mDeviceItem.uuid;
        LampModuleHelper.initLampSoundData(getContext(), uuid);
        lampModuleHelper.setContext(getContext());
        lampModuleHelper.setUuid(mDeviceItem != null ? mDeviceItem.uuid : null);
        mTabSwitchView = view.findViewById(R.id.switchTab);
        mViewPager = view.findViewById(R.id.viewPager);
        // The lamp-server flag is set here and again in setDeviceItem, because the device item may
        // arrive after the view is built.
        lampModuleHelper.setLampServer(DeviceHelper.hasLampServer(mDeviceItem));
        lampModuleHelper.createLampView(getContext(), deviceFeature, DeviceHelper.isShare(mDeviceItem),
                this, listener, seekBarListener, false);
        // Taken from the helper after createLampView; updateDeviceFeature may later replace it or
        // set it to null.
        ptzControlView = lampModuleHelper.getPtzView();
        // Needs mViewPager and mTabSwitchView, so it runs after both are found.
        setPagerAdapter();
        mTabSwitchView.setViewPager(mViewPager);
        mTabSwitchView.setTabEventListener(tabEventListener);
        btnSpeakingLand = view.findViewById(R.id.btn_camera_live_speaking_land);
        // setView uses btnSpeakingLand, which must be found first.
        setView();
        mMicPhoneLayout = view.findViewById(R.id.camera_live_speaking_land_layout);
        mPlayerResolutionLayout = view.findViewById(R.id.camera_live_player_resolution_land_layout);
        setClicked(false);
        // The sitting switch is shown only when the features support both alarm tone and buzzer,
        // and updateDeviceFeature repeats this check with new features.
        lampModuleHelper.showLampSittingViewSwitchView(deviceFeature != null
                && deviceFeature.supportAlarmTone && deviceFeature.supportBuzzer);
        bindBottomControls(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the base resume, which refreshes mDeviceItem and mCamera.
        lampModuleHelper.initLampVoiceData();
    }

    @Override
    public void pageClick(int position) {
        super.pageClick(position);
        TGLog.d("TGTabSwitchView onPageClick position = " + position);
        // Tapping the tab at position 1 while connected asks the camera for its current light
        // state.
        if (position == 1 && mCamera != null && mCamera.isConnected()) {
            CameraHelper.getLightState(mCamera);
        }
    }

    @Override
    public void pageSelected(int position) {
        super.pageSelected(position);
        TGLog.d("TGTabSwitchView onPageSelected position = " + position);
    }

    @Override
    public void configurationView(int orientation) {
        // cameraViewLayout is set in onCreateView, so this needs the view to exist.
        isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            cameraViewLayout.setBackgroundResource(R.color.transparent);
        } else {
            cameraViewLayout.setBackgroundResource(R.color.global_customize_fixed_color_light_gray);
        }
        lampModuleHelper.setLandscape(isLandscape);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // instanceof is false for null, so no PTZ work runs when no PTZ view exists. In
            // landscape the pager and PTZ view are shown only when PTZ is supported.
            if (ptzControlView instanceof PtzControlView) {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_land);
                if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
                    mViewPager.setVisibility(View.VISIBLE);
                    if (ptzControlView != null) {
                        ptzControlView.setVisibility(View.VISIBLE);
                    }
                    adjustInfoView(false, true, false);
                }
            }
        } else {
            if (ptzControlView instanceof PtzControlView) {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_new);
                // Portrait restores the portrait PTZ background and updates whether the talk
                // button is shown.
                setSpeakingShow();
            }
        }
    }

    @Override
    public void receiveIOCtrlData(int avIOCtrlMsgType, @NonNull byte[] data) {
        // The inherited handling runs first, and then the helper gets the same message.
        super.receiveIOCtrlData(avIOCtrlMsgType, data);
        lampModuleHelper.receiveIOCtrlData(avIOCtrlMsgType, data);
    }

    @Override
    public void setDeviceItem(DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
        // Reads the mDeviceItem that super has just set, so the flag follows the new device even
        // after the view exists.
        lampModuleHelper.setLampServer(DeviceHelper.hasLampServer(mDeviceItem));
    }

    @Override
    public void setPagerAdapter() {
        TGLog.d("setPagerAdapter");
        // Runs only while the pager has no adapter, so later calls from updateDeviceFeature do
        // nothing once pages are set.
        if (mViewPager.getAdapter() == null) {
            // isEntrance is true for dimmable lights and for any lamp device, and the helper is
            // asked for pages with the opposite flag; a lamp without dimming still gets
            // getListView(false).
            boolean isEntrance = DeviceFeatureHelper.supportLightDim(deviceFeature);
            if (DeviceHelper.isLamp(mDeviceItem)) {
                isEntrance = true;
            }
            ArrayList<View> lampOrEntranceSittingWifiView = lampModuleHelper.getListView(!isEntrance);
            mTabSwitchView.setVisibility(View.VISIBLE);
            showPtzView(0);
            // If the helper returns no views, the adapter stays null and the next call tries
            // again.
            if (lampOrEntranceSittingWifiView != null && lampOrEntranceSittingWifiView.size() > 0) {
                mViewPager.setAdapter(new TGViewPagerAdapter(lampOrEntranceSittingWifiView));
            }
            // Non-entrance devices get the lamp tab text unless the switch already reports 2
            // views, and outside Simplified Chinese they also get the two tab icons.
            if (!isEntrance && mTabSwitchView.getViewNum() != 2) {
                String tabTextLamp = ResourcesUtil.getString(R.string.txt_lamp_sitting);
                mTabSwitchView.setText(tabTextLamp, getContext());
                if (!LanguageUtils.isSimChinese(getContext())) {
                    List<Integer> resourceIdList = new ArrayList<>();
                    resourceIdList.add(R.drawable.ic_brirolin_global_icon_live_main_color);
                    resourceIdList.add(R.drawable.ic_brirolin_sitting);
                    mTabSwitchView.setImages(getContext(), resourceIdList);
                }
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void updateDeviceFeature(DeviceFeature deviceFeature) {
        // Two-lens devices without multi-channel support always get a freshly created PTZ view, or
        // none if creation fails, and skip the base update. Other devices keep an existing PTZ
        // view and create one only when supportsPtzLayout holds, and then the base update runs.
        if (deviceFeature != null && deviceFeature.support2Lenses && !deviceFeature.supportMultiChannels) {
            if (lampModuleHelper.createPtzView(getContext(), deviceFeature, this)) {
                ptzControlView = lampModuleHelper.getPtzView();
            } else {
                ptzControlView = null;
            }
            setView();
        } else {
            if (supportsPtzLayout(deviceFeature)) {
                if (this.ptzControlView == null && lampModuleHelper.createPtzView(getContext(), deviceFeature, this)) {
                    this.ptzControlView = lampModuleHelper.getPtzView();
                }
                if (this.ptzControlView != null) {
                    mViewPager.setVisibility(View.VISIBLE);
                    if (ptzControlView != null) {
                        ptzControlView.setVisibility(View.VISIBLE);
                    }
                }
                setView();
            }
            super.updateDeviceFeature(deviceFeature);
        }
        if (ptzControlView != null) {
            // Posting defers requestLayout until after the current UI message, once the view
            // changes above are applied.
            ptzControlView.post(this::requestPtzLayout);
        }
        TGLog.d("updateDeviceFeature" + DeviceFeatureHelper.supportPTZ(deviceFeature) + ", " + DeviceFeatureHelper.supportMultiChannels(deviceFeature));
        // These calls run in both branches and refresh all lamp-related views from the new
        // features.
        showPtzView(0);
        setSpeakingShow();
        setPagerAdapter();
        updateLightUI();
        showVoiceView();
        lampModuleHelper.showLampSittingViewSwitchView(deviceFeature != null
                && deviceFeature.supportAlarmTone && deviceFeature.supportBuzzer);
    }

    /**
     * Talk buttons come from the helper, so updateDeviceFeature calls this again after PTZ views
     * change, and btnSpeakingLand must already be bound.
     */
    public void setView() {
        relMicPhone = lampModuleHelper.getMicPhone();
        btnSpeaking = lampModuleHelper.getSpeaking();
        btnSpeaking.setRecordAudioListener(this);
        setBtnSpeakingOnTouchListener();
        btnSpeakingLand.setRecordAudioListener(this);
    }

    public void showVoiceView() {
        boolean shouldShow = shouldShowVoice();
        TGLog.d("showVoiceView2 = " + shouldShow);
        // Shows or hides the voice view. The one-time hint is requested only when it is shown,
        // while lamp-server devices get getHintTone with argument 3 on every connected call.
        lampModuleHelper.showVoiceView(shouldShow);
        if (shouldShow) {
            requestVoiceHint();
        }
        if (DeviceHelper.hasLampServer(mDeviceItem) && mCamera != null && mCamera.isConnected()) {
            CameraHelper.getHintTone(mCamera, 3);
        }
    }

    public final boolean shouldShowVoice() {
        // voice is only offered without local AP connection, on buzzer devices, in Simplified Chinese
        boolean isShow = !CameraHub.getInstance().isEnableLocalApConnect();
        if (isShow) {
            isShow = deviceFeature != null && deviceFeature.supportBuzzer;
        }
        if (isShow) {
            isShow = LanguageUtils.isSimChinese(getContext());
        }
        return isShow;
    }

    public final void requestVoiceHint() {
        if (!hintToneSent && mCamera != null && mCamera.isConnected()) {
            // The flag is set before sending and never cleared, so a later reconnect does not
            // resend. If the camera is not connected now, the request waits for a later call.
            hintToneSent = true;
            mCamera.sendIOCtrl(1052, new byte[4]);
        }
    }

    public final void updateLightStateFromView(View v) {
        // Starts from the stored flags and brightness, overrides only the flag that matches the
        // clicked view with its checked state, and sends them all. For example, a checked
        // delay-close view gives mask 8 and lightDelayShutdown true, with the rest unchanged. A
        // view that matches none of the three keeps the stored mask.
        if (deviceFeature != null && mCamera != null && mCamera.isConnected()) {
            int viewId = v.getId();
            boolean isClicked = lampModuleHelper.isLampWifiViewCheck(viewId);
            int fMask = deviceFeature.lightFMask;
            boolean lightState = deviceFeature.lightOn;
            boolean wifiState = deviceFeature.lightMode;
            boolean lightDelayShutdown = deviceFeature.lightDelayShutdown;
            int brightness = deviceFeature.lightIntensity;

            if (lampModuleHelper.isLightStateView(viewId)) {
                fMask = 5;
                lightState = isClicked;
            } else if (lampModuleHelper.isDelayCloseView(viewId)) {
                fMask = 8;
                lightDelayShutdown = isClicked;
            } else if (lampModuleHelper.isAiAutoCloseView(viewId)) {
                fMask = 2;
                wifiState = isClicked;
            }
            // Only the mask is written back to deviceFeature; the flag values stay as they were.
            deviceFeature.lightFMask = fMask;

            CameraHelper.setLightState(mCamera,
                    (short) deviceFeature.lightId,
                    (short) fMask,
                    (byte) (lightState ? 1 : 0),
                    (byte) (wifiState ? 1 : 0),
                    (byte) (lightDelayShutdown ? 1 : 0),
                    (byte) brightness
            );
        }
    }

    /**
     * True when any of vertOnly, horZOnly or supportPTZ holds for the given features.
     */
    public final boolean supportsPtzLayout(DeviceFeature deviceFeature) {
        return DeviceFeatureHelper.vertOnly(deviceFeature)
                || DeviceFeatureHelper.horZOnly(deviceFeature)
                || DeviceFeatureHelper.supportPTZ(deviceFeature);
    }

    /**
     * Passes the device id and uuid as a DeviceSettingsInfo extra and opens the configured service
     * URL, or a fixed relative path when that is empty; mDeviceItem must be set.
     */
    public final void openLearningAssistant() {
        Intent intent = new Intent();
        DeviceSettingsInfo deviceSettingsInfo = new DeviceSettingsInfo();
        deviceSettingsInfo.deviceID = mDeviceItem.id;
        deviceSettingsInfo.uuid = mDeviceItem.uuid;
        intent.putExtra("settings_ext_device_info", (Parcelable) deviceSettingsInfo);
        String serviceUrl = TGGlobalConfigHelper.getInstance().getLearning_assistance_service();
        if (StringUtils.isEmpty(serviceUrl)) {
            serviceUrl = "/webview/services/ai/learning-assistant";
        }

        UriUtil.openServePlayImpl(getActivity(), intent, serviceUrl, "", 0);
    }

    /**
     * Reads ptzControlView when it runs, so it lays out whatever view is held at that moment.
     */
    private void requestPtzLayout() {
        ptzControlView.requestLayout();
    }

    public void updateDeviceFeatureFromUI(DeviceFeature deviceFeature) {
        // Gives the helper the incoming features together with the fragment's current ones.
        lampModuleHelper.updateDeviceFeatureFromUI(deviceFeature, this.deviceFeature);
    }

    public void updateLightUI() {
        lampModuleHelper.updateLightUI(deviceFeature);
    }
}
