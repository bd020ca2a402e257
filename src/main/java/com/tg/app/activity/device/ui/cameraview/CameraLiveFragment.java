/*
 * Runs the control area under a live camera view: a pager with a PTZ pad, optional light or cruise
 * and preset pages, and a bottom bar of action buttons. onCreateView finds the views.
 * updateDeviceFeature and configurationView rebuild the pad and the pager when the feature set or
 * the orientation changes. setCameraPlayerStatus and closeDevice re-check which bottom buttons are
 * enabled. Device replies come in through receiveIOCtrlData, which feeds the cruise and preset
 * views, the double-light switch, the light slider and the stored settings. Feeder devices show a
 * child FeederControlFragment in place of the pager, and pad touches come back here to be
 * forwarded to an outside listener.
 */
package com.tg.app.activity.device.ui.cameraview;

import io.objectbox.query.QueryBuilder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zaldefen.view.FeedControlView;
import com.zaldefen.view.PtzControlView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.SettingItemSwitchView;
import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.TGTabSwitchView;
import com.ixdevex.icam.feat.device_feed.control.FeederControlFragment;
import com.ixdevex.icam.feat.deviceyardlamp.LampSettingActivity;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.brirolin.feature.video.call.CallAbilityFactory;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.adapter.PrePositionFragmentAdapter;
import com.tg.app.adapter.TGViewPagerAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.view.CameraPlayerThreeConfig;
import com.tg.app.widget.CruiseControlView;
import com.tg.app.widget.PrePositionControlView;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.ObjectBoxHelper;
import com.tg.lamp.view.PtzDirectionView;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;

public class CameraLiveFragment extends CameraLiveViewFragment implements PtzView.OnPtzControlTouchListener {

    /**
     * Tag used for this fragment's log lines.
     */
    public static final String LOG_TAG = "CameraPlayerView";

    public TGTabSwitchView mTabSwitchView;
    public ViewPager mViewPager;
    public PtzView ptzControlView;
    public PrePositionControlView prePositionControlView;
    public CruiseControlView cruiseControlView;
    public Camera mCamera;
    public View mMicPhoneLayout;
    public FeederControlFragment feederControlFragment;
    public FrameLayout feedMasterContainer;

    public View lightSettingPanel;
    public RangeSeekBar luminanceSeekBar;
    public TextView lightProgressText;

    public DeviceSettingsInfo settingsInfo;
    public SettingItemSwitchView doubleLightSwitch;

    /**
     * Outside receiver of PTZ pad events; the pad reports to this fragment, which forwards here.
     * Events are dropped while it is null.
     */
    public PtzView.OnPtzControlTouchListener onPtzControlTouchListener;

    /**
     * Builds the fragment with its arguments packed by the inherited newBundle, so the parent
     * class can restore the feature and device item.
     */
    public static CameraLiveFragment newInstance(DeviceFeature deviceFeature, DeviceItem deviceItem,
                                                 boolean showResolution) {
        CameraLiveFragment fragment = new CameraLiveFragment();
        fragment.setArguments(newBundle(deviceFeature, deviceItem, showResolution));
        return fragment;
    }

    /**
     * 刷新灯光强度
     */
    private void refreshLightIntensity() {
        // Copies the stored intensity to the slider and to the text; for example, an intensity of
        // 60 gives a slider at 60 and the label "60%". Each view is skipped if the light panel has
        // not been inflated yet.
        String value = String.valueOf(deviceFeature.lightIntensity);
        if (luminanceSeekBar != null) {
            luminanceSeekBar.setProgress(deviceFeature.lightIntensity);
        }
        if (lightProgressText != null) {
            lightProgressText.setText(value + "%");
        }
    }

