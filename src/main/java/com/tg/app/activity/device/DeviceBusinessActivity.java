/*
 * Shows a full-screen grid of shortcut entries for one device and launches the screen or web page
 * behind whichever entry is tapped. onCreate reads the device, the event-device list and the
 * list-mode flag from the intent. It builds the adapter in initView, then fills the shared
 * dataItems list with numeric tags chosen by device type, share state and config. It then
 * refreshes the adapter. Each tap is dispatched by tag in the click listener. Most taps upload a
 * click log and finish the activity, and a tap on the root layout outside the grid also finishes
 * it.
 */
package com.tg.app.activity.device;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.feature.video.call.configure.DeviceCallSwitch;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.DeviceUpdateActivity;
import com.tg.app.activity.PassiveDeviceActivity;
import com.tg.app.activity.device.settings.DeviceSettingHelper;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.adapter.DeviceBusinessAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.message.msg.MessageActivity;

import com.tg.app.LampTabActivity;
import java.util.ArrayList;
import java.util.List;

public class DeviceBusinessActivity extends FragmentActivity {
    /**
     * Result code set by openCarDevice when fine location permission is missing; the caller
     * receives it once the click listener finishes this activity.
     */
    public static final int RESULT_PERMISSION = 10;

    /**
     * Intent extra key for listMode; when absent, the field's default of false is kept.
     */
    public static final String ARGS_LIST_MODE = "args_list_mode";

    // 设备item
    public DeviceItem deviceItem;
    /**
     * Event device list from the intent, forwarded unchanged to every MessageActivity launch (tags
     * 0, 18 and 20).
     */
    public ArrayList<DeviceItem> eventDevices;

    /**
     * Created in initView, which must run before onCreate fills the list, because the
     * cloud-storage scan calls setServiceStatusDataForMore on it.
     */
    public DeviceBusinessAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Set only by the scan in onCreate; tag 23 is added only when it is non-null, so its click
     * handler can dereference it.
     */
    public ServiceStatusData moreServiceStatus;//优先追下云存储 CLOUD_SERVICE_STORAGE isDeviceMore

    /**
     * Entries handed to the adapter in initView and rebuilt by onCreate; entries are added in the
     * order the tag rules run, and a tag is added at most once per rule.
     */
    public List<DataItem> dataItems = new ArrayList<>();

    /**
     * True when opened from the device list rather than a home card; it lets low-power GPS cars
     * show tag 10 and selects the list variant of analytics event names.
     */
    public boolean listMode = false;

    /**
     * One grid entry: either a fixed entry identified by tag, or a server-supplied entry with tag
     * -1 and isServerData true. The click listener tests isServerData first, so the tag switch
     * never sees -1.
     */
    public static class DataItem {
        public int tag;
        public boolean isServerData;
        public ServiceStatusData serviceStatusData;

        public DataItem(int tag) {
            this.tag = tag;
            isServerData = false;
        }

