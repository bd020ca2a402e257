package com.tg.app.activity.device;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.zaldefen.view.NoSwipeViewPager;
import com.zaldefen.view.TGTabSwitchView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.squeal.SquealConfig;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveViewFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.adapter.TGViewPagerAdapter;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.util.LogUtils;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.app.view.CameraPlayerThreeConfig;
import com.tg.app.widget.BottomSheetListDialog;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.media.OnICameraAVListener;
import com.tg.message.msg.MessageFragment;
import com.tg.network.socket.http.TGHttp;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@AndroidEntryPoint
public class CameraViewActivity extends HiltCameraBaseActivity implements OnICameraAVListener, OnCameraZoomListener, ACCameraPlayerView.ACCameraPlayerViewClickListener {

    public static final String TAG3;

    public final List<String> tabTitles = new ArrayList<>();
    public FrameLayout mFlContainer;
    public RelativeLayout relCameraView;

    public TGTabSwitchView mTabSwitchView;

    public CameraLiveViewFragment liveFragment;
    public PlayBackBaseFragment playBackFragment;
    public MessageFragment messageFragment;
    public ACCameraShowErrorView errorView;

    public int playerHeight = 0;
    public int currentChannel = 0;
    public String popupUrl = null;
    public boolean isFirstRun = true;

    public boolean mIsPlaybackRunning;
    public int mCurrentTabIndex = -1;


    /**
     * Sets stream quality for the selected channel and its companion channels, sending the
     * selected channel's command last. Companion: channel 0 pairs with 1, every other channel
     * pairs with 0. A stored quality of 0 is sent as 5, and 5 is also used when no settings are
     * loaded.
     */
    public void setMultiChannelsStreamCtrl(int channelsID) {
        TGLog.i(TAG3, "setMultiChannelsStreamCtrl = " + channelsID + ", isEqu = ");
        int anotherChannelsID = 0;
        if (channelsID == 0) {
            anotherChannelsID = 1;
        }
        int quality = 5;
        if (deviceSettingsInfo != null) {
            if (anotherChannelsID == 0) {
                quality = deviceSettingsInfo.getQuality();
            } else {
                quality = deviceSettingsInfo.quality2;
            }
        }
        // A quality of 0 goes straight to cmdHelper, so 5 is sent without being written back into
        // deviceSettingsInfo and without the playback check in setStreamCtrlCMD.
        if (quality == 0) {
            cmdHelper.setStreamCtrlCMD(anotherChannelsID, 5);
            quality = 5;
        } else {
            setStreamCtrlCMD(quality, anotherChannelsID);
        }

        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            // Third stream: channel 0 or 1 selected gives channel 2; channel 2 or 3 selected gives
            // channel 1.
            int threeChannelsID = 1;
            if (anotherChannelsID != 0 || channelsID == 1) {
                threeChannelsID = 2;
            }
            int threeChannelsQuality = 5;
            if (deviceSettingsInfo != null) {
                threeChannelsQuality = deviceSettingsInfo.quality3;
                // Channel 1 keeps its quality in quality2, so it is read from there instead of
                // quality3.
                if (threeChannelsID == 1) {
                    threeChannelsQuality = deviceSettingsInfo.quality2;
                }
            }
            if (threeChannelsQuality == 0) {
                cmdHelper.setStreamCtrlCMD(threeChannelsID, 5);
            } else {
                setStreamCtrlCMD(threeChannelsQuality, threeChannelsID);
            }
        }
        // Recorded before the selected channel's own command so currentChannel already matches it.
        currentChannel = channelsID;
        TGLog.i(TAG3, "setMultiChannelsStreamCtrl channel = " + currentChannel);

