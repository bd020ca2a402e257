/*
 * Android compound view that shows a device's type name, signal and battery readouts, a row that
 * opens device settings, and a block of service entries. A caller first passes the device to
 * setDeviceInfo, which stores deviceItem and mDeviceSettingsInfo and picks between the type-name
 * label and the signal/battery labels. setDeviceState then fills the service block. It uses either
 * a dynamic VerticalServiceStatusList built from one of three data sources on the device item, or
 * fixed cloud, AI, 4G and car rows chosen by device kind. Click handlers open the device's foreign
 * service hook in a browser, a service web page, or a settings screen.
 */
package com.tg.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldefen.helper.BatteryHelper;
import com.ixdevex.icam.core.common.util.ColorUtils;
import com.ixdevex.icam.data.devicemanage.info.model.BatteryStatusInfo;
import com.ixdevex.icam.data.devicemanage.info.model.DeviceSignalLevel;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.settings.DeviceSettingHelper;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.app.widget.ServiceStatusItem;
import com.tg.app.widget.VerticalServiceStatusList;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.ServiceStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated straight into this LinearLayout, so every child view field below is set
 * once in initViews and reused on each refresh.
 */
public class DeviceInfoView extends LinearLayout {

    /**
     * Click-event names. jumpToServiceSettings and openDeviceSettings log one of these under the
     * DEVICE_SETTINGS_KEY event name.
     */
    public static final String CLOUD_SERVICE_KEY = "cloud_service";
    public static final String AI_SERVICE_KEY = "ai_service";
    public static final String SIM_SERVICE_KEY = "sim_service";
    public static final String DEVICE_SETTINGS_KEY = "device_settings";
    public static final String CAR_SERVICE_KEY = "car_service";

    public View rootView;
    public VerticalServiceStatusList serviceListView;

    public View serviceAllLayout;

    public View cloudServiceLayout;
    public ImageView cloudServiceIcon;
    public TextView cloudServiceTv;
    public TextView cloudServiceSubTv;

    public View aiServiceLayout;
    public ImageView aiServiceIcon;
    public TextView aiServiceTv;
    public TextView aiServiceSubTv;

    public View s4gServiceLayout;
    public ImageView s4gServiceIcon;
    public TextView s4gServiceTv;
    public TextView s4gServiceSubTv;

    public View carServiceLayout;
    public ImageView carServiceIcon;
    public TextView carServiceTv;
    public TextView carServiceSubTv;

    public TextView settingDeviceInfoTv;

    /**
     * Null until setDeviceInfo is called. setDeviceState, the row setters and every click handler
     * read it at the time they run, not as a snapshot.
     */
    public DeviceItem deviceItem;
    /**
     * Passed unchanged to DeviceSettingHelper.doJump whenever a settings screen is opened from
     * this view.
     */
    public DeviceSettingsInfo mDeviceSettingsInfo;

    public TextView deviceNameTypeTv;
    public TextView signalTv;
    public TextView electricQuantityTv;

    /**
     * Code-only constructor. Like the three-argument one, it inflates and binds all child views
     * before returning.
     */
    public DeviceInfoView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Delegates with a zero default style, so the XML path also ends in initViews.
     */
    public DeviceInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {

        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // findViewById search the same tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_device_info, this, true);
        serviceListView = findViewById(R.id.serverList);

        // service
        serviceAllLayout = findViewById(R.id.service_all_layout);

        cloudServiceLayout = findViewById(R.id.cloud_service_layout);
        cloudServiceIcon = findViewById(R.id.cloud_service_icon);
        cloudServiceTv = findViewById(R.id.cloud_service_tv);
        cloudServiceSubTv = findViewById(R.id.cloud_service_tv_sub);

        aiServiceLayout = findViewById(R.id.ai_service_layout);
        aiServiceIcon = findViewById(R.id.ai_service_icon);
        aiServiceTv = findViewById(R.id.ai_service_tv);
        aiServiceSubTv = findViewById(R.id.ai_service_tv_sub);

        s4gServiceLayout = findViewById(R.id.s4G_service_layout);
        s4gServiceIcon = findViewById(R.id.s4G_service_icon);
        s4gServiceTv = findViewById(R.id.s4G_ervice_tv);
        s4gServiceSubTv = findViewById(R.id.s4G_service_tv_sub);

        carServiceLayout = findViewById(R.id.car_service_layout);
        carServiceIcon = findViewById(R.id.car_service_icon);
        carServiceTv = findViewById(R.id.car_service_tv);
        carServiceSubTv = findViewById(R.id.car_service_tv_sub);

        settingDeviceInfoTv = rootView.findViewById(R.id.text_setting_device_info);
        deviceNameTypeTv = findViewById(R.id.device_name_type);
        signalTv = findViewById(R.id.signal);
        electricQuantityTv = findViewById(R.id.electricQuantity);

        // device settings info
        View rlSettingsDeviceInfo = findViewById(R.id.rl_settings_device_info);
        // The whole settings row and its text label both route to openDeviceSettings, so a tap on
        // either opens the same screen.
        rlSettingsDeviceInfo.setOnClickListener(this::onSettingsRowClick);
        settingDeviceInfoTv.setOnClickListener(this::onSettingTextClick);
    }

