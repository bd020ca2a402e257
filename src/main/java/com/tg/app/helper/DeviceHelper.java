/*
 * Gathers the app's device-level logic around a DeviceItem. Static predicates read its
 * device_type, attrs, ext_attrs, abilities and service data to classify it. Other routines fetch a
 * device over HTTP or from a private cache file and then open the matching player, settings or
 * purchase page, and binders fill a DeviceCardInfoView. The open path runs from openCameraDevice,
 * which posts to the UI thread, through openCarAwareDevice to openDevice. openDevice gates the
 * launch, builds the intent and calls connect to get or create the shared Camera in CameraHub
 * before starting the activity. Service state goes through getServiceType into UIServiceType
 * values, which the expiry checks and the card rendering then read.
 */
package com.tg.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.AiSeviceInfo;
import com.welveto.custom.base.CarServerData;
import com.welveto.custom.base.ServiceBought;
import com.welveto.custom.base.ServiceInfo;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.zaldefen.helper.SignalHelper;
import com.zaldefen.view.DeviceCardInfoView;
import com.ixdevex.icam.core.common.serialization.SerializationFactoryKt;
import com.ixdevex.icam.core.common.util.ColorUtils;
import com.ixdevex.icam.feat.device.reader_companion.AiReaderCompanionActivity;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.log.collection.AppLogManager;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.LockBellViewActivity;
import com.tg.app.activity.device.add.AddFragmentTabActivity;
import com.tg.app.activity.device.add.ApSearchActivity;
import com.tg.app.activity.device.settings.AddPicBirdActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.StatisticsBirdActivity;
import com.tg.app.activity.device.settings.WechatNotifyActivity;
import com.tg.app.camera.Camera;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.AbAppUtil;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.data.bean.DeviceAbilities;
import com.tg.data.bean.DeviceCapAIs;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.DeviceMatchBean;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.tg.data.http.entity.UserDeviceListBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.tg.app.activity.CarDeviceActivity;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class DeviceHelper {
    /**
     * Tag for every log call in this class, so its output can be filtered as one stream.
     */
    public static final String logTag = "DeviceHelperTAG";

    /**
     * UI-side service categories. getServiceType maps backend service type strings to these per
     * device kind, and getServiceStatusBeanByUIServiceType maps them back, so a new value needs
     * both methods extended to be reachable.
     */
    public enum UIServiceType {
        CLOUD,
        AI,
        LEARN,
        CAR,
        UNLIMITED_VIEWING,
        VIP,
        WXVOIP
    }


    /**
     * Fetches one device by uuid on an IO thread and handles the reply on the main thread. If the
     * list has items, the first one is used: isOpen opens the player with page type 1, otherwise
     * the message page. An empty or missing list reports code 3. Transport and other errors report
     * -999, and server errors pass the server's own code and message through. A null first item
     * triggers neither the listener nor navigation.
     */
    public static void getDevice(Context context, String uuid, boolean isOpen, TGDevice.TGDeviceListener deviceListener) {
        HashMap<String, String> params = createDeviceListQuery(uuid);
        TGHttp.getInstance()
                .getUserDeviceListDetail(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<UserDeviceListBean>() {

                    @Override
                    public void onSuccess(UserDeviceListBean userDeviceListBean) {
                        TGLog.i(logTag, "[getUserDeviceListDetail] onSuccess  + " + JSON.toJSONString(userDeviceListBean));

                        List<DeviceItem> deviceItems = userDeviceListBean.getItems();
                        if (deviceItems != null && deviceItems.size() > 0) {
                            TGLog.d(logTag, JSON.toJSONString(userDeviceListBean));
                            DeviceItem deviceItem = deviceItems.get(0);

                            if (deviceItem != null) {
                                if (deviceListener != null) {
                                    // The listener hears success before navigation starts.
                                    // Navigation runs whether or not a listener is given.
                                    deviceListener.onResult(true, 0, "");
                                }
                                if (isOpen) {
                                    openCameraDevice(context, 1, deviceItem);
                                } else {
                                    ActivityHelper.goToMessageActivity(context, deviceItem);
                                }
                            }
                        } else {
                            if (deviceListener != null) {
                                deviceListener.onResult(false, 3, "no find device");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (deviceListener != null) {
                            deviceListener.onResult(false, -999, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        super.onResponseError(code, msg);
                        if (deviceListener != null) {
                            deviceListener.onResult(false, code, msg);
                        }
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        if (deviceListener != null) {
                            deviceListener.onResult(false, -999, error);
                        }
                    }
                });
    }

    /**
     * Query used by getDevice: the app id comes from the third_party preference, plus the uuid
     * filter and page 1 with limit 1, so at most one device comes back.
     */
    public static HashMap<String, String> createDeviceListQuery(String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), "third_party"));
        params.put("uuid", uuid);
        params.put("page", "1");
        params.put("limit", "1");
        return params;
    }

    /**
     * Marks any pending add-device report as coming from a 4G QR code, then launches the add flow
     * with add type 5 and the uuid. NEW_TASK is added for non-Activity contexts, because Android
     * refuses to start an activity from such a context without it.
     */
    public static void add4gDevice(Context context, String uuid) {
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.title = "4g_qrcode";
            DeviceAddReport.getInstance().setReportBean(reportBean);
        }
        Intent intent = new Intent(context, AddFragmentTabActivity.class);
        intent.putExtra("ext_add_device_type", 5);
        intent.putExtra("ext_add_device_uuid", uuid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the share page with the device id and uuid in a DeviceSettingsInfo extra. It uses the
     * configured share URL, or the built-in /webview/share-device route when that URL is empty.
     */
    public static void clickShare(Activity activity, DeviceItem deviceItem) {
        LogUtils.onEventClickByName("device_list", "card_share");
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        String shareUrl = TGGlobalConfigHelper.getInstance().getShareUrl();
        UriUtil.openServePlayImpl(activity, intent, StringUtils.isEmpty(shareUrl) ? "/webview/share-device" : shareUrl, "", 0);
    }

    /**
     * Posts to the UI thread, so background callers such as HTTP callbacks can open a device;
     * openCarAwareDevice then changes page type 1 to 6 for cars.
     */
    public static void openCameraDevice(final Context context, final int pageType, final DeviceItem deviceItem) {
        TGThreadPool.executeOnUiThread(() -> openCarAwareDevice(pageType, deviceItem, context));
    }

    /**
     * Page-aware twin of openCameraDevice; the page number reaches the player as the ext_page_num
     * extra through openDeviceByPage.
     */
    public static void openCameraDeviceByPage(final Context context, final int pageType, final DeviceItem deviceItem, final int pageNum) {
        TGThreadPool.executeOnUiThread(() -> openCarAwareDeviceByPage(pageType, deviceItem, context, pageNum));
    }

    /**
     * Starts the car activity with the whole DeviceItem under ext_device_info. No NEW_TASK flag is
     * set here, so this relies on an Activity context.
     */
    public static void openCarMapActivity(final DeviceItem deviceItem, final Context context) {
        Intent intent = new Intent();
        intent.putExtra("ext_device_info", deviceItem);
        intent.setClass(context, CarDeviceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the device by uuid, then opens its player (isOpen true).
     */
    public static void openDevice(Context context, String uuid, TGDevice.TGDeviceListener deviceListener) {
        getDevice(context, uuid, true, deviceListener);
    }

    /**
     * Fetches the device by uuid, then opens its message page (isOpen false).
     */
    public static void showDeviceMessage(Context context, String uuid, TGDevice.TGDeviceListener deviceListener) {
        getDevice(context, uuid, false, deviceListener);
    }

    public static void connectWifiDevice(Context context, String uuid, TGDevice.TGDeviceListener deviceListener) {
        if (deviceListener != null) {
            deviceListener.onResult(true, 0, "");
        }

    }

    public static void addWifiDeviceByQRCode(Context context) {
        ActivityHelper.goToCodeWifiDeviceActivity(context, 1);
    }

    public static void addWifiDeviceByHotspot(Context context) {
        ActivityHelper.goToWifiDeviceByHotspot(context);
    }

    /**
     * Asks DeviceMatchQuery for the uuid's bind match. On success the listener gets code 0 with
     * the matched device's uuid in the message argument; on error it gets the query's result code
     * and message.
     */
    public static void queryBindState(String uuid, final TGDevice.TGDeviceListener deviceListener) {
        DeviceMatchQuery matchQuery = DeviceMatchQuery.create();
        matchQuery.request(uuid, new DeviceMatchQuery.Callback() {
            @Override
            public void onSuccess(DeviceMatchBean deviceMatchResult) {
                String deviceUUID = deviceMatchResult.getUuid();
                if (deviceListener != null) {
                    deviceListener.onResult(true, 0, deviceUUID);
                }
            }

            @Override
            public void onError(int resultCode, String msg) {
                if (deviceListener != null) {
                    deviceListener.onResult(false, resultCode, msg);
                }
            }
        });
    }

    /**
     * Routes to a purchase page, and the first match wins. A foreign service hook opens in the
     * browser, lamps go to the study-assistant service and cars to the configured car page or
     * #/pages/car/buy. Devices that are neither 4G-expired nor 4G-with-cloud get a storage-style
     * page, and the rest get the SIM page.
     */
    public static void openServe(DeviceItem deviceItem, final Activity activity, final String spm) {
        if (deviceItem != null && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(activity, deviceItem.foreignServiceHook);
        } else if (DeviceHelper.isLamp(deviceItem)) {
            DeviceHelper.openStudyAssistantService(deviceItem, activity);
        } else if (DeviceHelper.isCar(deviceItem)) {
            String carService = TGGlobalConfigHelper.getInstance().config().car_service_buy;
            UriUtil.openServePlay(activity, com.blankj.utilcode.util.StringUtils.isEmpty(carService) ? "#/pages/car/buy" : carService, deviceItem.id, deviceItem.uuid, 0, 1);
        } else if (!DeviceHelper.is4GExpired(deviceItem) && !DeviceHelper.is4GSupportCloud(deviceItem)) {
            // The storage purchase URL is the default; 4G devices switch to the SIM purchase URL,
            // and read companions then switch to their CLOUD_SERVICE_AI entrance URL. The spm tag
            // is appended as a ?spm= query parameter.
            String cloudServiceUrl = TGGlobalConfigHelper.getInstance().config().storage_service_buy;
            if (DeviceHelper.is4GDevice(deviceItem)) {
                cloudServiceUrl = TGGlobalConfigHelper.getInstance().config().sim_service_buy;
            }
            if(isReadCompanionDevice(deviceItem)){
                cloudServiceUrl = deviceItem.findService("CLOUD_SERVICE_AI").getUrl();
                TGLog.i(logTag,"goto aireadcompanion buy url = " + cloudServiceUrl);
            }
            UriUtil.openServePlay(activity, cloudServiceUrl + "?spm=" + spm, deviceItem != null ? deviceItem.id : 0, deviceItem.uuid, 0, 1);
        } else {
            // Reached by 4G devices that are expired or have SIM cloud. It uses the configured SIM
            // purchase URL, or #/pages/sim/buy when none is set.
            String cloudServiceUrl = TGGlobalConfigHelper.getInstance().config().sim_service_buy;
            UriUtil.openServePlay(activity, com.blankj.utilcode.util.StringUtils.isEmpty(cloudServiceUrl) ? "#/pages/sim/buy" : cloudServiceUrl, deviceItem != null ? deviceItem.id : 0, deviceItem.uuid, 0, 1);
        }
    }

    /**
     * Takes the zone id after the first comma of the device's timezone field, so
     * "abc,Europe/Berlin" gives Europe/Berlin. A null device, an empty field or text without a
     * comma falls back to the phone's default zone, and so does "abc,", because split drops the
     * trailing empty part. TimeZone.getTimeZone returns GMT for an id it does not know, so an
     * unknown second part yields GMT rather than the default.
     */
    public static TimeZone getTimeZone(DeviceItem deviceItem) {
        TimeZone timeZone;
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.timezone) || !deviceItem.timezone.contains(",")) {
            timeZone = TimeZone.getDefault();
        } else {
            String[] ss = deviceItem.timezone.split(",");
            if (ss.length > 1) {
                timeZone = TimeZone.getTimeZone(ss[1]);
            } else {
                timeZone = TimeZone.getDefault();
            }
        }

        return timeZone;
    }

    /**
     * Opens the WeChat notification settings with two extras: a DeviceSettingsInfo carrying id and
     * uuid, and the full DeviceItem.
     */
    public static void openDeviceWechat(DeviceItem deviceItem, final Activity activity) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("ext_device_info", deviceItem);
        intent.setClass(activity, WechatNotifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens CloudServiceActivity for this device with cloud service type 5.
     */
    public static void openDoorbellService(DeviceItem deviceItem, final Activity activity) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("ext_cloud_service_type", 5);
        intent.setClass(activity, CloudServiceActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same two extras as openDeviceWechat, aimed at the add-picture screen for bird feeders.
     */
    public static void openPicBirdService(DeviceItem deviceItem, final Activity activity) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.putExtra("ext_device_info", deviceItem);
        intent.setClass(activity, AddPicBirdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Same two extras again, aimed at the bird statistics screen.
     */
    public static void openBirdStatService(DeviceItem deviceItem, final Activity activity) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("settings_ext_device_info", settingsInfo);
        intent.setClass(activity, StatisticsBirdActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the device's foreign service hook in the browser when one is set; otherwise opens the
     * configured learning-assistance service URL with the device id and uuid.
     */
    public static void openStudyAssistantService(DeviceItem deviceItem, final Activity activity) {
        if (deviceItem != null && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(activity, deviceItem.foreignServiceHook);
        } else {
            Intent intent = new Intent();
            DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
            settingsInfo.deviceID = deviceItem.id;
            settingsInfo.uuid = deviceItem.uuid;
            intent.putExtra("settings_ext_device_info", settingsInfo);
            UriUtil.openServePlayImpl(activity, intent, TGGlobalConfigHelper.getInstance().getLearning_assistance_service(), "", 0);
        }
    }

    /**
     * Opens the device's order URL with id, uuid and order id in the settings extra. After the
     * page launch is requested, it silently uploads logs tagged other-customer-service-entry.
     */
    public static void openCustomerService(DeviceItem deviceItem, final Activity activity) {
        Intent intent = new Intent();
        DeviceSettingsInfo settingsInfo = new DeviceSettingsInfo();
        settingsInfo.deviceID = deviceItem.id;
        settingsInfo.uuid = deviceItem.uuid;
        settingsInfo.orderId = deviceItem.orderId;
        intent.putExtra("settings_ext_device_info", settingsInfo);
        UriUtil.openServePlayImpl(activity, intent, deviceItem.orderUrl, "", 0);
        AppLogManager.getInstance().uploadSilence("other-customer-service-entry");
    }

    /**
     * Reads the cache written by saveDeviceListToFile from the app-private deviceList.json and
     * parses it as a JSON array of DeviceItem. The buffer is sized from available() and filled by
     * a single read, and the bytes are decoded with the platform default charset, as they are
     * written. A missing or unreadable file returns null, not an empty list.
     */
    public static List<DeviceItem> loadDeviceListFromFile(Context context) {

        List<DeviceItem> list = null;
        // 创建流对象
        try (InputStream fileInputStream = context.openFileInput("deviceList.json")) {
            byte[] buffer = new byte[fileInputStream.available()];
            fileInputStream.read(buffer);
            String str = new String(buffer);
            list = JSON.parseArray(str, DeviceItem.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Serializes the list to JSON and replaces deviceList.json in private mode. IO errors are
     * printed and swallowed, so the caller is not told that a write failed.
     */
    public static void saveDeviceListToFile(final Context context, List<DeviceItem> deviceItems) {

        String str = JSON.toJSONString(deviceItems);

        try (FileOutputStream fos = context.openFileOutput("deviceList.json", Context.MODE_PRIVATE)) {
            fos.write(str.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否是低电设备
     */
    public static boolean isLowPowerCar(final DeviceItem deviceItem) {
        return DeviceItemHelper.isLowPowerCar(deviceItem);
    }

    /**
     * app唤醒设备
     */
    public static Camera connect(final DeviceItem deviceItem, boolean appOrganic) {

        if (deviceItem == null) {
            return null;
        }
        TGLog.d(logTag, "force = " + appOrganic);

        // Looks up the shared Camera by uuid. If none exists, CameraHub builds one from a basic
        // copy of the item; otherwise the existing camera is refreshed with the item's current
        // basic data, so later calls see updated fields.
        Camera camera = CameraHub.getInstance().getCamera(deviceItem.uuid);
        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(DeviceItem.createBasicDevice(deviceItem));
        } else {
            CameraHub.getInstance().updateCamera(DeviceItem.createBasicDevice(deviceItem));
        }

        if (camera != null) {
            // An already connected camera is returned as it is. A battery camera that is still
            // pre-connecting is first switched to low-power pre-connect mode.
            if (!camera.isNotConnected()) {
                TGLog.i(logTag, "connected：" + camera.deviceName);

                if (camera.isPreConnect() && DeviceTypeHelper.isBatteryDevice(deviceItem.device_type)) {
                    TGLog.i(logTag, "connected：" + camera.deviceName + " setLowPowDevicePreconnect");
                    camera.setLowPowDevicePreconnect();
                }
                return camera;
            }

            // A camera that is not connected is dialed only when the app itself asks (appOrganic)
            // and the item allows connecting. Either way the camera is returned, so callers may
            // receive one that is still disconnected.
            if (appOrganic) {
                if (deviceItem.canConnect() ) {
                    camera.connect();
                }
            }
            return camera;
        }

        // Null only when CameraHub yields no camera; a null item already returned earlier.
        return null;
    }

    /**
     * pageType 为 1、6、7、11 时打开播放页（7 为 AP 直连，11 为跌倒入口），为 3 时打开设置页
     */
    public static void openDevice(final Context context, final DeviceItem item, final int pageType) {
        // Page type 7 stops here whenever WiFiUtilWrapper.checkWifiAndLocation returns false.
        if (pageType == 7) {
            if (!WiFiUtilWrapper.checkWifiAndLocation(context)) {
                return;
            }
        }

        Intent intent = new Intent();
        if (pageType == 1 || pageType == 7 || pageType == 6 || pageType == 11) {
            // Play pages are refused for a device whose actived value is not 2 and that has no
            // ICCID, unless CameraHub has local AP connection enabled.
            if (item != null && item.actived != 2 && com.blankj.utilcode.util.StringUtils.isEmpty(item.iccid) && !CameraHub.getInstance().isEnableLocalApConnect()) {
                return;
            }
            // A SIM device that DeviceItemHelper does not flag as foreign-ICCID and that has no
            // SIM service gets the no-service dialog, and this open is dropped. The flag is saved
            // per device id before the dialog shows, so the next open goes through. It is cleared
            // once SIM service exists, so a later lapse prompts again.
            if (item != null && !DeviceItemHelper.isDeviceForeignIccid(item) && TextUtils.equals("sim", item.connect_way) && TextUtils.equals("sim", item.device_type)) {
                if (item.getSimServerData() == null) {
                    if (!PreferenceUtil.getBoolean(context, "pre_sim_service_none_prompt" + item.id)) {
                        PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, true);
                        simServiceNone(context, item);
                        return;
                    }
                } else {
                    PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, false);
                }
            }
            // Starts true, so with no candidate SSIDs the AP page is told the phone is already on
            // the device's network. Otherwise it ends true as soon as any candidate SSID is the
            // current connection, and false if none is.
            boolean connectedNow = true;
            if (item != null && pageType == 7 && !TextUtils.isEmpty(item.uuid)) {
                List<String> list = ApSearchActivity.getDeviceWifi(item.uuid);
                for (int i = 0; i < list.size(); i++) {
                    connectedNow = TGWifiUtil.isTargetWifiConnectedNow(list.get(i));
                    if (connectedNow) {
                        break;
                    }
                }
                TGLog.i(logTag, "addCameraWifi" + list + " connectedNow:" + connectedNow);
                // Origin 7 marks AP mode and origin 1 the normal path; the origin later decides
                // whether the click time is stamped.
                intent.putExtra("ext_push_origin", 7);
            }else {
                intent.putExtra("ext_push_origin", 1);
            }
            // Resets the playback start-time totals before a new player launch.
            BrirolinVideoPlayStatistics.resetStartTimeTotal();
            if (pageType == 7) {
                intent.putExtra("ApSearchActivity_drive_local_connect", connectedNow);
                intent.setClass(context, ApSearchActivity.class);
            } else {
                // Image-crop devices go to CameraViewActivity even when they are lock bells,
                // because this test runs before the lock-bell test.
                if (item != null && isMustImageCrop(item)) {
                    intent.setClass(context, CameraViewActivity.class);
                } else if (item != null && DeviceTypeHelper.isLockBell(item.device_type)) {
                    intent.setClass(context, LockBellViewActivity.class);
                } else {
                    intent.setClass(context, CameraViewActivity.class);
                }
            }

            // True only for page type 11, so the player can tell the tumble entry apart from the
            // other play pages.
            intent.putExtra("PARAM_DEVICE_ITEM_TUMBLE",pageType == 11);
            LogUtils.matTrackCustomKVEvent(context, "live_play", "LP");
        } else if (pageType == 3) {
            intent.setClass(context, DeviceSettingsActivity.class);
            intent.putExtra("ext_device_info", item);
            intent.putExtra("ext_push_origin", pageType);
        }

        // Launches only when the device has a P2P id, a lock-bell relay or WebRTC attrs, and
        // connect returns a camera. connect is called with appOrganic false, so it does not dial a
        // disconnected camera here.
        if ((item != null && !TextUtils.isEmpty(item.p2p_id)) || isExistLockBellRelay(item) || DeviceTypeHelper.isWebrtc(item.attrs)) {
            Camera camera = DeviceHelper.connect(item,false);
            if (camera != null) {
                // Only origin 1 stamps the click time with the current time; origins 7 and 3 reset
                // it to 0.
                int order = intent.getIntExtra("ext_push_origin", 1);
                TGLog.d(logTag, "orgin = "+order);

                if(order == 1) {
                    camera.setClickTime(System.currentTimeMillis());
                }else{
                    camera.setClickTime(0);
                }

                // AP mode, enabled local AP connection and primary car devices drop the current
                // connection. Every case except primary cars then switches the camera to LAN
                // search.
                if (pageType == 7 || CameraHub.getInstance().isEnableLocalApConnect() || DeviceHelper.isCarPrimary(item)) {
                    camera.disconnect();
                    if(!DeviceHelper.isCarPrimary(item)){
                        camera.enableLanSearch();
                    }
                }


                TGLog.d(logTag, "connect == ");
                intent.putExtra("start_activity_from", "home_page");
                intent.putExtra("ext_device_info", item);

                // Same NEW_TASK rule as add4gDevice for non-Activity contexts.
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }


    /**
     * 同 openDevice，另带上要打开的页码
     */
    public static void openDeviceByPage(final Context context, final DeviceItem item, final int pageType, final int page) {
        // Follows openDevice step for step, adding only the ext_page_num extra, so keep both in
        // step when changing either.
        if (pageType == 7) {
            if (!WiFiUtilWrapper.checkWifiAndLocation(context)) {
                return;
            }
        }

        Intent intent = new Intent();
        if (pageType == 1 || pageType == 7 || pageType == 6 || pageType == 11) {
            if (item != null && item.actived != 2 && com.blankj.utilcode.util.StringUtils.isEmpty(item.iccid) && !CameraHub.getInstance().isEnableLocalApConnect()) {
                return;
            }
            if (item != null && !DeviceItemHelper.isDeviceForeignIccid(item) && TextUtils.equals("sim", item.connect_way) && TextUtils.equals("sim", item.device_type)) {
                if (item.getSimServerData() == null) {
                    if (!PreferenceUtil.getBoolean(context, "pre_sim_service_none_prompt" + item.id)) {
                        PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, true);
                        simServiceNone(context, item);
                        return;
                    }
                } else {
                    PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, false);
                }
            }
            boolean connectedNow = true;
            if (item != null && pageType == 7 && !TextUtils.isEmpty(item.uuid)) {
                List<String> list = ApSearchActivity.getDeviceWifi(item.uuid);
                for (int i = 0; i < list.size(); i++) {
                    connectedNow = TGWifiUtil.isTargetWifiConnectedNow(list.get(i));
                    if (connectedNow) {
                        break;
                    }
                }
                TGLog.i(logTag, "addCameraWifi" + list + " connectedNow:" + connectedNow);
                intent.putExtra("ext_push_origin", 7);
            }else {
                intent.putExtra("ext_push_origin", 1);
            }
            // Set for every play page type, the AP page included; the settings page gets no page
            // number.
            intent.putExtra("ext_page_num", page);
            BrirolinVideoPlayStatistics.resetStartTimeTotal();
            if (pageType == 7) {
                intent.putExtra("ApSearchActivity_drive_local_connect", connectedNow);
                intent.setClass(context, ApSearchActivity.class);
            } else {
                if (item != null && isMustImageCrop(item)) {
                    intent.setClass(context, CameraViewActivity.class);
                } else if (item != null && DeviceTypeHelper.isLockBell(item.device_type)) {
                    intent.setClass(context, LockBellViewActivity.class);
                } else {
                    intent.setClass(context, CameraViewActivity.class);
                }
            }

            intent.putExtra("PARAM_DEVICE_ITEM_TUMBLE",pageType == 11);
            LogUtils.matTrackCustomKVEvent(context, "live_play", "LP");
        } else if (pageType == 3) {
            intent.setClass(context, DeviceSettingsActivity.class);
            intent.putExtra("ext_device_info", item);
            intent.putExtra("ext_push_origin", pageType);
        }

        if ((item != null && !TextUtils.isEmpty(item.p2p_id)) || isExistLockBellRelay(item) || DeviceTypeHelper.isWebrtc(item.attrs)) {
            Camera camera = DeviceHelper.connect(item,false);
            if (camera != null) {
                int order = intent.getIntExtra("ext_push_origin", 1);
                TGLog.d(logTag, "orgin = "+order);

                if(order == 1) {
                    camera.setClickTime(System.currentTimeMillis());
                }else{
                    camera.setClickTime(0);
                }

                if (pageType == 7 || CameraHub.getInstance().isEnableLocalApConnect() || DeviceHelper.isCarPrimary(item)) {
                    camera.disconnect();
                    if(!DeviceHelper.isCarPrimary(item)){
                        camera.enableLanSearch();
                    }
                }


                TGLog.d(logTag, "connect == ");
                intent.putExtra("start_activity_from", "home_page");
                intent.putExtra("ext_device_info", item);

                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    /**
     * 车载设备以直连方式打开时改用页面类型 6
     */
    public static void openCarAwareDevice(final int pageType, final DeviceItem item, final Context context) {
        // Only page type 1 is remapped. A car opened for settings (3) or AP mode (7) keeps its
        // page type.
        if (pageType == 1 && isCar(item)) {
            openDevice(context, item, 6);
        } else {
            openDevice(context, item, pageType);
        }

    }

    /**
     * 车载设备以直连方式打开时改用页面类型 6
     */
    public static void openCarAwareDeviceByPage(final int pageType, final DeviceItem item, final Context context,final int page) {
        // Same page type 1 to 6 remap for cars as openCarAwareDevice, with the page number passed
        // through.
        if (pageType == 1 && isCar(item)) {
            openDeviceByPage(context, item, 6, page);
        } else {
            openDeviceByPage(context, item, pageType, page);
        }

    }

    public static boolean isLpWIFIBirdFeeder(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isLpWIFIBirdFeeder(deviceItem.device_type);
    }

    public static boolean isWIFIBirdFeeder(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isWIFIBirdFeeder(deviceItem.device_type);
    }

    public static boolean isSimBirdFeeder(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isSimBirdFeeder(deviceItem.device_type);
    }

    /**
     * The device_type null check keeps DeviceTypeHelper from being handed null.
     */
    public static boolean isLockBell(DeviceItem item) {
        return item != null && item.device_type != null && DeviceTypeHelper.isLockBell(item.device_type);
    }

    /**
     * 是否是picLockBell设备
     */
    public static boolean isPicLockBell(String attrs) {
        // Matches when the attrs JSON's service value equals audio-pic or only-pic, ignoring case,
        // as isContains compares.
        return isContains(attrs, "service", "audio-pic") || isContains(attrs, "service", "only-pic");
    }

    public static boolean isPicLockBell(DeviceItem item) {
        return isLockBell(item) && isPicLockBell(item.attrs);
    }

    /**
     * Needs a lock bell. The attrs overload treats a missing or empty service as video, so a lock
     * bell without a service attr counts as a video lock bell.
     */
    public static boolean isVideoLockBell(DeviceItem item) {
        return isLockBell(item) && isVideoLockBell(item.attrs);
    }

    /**
     * Parses abilities and looks for the exact entry KLM in Profile.ExtFuncSet; entries are
     * compared in their string form. A missing Profile gives false, and any parse or lookup
     * exception is swallowed and also gives false, so malformed abilities never throw out of this
     * method.
     */
    public static boolean isReadCompanionDevice(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }

        try {
            JSONObject jsonObject = JSON.parseObject(deviceItem.abilities);
            jsonObject = jsonObject.getJSONObject("Profile");
            if (null != jsonObject) {
                List<String> stringList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("ExtFuncSet");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        stringList.add(jsonArray.getString(i));
                    }
                }
                return stringList.contains("KLM");
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True only when ext_attrs parses to JSON with udf.lamp_ctrl equal to 1. The containsKey
     * checks keep a missing udf or key at false, and any other number, such as 0 or 2, is false
     * too.
     */
    public static boolean isLampCtrl(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        TGLog.d(logTag, "jsonObject = " + jsonObject);
        if (jsonObject != null && jsonObject.containsKey("udf") && jsonObject.getJSONObject("udf") != null && jsonObject.getJSONObject("udf").containsKey("lamp_ctrl")) {
            int lampCtrl = jsonObject.getJSONObject("udf").getIntValue("lamp_ctrl");
            TGLog.d(logTag, "lamp_ctrl = " + lampCtrl);

            if (lampCtrl == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A lamp by the item's own flag or by the lamp_ctrl udf setting.
     */
    public static boolean isLamp(DeviceItem deviceItem) {
        return deviceItem != null && (deviceItem.isLamp() || isLampCtrl(deviceItem));
    }

    /**
     * A lamp whose udf DevName is ipc in any case. getDeviceTypeName tests this before the plain
     * lamp case, so such devices get the sitting name.
     */
    public static boolean isWiFiSittingDevice(DeviceItem deviceItem) {
        return isLamp(deviceItem) && isContainsIPCFromUdf(deviceItem);
    }

    public static boolean isWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isWifiDevice();
    }

    public static boolean isCarWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isCarWifiDevice(deviceItem.device_type);
    }

    public static boolean isOnlyWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isOnlyWifiDevice(deviceItem.device_type);
    }

    public static boolean isLanDevice(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isLanDevice(deviceItem.device_type);
    }

    /**
     * Picks a display name by testing kinds in a fixed order and returning on the first match.
     * More specific kinds must stay above broader ones: simple feeders before feeders, Wi-Fi
     * sitting lamps before lamps, 4G bird feeders before 4G devices, lock bells before doorbells.
     * Cars split by battery, and 4G devices by battery and then solar. Anything left over is named
     * a camera.
     */
    public static String getDeviceTypeName(@NonNull DeviceItem device) {
        if (isSimpleFeedDevice(device)) {
            return ResourcesUtil.getString(R.string.device_type_feed);
        }
        if (isFeedDevice(device)) {
            return ResourcesUtil.getString(R.string.device_type_wifi_feed);
        }
        if (isWiFiSittingDevice(device)) {
            return ResourcesUtil.getString(R.string.device_wifi_sitting);
        }
        if (is4GBirdFeederBatteryDevice(device)) {
            return ResourcesUtil.getString(R.string.device_4gbirdfeeder);
        }
        if (is4GBirdFeederSolarDevice(device)) {
            return ResourcesUtil.getString(R.string.device_solar_4gbirdfeeder);
        }
        if (isLpWIFIBirdFeeder(device)) {
            return ResourcesUtil.getString(R.string.device_type_lpwifibirdfeeder);
        }
        if (isWIFIBirdFeeder(device)) {
            return ResourcesUtil.getString(R.string.device_type_wifibirdfeeder);
        }
        if (isSimBirdFeeder(device)) {
            return ResourcesUtil.getString(R.string.device_bird_4g);
        }
        if (isLockBell(device)) {
            return ResourcesUtil.getString(R.string.wifi_door_lock);
        }
        if (isDoorBell(device)) {
            return ResourcesUtil.getString(R.string.txt_wifi_doorbell);
        }
        if (isLamp(device)) {
            return ResourcesUtil.getString(R.string.txt_wifi_lamp);
        }
        if (isCar(device)) {
            boolean battery = DeviceTypeHelper.isBatteryDevice(device.device_type);
            if (battery) {
                return ResourcesUtil.getString(R.string.device_battery_car_4g);
            } else {
                return ResourcesUtil.getString(R.string.device_car_4g);
            }
        }
        if (is4GDevice(device)) {
            boolean battery = DeviceTypeHelper.isBattery4GDevice(device.device_type);
            if (battery) {
                boolean isSolar = DeviceTypeHelper.isSolar(device.attrs);
                if (isSolar) {
                    return ResourcesUtil.getString(R.string.device_solar);
                }
                return ResourcesUtil.getString(R.string.device_4g_battery);
            }
            return ResourcesUtil.getString(R.string.device_4g);
        }
        // Reached only by non-car, non-4G devices. Battery and plain Wi-Fi devices share the solar
        // name and differ only when not solar.
        boolean wifiDevice = DeviceTypeHelper.isBatteryWifiDevice(device.device_type);
        if (wifiDevice) {
            boolean isSolar = DeviceTypeHelper.isSolar(device.attrs);
            if (isSolar) {
                return ResourcesUtil.getString(R.string.wifi_device_solar);
            }
            return ResourcesUtil.getString(R.string.wifi_device_battery);
        }
        boolean isWifi = DeviceTypeHelper.isWifiDevice(device.device_type);
        if (isWifi) {
            boolean isSolar = DeviceTypeHelper.isSolar(device.attrs);
            if (isSolar) {
                return ResourcesUtil.getString(R.string.wifi_device_solar);
            }
            return ResourcesUtil.getString(R.string.device_wifi);

        } else {
            return ResourcesUtil.getString(R.string.camera);
        }
    }

    public static boolean isPassiveLockBell(DeviceItem item) {
        return item != null && item.device_type != null && DeviceTypeHelper.isPassiveLockBell(item.device_type);
    }

    public static boolean isLpLockBell(DeviceItem item) {
        return item != null && item.device_type != null && DeviceTypeHelper.isLpLockBell(item.device_type);
    }

    /**
     * Battery is read from attrs, but lock bells never count here, even when their attrs say
     * battery.
     */
    public static boolean isBatteryDevice(DeviceItem item) {
        return item != null && !DeviceHelper.isLockBell(item) && DeviceTypeHelper.isBattery(item.attrs);
    }

    public static boolean isBatteryWifiDevice(DeviceItem item) {
        return item != null && item.isBatteryWifiDevice();
    }

    public static boolean is4GBirdFeederDevice(DeviceItem item) {
        return item != null && item.is4GBirdFeederDevice();
    }

    public static boolean isPassiveDoorBellDevice(DeviceItem item) {
        return item != null && item.isPassiveDoorBellDevice();
    }

    public static boolean isActiveDoorBellDevice(DeviceItem item) {
        return item != null && item.isActiveDoorBellDevice();
    }

    /**
     * Also true for items the item itself flags as 4G bird feeders, even if DeviceTypeHelper does
     * not list their device_type.
     */
    public static boolean isBirdFeeder(DeviceItem item) {
        return item != null && (item.is4GBirdFeederDevice() || DeviceTypeHelper.isBirdFeeder(item.device_type));
    }

    public static boolean is4GBirdFeederBatteryDevice(DeviceItem item) {
        return item != null && item.is4GBirdFeederBatteryDevice();
    }

    public static boolean is4GBirdFeederSolarDevice(DeviceItem item) {
        return item != null && item.is4GBirdFeederSolarDevice();
    }

    public static boolean is4GDevice(DeviceItem item) {
        return item != null && item.is4GDevice();
    }

    /**
     * Any is_open value other than 1 counts as off; a null item is not off.
     */
    public static boolean isOff(DeviceItem item) {
        return item != null && item.is_open != 1;
    }

    /**
     * Device types with a SIM card must sleep, except cars.
     */
    public static boolean mustSleep(DeviceItem item) {
        return item != null && item.device_type != null && DeviceTypeHelper.hasSimCard(item.device_type) && !isCar(item);
    }

    /**
     * Scans the status list for the entry that maps to UNLIMITED_VIEWING and asks
     * is4GServerExpiredStatus about it. A 4G device connected over lan is skipped. The first entry
     * whose type maps to no UI type returns false at once, so entry order matters: such an entry
     * ahead of the SIM entry ends the scan before the SIM entry is read.
     */
    public static boolean is4GServerExpired(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        List<ServiceStatusBean> serviceStatusBeans = deviceItem.serviceStatusBeans;
        if (serviceStatusBeans != null && serviceStatusBeans.size() != 0) {

            for (ServiceStatusBean serviceStatusBean : serviceStatusBeans) {
                UIServiceType UIServiceType = getServiceType(deviceItem, serviceStatusBean.getType());
                if (UIServiceType == null) {
                    return false;
                }
                boolean judgeLan = is4GDevice(deviceItem) && TextUtils.equals(deviceItem.getConnectWay(), "lan");

                if (UIServiceType == DeviceHelper.UIServiceType.UNLIMITED_VIEWING && !judgeLan) {
                    if (is4GServerExpiredStatus(deviceItem, serviceStatusBean, UIServiceType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Lifetime-traffic devices are never expired. An about-to-expire or trial status is tested
     * first and counts as not expired whatever other flags the bean has; otherwise expired or
     * never-activated means expired.
     */
    public static boolean is4GServerExpiredStatus(DeviceItem deviceItem, ServiceStatusBean serviceStatusBean, DeviceHelper.UIServiceType UIServiceType) {
        if (isLifetimeTraffic(deviceItem)) {
            return false;
        }
        if (serviceStatusBean.isAboutToExpire() || serviceStatusBean.isInTrial()) {
            return false;
        }
        return serviceStatusBean.isExpired() || serviceStatusBean.isNonactivated();
    }

    /**
     * True for a 4G device whose SIM service includes cloud, and for every car that is not
     * primary, whatever that car's service data.
     */
    public static boolean is4GHasCloud(DeviceItem deviceItem) {
        return ((is4GDevice(deviceItem) && (deviceItem.getSimServerData() != null && deviceItem.getSimServerData().isSimCloud())) || (isCar(deviceItem) && !isCarPrimary(deviceItem)));
    }

    /**
     * Connection-aware form: a 4G device is expired only when it has no SIM service, connects by
     * sim and is not a car.
     */
    public static boolean is4GExpired(DeviceItem item) {
        return is4GExpired(item, false);
    }

    public static boolean is4GExpired(DeviceItem item, boolean excludePreviewService) {//传入true时不看连接方式，只要没有4g服务即为过期
        // Cars never count as expired in either mode; isCarExpired covers them.
        if (excludePreviewService) {
            return is4GDevice(item) && item.getSimServerData() == null && !isCar(item);
        }
        return is4GDevice(item) && item.getSimServerData() == null && TextUtils.equals(item.getConnectWay(), "sim") && !isCar(item);
    }

    /**
     * Uses the icon entrance for CLOUD_SERVICE_SIM rather than the SIM server data. Expired means
     * a 4G device whose SIM entrance exists but is not purchased; a device with no such entrance
     * is not expired.
     */
    public static boolean is4GServiceExpired(DeviceItem item) {
        IconEntranceBean iconEntranceBean = item.findService("CLOUD_SERVICE_SIM");
        return DeviceItemHelper.is4GDevice(item) && iconEntranceBean != null && !iconEntranceBean.getPurchased();
    }

    /**
     * A prestore needs built-in service with preview_days above zero and at least save_days.
     * Example: preview 7 with save 3 is true; preview 3 with save 7 is false.
     */
    public static boolean hasPrestore(DeviceItem item) {
        if (item == null) {
            return false;
        }
        ServiceInfo serviceInfo = item.server_data;
        if (serviceInfo == null) {
            return false;
        }
        return serviceInfo.built_in && serviceInfo.preview_days > 0 && serviceInfo.preview_days >= serviceInfo.save_days;
    }

    /**
     * Counts days from the date string to today plus one, using the one-day unit of 86400000 ms.
     * Example: a date two days back gives 2 + 1 = 3, which is inside a 3-day preview and outside a
     * 2-day one.
     */
    public static boolean inPrestore(DeviceItem item, String timeStr) {
        if (!DeviceHelper.hasPrestore(item)) {
            return false;
        }

        SimpleDateFormat simpleDateFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        long count = TimeUtils.getTimeSpan(TimeUtils.getNowString(simpleDateFormat), timeStr, simpleDateFormat, 86400000) + 1;
        return count <= item.server_data.preview_days;
    }

    /**
     * Plain negation of inPrestoreFree, so a null item or missing server data counts as locked.
     */
    public static boolean inPrestoreLocked(DeviceItem item, String timeStamp, int currentSeconds) {
        return !inPrestoreFree(item, timeStamp, currentSeconds);
    }

    /**
     * Decides whether a recording at timeStamp (a yyyy-MM-dd day) plus currentSeconds into that
     * day is still inside the free save window. save_seconds, when positive, takes priority over
     * save_days.
     */
    public static boolean inPrestoreFree(DeviceItem item, String timeStamp, int currentSeconds) {
        if (item == null || item.server_data == null) {
            return false;
        }

        SimpleDateFormat simpleDateFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        ServiceInfo serviceInfo = item.server_data;
        int saveSeconds = serviceInfo.save_seconds;
        if (saveSeconds > 0) {
            // Epoch seconds of the recording: midnight of the day string, parsed in the phone's
            // zone, plus the seconds into that day.
            long timeStampSecond = TimeUtils.string2Millis(timeStamp, simpleDateFormat) / 1000 + currentSeconds;

            // The window starts at now minus save_seconds. Example: with 86400, a clip from
            // yesterday at a later time of day than now is free, and one at an earlier time of day
            // is locked.
            long startSecond = TimeUtils.getNowMills() / 1000 - saveSeconds;

            return timeStampSecond >= startSecond;
        }

        // Whole-day rule: today's recordings give a count of 1. With save_days 3, today and the
        // two days before are free, and anything older is not.
        long count = TimeUtils.getTimeSpan(TimeUtils.getNowString(simpleDateFormat), timeStamp, simpleDateFormat, 86400000) + 1;

        return count <= serviceInfo.save_days;
    }

    /**
     * Unlike is4GExpired this does not test for a 4G device, so the shown callers check the 4G
     * bird-feeder kind first. Cars never count as expired here.
     */
    public static boolean is4GBirdFeederExpired(DeviceItem item, boolean excludePreviewService) {//传入true时不看连接方式，只要没有4g服务即为过期
        if (excludePreviewService) {
            return (item.getSimServerData() == null && !isCar(item));
        }
        return (item.getSimServerData() == null && TextUtils.equals(item.getConnectWay(), "sim") && !isCar(item));

    }

    /**
     * True only for 4G devices whose SIM service data reports cloud.
     */
    public static boolean is4GSupportCloud(DeviceItem item) {
        return is4GDevice(item) && item.getSimServerData() != null && item.getSimServerData().isSimCloud();
    }

    public static boolean isCar(DeviceItem item) {
        return item != null && item.isCar();
    }

    public static boolean isCarExpired(DeviceItem item) {
        return isCar(item) && item.getCarServerData() == null;
    }

    public static boolean isProfessiona(DeviceItem item) {
        return isCar(item) && item.isProfessiona();
    }

    public static boolean isCarPrimary(DeviceItem item) {
        return isCar(item) && item.isCarPrimary();
    }

    /**
     * Detected by the presence of the CLOUD_SERVICE_AI_SUMMARY entrance, not by device type.
     */
    public static boolean isSentinelDevice(DeviceItem item) {
        if (item == null) return false;
        IconEntranceBean iconEntranceBean = item.findService("CLOUD_SERVICE_AI_SUMMARY");
        return iconEntranceBean != null;
    }

    /**
     * Detected by the presence of the CLOUD_SERVICE_AI_MARKET entrance.
     */
    public static boolean isAiSceneDevice(DeviceItem item) {
        IconEntranceBean iconEntranceBean = item.findService("CLOUD_SERVICE_AI_MARKET");
        return iconEntranceBean != null;
    }

    /**
     * AI cloud means a 4G device with SIM cloud, or a car with any car service data.
     */
    public static boolean isAiCloud(DeviceItem item) {
        if (is4GSupportCloud(item)) return true;
        return isCar(item) && getCarServer(item) != null;
    }

    public static boolean isLifetimeTraffic(DeviceItem item) {
        return item != null && item.isLifetimeTraffic();
    }

    public static boolean isGPSCar(DeviceItem item) {
        return isCar(item) && item.gps_model == 1;
    }

    public static boolean isSolar(DeviceItem item) {
        return item != null && DeviceTypeHelper.isSolar(item.attrs);
    }

    public static boolean isSetLockPWD(DeviceItem item) {
        return item != null && item.has_doorlock_pwd;
    }

    /**
     * A lock bell with a non-empty tg_relay. openDevice accepts this as a route even when the
     * device has no P2P id.
     */
    public static boolean isExistLockBellRelay(DeviceItem item) {
        return isLockBell(item) && !com.blankj.utilcode.util.StringUtils.isEmpty(item.tg_relay);
    }

    /**
     * Only is_online 1 counts as online.
     */
    public static boolean isOnline(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.is_online == 1;
    }

    public static boolean notPreconnect(DeviceItem deviceItem) {
        return deviceItem != null && !deviceItem.isPreconnect();
    }

    public static boolean isStandard(DeviceItem deviceItem) {
        return DeviceItemHelper.isStandard(deviceItem);
    }

    public static boolean isPassiveDevice(DeviceItem deviceItem) {
        return isPassiveDoorBellDevice(deviceItem) || isPassiveLockBell(deviceItem);
    }

    public static boolean isAiSentryServiceExpired(DeviceItem deviceItem) {
        return DeviceItemHelper.isAiSentryServiceExpired(deviceItem);
    }

    public static boolean isOnlyAiSentryServer(DeviceItem deviceItem) {
        return DeviceItemHelper.isOnlyAiSentryServer(deviceItem);
    }

    public static boolean isSpecialMessageDevice(DeviceItem deviceItem) {
        return DeviceItemHelper.isSpecialMessageDevice(deviceItem);
    }

    public boolean isHasCloudSentryServerFlag(DeviceItem deviceItem) {
        return DeviceItemHelper.isHasCloudSentryServerFlag(deviceItem);
    }

    public static boolean isHasCloudSentryServer(DeviceItem deviceItem) {
        return DeviceItemHelper.isHasCloudSentryServer(deviceItem);
    }

    public static boolean isSupportNewApp(DeviceItem deviceItem) {
        return DeviceItemHelper.isSupportNewApp(deviceItem, true);
    }

    /**
     * A shared device never supports water, even when its feature says so. A feature with
     * supportWaterFeed wins next, and otherwise DeviceItemHelper decides from the item. With both
     * arguments null the answer is false.
     */
    public static boolean isSupportWater(DeviceItem deviceItem, DeviceFeature deviceFeature) {
        if (deviceItem == null && deviceFeature == null) {
            return false;
        }

        if (deviceItem != null && deviceItem.isShare()) {
            return false;
        }

        if (deviceFeature != null && deviceFeature.supportWaterFeed) {
            return true;
        }

        if (DeviceItemHelper.isSupportWaterFeed(deviceItem)) {
            return true;
        }
        return false;
    }

    public static int getCustomerMessageCount(DeviceItem deviceItem) {
        if (deviceItem == null) return 0;
        return deviceItem.getCustomerMessageCount();
    }

    /**
     * Rotation comes from the abilities JSON through DeviceFeature; no device or empty abilities
     * gives 0.
     */
    public static int getRotation(DeviceItem deviceItem) {
        if (deviceItem == null || com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities)) return 0;
        return DeviceFeature.getRotation(deviceItem.abilities);
    }

    /**
     * A DeviceFeature, when given, decides alone; the item's abilities are read only when no
     * feature is passed.
     */
    public static boolean supportFourWayChannels(DeviceFeature deviceFeature, DeviceItem deviceItem) {
        if (deviceFeature != null) {
            return DeviceFeatureHelper.supportFourWayChannels(deviceFeature);
        }

        return supportFourWayChannels(deviceItem);
    }

    /**
     * Lowercases the whole abilities JSON before parsing, so key and value match in any case:
     * {"MultiChannels":"4-Composed"} counts. The 2-, 3- and 4-composed checks compare one value
     * for equality, so a device passes at most one of them.
     */
    public static boolean supportFourWayChannels(DeviceItem deviceItem) {
        if (deviceItem == null || com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities))
            return false;

        JSONObject jsonObject = JSON.parseObject(deviceItem.abilities.toLowerCase());
        if (jsonObject != null) {
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("4-composed", jsonObject.getString("multichannels"));
        }
        return false;
    }

    /**
     * Same feature-first rule as supportFourWayChannels; the item form matches 3-composed.
     */
    public static boolean supportThreeWayChannels(DeviceFeature deviceFeature, DeviceItem deviceItem) {
        if (deviceFeature != null) {
            return DeviceFeatureHelper.supportThreeWayChannels(deviceFeature);
        }

        return supportThreeWayChannels(deviceItem);
    }

    public static boolean supportThreeWayChannels(DeviceItem deviceItem) {
        if (deviceItem == null || com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities))
            return false;

        JSONObject jsonObject = JSON.parseObject(deviceItem.abilities.toLowerCase());
        if (jsonObject != null) {
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("3-composed", jsonObject.getString("multichannels"));
        }
        return false;
    }

    /**
     * 检查设备是否支持多路设备
     */
    public static boolean supportMultiChannels(DeviceFeature deviceFeature, DeviceItem deviceItem) {
        // Same feature-first rule again; the item form matches 2-composed.
        if (deviceFeature != null) {
            return DeviceFeatureHelper.supportMultiChannels(deviceFeature);
        }

        return supportMultiChannels(deviceItem);
    }

    public static boolean supportMultiChannels(DeviceItem deviceItem) {
        if (deviceItem == null || com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities))
            return false;

        JSONObject jsonObject = JSON.parseObject(deviceItem.abilities.toLowerCase());
        if (jsonObject != null) {
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("2-composed", jsonObject.getString("multichannels"));
        }
        return false;
    }

    /**
     * A feeder is an item whose attrs carry category petfeeder, as judged by
     * DeviceItemHelper.isContains.
     */
    public static boolean isFeedDevice(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }

        String attrs = deviceItem.attrs;
        if (attrs == null) {
            return false;
        }

        return DeviceItemHelper.isContains(attrs, "category", "petfeeder");
    }

    /**
     * Deserializes abilities into DeviceAbilities. Any failure is logged and gives false, so a
     * feeder with bad abilities is named as a Wi-Fi feeder by getDeviceTypeName.
     */
    public static boolean isSimpleFeedDevice(DeviceItem deviceItem) {
        if (!isFeedDevice(deviceItem)) {
            return false;
        }

        boolean isSimple = false;
        try {
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(deviceItem.abilities, DeviceAbilities.class);
            isSimple = deviceAbilities.isSimple();
        } catch (Exception e) {
            TGLog.i(logTag, "deviceItem.abilities = " + deviceItem.abilities + " e = " + e.getMessage());
        }
        return isSimple;
    }

    /**
     * disable_card_video wins first. Otherwise the lowercased abilities must have recordconf equal
     * to no-media; empty abilities mean media is present.
     */
    public static boolean isNoMedia(DeviceItem deviceItem) {
        if (deviceItem == null) return false;

        if (deviceItem.disable_card_video) return true;
        if (com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities)) return false;

        JSONObject jsonObject = JSON.parseObject(deviceItem.abilities.toLowerCase());
        if (jsonObject != null) {
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("no-media", jsonObject.getString("recordconf"));
        }
        return false;
    }

    /**
     * Compares data[key] with contain for case-insensitive equality, not as a substring. Empty
     * data or a missing key gives false.
     */
    public static boolean isContains(String data, String key, String contain) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(data)) {
            return false;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            String value = jsonObject.getString(key);
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(value, contain);
        }
        return false;
    }

    /**
     * 是否是VideoLockBell设备
     */
    public static boolean isVideoLockBell(String data) {
        // Empty data counts as video, so a lock bell without attrs is a video lock bell.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(data)) {
            return true;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null) {
            String value = jsonObject.getString("service");
            // A missing service value also means video; any service other than live-av (ignoring
            // case) means not video.
            if (com.blankj.utilcode.util.StringUtils.isEmpty(value)) {
                return true;
            }
            return com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(value, "live-av");
        }
        return true;
    }


    /**
     * Needs both objects and both strings. It matches when the settings mode contains dsj and the
     * firmware id contains the given firmware text, both compared in lower case, so letter case in
     * either source does not matter.
     */
    public static boolean isVoiceMan(DeviceItem deviceItem, DeviceSettingsInfo deviceSettingsInfo) {
        return deviceItem != null && deviceSettingsInfo != null
                && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceSettingsInfo.mode)
                && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.firmware_id)
                && deviceSettingsInfo.mode.toLowerCase().contains("dsj")
                && deviceItem.firmware_id.toLowerCase().contains("Cenlux/Whycci".toLowerCase());
    }

    /**
     * Needs the basic response's AI ability string; DeviceCapAIs parses it and answers. No
     * response or an empty string gives false.
     */
    public static boolean isSupportTumble(DeviceItem deviceItem) {
        if (deviceItem != null && deviceItem.deviceBasicResp != null) {
            if (com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.deviceBasicResp.getAiAbilities())) {
                return false;
            }

            DeviceCapAIs deviceCapAIs = new DeviceCapAIs(deviceItem.deviceBasicResp.getAiAbilities());
            return deviceCapAIs.isSupportTumble();
        }
        return false;
    }

    /**
     * 是否显示录屏
     */
    public static boolean isShowRecord(DeviceItem deviceItem, DeviceSettingsInfo mDeviceSettingsInfo) {
        // Solar devices always show recording; other devices only when isVoiceMan matches.
        if (isSolar(deviceItem)) return true;

        return isVoiceMan(deviceItem, mDeviceSettingsInfo);
    }

    public static boolean disableCalls(DeviceItem deviceItem) {
        return DeviceItemHelper.disableCalls(deviceItem);
    }

    public static boolean hasCalls(DeviceItem deviceItem) {
        return DeviceItemHelper.hasCalls(deviceItem);
    }

    /**
     * Same flag that hasServe reads when not in SD card mode.
     */
    public static boolean hasCloudeService(DeviceItem deviceItem) {
        return deviceItem.haveStorage;
    }

    public static boolean isShare(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isShare();
    }

    public static boolean isMustImageCrop(DeviceItem deviceItem) {
        return DeviceItemHelper.isMustImageCrop(deviceItem);
    }

    public static boolean isSuportWechat(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isSuportWechat();
    }

    /**
     * True when ext_attrs has a udf object whose DevName equals ipc in any case;
     * isWiFiSittingDevice combines this with isLamp.
     */
    public static boolean isContainsIPCFromUdf(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        TGLog.d(logTag, "jsonObject = " + jsonObject);
        if (jsonObject != null && jsonObject.containsKey("udf") && jsonObject.getJSONObject("udf") != null && jsonObject.getJSONObject("udf").containsKey("DevName")) {
            String udf = jsonObject.getJSONObject("udf").getString("DevName");
            TGLog.d(logTag, "devName = " + udf);

            if (com.blankj.utilcode.util.StringUtils.equalsIgnoreCase(udf, "ipc")) {
                return true;
            }
        }
        return false;
    }

    public static boolean showCustomerServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isShowUnRead();
    }

    public static boolean isHasCustomerMessage(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isHasCustomerMessage();
    }

    public static boolean hasDeviceNotice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_notice != null;
    }

    /**
     * Storage-capable 4G device that already has storage server data.
     */
    public static boolean isSupportStorage4GDevice(DeviceItem deviceItem) {
        return is4GDevice(deviceItem) && deviceItem.is_support_storage_service && deviceItem.server_data != null;
    }

    /**
     * The other half of isSupportStorage4GDevice: storage-capable 4G devices with no storage
     * server data yet.
     */
    public static boolean showSupportStorage4GDevice(DeviceItem deviceItem) {
        return is4GDevice(deviceItem) && deviceItem.is_support_storage_service && deviceItem.server_data == null;
    }

    public static void jump2OfflineHelpActivity(Activity activity, DeviceItem deviceItem) {
    }

    /**
     * Acts only for battery devices. The leave-setup command needs a live session, so it is sent
     * only if connected. The disconnect and listener unregistration always run after it, and that
     * order lets the command go out before the link drops.
     */
    public static void setLeaveSetupCMD(Camera camera, DeviceItem deviceItem) {
        if (deviceItem != null && DeviceTypeHelper.isBatteryDevice(deviceItem.device_type) && camera != null) {
            if (camera.isConnected()) {
                camera.setLeaveSetupCMD();
            }
            camera.disconnect();
            camera.unregisterCameraAVListener(null);
        }
    }

    /**
     * The signal icon style depends only on whether the device is 4G.
     */
    public static void setSignalImage(DeviceItem deviceItem, TextView textView, int signal) {
        SignalHelper.setSignalImage(is4GDevice(deviceItem), textView, signal);
    }

    /**
     * All six AI and WeChat VoIP icon, card and text handlers forward to onServiceAiClick, which
     * picks the page from the device's flags.
     */
    public static void onAiIconClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    public static void onWxVoipIconClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    public static void onAiCardClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    public static void onWxVoipCardClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    public static void onAiTextClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    public static void onWxVoipTextClick(Context context, DeviceItem deviceItem, View view) {
        onServiceAiClick(context, deviceItem);
    }

    /**
     * Routes a service click by device kind, and the first match wins. Cars and lamps get their
     * own services. 4G devices use web service type 8 for bird feeders and 3 otherwise, before the
     * plain bird-feeder branch (7) is reached. Everything else opens the cloud service page with
     * type 1 and the spm tag.
     */
    public static void onOpenServeFromClick(Context context, DeviceItem deviceItem, String spm) {
        if (isCar(deviceItem)) {
            ActivityHelper.openCarService(context, deviceItem);
        } else if (isLamp(deviceItem)) {
            ActivityHelper.openStudyAssistantService(context, deviceItem);
        } else if (is4GDevice(deviceItem)) {
            if (isBirdFeeder(deviceItem)) {
                ActivityHelper.openWebService(context, deviceItem, 8);
            } else {
                ActivityHelper.openWebService(context, deviceItem, 3);
            }
        } else if (isDoorBell(deviceItem) || isLockBell(deviceItem)) {
            // Lock bells use type 6, doorbells that are not active use 5, and active doorbells
            // keep 1.
            int serviceType = 1;

            if (isLockBell(deviceItem)) {
                serviceType = 6;
            } else if (!isActiveDoorBellDevice(deviceItem)) {
                serviceType = 5;
            }

            ActivityHelper.openWebService(context, deviceItem, serviceType);
        } else if (isBirdFeeder(deviceItem)) {
            ActivityHelper.openWebService(context, deviceItem, 7);
        } else {
            ActivityHelper.openCloudService(context, deviceItem, 1, spm);
        }
    }

    /**
     * Opens the device's foreign service hook in the browser when one is set; otherwise the status
     * entry's own URL.
     */
    public static void onServiceIconClick(DeviceItem deviceItem, ImageView iconView, ServiceStatusData serviceStatusData, View v) {
        if (!StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(iconView.getContext(), deviceItem.foreignServiceHook);
        } else {
            ActivityHelper.openCloudServicePage(iconView.getContext(), deviceItem, serviceStatusData.getUrl());
        }
    }

    /**
     * Overseas cars go to the configured EU car detail page, then a foreign service hook wins, and
     * otherwise onOpenServeFromClick runs with the home card spm.
     */
    public static void onCardClick(DeviceItem deviceItem, Context context, DeviceCardInfoView deviceCardInfoView, View view) {
        if(isCar(deviceItem) && deviceItem.isOversea()){
            ActivityHelper.openCloudServicePage(view.getContext(), deviceItem, TGGlobalConfigHelper.getInstance().config().getServiceEyePlusEuCarDetail());
        } else if (!com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
        } else {
            DeviceHelper.onOpenServeFromClick(context, deviceItem, "home.card.cloudstorage");
        }

        // Every 4G card click logs the 4G event. Other cards log the cloud event only when the
        // first slot currently shows the cloud video label.
        if (DeviceHelper.is4GDevice(deviceItem)) {
            LogUtils.onEvent("Statistics_4G_homecard");
        } else {
            String title = com.blankj.utilcode.util.StringUtils.getString(R.string.device_card_label_cloud_video);
            if (TextUtils.equals(title, deviceCardInfoView.getTvFirst().getText())) {
                LogUtils.onEvent("Statistics_Cloudstorage_homecard");
            }
        }
    }

    /**
     * Fills the two-slot service card and returns whether it has content. Server-driven mode
     * (useServiceIcon) shows up to two status entries from the item. The legacy mode chooses
     * labels, icons and colours per device kind and points every part of the card at onCardClick.
     */
    public static boolean setDeviceCardInfo(Context context, DeviceItem deviceItem, DeviceCardInfoView deviceCardInfoView) {
        if (deviceItem == null) {
            return false;
        }

        if (deviceItem.useServiceIcon) {
            List<ServiceStatusData> dataList = deviceItem.getServiceStatusDataCompat(DeviceItem.ServiceStatusSource.DEVICE_CARD_MODE);
            deviceCardInfoView.showFirstControl(false);
            deviceCardInfoView.showSecondControl(false);
            // With no status entries the card is hidden and false is returned, so the caller can
            // lay out without it.
            if (dataList == null || dataList.isEmpty()) {
                deviceCardInfoView.setVisibility(View.GONE);
                return false;
            }
            deviceCardInfoView.setVisibility(View.VISIBLE);
            ServiceStatusData statusData = dataList.get(0);
            bindServiceStatusData(deviceCardInfoView.getIvFirst(), deviceCardInfoView.getTvFirst(), deviceItem, statusData);
            deviceCardInfoView.showFirstControl(true);

            if (dataList.size() >= 2) {
                ServiceStatusData secondStatusData = dataList.get(1);
                bindServiceStatusData(deviceCardInfoView.getIvSecond(), deviceCardInfoView.getTvSecond(), deviceItem, secondStatusData);
                deviceCardInfoView.showSecondControl(true);
            }
            // The container clicks are cleared so that only the icon and text listeners from
            // bindServiceStatusData react; otherwise listeners from an earlier legacy bind of the
            // same view would still fire.
            deviceCardInfoView.getView1().setOnClickListener(null);
            deviceCardInfoView.getView2().setOnClickListener(null);
            return true;
        }

        // Legacy mode: the first slot is always shown and the second starts hidden until a branch
        // turns it on.
        deviceCardInfoView.showFirstControl(true);
        deviceCardInfoView.showSecondControl(false);

        View.OnClickListener listener = v -> DeviceHelper.onCardClick(deviceItem, context, deviceCardInfoView, v);

        deviceCardInfoView.getView1().setOnClickListener(listener);
        deviceCardInfoView.getView2().setOnClickListener(listener);
        deviceCardInfoView.getTvFirst().setOnClickListener(listener);
        deviceCardInfoView.getIvFirst().setOnClickListener(listener);
        deviceCardInfoView.getLinearLayout().setOnClickListener(listener);

        if (isCar(deviceItem)) {
            deviceCardInfoView.setFirstText(R.string.settings_device_car);
            if (DeviceHelper.isCarExpired(deviceItem)) {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_car_expired_list);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
            } else {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_car_list);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
            }
        } else if (is4GDevice(deviceItem) && !is4GBirdFeederDevice(deviceItem)) {
            if (isLifetimeTraffic(deviceItem)) {
                deviceCardInfoView.showFirstControl(true);
                deviceCardInfoView.setFirstText(R.string.device_card_label_cloud_video);
                if (DeviceHelper.is4GSupportCloud(deviceItem)) {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_list);
                    deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                } else {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_expired_list);
                    deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
                }
            } else if (DeviceHelper.is4GExpired(deviceItem, true)) {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_4g_expired_list);
                deviceCardInfoView.setFirstText(R.string.service_expired);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.sim_expired_color));
            } else {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_4g_tryout_list);
                deviceCardInfoView.setFirstText(R.string.device_function_4g);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
            }
        } else if (isLamp(deviceItem)) {
            deviceCardInfoView.setFirstText(R.string.txt_study_assistant_service);
            if (DeviceHelper.hasLampServer(deviceItem)) {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_learning_list);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
            } else {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_learning_expired_list);
                deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
            }
        } else if (isLockBell(deviceItem) || isDoorBell(deviceItem) || isBirdFeeder(deviceItem)) {
            // 4G bird feeders show the 4G label, with expiry from is4GBirdFeederExpired ignoring
            // the connection way. Other bells and feeders show the VIP label, premium while they
            // have bird-feeder AI service or any storage server.
            if (is4GBirdFeederDevice(deviceItem) || isBirdFeeder(deviceItem) && is4GDevice(deviceItem)) {
                deviceCardInfoView.setFirstText(R.string.device_4g_birdfeede);
                if (DeviceHelper.is4GBirdFeederExpired(deviceItem, true)) {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_4g_expired_list);
                    deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.sim_expired_color));
                } else {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_4g_tryout_list);
                    deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                }
            } else {
                deviceCardInfoView.setFirstText(R.string.txt_vip);
                if (DeviceHelper.hasBirdFeederServer(deviceItem) || DeviceHelper.getServer(deviceItem) != null) {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_premium_list);
                    deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                } else {
                    deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_premium_expired_list);
                    deviceCardInfoView.setTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
                }

                // Active doorbells then swap the VIP label and icon for the cloud video ones,
                // using the same service test.
                if (isActiveDoorBellDevice(deviceItem)) {
                    deviceCardInfoView.setFirstText(R.string.device_card_label_cloud_video);
                    if (DeviceHelper.hasBirdFeederServer(deviceItem) || DeviceHelper.getServer(deviceItem) != null) {
                        deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_list);
                        deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                    } else {
                        deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_expired_list);
                        deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
                    }
                }
            }
            // The second slot appears only with WeChat VoIP support. Its listener replaces the one
            // set on view2 above, so that slot opens the VoIP purchase page and not the card
            // route.
            if (deviceItem.support_wxvoip) {
                deviceCardInfoView.showSecondControl(true);
                if (!deviceItem.support_wxvoip) {
                    deviceCardInfoView.showSecondControl(false);
                } else {
                    deviceCardInfoView.setSecondText(R.string.device_server_webchat);
                    if (deviceItem.isWXVoIpExpire()) {
                        deviceCardInfoView.setSecondImageIcon(R.drawable.ic_home_card_global_webvoip_expire);
                        deviceCardInfoView.setSecondTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
                    } else {
                        deviceCardInfoView.setSecondImageIcon(R.drawable.ic_home_card_global_webvoip);
                        deviceCardInfoView.setSecondTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                    }
                }
                deviceCardInfoView.getView2().setOnClickListener(v -> DeviceHelper.onWxVoipCardClick(context, deviceItem, v));
                deviceCardInfoView.getIvSecond().setOnClickListener(v -> DeviceHelper.onWxVoipIconClick(context, deviceItem, v));
                deviceCardInfoView.getTvSecond().setOnClickListener(v -> DeviceHelper.onWxVoipTextClick(context, deviceItem, v));
            } else {
                deviceCardInfoView.showSecondControl(false);
            }
        } else {//普通摄像机
            deviceCardInfoView.showFirstControl(true);
            deviceCardInfoView.setFirstText(R.string.device_card_label_cloud_video);
            // Expired when the item has no storage. A Wi-Fi device with server info also counts as
            // expired unless its server was bought and is not built in. Example: a built-in server
            // shows the expired icon even when haveStorage is set.
            boolean serveExpired = false;
            if (!DeviceHelper.hasServe(deviceItem, false)) {
                serveExpired = true;
            } else if (DeviceHelper.isWifiDevice(deviceItem)) {
                ServiceInfo serviceInfo = DeviceHelper.getServer(deviceItem);
                if (serviceInfo != null && !(DeviceHelper.isServerBought(deviceItem) && !DeviceHelper.isServerBuiltIn(deviceItem))) {
                    serveExpired = true;
                }
            }

            if (serveExpired) {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_expired_list);
                deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
            } else {
                deviceCardInfoView.setFirstImageIcon(R.drawable.ic_brirolin_global_icon_cloud_list);
                deviceCardInfoView.setFirstTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
            }

            // Chinese locales get the localized AI label; every other locale shows the literal
            // text AI.
            if (LanguageUtils.isChinese(context)) {
                deviceCardInfoView.setSecondText(R.string.device_server_ai);
            } else {
                deviceCardInfoView.setSecondText("AI");
            }
            // The AI slot is shown for WeChat VoIP devices, Wi-Fi-only devices and car Wi-Fi
            // devices. Any AI server data gives the active icon.
            boolean showAI = (deviceItem.support_wxvoip || DeviceHelper.isOnlyWifiDevice(deviceItem) || DeviceHelper.isCarWifiDevice(deviceItem));
            if (!showAI) {
                deviceCardInfoView.showSecondControl(false);
            } else {
                deviceCardInfoView.showSecondControl(true);
                if (hasAiServer(deviceItem)) {
                    deviceCardInfoView.setSecondImageIcon(R.drawable.ic_brirolin_global_icon_service_ai_tryout_list);
                    deviceCardInfoView.setSecondTextColor(ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
                } else {
                    deviceCardInfoView.setSecondImageIcon(R.drawable.ic_brirolin_global_icon_service_ai_expired_list);
                    deviceCardInfoView.setSecondTextColor(ResourcesUtil.getResources().getColor(R.color.lock_door_status_close_color));
                }
                deviceCardInfoView.getView2().setOnClickListener(v -> DeviceHelper.onAiCardClick(context, deviceItem, v));
                deviceCardInfoView.getIvSecond().setOnClickListener(v -> DeviceHelper.onAiIconClick(context, deviceItem, v));
                deviceCardInfoView.getTvSecond().setOnClickListener(v -> DeviceHelper.onAiTextClick(context, deviceItem, v));
            }
        }
        return true;
    }

    /**
     * Binds one server-driven slot: Glide loads the icon URL, the message becomes the text, and
     * msgColor is parsed into the text colour. Icon and text share one listener that opens the
     * entry's URL.
     */
    public static void bindServiceStatusData(ImageView iv, TextView tv, DeviceItem deviceItem, ServiceStatusData serviceStatusData) {
        View.OnClickListener listener = v -> DeviceHelper.onServiceIconClick(deviceItem, iv, serviceStatusData, v);
        iv.setOnClickListener(listener);
        Glide.with(iv).load(serviceStatusData.getIcon()).into(iv);

        tv.setOnClickListener(listener);
        tv.setText(serviceStatusData.getMsg());

        tv.setTextColor(ColorUtils.parseColor(serviceStatusData.getMsgColor()));
    }

    /**
     * Bought means server_bought exists with server equal to 1; any other value is not bought.
     */
    public static boolean isServerBought(DeviceItem deviceItem) {
        if (deviceItem != null) {
            ServiceBought serverBought = deviceItem.server_bought;
            return serverBought != null && serverBought.server == 1;
        }
        return false;
    }

    /**
     * True when the storage server exists and is marked built in.
     */
    public static boolean isServerBuiltIn(DeviceItem deviceItem) {
        return deviceItem.getServer() != null && deviceItem.getServer().built_in;
    }

    public static CarServerData getCarServer(DeviceItem deviceItem) {
        return deviceItem != null ? deviceItem.getCarServerData() : null;
    }

    public static AiSeviceInfo getSimServerData(DeviceItem deviceItem) {
        return deviceItem != null ? deviceItem.getSimServerData() : null;
    }

    public static ServiceInfo getServer(DeviceItem deviceItem) {
        return deviceItem != null ? deviceItem.getServer() : null;
    }

    /**
     * The SSID is the AP name prefix, an underscore, then the uuid.
     */
    public static String getDeviceWifi(@NonNull DeviceItem deviceItem) {
        return ApScanConfiguration.INSTANCE.apNamePrefix() + "_" + deviceItem.uuid;
    }

    /**
     * Accepts either a uuid or a full SSID. Text that already starts with the prefix is returned
     * unchanged; anything else gets the prefix and an underscore in front, so calling it twice
     * gives the same result.
     */
    public static String getDeviceWifi(@NonNull String deviceItem) {
        if (!TextUtils.isEmpty(deviceItem) && deviceItem.startsWith(ApScanConfiguration.INSTANCE.apNamePrefix())) {
            return deviceItem;
        }

        return ApScanConfiguration.INSTANCE.apNamePrefix() + "_" + deviceItem;
    }

    /**
     * Embeds the stored user id in the Wi-Fi config, then renders that config as a QR bitmap of
     * the given size. With no stored id the text "-1" is used.
     */
    public static Bitmap getQRCodeImageWifiDevice(String ssid, String pwd, int width, int height) {
        SharedPreferences sharedPreferences = TGApplicationBase.getApplicationContext().getSharedPreferences("iCam365", Context.MODE_PRIVATE);
        String userName = String.valueOf(sharedPreferences.getInt("pre_user_id", -1));
        String wifiConfig = DeviceWiFiConfiguration.createWiFiConfig(ssid, pwd, userName);
        return DeviceWiFiConfiguration.createQrCode(wifiConfig, width, height);
    }


    /**
     * The same config text as the QR code, returned as a string without rendering it.
     */
    public static String getWifiDeviceQRString(String ssid, String pwd) {
        SharedPreferences sharedPreferences = TGApplicationBase.getApplicationContext().getSharedPreferences("iCam365", Context.MODE_PRIVATE);
        String userName = String.valueOf(sharedPreferences.getInt("pre_user_id", -1));
        return DeviceWiFiConfiguration.createWiFiConfig(ssid, pwd, userName);
    }

    /**
     * Takes the largest save_days across all service sources the device qualifies for, and 0 if it
     * has none. Example: a car with car service at 7 days that also has AI service at 30 returns
     * 30. A 4G device compares SIM and storage save_days and keeps the larger.
     */
    public static int getSaveDays(DeviceItem device) {
        int saveDays = 0;
        if (isCar(device)) {
            CarServerData carServerData = getCarServer(device);
            if (carServerData != null) {
                saveDays = carServerData.save_days;
            }
        }
        if (isLamp(device) || isReadCompanionDevice(device) || hasAiServer(device)) {
            AiSeviceInfo aiSeviceInfo = device.getAiServerData();
            saveDays = Math.max(saveDays, aiSeviceInfo == null ? 0 : aiSeviceInfo.save_days);
        }

        if (isWifiDevice(device)) {
            ServiceInfo serviceInfo = DeviceHelper.getServer(device);
            saveDays = Math.max(saveDays, serviceInfo == null ? 0 : serviceInfo.save_days);
        }
        if (DeviceHelper.is4GDevice(device)) {
            AiSeviceInfo aiSeviceInfo = DeviceHelper.getSimServerData(device);
            int sim = aiSeviceInfo == null ? 0 : aiSeviceInfo.save_days;

            ServiceInfo serviceInfo = DeviceHelper.getServer(device);
            int server = serviceInfo == null ? 0 : serviceInfo.save_days;

            saveDays = Math.max(saveDays, Math.max(sim, server));
        }

        if (isWifiDevice(device)) {
            ServiceInfo serviceInfo = DeviceHelper.getServer(device);
            saveDays = Math.max(saveDays, serviceInfo == null ? 0 : serviceInfo.save_days);
        }

        return saveDays;
    }

    /**
     * True for a lamp flagged by the item itself with AI server data, or for any read companion
     * with AI server data. A lamp known only through lamp_ctrl does not count here.
     */
    public static boolean hasLampServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isLamp() && (deviceItem.ai_server_data != null) || hasReadCompanionServer(deviceItem);
    }

    public static boolean hasReadCompanionServer(DeviceItem deviceItem) {
        return deviceItem != null && isReadCompanionDevice(deviceItem) && (deviceItem.ai_server_data != null);
    }

    /**
     * Professional means the AI server level equals the text 2.
     */
    public static boolean hasLampServerProfessional(DeviceItem deviceItem) {
        return hasLampServer(deviceItem) && com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("2", deviceItem.ai_server_data.level);
    }

    /**
     * Any AI server data counts, whatever the device kind.
     */
    public static boolean hasAiServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.ai_server_data != null;
    }

    public static boolean hasBirdFeederServer(DeviceItem deviceItem) {
        return isBirdFeeder(deviceItem) && deviceItem.ai_server_data != null;
    }

    public static boolean hasCarServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.getCarServerData() != null;
    }

    /**
     * SD card mode uses the per-kind rules in hasServeForSdcard; otherwise only the haveStorage
     * flag matters.
     */
    public static boolean hasServe(DeviceItem device, boolean isSdCardMode) {
        if (isSdCardMode) {
            return hasServeForSdcard(device);
        }

        return device.haveStorage;
    }

    /**
     * Ordered per-kind rules where an earlier kind returns outright. Read companions need a
     * non-expired cloud entry, lamps need the professional level, and 4G bird feeders need SIM
     * service in any connection mode. Other bird feeders need AI server data, and bells need a
     * storage server. Wi-Fi devices, cars and 4G devices pass on their own service data, and
     * everything else has no service.
     */
    public static boolean hasServeForSdcard(DeviceItem device) {
        if (isReadCompanionDevice(device)) {
            return !isCloudServiceExpired(device);
        }

        if (isLamp(device)) {
            return hasLampServerProfessional(device);
        }

        if (is4GBirdFeederDevice(device) || isBirdFeeder(device) && is4GDevice(device)) {
            return !is4GBirdFeederExpired(device, true);
        }

        if (isBirdFeeder(device)) {
            return hasBirdFeederServer(device);
        }

        if (isLockBell(device) || isDoorBell(device)) {
            return DeviceHelper.getServer(device) != null;
        }
        if (isWifiDevice(device)) {
            if (DeviceHelper.getServer(device) != null) {
                return true;
            }
        }
        if (isCar(device)) {
            if (DeviceHelper.getCarServer(device) != null) {
                return true;
            }
        }
        if (is4GDevice(device)) {
            if (!is4GExpired(device) && !isCar(device)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDoorBell(DeviceItem item) {
        return DeviceItemHelper.isDoorBell(item);
    }

    /**
     * Foreign ICCID means non-empty notice text on a 4G device or a car.
     */
    public static boolean isDeviceForeignIccid(DeviceItem item) {
        return item != null && TextUtils.isEmpty(item.foreign_iccid_notice) == false && (DeviceHelper.is4GDevice(item) || DeviceHelper.isCar(item));
    }


    /**
     * True when the attrs category contains ipc in any case, so a category such as IPC_Outdoor
     * matches.
     */
    public static boolean isIPCDevice(String attr_json) {
        if (com.blankj.utilcode.util.StringUtils.isEmpty(attr_json)) {
            return false;
        }

        JSONObject jsonObject = JSON.parseObject(attr_json);
        if (jsonObject != null) {
            String category = jsonObject.getString("category");
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(category)) {
                return category.toLowerCase().contains("ipc");
            }
        }

        return false;
    }

    /**
     * The first status entry that maps to WXVOIP decides: expired, never activated or only freely
     * received counts as expired. Unmapped entries are skipped, and with no WXVOIP entry the
     * result is false.
     */
    public static boolean isWXVOIPExpired(DeviceItem deviceItem) {
        if (deviceItem == null || deviceItem.serviceStatusBeans == null || deviceItem.serviceStatusBeans.size() == 0) {
            return false;
        }

        for (ServiceStatusBean serviceStatusBean : deviceItem.serviceStatusBeans) {
            UIServiceType UIServiceType = getServiceType(deviceItem, serviceStatusBean.getType());

            if (UIServiceType == null) {
                continue;
            }

            if (UIServiceType != UIServiceType.WXVOIP) {
                continue;
            }

            return serviceStatusBean.isExpired() || serviceStatusBean.isNonactivated() || serviceStatusBean.isFreeReceive();
        }

        return false;
    }

    /**
     * The first icon entrance mapped to CLOUD decides, or AI for read companions. Expired, never
     * activated or freely received counts as expired, and with no such entrance the result is
     * false.
     */
    public static boolean isCloudServiceExpired(DeviceItem deviceItem) {
        if (deviceItem == null || deviceItem.iconEntranceBeans == null || deviceItem.iconEntranceBeans.size() == 0) {
            return false;
        }

        for (IconEntranceBean iconEntranceBean : deviceItem.iconEntranceBeans) {
            UIServiceType UIServiceType = getServiceType(deviceItem, iconEntranceBean.getServiceType());

            if (UIServiceType == null) {
                continue;
            }

            boolean isCloud = UIServiceType == UIServiceType.CLOUD;
            if (DeviceHelper.isReadCompanionDevice(deviceItem)) {
                isCloud = UIServiceType == UIServiceType.AI;
            }

            if (!isCloud) {
                continue;
            }

            return iconEntranceBean.isExpired() || iconEntranceBean.isNonactivated() || iconEntranceBean.isFreeReceive();
        }

        return false;
    }

    /**
     * Returns the first status bean whose type equals serviceType exactly, or null when the list
     * is missing or nothing matches.
     */
    public static ServiceStatusBean getServiceStatusBean(DeviceItem deviceItem, String serviceType) {
        if (deviceItem.serviceStatusBeans == null) {
            return null;
        }

        for (ServiceStatusBean iconEntranceBean : deviceItem.serviceStatusBeans) {
            if (iconEntranceBean.getType().equals(serviceType)) {
                return iconEntranceBean;
            }
        }

        return null;
    }

    /**
     * Inverse of getServiceType: for a UI type it picks the backend service string that fits the
     * device kind, in the same kind order. A UI type that does not fit the device gives null.
     * Example: a lock bell asked for VIP returns its CLOUD_SERVICE_STORAGE bean.
     */
    public static ServiceStatusBean getServiceStatusBeanByUIServiceType(DeviceItem deviceItem, DeviceHelper.UIServiceType UIServiceType) {
        if ((isDoorBell(deviceItem) || isLockBell(deviceItem)) && DeviceHelper.UIServiceType.VIP == UIServiceType) {
            return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_STORAGE");
        } else if (isBirdFeeder(deviceItem) && DeviceHelper.UIServiceType.VIP == UIServiceType) {
            return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_AI");
        } else if (isLamp(deviceItem) && DeviceHelper.UIServiceType.LEARN == UIServiceType) {
            return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_AI");
        } else if (isCar(deviceItem) && DeviceHelper.UIServiceType.CAR == UIServiceType) {
            return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_CAR");
        } else if (is4GDevice(deviceItem) && DeviceHelper.UIServiceType.UNLIMITED_VIEWING == UIServiceType) {
            return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_SIM");
        } else if (isWifiDevice(deviceItem) || isBatteryWifiDevice(deviceItem)) {
            if (DeviceHelper.UIServiceType.CLOUD == UIServiceType) {
                return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_STORAGE");
            } else if (DeviceHelper.UIServiceType.AI == UIServiceType) {
                return getServiceStatusBean(deviceItem, "CLOUD_SERVICE_AI");
            }
        }
        return null;
    }

    /**
     * Maps a backend service type to a UI type, and the order matters. Bell storage and
     * bird-feeder AI become VIP before any other rule, so a Wi-Fi bird feeder's CLOUD_SERVICE_AI
     * is VIP, not AI. Lamp AI becomes LEARN, and WeChat VoIP maps for any device. After that come
     * car, 4G SIM and Wi-Fi storage and AI; anything else is null.
     */
    public static UIServiceType getServiceType(DeviceItem deviceItem, String serviceType) {
        boolean isCloud = false;
        boolean isAi = false;

        if (isDoorBell(deviceItem) || isLockBell(deviceItem)) {
            isCloud = "CLOUD_SERVICE_STORAGE".equals(serviceType);
        }
        if (isBirdFeeder(deviceItem)) {
            isAi = "CLOUD_SERVICE_AI".equals(serviceType);
        }

        if (isCloud || isAi) {
            return UIServiceType.VIP;
        }

        if (isLamp(deviceItem)) {
            if ("CLOUD_SERVICE_AI".equals(serviceType)) {
                return UIServiceType.LEARN;
            }
        }

        if ("CLOUD_SERVICE_WX_VOIP".equals(serviceType)) {
            return UIServiceType.WXVOIP;
        }

        if (isCar(deviceItem)) {
            if ("CLOUD_SERVICE_CAR".equals(serviceType)) {
                return UIServiceType.CAR;
            }
        }

        if (is4GDevice(deviceItem)) {
            if ("CLOUD_SERVICE_SIM".equals(serviceType)) {
                return UIServiceType.UNLIMITED_VIEWING;
            }
        }

        if (isWifiDevice(deviceItem) || isBatteryWifiDevice(deviceItem)) {
            if ("CLOUD_SERVICE_STORAGE".equals(serviceType)) {
                return UIServiceType.CLOUD;
            } else if ("CLOUD_SERVICE_AI".equals(serviceType)) {
                return UIServiceType.AI;
            }
        }
        return null;
    }

    /**
     * WeChat VoIP devices go to the VoIP purchase page. Otherwise super-AI devices open web
     * service type 4 and the rest type 2.
     */
    public static void onServiceAiClick(Context context, DeviceItem deviceItem) {
        if (deviceItem == null) {
            return;
        }

        if (deviceItem.support_wxvoip) {
            ActivityHelper.openCloudServicePage(context, deviceItem, TGGlobalConfigHelper.getInstance().getServiceWxVoipBuy());
        } else if (DeviceItemHelper.isSuperAiService(deviceItem)) {
            ActivityHelper.openWebService(context, deviceItem, 4);
        } else {
            ActivityHelper.openWebService(context, deviceItem, 2);
        }
    }

    /**
     * Shows the no-SIM-service dialog. Recharge opens the foreign hook in the browser, or
     * CloudServiceActivity with service type 3 and NEW_TASK for non-Activity contexts. The later
     * button runs no code of its own.
     */
    public static void simServiceNone(Context context, DeviceItem deviceItem) {
        new TGAlertDialog(context).builder()
                .setMessage(ResourcesUtil.getString(R.string.sim_service_none))
                .setPositiveButton(R.string.sim_service_recharge, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deviceItem != null && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.foreignServiceHook)) {
                            AbAppUtil.openServeByBrowser(context, deviceItem.foreignServiceHook);
                        } else {
                            Intent intent = new Intent();
                            DeviceSettingsInfo info = new DeviceSettingsInfo();
                            info.deviceID = deviceItem.id;
                            info.uuid = deviceItem.uuid;
                            intent.putExtra("settings_ext_device_info", info);
                            intent.putExtra("ext_cloud_service_type", 3);
                            intent.setClass(context, CloudServiceActivity.class);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(ResourcesUtil.getString(R.string.sim_service_open_later), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Follows openDevice's gates and connection handling, but always launches the AI reader
     * companion for play page types instead of the camera player.
     */
    public static void openAiCompanionDevice(final Context context, final DeviceItem item, final int pageNumber) {
        if (pageNumber == 7) {
            if (!WiFiUtilWrapper.checkWifiAndLocation(context)) {
                return;
            }
        }

        Intent intent = new Intent();
        if (pageNumber == 1 ||
                pageNumber == 7 ||
                pageNumber == 6 ||
                pageNumber == 11) {
            if (item != null && item.actived != 2 && com.blankj.utilcode.util.StringUtils.isEmpty(item.iccid) && !CameraHub.getInstance().isEnableLocalApConnect()) {
                return;
            }
            if (item != null && !DeviceItemHelper.isDeviceForeignIccid(item) && TextUtils.equals("sim", item.connect_way) && TextUtils.equals("sim", item.device_type)) {
                if (item.getSimServerData() == null) {
                    if (!PreferenceUtil.getBoolean(context, "pre_sim_service_none_prompt" + item.id)) {
                        PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, true);
                        DeviceHelper.simServiceNone(context, item);
                        return;
                    }
                } else {
                    PreferenceUtil.setBoolean(context, "pre_sim_service_none_prompt" + item.id, false);
                }
            }
            if (item != null && pageNumber == 7 && !TextUtils.isEmpty(item.uuid)) {
                boolean connectedNow = true;
                List<String> list = ApSearchActivity.getDeviceWifi(item.uuid);
                for (int i = 0; i < list.size(); i++) {
                    connectedNow = TGWifiUtil.isTargetWifiConnectedNow(list.get(i));
                    if (connectedNow) {
                        break;
                    }
                }
                TGLog.i(logTag, "addCameraWifi" + list + " connectedNow:" + connectedNow);
                intent.putExtra("ext_push_origin", 7);
            } else {
                intent.putExtra("ext_push_origin", 1);
            }
            BrirolinVideoPlayStatistics.resetStartTimeTotal();
            intent.setClass(context, AiReaderCompanionActivity.class);
            // Expects the item to carry a CLOUD_SERVICE_AI entrance; its purchased flag goes to
            // the companion screen.
            intent.putExtra("ai_companion_service_status", item.findService("CLOUD_SERVICE_AI").getPurchased());
            // The URL comes from the first CLOUD_SERVICE_AI entrance when the entrance list
            // exists, and from the global config only when the list is null. A list with no such
            // entrance adds no URL extra.
            if (item.iconEntranceBeans != null) {
                for (int i = 0; i < item.iconEntranceBeans.size(); i++) {
                    if (item.iconEntranceBeans.get(i).getServiceType().equals("CLOUD_SERVICE_AI")) {
                        TGLog.i(logTag, "ai伴读服务使用服务地址 ：" + item.iconEntranceBeans.get(i).getUrl());
                        intent.putExtra("ai_companion_service_url", item.iconEntranceBeans.get(i).getUrl());
                        break;
                    }
                }
            } else {
                TGLog.i(logTag, "ai伴读服务使用config地址 ：" + TGGlobalConfigHelper.getInstance().getAiCompanionService());
                intent.putExtra("ai_companion_service_url", TGGlobalConfigHelper.getInstance().getAiCompanionService());
            }

            intent.putExtra("PARAM_DEVICE_ITEM_TUMBLE",pageNumber == 11);
            LogUtils.matTrackCustomKVEvent(context, "live_play", "LP");
        } else if (pageNumber == 3) {
            intent.setClass(context, DeviceSettingsActivity.class);
            intent.putExtra("ext_device_info", item);
            intent.putExtra("ext_push_origin", pageNumber);
        }

        // Same launch gate, click-time stamping and reconnect handling as openDevice.
        if ((item != null && !TextUtils.isEmpty(item.p2p_id)) || isExistLockBellRelay(item) || DeviceTypeHelper.isWebrtc(item.attrs)) {
            Camera camera = connect(item,false);
            if (camera != null) {
                int order = intent.getIntExtra("ext_push_origin", 1);
                TGLog.d(logTag, "orgin = "+order);

                if(order == 1) {
                    camera.setClickTime(System.currentTimeMillis());
                }else{
                    camera.setClickTime(0);
                }

                if (pageNumber == 7 || CameraHub.getInstance().isEnableLocalApConnect() || DeviceHelper.isCarPrimary(item)) {
                    camera.disconnect();
                    if(!DeviceHelper.isCarPrimary(item)){
                        camera.enableLanSearch();
                    }
                }
                TGLog.d(logTag, "connect == ");
                intent.putExtra("start_activity_from", "home_page");
                intent.putExtra("ext_device_info", item);

                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }
}
