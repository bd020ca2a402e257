/*
 * Serves as one shared implementation of three module interfaces. It turns their requests into
 * Android navigation: Intents to settings, cloud-service, message-playback and web screens. It
 * also reads and writes per-device DeviceFeature records in ObjectBox. Many service-purchase entry
 * points first check the device's foreignServiceHook and, when it is set, open that link in the
 * browser instead of any in-app page. Otherwise the flow chooses between a purchase URL from
 * TGGlobalConfigHelper's config and a CloudServiceActivity launch carrying a DeviceSettingsInfo
 * plus a numeric service type. Parameters typed as Object are cast to DeviceItem,
 * DeviceSettingsInfo or message beans; some methods guard with instanceof, others cast directly.
 */
package com.tg.app.helper;

import io.objectbox.query.QueryBuilder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.R;
import com.ixdevex.icam.feat.device_setting.main.DeviceSettingActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.initialization.TGCore;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.brirolin.module.login.google.MarketHelper;
import com.tg.app.BuglyCrashBuilder;
import com.tg.app.TGSdk;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.WebActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.activity.device.WebFragment;
import com.tg.app.activity.device.add.BluetoothDeviceSetWifiActivity;
import com.tg.app.activity.device.add.SelectDeviceActivity;
import com.tg.app.activity.device.settings.DeviceSettingHelper;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.tools.DevToolsActivity;
import com.tg.app.camera.Camera;
import com.tg.app.push.BrirolinMessageReceiver;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.TGWebUrlHelper;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.IAppModule;
import com.tg.appcommon.business.ILoginModule;
import com.tg.appcommon.business.IMessageModule;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.PushEventBean;
import com.tg.icam.core.feat.advert.TGAdvertManager;
import com.tg.message.msg.AiSentryMessagePlayActivity;
import com.tg.message.msg.MessagePlayActivity;
import com.tg.message.msg.NewMessagePlayActivity;
import com.umeng.commonsdk.UMConfigure;

import io.objectbox.Box;

import com.tg.app.LampTabActivity;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no instance fields, so the single sImpl instance carries no per-caller state; shared data
 * lives in the ObjectBox DeviceFeature box and the global config.
 */
public class ModuleImpl implements IAppModule, ILoginModule, IMessageModule {

    public static final String LOG_TAG = "AppModuleImpl";

    /**
     * Created eagerly when the class loads, so every caller that reaches through sImpl gets the
     * same object.
     */
    public static final ModuleImpl sImpl = new ModuleImpl();

    /**
     * Intent extra key for whether the device is shared; onMessageItemClick writes false when no
     * DeviceItem was supplied.
     */
    public static final String IS_SHARE_ITEM = "is_share_item";

    /**
     * Looks up the stored DeviceFeature for the uuid and hands whatever the lookup returns to
     * DeviceFeatureHelper, which derives the sample value.
     */
    @Override
    public int getAudioFmtSample(String uuid) {
        return DeviceFeatureHelper.getAudioFmtSample(DeviceFeatureObjectBox.queryDeviceFeature(uuid));
    }

    /**
     * The object must be a DeviceItem; the cast is unguarded, so any other type throws
     * ClassCastException before an Intent is built.
     */
    @Override
    public void jump2DeviceSettingActivity(Activity activity, Object object, int ext_push_origin) {
        DeviceItem info = (DeviceItem) object;
        Intent intent = new Intent();
        intent.setClass(activity, DeviceSettingsActivity.class);
        intent.putExtra("ext_device_info", info);
        intent.putExtra("ext_push_origin", ext_push_origin);
        activity.startActivity(intent);
    }

    /**
     * Returns the stored feature's videocallchn. The value -2 comes back both when the uuid is
     * empty and when no feature record exists for it.
     */
    @Override
    public int getPlayerIndex(String uuid) {
        if (!StringUtils.isEmpty(uuid)) {
            DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(uuid);
            TGLog.i("VideoChat", "deviceFeature = " + deviceFeature + ", uuid = " + uuid);
            if (deviceFeature != null) {
                return deviceFeature.videocallchn;
            }
        }
        return -2;
    }

    @Override
    public void getAgreementForWebView(Context context, int agreementType) {
        ActivityHelper.getAgreementForWebView(context, agreementType);
    }