        public DataItem(ServiceStatusData serviceStatusData) {
            this.tag = -1;
            this.serviceStatusData = serviceStatusData;
            isServerData = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_business);
        Window window = getWindow();
        // Stretching the window to match the parent lets the root layout cover the screen, so taps
        // outside the grid reach onRootClick.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 设备item处理
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        eventDevices = getIntent().getParcelableArrayListExtra("ext_event_devices");
        listMode = getIntent().getBooleanExtra(ARGS_LIST_MODE,listMode);
        // Must come before the list is filled, since the scan below uses the adapter.
        initView();
        // Guards against stale entries if onCreate runs again on the same instance.
        dataItems.clear();
        if (deviceItem != null) {
            // With local AP connect enabled, every device-specific entry is skipped and only the
            // generic block below (settings, upgrade and so on) can add items.
            if (!CameraHub.getInstance().isEnableLocalApConnect()) {
                // Sentinel devices get only alarm (0), share (5, owner only) and settings (4); the
                // generic block below is skipped for them, so settings is not added twice.
                if (DeviceHelper.isSentinelDevice(deviceItem)) {//sentinel
                    dataItems.add(new DataItem(0));
                    if (!deviceItem.isShare()) {
                        dataItems.add(new DataItem(5));
                    }
                    dataItems.add(new DataItem(4));
                } else {
                    if (DeviceHelper.isPassiveLockBell(deviceItem)) {
                        dataItems.add(new DataItem(18));
                    }

                    //告警
                    dataItems.add(new DataItem(0));

                    if (!DeviceHelper.isSimpleFeedDevice(deviceItem)) {
                        // Car rules, traced: a GPS car that is not low power gets 10, 7, 9; a
                        // low-power GPS car gets 21, plus 10 only in listMode; a non-GPS car gets
                        // 9, or 21 if low power.
                        if (DeviceTypeHelper.isCar(deviceItem.device_type)) {//车相关
                            if (DeviceHelper.isGPSCar(deviceItem)) {
                                if(!DeviceHelper.isLowPowerCar(deviceItem) || listMode){
                                    dataItems.add(new DataItem(10));
                                }
                            }

                            if (DeviceHelper.isLowPowerCar(deviceItem)) {
                                dataItems.add(new DataItem(21));
                            } else {
                                if (DeviceHelper.isGPSCar(deviceItem)) {
                                    dataItems.add(new DataItem(7));
                                }
                                dataItems.add(new DataItem(9));
                            }
                        } else if (DeviceTypeHelper.is4GDevice(deviceItem.device_type) && !DeviceHelper.is4GBirdFeederDevice(deviceItem)) {
                            if (deviceItem.actived != 2) {
                                StringUtils.isEmpty(deviceItem.iccid);
                            }
                        } else {
                            if (!DeviceHelper.isLockBell(deviceItem)) {
                                DeviceHelper.isLamp(deviceItem);
                            }

                            if (!DeviceHelper.isOnlyWifiDevice(deviceItem)) {
                                DeviceHelper.isCarWifiDevice(deviceItem);
                            }

                            // Lock bells add share here, ahead of the log entry (11), so the
                            // generic share rule below excludes lock bells to avoid a second share
                            // entry.
                            if (DeviceHelper.isLockBell(deviceItem)) {
                                if (!deviceItem.isShare()) {
                                    dataItems.add(new DataItem(5));
                                }
                                dataItems.add(new DataItem(11));

                                // Call settings (12) appear only when the per-uuid call switch
                                // asks for its tip and calls are not disabled for the device; the
                                // same test is repeated for lamps and doorbells.
                                if (DeviceCallSwitch.create(deviceItem.uuid).shouldShowCallSettingTips(this) && !DeviceHelper.disableCalls(deviceItem)) {
                                    dataItems.add(new DataItem(12));
                                }
                                DeviceHelper.isVideoLockBell(deviceItem);
                            }

                            if (DeviceHelper.isLamp(deviceItem)) {
                                if (DeviceCallSwitch.create(deviceItem.uuid).shouldShowCallSettingTips(this) && !DeviceHelper.disableCalls(deviceItem)) {
                                    dataItems.add(new DataItem(12));
                                }
                            }

                            if (DeviceHelper.isDoorBell(deviceItem)) {
                                if (DeviceCallSwitch.create(deviceItem.uuid).shouldShowCallSettingTips(this) && !DeviceHelper.disableCalls(deviceItem)) {
                                    dataItems.add(new DataItem(12));
                                }
                            }
                        }
                    }

                    // Tag 13 opens LampTabActivity for both lamps and reading-companion devices.
                    if (DeviceHelper.isLamp(deviceItem)
                            || DeviceHelper.isReadCompanionDevice(deviceItem)
                    ) {
                        dataItems.add(new DataItem(13));
                    }

                    // 巧板阅读陪伴
                    if (DeviceHelper.isReadCompanionDevice(deviceItem) && DeviceHelper.supportMultiChannels(deviceItem)) {
                        dataItems.add(new DataItem(20));
                    }

                    // ZIRO
                    if (DeviceHelper.isBirdFeeder(deviceItem)) {
                        dataItems.add(new DataItem(16));
                        // 鸟粮机检测报告
                        dataItems.add(new DataItem(17));
                    }

                    // Share is added here for every non-sentinel, non-lock-bell device that the
                    // current user owns.
                    if (!deviceItem.isShare() && !DeviceHelper.isLockBell(deviceItem)) {
                        dataItems.add(new DataItem(5));
                    }
                }
            }


            if (!DeviceHelper.isSentinelDevice(deviceItem)) {
                // Settings is added for every non-sentinel device; upgrade (8) is added only for
                // owners whose device reports is_upgrade == 1.
                dataItems.add(new DataItem(4));
                if (!deviceItem.isShare() && deviceItem.is_upgrade == 1) {
                    dataItems.add(new DataItem(8));
                }

                if (DeviceHelper.showCustomerServer(deviceItem)) {
                    dataItems.add(new DataItem(15));
                }

                if (DeviceHelper.isSuportWechat(deviceItem)) {
                    dataItems.add(new DataItem(19));
                }

                if (DeviceHelper.isFeedDevice(deviceItem)) {
                    dataItems.add(new DataItem(22));
                }

                // Looks for the first config in a CLOUD-type service bean that is flagged
                // device-more and typed CLOUD_SERVICE_STORAGE (case-insensitive). The inner break
                // ends the config loop, and the flag stops the outer loop at the start of its next
                // pass, so later beans are never examined.
                if(deviceItem.useWifiActivityServiceIcon && DeviceHelper.isWifiDevice(deviceItem)){
                    boolean findMoreForCloudStorage = false;
                    if(deviceItem.serviceStatusBeans != null && deviceItem.serviceStatusBeans.size() > 0){
                        for (ServiceStatusBean bean : deviceItem.serviceStatusBeans) {
                            DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(deviceItem, bean.getType());
                            if(findMoreForCloudStorage){
                                break;
                            }

                            if(uiServiceType != null && uiServiceType == DeviceHelper.UIServiceType.CLOUD){//CLOUD
                                if(bean.getConfig() != null){
                                    for (ServiceStatusData data : bean.getConfig()) {
                                        if(data.isDeviceMore() && StringUtils.equalsIgnoreCase(data.getType(),"CLOUD_SERVICE_STORAGE")){
                                            moreServiceStatus = data;
                                            findMoreForCloudStorage = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if(moreServiceStatus != null){
                         // Stores the found service on the adapter before appending tag 23.
                         adapter.setServiceStatusDataForMore(moreServiceStatus);
                         dataItems.add(new DataItem(23));
                    }
                }
            }
        }

        // Uses a method reference so that any tap on the root layout closes the sheet.
        findViewById(R.id.device_business_layout).setOnClickListener(this::onRootClick);
        // A single refresh after all additions, because the adapter was built over the still-empty
        // list.
        adapter.notifyDataSetChanged();
    }

    private void onRootClick(View view) {
        finish();
    }

    public final void initView() {
        recyclerView = findViewById(R.id.recyclerview_device_business);
        // Shared sentinel devices get a 2-column grid, other devices get 3. In the sentinel branch
        // above, a shared device carries only tags 0 and 4, so two columns fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(DeviceBusinessActivity.this,
                (DeviceHelper.isSentinelDevice(deviceItem) &&
                        deviceItem.isShare()) ? 2 : 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeviceBusinessAdapter(dataItems);
        recyclerView.setAdapter(adapter);
        adapter.setDeviceItem(deviceItem);
        // Dispatches on the tapped entry. After the switch, a non-empty tag string is logged and
        // the activity finishes. Cases that leave tag empty (11, 12, 16, 17, 19, 21, 22, 23) skip
        // the log but still finish.
        adapter.setOnItemClickListener(item -> {
            // 点击处理
            if (item.isServerData) {
                // A non-empty foreignServiceHook overrides the item's own URL and opens in a
                // browser; the same override is used by openWebService, openCloudService and
                // openLearningService.
                if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
                    AbAppUtil.openServeByBrowser(this, deviceItem.foreignServiceHook);
                } else {
                    if(item.serviceStatusData != null){
                        ActivityHelper.openCloudServicePage(this, deviceItem,item.serviceStatusData.getUrl());
                    }
                }
                // Returning here also skips the log upload and the finish() at the end, so the
                // activity stays open after a server-entry tap.
                return;
            }

            String tag = "";
            switch (item.tag) {
                case 0:// 告警
                    // Passive lock bells and passive doorbells route alarms to
                    // PassiveDeviceActivity instead of the message list.
                    if (!DeviceHelper.isPassiveLockBell(deviceItem) && !DeviceHelper.isPassiveDoorBellDevice(deviceItem)) {
                        Intent intent = new Intent(getBaseContext(), MessageActivity.class);
                        intent.putExtra("ext_message_device", deviceItem);
                        intent.putExtra("ext_message_device_enable", false);
                        intent.putExtra("ext_event_devices", eventDevices);
                        startActivity(intent);
                        tag = "alert_message";
                    } else {
                        openPassiveDevice();
                        tag = "doorbell_message";
                    }
                    break;
                case 1:// 云存
                    if (DeviceHelper.isBirdFeeder(this.deviceItem)) {
                        // A bird feeder takes the first service code when it is a 4G bird feeder
                        // or a 4G-typed device, and the second code otherwise.
                        if (DeviceHelper.is4GBirdFeederDevice(deviceItem) || (DeviceHelper.isBirdFeeder(this.deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
                            openWebService(3);
                        } else {
                            openWebService(7);
                        }
                    } else if (DeviceHelper.isDoorBell(this.deviceItem)) {
                        if (DeviceHelper.isActiveDoorBellDevice(deviceItem)) {
                            openWebService(1);
                        } else {
                            openWebService(5);
                        }
                    } else if (DeviceHelper.isLockBell(this.deviceItem)) {
                        openWebService(6);
                    } else {
                        openCloudService(1, "home.more.cloudstorage");
                    }
                    // The analytics event name depends on listMode.
                    LogUtils.onEvent(listMode ? "Statistics_Cloudstorage_homelist_more" : "Statistics_Cloudstorage_homecard_more");
                    tag = "cloud_service";
                    break;
                case 2:
                    if (DeviceItemHelper.isSuperAiService(deviceItem)) {
                        openWebService(4);
                    } else {
                        openWebService(2);
                    }
                    tag = "ai_service";
                    break;
                case 3:
                    // 4G
                    if (DeviceHelper.isBirdFeeder(deviceItem)) {
                        openWebService(8);
                    } else {
                        openWebService(3);
                    }
                    LogUtils.onEvent(listMode ? "Statistics_4G_homelist_more" : "Statistics_4G_homecard_more");
                    tag = "4g_service";
                    break;
                case 4:
                    openSettings();
                    tag = "settings";

                    break;
                case 5:
                    openShare();
                    tag = "share";

                    break;
                case 6:
                    // Overseas cars open the configured EU car-detail URL in the cloud service
                    // page; other cars open the built-in car detail route through openCarDetail.
                    if (DeviceHelper.isCar(deviceItem) && deviceItem.isOversea()) {
                        ActivityHelper.openCloudServicePage(this, deviceItem,
                                TGGlobalConfigHelper.getInstance().config().getServiceEyePlusEuCarDetail());
                    } else {
                        openCarDetail();
                    }
                    tag = "car_service";
                    break;
                case 7:
                    openCarTrack();
                    tag = "car_track";
                    break;
                case 8:
                    openUpgrade();
                    tag = "upgrade";
                    break;
                case 9:
                    openCarDevice();
                    tag = "car_video";
                    break;
                case 10:
                    openElectricFence();
                    tag = "electric_fence";
                    break;
                case 11:
                    ActivityHelper.goToLockDellLogActivity(this, deviceItem);
                    break;
                case 12:
                {
                    // 通话设置
                    DeviceSettingsInfo info = new DeviceSettingsInfo();
                    info.deviceID = deviceItem.id;
                    info.uuid = deviceItem.uuid;
                    // Call settings are reached through the settings helper's jump dispatcher,
                    // with an info object carrying only the device id and uuid.
                    DeviceSettingHelper.doJump(this, 305, info, deviceItem, "");
                    break;
                }
                case 13:
                    openLampTab();
                    tag = "study";
                    break;
                case 14:
                    // 学习辅导
                    openLearningService();
                    tag = "study_service";
                    break;
                case 15:
                    openCustomerService();
                    tag = "CustomerService";
                    break;
                case 16:
                    openPicBirdService();
                    break;
                case 17:
                    openStatisticsService();
                    break;
                case 18:
                {
                    // Same launch as the non-passive alarm path of tag 0, but it applies no
                    // passive-device check.
                    Intent messaIntent = new Intent(getBaseContext(), MessageActivity.class);
                    messaIntent.putExtra("ext_message_device", deviceItem);
                    messaIntent.putExtra("ext_message_device_enable", false);
                    messaIntent.putExtra("ext_event_devices", eventDevices);
                    startActivity(messaIntent);
                    tag = "alert_message";
                    break;
                }
                case 19:
                    openDeviceWechat();
                    break;
                case 20:// 抓拍
                {
                    Intent captureIntent = new Intent(getBaseContext(), MessageActivity.class);
                    captureIntent.putExtra("ext_message_device", deviceItem);
                    captureIntent.putExtra("ext_message_device_enable", false);
                    captureIntent.putExtra("ext_event_devices", eventDevices);
                    // Differs from tag 18 only by this extra, which asks the message screen for
                    // snapshot messages.
                    captureIntent.putExtra("ext_message_type", "snapshot");
                    startActivity(captureIntent);
                    tag = "alert_message";
                    break;
                }
                case 21:
                    openCamera();
                    break;
                case 22:
                    ActivityHelper.openCloudServicePage(this, deviceItem,
                            TGGlobalConfigHelper.getInstance().config().getFeedingRecordsUrl());
                    break;
                case 23:
                    // Safe to dereference because tag 23 exists only when onCreate found
                    // moreServiceStatus.
                    ActivityHelper.openCloudServicePage(this, deviceItem, moreServiceStatus.getUrl());
                    break;
                default:
                    break;
            }

            if (!TextUtils.isEmpty(tag)) {//记录点击开关日志
                uploadLog(tag);
            }

            DeviceBusinessActivity.this.finish();
        });
    }

    public void openCustomerService() {
        DeviceHelper.openCustomerService(deviceItem, this);
    }

    public void openDeviceWechat() {
        DeviceHelper.openDeviceWechat(deviceItem, this);
    }

    public void openPicBirdService() {
        DeviceHelper.openPicBirdService(deviceItem, this);
    }

    public void openStatisticsService() {
        DeviceHelper.openBirdStatService(deviceItem, this);
    }

    /**
     * 统计
     */
    public final void uploadLog(String uiName) {//记录点击开关日志
        // Every click log is recorded under the device_list page name, whatever screen opened this
        // activity.
        LogUtils.onEventClickByName("device_list", uiName);
    }

    public final void openPassiveDevice() {
        PassiveDeviceActivity.openSelf(this,  deviceItem);
    }

    // 开启车辆追踪
    public final void openCarTrack() {
        TGBusiness.getCarModule().openCarTrack(this, deviceItem);
    }

    // 电子围栏设置
    public final void openElectricFence() {
        TGBusiness.getCarModule().openElectricFence(this, deviceItem);
    }

    // 开启台灯，赖列表
    public final void openLampTab() {
        LampTabActivity.openSelf(this, deviceItem);
    }

    // 开启摄像头
    public final void openCamera() {
        // Without fine location the method only requests fine and coarse location and returns, so
        // the camera opens only on a later tap once permission is granted.
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!hasLocationPermission) {
            new PermissionUtil(DeviceBusinessActivity.this).checkPermissionFirst(null, null, true, null, null,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
            return;
        }

        DeviceHelper.openCameraDevice(DeviceBusinessActivity.this, 7, deviceItem);
    }

    // 开启设置界面
    public final void openSettings() {
        // Origin extra 3 tells the settings screen where it was opened from; the device is passed
        // under the same key this activity reads in onCreate.
        Intent intent = new Intent();
        intent.setClass(DeviceBusinessActivity.this, DeviceSettingsActivity.class);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("ext_push_origin", 3);
        DeviceBusinessActivity.this.startActivity(intent);
    }

    // 开启学习辅导，新开webview
    public final void openLearningService() {
        // Uses the foreign hook when present; otherwise it opens the learning-assistant web route,
        // falling back to the built-in path when the global config value is empty.
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(this, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo deviceInfo = new DeviceSettingsInfo();
            deviceInfo.deviceID = deviceItem.id;
            deviceInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", deviceInfo);
            String learning_Assistance_Service = TGGlobalConfigHelper.getInstance().getLearning_assistance_service();
            UriUtil.openServePlayImpl(this, intent,
                    StringUtils.isEmpty(learning_Assistance_Service) ?
                            "/webview/services/ai/learning-assistant" :
                            learning_Assistance_Service,
                    "",
                    0);
        }
    }

    // 开启车辆信息界面
    public final void openCarDetail() {
        Intent intent = new Intent();
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = deviceItem.id;
        info.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", info);
        // The car detail page is a web route opened inside CloudServiceActivity with a localized
        // title and a service type of 0.
        intent.putExtra("key_weburl", "#/pages/car/detail");
        intent.putExtra("key_title", getString(R.string.settings_device_car));
        intent.putExtra("ext_cloud_service_type", 0);
        intent.setClass(this, CloudServiceActivity.class);
        startActivity(intent);
    }

    // 打开服务页面
    public final void openWebService(int service) {
        // The service code is passed through to ActivityHelper unchanged unless a foreign hook
        // redirects the user to a browser.
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(this, deviceItem.foreignServiceHook);
        } else {
            ActivityHelper.openWebService(this, deviceItem, service);
        }
    }

    // 打开车辆详情
    public final void openCarDevice() {
        boolean hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without location permission nothing is opened; the result code tells the caller to
        // handle the permission.
        if (!hasLocationPermission) {
            DeviceBusinessActivity.this.setResult(RESULT_PERMISSION);
        } else {
            // Launches from the device list activity when it is still alive, so the car screen is
            // started from that activity rather than from this one, which is about to finish;
            // otherwise it falls back to this activity.
            Activity listActivity = TGApplicationBase.getInstance().getActivity(DeviceListActivity.class.getSimpleName());
            if (!AppUtil.isActivityFinishingOrDestroyed(listActivity)) {
                ActivityHelper.openCarDevice(listActivity, deviceItem);
            } else {
                ActivityHelper.openCarDevice(this, deviceItem);
            }
        }
    }

    // 打开云存储服务
    public final void openCloudService(int service, String path) {
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(this, deviceItem.foreignServiceHook);
        } else {
            ActivityHelper.openCloudService(this, deviceItem, service, path);
        }
    }

    // 跳ota 统一出口
    public final void openUpgrade() {
        // Upgrade needs the device online (is_online == 1); otherwise a toast is shown and nothing
        // is launched.
        if (deviceItem.is_online != 1) {
            TGToast.showToast(R.string.tips_device_offline);
            return;
        }
        DeviceSettingsInfo deviceInfo = new DeviceSettingsInfo();
        deviceInfo.deviceID = deviceItem.id;
        deviceInfo.uuid = deviceItem.uuid;
        // The update screen receives the update flag, derived from is_upgrade as in onCreate, and
        // the current firmware version.
        deviceInfo.hasDeviceUpdate = (deviceItem.is_upgrade == 1);
        deviceInfo.version = deviceItem.current_version;
        Intent intent = new Intent(getBaseContext(), DeviceUpdateActivity.class);
        intent.putExtra("settings_ext_device_info", deviceInfo);
        startActivityForResult(intent, 100);
    }

    public final void openShare() {
        Intent intent = new Intent();
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = deviceItem.id;
        info.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", info);
        // The configured share URL is used when non-empty, otherwise the built-in share-device
        // route; both receive the device id and uuid through the intent extra.
        String url = TGGlobalConfigHelper.getInstance().getShareUrl();
        UriUtil.openServePlayImpl(this, intent, StringUtils.isEmpty(url) ? "/webview/share-device" : url, "", 0);
    }
}
