/*
 * Sends JSON POST requests to one API host and turns each reply into a typed envelope. getInstance
 * lazily builds a shared client from the configured host, and reset drops it. Each named method
 * pairs a path constant with the Java type its data should become, either a class or a List or
 * HashMap type built with TypeToken, and passes both to post. post defers execute until
 * subscription. execute serializes the params, sends the request with the shared headers on the
 * shared OkHttp client, fails on a non-2xx status and passes the body text to parse, which reads
 * ok, code, msg and data with defaults for missing fields.
 */
package com.tg.network.socket.http;

import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.data.structure.Response;
import com.brirolin.feature.data.structure.CloudStorageToken;
import com.brirolin.feature.data.structure.DeviceBatteryResp;
import com.brirolin.feature.data.structure.DeviceLocationResp;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.InvitationResult;
import com.tg.data.bean.SimInfoBean;
import com.tg.data.bean.SystemBanner;
import com.tg.data.bean.TGGlobalConfig;
import com.tg.data.http.entity.*;
import com.welveto.custom.base.AiSeviceInfo;
import com.welveto.custom.base.AppVersionBean;
import com.welveto.custom.base.DrivePostion;
import com.welveto.custom.base.UrgencyNoticeBean;
import com.welveto.custom.config.ApiUrl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * The app's REST client: each call POSTs its params as JSON to its path (see {@link ApiUrl}) on the
 * API host, with the app's headers and user token, and answers the envelope {ok, code, msg, data}
 * with data parsed into the call's type. A call runs when subscribed; an HTTP error status ends it
 * with {@link HttpException}.
 */
public class TGHttp {
    /**
     * The media type tags outgoing request bodies, and execute also uses it to rebuild the error
     * body carried by an HttpException.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single Gson serves every call, both for serializing params in execute and for mapping data
     * in parse; Gson's toJson and fromJson may be called from several threads at once.
     */
    private static final Gson GSON = new Gson();
    /**
     * volatile makes the double-checked read in getInstance see a fully built client once another
     * thread has published it; reset writes it under the same class lock.
     */
    private static volatile TGHttp instance;

    /**
     * Kept without a trailing slash, so the URL join in execute never yields a doubled slash
     * between host and path.
     */
    private final String host;