    @Override
    public void launchCloudServicePay(Context context, Object object) {
        // Anything that is not a DeviceItem falls through with no action. The branches are tried
        // in order: external hook, bird feeder, doorbell (type 5), lock bell (type 6), configured
        // purchase URL, and finally in-app type 1.
        if (object instanceof DeviceItem) {
            DeviceItem deviceItem = (DeviceItem) object;

            // 第三方服务钩子
            if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
                AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
                return;
            }

            // Bird feeders are delegated to launchAIorSuperAIPay, which sends them to service type
            // 7 unless they carry a hook.
            if(DeviceHelper.isBirdFeeder(deviceItem)){
                launchAIorSuperAIPay(context, object);
            } else if (DeviceHelper.isDoorBell(deviceItem)) {
                launchCloudService(context, deviceItem, 5);
            } else if (DeviceHelper.isLockBell(deviceItem)) {
                launchCloudService(context, deviceItem, 6);
            } else if (TGGlobalConfigHelper.getInstance().config() != null && !TextUtils.isEmpty(TGGlobalConfigHelper.getInstance().config().storage_service_buy)) {
                String href = "";
                if (deviceItem.isCar()) {
                    href = TGGlobalConfigHelper.getInstance().config().car_service_buy;
                } else if (deviceItem.is4GDevice()) {
                    href = TGGlobalConfigHelper.getInstance().config().sim_service_buy;
                } else {
                    // Only the storage URL gets the spm query appended; the car and SIM URLs are
                    // used as configured.
                    href = TGGlobalConfigHelper.getInstance().config().storage_service_buy + "?spm=alarm_details.ad.cloudstorage";
                }
                // Example: a car device where storage_service_buy is set but car_service_buy is
                // empty leaves href empty, so it ends in the in-app type 1 page with the same spm
                // instead of a web page.
                if (!TextUtils.isEmpty(href)) {
                    openWebService(context, deviceItem, href);
                } else {
                    launchCloudServiceWithSpm(context, deviceItem, 1, "alarm_details.ad.cloudstorage");
                }
            } else {
                launchCloudServiceWithSpm(context, deviceItem, 1, "alarm_details.ad.cloudstorage");
            }
        }
    }

    @Override
    public void goToMessageActivityByTypeFromMessage(Context context, DeviceItem deviceItem, String eventType, LocalDate localDate, boolean isShare, MessageDataBean.ItemsBean itemsBean) {
        ActivityHelper.goToMessageActivityByTypeFromMessage(context, deviceItem, eventType, localDate, isShare, itemsBean);
    }

    /**
     * The URL starts as the super AI sentry service page and is replaced only for type 1 (sentry
     * purchase page) or type 2 (storage purchase page); any other type keeps the default.
     */
    @Override
    public void goToSentryServicePage(Activity activity, String uuid, long deviceId, int type, String from) {
        String url = TGGlobalConfigHelper.getInstance().getSuperAiSentryService();
        // An empty uuid or a deviceId of exactly 0 swaps both values for the sentry device stored
        // by DeviceTypeStorage. A negative id is not swapped, but the final check below still
        // blocks it.
        if (StringUtils.isEmpty(uuid) || deviceId == 0) {
            uuid = DeviceTypeStorage.getSentryUUID(activity);
            deviceId = DeviceTypeStorage.getSentryDeviceId(activity);
        }
        switch (type) {
            case 1:
                url = TGGlobalConfigHelper.getInstance().getSuperAiSentryServiceBuy();
                break;
            case 2:
                url = TGGlobalConfigHelper.getInstance().config().storage_service_buy;
                break;
        }
        TGLog.i(LOG_TAG, "uuid = " + uuid + ", id = " + deviceId + ", url = " + url);

        // When no usable device is found, even after the stored fallback, the method does nothing
        // and only the log line above records the attempt.
        if (!StringUtils.isEmpty(uuid)  && deviceId > 0) {
            UriUtil.openServePlay(activity, url, deviceId, uuid, 0, 1, from);
        }
    }

    /**
     * Unlike goToSentryServicePage, this does not fall back to the stored sentry device. The URL
     * comes from getCloudServiceUrl for the given device, and POP_ACTION_SPM is passed through as
     * the source tag.
     */
    @Override
    public void goToSentryServicePageNew(Activity activity, String uuid, long deviceId, int subscribe, String POP_ACTION_SPM, DeviceItem currentDevice) {
        if (!StringUtils.isEmpty(uuid)  && deviceId > 0) {
            String serviceUrl = getCloudServiceUrl(currentDevice);
            TGLog.i(LOG_TAG, "uuid = " + uuid + ", id = " + deviceId + ", url = " + serviceUrl);

            UriUtil.openServePlay(activity, serviceUrl, deviceId, uuid, 0, 1, POP_ACTION_SPM);
        }
    }

    /**
     * Opens CloudServiceActivity with a DeviceSettingsInfo holding only the device id and uuid,
     * plus the numeric service type. Within this class it is called with types 2, 4, 5, 6 and 7.
     */
    public final void launchCloudService(Context context, DeviceItem deviceItem, int serviceType) {
        // 第三方服务钩子
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", settingsInfo);
            intent.putExtra("ext_cloud_service_type", serviceType);
            intent.setClass(context, CloudServiceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same launch as launchCloudService plus the spm string under arg_spm; launchCloudServicePay
     * uses it with type 1 and the alarm-details spm.
     */
    public final void launchCloudServiceWithSpm(Context context, DeviceItem deviceItem, int serviceType, String spm) {
        // 第三方服务钩子
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", settingsInfo);
            intent.putExtra("ext_cloud_service_type", serviceType);
            intent.putExtra("arg_spm", spm);
            intent.setClass(context, CloudServiceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Opens CloudServiceActivity with service type 0 and passes the target URL under key_weburl,
     * the same key that the WebActivity launches in this class use.
     */
    public final void openWebService(Context context, DeviceItem deviceItem, String url) {
        TGLog.i(LOG_TAG, "[openWebService] url = " + url);
        // 第三方服务钩子
        if (deviceItem != null && !StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", settingsInfo);
            intent.putExtra("ext_cloud_service_type", 0);
            intent.putExtra("key_weburl", url);
            intent.setClass(context, CloudServiceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Checks the device's service entries in a fixed priority order: storage, SIM, AI, car, AI
     * learning, AI summary. The first entry that exists and has a non-empty URL wins. Example: a
     * device with both a SIM and an AI entry gets the SIM URL. With no usable entry it returns the
     * global super AI sentry service URL.
     */
    public final String getCloudServiceUrl(DeviceItem deviceItem) {
        IconEntranceBean iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_STORAGE");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_SIM");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_AI");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_CAR");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_AI_LEARNING");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        iconEntranceBean = deviceItem.findService("CLOUD_SERVICE_AI_SUMMARY");
        if (iconEntranceBean != null && !iconEntranceBean.getUrl().isEmpty()) {
            return iconEntranceBean.getUrl();
        }
        return TGGlobalConfigHelper.getInstance().getSuperAiSentryService();
    }

    /**
     * Without a hook, super-AI devices open service type 4 and all other devices type 2. The hook
     * check here repeats the one inside launchCloudService, so a hooked device never reaches the
     * Intent code.
     */
    @Override
    public void launchAIorSuperAI(Context context, Object object) {
        if (!(object instanceof DeviceItem)) {
            return;
        }

        DeviceItem deviceItem = (DeviceItem) object;
        if(!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else if (DeviceItemHelper.isSuperAiService(deviceItem)){
            launchCloudService(context, deviceItem, 4);
        } else{
            launchCloudService(context, deviceItem, 2);
        }
    }

    /**
     * The bird-feeder test comes before the super-AI test, so a bird feeder always gets type 7
     * even if it also has super AI service. The other two branches prefer the configured purchase
     * URL and fall back to the in-app page when the config is missing or the URL is empty.
     */
    @Override
    public void launchAIorSuperAIPay(Context context, Object object) {
        if (!(object instanceof DeviceItem)) {
            return;
        }

        DeviceItem deviceItem = (DeviceItem) object;

        // 第三方服务钩子
        if(!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else if(DeviceHelper.isBirdFeeder(deviceItem)){
            launchCloudService(context, deviceItem, 7);
        } else if (DeviceItemHelper.isSuperAiService(deviceItem)){
            if (TGGlobalConfigHelper.getInstance().config() != null && !TextUtils.isEmpty(TGGlobalConfigHelper.getInstance().config().super_ai_service_buy)) {
                openWebService(context, deviceItem, TGGlobalConfigHelper.getInstance().config().super_ai_service_buy);
            } else {
                launchCloudService(context, deviceItem, 4);
            }
        } else{
            if (TGGlobalConfigHelper.getInstance().config() != null && !TextUtils.isEmpty(TGGlobalConfigHelper.getInstance().config().ai_service_buy)) {
                openWebService(context, deviceItem, TGGlobalConfigHelper.getInstance().config().ai_service_buy);
            } else {
                launchCloudService(context, deviceItem, 2);
            }
        }
    }

    /**
     * Builds the same Intent as launchCloudService with type 4, inline.
     */
    @Override
    public void launchSuperAI(Context context, Object object) {
        if (!(object instanceof DeviceItem)) {
            return;
        }

        DeviceItem deviceItem = (DeviceItem) object;
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", settingsInfo);
            intent.putExtra("ext_cloud_service_type", 4);
            intent.setClass(context, CloudServiceActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Falls back to launchSuperAI with the original object when there is no configured super AI
     * purchase URL; by then the hook is known to be empty, so the in-app type 4 page opens.
     */
    @Override
    public void launchSuperAIPay(Context context, Object object) {
        if (!(object instanceof DeviceItem)) {
            return;
        }

        DeviceItem deviceItem = (DeviceItem) object;

        // 第三方服务钩子
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else if (TGGlobalConfigHelper.getInstance().config() != null && !TextUtils.isEmpty(TGGlobalConfigHelper.getInstance().config().super_ai_service_buy)) {
            openWebService(context, deviceItem, TGGlobalConfigHelper.getInstance().config().super_ai_service_buy);
        } else {
            launchSuperAI(context, object);
        }
    }

    /**
     * Has no hook check, and does nothing when the object is not a DeviceItem or the global config
     * has not been loaded.
     */
    @Override
    public void launchFeedRecords(Context context, Object object) {
        if (object instanceof DeviceItem && TGGlobalConfigHelper.getInstance().config() != null) {
            ActivityHelper.openCloudServicePage(context, (DeviceItem) object, TGGlobalConfigHelper.getInstance().config().getFeedingRecordsUrl());
        }
    }

    /**
     * The DeviceSettingsInfo carries only id and uuid. When no share URL is configured, the
     * relative path /webview/share-device is handed to UriUtil instead.
     */
    @Override
    public void shareDevice(Activity activity, long deviceID, String uuid) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceID;
        settingsInfo.uuid = uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        String h5ShareUrl = TGGlobalConfigHelper.getInstance().getShareUrl();
        UriUtil.openServePlayImpl(activity, intent, StringUtils.isEmpty(h5ShareUrl) ? "/webview/share-device" : h5ShareUrl, "", 0);

    }

    /**
     * 导航到电池电量剩余页
     *
     * @param activity          当前的 Activity
     * @param deviceSettingsInfo 设备对象
     */
    @Override
    public void navBatteryLeftPage(Activity activity, DeviceSettingsInfo deviceSettingsInfo) {
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        UriUtil.openServePlayImpl(activity, intent, TGGlobalConfigHelper.getInstance().getDevice_battery_usage_stats(), "", 0);
    }

    /**
     * A simulated device opened outside a share goes straight to DeviceHelper.openDevice with mode
     * 1. Every other call casts device and messageInfo without a type check.
     */
    @Override
    public void onClickServeBtn(Activity activity, boolean isSimulation, Object device, Object messageInfo, boolean fromShare) {
        if (isSimulation && !fromShare) {
            DeviceHelper.openDevice(activity, (DeviceItem) device, 1);
        } else {
            DeviceItem deviceItem = (DeviceItem) device;
            MessageDataBean.ItemsBean messageInfoBean = (MessageDataBean.ItemsBean) messageInfo;
            if (DeviceTypeHelper.isCar(deviceItem.device_type)) {
                // Only an overseas car opened outside a share goes to the map screen. A shared car
                // always passes true as the storage flag, whatever haveStorage holds. Example: a
                // shared car with haveStorage false still starts the camera screen with true.
                if (deviceItem.isOversea() && !fromShare) {
                    DeviceHelper.openCarMapActivity(deviceItem, activity);
                } else {
                    ActivityHelper.startCameraActivityFromMessage(activity, messageInfoBean, deviceItem, fromShare ? true : deviceItem.haveStorage);
                }
            } else {
                ActivityHelper.startCameraActivityFromMessage(activity, messageInfoBean, deviceItem, deviceItem.haveStorage);
            }
        }

    }

    /**
     * The message must be a MessageDataBean.ItemsBean or nothing happens; a missing device is
     * tolerated and sent as null or false extras.
     */
    @Override
    public void onMessageItemClick(Activity context, Object messageInfoBean, Object deviceInfo, String deviceDesKey) {
        Intent intent = new Intent();
        DeviceItem deviceItem = deviceInfo instanceof DeviceItem? (DeviceItem)deviceInfo : null;
        MessageDataBean.ItemsBean messageInfo = messageInfoBean instanceof MessageDataBean.ItemsBean? (MessageDataBean.ItemsBean) messageInfoBean : null;
        // The device category is copied onto the message before it is written into the Intent, so
        // the playback screen sees the device's category.
        if (deviceItem != null && messageInfo != null) {
            messageInfo.setCategory(deviceItem.getCategory());
        }
        if (messageInfo == null) {
            return;
        }
        intent.putExtra("ext_event_message", messageInfo);
        if (deviceItem != null) {
            intent.putExtra("ext_device_info", deviceItem);
        }
        String messageTag = messageInfo.getTag();
        TGLog.i(LOG_TAG, "MessagePlayActivity: tag" + messageTag);
        // The activity is chosen by tag. A tag listed in NewMessagePlayActivity.tags that equals
        // ai_summary (ignoring case) opens AiSentryMessagePlayActivity; any other listed tag opens
        // NewMessagePlayActivity; unlisted tags open MessagePlayActivity.
        if (NewMessagePlayActivity.tags.contains(messageTag)) {
            if (StringUtils.equalsIgnoreCase(messageTag, "ai_summary")){
                List<MessageDataBean.ItemsBean> itemsBeans = new ArrayList<>();
                itemsBeans.add(messageInfo);
                // putParcelableArrayListExtra needs an ArrayList, so the List-typed local is
                // copied into one; the AI sentry screen receives a one-item list.
                intent.putParcelableArrayListExtra("items_list",new ArrayList<>(itemsBeans));
                intent.setClass(context, AiSentryMessagePlayActivity.class);
            } else{
                intent.setClass(context, NewMessagePlayActivity.class);
            }
        } else {
            intent.setClass(context, MessagePlayActivity.class);
        }
        intent.putExtra(IS_SHARE_ITEM, deviceItem != null && deviceItem.isShare());
        intent.putExtra("ext_device_des_key", deviceDesKey);
        intent.putExtra("ext_device_message_tag", messageTag);
        // The device is written a second time under EXT_DEVICE, and this one is written even when
        // it is null, so screens reading either key get the same value.
        intent.putExtra("EXT_DEVICE", deviceItem);
        // Started for a result with request code 2, so the calling activity's onActivityResult
        // sees replies from the playback screen under that code.
        context.startActivityForResult(intent, 2);

    }

    /**
     * The push payload is parsed with fastjson. Any Throwable from parsing is logged and treated
     * like a null result, so malformed JSON opens nothing. The type argument does not take part in
     * the routing.
     */
    @Override
    public void openMessagePlay(Context context, int type, Object deviceInfo, String json) {
        PushEventBean pushEventBean;
        try {
            pushEventBean = JSON.parseObject(json, PushEventBean.class);
        } catch (Throwable e) {
            TGLog.i(LOG_TAG, "[onNotificationMessageOpened] error while parse json = " + e);
            pushEventBean = null;
        }
        if (pushEventBean == null) {
            return;
        }
        // deviceInfo is cast without a check; a null device is passed on as null.
        BrirolinMessageReceiver.openMessageActivity(context, pushEventBean, (DeviceItem) deviceInfo);
    }

    @Override
    public void createNativeHelper(int hashCode, int type) {
    }

    /**
     * 打开设置-设备-服务
     * @param activity
     * @param typeID
     */
    @Override
    public void openCarServePlay(Activity activity, long typeID) {
        Intent intent = new Intent();
        DeviceSettingsInfo deviceInfo = new DeviceSettingsInfo();
        deviceInfo.deviceID = typeID;
        intent.putExtra("settings_ext_device_info", deviceInfo);
        intent.putExtra("ext_cloud_service_type", 1);
        intent.setClass(activity, CloudServiceActivity.class);
        UriUtil.openCarServePlay(activity, intent, ResourcesUtil.getString(R.string.settings_device_car));
    }

    @Override
    public boolean isLamp(Object object) {
        if (object instanceof DeviceItem) {
            return DeviceHelper.isLamp((DeviceItem) object);
        }
        return false;
    }

    /**
     * Unlike isLamp, this casts without an instanceof guard, so a non-DeviceItem argument throws
     * ClassCastException.
     */
    @Override
    public boolean hasLampServer(Object object) {
        return DeviceHelper.hasLampServerProfessional((DeviceItem) object);
    }

    @Override
    public void jump2TemperatureHumidityActivity(Activity activity, Object deviceItem, Object deviceInfo) {
        ActivityHelper.jump2TemperatureHumidityActivity(activity,(DeviceItem) deviceItem,  (DeviceSettingsInfo)deviceInfo);
    }

    @Override
    public void jump2NotificationActivity(Activity activity, Object deviceItem, Object deviceInfo) {
        ActivityHelper.jump2NotificationActivity(activity,(DeviceItem) deviceItem,  (DeviceSettingsInfo)deviceInfo);
    }

    @Override
    public void openServePlay(Activity activity, String urlPath, long typeID, String typeName, int isCloud, int deviceType) {
        UriUtil.openServePlay(activity, urlPath, typeID, typeName, isCloud, deviceType);
    }

    /**
     * Only acts when the caller is a DeviceSettingActivity, because the delete helper needs that
     * screen; from any other activity the call is a no-op.
     */
    @Override
    public void deleteLocalDevice(Activity activity, DeviceItem item) {
        if (activity instanceof DeviceSettingActivity) {
            DeviceDeleteHelper.INSTANCE.deleteFromLocal((DeviceSettingActivity) activity, item);
        }
    }

    /**
     * Same guard as deleteLocalDevice; the server-side delete runs only from a
     * DeviceSettingActivity.
     */
    @Override
    public void deleteServerDevice(Activity activity, DeviceItem item) {
        if (activity instanceof DeviceSettingActivity) {
            DeviceDeleteHelper.INSTANCE.deleteFromServer((DeviceSettingActivity) activity, item);
        }
    }

    @Override
    public void openCameraDevice(Context context, int deviceID, Object deviceInfo) {
        DeviceHelper.openCameraDevice(context, deviceID, (DeviceItem) deviceInfo);
    }

    @Override
    public void startWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_weburl", url);
        intent.putExtra("key_title", title);
        context.startActivity(intent);
    }

    /**
     * Applies the external-hook check here; launchFeedRecords and goToWechatServicePage call
     * ActivityHelper.openCloudServicePage directly without it.
     */
    @Override
    public void openCloudServicePage(Context context, @NonNull DeviceItem item, String url) {
        // 第三方服务钩子
        if (!StringUtils.isEmpty(item.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, item.foreignServiceHook);
        } else {
            ActivityHelper.openCloudServicePage(context, item, url);
        }
    }

    /**
     * Convenience overload that treats the device as not shared.
     */
    @Override
    public void goToMessageActivityByType(Context context, DeviceItem deviceItem, String eventType, LocalDate localDate) {
        ActivityHelper.goToMessageActivityByType(context, deviceItem, eventType, localDate, false);
    }

    @Override
    public void goToMessageActivityByType(Context context, DeviceItem deviceItem, String eventType, LocalDate localDate,boolean isShare) {
        ActivityHelper.goToMessageActivityByType(context, deviceItem, eventType, localDate,isShare);
    }

    @Override
    public boolean isNoMedia(Object object) {
        if (!(object instanceof DeviceItem)) {
            return false;
        }
        return DeviceHelper.isNoMedia((DeviceItem) object);
    }

    @Override
    public boolean isLockBell(Object object) {
        if (!(object instanceof DeviceItem)) {
            return false;
        }
        return DeviceHelper.isLockBell((DeviceItem) object);
    }

    /**
     * Ad data is initialised for every non-null foregrounded activity except the online and local
     * device list screens; a null activity is only logged.
     */
    @Override
    public void foreground(Activity activity) {
        TGLog.i("TGAdvertLog", "ModuleImpl:" + activity);
        if (activity != null) {
            // 不在 DeviceListActivity 调用使用广告
            if (!((activity instanceof DeviceListActivity) || (activity instanceof LocalDeviceListActivtiy))) {
                AdHelper.initAdData();
            }
        }
    }

    /**
     * Returns -1 unless the object is a DeviceItem with a uuid whose feature has two lenses and no
     * multi-channel support. Example: support2Lenses true, supportMultiChannels false and zoomPos
     * 2.5 returns 2.5.
     */
    @Override
    public float getSwitchCameraParam(Object obj) {
        if (obj instanceof DeviceItem) {
            DeviceItem deviceItem = (DeviceItem) obj;
            if (StringUtils.isEmpty(deviceItem.uuid)) {
                return -1;
            }
            DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(deviceItem.uuid);
            // With no stored record, a feature is derived from the device and persisted. That lets
            // later lookups, including saveSwitchCameraParam, find it.
            if (deviceFeature == null) {
                deviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(deviceItem);
                if (deviceFeature != null) {
                    Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
                    if (deviceFeatureBox != null) {
                        deviceFeatureBox.put(deviceFeature);
                    }
                }
            }
            if (deviceFeature != null && deviceFeature.support2Lenses && !deviceFeature.supportMultiChannels) {
                return deviceFeature.zoomPos;
            }
        }
        return -1;
    }

    /**
     * Only updates a record that already exists; with no stored feature for the uuid, the value is
     * dropped. Calling getSwitchCameraParam first creates the record when one can be derived.
     */
    @Override
    public void saveSwitchCameraParam(String uuid, float value) {
        if (!StringUtils.isEmpty(uuid)) {
            DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(uuid);
            if (deviceFeature != null) {
                deviceFeature.zoomPos = value;
                Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
                if (deviceFeatureBox != null) {
                    // ObjectBox put on an entity that already has an id updates that row instead
                    // of inserting a new one.
                    deviceFeatureBox.put(deviceFeature);
                }
            }
        }
    }

    @Override
    public void startDevToolsActivity(Context context) {
        context.startActivity(new Intent(context, DevToolsActivity.class));
    }

    @Override
    public Object getMessageFilter() {
        return ObjectBoxUtil.getMessageFilter();
    }

    @Override
    public boolean isBatteryDevice(Object obj) {
        if (obj instanceof DeviceItem) {
            return DeviceHelper.isBatteryDevice((DeviceItem) obj);
        }
        return false;
    }

    @Override
    public boolean isThirdPartyApp() {
        return TGSdk.getInstance().isThirdPartyApp();
    }

    @Override
    public void startLoginActivity(Context context) {
        ActivityHelper.startLoginActivity(context);
    }

    /**
     * Skips the launch when the activity is null, finishing or destroyed, because starting from
     * such an activity can fail or leave an orphan screen.
     */
    @Override
    public void gotoSelectDevicePage(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.startActivity(new Intent(activity, SelectDeviceActivity.class));
    }

    /**
     * Does nothing when no guideline URL is configured. The URL is completed by TGWebUrlHelper
     * before the activity null check, so a null activity still costs that work but opens nothing.
     */
    @Override
    public void gotoHowAddDeviceByWeb(Activity activity) {
        String url = TGGlobalConfigHelper.getInstance().getGuidelineWhileAddingDevice();
        if (TextUtils.isEmpty(url)) return;

        url = TGWebUrlHelper.complement(url);
        if (activity == null) return;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("key_weburl", url);
        activity.startActivity(intent);
    }

    @Override
    public String showAdPassBuy() {
        return TGGlobalConfigHelper.getInstance().showAdPassBuy();
    }

    @Override
    public void getDeviceIds() {
        TGAdvertManager.INSTANCE.getDeviceIds(TGApplicationBase.getApplication());
    }

    @Override
    public void setUserInfo(int type, String jsonString) {
        TGAdvertManager.INSTANCE.updateUserInfo(type, jsonString);
    }


    /**
     * Initialises the crash builder, then the UMConfigure SDK as a phone with no app key or
     * channel, then TGCore with the application object. The parameter is used as a plain Context
     * even though it is named activity.
     */
    @Override
    public void agreeProtocol(Context activity) {
        BuglyCrashBuilder.init(activity);
        UMConfigure.init(activity, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        TGCore.initializeOnUserProtocolAgreed(TGApplicationBase.getApplication());
    }

    @Override
    public boolean isWXVOIPExpired(DeviceItem deviceItem) {
        return DeviceHelper.isWXVOIPExpired(deviceItem);
    }

    @Override
    public void showWebPopWindow(Activity activity, boolean withDiscount, String fxstmc) {
        ActivityHelper.showWebPopWindow(activity, withDiscount, fxstmc);
    }

    @Override
    public void gotoAddDeviceHomePage(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ActivityHelper.gotoAddDeviceHomePage(activity);
    }

    @Override
    public void goToCarmeraPage(Context context, DeviceItem deviceItem, int pageType, int sentryOpen) {
        DeviceHelper.openCameraDeviceByPage(context, pageType, deviceItem, sentryOpen);
    }

    @Override
    public void jump2LocalDeviceListActivity(Context context) {
        ActivityHelper.jump2LocalDeviceListActivtiy(context);
    }

    @Override
    public void openGoogleCommentPage(Context context) {
        MarketHelper.openGooglePlayCommentPage(context);
    }

    @Override
    public void openCloudServicePage(Context context, String uuid, String name, String spm) {
        ActivityHelper.openCloudServicePage(context, uuid, name, spm);
    }

    @Override
    public void goToDeviceListPage(Context context) {
        ActivityHelper.gotoDeviceListPage(context);
    }

    /**
     * Non-DeviceItem input yields null. The hub is asked for a camera keyed by a basic copy of the
     * device built by DeviceItem.createBasicDevice, not by the caller's object.
     */
    @Override
    public Camera createCamera(Object object) {
        if (object instanceof DeviceItem) {
            DeviceItem deviceItem = (DeviceItem) object;
            return CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        }
        return null;
    }

    @Override
    public Camera getCameraByUID(String uuid) {
        return CameraHub.getInstance().getCamera(uuid);
    }

    @Override
    public void removeAllCamera() {
        CameraHub.getInstance().removeAll();
    }

    @NonNull
    @Override
    public Fragment getWebFragment(String url, DeviceItem deviceItem) {
        return WebFragment.newInstance(url, deviceItem);
    }

    @Override
    public void goToStudyPage(@NonNull Context context, @NonNull DeviceItem deviceItem) {
        LampTabActivity.openSelf(context, deviceItem);
    }

    @Override
    public void goToStudyPage(Context context, DeviceItem deviceItem, int index) {
        LampTabActivity.openSelf(context, deviceItem, index);
    }

    /**
     * Silently ignores anything that is not a DeviceFeature, and also ignores the call when the
     * ObjectBox box is unavailable; both tries are logged under VideoChat.
     */
    @Override
    public void saveDeviceFeature(Object object) {
        TGLog.i("VideoChat", "saveDeviceFeature deviceFeature = " + object);
        if (object instanceof DeviceFeature) {
            Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
            TGLog.i("VideoChat", "saveDeviceFeature box = " + deviceFeatureBox);
            if (deviceFeatureBox != null) {
                deviceFeatureBox.put((DeviceFeature) object);
            }
        }
    }

    @Override
    public void goToWechatServicePage(@NonNull Context context, @NonNull DeviceItem objectBoxDeviceInfo) {
        ActivityHelper.openCloudServicePage(context, objectBoxDeviceInfo, TGGlobalConfigHelper.getInstance().getServiceWxVoipBuy());
    }

    /**
     * True when the application base has an activity registered under CameraViewActivity's simple
     * name, meaning a camera screen is somewhere in the app's tracked activities.
     */
    @Override
    public boolean isAboveCameraActivity() {
        return TGApplicationBase.getInstance().getActivity(CameraViewActivity.class.getSimpleName()) != null;
    }

    @Override
    public void goToDeviceListPage(Context context, Bundle bundle) {
        ActivityHelper.gotoDeviceListPage(context, bundle);
    }

    @Override
    public boolean hasBirdFeederServer(Object objectBoxDeviceInfo) {
        return DeviceHelper.hasBirdFeederServer((DeviceItem) objectBoxDeviceInfo);
    }

    /**
     * Uses com.tg.app.R, not the imported custom R, so the icon comes from this app module's
     * resources.
     */
    @Override
    public int launcherIcon() {
        return com.tg.app.R.mipmap.ic_launcher_round;
    }

    /**
     * Never returns null. The do-while(false) lets each break jump to the return, so a missing
     * box, a uuid with no record, or a device supporting neither humidity nor temperature all
     * yield an empty list.
     */
    @Override
    public List<Integer> getEventArrs(String uuid) {
        Box<DeviceFeature> deviceFeatureBox = DeviceFeatureObjectBox.getDeviceFeature();
        List<Integer> result = new ArrayList<>();
        do {
            if (deviceFeatureBox == null) break;
            // Matches the uuid case-sensitively and takes the first record found.
            DeviceFeature deviceFeature = deviceFeatureBox.query().equal(DeviceFeature_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (deviceFeature == null) break;

            boolean hasDevicesSupportTemperature = deviceFeature.supportHumidity || deviceFeature.supportTemper;
            if (!hasDevicesSupportTemperature) break;

            // Both capabilities give all four codes 19 to 22. Temperature only gives 19 and 20,
            // and humidity only gives 21 and 22.
            if (deviceFeature.supportHumidity && deviceFeature.supportTemper) {
                result.addAll(Arrays.asList(
                        19,
                        20,
                        21,
                        22
                ));
            } else if (deviceFeature.supportTemper) {
                result.addAll(Arrays.asList(
                        19,
                        20
                ));
            } else {
                result.addAll(Arrays.asList(
                        21,
                        22
                ));
            }
        }while(false);
        return result;
    }

    @Override
    public void openAiSentryMessage(Activity activity, List<MessageDataBean.ItemsBean> list, DeviceItem deviceItem, List<DeviceItem> objectBoxDeviceInfoList, String spm) {
        AiSentryMessagePlayActivity.onMessageItemClick(activity, list, deviceItem, objectBoxDeviceInfoList, spm);
    }

    @Override
    public void navBluetoothDeviceSetWiFi(String QRResult) {
        // Builds an app id of and_ followed by five random characters from StringUtils, so each
        // call gets a fresh id.
        String appId = String.format("and_%s", StringUtils.getRandomStr(5));
        BluetoothDeviceSetWifiActivity.start(appId, QRResult);
    }

    @Override
    public void notifyMessage(int deviceId, String notificationText) {
        TGSdk.getInstance().notifyMessage(deviceId, notificationText);
    }

    @Override
    public Object getDeviceSettingsInfo() {
        return ObjectBoxUtil.getDeviceSettingsInfo();
    }

    @Override
    public void onEventClickByName(String eventId,String clickItemName) {
        LogUtils.onEventClickByName(eventId, clickItemName);
    }

    @Override
    public String getDeviceType(DeviceItem deviceItem) {
        return DeviceHelper.getDeviceTypeName(deviceItem);
    }

    @Override
    public void settingHelperDoJump(Activity activity, int action, DeviceSettingsInfo deviceSettingsInfo, DeviceItem deviceItem, String desKey) {
        DeviceSettingHelper.doJump(activity, action, deviceSettingsInfo , deviceItem , desKey);
    }
}