    /**
     * The activity is captured by the click lambdas set here and used later as the launch context.
     * Call this after setDeviceInfo, because a null deviceItem makes it return without touching
     * any view.
     */
    public void setDeviceState(Activity activity) {

        if (deviceItem == null) {
            return;
        }

        // 动态服务暴露
        if (deviceItem.hasEntranceIcon()) {
            // First source: the device has its own entrance icons. Items are built from
            // getServices() with a fixed dark text color and no right arrow. The early return
            // below leaves the fixed service rows untouched.
            List<ServiceStatusItem> services = new ArrayList<>();
            List<IconEntranceBean> serviceBean = deviceItem.getServices();
            for (IconEntranceBean service : serviceBean) {
                services.add(new ServiceStatusItem(service.getIcon(), service.getText(), ColorUtils.parseColor("#0E1012"),
                        ColorUtils.parseColor(service.backgroundColor()), false,
                        service.getCollapsed(), service.getBadge()));
            }
            serviceListView.setServiceStatusData(services);
            // The lambda keeps this serviceBean list, so a clicked index maps into the list as it
            // was when the item rows were built.
            serviceListView.setOnServiceStatusClickListener((index, collapsed) -> openIconEntranceService(serviceBean, activity, index, collapsed));
            serviceListView.setVisibility(VISIBLE);
            return;
        } else if (deviceItem.getServices() != null && deviceItem.getServices().size() > 0) {
            // Second source: the device reports services, but the rows are built from
            // iconEntranceBeans with each item's own text color. If iconEntranceBeans is null, an
            // empty list is shown and made visible.
            List<ServiceStatusItem> services = new ArrayList<>();
            List<IconEntranceBean> iconEntranceBeans = deviceItem.iconEntranceBeans;
            if (iconEntranceBeans != null) {
                for (IconEntranceBean item : iconEntranceBeans) {
                    services.add(new ServiceStatusItem(item.getIcon(), item.getText(),
                            ColorUtils.parseColor(item.getTextColor()),
                            ColorUtils.parseColor(item.backgroundColor()), false,
                            item.getCollapsed(), item.getBadge()));
                }
            }
            serviceListView.setServiceStatusData(services);
            // This handler looks up deviceItem.iconEntranceBeans again at click time, so the index
            // refers to that field's current list.
            serviceListView.setOnServiceStatusClickListener((index, collapsed) -> openEntranceServiceByType(activity, index, collapsed));
            serviceListView.setVisibility(VISIBLE);
            return;
        } else if (deviceItem.useServiceIcon) {
            // Third source: status data for the device-setting screen. An empty or null list
            // returns here before the fixed rows are set up, so nothing in the service block
            // changes.
            List<ServiceStatusData> serviceStatusDataList = deviceItem.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_SETTING);
            if (serviceStatusDataList == null || serviceStatusDataList.isEmpty()) {
                return;
            }
            List<ServiceStatusItem> services = new ArrayList<>();
            for (ServiceStatusData item : serviceStatusDataList) {
                // Only this source can show the right arrow, taken from isRightArrowShowing. Items
                // are never collapsed and carry no badge.
                services.add(new ServiceStatusItem(item.getIcon(), item.getMsg(),
                        ColorUtils.parseColor(item.getMsgColor()),
                        ColorUtils.parseColor(item.getBgColor()), item.isRightArrowShowing(), false, null));
            }
            serviceListView.setServiceStatusData(services);
            serviceListView.setOnServiceStatusClickListener((index, collapsed) -> openServiceStatusData(serviceStatusDataList, activity, index, collapsed));
            serviceListView.setVisibility(VISIBLE);
            return;
        }