    public TGHttp(String host) {
        // Strips one trailing slash only: "h/" becomes "h", while "h//" keeps one slash. A null
        // host throws a NullPointerException here.
        this.host = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static TGHttp getInstance() {
        // The first null check skips the lock once a client exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (TGHttp.class) {
                if (instance == null) {
                    // The host is read from CoreApiUrl.TG_HOST only at creation, so a later change
                    // takes effect only after reset and the next call here.
                    instance = new TGHttp(CoreApiUrl.TG_HOST);
                }
            }
        }
        return instance;
    }

    /** Forgets the client, so the next one takes the host configured then. */
    public static synchronized void reset() {
        // Callers that already hold the old instance keep using it and its old host; only later
        // getInstance calls see a new client.
        instance = null;
    }

    /**
     * T is inferred from the caller's declared return type and is never checked against dataType.
     * Each wrapper must pass a Type that matches its Observable's element type, or a
     * ClassCastException surfaces where the data is used.
     */
    public <T> Observable<Response<T>> post(String path, Object params, Type dataType) {
        // fromCallable runs nothing until subscription and sends a fresh request on every
        // subscription. Any exception from execute or parse becomes onError. The blocking call
        // runs on the subscribing thread because no scheduler is set here. The path is trimmed
        // first, and a null path throws.
        return Observable.fromCallable(() -> execute(path.trim(), params, dataType));
    }

    private <T> Response<T> execute(String path, Object params, Type dataType) throws IOException {
        // A null params object sends "{}". A String is sent as-is and must already be JSON text,
        // so "abc" goes out unquoted. Anything else goes through Gson, so a map of id to "a"
        // becomes {"id":"a"}.
        String body = params == null ? "{}" : (params instanceof String ? (String) params : GSON.toJson(params));
        // The path gets a leading slash when it lacks one: host "h" with "dev/list" or "/dev/list"
        // both give "h/dev/list".
        Request request = new Request.Builder()
                .url(host + (path.startsWith("/") ? path : "/" + path))
                .headers(HttpConfigurations.getInstance().createHttpHeader(false))
                .post(RequestBody.create(JSON, body))
                .build();
        // try-with-resources closes the response on every exit, the throw included, which releases
        // the connection back to the shared client.
        try (okhttp3.Response response = CoreHttpClient.getOkHttpClient().newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // The body is read in full before the status check so an error body can still travel
            // inside the exception. A missing body counts as empty text.
            String text = responseBody == null ? "" : responseBody.string();
            // Any status outside 200..299 fails the call here; the envelope fields are never read
            // for such replies.
            if (!response.isSuccessful()) {
                // The original stream is already consumed, so the text is rewrapped into a new
                // body. retrofit2.Response.error accepts the raw response only when it is
                // unsuccessful, which this branch guarantees. Subscribers can then read code() and
                // errorBody() as they would for Retrofit errors.
                throw new HttpException(retrofit2.Response.error(ResponseBody.create(JSON, text), response));
            }
            // A 2xx reply whose body is empty, malformed or not a JSON object makes parse throw,
            // so the Observable ends in error instead of emitting.
            return parse(text, dataType);
        }
    }

    /** The envelope with its data as the type; a String type takes any data as its JSON text. */
    public static <T> Response<T> parse(String text, Type dataType) {
        // The reply must be a JSON object. Empty text or a top-level array throws here, and the
        // exception reaches the caller unchanged.
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        // Each missing or JSON-null field falls back to a default: ok and code become 0 and msg
        // becomes null. For example, {"ok":1} yields ok 1, code 0, msg null. A numeric string such
        // as "1" still parses to 1, but a non-numeric one throws NumberFormatException.
        int ok = json.has("ok") && !json.get("ok").isJsonNull() ? json.get("ok").getAsInt() : 0;
        int code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsInt() : 0;
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : null;
        // data may be absent entirely, and get returns null in that case rather than throwing.
        JsonElement data = json.get("data");
        T value = null;
        // When data is absent or JSON null, the envelope carries null data even when ok is set, so
        // callers must null-check before use.
        if (data != null && !data.isJsonNull()) {
            // With a String target, an object or array is kept as its raw JSON text, so {"a":1}
            // becomes the string {"a":1}. A primitive still goes through Gson: "x" gives x, 5
            // gives "5" and true gives "true".
            if (dataType == String.class && !data.isJsonPrimitive()) {
                // The unchecked cast holds because this branch runs only when dataType is
                // String.class, which makes T String.
                @SuppressWarnings("unchecked") T textValue = (T) data.toString();
                value = textValue;
            } else {
                // Gson maps data onto dataType, whether a class or a parameterized List or HashMap
                // type. A shape mismatch, such as an array for a bean class, throws
                // JsonSyntaxException. With Object.class, objects become maps, arrays become lists
                // and numbers become Double.
                value = GSON.fromJson(data, dataType);
            }
        }
        // Neither ok nor code is checked here, so a reply reporting failure still arrives through
        // onNext; each subscriber decides success from these fields.
        return new Response<>(ok, code, msg, value);
    }

    public Observable<Response<String>> adClose(Object params) {
        // With String as the data type, the emitted data is the raw JSON text for an object or
        // array, or the text of a primitive.
        return post(ApiUrl.APP_AD_CLOSE, params, String.class);
    }

    public Observable<Response<Object>> appAuthClose(Object params) {
        // Object.class leaves the data as Gson's generic maps, lists, strings, Doubles and
        // Booleans instead of a bean.
        return post(ApiUrl.APP_AUTH_CLOSE, params, Object.class);
    }

    public Observable<Response<LoginBean>> bindNewUser(Object params) {
        return post(ApiUrl.APP_BIND_NEW_USER, params, LoginBean.class);
    }

    public Observable<Response<LoginBean>> bindOldUser(Object params) {
        return post(ApiUrl.APP_BIND_OLD_USER, params, LoginBean.class);
    }

    public Observable<Response<List<CancelShareBean>>> cancelShare(Object params) {
        // TypeToken.getParameterized keeps the element type that erasure would lose. List.class
        // alone would make Gson fill the list with maps rather than CancelShareBean objects.
        return post(ApiUrl.DEVICE_SHARE_DELETE, params, TypeToken.getParameterized(List.class, CancelShareBean.class).getType());
    }

    public Observable<Response<ChangeDeviceNameBean>> changeDeviceName(Object params) {
        return post(ApiUrl.DEVICE_ALTER, params, ChangeDeviceNameBean.class);
    }

    public Observable<Response<ChangeNotifyBean>> changeNotifySetting(Object params) {
        return post(ApiUrl.NOTIFY_SETTING, params, ChangeNotifyBean.class);
    }

    public Observable<Response<UserInfo>> checkToken(Object params) {
        return post(ApiUrl.APP_CHECK_TOKEN, params, UserInfo.class);
    }

    public Observable<Response<String>> compareVerifyCode(Object params) {
        return post(ApiUrl.APP_CHECK_CODE, params, String.class);
    }

    public Observable<Response<List<CountryInfo>>> countryCodePhoneCode(Object params) {
        return post(ApiUrl.APP_COUNTRY_CODE_PHONE_CODE, params, TypeToken.getParameterized(List.class, CountryInfo.class).getType());
    }

    public Observable<Response<FenceBean>> createCarFence(Object params) {
        return post(ApiUrl.APP_FENCE_CREATE, params, FenceBean.class);
    }

    public Observable<Response<String>> deleteDevice(Object params) {
        return post(ApiUrl.DEVICE_UNBIND, params, String.class);
    }

    public Observable<Response<LoginBean>> facebookToken(Object params) {
        return post(ApiUrl.APP_FACEBOOK_TOKEN, params, LoginBean.class);
    }

    public Observable<Response<String>> firmwareUpgrade(Object params) {
        return post(ApiUrl.DEVICE_VERSION_UPDATE, params, String.class);
    }

    public Observable<Response<AdBean>> getAd(Object params) {
        return post(ApiUrl.APP_GET_AD, params, AdBean.class);
    }

    public Observable<Response<BirdDataBean>> getAiBirdStat(Object params) {
        return post(ApiUrl.APP_AI_BIRD_STAT, params, BirdDataBean.class);
    }

    public Observable<Response<GuardDisplayBean>> getAiGuardDisplay(Object params) {
        return post(ApiUrl.APP_AI_GUARD_DISPLAY, params, GuardDisplayBean.class);
    }

    public Observable<Response<AIGuardDataBean>> getAiGuardInfo(Object params) {
        return post(ApiUrl.APP_AI_GUARD_INFO, params, AIGuardDataBean.class);
    }

    public Observable<Response<List<AdBean>>> getAiUrl(Object params) {
        return post(ApiUrl.APP_AI_RELAY, params, TypeToken.getParameterized(List.class, AdBean.class).getType());
    }

    public Observable<Response<NotifyDataBean>> getAlarmMsgSwitcher(Object params) {
        return post(ApiUrl.APP_ALARM_MSG_SWITCHER, params, NotifyDataBean.class);
    }

    public Observable<Response<MessageTipDataBean>> getAlarmSetupTip(Object params) {
        return post(ApiUrl.APP_ALARM_SETUP_TIP, params, MessageTipDataBean.class);
    }

    public Observable<Response<AppVersionBean>> getAppVersion(Object params) {
        return post(ApiUrl.APP_VERSION, params, AppVersionBean.class);
    }

    public Observable<Response<List<LampEventMessageBean>>> getAssistant(Object params) {
        return post(ApiUrl.LEARN_ASSISTANCE, params, TypeToken.getParameterized(List.class, LampEventMessageBean.class).getType());
    }

    public Observable<Response<VersionBean>> getAvailableVersion(Object params) {
        return post(ApiUrl.APP_DEVICE_VERSION, params, VersionBean.class);
    }

    public Observable<Response<HashMap<String, BatteryBean>>> getBattery(Object params) {
        // A HashMap type needs a JSON object for data; its keys become the map's String keys and
        // each value is mapped to BatteryBean.
        return post(ApiUrl.APP_DEVICE_GET_BATTERY, params, TypeToken.getParameterized(HashMap.class, String.class, BatteryBean.class).getType());
    }

    public Observable<Response<List<DeviceBellBean>>> getBellAudioList(Object params) {
        return post(ApiUrl.BELL_AUDIO_LIST, params, TypeToken.getParameterized(List.class, DeviceBellBean.class).getType());
    }

    public Observable<Response<List<BindHistryBean>>> getBindHistroy(Object params) {
        return post(ApiUrl.APP_GET_BIND_HISTORY, params, TypeToken.getParameterized(List.class, BindHistryBean.class).getType());
    }

    public Observable<Response<FenceList>> getCarFence(Object params) {
        return post(ApiUrl.APP_FENCE_LIST, params, FenceList.class);
    }

    public Observable<Response<PopWindowBean>> getClickPopups(Object params) {
        return post(ApiUrl.APP_SYSTEM_POPUPS_DETAIL, params, PopWindowBean.class);
    }

    public Observable<Response<DrivePostion>> getCurPostion(Object params) {
        return post(ApiUrl.APP_CURRENT_POSITION, params, DrivePostion.class);
    }

    public Observable<Response<List<DeviceBannerBean>>> getDeviceBanner(Object params) {
        return post(ApiUrl.APP_DEVICE_BANNER, params, TypeToken.getParameterized(List.class, DeviceBannerBean.class).getType());
    }

    public Observable<Response<HashMap<String, DeviceBatteryResp>>> getDeviceBattery(Object params) {
        return post(ApiUrl.DEVICE_BATTERY_QUERY, params, TypeToken.getParameterized(HashMap.class, String.class, DeviceBatteryResp.class).getType());
    }

    public Observable<Response<HashMap<String, DeviceLocationResp>>> getDeviceLocation(Object params) {
        return post(ApiUrl.DEVICE_LOCATION_QUERY, params, TypeToken.getParameterized(HashMap.class, String.class, DeviceLocationResp.class).getType());
    }

    public Observable<Response<DeviceModelBean>> getDeviceModel(Object params) {
        return post(ApiUrl.APP_DEVICE_DETAIL, params, DeviceModelBean.class);
    }

    public Observable<Response<SimInfoBean>> getDeviceOperator(Object params) {
        return post(ApiUrl.DEVICE_GET_OPERATOR, params, SimInfoBean.class);
    }

    public Observable<Response<DeviceItem>> getDevicePassword(Object params) {
        return post(ApiUrl.DEVICE_GET_PASSWORD, params, DeviceItem.class);
    }

    public Observable<Response<HashMap<String, DeviceServiceStatusBean>>> getDeviceService(Object params) {
        return post(ApiUrl.DEVICE_SERVICE_QUERY, params, TypeToken.getParameterized(HashMap.class, String.class, DeviceServiceStatusBean.class).getType());
    }

    public Observable<Response<DeviceTypeBean>> getDeviceType(Object params) {
        return post(ApiUrl.APP_GET_DEVICE_TYPE, params, DeviceTypeBean.class);
    }

    public Observable<Response<WechatInfoBean>> getDeviceWechat(Object params) {
        return post(ApiUrl.APP_DEVICE_WECHAT_INFO, params, WechatInfoBean.class);
    }

    public Observable<Response<DriveRecord>> getDriveRecordDetail(Object params) {
        return post(ApiUrl.DRIVE_TRACK_DETAIL, params, DriveRecord.class);
    }

    public Observable<Response<AllDriveRecord>> getDriveRecordList(Object params) {
        return post(ApiUrl.DRIVE_TRACK_LIST, params, AllDriveRecord.class);
    }

    public Observable<Response<UrgencyNoticeBean>> getEmergencyAlert(Object params) {
        return post(ApiUrl.EMERGENCY_ALERT, params, UrgencyNoticeBean.class);
    }

    public Observable<Response<Object>> getFeedbackList(Object params) {
        // Object.class again leaves the feedback data as Gson's generic maps and lists, so readers
        // must cast the pieces themselves.
        return post(ApiUrl.FEEDBACK_LIST, params, Object.class);
    }

    public Observable<Response<TGGlobalConfig>> getGlobalConfig(Object params) {
        return post(ApiUrl.APP_GET_GLOBAL_CONFIG, params, TGGlobalConfig.class);
    }

    public Observable<Response<List<String>>> getGlobalSchemeWhitelist(Object params) {
        // A List of String expects a JSON array for data. An array of objects would throw in
        // parse, because objects do not map to String elements.
        return post(ApiUrl.APP_GET_GLOBAL_SCHEME_WHITELIST, params, TypeToken.getParameterized(List.class, String.class).getType());
    }

    public Observable<Response<InvitationResult>> getInVitation(Object params) {
        return post(ApiUrl.APP_INVITATION, params, InvitationResult.class);
    }

    public Observable<Response<HashMap<String, Long>>> getLiveTime(Object params) {
        // Long values come from JSON numbers. A fractional number such as 1.5 makes Gson throw,
        // since it does not truncate to a long.
        return post(ApiUrl.APP_LIVE_TIME, params, TypeToken.getParameterized(HashMap.class, String.class, Long.class).getType());
    }

    public Observable<Response<List<AlertMessageFilterBean>>> getMessageFilter(Object params) {
        return post(ApiUrl.DEVICE_MESSAGE_FILTER2, params, TypeToken.getParameterized(List.class, AlertMessageFilterBean.class).getType());
    }

    public Observable<Response<MessageDataBean>> getMessageList(Object params) {
        return post(ApiUrl.DEVICE_MESSAGE_QUERY, params, MessageDataBean.class);
    }

    public Observable<Response<MessageDataBean>> getMessageVisitorList(Object params) {
        return post(ApiUrl.DEVICE_MESSAGE_QUERY_VISITOR, params, MessageDataBean.class);
    }

    public Observable<Response<List<String>>> getNameList(Object params) {
        return post(ApiUrl.NAMELIST, params, TypeToken.getParameterized(List.class, String.class).getType());
    }

    public Observable<Response<NotifyConfigBean>> getNotifySetting(Object params) {
        return post(ApiUrl.DEVICE_PUSH, params, NotifyConfigBean.class);
    }

    public Observable<Response<PopWindowBean>> getPopups(Object params) {
        return post(ApiUrl.APP_SYSTEM_POPUPS, params, PopWindowBean.class);
    }

    public Observable<Response<String>> getPrivacy(Object params) {
        return post(ApiUrl.GET_PRIVACY, params, String.class);
    }

    public Observable<Response<String>> getProtocol(Object params) {
        return post(ApiUrl.GET_USERPROTOCOL, params, String.class);
    }

    public Observable<Response<String>> getQueryOwner(Object params) {
        return post(ApiUrl.APP_GET_QUERY_OWNER, params, String.class);
    }

    public Observable<Response<EventData>> getRecordEvent(Object params) {
        return post(ApiUrl.APP_QUERY_EVENT, params, EventData.class);
    }

    public Observable<Response<ServiceInfoBean>> getServiceInfo(Object params) {
        return post(ApiUrl.DEVICE_SERVICE_INFORMATION, params, ServiceInfoBean.class);
    }

    public Observable<Response<List<AiSeviceInfo>>> getServicePlan(Object params) {
        return post(ApiUrl.APP_SERVICE_PLAN, params, TypeToken.getParameterized(List.class, AiSeviceInfo.class).getType());
    }

    public Observable<Response<EmptyBean>> getShareApp(Object params) {
        // EmptyBean data is only mapped when present; an absent or null data field leaves the
        // envelope's data null.
        return post(ApiUrl.SHARING_APP, params, EmptyBean.class);
    }

    public Observable<Response<String>> getShareImg(Object params) {
        return post(ApiUrl.APP_QUERY_SHARE_IMG, params, String.class);
    }

    public Observable<Response<List<ShareUser>>> getShareList(Object params) {
        return post(ApiUrl.DEVICE_SHARE_LIST, params, TypeToken.getParameterized(List.class, ShareUser.class).getType());
    }

    public Observable<Response<SimCard>> getSimCard(Object params) {
        return post(ApiUrl.APP_SIM_CARD, params, SimCard.class);
    }

    public Observable<Response<SystemBanner>> getSystemBanner(Object params) {
        return post(ApiUrl.APP_GET_SYSTEM_BANNER, params, SystemBanner.class);
    }

    public Observable<Response<HashMap<String, ThirdPartyPushBean>>> getThirdPartyPush(Object params) {
        return post(ApiUrl.APP_THIRDPARTY_PUSH, params, TypeToken.getParameterized(HashMap.class, String.class, ThirdPartyPushBean.class).getType());
    }

    public Observable<Response<ArrayList<TimeZoneBean>>> getTimeZoneList(Object params) {
        // ArrayList is named in the TypeToken so that Gson's result matches the ArrayList element
        // type this method declares.
        return post(ApiUrl.DEVICE_TIMEZONE_LIST, params, TypeToken.getParameterized(ArrayList.class, TimeZoneBean.class).getType());
    }

    public Observable<Response<UserDeviceListBean>> getUserDeviceListDetail(Object params) {
        return post(ApiUrl.DEVICE_LIST_DETAIL, params, UserDeviceListBean.class);
    }

    public Observable<Response<List<String>>> getVisitorMessageFilter(Object params) {
        return post(ApiUrl.DEVICE_VISITOR_MESSAGE_FILTER2, params, TypeToken.getParameterized(List.class, String.class).getType());
    }

    public Observable<Response<HashMap<String, String>>> getWikiUrl(Object params) {
        return post(ApiUrl.APP_GET_WIKI, params, TypeToken.getParameterized(HashMap.class, String.class, String.class).getType());
    }

    public Observable<Response<HashMap<String, WorkOrderBean>>> getWorkOrder(Object params) {
        return post(ApiUrl.APP_WORK_ORDER_UN_RED, params, TypeToken.getParameterized(HashMap.class, String.class, WorkOrderBean.class).getType());
    }

    public Observable<Response<LoginBean>> googleToken(Object params) {
        return post(ApiUrl.APP_GOOGLE_TOKEN, params, LoginBean.class);
    }

    public Observable<Response<LaboratoryListBean>> laboratory(Object params) {
        return post(ApiUrl.LABORATORY, params, LaboratoryListBean.class);
    }

    public Observable<Response<EmptyBean>> laboratoryJoin(Object params) {
        return post(ApiUrl.LABORATORY_JOIN, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> laboratoryQuit(Object params) {
        return post(ApiUrl.LABORATORY_QUIT, params, EmptyBean.class);
    }

    public Observable<Response<HashMap<String, Boolean>>> laboratoryStatus(Object params) {
        // Boolean values accept JSON true and false; a JSON null value becomes a null map entry.
        return post(ApiUrl.LABORATORY_STATUS, params, TypeToken.getParameterized(HashMap.class, String.class, Boolean.class).getType());
    }

    public Observable<Response<EmptyBean>> lockBellSetPwd(Object params) {
        return post(ApiUrl.LOCK_BELL_SET_PASSWORD, params, EmptyBean.class);
    }

    public Observable<Response<LockBellTokenBean>> lockBellToken(Object params) {
        return post(ApiUrl.LOCKBELL_TOKEN_UNLOCK, params, LockBellTokenBean.class);
    }

    public Observable<Response<List<LockBellUserBean>>> lockBellUsers(Object params) {
        return post(ApiUrl.LOCKBELL_USER, params, TypeToken.getParameterized(List.class, LockBellUserBean.class).getType());
    }

    public Observable<Response<LoginBean>> login(Object params) {
        return post(ApiUrl.USER_LOGIN, params, LoginBean.class);
    }

    public Observable<Response<EmptyBean>> logout(Object params) {
        return post(ApiUrl.USER_LOGOUT, params, EmptyBean.class);
    }

    public Observable<Response<ModifyNickNameBean>> modifyNickName(Object params) {
        return post(ApiUrl.APP_MODIFYNAME, params, ModifyNickNameBean.class);
    }

    public Observable<Response<ShouldAiFeedbackBean>> postAiFeedback(Object params) {
        return post(ApiUrl.POST_AI_FEEDBACK, params, ShouldAiFeedbackBean.class);
    }

    public Observable<Response<EventMessageBean>> queryVideoEvent(Object params) {
        return post(ApiUrl.APP_QUERY_VIDEO_EVENT, params, EventMessageBean.class);
    }

    public Observable<Response<EmptyBean>> reportCallState(Object params) {
        return post(ApiUrl.APP_CALL_STATE_REPORT, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> reportCorrect(Object params) {
        return post(ApiUrl.APP_DEVICE_CORRECT_URL, params, EmptyBean.class);
    }

    public Observable<Response<CloudStorageToken>> requireToken(Object params) {
        return post(ApiUrl.API_REQUIRE_TOKEN, params, CloudStorageToken.class);
    }

    public Observable<Response<VerifyCodeBean>> sendVerifyMessage(Object params) {
        return post(ApiUrl.APP_SEND_SMS, params, VerifyCodeBean.class);
    }

    public Observable<Response<String>> setPasswordByForgetEx(Object params) {
        return post(ApiUrl.USER_FORGET, params, String.class);
    }

    public Observable<Response<SetPasswordBean>> setPasswordByRegister(Object params) {
        return post(ApiUrl.USER_REGISTER, params, SetPasswordBean.class);
    }

    public Observable<Response<String>> setTimeZone(Object params) {
        return post(ApiUrl.DEVICE_SET_TIMEZONE, params, String.class);
    }

    public Observable<Response<ShareDeviceBean>> shareDevice(Object params) {
        return post(ApiUrl.DEVICE_SHARE, params, ShareDeviceBean.class);
    }

    public Observable<Response<EmptyBean>> shouldAiFeedback(Object params) {
        return post(ApiUrl.SHOULD_AI_FEEDBACK, params, EmptyBean.class);
    }

    public Observable<Response<List<SmartSpeakerBean>>> smartSpeakers(Object params) {
        return post(ApiUrl.APP_SMART_SPEAKERS, params, TypeToken.getParameterized(List.class, SmartSpeakerBean.class).getType());
    }

    public Observable<Response<EmptyBean>> streamingRecord(Object params) {
        return post(ApiUrl.APP_STATS_STREAM, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> updateAiGuardInfo(Object params) {
        return post(ApiUrl.APP_AI_GUARD_UPDATE_INFO, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> updateLockBellUsers(Object params) {
        return post(ApiUrl.LOCKBELL_UPDATE_USER, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> userChangePwd(Object params) {
        return post(ApiUrl.APP_USER_PASSWORD_CHANGE, params, EmptyBean.class);
    }

    public Observable<Response<EmptyBean>> verifyPwd(Object params) {
        return post(ApiUrl.APP_VERIFY_PWD, params, EmptyBean.class);
    }

    public Observable<Response<SimpleStatusBean>> verifyShareCode(Object params) {
        // SimpleStatusBean is filled from data, separate from the envelope's own ok and code,
        // which parse reads before mapping data.
        return post(ApiUrl.VERIFY_SHARE_CODE, params, SimpleStatusBean.class);
    }

    public Observable<Response<LoginBean>> wechatToken(Object params) {
        // Like every wrapper above, this only picks the path and type, so all the shared rules of
        // post, execute and parse apply unchanged.
        return post(ApiUrl.APP_WECHAT_TOKEN, params, LoginBean.class);
    }
}
