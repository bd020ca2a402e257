/*
 * Holds the state behind one message-playback page: the event being shown, its device, the
 * device's stored settings and the desKey. From that state it decides how the event is displayed
 * and which paid features apply. Either init overload fills the fields, from explicit arguments or
 * from Intent extras. initData then picks displayType, loads the settings row from ObjectBox and
 * calls loadCameraInfo. loadCameraInfo uses the device already held or fetches it by uuid,
 * refreshes 4G service status, copies device fields into the settings and posts onDone to the main
 * thread. isPay, hasPrestore and inPrestoreFree together decide whether an event counts as paid,
 * and the should* methods build on that.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.ServiceInfo;
import com.blankj.utilcode.util.TimeUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.feature.device.query.DeviceFieldMappingKt;
import com.brirolin.feature.device.query.DeviceQuery;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class MessageDataHolder {

    public static final String EXT_DEVICE = "EXT_DEVICE";
    public static final String DEVICE_VIP_4G = "device_4g_vip_";

    public static final String EXT_PUSH_ORIGIN = "ext_push_orgin";

    /**
     * finishPage compares origin against the literal 1, which equals this value, to choose its
     * exit animation.
     */
    public static final int PUSH_ORIGIN_JPUSH = 1;

    /**
     * Display modes chosen by initData; they are distinct codes, not bit flags.
     */
    public static final int MSG_EVENT_TYPE_TEXT = 100;
    public static final int MSG_EVENT_TYPE_VIDEO = 200;
    public static final int MSG_EVENT_TYPE_MAP = 300;
    public static final int MSG_EVENT_TYPE_AI = 400;
    public static final int MSG_EVENT_TYPE_IMAGE = 500;

    public static final String TAG = "MessagePlay#MessageDataHolder";
    public Context context;

    /**
     * Called only when loadCameraInfo replaces mDeviceItem with a device fetched by uuid.
     */
    public interface DeviceItemChangeListener {
        void onDeviceItemChange(DeviceItem deviceItem);
    }

    /**
     * True only for a built-in service whose preview_days is positive and at least save_days. For
     * example, preview 7 and save 3 gives true; preview 3 and save 7 gives false.
     */
    public static boolean hasPrestore(DeviceItem item) {
        if (item == null) {
            return false;
        }
        ServiceInfo serviceInfo = item.server_data;
        if (serviceInfo == null) {
            return false;
        }
        if (serviceInfo.built_in) {
            return serviceInfo.preview_days > 0 && serviceInfo.preview_days >= serviceInfo.save_days;
        }
        return false;
    }

    /**
     * Decides whether startTime still falls inside the device's saved window. save_seconds takes
     * priority when it is positive; otherwise the check counts whole days with save_days.
     */
    public static boolean inPrestoreFree(DeviceItem item, String startTime) {
        if (item == null) {
            return false;
        }

        ServiceInfo serviceInfo = item.server_data;
        if (serviceInfo == null) {
            return false;
        }

        // A date-only pattern, so the day-based branch compares calendar days and ignores the time
        // of day.
        SimpleDateFormat sds = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        int saveSeconds = serviceInfo.save_seconds;
        if (saveSeconds > 0) {
            // Parsed with TimeUtils' default pattern and reduced to seconds so it can be compared
            // with save_seconds. With save_seconds 86400, an event from two hours ago passes and
            // one from two days ago does not.
            long start = TimeUtils.string2Millis(startTime) / 1000;
            long nowSeconds = TimeUtils.getNowMills() / 1000;
            return start >= nowSeconds - saveSeconds;
        }
        int saveDays = serviceInfo.save_days;
        //当前日期
        String currentTime = TimeUtils.getNowString(sds);
        // The +1 counts today as day 1. With save_days 3, an event from two days ago gives a span
        // of 2, then 3, which is at most 3 and so passes.
        return TimeUtils.getTimeSpan(currentTime, startTime, sds, 86400000) + 1 <= saveDays;
    }

    /**
     * Parses attrs as a JSON object and compares the string under key with value, ignoring case. A
     * null or empty attrs gives false without parsing.
     */
    public static boolean isContains(String attrs, String key, String value) {
        if (StringUtils.isEmpty(attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(attrs);
        if (jsonObject != null) {
            String service = jsonObject.getString(key);
            return StringUtils.equalsIgnoreCase(service, value);
        }
        return false;
    }


    public MessageDataBean.ItemsBean eventMessage;
    public String desKey;

    public DeviceItem mDeviceItem;

    public DeviceSettingsInfo mDeviceSettingsInfo;

    /**
     * Starts as text; initData recomputes it on every call.
     */
    public int displayType = MSG_EVENT_TYPE_TEXT;

    /**
     * Push origin taken from EXT_PUSH_ORIGIN; it stays 0 unless an init call sets it.
     */
    public int origin = 0;
    public boolean isShare = false;
    public boolean canLive = false;
    public int rotation = 0;

    public DeviceItemChangeListener mDeviceItemChangeListener;

    /**
     * Every onDone callback is posted here, so callers always get it on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageDataHolder(Context context) {
        this.context = context;
    }


    public String getDesKey() {
        return desKey;
    }

    public DeviceItem getDeviceItem() {
        return mDeviceItem;
    }

    public DeviceSettingsInfo getDeviceSettingsInfo() {
        return mDeviceSettingsInfo;
    }

    public int getDisplayType() {
        return displayType;
    }

    public MessageDataBean.ItemsBean getEventMessage() {
        return eventMessage;
    }

    public boolean getShare() {
        return isShare;
    }


    public boolean isDeviceOnline() {
        return mDeviceItem != null && mDeviceItem.is_online == 1;
    }


    public void setEventMessage(MessageDataBean.ItemsBean bean) {
        this.eventMessage = bean;
    }

    public void setOnDeviceItemChange(DeviceItemChangeListener deviceItemChangeListener) {
        this.mDeviceItemChangeListener = deviceItemChangeListener;
    }

    public int videoRotation() {
        return rotation;
    }

    /**
     * Copies the fields without a null check on event; both init overloads guard against a null
     * event before calling initData.
     */
    public void initImpl(int origin, MessageDataBean.ItemsBean event, DeviceItem deviceItem) {
        this.origin = origin;
        this.desKey = event.desKey;
        this.isShare = event.isShare;
        this.eventMessage = event;
        this.mDeviceItem = deviceItem;
    }

    /**
     * A null event returns at once, and onDone is then never run.
     */
    public void init(Context appCtx, int origin, MessageDataBean.ItemsBean event, DeviceItem deviceItem, Runnable onDone) {
        if (event == null) {
            return;
        }
        initImpl(origin, event, deviceItem);
        initData(appCtx, onDone);
    }

    /**
     * The fields are assigned even when the event extra is missing; in that case initData is
     * skipped and onDone never runs.
     */
    public void init(Intent intent, Runnable onDone) {
        origin = intent.getIntExtra(EXT_PUSH_ORIGIN, 0);
        desKey = intent.getStringExtra("ext_device_des_key");
        isShare = intent.getBooleanExtra("is_share_item", false);
        eventMessage = intent.getParcelableExtra("ext_event_message");
        mDeviceItem = intent.getParcelableExtra(EXT_DEVICE);
        if (eventMessage == null) {
            return;
        }
        initData(context, onDone);
    }


    /**
     * Requires eventMessage to be non-null. The rotation and the AI flag are read from local
     * storage, keyed by the event's uuid.
     */
    public void initData(Context appCtx, Runnable onDone) {
        this.rotation = DeviceTypeStorage.readDeviceRotation(appCtx, this.eventMessage.getUuid());
        boolean hasAiService = DeviceTypeStorage.readAI(appCtx, this.eventMessage.getUuid());
        displayType = MSG_EVENT_TYPE_TEXT;
        TGLog.i(TAG, "init: origin = " + origin);
        TGLog.i(TAG, "init: isPay = " + isPay());
        TGLog.i(TAG, "init: desKey = " + desKey);
        TGLog.i(TAG, "init: eventMessage = " + this.eventMessage);
        TGLog.i(TAG, "init: rotation = " + rotation);
        TGLog.i(TAG, "init: mDeviceItem = " + mDeviceItem);
        TGLog.i(TAG, "init: hasAiService = " + hasAiService);

        // AI display wins first: the event is AI-tagged, the stored AI flag is false, and the
        // category contains "ipc".
        if (this.eventMessage.isIs_ai_tag() && !hasAiService && isIpcCategory(this.eventMessage.getCategory())) {
            displayType = MSG_EVENT_TYPE_AI;
        } else if (!TextUtils.isEmpty(this.eventMessage.getImage_path()) && !MessageDisplayMapping.isNoMediaEvent(this.eventMessage.getTag()) && !TextUtils.equals(this.eventMessage.getMessage_type(), "notice")) {
            if (!TextUtils.isEmpty(this.eventMessage.getPos())) {
                displayType = MSG_EVENT_TYPE_MAP;
            } else if (isPay()) {
                displayType = MSG_EVENT_TYPE_VIDEO;
            } else {
                displayType = MSG_EVENT_TYPE_IMAGE;
            }
        } else {
            displayType = MSG_EVENT_TYPE_TEXT;
        }

        TGLog.i(TAG, "init: displayType = " + displayType);

        // Looks up the settings row by uuid with a case-sensitive match. Any exception is
        // swallowed and leaves the field null.
        Box<DeviceSettingsInfo> deviceSettingsInfo = (Box<DeviceSettingsInfo>) TGBusiness.getMessageModule().getDeviceSettingsInfo();
        try {
            mDeviceSettingsInfo = deviceSettingsInfo.query().equal(DeviceSettingsInfo_.uuid, this.eventMessage.getUuid(), QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
        } catch (Throwable ignored) {
        }
        // An empty settings object stands in when no row is found, so syncSettingsFromDevice,
        // which returns early on null, still has a target.
        if (mDeviceSettingsInfo == null) {
            mDeviceSettingsInfo = new DeviceSettingsInfo();
        }
        // Must come after the settings are set, for the reason above.
        loadCameraInfo(onDone);

    }

    /**
     * Returns eventMessage as the result, so the calling screen receives the event as this holder
     * left it.
     */
    public void finishPage(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("ext_event_message", eventMessage);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        if (origin == 1) {
            activity.overridePendingTransition(0, R.anim.push_botton_out);
        }
    }


    /**
     * A case-insensitive substring test; for example, "IPC_cam" gives true and null or empty gives
     * false.
     */
    public final boolean isIpcCategory(String category) {
        return !StringUtils.isEmpty(category) && category.toLowerCase().contains("ipc");
    }

    /**
     * Requires eventMessage to be non-null. Alarm tags, listed in NewMessagePlayActivity.tags, are
     * paid when is_pay is 1, unless the device has only the AI sentry service and the tag is not
     * "ai_summary". Other tags are paid when is_pay is 1, unless the device has prestore and the
     * event lies outside the free window. Example: a non-alarm event with is_pay 1, preview 7,
     * save 7, ten days old, gives false.
     */
    public boolean isPay() {
        String tag = eventMessage.getTag();
        boolean isAlarm = NewMessagePlayActivity.tags.contains(tag);
        if (isAlarm) {
            if (eventMessage.getIs_pay() == 1) {
                if (!StringUtils.equalsIgnoreCase(eventMessage.getTag(), "ai_summary") && DeviceItemHelper.isOnlyAiSentryServer(mDeviceItem)) {
                    return false;
                }
                return true;
            }
            return false;
        } else if (eventMessage.getIs_pay() == 1) {
            if (hasPrestore(mDeviceItem) && !inPrestoreFree(mDeviceItem, eventMessage.getStart_time())) {
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * True when there is no event, or when device_id is empty or "0"; loadCameraInfo then skips
     * the device lookup.
     */
    public boolean noDeviceInfo() {
        if (eventMessage == null) {
            return true;
        }
        return "0".equals(eventMessage.getDevice_id()) || TextUtils.isEmpty(eventMessage.getDevice_id());
    }


    /**
     * On the Google channel, a device with only the AI sentry service downloads only when its
     * cloud storage is normal, regardless of isPay. Every other case follows isPay.
     */
    public boolean shouldDownloadVideo() {
        TGLog.i(TAG, "isGoogleChannel1 =" + GoogleUtils.isGoogleChannel() + ",isOnlyAiSentry = " + DeviceItemHelper.isOnlyAiSentryServer(mDeviceItem) + ",isCloudStorageNormal = " + DeviceItemHelper.isCloudStorageNormal(mDeviceItem) + ",isPay =" + isPay());
        if (GoogleUtils.isGoogleChannel()) {
            if (DeviceItemHelper.isOnlyAiSentryServer(mDeviceItem)) {
                if (DeviceItemHelper.isCloudStorageNormal(mDeviceItem)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return isPay();
            }
        } else {
            return isPay();
        }
    }

    public boolean shouldShowCloudServiceAd() {
        return shouldShowCloudServiceAd(true);
    }

    /**
     * With checkDeviceStatus false, only the absence of a cloud sentry service counts. Otherwise
     * feeders, lamps, cars, 4G devices and picture-only lock bells never show the ad. Bird feeders
     * decide by the lack of ai_server_data before the online check. Any other device must be
     * online and have no server_data.
     */
    public boolean shouldShowCloudServiceAd(boolean checkDeviceStatus) {
        if (mDeviceItem == null) {
            return false;
        }
        if (!checkDeviceStatus) {
            return !DeviceItemHelper.isHasCloudSentryServer(mDeviceItem);
        }

        if (DeviceItemHelper.isSimpleFeedDevice(mDeviceItem)) {
            return false;
        }

        if (mDeviceItem.isLamp()) {
            return false;
        }
        if (mDeviceItem.isCar()) {
            return false;
        }
        if (mDeviceItem.is4GDevice()) {
            return false;
        }

        if (mDeviceItem.device_type != null && DeviceTypeHelper.isLockBell(mDeviceItem.device_type) && (isContains(mDeviceItem.attrs, "service", "audio-pic") || isContains(mDeviceItem.attrs, "service", "only-pic"))) {
            return false;
        }

        if (mDeviceItem.device_type != null && DeviceTypeHelper.isBirdFeeder(mDeviceItem.device_type)) {
            return mDeviceItem.ai_server_data == null;
        }

        if (checkDeviceStatus) {
            if (!isDeviceOnline()) {
                return false;
            }
        }
        return mDeviceItem.server_data == null;
    }

    /**
     * Prefers the event's uuid and device_id. If either is empty, it falls back to the held device
     * item. An unparsable device_id leaves the id at 0, and with neither an event nor a device the
     * page opens with "" and 0. Example: device_id "2666" gives 2666L.
     */
    public void goToSentryServicePage(Activity activity, int payWay, String source) {
        String devId = eventMessage == null ? "" : eventMessage.getUuid();
        String deviceId = eventMessage == null ? "" : eventMessage.getDevice_id();
        long deviceIdLong = 0;
        if (StringUtils.isEmpty(devId) || StringUtils.isEmpty(deviceId)) {
            if (mDeviceItem != null) {
                devId = mDeviceItem.uuid;
                deviceIdLong = mDeviceItem.id;
            }
        } else {
            try {
                deviceIdLong = Long.parseLong(deviceId);
            } catch (Exception ignored) {
            }
        }
        TGBusiness.getAppModule().goToSentryServicePage(activity, devId, deviceIdLong, payWay, source);
    }


    /**
     * False without a device, for lock-bell messages, and for passive doorbell types.
     */
    public boolean shouldShowFullVideoEntry() {
        if (mDeviceItem == null) {
            return false;
        }
        if (isLockBellMessage()) {
            return false;
        }
        return mDeviceItem == null ? false : !DeviceTypeHelper.isPassiveDoorBellDevice(mDeviceItem.device_type);
    }

    /**
     * The lamp check runs first, so a lamp device gives false even for a doorbell tag. The tag
     * test covers events whose device is missing or of another type.
     */
    public boolean isLockBellMessage() {
        if (mDeviceItem != null && DeviceTypeHelper.isLamp(mDeviceItem.device_type)) {
            return false;
        }
        if (mDeviceItem != null && DeviceTypeHelper.isLockBell(mDeviceItem.device_type)) {
            return true;
        }
        if (eventMessage != null && (TextUtils.equals(eventMessage.getTag(), "lock_abnormal") || TextUtils.equals(eventMessage.getTag(), "lock_alarm") || TextUtils.equals(eventMessage.getTag(), "doorbell"))) {
            return true;
        }
        return false;
    }

    /**
     * Has three paths. With no usable device id, it only posts onDone. With a device whose type is
     * already known, it skips the network and syncs locally. Otherwise it fetches the device by
     * the event's uuid, and onDone runs only on a successful response.
     */
    public final void loadCameraInfo(Runnable onDone) {
        if (noDeviceInfo()) {
            TGLog.i(TAG, "[getCameraInfo] skip request, no device id");
            if (onDone != null) {
                mainHandler.post(onDone);
            }
            return;
        }
        if (mDeviceItem != null && !TextUtils.isEmpty(mDeviceItem.device_type)) {
            TGLog.i(TAG, "[getCameraInfo] skip request");
            loadServiceStatusIf4G();
            syncSettingsFromDevice();
            if (onDone != null) {
                mainHandler.post(onDone);
            }
            return;
        }
        if (eventMessage != null && !TextUtils.isEmpty(eventMessage.getUuid())) {
            // The request is subscribed on the main thread, and nothing is kept to dispose it.
            DeviceQuery.INSTANCE.querySingleFull(eventMessage.getUuid()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RxResponse<DeviceItem>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(RxResponse<DeviceItem> response) {
                    if (response == null || !response.isSuccess) {
                        return;
                    }
                    // The listener is notified before the status refresh and the settings sync, so
                    // it receives the newly fetched item.
                    mDeviceItem = response.content;
                    if (mDeviceItemChangeListener != null) {
                        mDeviceItemChangeListener.onDeviceItemChange(mDeviceItem);
                    }
                    loadServiceStatusIf4G();

                    syncSettingsFromDevice();
                    TGLog.i(TAG, "getCameraInfo onSuccess: desKey = " + desKey);
                    if (onDone != null) {
                        mainHandler.post(onDone);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    TGLog.i(TAG, "[onError] ");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    // Fills the intent with a sample doorbell event
    public final void fillTestDoorbellEvent(Intent data) {
        // Replaces this holder's eventMessage as well as filling the intent. The extra keys match
        // those read by init(Intent).
        eventMessage = new MessageDataBean.ItemsBean();
        MessageDataBean.ItemsBean event = eventMessage;
        event.setUuid("1B014DI0JQDA");
        event.setStart_time("2022-04-14 02:04:40");
        event.setEnd_time("2022-04-14 02:04:40");
        event.setTag("doorbell");
        event.setMessage_type("event");
        event.setImage_path("https://media-private.example/1B014DI0JQDA/2022/04/14/02/04-40.jpg?OSSAccessKeyId=ACCESS_KEY_ID_PLACEHOLDER&Expires=1650021191&Signature=SIGNATURE_PLACEHOLDER&a.jpg");
        event.setDevice_id("2666");
        event.setNickname("超级门锁");
        event.setTag_icon("https://media-public.example/icon/16311@2x.png");
        event.setOssid("0");
        event.setIs_body(2);
        event.setIs_pay(1);
        event.setStart_ts(1649873080L);
        event.setTag_msg("有人按门铃");
        event.setTag_name("有人按门铃");
        event.setMsg_id("1B014DI0JQDA:doorbell:1649873080");
        data.putExtra("ext_event_message", event);
        data.putExtra("ext_device_des_key", "DES_KEY_PLACEHOLDER");
    }

    /**
     * Only 4G devices query the service status.
     */
    public final void loadServiceStatusIf4G() {
        if (DeviceItemHelper.is4GDevice(mDeviceItem)) {
            loadServiceStatus();
        }
    }

    /**
     * Requires mDeviceItem to be non-null. The response map is keyed by device uuid, and a
     * matching status is applied onto the held device item.
     */
    public final void loadServiceStatus() {
        ServiceInfoHelper.getServiceInfo(mDeviceItem.uuid, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> hashMapBLResponse) {
                TGLog.i(TAG, "[query][onSuccess] resp = " + hashMapBLResponse);
                if (hashMapBLResponse != null) {
                    DeviceServiceStatusBean status = hashMapBLResponse.get(mDeviceItem.uuid);
                    if (status != null) {
                        DeviceFieldMappingKt.applyService(mDeviceItem, status);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                String message = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                TGLog.i(TAG, "[query][onResponseError] " + message);
            }
        });
    }

    /**
     * Copies identity, online state, firmware, timezone and open state from the device into the
     * settings. It also overwrites desKey with the device's key, replacing any key taken from the
     * intent.
     */
    public final void syncSettingsFromDevice() {
        if (mDeviceItem == null || mDeviceSettingsInfo == null) {
            return;
        }
        mDeviceSettingsInfo.deviceID = mDeviceItem.id;
        mDeviceSettingsInfo.uuid = mDeviceItem.uuid;
        mDeviceSettingsInfo.online = mDeviceItem.is_online == 1;
        mDeviceSettingsInfo.firmware_id = mDeviceItem.firmware_id;
        mDeviceSettingsInfo.timezone = mDeviceItem.timezone;
        mDeviceSettingsInfo.deviceStatus = mDeviceItem.is_open;
        // isCar is only ever set to true here, never reset to false.
        if (DeviceItemHelper.isCar(mDeviceItem) && mDeviceSettingsInfo != null) {
            mDeviceSettingsInfo.isCar = true;
        }

        desKey = mDeviceItem.des_key;
        TGLog.i(TAG, " update: desKey = " + desKey);
    }
}