        int quality2 = 5;
        if (deviceSettingsInfo != null) {
            quality2 = deviceSettingsInfo.getQuality();
            // Channel to field mapping matches setStreamCtrlCMD: 0 uses getQuality(), 1 quality2,
            // 2 quality3, 3 quality4.
            if (channelsID == 1) {
                quality2 = deviceSettingsInfo.quality2;
            } else if (channelsID == 2) {
                quality2 = deviceSettingsInfo.quality3;
            } else if (channelsID == 3) {
                quality2 = deviceSettingsInfo.quality4;
            }
        }
        if (quality2 == 0) {
            cmdHelper.setStreamCtrlCMD(channelsID, 5);
        } else {
            setStreamCtrlCMD(quality2, channelsID);
        }
    }

    @Override
    public void setPtzControlViewVisible(boolean visible) {
        if (AppUtil.isLandscape(this)) {
            // In landscape only hiding touches the container; showing leaves its visibility
            // unchanged.
            if (!visible) {
                mFlContainer.setVisibility(View.GONE);
            }
            if (liveFragment != null) {
                liveFragment.setPtzControlViewVisible(visible);
            }

        } else {
            // Portrait resizing only happens when playbackDisplay is 0.
            if (mDeviceUIHelper.getPlaybackDisplay() == 0) {
                //是否需要更新画面比例
                boolean needUpdateView = false;

                //是否显示ptz view
                boolean showPtz = visible;

                // On two-lens devices without multi-channel or four-way support, the PTZ area
                // stays visible when hiding is requested if the device has either PTZ. Lamp
                // devices always keep it.
                if (mDeviceFeature != null && mDeviceFeature.support2Lenses && !mDeviceFeature.supportMultiChannels && !mDeviceFeature.supportFourWayChannels) {
                    if (!visible) {
                        boolean hasPtz = mDeviceFeature.supportPTZ || mDeviceFeature.supportPTZ2;
                        if (hasPtz) {
                            showPtz = true;
                        }
                    }

                    if (!showPtz && DeviceHelper.isLamp(mDevice)) {
                        showPtz = true;
                    }
                } else {
                    //灯类设备也显示ptz view
                    if (!visible && DeviceHelper.isLamp(mDevice)) {
                        showPtz = true;
                    }
                }

                if (showPtz) {
                    playerHeight = calcPlayerHeight();
                } else if (!DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature) && !DeviceHelper.isFeedDevice(mDevice)) {
                    playerHeight = getPlayerHeight();
                } else {
                    playerHeight = calcPlayerHeight();
                }

                // Height is read before calculatePlayHeight() so the animation starts from the
                // current on-screen height.
                ViewGroup.LayoutParams layoutParams = relCameraView.getLayoutParams();
                calculatePlayHeight();
                if (layoutParams.height != playerHeight) {
                    mPlayerView.setCameraViewSize(playerHeight);
                    // Animates over 100 ms from the current height to the target.
                    animateHeight(layoutParams.height, playerHeight, 100, "serve");
                } else if (mDeviceFeature != null && mDeviceFeature.support2Lenses && !mDeviceFeature.supportMultiChannels) {
                    needUpdateView = true;
                }

                if (liveFragment != null) {
                    // The fragment gets the requested visibility, not the adjusted showPtz.
                    liveFragment.setPtzControlViewVisible(visible);
                }
                if (needUpdateView) {
                    if (isPlaybackFragmentVisible()) {
                        if (CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, getBaseContext())) {
                            mPlayerView.updateView();
                        }
                        playBackFragment.addPlayBackFooterView();
                    }

                    if (isLiveViewFragmentVisible()) {
                        liveFragment.updateDeviceFeature(mDeviceFeature);
                        mPlayerView.updateView();
                    }

                }
            }
        }
    }

    /**
     * 设置流控类型
     * <p>
     * 该方法说明：执行实际的流控指令
     *
     * @param type 设备流控类型
     */
    @Override
    public void setStreamCtrlCMD(int type, int channelsID) {
        // While playback runs no stream command is sent at all, not even to the device.
        if (mIsPlaybackRunning) {
            return;
        }
        // The chosen quality is only stored locally outside the car/origin 1 case, unless the
        // device is battery powered or local AP connect is on; the command is sent either way.
        if (!DeviceHelper.isCar(mDevice) || mOrigin != 1 || DeviceHelper.isBatteryDevice(mDevice) || CameraHub.getInstance().isEnableLocalApConnect()) {
            if (deviceSettingsInfo != null && mDeviceFeature != null) {
                if (channelsID == 3) {
                    deviceSettingsInfo.quality4 = type;
                } else if (channelsID == 1) {
                    deviceSettingsInfo.quality2 = type;
                } else if (channelsID == 2) {
                    deviceSettingsInfo.quality3 = type;
                } else {
                    deviceSettingsInfo.setQuality(type);
                }
            }
        }
        cmdHelper.setStreamCtrlCMD(channelsID, type);
        TGLog.i(TAG3, "setStreamCtrlCMD type = " + type);
        TGLog.i(TAG3, "setStreamCtrlCMD channel = " + channelsID);
    }


    public void setTabView() {
        int selectIndex = 0;
        if (mTabSwitchView != null) {
            mTabSwitchView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        }
        NoSwipeViewPager viewPager = (NoSwipeViewPager) findViewById(R.id.viewPager);

        ArrayList<View> tabList = new ArrayList<>();

        String tabMsgStr = "";
        // prompt gets exactly one entry per tab, "" when there is no badge, so it stays
        // index-aligned with tabTitles. images is only filled for languages other than Chinese and
        // English, which show icons instead of text.
        List<String> prompt = new ArrayList<>();
        List<Integer> images = new ArrayList<>();
        tabMsgStr = ResourcesUtil.getString(R.string.text_map_drive_car);
        tabTitles.add(tabMsgStr);
        prompt.add("");
        if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {
        } else {
            images.add(R.drawable.ic_play);
        }
        String tabCloudVideoStr = ResourcesUtil.getString(R.string.text_label_cloud_video);
        int itemCount = 1;
        if (isCloudVideoShown()) {
            tabTitles.add(tabCloudVideoStr);
            tabMsgStr += ("," + tabCloudVideoStr);
            itemCount += 1;

            if (mDevice != null) {
                IconEntranceBean iconEntranceBean = mDevice.findService("CLOUD_SERVICE_STORAGE");
                if (iconEntranceBean != null) {
                    if (iconEntranceBean.getBadge() != null && iconEntranceBean.getBadge().getText() != null) {
                        prompt.add(iconEntranceBean.getBadge().getText());
                    } else {
                        prompt.add("");
                    }
                } else {
                    prompt.add("");
                }
            } else {
                prompt.add("");
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_cloud);
            }
        }
        String tabSdCardVideoStr = ResourcesUtil.getString(R.string.text_label_sd_card_video);
        if (canShowMedia()) {
            tabTitles.add(tabSdCardVideoStr);
            tabMsgStr += ("," + tabSdCardVideoStr);
            itemCount += 1;
            prompt.add("");
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_card);
            }
        }
        String artificialIntelligence = ResourcesUtil.getString(R.string.ai_sentry);
        if (DeviceHelper.isSentinelDevice(mDevice)) {
            tabTitles.add(artificialIntelligence);
            tabMsgStr += ("," + artificialIntelligence);
            itemCount += 1;

            if (mDevice != null) {
                IconEntranceBean iconEntranceBean = mDevice.findService("CLOUD_SERVICE_AI_SUMMARY");
                if (iconEntranceBean != null) {
                    if (iconEntranceBean.isExpired()) {
                        prompt.add(com.blankj.utilcode.util.StringUtils.getString(R.string.service_expired));
                    } else if (iconEntranceBean.isFreeReceive()) {
                        prompt.add(com.blankj.utilcode.util.StringUtils.getString(R.string.free_receive));
                    } else {
                        prompt.add("");
                    }

                } else {
                    prompt.add("");
                }
            } else {
                prompt.add("");
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {

            } else {
                images.add(R.drawable.ic_ai_new);
            }
        }

        // The pager holds one empty placeholder View per tab; it only carries the tab count and
        // position for mTabSwitchView.
        for (int i = 0; i < itemCount; i++) {
            View view = new View(this);
            tabList.add(view);
        }

        viewPager.setAdapter(new TGViewPagerAdapter(tabList));
        if (mTabSwitchView != null) {
            mTabSwitchView.setViewPager(viewPager);
            mTabSwitchView.setTabEventListener(tabEventListener);
        }

        if (mTabSwitchView != null) {
            int playbackDisplay = mDeviceUIHelper.getPlaybackDisplay();
            // Selection priority: a remembered tab, then the last tab when a message fragment
            // exists, then the cloud or SD tab chosen by playbackDisplay. A tab that is not shown
            // falls back to 0.
            if (mCurrentTabIndex != -1) {
                selectIndex = mCurrentTabIndex;
            } else if(messageFragment != null) {
                selectIndex = itemCount - 1;
            } else if (playbackDisplay == 1) {
                //云存储
                selectIndex = tabTitles.indexOf(tabCloudVideoStr);
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
                getPlayerView().setOnControlClickListener(this::setPlayBackControl);
            } else if (playbackDisplay == 2) {
                //SD卡
                selectIndex = tabTitles.indexOf(tabSdCardVideoStr);
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
            }
            if (LanguageUtils.isChinese(this) || LanguageUtils.isEnglish(this)) {
                // Tab width is the screen width less 20dp, split evenly. Example: 1080 px at
                // density 3 gives (1080 - 60) / 3 = 340 px per tab for three tabs.
                mTabSwitchView.setText(tabMsgStr, prompt, this, (UIUtil.getScreenWidth(this) - DimenUtil.dp2px(this, 20)) / itemCount, selectIndex);
            } else {
                mTabSwitchView.setImages(this, images, prompt, (UIUtil.getScreenWidth(this) - DimenUtil.dp2px(this, 20)) / itemCount, selectIndex);
            }
        }

        // selectIndex is only set inside the mTabSwitchView null check, so a value above 0 implies
        // the view exists; index 0 needs no call.
        if (selectIndex > 0) {
            mTabSwitchView.setSelectIndex(selectIndex);
        }
    }

    public void settingsClick() {
        uploadLog("settings");

        // Preset-capable devices get the bottom sheet, which also holds the settings entry; others
        // open settings directly.
        if (isPresetSupported()) {
            showSettingsBottomSheet();
        } else {
            jumpSettings();
        }
    }

    @Override
    public boolean showDeviceBannerState(boolean isAdd) {
        boolean showed = super.showDeviceBannerState(isAdd);

        if (!isLandscape) {
            ViewGroup.LayoutParams lp = errorView.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) lp;
                // Portrait only: error view and player sit 90dp above the bottom while a banner
                // shows, 50dp otherwise.
                lp2.bottomMargin = DimenUtil.dp2px(this, showed ? 90 : 50);
                errorView.setLayoutParams(lp2);
            }

            ViewGroup.LayoutParams playerLp = mPlayerView.getLayoutParams();
            if (playerLp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) playerLp;
                lp3.bottomMargin = DimenUtil.dp2px(this, showed ? 90 : 50);
                mPlayerView.setLayoutParams(lp3);
            }
        }
        return showed;
    }

    public void showPTZOptimization() {
        if (mCamera != null && !mCamera.isConnected()) {
            showToast(R.string.live_offline);
        } else {
            mCamera.sendPTZCMD(35, 0);
            TGToast.showToast(R.string.txt_camera_needs_seconds);
            setPtzControlClickable(false);
            // Full screen is entered after 20 000 ms (1000 * 20). PTZ controls are disabled here
            // and not re-enabled in this method.
            TGThreadPool.executeOnUiThreadDelayed(() -> enterFullScreen(), 1000 * 20);
        }
    }

    public void showSettingsBottomSheet() {
        List<BottomSheetListDialog.BottomSheetItem> items = new ArrayList<>();
        final int TYPE_DEVICE_SETTINGS = 1;
        final int TYPE_PRESET = 2;
        final int TYPE_PTZ_RESET = 8;
        items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_DEVICE_SETTINGS, 0,
                getResources().getString(R.string.device_function_settings)));
        // The preset entry is hidden during playback and on devices that support cruise.
        if (DeviceFeatureHelper.presetPoint(mDeviceFeature) && !mIsPlaybackRunning && !StringUtils.equalsIgnoreCase("5920020", "HSAB") && !isSupportCruise()) {
            items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_PRESET, 0,
                    getResources().getString(R.string.bottom_sheet_pre_position)));
        }
        if (DeviceFeatureHelper.supportPTZ(mDeviceFeature) && DeviceFeatureHelper.parseReset(mDeviceFeature) && !StringUtils.equalsIgnoreCase("5920020", "HSAB")) {
            items.add(new BottomSheetListDialog.BottomSheetItem(TYPE_PTZ_RESET, 0, getResources().getString(R.string.txt_optimizatio_ptz)));
        }
        // Item types 1, 2 and 8 are what onToolbarAction receives for the chosen entry.
        CameraBottomSheetDialogHelper.showSettingsBottomSheet(getBottomSheetDialog(), items, this::onToolbarAction);
    }

    public void showWebView() {
        // The playback fragment takes precedence; the live fragment is used only when no playback
        // fragment exists and it is a CameraLiveFragment.
        if (playBackFragment != null) {
            popupUrl = "";
            playBackFragment.setWebUrl("");
            playBackFragment.showWebView();
        } else if (liveFragment instanceof CameraLiveFragment) {
            popupUrl = "";
            liveFragment.setWebUrl("");
            liveFragment.showWebView();
        }
    }

    @Override
    public void startLive() {
        // isFirstRun tells the overload whether this is the first start.
        startLive(isFirstRun);
    }

    public void startPlayback() {
        if (playBackFragment != null && playBackFragment instanceof SdCardPlayBackFragment) {
            this.playBackFragment.rePlayCurrentTime();
        }
    }


    @Override
    public void updateLayout(boolean isLandscape) {
        super.updateLayout(isLandscape);
        if (isLandscape && isPlaybackFragmentVisible() && CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, this)) {
            int captureCellHeight = CameraViewHelper.getPlaybackHeight(mDeviceFeature, mDevice, this);
            // Adds 40dp for the banner tip on top of the playback cell height.
            setCameraViewHeight(hasBannerTip() ? captureCellHeight + DimenUtil.dp2px(this, 40) : captureCellHeight);
        }
        if (DeviceHelper.supportThreeWayChannels(mDeviceFeature, mDevice)) {
            mPlayerView.setDeviceFeature(mDeviceFeature);
            onAdjustHeight(false);
        }
    }

    public final void uploadLog(String logTag) {
        // Event category follows the current mode: "playback" while playback runs, else "live".
        LogUtils.onEventClickByName(mIsPlaybackRunning ? "playback" : "live", logTag);
    }

    public final boolean hasBannerTip() {
        List<DeviceBannerBean> serviceDeviceBannerBeanList = serviceStatusTipBean;
        // Always false in landscape or when no banner list is loaded.
        if (serviceDeviceBannerBeanList != null && !isLandscape) {
            // the last service banner decides, unless an ad banner is present
            boolean hasTip = false;
            for (DeviceBannerBean bean : serviceDeviceBannerBeanList) {
                if (bean != null && bean.isAdType()) {
                    return true;
                }
                // A service banner only counts when it has a url and a rich_text_msg or msg, and
                // not on three-way devices in display mode 0. Null entries are skipped.
                if (bean != null && bean.isServiceType()) {
                    hasTip = false;
                    if (!StringUtils.isEmpty(bean.url)) {
                        hasTip = true;
                    }
                    if (StringUtils.isEmpty(bean.rich_text_msg) && StringUtils.isEmpty(bean.msg)) {
                        hasTip = false;
                    }
                    if (DeviceFeatureHelper.supportThreeWayChannels(mDeviceFeature) && CameraPlayerThreeConfig.getPlayerDisplayMode() == 0) {
                        hasTip = false;
                    }
                }
            }
            return hasTip;
        }
        return false;
    }

    public final void refreshDevicePassword() {
        HashMap<String, String> map = new HashMap<>();
        // Sends "0" as the device id when there is no camera.
        map.put("device_id", String.valueOf(mCamera == null ? 0 : mDevice.id));
        TGHttp.getInstance().getDevicePassword(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem deviceItem) {
                        // The camera may be gone by the time the response arrives on the main
                        // thread, so it is checked again. The uid is updated before the password
                        // is resent.
                        if (mCamera != null) {
                            mCamera.disableLanSearch(deviceItem.password);
                            mCamera.uid = deviceItem.uuid;
                            mCamera.reSendPwd();
                        }
                    }
                });
    }

    public final void handleNewlyAddedDevice() {
        if (mDevice == null) {
            return;
        }
        // Only devices SquealConfig flags as newly added get the alert; the config is reset right
        // after it is shown.
        if (!SquealConfig.isNewlyAddedDevice(String.valueOf(mDevice.id))) {
            return;
        }
        showSquealAlert();
        SquealConfig.reset();
    }

    public final boolean isCloudVideoShown() {
        // Without local AP connect or a LAN device, cloud video always shows except on non-car 4G
        // devices, which follow the device's show_cloud_video flag. Local AP and LAN devices
        // always follow that flag.
        if (!CameraHub.getInstance().isEnableLocalApConnect() && !DeviceHelper.isLanDevice(mDevice)) {
            if (DeviceHelper.is4GDevice(mDevice) && !DeviceHelper.isCar(mDevice)) {
                return mDevice.show_cloud_video;
            }
            return true;
        }
        return mDevice.show_cloud_video;
    }

}