        // Fixed-row fallback. The whole block is hidden in local AP connect mode, and all four
        // rows start hidden so that only the branch below shows its own row.
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            serviceAllLayout.setVisibility(View.GONE);
        } else {
            serviceAllLayout.setVisibility(View.VISIBLE);
        }
        cloudServiceLayout.setVisibility(View.GONE);
        aiServiceLayout.setVisibility(View.GONE);
        s4gServiceLayout.setVisibility(View.GONE);
        carServiceLayout.setVisibility(View.GONE);

        // 车联网
        if (DeviceHelper.isCar(deviceItem)) {
            // Car devices get only the car row. The 4G and AI checks that follow are skipped.
            setCarDeviceState(activity);
        } else if (DeviceHelper.is4GDevice(deviceItem)
                || DeviceHelper.is4GBirdFeederDevice(deviceItem)
                || (DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
            // 1.判断是否是4G设备
            if (deviceItem.actived != 2 && StringUtils.isEmpty(deviceItem.iccid)) {
                // With actived not equal to 2 and no ICCID, the 4G row stays hidden and no click
                // handler is attached.
                s4gServiceLayout.setVisibility(View.GONE);
            } else {
                set4GDeviceState(activity);
            }
        } else if (!DeviceHelper.isPicLockBell(deviceItem)) {
            // 2.设置ai设备显示
            setAIDeviceState(activity);
            // These overrides must run after setAIDeviceState, which may have just made both rows
            // visible. A simple feed device ends with neither row shown; other feed devices keep
            // only the cloud row. Pic lock bells skip this whole branch, so none of the four rows
            // appear.
            if (DeviceHelper.isSimpleFeedDevice(deviceItem)) {
                cloudServiceLayout.setVisibility(GONE);
                aiServiceLayout.setVisibility(GONE);
            } else if (DeviceHelper.isFeedDevice(deviceItem)) { // 喂食器: 隐藏ai
                aiServiceLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets visibility, icon, label color, status text and click target for the cloud and AI rows.
     * The cloud row can be relabeled as study assistant, VIP or cloud video service depending on
     * device kind.
     */
    private void setAIDeviceState(Activity activity) {

        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            cloudServiceLayout.setVisibility(View.GONE);
        } else {
            cloudServiceLayout.setVisibility(View.VISIBLE);
        }

        // Battery, lock-bell, lamp and bird-feeder devices never show the AI row. For the others,
        // local AP connect mode hides it again right after it is made visible.
        if (DeviceHelper.isBatteryDevice(deviceItem) || DeviceHelper.isLockBell(deviceItem)
                || DeviceHelper.isLamp(deviceItem)
                || DeviceHelper.isBirdFeeder(deviceItem)) {
            aiServiceLayout.setVisibility(View.GONE);
        } else {
            aiServiceLayout.setVisibility(View.VISIBLE);
            if (CameraHub.getInstance().isEnableLocalApConnect()) {
                aiServiceLayout.setVisibility(View.GONE);
            }
        }

        // All three values are assigned on every path of the branch below before they are applied
        // to the row.
        int cloudSubTextColor;
        String cloudSubText;
        Drawable cloudServiceDrawable;
        // Lamps and bird feeders are judged by their own server flags in the two branches further
        // down. All other devices use server_bought, server_data and the no-SD-card check.
        if (!DeviceHelper.isLamp(deviceItem) && !DeviceHelper.isBirdFeeder(deviceItem)) {
            // Because && binds tighter than ||, this reads as (bought record with server 0) or (no
            // server_data) or no-SD-card server. For example, server_bought.server = 1 with
            // server_data null still takes this branch.
            if (deviceItem.server_bought != null && deviceItem.server_bought.server == 0 || deviceItem.server_data == null || DeviceItemHelper.isNoScardServer(deviceItem)) {
                cloudSubText = ResourcesUtil.getString(R.string.service_not_enabled);
                // Only reachable through the server_data or no-SD-card conditions. For example,
                // server = 1 with server_data null shows the extended-use text instead of not
                // enabled.
                if (deviceItem.server_bought != null && deviceItem.server_bought.server == 1) {
                    cloudSubText = ResourcesUtil.getString(R.string.extended_use);
                }
                // In each branch, the color is applied to the row's title TextView, while the
                // status string goes to the sub TextView.
                cloudSubTextColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
                cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_dark_gray);

                // The lamp check cannot match here, since lamps were routed away by the outer
                // condition. Only the lock-bell/doorbell icon swap below can change the default
                // cloud icon.
                if (DeviceHelper.isLamp(deviceItem)) {
                    cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_global_study_assistant_service_dark_gray);
                } else if (DeviceHelper.isLockBell(deviceItem) || DeviceHelper.isDoorBell(deviceItem)) {
                    // Active doorbell devices keep the cloud-video icon. Other lock bells and
                    // doorbells switch to the VIP icon.
                    if (DeviceHelper.isActiveDoorBellDevice(deviceItem)) {
                        cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_dark_gray);
                    } else {
                        cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_vip_no_server);
                    }
                }
            } else {
                // Enabled state. It uses the same icon rules as the not-enabled branch, with
                // main-color icons instead of dark-gray ones.
                cloudSubText = ResourcesUtil.getString(R.string.service_enabled);
                cloudSubTextColor = getResources().getColor(R.color.global_customize_main_color);
                cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_main_color);

                if (DeviceHelper.isLamp(deviceItem)) {
                    cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_global_study_assistant_service_flag);
                } else if (DeviceHelper.isLockBell(deviceItem) || DeviceHelper.isDoorBell(deviceItem)) {
                    if (DeviceHelper.isActiveDoorBellDevice(deviceItem)) {
                        cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_main_color);
                    } else {
                        cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_vip_server);
                    }
                }
            }
        } else if (!DeviceHelper.hasLampServer(deviceItem) && !DeviceHelper.hasBirdFeederServer(deviceItem)) {
            // Lamp or bird feeder with neither a lamp server nor a bird-feeder server is shown as
            // not enabled. Lamps get the study-assistant icon, other devices here get the VIP
            // icon.
            cloudSubText = ResourcesUtil.getString(R.string.service_not_enabled);
            cloudSubTextColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
            cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_vip_no_server);
            if (DeviceHelper.isLamp(deviceItem)) {
                cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_global_study_assistant_service_dark_gray);
            }
        } else {
            // Lamp or bird feeder that has its server. Lamps get the enabled study-assistant icon,
            // the others the enabled VIP icon.
            cloudSubText = ResourcesUtil.getString(R.string.service_enabled);
            cloudSubTextColor = getResources().getColor(R.color.global_customize_main_color);
            cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_vip_server);
            if (DeviceHelper.isLamp(deviceItem)) {
                cloudServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_global_study_assistant_service_flag);
            }
        }

        cloudServiceIcon.setImageDrawable(cloudServiceDrawable);
        cloudServiceTv.setTextColor(cloudSubTextColor);
        cloudServiceSubTv.setText(cloudSubText);
        // Default target is cloud storage settings. The lamp and VIP cases below replace this
        // listener, because a view keeps only the last one set.
        cloudServiceLayout.setOnClickListener(v -> onCloudStorageClick(activity, v));

        // Lamps take the study-assistant label and page. Lock bells, doorbells and bird feeders go
        // to the VIP service page instead of settings.
        if (DeviceHelper.isLamp(deviceItem)) {
            cloudServiceTv.setText(R.string.txt_study_assistant_service);
            cloudServiceLayout.setOnClickListener(this::onStudyAssistantClick);
        } else if (DeviceHelper.isLockBell(deviceItem)
                || DeviceHelper.isDoorBell(deviceItem) || DeviceHelper.isBirdFeeder(deviceItem)) {
            cloudServiceTv.setText(R.string.txt_vip);
            // For active doorbells the cloud-video label replaces the VIP label set just above.
            // The click still opens the VIP service.
            if (DeviceHelper.isActiveDoorBellDevice(deviceItem)) {
                cloudServiceTv.setText(R.string.text_label_cloud_video);
            }
            cloudServiceLayout.setOnClickListener(this::onVipServiceClick);
        }

        // ai service
        int aiSubTextColor;
        String aiSubText;
        Drawable aiServiceDrawable;
        // Same precedence as the cloud check: (bought record with ai_server 0) or no
        // ai_server_data gives not enabled. A null server_bought with ai_server_data present
        // counts as enabled.
        if (deviceItem.server_bought != null && deviceItem.server_bought.ai_server == 0 || deviceItem.ai_server_data == null) {
            aiSubText = ResourcesUtil.getString(R.string.service_not_enabled);
            aiSubTextColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
            aiServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_ai_service_dark_gray);
        } else {
            aiSubText = ResourcesUtil.getString(R.string.service_enabled);
            aiSubTextColor = getResources().getColor(R.color.global_customize_main_color);
            aiServiceDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_ai_service_main_color);
        }

        aiServiceIcon.setImageDrawable(aiServiceDrawable);
        aiServiceTv.setTextColor(aiSubTextColor);
        aiServiceSubTv.setText(aiSubText);
        // The AI row is configured even when it was hidden above, so its click target is ready if
        // a later step shows it.
        aiServiceLayout.setOnClickListener(v -> onAiServiceClick(activity, v));
    }

    /**
     * The row is shown first and then hidden again in local AP connect mode. Its content and click
     * handler are filled in either way.
     */
    private void set4GDeviceState(Activity activity) {
        s4gServiceLayout.setVisibility(View.VISIBLE);

        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            s4gServiceLayout.setVisibility(View.GONE);
        }

        int textColor;
        String text;
        Drawable iconDrawable;
        // With SIM service data present the row shows enabled. Lifetime-traffic devices instead
        // report whether 4G cloud is supported: the cloud icon if so, otherwise the not-enabled
        // text in dark gray.
        if (deviceItem.sim_server_data != null) {
            text = ResourcesUtil.getString(R.string.service_enabled);
            textColor = getResources().getColor(R.color.global_customize_main_color);
            iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_4g_vip_main_color);
            if (DeviceHelper.isLifetimeTraffic(deviceItem)) {
                if (DeviceHelper.is4GSupportCloud(deviceItem)) {
                    iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_main_color);
                } else {
                    text = ResourcesUtil.getString(R.string.service_not_enabled);
                    textColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
                    iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_dark_gray);
                }
            }
        } else {
            text = ResourcesUtil.getString(R.string.service_not_enabled);
            textColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
            iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_4g_vip_dark_gray);

            // 不限量
            if (DeviceHelper.isLifetimeTraffic(deviceItem)) {
                iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_cloud_video_dark_gray);
            }
        }

        s4gServiceIcon.setImageDrawable(iconDrawable);
        s4gServiceTv.setTextColor(textColor);
        s4gServiceSubTv.setText(text);
        // The checks run in order, so a lifetime-traffic device gets the cloud-video label even if
        // it is also a bird feeder. Both bird-feeder checks set the same label.
        if (DeviceHelper.isLifetimeTraffic(deviceItem)) {
            s4gServiceTv.setText(R.string.device_card_label_cloud_video);
        } else if (DeviceHelper.is4GBirdFeederDevice(deviceItem)) {
            s4gServiceTv.setText(R.string.device_4g_birdfeede);
        } else if (DeviceHelper.isBirdFeeder(deviceItem)) {
            s4gServiceTv.setText(R.string.device_4g_birdfeede);
        }

        s4gServiceLayout.setOnClickListener(v -> on4GServiceClick(activity, v));
    }

    private void setCarDeviceState(Activity activity) {
        carServiceLayout.setVisibility(View.VISIBLE);

        int textColor;
        String text;
        Drawable iconDrawable;
        // Car service is enabled exactly when car_server_data is present. The row is always made
        // visible here, with no local AP check.
        if (deviceItem.car_server_data != null) {
            text = ResourcesUtil.getString(R.string.service_enabled);
            textColor = getResources().getColor(R.color.global_customize_main_color);
            iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_car_vip_main_color);
        } else {
            textColor = getResources().getColor(R.color.global_customize_fixed_color_dark_gray);
            text = ResourcesUtil.getString(R.string.service_not_enabled);
            iconDrawable = ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_car_vip_dark_gray);
        }

        carServiceIcon.setImageDrawable(iconDrawable);
        carServiceTv.setTextColor(textColor);
        carServiceSubTv.setText(text);
        carServiceLayout.setOnClickListener(v -> onCarServiceClick(activity, v));
    }

    private void openIconEntranceService(List<IconEntranceBean> serviceBeans, Activity activity, int position, boolean collapsed) {
        // The index comes from the list the rows were built from. The foreign-service hook, when
        // present, wins over every item and opens in a browser.
        IconEntranceBean serviceBean = serviceBeans.get(position);
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(activity, deviceItem.foreignServiceHook);
            return;
        }

        String url = serviceBean.getUrl();
        // Only the CLOUD_SERVICE_STORAGE type gets the tracking suffix, e.g. "/svc" becomes
        // "/svc?spm=set.main.cloudstorage".
        if (serviceBean.getServiceType().equals("CLOUD_SERVICE_STORAGE")) {
            url += "?spm=set.main.cloudstorage";
        }
        ActivityHelper.openCloudServicePage(activity, deviceItem, url);
    }

    private void openEntranceServiceByType(Activity activity, int position, boolean collapsed) {
        IconEntranceBean serviceBean = deviceItem.iconEntranceBeans.get(position);
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(activity, deviceItem.foreignServiceHook);
            return;
        }

        // Here the service type comes from DeviceHelper.getServiceType rather than a string match.
        // Only the CLOUD kind gets the spm suffix.
        DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(deviceItem, serviceBean.getServiceType());
        String url = serviceBean.getUrl();
        if (uiServiceType == DeviceHelper.UIServiceType.CLOUD) {
            url += "?spm=set.main.cloudstorage";
        }
        ActivityHelper.openCloudServicePage(activity, deviceItem, url);
    }

    private void openServiceStatusData(List<ServiceStatusData> serviceStatusDataList, Activity activity, int position, boolean collapsed) {
        // Same flow as openEntranceServiceByType, reading type and URL from the status entry
        // captured when the rows were built.
        ServiceStatusData serviceStatusData = serviceStatusDataList.get(position);
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(activity, deviceItem.foreignServiceHook);
            return;
        }

        DeviceHelper.UIServiceType uiServiceType = DeviceHelper.getServiceType(deviceItem, serviceStatusData.getType());
        String url = serviceStatusData.getUrl();
        if (uiServiceType == DeviceHelper.UIServiceType.CLOUD) {
            url += "?spm=set.main.cloudstorage";
        }
        ActivityHelper.openCloudServicePage(activity, deviceItem, url);
    }

    private void onCloudStorageClick(Activity activity, View version) {
        LogUtils.onEvent("Statistics_Cloudstorage_set");
        // Item code 7 is the only one for which jumpToServiceSettings also adds the arg_spm extra.
        jumpToServiceSettings(activity, 7, CLOUD_SERVICE_KEY);
    }

    private void onVipServiceClick(View version) {
        ActivityHelper.openVIPService(getContext(), deviceItem);
    }

    private void onAiServiceClick(Activity activity, View version) {
        jumpToServiceSettings(activity, 12, AI_SERVICE_KEY);
    }

    private void on4GServiceClick(Activity activity, View version) {
        LogUtils.onEvent("Statistics_4G_set");
        jumpToServiceSettings(activity, 18, SIM_SERVICE_KEY);
    }

    private void onStudyAssistantClick(View version) {
        openStudyAssistantService(deviceItem);
    }

    private void onCarServiceClick(Activity activity, View version) {
        jumpToServiceSettings(activity, 23, CAR_SERVICE_KEY);
    }


    /**
     * Sends only device id and uuid in a fresh DeviceSettingsInfo. getContext() is cast to
     * Activity, so this view must sit in an Activity context.
     */
    public void openStudyAssistantService(DeviceItem item) {
        Intent intent = new Intent();

        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = item.id;
        settingsInfo.uuid = item.uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);

        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            s4gServiceLayout.setVisibility(View.GONE);
        }

        TGGlobalConfigHelper vipService = TGGlobalConfigHelper.getInstance();
        String serviceUrl = vipService.getLearning_assistance_service();
        // An empty configured URL falls back to a built-in relative web path.
        if (StringUtils.isEmpty(serviceUrl)) {
            serviceUrl = "/webview/services/ai/learning-assistant";
        }

        UriUtil.openServePlayImpl((Activity) getContext(), intent, serviceUrl, "", 0);
    }

    private void onSettingsRowClick(View view) {
        openDeviceSettings();
    }

    private void onSettingTextClick(View view) {
        openDeviceSettings();
    }

    /**
     * Prefers a live DeviceSettingsActivity as the launch context and otherwise falls back to
     * getNoFinishActivity(). It then jumps with item 0 and logs the device_info click.
     */
    public final void openDeviceSettings() {
        Activity activity = TGApplicationBase.getInstance().getActivity(DeviceSettingsActivity.class.getSimpleName());
        if (activity == null) {
            activity = TGApplicationBase.getInstance().getNoFinishActivity();
        }

        DeviceSettingHelper.doJump(activity, 0, mDeviceSettingsInfo, deviceItem);
        LogUtils.onEventClickByName(DEVICE_SETTINGS_KEY, "device_info");
    }

    /**
     * Every service jump marks its source as the settings page in the intent. The item code
     * chooses the target inside DeviceSettingHelper.doJump, and the key is logged as the click
     * name.
     */
    public final void jumpToServiceSettings(Activity activity, int item, String key) {
        Intent intent = new Intent();
        intent.putExtra("cloud_service_from", "cloud_service_from_setting_page");
        if (item == 7) {
            intent.putExtra("arg_spm", "set.main.cloudstorage");
        }

        DeviceSettingHelper.doJump(intent, activity, item, mDeviceSettingsInfo, deviceItem, null);
        LogUtils.onEventClickByName(DEVICE_SETTINGS_KEY, key);
    }

    /**
     * Writes into the settings row label, not the device-type label.
     */
    public void setDeviceName(String Name) {
        settingDeviceInfoTv.setText(Name);
    }

    /**
     * Hides both the fixed rows and the dynamic list, whichever setDeviceState had filled.
     */
    public void hideFunction() {
        serviceAllLayout.setVisibility(GONE);
        serviceListView.setVisibility(GONE);
    }

    /**
     * Lifetime-traffic devices always show the generic smart-camera name. A null device hides the
     * label instead of clearing it.
     */
    public final void refreshDeviceTypeName() {
        if (deviceItem != null) {
            String deviceTypeName;
            if (DeviceHelper.isLifetimeTraffic(deviceItem)) {
                deviceTypeName = ResourcesUtil.getString(R.string.device_smart_camera);
            } else {
                deviceTypeName = DeviceHelper.getDeviceTypeName(deviceItem);
            }
            deviceNameTypeTv.setText(deviceTypeName);
        } else {
            deviceNameTypeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Stores both values before refreshDeviceTypeName reads deviceItem. The visibility lines after
     * it override that method's choice: battery devices show signal and battery instead of the
     * type name.
     */
    public void setDeviceInfo(DeviceItem deviceItem, DeviceSettingsInfo mDeviceSettingsInfo) {
        this.deviceItem = deviceItem;
        this.mDeviceSettingsInfo = mDeviceSettingsInfo;
        refreshDeviceTypeName();

        if (DeviceHelper.isBatteryDevice(deviceItem)) {
            deviceNameTypeTv.setVisibility(GONE);
            signalTv.setVisibility(VISIBLE);
            electricQuantityTv.setVisibility(VISIBLE);
        } else {
            deviceNameTypeTv.setVisibility(VISIBLE);
            signalTv.setVisibility(GONE);
            electricQuantityTv.setVisibility(GONE);
        }
    }

    public void setDeviceSignalInfo(DeviceSignalLevel deviceSignalLevel) {
        // A null level is treated as a failed read. Otherwise the level is formatted into the
        // prefix string resource.
        if (deviceSignalLevel == null) {
            signalTv.setText(R.string.device_info_wifi_strength_fail);
        } else {
            String signal = com.blankj.utilcode.util.StringUtils.getString(R.string.device_info_wifi_strength_prefix, deviceSignalLevel.getSignalLevel());
            signalTv.setText(signal);
        }
    }

    public void setDeviceBatteryInfo(BatteryStatusInfo batteryStatusInfo) {
        // A value of -1 in mode or charge counts as a failed read, as does a null status. Only
        // valid readings are passed to BatteryHelper.setBattery, which renders them into the
        // label.
        if (batteryStatusInfo == null || batteryStatusInfo.getMode() == -1 || batteryStatusInfo.getElectricQuantity() == -1) {
            electricQuantityTv.setText(R.string.device_info_battery_fail);
        } else {
            BatteryHelper.setBattery(false, electricQuantityTv, batteryStatusInfo.getElectricQuantity(), batteryStatusInfo.getMode(), true);
        }
    }
}
