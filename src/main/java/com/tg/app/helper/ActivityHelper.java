package com.tg.app.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.dotview.DotTextView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.data.structure.Response;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.app.MultiVersionHelper;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.DeviceUpdateActivity;
import com.tg.app.activity.WebActivity;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.activity.device.AddDeviceHelperActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.activity.device.DeviceDetailsActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.activity.device.add.Add4GWifiChooseActivity;
import com.tg.app.activity.device.add.AddChooseActivity;
import com.tg.app.activity.device.add.AddFragmentTabActivity;
import com.tg.app.activity.device.add.AddLockBellActivity;
import com.tg.app.activity.device.add.ApBindHistroyDeviceListActivity;
import com.tg.app.activity.device.add.ApConnectActivityEx;
import com.tg.app.activity.device.add.ApGuideActivity;
import com.tg.app.activity.device.add.ApSearchDeviceListActivity;
import com.tg.app.activity.device.add.DisScanDeviceActivity;
import com.tg.app.activity.device.add.GlobalAddFailedActivity;
import com.tg.app.activity.device.add.ResetDeviceActivity;
import com.tg.app.activity.device.add.ScanQrcodeActivity;
import com.tg.app.activity.device.settings.DeviceSettingsActivity;
import com.tg.app.activity.device.settings.NotificationSettingsActivity;
import com.tg.app.activity.device.settings.TemperatureHumiditySettingsActivity;
import com.tg.app.activity.device.ui.cameraview.CloudPlayBackFragment;
import com.tg.app.activity.device.ui.cameraview.PlayBackBaseFragment;
import com.tg.app.activity.device.ui.cameraview.SdCardPlayBackFragment;
import com.tg.app.camera.Camera;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.app.util.DateUtils;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACCameraPlayerView;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.msg.MessageActivity;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityHelper {

    public static final String LOG_TAG = "ActivityHelper";

    /**
     * 后台10分钟
     */
    public static final long BACKGROUND_TIMEOUT_MS = 10 * 1000 * 60;

    /**
     * 超过6秒
     */
    public final static long DELAY_THRESHOLD_MS = 6 * 1000;

    /**
     * 通过扫描设备二维码进行添加设备
     */
    public final static String ADD_DEVICE_FROM_SCAN_QRCODE = "add_device_from_scan_qrcode";

    /**
     * 通过添加设备列表进行添加设备
     */
    public final static String ADD_DEVICE_FROM_TYPE_CHOOSSE = "add_device_from_type_choose";

    /**
     * Prefix of the boolean preference keys read by getSwapScreen and written by setSwapScreen;
     * the full key is prefix + key + "_" + swipeType, so key "abc" with swipeType 1 gives
     * "ScreenSwapActivity_abc_1".
     */
    public static final String SWAP_PRE_TAG = "ScreenSwapActivity_";


    /**
     * 连接设备
     */
    public static boolean connectEx(CameraBaseActivity activity, Camera camera) {
        // Returns false only when it had to start a connection; true means the caller may go on,
        // and that includes the cases where activity or camera is null and nothing was done.
        if (activity != null && camera != null && !camera.isConnected()) {
            // Clears the activity's live-clicked flag before asking it to connect, the same pair
            // of steps connectImpl uses for its not-connected branch.
            activity.setLiveClicked(false);
            activity.connect();
            return false;
        }
        return true;
    }

    /**
     * 连接设备实现
     */
    public static void connectImpl(CameraBaseActivity activity, Camera camera, boolean isEnableMs) {
        // A null activity makes the call a no-op, because every later step needs it.
        if (activity == null) {
            return;
        }
        // Reads connectionState directly against CONNECTION_STATE_CONNECTED; any other state, or a
        // null camera, falls to the else branch and starts a new connection.
        if (camera != null && (camera.connectionState == Camera.CONNECTION_STATE_CONNECTED)) {
            // If live video is already running, nothing is done, so calling this again on a
            // connected camera does not restart the stream.
            if (!camera.isRunningLiveVideo()) {
                // The two first-frame reporting hooks run before startLive, so whatever they
                // record comes before the stream is started.
                activity.reportFirstFramePrepare();
                activity.reportFirstFrameP2P();
                activity.startLive();

                // Media sync starts only when the caller asks for it; connect() passes false, so
                // it never starts on that path.
                if (isEnableMs) {
                    activity.getPlayerView().mediaSyncStart();
                }
            }
        } else {
            // Same not-connected handling as connectEx: reset the live-clicked flag, then connect.
            activity.setLiveClicked(false);
            activity.connect();
        }
    }

    /**
     * 创建回看Fragment
     */
    public static PlayBackBaseFragment createPlayBackFragment(int type) {

        TGLog.d(LOG_TAG, "type = " + type);

        PlayBackBaseFragment instance = null;
        // Type 1 gives the SD card playback fragment and type 2 the cloud one; any other value
        // leaves instance null, which newInstance checks before setting arguments.
        switch (type) {
            // SD卡回看
            case 1:
                instance = new SdCardPlayBackFragment();
                break;
            // 云存回看
            case 2:
                instance = new CloudPlayBackFragment();
                break;
            default:
                break;
        }

        return instance;
    }

    /**
     * 获取可用Context
     */
    public static Context getActivityContext(Context context) {
        Context activityContext;
        // A live Activity is returned as is; a finishing Activity or any non-activity Context is
        // replaced by the DeviceListActivity instance the application has registered under that
        // class's simple name.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                // The result depends on that registry lookup, so callers get whatever the
                // application returns for that name.
                activityContext = TGApplicationBase.getInstance().getActivity(DeviceListActivity.class.getSimpleName());
            } else {
                activityContext = context;
            }
        } else {
            activityContext = TGApplicationBase.getInstance().getActivity(DeviceListActivity.class.getSimpleName());
        }

        return activityContext;
    }

    /**
     * 获取协议
     */
    public static void getAgreementForWebView(Context context, int type) {

        // Type 0 picks the privacy policy title and any other value the service agreement; the
        // same test below picks the matching request.
        final String title = type == 0 ?
                context.getString(R.string.privacy_policy) :
                context.getString(R.string.service_agreement);

        HashMap<String, String> map = new HashMap<>();
        // The request carries only the app's current language, so the server returns the document
        // URL for that language.
        map.put("language", LanguageUtils.getLanguage(context));
        Observable<Response<String>> protocol;
        if (type == 0) {
            protocol = TGHttp.getInstance().getPrivacy(map);
        } else {
            protocol = TGHttp.getInstance().getProtocol(map);
        }
        // The request runs on the IO scheduler and its result comes back on the main thread, where
        // starting the WebActivity must happen.
        protocol.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // The returned URL and the title chosen above become the WebActivity
                        // extras.
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("key_weburl", url);
                        intent.putExtra("key_title", title);
                        context.startActivity(intent);
                    }
                });
    }

    /**
     * 跳转到设备列表界面
     */
    public static Intent getDeviceListIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets any Context start it; CLEAR_TOP brings an existing DeviceListActivity
        // forward and removes the activities above it instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, DeviceListActivity.class);
        return intent;
    }

    /**
     * 选择4G/2.4G/5G
     */
    public static void goChoose4GDeviceActivity(Activity activity, String wifiUuid) {
        // Null activity is ignored; otherwise the caller is finished so the add flow does not keep
        // it on the back stack.
        if (activity != null) {
            Intent intent = new Intent(activity, Add4GWifiChooseActivity.class);
            intent.putExtra("wifi_uuid", wifiUuid);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 跳转到添加锁的界面
     */
    public static void goToAddLockBellActivity(Context context) {
        // Delegates with an empty fromDevice, so AddLockBellActivity always receives the
        // "add_from_device" extra.
        goToAddLockBellActivity(context, "");
    }

    /**
     * 跳转到绑定界面
     */
    public static void goToBindActivity(Activity activity, String wifiUuid, String deviceFromHistroy) {
        // Delegates without a DeviceTypeBean, so the "device_type_bean" extra is left out.
        goToBindActivity(activity, wifiUuid, deviceFromHistroy, null);
    }

    /**
     * 跳转到绑定历史设备
     */
    public static void goToBindHistroyDeviceListActivity(Context context) {
        context.startActivity(new Intent(context, ApBindHistroyDeviceListActivity.class));
    }

    /**
     * 跳转到添加设备主界面
     */
    public static void goToCodeWifiDeviceActivity(Context context, int deviceType) {
        Intent intent = new Intent(context, AddFragmentTabActivity.class);
        // The device type int tells AddFragmentTabActivity which add mode to show;
        // goToWifiDeviceByHotspot passes 2 through the same extra.
        intent.putExtra("ext_add_device_type", deviceType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到设备连接界面
     */
    public static void goToConnectActivity(Activity activity, String wifiNetwork, String wifiNetworkPwd, String wifiUuid, String bindToken, long startTimes, String fromConnect) {
        // Uses bindServer true and no Bluetooth MAC; the overload posts the actual start to the UI
        // thread.
        goToConnectActivity(activity, wifiNetwork, wifiNetworkPwd, wifiUuid, bindToken, startTimes, fromConnect, true, null);
    }

    /**
     * 跳转设备详情
     */
    public static void goToDeviceDetailActivity(Context context, DeviceItem deviceItem, List<DeviceItem> deviceItems) {
        Intent intent = new Intent(context, DeviceDetailsActivity.class);
        intent.putExtra("ext_message_device", deviceItem);
        intent.putExtra("ext_message_device_enable", false);
        // The given list is copied into a new CopyOnWriteArrayList, which is Serializable, and
        // sent as the event device list; deviceItems must not be null or addAll throws.
        CopyOnWriteArrayList<DeviceItem> messageDevices = new CopyOnWriteArrayList<>();
        messageDevices.addAll(deviceItems);
        intent.putExtra("ext_event_devices", messageDevices);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * APP从后台重新唤醒(默认10分钟)
     */
    public static void goToDeviceListActivity(Activity activity) {

        // Logs the current time and the stored background time before comparing them.
        TGLog.d("TGAdvertLog", "times = " + System.currentTimeMillis() + " - " + TGApplicationBase.getInstance().getBackgroundTime());
        // Jumps to the device list only when the app stayed in the background longer than
        // BACKGROUND_TIMEOUT_MS (600000 ms); for example 660000 ms elapsed passes, while exactly
        // 600000 ms does not, because the test is strictly greater.
        if ((System.currentTimeMillis() - TGApplicationBase.getInstance().getBackgroundTime()) > ActivityHelper.BACKGROUND_TIMEOUT_MS) {
            // Logs the elapsed background time in whole seconds.
            TGLog.d("TGAdvertLog", "times = " + ((System.currentTimeMillis() - TGApplicationBase.getInstance().getBackgroundTime()) / 1000));
            ActivityHelper.gotoDeviceListPage(activity);
        }
    }

    /**
     * 跳转到未被配对设备列表
     */
    public static void goToDisScanDeviceActivity(Activity activity) {
        // Null activity is ignored; otherwise the caller is finished after the scan screen is
        // started.
        if (activity != null) {
            activity.startActivity(new Intent(activity, DisScanDeviceActivity.class));
            activity.finish();
        }
    }

    /**
     * Opens the lock-bell operation log through UriUtil.openServePlayImpl with an intent holding
     * only the device id and uuid; item must be non-null.
     */
    public static void goToLockDellLogActivity(Activity activity, @NonNull DeviceItem item) {
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = item.id;
        info.uuid = item.uuid;
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", info);
        String lockBellOperationLog = TGGlobalConfigHelper.getInstance().getLockBellOperationLog();
        // An empty configured URL falls back to the built-in operation-log path.
        String url = StringUtils.isEmpty(lockBellOperationLog) ? "/webview/devices/door-lock-with-camera/operation-logs" : lockBellOperationLog;
        UriUtil.openServePlayImpl(activity, intent, url, "", 0);
    }

    /**
     * 跳转到消息界面
     */
    public static void goToMessageActivity(Context context, DeviceItem deviceItem) {
        // Single-device variant: the device goes in both as the selected device and as a
        // one-element event list, with the device selector disabled.
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("ext_message_device", deviceItem);
        intent.putExtra("ext_message_device_enable", false);
        ArrayList<DeviceItem> messageDevices = new ArrayList<>();
        messageDevices.add(deviceItem);
        intent.putExtra("ext_event_devices", messageDevices);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike goToMessageActivity, sends the device name and id as separate strings plus a message
     * type and optional date, and adds NEW_TASK only when addFlag is true rather than by checking
     * the Context type; deviceItem must be non-null.
     */
    public static void goToMessageActivityByType(Context context, DeviceItem deviceItem, String type, LocalDate checkDate, boolean addFlag) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("ext_message_type", type);
        if (checkDate != null) {
            // LocalDate.toString gives the ISO-8601 yyyy-MM-dd text; with a null date the extra is
            // left out.
            intent.putExtra("ext_message_date", checkDate.toString());
        }
        intent.putExtra("ext_message_device_name", deviceItem.name);
        // The numeric id is sent as a String, for example id 42 becomes "42".
        intent.putExtra("ext_message_device_id", String.valueOf(deviceItem.id));
        ArrayList<DeviceItem> messageDevices = new ArrayList<>();
        messageDevices.add(deviceItem);
        intent.putExtra("ext_event_devices", messageDevices);
        if (addFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as goToMessageActivityByType plus the message item that was tapped and the
     * DeviceItem itself.
     */
    public static void goToMessageActivityByTypeFromMessage(Context context, DeviceItem deviceItem, String type, LocalDate checkDate, boolean addFlag, MessageDataBean.ItemsBean items) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("ext_message_type", type);
        intent.putExtra("ext_event_message", items);
        if (checkDate != null) {
            intent.putExtra("ext_message_date", checkDate.toString());
        }
        intent.putExtra("ext_message_device_name", deviceItem.name);
        intent.putExtra("ext_message_device_id", String.valueOf(deviceItem.id));
        ArrayList<DeviceItem> messageDevices = new ArrayList<>();
        messageDevices.add(deviceItem);
        intent.putExtra("ext_event_devices", messageDevices);
        intent.putExtra("ext_message_device", deviceItem);
        if (addFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到搜索附近的设备
     */
    public static void goToSearchWifi(Context context) {
        context.startActivity(new Intent(context, ApSearchDeviceListActivity.class));
    }

    /**
     * 连接摄像头热点开始(热点连接Wifi)_Step1
     *
     * @param context 上下文
     */
    public static void goToWifiDeviceByHotspot(Context context) {
        Intent intent = new Intent();
        // 本地直连
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            intent.setClass(context, AddFragmentTabActivity.class);
            intent.putExtra("ext_add_device_type", 2);
        } else {
            intent.setClass(context, ApGuideActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 进入帮助界面
     *
     * @param context       上下文
     * @param url           域名
     * @param isShowCancel  是否显示关闭按钮
     * @param popup_height  高度
     * @param popup_margin  边距
     * @param position      位置
     * @param isTransparent 是否透明
     * @param from          进入入口
     */
    @SuppressLint("DefaultLocale")
    public static void gotoAddDeviceHelperPage(Context context, String url, boolean isShowCancel, String popup_height,
                                               String popup_margin, String position, boolean isTransparent, String from) {

        // Defaults are a 10 dp margin, converted to pixels, and a height of 0.
        int default_margin = DimenUtil.dp2px(context, 10);
        int height = 0;
        if (!StringUtils.isEmpty(popup_height)) {
            // Only values ending in "px" or "dp" are parsed, after dropping those two letters;
            // "200dp" becomes 200 and is then converted from dp, "150px" stays 150, and a value
            // without either suffix keeps the default; a non-numeric prefix makes parseInt throw
            // NumberFormatException.
            if (popup_height.endsWith("px") || popup_height.endsWith("dp")) {
                height = Integer.parseInt(popup_height.substring(0, popup_height.length() - 2));
            }
            if (popup_height.endsWith("dp")) {
                height = DimenUtil.dp2px(context, height);
            }
        }
        if (!StringUtils.isEmpty(popup_margin)) {
            // The margin follows the same suffix rules as the height, replacing the 10 dp default
            // only when a suffix is present.
            if (popup_margin.endsWith("px") || popup_margin.endsWith("dp")) {
                default_margin = Integer.parseInt(popup_margin.substring(0, popup_margin.length() - 2));
            }
            if (popup_margin.endsWith("dp")) {
                default_margin = DimenUtil.dp2px(context, default_margin);
            }
        }
        TGLog.i(LOG_TAG, "gotoAddDeviceHelperPage: url = " + url + ", showCloseBtn = " + isShowCancel + ", popup_height = " + popup_height + ", popup_margin = " + popup_margin + ", position = " + position + ", from = " + from);
        Intent intent = new Intent(context, AddDeviceHelperActivity.class);
        // The stored user id is added to relative URLs below.
        int userId = PreferenceUtil.getInt(context, "pre_user_id");

        // Anything that is not already a full URL is treated as a path on the static host
        // CoreApiUrl.TG_STATIC; full URLs pass through unchanged.
        if (!StringUtils.isUrl(url)) {
            String temp;
            // Drops one leading slash when the base already ends with one, so the two do not
            // double up in the joined URL.
            if (CoreApiUrl.TG_STATIC.endsWith("/") && url.startsWith("/")) {
                temp = url.substring(1);
            } else {
                temp = url;
            }
            // Chooses "&" when the path already has a query; for example "/help?a=1" on a base
            // ending in "/" becomes base +
            // "help?a=1&platform=android&version=<versionName>&user_id=<id>", while "/help" gets
            // "?platform=...".
            if (url.contains("?")) {
                url = String.format("%s%s&platform=android&version=%s&user_id=%d", CoreApiUrl.TG_STATIC, temp, AppUtil.getVersionName(context), userId);
            } else {
                url = String.format("%s%s?platform=android&version=%s&user_id=%d", CoreApiUrl.TG_STATIC, temp, AppUtil.getVersionName(context), userId);
            }
        }
        // The entry-point tag is only sent when non-empty.
        if (!StringUtils.isEmpty(from)) {
            intent.putExtra("key_from_device_tip", from);
        }
        intent.putExtra("key_weburl", url);
        intent.putExtra("key_show_close_btn", isShowCancel);
        intent.putExtra("key_web_margin", default_margin);
        intent.putExtra("key_web_height", height);
        intent.putExtra("key_popup_position", position);
        intent.putExtra("key_popup_transparent", isTransparent);
        // The helper page gets an empty title.
        intent.putExtra("key_title", "");
        context.startActivity(intent);
    }

    /**
     * 跳转到添加设备界面
     */
    public static void gotoAddDeviceHomePage(Activity activity) {
        // Records in the application's global object map that this add flow began from the type
        // list, so later add screens can read where the flow started.
        TGApplicationBase.getInstance().putGlobalObject("add_device_from", ADD_DEVICE_FROM_TYPE_CHOOSSE);
        activity.startActivity(new Intent(activity, AddChooseActivity.class));
    }

    /**
     * 连接失败统一处理
     */
    public static void gotoAddFailedActivity(Activity activity, String deviceType, String wifiUuid, boolean isGoChoose) {
        // Delegates with isBLE false.
        gotoAddFailedActivity(activity, deviceType, wifiUuid, isGoChoose, false);
    }

    /**
     * 跳转到设备列表界面
     *
     * @param context 上下文
     */
    public static void gotoDeviceListPage(Context context) {
        context.startActivity(getDeviceListIntent(context));
    }

    /**
     * Opens the reset-device help page with the given settings info; an empty configured URL falls
     * back to the built-in hash route.
     */
    public static void gotoResetDevice(Activity activity, DeviceSettingsInfo info) {
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", info);
        String howToResetDevice = TGGlobalConfigHelper.getInstance().getHowToResetDevice();
        UriUtil.openServePlayImpl(activity, intent, StringUtils.isEmpty(howToResetDevice) ? "#/pages/help/how-to-reset-device" : howToResetDevice, "", 0);
    }

    /**
     * 是否为本地连接
     */
    public static boolean isLocalConnect(Activity activity) {
        // Only CameraBaseActivity can answer; every other activity, and null, yields false.
        boolean result = false;
        if (activity instanceof CameraBaseActivity) {
            result = ((CameraBaseActivity) activity).isLocalConnect();
        }
        return result;
    }

    /**
     * 跳转到本地直连设备列表
     */
    public static void jump2LocalDeviceListActivtiy(Context context) {
        LogUtils.matTrackCustomKVEvent(context, "event_click", "本地直连");
        // Sets the CameraHub flag that goToWifiDeviceByHotspot reads, so later hotspot adds take
        // the local direct-connect path.
        CameraHub.getInstance().setEnableLocalApConnect(true);
        int localDeviceNum = 0;
        // Counts stored device items in the local object box, or keeps 0 when no box is available;
        // the long count is cast to int.
        if (ObjectBoxUtil.getDeviceItem() != null) {
            localDeviceNum = (int) ObjectBoxUtil.getDeviceItem().query().build().count();
        }
        // The same count is saved in preferences and sent as the "device_num" extra.
        PreferenceUtil.setInt(context, "pre_device_local_num", localDeviceNum);
        Intent intent = new Intent(context, LocalDeviceListActivtiy.class);
        intent.putExtra("device_num", localDeviceNum);
        // NEW_TASK together with MULTIPLE_TASK makes Android start the local device list in a new
        // task even when one already exists.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到消息通知设置界面
     */
    public static void jump2NotificationActivity(Activity activity, DeviceItem deviceItem, DeviceSettingsInfo info) {
        Intent intent = new Intent();
        // The uuid and the AI-service flag are only sent when a device is given; the flag is true
        // whenever ai_server_data is non-null.
        if (deviceItem != null) {
            intent.putExtra("camera_ext_uuid", deviceItem.uuid);
            intent.putExtra("server_ai_open", deviceItem.ai_server_data != null);
        }
        // info is filled in from the device and put in the intent, then changed again below; the
        // extras hold the object until startActivity sends the intent, so the later ai_service and
        // version changes still go with it.
        if (deviceItem != null && info != null) {
            // is_upgrade equal to 1 is the only value that marks an update as available.
            info.hasDeviceUpdate = deviceItem.is_upgrade == 1;
            info.device_type = deviceItem.device_type;
            intent.putExtra("settings_ext_device_info", info);
            if (deviceItem.ai_server_data != null) {
                info.ai_service = true;
            }
        }
        if (info != null && deviceItem != null) {
            // A version already in info is kept; only an empty one is filled with the device's
            // current version.
            if (TextUtils.isEmpty(info.version)) {
                info.version = deviceItem.current_version;
            }
        }
        intent.setClass(activity, NotificationSettingsActivity.class);
        // The DeviceItem goes in as well, null if none was given, with "from" set to 0.
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("from", 0);
        activity.startActivity(intent);
    }

    /**
     * 跳转到重置设备界面
     */
    public static void jump2ResetDeviceActivity(Context context, String wifiUuid, Intent intent) {
        // A caller-supplied intent is reused with whatever target it already has; only when it is
        // null does the reset screen become the target.
        if (intent == null) {
            intent = new Intent(context, ResetDeviceActivity.class);
        }
        intent.putExtra("wifi_uuid", wifiUuid);
        context.startActivity(intent);
    }

    /**
     * 设备设置界面
     */
    public static void jump2SettingActivityForResult(Activity activity, DeviceItem deviceItem, int origin) {
        Intent intent = new Intent();
        intent.setClass(activity, DeviceSettingsActivity.class);
        intent.putExtra("ext_push_origin", origin);
        intent.putExtra("ext_device_info", deviceItem);
        // Started with request code 0, so the caller's onActivityResult sees 0 for this screen.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Same extra-filling steps as jump2NotificationActivity, including the version fallback, but
     * opening the temperature and humidity settings screen.
     */
    public static void jump2TemperatureHumidityActivity(Activity activity, DeviceItem deviceItem, DeviceSettingsInfo info) {
        Intent intent = new Intent();
        if (deviceItem != null) {
            intent.putExtra("camera_ext_uuid", deviceItem.uuid);
            intent.putExtra("server_ai_open", deviceItem.ai_server_data != null);
        }
        if (deviceItem != null && info != null) {
            info.hasDeviceUpdate = deviceItem.is_upgrade == 1;
            info.device_type = deviceItem.device_type;
            intent.putExtra("settings_ext_device_info", info);
            if (deviceItem.ai_server_data != null) {
                info.ai_service = true;
            }
        }
        if (info != null && deviceItem != null) {
            if (TextUtils.isEmpty(info.version)) {
                info.version = deviceItem.current_version;
            }
        }
        intent.setClass(activity, TemperatureHumiditySettingsActivity.class);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("from", 0);
        activity.startActivity(intent);
    }

    /**
     * 创建回看Fragment
     *
     * @param type          回看设备类型
     * @param deviceItem    设备实体类
     * @param animationStart 是否启动动画
     * @param webUrl        视频回看Url
     * @param webHeight     视频回看高度
     */
    public static PlayBackBaseFragment newInstance(int type, DeviceItem deviceItem,  boolean animationStart, String webUrl, int webHeight) {

        TGLog.d(LOG_TAG, "isAnimationsStart = " + animationStart);
        // Returns null, and sets no arguments, for any type other than 1 or 2.
        PlayBackBaseFragment instance = ActivityHelper.createPlayBackFragment(type);
        if (instance != null) {
            // The arguments carry the web URL and height, the playback type, the parcelled device
            // and the animation flag under the keys the playback fragments read.
            Bundle args = new Bundle();
            args.putString("ext_playback_weburl", webUrl);
            args.putInt("ext_playback_web_height", webHeight);
            args.putInt("ext_playback_type", type);
            args.putParcelable("ext_device_info", deviceItem);
            args.putBoolean("ext_playback_start_animations", animationStart);
            instance.setArguments(args);
        }

        return instance;
    }

    /**
     * Opens live view for a car device after resetting the play-time statistics; it returns early
     * when the Wi-Fi and location check fails, and starts nothing unless the device has a P2P id,
     * a lock-bell relay or WebRTC attributes.
     */
    public static void openCarDevice(Context context, DeviceItem deviceItem) {
        BrirolinVideoPlayStatistics.resetStartTimeTotal();
        // wifi未打开，或者没有开定位权限
        if (!WiFiUtilWrapper.checkWifiAndLocation(context)) {
            return;
        }

        Camera camera;
        Intent intent = new Intent();
        // With a uuid, the device's own Wi-Fi network is handed to the Wi-Fi scanner and push
        // origin 9 is set.
        if (!TextUtils.isEmpty(deviceItem.uuid)) {
            String deviceWifi = DeviceHelper.getDeviceWifi(deviceItem.uuid);
            TGLog.d("Cs2Camera", "wifi = " + deviceWifi);
            WiFiScanManager.scanner().addCameraWifi(deviceWifi, context);
            intent.putExtra("ext_push_origin", 9);
        }
        intent.setClass(context, CameraViewActivity.class);
        // 设备的P2P ID不为空，或者存在锁铃继电器，或者是webRtc设备
        if (!TextUtils.isEmpty(deviceItem.p2p_id) || DeviceHelper.isExistLockBellRelay(deviceItem) || DeviceTypeHelper.isWebrtc(deviceItem.attrs)) {
            // Connects without the second option, then immediately resets the connection when a
            // camera came back: click time 0, disconnect and LAN search enabled; a null camera
            // skips the reset, since it is passed camera != null as the flag.
            camera = DeviceHelper.connect(deviceItem, false);
            // 设备连接上，要主动断开连接
            resetCameraConnection(camera, camera != null);
            TGLog.d(LOG_TAG, "[openCarDevice] connect == ");
            intent.putExtra("start_activity_from", "device_scard_page");
            intent.putExtra("ext_device_info", deviceItem);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the car detail web route in CloudServiceActivity with service type 0 and the car
     * settings title.
     */
    public static void openCarService(Context context, DeviceItem deviceItem) {
        Intent cloudServiceIntent = ActivityHelper.buildDeviceItemIntent(deviceItem);
        cloudServiceIntent.putExtra("key_weburl", "#/pages/car/detail");
        cloudServiceIntent.putExtra("key_title", context.getString(R.string.settings_device_car));
        cloudServiceIntent.putExtra("ext_cloud_service_type", 0);
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * Builds the standard cloud-service intent for the type and adds the spm source tag as is.
     */
    public static void openCloudService(Context context, DeviceItem deviceItem, int cloudType, String spm) {
        Intent intent = ActivityHelper.buildCloudServiceIntent(context, deviceItem, cloudType);
        intent.putExtra("arg_spm", spm);
        context.startActivity(intent);
    }

    /**
     * Delegates with an empty spm, which the four-argument overload treats as no "arg_spm" extra.
     */
    public static void openCloudServicePage(Context context, DeviceItem deviceItem, String url) {
        openCloudServicePage(context, deviceItem, url, "");
    }

    /**
     * context is cast to Activity, so a non-activity Context throws ClassCastException; an empty
     * configured URL falls back to the built-in assistant path.
     */
    public static void openStudyAssistantService(Context context, DeviceItem deviceItem) {
        Intent intent = ActivityHelper.buildDeviceItemIntent(deviceItem);
        String learning_assistance_service = TGGlobalConfigHelper.getInstance().getLearning_assistance_service();
        String url = StringUtils.isEmpty(learning_assistance_service) ? "/webview/services/ai/learning-assistant" : learning_assistance_service;
        UriUtil.openServePlayImpl((Activity) context, intent, url, "", 0);
    }

    public static void openVIPService(Context context, DeviceItem deviceItem) {
        // Doorbells get type 5, bird feeders 7 and everything else 6; the doorbell test comes
        // first, so a device matching both gets 5.
        int cloudServiceType = DeviceHelper.isDoorBell(deviceItem) ? 5 : DeviceHelper.isBirdFeeder(deviceItem) ? 7 : 6;
        Intent cloudServiceIntent = ActivityHelper.buildCloudServiceIntent(context, deviceItem, cloudServiceType);
        // From an Activity the page is started for result with request code 1; from any other
        // Context it is started without a result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(cloudServiceIntent, 1);
        } else {
            context.startActivity(cloudServiceIntent);
        }
    }

    public static void openWebService(Context context, DeviceItem deviceItem, int cloudType) {
        // Plain start of the cloud-service page for the given type, without a result or source
        // tag.
        Intent cloudServiceIntent = ActivityHelper.buildCloudServiceIntent(context, deviceItem, cloudType);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * 设置返回按钮
     *
     * @param activity 上下文
     * @param isShow   是否显示按钮[true:显示]
     */
    public static void setBackButton(Activity activity, boolean isShow) {
        // Only a CloudServiceActivity that is not finishing or destroyed is changed; any other
        // activity makes this a no-op.
        if (activity instanceof CloudServiceActivity) {
            if (!AppUtil.isActivityFinishingOrDestroyed(activity)) {
                ((CloudServiceActivity) activity).setBackButton(isShow);
            }
        }
    }

    public static void setButtonEnable(@NonNull Button button, boolean enable) {
        // Disabled buttons are dimmed to 40% opacity and enabled ones are restored to full
        // opacity.
        button.setEnabled(enable);
        button.setAlpha(enable ? 1.0f : 0.4f);
    }

    /**
     * 设置关闭按钮
     *
     * @param activity 上下文
     * @param isShow   是否显示按钮[true:显示]
     */
    public static void setCloseButton(Activity activity, boolean isShow) {
        // Only an AddDeviceHelperActivity that is not finishing or destroyed is changed.
        if (activity instanceof AddDeviceHelperActivity) {
            if (!AppUtil.isActivityFinishingOrDestroyed(activity)) {
                ((AddDeviceHelperActivity) activity).setCloseButton(isShow);
            }
        }
    }

    public static void setLoginStyleButtonEnable(@NonNull Button button, boolean enable) {
        // The parent view is faded, to 20% when disabled, rather than the button itself; a parent
        // that is not a View leaves only the enabled state changed.
        button.setEnabled(enable);
        ViewParent parent = button.getParent();
        if (parent instanceof View) {
            ((View) parent).setAlpha(enable ? 1.0f : 0.2f);
        }
    }

    /**
     * 显示客服入口
     */
    public static boolean showCustomerToolbar(ImageButton ibtnCustomer, DotTextView dotTextView, @NonNull DeviceItem deviceItem, Activity activity) {
        // Both the button and the optional badge route to DeviceHelper.openCustomerService for the
        // same device and activity.
        ibtnCustomer.setOnClickListener(view -> {
            openCustomerServiceFromButton(deviceItem, activity, view);
        });
        if (dotTextView != null) {
            dotTextView.setOnClickListener(view -> {
                openCustomerServiceFromTips(deviceItem, activity, view);
            });
        }
        // The button's visibility follows whether customer service applies to this device, and the
        // same flag is returned to the caller.
        boolean showCustomerServer = DeviceHelper.showCustomerServer(deviceItem);
        ibtnCustomer.setVisibility(showCustomerServer ? View.VISIBLE : View.GONE);
        int customerMessageCount = DeviceHelper.getCustomerMessageCount(deviceItem);
        if (dotTextView != null) {
            dotTextView.setTipsCount(customerMessageCount);
            // The badge shows only when the button is shown and the unread count is above 0; a
            // count of 0 hides it even for supported devices.
            dotTextView.setVisibility(showCustomerServer && customerMessageCount > 0 ? View.VISIBLE : View.GONE);
        }
        return showCustomerServer;
    }

    public static void showLoading(Activity activity, ACCameraPlayerView view) {
        // Delegates with a null source tag.
        showLoading(activity, view, null);
    }

    /**
     * 显示Web网页
     */
    public static void showWebPopWindow(Activity activity, boolean isFinish, String url) {
        // A CameraViewActivity is told to show its web view first and, by the later check, is not
        // finished even when isFinish is true.
        if (activity instanceof CameraViewActivity) {
            ((CameraViewActivity) activity).showWebView();
        }
        Intent intent = new Intent(activity, CloudServiceActivity.class);
        intent.putExtra("key_weburl", url);
        intent.putExtra("ext_cloud_service_type", 0);
        activity.startActivity(intent);
        if (isFinish && !(activity instanceof CameraViewActivity)) {
            activity.finish();
        }
        // Reports the pop-up event after the page is started; only AddDeviceHelperActivity and
        // CameraViewActivity produce an event.
        reportPopWindowEvent(activity);
    }

    /**
     * 设备报警启动视频直播(正常处理)
     *
     * @param activity    上下文
     * @param startMs     距离开始时间
     * @param diffMs      跟当前时间超时程度
     * @param deviceItem  设备实体类
     * @param isCloud     是否为云存储
     * @param from        哪里触发
     */
    public static void startCameraActivity(Activity activity, String startMs, long diffMs, DeviceItem deviceItem, boolean isCloud, String from) {
        // Play-time statistics are reset before a new live view is opened.
        BrirolinVideoPlayStatistics.resetStartTimeTotal();
        TGLog.d(LOG_TAG, "isCloud = " + isCloud + ", from = " + from + ", startMS = " + startMs + ", diffMS = " + diffMs);
        TGLog.trace();
        Intent intent = new Intent();
        intent.setClass(activity, CameraViewActivity.class);
        intent.putExtra("start_activity_from", from);
        // Events older than 6000 ms get push origin 2 for cloud or 8 otherwise; newer ones get 3;
        // for example, 10000 ms old and not cloud gives 8, while 3000 ms old gives 3.
        if (diffMs > DELAY_THRESHOLD_MS) {
            intent.putExtra("ext_push_origin", isCloud ? 2 : 8);

            // An old non-cloud event on a car device switches to origin 9 and the SD card source,
            // and registers the device's Wi-Fi with the scanner, as openCarDevice does.
            if (DeviceHelper.isCar(deviceItem) && !isCloud) {
                intent.setClass(activity, CameraViewActivity.class);
                intent.putExtra("start_activity_from", "device_scard_page");
                intent.putExtra("ext_push_origin", 9);
                String deviceWifi = DeviceHelper.getDeviceWifi(deviceItem.uuid);
                WiFiScanManager.scanner().addCameraWifi(deviceWifi, activity);
            }

        } else {
            intent.putExtra("ext_push_origin", 3);
        }
        // Nothing is started unless the device has a P2P id, a lock-bell relay or WebRTC
        // attributes; the origin extras set above are then simply dropped.
        if (!TextUtils.isEmpty(deviceItem.p2p_id) || DeviceHelper.isExistLockBellRelay(deviceItem) || DeviceTypeHelper.isWebrtc(deviceItem.attrs)) {
            if (diffMs > DELAY_THRESHOLD_MS) {
                // 云存储消息 不再次建立连接
                if (!isCloud) {
                    // Old non-cloud events pre-connect, with the second argument true except for
                    // car devices, and stamp the click time.
                    Camera camera = DeviceHelper.connect(deviceItem, !DeviceHelper.isCar(deviceItem));

                    if (camera != null) {
                        camera.setClickTime(System.currentTimeMillis());

                        // Only car devices are reset right away, which sets the click time back to
                        // 0, disconnects and enables LAN search; other cameras keep the connection
                        // just made.
                        resetCameraConnection(camera, DeviceHelper.isCar(deviceItem));
                    }
                }
            }


            // The device and the event's start-time text go to CameraViewActivity, which is
            // started with request code 0.
            intent.putExtra("ext_device_info", deviceItem);
            intent.putExtra("ext_jump_event_time", startMs);

            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * 设备报警启动视频直播(消息中使用)
     *
     * @param activity    上下文
     * @param items       设备消息实体类
     * @param deviceItem  设备实体类
     * @param isCloud     是否为云存储
     */
    public static void startCameraActivityFromMessage(Activity activity, @NonNull MessageDataBean.ItemsBean items, DeviceItem deviceItem, boolean isCloud) {
        // start_ts is subtracted from currentTimeMillis, so it is read as epoch milliseconds; the
        // event's start time text is passed on as the jump time.
        long diffMs = System.currentTimeMillis() - items.getStart_ts();
        String startTime = items.getStart_time();
        startCameraActivity(activity, startTime, diffMs, deviceItem, isCloud, "message_detail_page");

    }

    public static void startCameraActivityFromMessage(Activity activity, String startTime, DeviceItem deviceItem) {
        // The age comes from parsing the start-time text with DateUtils.getTimeStamp; isCloud is
        // true, so there is no pre-connect and the origin is 2 or 3.
        long diffMs = System.currentTimeMillis() - DateUtils.getTimeStamp(startTime);
        startCameraActivity(activity, startTime, diffMs, deviceItem, true, "message_detail_page");
    }

    /**
     * 启动设备升级界面
     */
    public static void startDeviceUpdateActivityForResult(Activity activity, @NonNull DeviceItem deviceItem) {
        // --------开始升级--------
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        // The settings info carries id, uuid, the is_upgrade == 1 flag and the current version to
        // DeviceUpdateActivity.
        info.deviceID = deviceItem.id;
        info.uuid = deviceItem.uuid;
        info.hasDeviceUpdate = deviceItem.is_upgrade == 1;
        info.version = deviceItem.current_version;

        Intent intent = new Intent(activity, DeviceUpdateActivity.class);
        intent.putExtra("settings_ext_device_info", info);
        // Request code 100 lets the caller tell this result apart.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 启动AP连接界面
     *
     * @param activity       上下文
     * @param wifiUuid       设备uuid
     * @param wifiNetwork    用户认证信息 Wi-Fi SSID（或 LoRa 网关名称）
     * @param wifiNetworkPwd 用户认证信息 Wi-Fi 密码(或 LoRa 网关密码)
     * @param bindToken      连接令牌
     * @param fromConnect    连接类型
     * @param bindServer     是否播放提示音
     * @param bluetoothMac   蓝牙mac地址
     * @param startTimes     开始时间
     */
    public static void startApConnectActivity(Activity activity, String wifiUuid, String wifiNetwork, String wifiNetworkPwd, String bindToken, String fromConnect, boolean bindServer, String bluetoothMac, long startTimes) {
        // The Wi-Fi credentials, bind token and connection type go to ApConnectActivityEx;
        // bindServer is sent under "EXT_PLAY_SOUND".
        Intent intent = new Intent(activity, ApConnectActivityEx.class);
        intent.putExtra("wifi_uuid", wifiUuid);
        intent.putExtra("wifi_network", wifiNetwork);
        intent.putExtra("wifi_network_pwd", wifiNetworkPwd);
        intent.putExtra("bind_token", bindToken);
        intent.putExtra("ext_from_connect", fromConnect);
        intent.putExtra("EXT_PLAY_SOUND", bindServer);
        // The Bluetooth MAC is sent only when non-null.
        if (bluetoothMac != null) {
            intent.putExtra("device_bluetooth", bluetoothMac);
        }
        // A start time of 0 is replaced with the current time, so the bind timer always has a
        // start.
        intent.putExtra("ext_bind_statr_times", startTimes == 0 ? System.currentTimeMillis() : startTimes);
        activity.startActivity(intent);
        // The caller is finished so the connect screen replaces it.
        activity.finish();
    }

    public static void goToAddLockBellActivity(Context context, String fromDevice) {
        Intent intent = new Intent(context, AddLockBellActivity.class);
        intent.putExtra("add_from_device", fromDevice);
        context.startActivity(intent);
    }

    /**
     * 跳转到绑定界面
     */
    public static void goToBindActivity(Activity activity, String wifiUuid, String deviceFromHistroy, DeviceTypeBean deviceTypeBean) {
        // Opens the QR scanning screen with the uuid and history marker; the device type bean is
        // added only when given, and the caller is finished.
        Intent intent = new Intent(activity, ScanQrcodeActivity.class);
        intent.putExtra("wifi_uuid", wifiUuid);
        intent.putExtra("device_from_histroy", deviceFromHistroy);
        if (deviceTypeBean != null) {
            intent.putExtra("device_type_bean", deviceTypeBean);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 跳转到设备连接界面
     */
    public static void goToConnectActivity(Activity activity, String wifiNetwork, String wifiNetworkPwd, String wifiUuid, String bindToken, long startTimes, String fromConnect, boolean bindServer, String bluetoothMac) {
        // The start is posted to the UI thread, so this overload can be called from background
        // callbacks; both startActivity and finish then run on the main thread.
        TGThreadPool.executeOnUiThread(() -> startApConnectActivity(activity, wifiUuid, wifiNetwork, wifiNetworkPwd, bindToken, fromConnect, bindServer, bluetoothMac, startTimes));
    }

    /**
     * 连接失败统一处理
     */
    public static void gotoAddFailedActivity(Activity activity, String deviceType, String wifiUuid, boolean isGoChoose, boolean isBLE) {
        // Here "device_bluetooth" carries the isBLE boolean, while startApConnectActivity uses the
        // same key for a MAC string; each receiving screen reads its own type.
        Intent intent = new Intent(activity, GlobalAddFailedActivity.class);
        intent.putExtra("wifi_uuid", wifiUuid);
        intent.putExtra("device_bluetooth", isBLE);
        // The device type is only added when non-empty; the re-add flag is always sent.
        if (!StringUtils.isEmpty(deviceType)) {
            intent.putExtra("device_type", deviceType);
        }
        intent.putExtra("EXT_GO_ADD_HOME_WHEN_RE_ADD", isGoChoose);
        activity.startActivity(intent);
    }

    /**
     * 跳转到设备列表界面
     *
     * @param context 上下文
     * @param bundle  包内容
     */
    public static void gotoDeviceListPage(Context context, Bundle bundle) {
        // 设备列表加载广告
        int deviceCount = PreferenceUtil.getInt(context, "tg_device_list_count");
        // The native ad is only loaded when the stored device count is above 1 and ads are
        // enabled; it is loaded for the current activity, not for context.
        if (deviceCount > 1 && AdHelper.getInstance().showDeviceListNativeAd()) {
            // Ad height is the screen width minus 40 dp, scaled to 16:9, plus 109 dp; at a width
            // of 1080 px and density 3, (1080 - 120) * 9 / 16 + 327 = 540 + 327 = 867 px.
            int height = (UIUtil.getScreenWidth(context) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40)) * 9 / 16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
            AdHelper.getInstance().loadDeviceListNativeAd(TGApplicationBase.getInstance().getCurrentActivity(), null, height, true);
        }
        Intent intent = getDeviceListIntent(context);
        // The caller's bundle is merged into the standard NEW_TASK | CLEAR_TOP device list intent.
        context.startActivity(intent.putExtras(bundle));
    }

    /**
     * 选择云服务时 跳转服务列表界面to云服务跳转页面
     *
     * @param context    上下文
     * @param deviceItem 设备实体类
     * @param url        domain
     * @param spm        来源
     */
    public static void openCloudServicePage(Context context, DeviceItem deviceItem, String url, String spm) {
        Intent cloudServiceIntent = ActivityHelper.buildDeviceItemIntent(deviceItem);
        cloudServiceIntent.putExtra("key_weburl", url);
        // 0xffffffff is the int -1, the same service type the uuid/devId overload passes as a
        // literal -1.
        cloudServiceIntent.putExtra("ext_cloud_service_type", 0xffffffff);
        // The source tag is only added when non-empty.
        if (!StringUtils.isEmpty(spm)) {
            cloudServiceIntent.putExtra("arg_spm", spm);
        }
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * 显示加载中
     */
    public static void showLoading(Activity activity, ACCameraPlayerView view, String fromWhere) {
        // Only the player view is changed; with a null view nothing happens.
        if (view != null) {
            view.setLoadingVisibility(View.VISIBLE, fromWhere);
        }
    }

    /**
     * 跳转到重置设备界面
     *
     * @param context       上下文
     * @param wifiUuid      设备uuid
     * @param intent        Intent类
     * @param deviceIDUUID  设备类型
     */
    public static void jump2ResetDeviceActivity(Context context, String wifiUuid, String deviceIDUUID, Intent intent) {
        // Like the three-argument overload, but also puts deviceIDUUID under "device_type".
        if (intent == null) {
            intent = new Intent(context, ResetDeviceActivity.class);
        }
        intent.putExtra("wifi_uuid", wifiUuid);
        intent.putExtra("device_type", deviceIDUUID);
        context.startActivity(intent);
    }

    /**
     * 通过云服务跳转服务列表界面to云服务跳转页面
     *
     * @param context 上下文
     * @param devId   设备实体ID
     * @param uuid    设备uuid
     */
    public static void openCarService(Context context, long devId, String uuid) {
        // Same car detail page as the DeviceItem overload, built from a raw id and uuid.
        Intent cloudServiceIntent = ActivityHelper.buildDeviceSettingsIntent(devId, uuid);
        cloudServiceIntent.putExtra("key_weburl", "#/pages/car/detail");
        cloudServiceIntent.putExtra("key_title", context.getString(R.string.settings_device_car));
        cloudServiceIntent.putExtra("ext_cloud_service_type", 0);
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * 选择云服务时 跳转服务列表界面to云服务跳转页面
     *
     * @param context 上下文
     * @param url     domain
     * @param uuid    设备uuid
     * @param devId   设备实体ID
     */
    public static void openCloudServicePage(Context context, String url, String uuid, String devId) {
        Intent cloudServiceIntent = new Intent();
        // Device info is sent only when uuid is non-null; devId must then be null or a decimal
        // number, because Long.parseLong throws NumberFormatException otherwise, and a null devId
        // leaves deviceID at its default.
        if (uuid != null) {
            DeviceSettingsInfo info = new DeviceSettingsInfo();
            info.uuid = uuid;
            if (devId != null) {
                info.deviceID = Long.parseLong(devId);
            }
            cloudServiceIntent.putExtra("settings_ext_device_info", info);
        }
        cloudServiceIntent.putExtra("key_weburl", url);
        cloudServiceIntent.putExtra("ext_cloud_service_type", -1);
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * 跳转到消息界面
     *
     * @param context    上下文
     * @param deviceItem 设备实体类
     * @param deviceItems 设备实体类集合
     */
    public static void goToMessageActivity(Context context, DeviceItem deviceItem, List<DeviceItem> deviceItems) {
        // Same extras as goToDeviceDetailActivity, but targets MessageActivity; deviceItems must
        // not be null.
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("ext_message_device", deviceItem);
        intent.putExtra("ext_message_device_enable", false);
        CopyOnWriteArrayList<DeviceItem> messageDevices = new CopyOnWriteArrayList<>();
        messageDevices.addAll(deviceItems);
        intent.putExtra("ext_event_devices", messageDevices);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 通过云服务跳转服务列表界面to云服务跳转页面
     *
     * @param context    上下文
     * @param deviceItem 设备实体类
     * @param selfPage   导航首页标记
     * @param url        domain
     */
    public static void openCloudServicePage(Context context, DeviceItem deviceItem, boolean selfPage, String url) {
        // Like the four-argument overload with spm, but adds the "arg_nav_home" flag and never a
        // source tag.
        Intent cloudServiceIntent = ActivityHelper.buildDeviceItemIntent(deviceItem);
        cloudServiceIntent.putExtra("key_weburl", url);
        cloudServiceIntent.putExtra("arg_nav_home", selfPage);
        cloudServiceIntent.putExtra("ext_cloud_service_type", 0xffffffff);
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        context.startActivity(cloudServiceIntent);
    }

    /**
     * 启动摄像头实时视频直播(正常处理)
     *
     * @param activity 上下文
     * @param camera  摄像头
     */
    public static void connect(CameraBaseActivity activity, Camera camera) {
        // Normal live start, with media sync turned off.
        connectImpl(activity, camera, false);
    }

    /**
     * Reads the swap flag stored for this key and swipe type, defaulting to false when none was
     * saved.
     */
    public static boolean getSwapScreen(Context context, String key, int swipeType) {
        String prefTag = SWAP_PRE_TAG + key + "_" + swipeType;
        return PreferenceUtil.getBoolean(context, prefTag, false);
    }

    public static void goToHome(Context context) {
        AppUtil.goToHome(context);
    }

    public static void setSwapScreen(Context context, String key, int swipeType, boolean isSwaped) {
        // Writes the flag under the same key pattern getSwapScreen reads.
        String prefTag = SWAP_PRE_TAG + key + "_" + swipeType;
        PreferenceUtil.setBoolean(context, prefTag, isSwaped);
    }

    public static void startLoginActivity(Context context) {
        MultiVersionHelper.startLoginActivity(context);
    }

    /**
     * 消息弹窗显示上报
     *
     * @param activity 上下文
     */
    public static void reportPopWindowEvent(Activity activity) {
        // Only these two activity types report an event; any other activity reports nothing.
        if (activity instanceof AddDeviceHelperActivity) {
            LogUtils.onEvent("Statistics_homepop-up");
        } else if (activity instanceof CameraViewActivity) {
            LogUtils.onEvent("Statistics_Cloudstorage_replay");
        }
    }

    /**
     * Reached from the badge listener in showCustomerToolbar; opens the same customer service page
     * as the button.
     */
    public static void openCustomerServiceFromTips(DeviceItem deviceItem, Activity activity, View view) {
        DeviceHelper.openCustomerService(deviceItem, activity);
    }

    /**
     * Reached from the button listener in showCustomerToolbar.
     */
    public static void openCustomerServiceFromButton(DeviceItem deviceItem, Activity activity, View view) {
        DeviceHelper.openCustomerService(deviceItem, activity);
    }

    /**
     * 构建携带设备信息的intent
     *
     * @param item 设备实体类
     */
    public static Intent buildDeviceItemIntent(DeviceItem item) {
        // item must be non-null; only its id and uuid are used.
        return buildDeviceSettingsIntent(item.id, item.uuid);
    }

    /**
     * Returns an intent with no target class and only the settings info extra; callers set the
     * class and add their own extras.
     */
    public static Intent buildDeviceSettingsIntent(long devId, String uuid) {
        Intent intent = new Intent();
        DeviceSettingsInfo info = new DeviceSettingsInfo();
        info.deviceID = devId;
        info.uuid = uuid;
        intent.putExtra("settings_ext_device_info", info);
        return intent;
    }

    /**
     * 跳转到云服务界面
     *
     * @param context  上下文
     * @param item     设备实体类
     * @param cloudServiceType 云服务选择项
     */
    public static Intent buildCloudServiceIntent(Context context, DeviceItem item, int cloudServiceType) {
        // Adds the service type and targets CloudServiceActivity; the caller decides how to start
        // it.
        Intent cloudServiceIntent = ActivityHelper.buildDeviceItemIntent(item);
        cloudServiceIntent.putExtra("ext_cloud_service_type", cloudServiceType);
        cloudServiceIntent.setClass(context, CloudServiceActivity.class);
        return cloudServiceIntent;
    }

    /**
     * 重设摄像头连接
     */
    public static void resetCameraConnection(Camera camera, boolean isConnected) {
        // A false flag leaves the camera as is; when true, camera must be non-null.
        if (isConnected) {
            // The click time is cleared before the disconnect, and LAN search is enabled only
            // after it.
            camera.setClickTime(0);
            // 断开连接
            camera.disconnect();

            camera.enableLanSearch();
        }
    }

    /**
     * 启动摄像头实时视频直播(消息中使用)
     *
     * @param activity    上下文
     * @param startTime   距离开始时间
     * @param deviceItem  设备实体类
     */
    public static void startCameraActivityFromMessageCurrent(Activity activity, String startTime, DeviceItem deviceItem) {
        // Same as startCameraActivityFromMessage(Activity, String, DeviceItem) except that the age
        // is parsed with DateUtils.getTimeStampCurrent.
        long diffMs = System.currentTimeMillis() - DateUtils.getTimeStampCurrent(startTime);
        startCameraActivity(activity, startTime, diffMs, deviceItem, true, "message_detail_page");
    }
}