    /**
     * 切换双光谱
     *
     * @param compoundButton 开关
     * @param isChecked      状态
     */
    private void onDoubleLightChecked(CompoundButton compoundButton, boolean isChecked) {
        // Sends 1 for on and 0 for off. If the camera is not connected, nothing is sent and the
        // switch is turned back off; otherwise the new value is kept in settingsInfo, which is
        // only written to storage by saveDeviceSettings.
        boolean sent = sendDoubleLightCmd(isChecked ? 1 : 0);
        if (!sent) {
            compoundButton.setChecked(false);
        } else {
            settingsInfo.doubleLight = isChecked ? 1 : 0;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the saved per-device settings before any view exists, so settingsInfo is non-null
        // when the double-light switch or replies use it. This reads mDeviceItem.uuid, so the
        // device item must already be set.
        loadDeviceSettings();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Simplified Chinese uses its own layout; both layouts must contain every id looked up
        // below.
        View view = inflater.inflate(LanguageUtils.isSimChinese(getContext()) ?
                R.layout.camera_live_fragment_chinese : R.layout.camera_live_fragment, container, false);
        feedMasterContainer = view.findViewById(R.id.feedMasterControlContainer);
        cameraViewLayout = view.findViewById(R.id.cameraview);
        mTabSwitchView = view.findViewById(R.id.switchTab);
        mViewPager = view.findViewById(R.id.viewPager);

        // The tabs and pager must be found before this point, because setPagerAdapter puts the PTZ
        // pad on the pager's first page.
        createPtzView(deviceFeature, this);

        mTabSwitchView.setTabEventListener(tabEventListener);
        setPagerAdapter();
        mTabSwitchView.setViewPager(mViewPager);
        setBtnSpeakingOnTouchListener();
        btnSpeakingLand = view.findViewById(R.id.btn_camera_live_speaking_land);
        btnSpeakingLand.setRecordAudioListener(this);
        mMicPhoneLayout = view.findViewById(R.id.camera_live_speaking_land_layout);
        mPlayerResolutionLayout = view.findViewById(R.id.camera_live_player_resolution_land_layout);
        // Starts with controls disabled; setClicked also forces them off while the device is
        // offline.
        setClicked(false);
        setBirdViewShadowLayout();
        // initFeedMode needs feedMasterContainer, the tabs, the pager and both landscape layouts,
        // all of which are looked up above.
        initFeedMode();
        initWebView(view);
        // Bottom-bar groups are only found here; the visibility updates in onViewCreated depend on
        // them, and some of those updates use the groups without a null check.
        initBottomControls(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Screenshot and screen-capture groups are always shown; the other groups depend on the
        // device features.
        updateBottomControlVisibility();

        screenshotGroup.setVisibility(View.VISIBLE);
        screenCapGroup.setVisibility(View.VISIBLE);
        updateMicrophoneGroupVisibility();
        updateQualityGroupVisibility();
        updateCallGroupVisibility();
        updateEagleCallGroupVisibility();
        updateCloseCameraGroupVisibility();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the feature set once the views exist, which rebuilds the PTZ pad and the pager.
        updateDeviceFeature(deviceFeature);
        TGLog.i(LOG_TAG, "onActivityCreated");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGLog.i(LOG_TAG, "Orientation");
    }

    @Override
    public void configurationView(int orientation) {
        super.configurationView(orientation);
        TGLog.d("configurationView" + DeviceFeatureHelper.supportPTZ(deviceFeature));
        TGLog.trace();
        // The pad learns the orientation first, then its background image is swapped to the
        // landscape or portrait one.
        if (ptzControlView != null) {
            ptzControlView.setLandscape(isLandscape);
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (ptzControlView != null) {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_land);
            }
            //横屏时显示PTZ方向键
            if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
                // In landscape a PTZ device shows the pager with the pad, and
                // adjustInfoView(false, true, false) hides the microphone and resolution layouts.
                mViewPager.setVisibility(View.VISIBLE);
                if (ptzControlView != null) {
                    ptzControlView.setVisibility(View.VISIBLE);
                }
                adjustInfoView(false, true, false);
            }
        } else {
            if (ptzControlView != null) {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_new);
            }
            setSpeakingShow();

        }
        // Re-evaluated on every orientation change because the bottom bar is only shown in
        // portrait.
        updateBottomControlVisibility();
    }

    /**
     * 调整横竖屏下的控件显示
     *
     * @param isShowS        是否显示语音
     * @param isShowP        是否显示PTZ
     * @param isShowR        是否显示分辨率
     */
    @Override
    public void adjustInfoView(boolean isShowS, boolean isShowP, boolean isShowR) {

        // The parent's handling runs first. The local flag is then adjusted, so a device without a
        // speaker never shows the landscape microphone layout, even when the caller asks for it.
        super.adjustInfoView(isShowS, isShowP, isShowR);

        if (!DeviceFeatureHelper.supportSpeaker(deviceFeature)) {
            isShowS = false;
        }

        // The three landscape layouts are only toggled in landscape; in portrait only the feeder
        // container is changed.
        if (isLandscape) {
            mMicPhoneLayout.setVisibility(isShowS ? View.VISIBLE : View.GONE);
            showPtzView(isShowP ? View.VISIBLE : View.GONE);
            mPlayerResolutionLayout.setVisibility(isShowR ? View.VISIBLE : View.GONE);
            if (isFeedDevice) {
                feedMasterContainer.setVisibility(View.GONE);
            }
        } else {
            if (isFeedDevice) {
                feedMasterContainer.setVisibility(View.VISIBLE);
            }
        }

        mTabSwitchView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

        // Rebuilds the pager so its pages match the new orientation, since setPagerAdapter skips
        // the preset page in landscape.
        setPagerAdapter();
    }

    @Override
    public void closeDevice() {
        // After the device is closed, each bottom button group re-checks whether it is enabled.
        super.closeDevice();
        updateScreenshotGroupState();
        updateScreenCapGroupState();
        updateMicrophoneGroupState();
        updateQualityGroupState();
        updateCallGroupState();
        updateEagleCallGroupState();
        updateCloseCameraGroupState();
    }

    /**
     * Method to get the PTZ control visibility.
     */
    @Override
    public int getPtzControlViewVisible() {
        // Reports GONE when no pad has been created yet.
        return ptzControlView == null ? View.GONE : ptzControlView.getVisibility();
    }

    /**
     * Method to set PTZ control display.
     */
    @Override
    public void setPtzControlViewVisible(boolean show) {
        if (ptzControlView != null) {
            TGLog.d("setPtzControlViewVisible show = " + show);
            // Goes through showPtzView, so the three-way-channel portrait rule can still hide the
            // pad when show is true.
            showPtzView(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 创建PTZ控制View
     *
     * @param deviceFeature 设备属性
     * @param listener      监听
     */
    public void createPtzView(DeviceFeature deviceFeature, PtzView.OnPtzControlTouchListener listener) {
        // universal ptz view
        if (DeviceItemHelper.isSupportUniversalPtz(mDeviceItem)) {
            // Universal-PTZ devices reuse any pad that already exists, whatever its type; a feeder
            // pad is only inflated when none exists.
            if (ptzControlView == null) {
                ptzControlView = (FeedControlView) View.inflate(getContext(),
                        R.layout.layout_feed_ptz_view, null);
            }
            ptzControlView.setOnPtzControlTouchListener(listener);
        } else if (DeviceFeatureHelper.vertOnly(deviceFeature)) {//仅上下转向
            // A vertical-only device keeps the current pad only if it is a PtzDirectionView whose
            // getOrientation() is not 0; otherwise the vertical layout is inflated.
            if (ptzControlView == null || !(ptzControlView instanceof PtzDirectionView) ||
                    ((PtzDirectionView) ptzControlView).getOrientation() == 0) {
                ptzControlView = (PtzDirectionView) View.inflate(getContext(),
                        R.layout.layout_ver_ptz_view, null);
            }
            ptzControlView.setOnPtzControlTouchListener(listener);
        } else if (DeviceFeatureHelper.horZOnly(deviceFeature)) {//仅左右转向
            // Mirrors the vertical case: the current pad is kept only if it is a PtzDirectionView
            // whose getOrientation() is not 1.
            if (ptzControlView == null || !(ptzControlView instanceof PtzDirectionView) ||
                    ((PtzDirectionView) ptzControlView).getOrientation() == 1) {
                ptzControlView = (PtzDirectionView) View.inflate(getContext(),
                        R.layout.layout_hor_ptz_view, null);
            }
            ptzControlView.setOnPtzControlTouchListener(listener);
        } else {
            // Every other device gets the full pad, replacing any direction-only pad left over
            // from an earlier feature set.
            if (ptzControlView == null || !(ptzControlView instanceof PtzControlView)) {
                ptzControlView = (PtzControlView) View.inflate(getContext(),
                        R.layout.layout_ptz_view, null);
            }
            ptzControlView.setOnPtzControlTouchListener(listener);
        }
    }

    public void showPtzView(int visibility) {
        // In portrait, a three-way-channel device in player display mode 0 never shows the pad,
        // whatever visibility the caller asked for.
        if (DeviceFeatureHelper.supportThreeWayChannels(deviceFeature) && !isLandscape &&
                CameraPlayerThreeConfig.getPlayerDisplayMode() == 0) {
            visibility = View.GONE;
        }
        if (ptzControlView != null) {
            ptzControlView.setVisibility(visibility);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity.isSupportPresetPointNotMultiChannels() && StringUtils.equalsIgnoreCase("5920020", "HSAB")) {
            //init preposition point
            if (prePositionControlView != null) {
                prePositionControlView.init();
                prePositionControlView.setSupportPTZReset(activity.isSupportPTZReset());
            }

        }
        // The microphone is hidden again whenever the fragment resumes.
        hideMic();

        // Buffering thresholds are set on every resume: 800 and 1200 in single play mode for SD
        // card playback, 500 and 500 otherwise.
        if (activity.isSinglePlayModeForSDCard()) {
            VideoBufferingConfigure.setMinAdaptiveThreshold(800);
            VideoBufferingConfigure.setMaxAdaptiveThreshold(1200);
        } else {
            VideoBufferingConfigure.setMinAdaptiveThreshold(500);
            VideoBufferingConfigure.setMaxAdaptiveThreshold(500);
        }


        TGLog.i(LOG_TAG, "VideoBuffering [setMaxAdaptiveThreshold ] 500");
    }

    @Override
    public void onDestroy() {
        // Views are removed before the parent's teardown. Afterwards the global object registered
        // under the preset adapter's tag is dropped.
        removeView();
        super.onDestroy();
        TGApplicationBase.getInstance().removeGlobalObject(PrePositionFragmentAdapter.TAG);
    }

    @Override
    public void setClicked(boolean enable) {
        boolean enabled = enable;


        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        // The device is treated as unreachable only when it is offline and the activity exists and
        // is not on a local connection. In that case every control is disabled whatever the caller
        // passed. With a null activity, the requested state is used as it is.
        if (!DeviceHelper.isOnline(mDeviceItem) && (activity != null && !activity.isLocalConnect())) {
            super.setClicked(enabled = false);
        } else {
            super.setClicked(enabled);
        }

        TGLog.d(LOG_TAG, "enable2 = " + enabled);

        // The pad is made clickable or not and gets the matching normal or disabled background.
        if (ptzControlView != null) {
            ptzControlView.setClickable(enabled);
            if (enabled) {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_new);
            } else {
                ptzControlView.setImageView(R.mipmap.ptz_control_bg_disable_new);
            }
        }
    }

    public void setPtzControlViewClickable(boolean enable) {
        if (ptzControlView != null) {
            ptzControlView.setClickable(enable);
        }
    }


    public void setPagerAdapter() {
        // Feeder devices have no pager; their controls live in the feeder fragment.
        if (isFeedDevice) {
            return;
        }
        TGLog.d("setPagerAdapter");
        ArrayList<View> listViews = new ArrayList<View>();
        // The PTZ pad is always page 0, and updateBottomControlVisibility shows the bottom bar
        // only while that page is selected.
        listViews.add(ptzControlView);
        final CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Lamp or dimmable double-light devices get two tabs, drive and light, in a 166 dp tab
        // bar. Icons are only set outside Simplified Chinese, where the layout relies on icons.
        if (deviceFeature != null && (deviceFeature.isSupportLampSetting || deviceFeature.doubleLightDim)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabSwitchView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DimenUtil.dp2px(requireContext(), 166);
                mTabSwitchView.setLayoutParams(layoutParams);
                mTabSwitchView.setVisibility(View.VISIBLE);
                mTabSwitchView.setText(getString(R.string.text_map_drive_car) + "," + getString(R.string.txt_light), getContext());
                if (!LanguageUtils.isSimChinese(getContext())) {
                    List<Integer> images = new ArrayList<>();
                    images.add(R.drawable.ic_brirolin_global_icon_live_main_color);
                    images.add(R.drawable.ic_global_brirolin_light);
                    mTabSwitchView.setImages(getContext(), images);
                }
            }
            // A new light panel is inflated on every rebuild, and its fields then point to the new
            // views.
            initLightSettingPanel();
            listViews.add(lightSettingPanel);
        } else if (activity.isSupportCruise()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTabSwitchView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = DimenUtil.dp2px(getContext(), 250);
                mTabSwitchView.setLayoutParams(layoutParams);
                mTabSwitchView.setVisibility(View.VISIBLE);
                mTabSwitchView.setText(getString(R.string.txt_cruise_and_presetpos), getContext());
                if (!LanguageUtils.isSimChinese(getContext())) {
                    List<Integer> images = new ArrayList<>();
                    images.add(R.drawable.selector_tab_switch_ptz);
                    images.add(R.drawable.selector_tab_switch_cruse);
                    images.add(R.drawable.selector_tab_switch_pre);
                    mTabSwitchView.setImages(getContext(), images);
                }
            }
            cruiseControlView = (CruiseControlView) View.inflate(getContext(), R.layout.layout_view_cruise, null);
            if (mCamera != null) {
                // If the camera is not bound yet, setCamera passes it to these views later.
                cruiseControlView.setCamera(mCamera, getActivity(), mDeviceItem);
            }
            listViews.add(cruiseControlView);
            prePositionControlView = (PrePositionControlView) View.inflate(getContext(), R.layout.layout_prepostion_view_cruise, null);

            if (mCamera != null) {
                // Channel 0 is used when the feature set is missing.
                prePositionControlView.setCamera(mCamera, (short) (deviceFeature == null ? 0 : deviceFeature.currentPlayer));
            }
            prePositionControlView.setSupportWatchPos(activity.isSupportWatchPos());
            listViews.add(prePositionControlView);
        } else if (activity.isSupportPresetPointNotMultiChannels() && StringUtils.equalsIgnoreCase("5920020", "HSAB")) {

            if (!isLandscape) {
                TGLog.d("setPagerAdapter true");
                mTabSwitchView.setVisibility(View.VISIBLE);
                showPtzView(View.VISIBLE);
                prePositionControlView = (PrePositionControlView) View.inflate(getContext(), R.layout.layout_prepostion_view, null);
                if (mCamera != null) {
                    prePositionControlView.setCamera(mCamera, (short) (deviceFeature == null ? 0 : deviceFeature.currentPlayer));
                }
                prePositionControlView.setSupportWatchPos(activity.isSupportWatchPos());
                listViews.add(prePositionControlView);
            }

        }
        // Tabs are always hidden in landscape, even after a branch above made them visible.
        if (isLandscape) {
            mTabSwitchView.setVisibility(View.GONE);
        }
        mViewPager.setVisibility(View.VISIBLE);
        // A new adapter is set each time, so the pager always reflects the current list of pages.
        mViewPager.setAdapter(new TGViewPagerAdapter(listViews));
    }


    public void pageClick(int position) {
        TGLog.d("TGTabSwitchView onPageClick position = " + position);
        // Tab clicks and page changes both refresh the bottom bar, which is only shown on page 0.
        updateBottomControlVisibility();
    }

    public void pageSelected(int position) {
        TGLog.d("TGTabSwitchView onPageSelected position = " + position);
        updateBottomControlVisibility();
    }

    /**
     * Bridges the tab view's events to pageClick and pageSelected.
     */
    public final TGTabSwitchView.TabEventListener tabEventListener = new TGTabSwitchView.TabEventListener() {

        @Override
        public void onPageClick(int position) {
            pageClick(position);
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }
    };


    /**
     * Every reply is first offered to the preset and cruise views, which are only present on
     * cruise or preset devices; then this fragment handles the types below itself.
     */
    public void receiveIOCtrlData(int sType, @NonNull byte[] buffer) {
        if (prePositionControlView != null) {
            prePositionControlView.receiveIOCtrlData(sType, buffer);
        }
        if (cruiseControlView != null) {
            cruiseControlView.receiveIOCtrlData(sType, buffer);
        }
        if (sType == 32787) {
            //双光状态
            int isOpen = Packet.byteArrayToInt_Little(new byte[]{buffer[8]});
            if (settingsInfo != null) {
                settingsInfo.doubleLight = isOpen;
            }
            updateDoubleLightSwitch(isOpen);
        } else if (sType == 32789) {
            // Writes the cached settings, including any double-light value set by the switch, to
            // storage.
            saveDeviceSettings(settingsInfo);
        } else if (sType == 853) {
            //灯光数据
            CameraHelper.getLightData(buffer, deviceFeature);
            refreshLightUiOnUiThread();
        } else if (sType == Camera.IOTYPE_ERROR_RESP) {
            // Error replies carry two little-endian ints at offsets 0 and 4. Only the pair 850 and
            // 0 stores the current feature set in the ObjectBox store.
            int version = Packet.byteArrayToInt_Little(buffer, 0);
            int status = Packet.byteArrayToInt_Little(buffer, 4);
            if (version == 850 && status == 0) {
                if (deviceFeature != null) {
                    Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
                    if (deviceFeatureBox != null) {
                        deviceFeatureBox.put(deviceFeature);
                    }
                }
            }
        }
    }

    public final void refreshLightUiOnUiThread() {
        // Posts refreshLightIntensity to the UI thread, so it is safe to call from reply threads.
        TGThreadPool.executeOnUiThread(this::refreshLightIntensity);
    }

    public void setCamera(@NonNull Camera camera, short channelCount) {
        // Kept so that preset and cruise views created later by setPagerAdapter can be bound.
        // Views that already exist and the feeder fragment are bound right away.
        mCamera = camera;
        if (prePositionControlView != null) {
            // channelCount is passed as the channel argument of the preset view.
            prePositionControlView.setCamera(camera, channelCount);
        }

        if (cruiseControlView != null) {
            cruiseControlView.setCamera(camera, getActivity(), mDeviceItem);
        }
        if (feederControlFragment != null) {
            feederControlFragment.bindCamera(camera);
        }

    }

    /**
     * 设置预置点位置
     *
     * @param setPos 设置预置点
     */
    public void setPtzPos(AVIOCTRLDEFs.Tcis_SetPtzPosReq setPos) {
        // Ignored on devices without a preset view.
        if (prePositionControlView != null) {
            prePositionControlView.setPtzPos(setPos);
        }
    }

    public void setOnPtzControlTouchListener(PtzView.OnPtzControlTouchListener onPtzControlTouchListener) {
        this.onPtzControlTouchListener = onPtzControlTouchListener;
    }

    @Override
    public void setSpeakingShow() {
        // Only calls the parent; it stays as an override hook.
        super.setSpeakingShow();
    }

    public void updateCruiseUI(Intent intent) {
        if (cruiseControlView != null) {
            cruiseControlView.updateCruiseUI(intent);
        }
    }

    @Override
    public void onLongCmd(int cmd) {
        // Pad callbacks arrive here because createPtzView registers this fragment as the pad's
        // listener. They are passed on unchanged.
        if (onPtzControlTouchListener != null) {
            onPtzControlTouchListener.onLongCmd(cmd);
        }
    }

    @Override
    public void onShortCmd(int cmd) {
        if (onPtzControlTouchListener != null) {
            onPtzControlTouchListener.onShortCmd(cmd);
        }
    }

    @Override
    public void onStopCmd() {
        if (onPtzControlTouchListener != null) {
            onPtzControlTouchListener.onStopCmd();
        }
    }

    @Override
    public void setSendPTZCmd(boolean canSend) {
        // Uses the pad without a null check, so it needs createPtzView to have run first.
        ptzControlView.setSendPTZCmd(canSend);
    }

    @Override
    public void onRecordStop() {
        super.onRecordStop();
    }

    @Override
    public void updateDeviceFeature(DeviceFeature deviceFeature) {
        // A device without PTZ, a feeder too, shows no PTZ pad.
        if (!DeviceFeatureHelper.supportPTZ(deviceFeature) && ptzControlView != null) {
            ptzControlView.setVisibility(View.GONE);
        }
        // Feeder devices otherwise only pass the feature on to the feeder fragment; pager and
        // group visibility are left as they are.
        if (isFeedDevice) {
            if (feederControlFragment != null) {
                feederControlFragment.setDeviceFeature(deviceFeature);
            }
            return;
        }
        // The parent only runs for non-feeder devices.
        super.updateDeviceFeature(deviceFeature);
        TGLog.i(LOG_TAG, "updateDeviceFeature " + DeviceFeatureHelper.supportPTZ(deviceFeature) + ", " + DeviceFeatureHelper.supportMultiChannels(deviceFeature));
        if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
            // Recreating the pad lets it switch kind, for example from the full pad to a
            // direction-only pad, when the feature set changes.
            createPtzView(deviceFeature, this);
            showPtzView(View.VISIBLE);

            //多通道时隐藏PTZ
            if (DeviceFeatureHelper.supportMultiChannels(deviceFeature)) {
                // Multi-channel devices hide the pad right after it is shown, so the shown state
                // never sticks for them.
                showPtzView(View.GONE);
            }
        }
        setSpeakingShow();
        // The pager and the bottom groups are rebuilt from the new features. setPagerAdapter is
        // what puts the new pad into the pager.
        setPagerAdapter();
        updateMicrophoneGroupVisibility();
        updateCallGroupVisibility();
        updateEagleCallGroupVisibility();
        updateCloseCameraGroupVisibility();
    }

    public final void updateScreenCapGroupState() {
        if (screenCapGroup != null) {
            // The same rule is used by every state method here: enabled only when the camera
            // status is normal and the device is open, and dimmed to 30% opacity otherwise.
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            screenCapGroup.setEnabled(enabled);
            screenCapGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }


    public final void initFeedMode() {
        // The feeder flag is decided once, from the device item. setPagerAdapter, adjustInfoView
        // and updateDeviceFeature read it later.
        isFeedDevice = DeviceHelper.isFeedDevice(mDeviceItem);
        if (isFeedDevice) {
            // Feeder devices show the container and add the feeder fragment to it. Other devices
            // hide the pager, the tabs and the landscape layouts until the feature set or
            // orientation shows them again.
            feedMasterContainer.setVisibility(View.VISIBLE);
            addFeederControlFragment();
        } else {
            mTabSwitchView.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            mMicPhoneLayout.setVisibility(View.GONE);
            mPlayerResolutionLayout.setVisibility(View.GONE);
        }
    }

    public final void updateCallGroupVisibility() {
        if (callGroup != null) {
            boolean show = false;
            if (deviceFeature != null && mDeviceItem != null) {
                // The call button is shown only when the call ability built from the device and
                // its features allows video play; a missing device or feature set hides it.
                if (CallAbilityFactory.create(mDeviceItem, deviceFeature).videoPlayEnable) {
                    show = true;
                }
            }
            callGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void initBottomControls(View rootView) {
        // A null root leaves every bottom-bar field unset; the state methods then do nothing, but
        // some visibility methods use the groups without a null check.
        if (rootView == null) {
            return;
        }
        bottomControlView = rootView.findViewById(R.id.bottom_control_view);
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

    public final void updateCallGroupState() {
        if (callGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            callGroup.setEnabled(enabled);
            callGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public final void updateBottomControlVisibility() {
        if (bottomControlView != null) {
            // The bottom bar is visible only in portrait with the first tab, the PTZ page,
            // selected. A light, cruise or preset page hides it.
            boolean show = !isLandscape && mTabSwitchView.getCurPageIndex() == 0;
            bottomControlView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateCloseCameraGroupVisibility() {
        boolean show = false;
        if (deviceFeature != null && mDeviceItem != null) {
            // Closing the camera is offered only to lamp devices that support closing and are not
            // shared with this user.
            if (deviceFeature.isSupportLampSetting && deviceFeature.supportCloseDevice && !DeviceHelper.isShare(mDeviceItem)) {
                show = true;
            }
        }
        closeCameraGroup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void updateCloseCameraGroupState() {
        if (closeCameraGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            closeCameraGroup.setEnabled(enabled);
            closeCameraGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public final void updateMicrophoneGroupState() {
        if (microphoneGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            microphoneGroup.setEnabled(enabled);
            microphoneGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public final void updateQualityGroupVisibility() {
        if (qualityGroup != null) {
            // Car devices never show the quality selector.
            qualityGroup.setVisibility(DeviceHelper.isCar(mDeviceItem) ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateEagleCallGroupVisibility() {
        // Shown only when birdFeederRepeller equals exactly 1.
        eagleCallGroup.setVisibility(
                deviceFeature != null && deviceFeature.birdFeederRepeller == 1
                        ? View.VISIBLE : View.GONE);
    }

    public final void updateQualityGroupState() {
        if (qualityGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            qualityGroup.setEnabled(enabled);
            qualityGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public final void updateEagleCallGroupState() {
        if (eagleCallGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            eagleCallGroup.setEnabled(enabled);
            eagleCallGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public final void updateScreenshotGroupState() {
        if (screenshotGroup != null) {
            boolean enabled = isCameraNormalStatus() && isDeviceOpened();
            screenshotGroup.setEnabled(enabled);
            screenshotGroup.setAlpha(enabled ? 1f : 0.3f);
        }
    }

    public boolean isFeedDevice = false;

    @Override
    public void setCameraPlayerStatus(int player_status) {
        super.setCameraPlayerStatus(player_status);
        updateScreenshotGroupState();
        updateScreenCapGroupState();
        updateMicrophoneGroupState();
        updateQualityGroupState();
        updateCallGroupState();
        updateEagleCallGroupState();
        updateCloseCameraGroupState();
    }

    public final void loadDeviceSettings() {
        Box<DeviceSettingsInfo> settingsInfoBox = ObjectBoxHelper.getDeviceSettingsInfo();
        if (settingsInfoBox != null) {
            // Takes the first stored row whose uuid matches exactly, with a case-sensitive
            // comparison.
            settingsInfo = settingsInfoBox.query()
                    .equal(DeviceSettingsInfo_.uuid, mDeviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        }
        // Falls back to an empty settings object when the store is unavailable or has no row for
        // this device, so settingsInfo is never null after this.
        if (settingsInfo == null) {
            settingsInfo = new DeviceSettingsInfo();
        }
    }

    public final void saveDeviceSettings(DeviceSettingsInfo settings) {
        Box<DeviceSettingsInfo> settingsInfoBox = ObjectBoxHelper.getDeviceSettingsInfo();
        // Skipped when either the settings or the store is missing.
        if (settings != null && settingsInfoBox != null) {
            settingsInfoBox.put(settings);
        }
    }

    public final void addFeederControlFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A new feeder fragment is built each call and added to the feeder container under the tag
        // "feed". It gets the current camera, which may not be bound yet; setCamera binds it again
        // later.
        feederControlFragment = FeederControlFragment.newInstance(mDeviceItem);
        feederControlFragment.bindCamera(mCamera);
        feederControlFragment.setDeviceFeature(deviceFeature);
        // Voice call events from the feeder fragment come back to this fragment.
        feederControlFragment.setVoiceCallListener(this);
        fragmentManager.beginTransaction()
                .add(R.id.feedMasterControlContainer, feederControlFragment, "feed")
                .commit();
    }

    /**
     * 请求灯状态
     */
    public final void requestLightState() {
        // Sends nothing unless the camera is connected. Two requests go out: command 32786 with an
        // empty payload, and the light request sent by CameraHelper.
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendIOCtrl(32786, new byte[0]);

            CameraHelper.getLightState(mCamera);
        }
    }

    public final void updateMicrophoneGroupVisibility() {
        if (microphoneGroup != null) {
            boolean show = false;
            if (deviceFeature != null && !isLandscape && DeviceFeatureHelper.supportSpeaker(deviceFeature)) {
                show = true;
            }
            microphoneGroup.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新双光谱的开关设置
     *
     * @param isOpen 是否开启
     */
    public final void updateDoubleLightSwitch(int isOpen) {
        // Only a value of 1 counts as on. The switch is changed only when it differs, so a
        // matching reply does not trigger onDoubleLightChecked again.
        boolean checked = isOpen == 1;
        if (doubleLightSwitch != null && doubleLightSwitch.isChecked() != checked) {
            doubleLightSwitch.setChecked(checked);
        }
    }

    public final void initLightSettingPanel() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The pager is passed as parent only for layout parameters; the panel is attached later as
        // a page through the adapter.
        lightSettingPanel = layoutInflater.inflate(R.layout.layout_light_setting_panel, mViewPager, false);
        doubleLightSwitch = lightSettingPanel.findViewById(R.id.switchSetting);
        doubleLightSwitch.setOnCheckedChangeListener(this::onDoubleLightChecked);
        lightProgressText = lightSettingPanel.findViewById(R.id.txtProgress);
        luminanceSeekBar = lightSettingPanel.findViewById(R.id.luminanceProgress);
        luminanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (isFromUser) {
                    // While dragging, the label is kept at 1% or more; for example, a thumb at 0.4
                    // shows "1%". The int cast truncates, so 42.7 shows "42%".
                    if (leftValue < 1) {
                        leftValue = 1;
                    }
                    String progress = (int) leftValue + "%";
                    lightProgressText.setText(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Only the left thumb sends a command, and only when the user lets go, so dragging
                // does not flood the camera.
                if (isLeft) {
                    int finalProgress = (int) view.getLeftSeekBar().getProgress();
                    if (deviceFeature != null && mCamera != null && mCamera.isConnected()) {
                        // The new intensity is stored in deviceFeature before the command goes
                        // out. The other light fields are resent from deviceFeature as 0 or 1
                        // bytes, with 5 as the field mask.
                        deviceFeature.lightFMask = 5;
                        int mIntensity = finalProgress;
                        deviceFeature.lightIntensity = (byte) mIntensity;
                        CameraHelper.setLightState(mCamera, (short) deviceFeature.lightId,
                                (short) deviceFeature.lightFMask, (byte) (deviceFeature.lightOn ? 1 : 0),
                                (byte) (deviceFeature.lightMode ? 1 : 0), (byte) (deviceFeature.lightDelayShutdown ? 1 : 0),
                                (byte) mIntensity);
                    }
                }
            }

            @Override
            public float onModifyProgress(float progress) {
                return progress;
            }
        });
        SettingItemTextView settingItemTextView = lightSettingPanel.findViewById(R.id.lightSettingBtn);
        settingItemTextView.setOnClickListener(v -> openLampSettings(v));
        // The lamp-settings entry is hidden for shared devices and for devices that support light
        // dimming.
        settingItemTextView.setVisibility(DeviceHelper.isShare(mDeviceItem) ||
                DeviceFeatureHelper.supportLightDim(deviceFeature) ? View.GONE : View.VISIBLE);

        // Asks for the current light state so that a later reply can fill the slider.
        requestLightState();
    }

    private void openLampSettings(View v) {
        // Opens lamp settings for this device's uuid.
        LampSettingActivity.starter(v.getContext(), mDeviceItem.uuid);
    }

    public final boolean sendDoubleLightCmd(int opendStatus) {
        boolean sent = false;
        // Returns true only when the camera is connected and command 32788 was sent with the
        // requested status; the caller resets the switch on false.
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.sendIOCtrl(32788,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(opendStatus));
            sent = true;
        }
        return sent;
    }
}
