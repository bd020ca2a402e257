/*
 * Sets up the app's SDK stack at startup and handles some session and error plumbing around it.
 * initApp reads the saved environment choice, hands a Configurations object to TGCore, and
 * restores a saved token into the HTTP layer. It then registers the pluggable module
 * implementations and starts analytics and crash reporting according to whether the user agreed to
 * the protocol. checkToken verifies a token over HTTP and persists it, filling the shared appId,
 * token, userId and initialized fields that the getters and isThirdPartyApp read. Network errors
 * become localized messages, and "cancelled" persistent-connection messages become a broadcast
 * scoped to this package.
 */
package com.tg.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Looper;
import android.text.TextUtils;

import com.inuker.bluetooth.library.BluetoothContext;
import com.brirolin.ai.core.router.core.Router;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.ability.VideoCapabilityCore;
import com.brirolin.core.access.token.Authentication;
import com.brirolin.core.backend.service.ep.Env;
import com.brirolin.core.backend.service.ep.Environment;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.initialization.Configurations;
import com.brirolin.core.initialization.TGCore;
import com.brirolin.core.message.distribution.Message;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.brirolin.core.trouble.shooting.logging.UploadFrequentlyControl;
import com.brirolin.module.core.wifi.scan.AccessPointScanImpl;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.DeviceAccessPointNameStitching;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.qrcode.scan.QrCodeBitmap;
import com.brirolin.module.qrcode.scan.QrCodeBitmapImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionFactoryImpl;
import com.brirolin.module.qrcode.scan.QrCodeRecognitionHub;
import com.brirolin.module.socket.SocketIoManager;
import com.brirolin.module.socket2.SocketForegroundConfig;
import com.tg.app.activity.device.doorlock.LockBellProductManager;
import com.tg.app.helper.ModuleImpl;
import com.tg.app.util.CropVideoCapability;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.DensityUtils;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.appcommon.app.AppLifecycleCallbacks;
import com.tg.appcommon.helper.LogoutDialogHelper;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.http.entity.UserInfo;
import com.tg.data.media.MediaDecoderConfig;
import com.tg.icam.core.feat.advert.TGAdvertManager;
import com.tg.loginex.helper.UserProtocolHelper;
import com.tg.message.helper.BadgeHelper;
import com.tg.network.socket.http.TGHttp;
import com.tg.push.HuaWeiPusher;
import com.tg.push.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.tg.app.CarModuleHelper;
import com.tg.app.LampModuleHelper;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TGSdkHelper {

    public static final String LOG_TAG = "TGSdkHelperTAG";

    /**
     * Held weakly so this helper does not keep the caller's listener alive. Set by initApp and
     * read by notifyThirdPartyApp, which does nothing once the referent has been collected.
     */
    public WeakReference<TGSdk.TGNotifyListener> notifyListener;

    /**
     * Set by checkToken before verification starts, and also saved as pre_token once verification
     * succeeds.
     */
    public String token;

    /**
     * A non-empty value makes isThirdPartyApp return true; only checkToken assigns it.
     */
    public String appId;

    /**
     * First holds the caller's argument, then is replaced by the server's user_id when checkToken
     * succeeds.
     */
    public String userId;

    /**
     * Becomes true only in checkToken's success callback; nothing here sets it back to false.
     */
    public boolean initialized = false;

    /**
     * initApp installs this on the shared lifecycle callbacks, so each activity start is forwarded
     * to showLogoutDialogIfNeeded.
     */
    public final AppLifecycleCallbacks.ActivityStartListener activityStartListener = (activity, mustDialog) -> showLogoutDialogIfNeeded(activity, mustDialog);

    public static final String SP_POPUP_ENABLE = "com.tg.app.SP_POPUP_ENABLE";
    /**
     * Holds the name of an Env constant, which currentEnv reads back and parses.
     */
    public static final String SP_PRE_CHOSE_API_ENV = "com.tg.app.SP_PRE_CHOSE_API_ENV";
    /**
     * Read by appConfigurations to switch core debug mode; it defaults to false when absent.
     */
    public static final String SP_PRE_LOG_ENABLE = "com.tg.app.SP_PRE_LOG_ENABLE";
    public static final String SP_PRE_AD_ENABLE = "com.tg.app.SP_PRE_AD_ENABLE";

    public static boolean sStaticFlag;

    /**
     * Initializes TGCore with the protocol marked as not agreed; initApp later calls
     * initializeOnUserProtocolAgreed if the user has agreed. If no application is registered, it
     * logs and returns, and TGCore stays uninitialized. The same debug flag goes to both
     * Environment and the builder.
     */
    public static void appConfigurations(Env env) {
        Application application = TGApplicationBase.getApplication();
        if (application == null) {
            TGLog.e(LOG_TAG, "[initApp] application is null, api  config failed");
            return;
        }

        boolean debugModeEnabled = PreferenceUtil.getBoolean(application, SP_PRE_LOG_ENABLE, false);
        TGLog.i(LOG_TAG, "[initApp] debugModeEnabled = " + debugModeEnabled);

        Environment environment = Environment.INSTANCE;
        environment.enableDebugMode(debugModeEnabled);

        // Only Env.TEST selects the test app id; every other environment uses the production id.
        String appId = env == Env.TEST ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID";
        TGLog.i(LOG_TAG, "[initApp] appId = " + appId);

        Configurations configurations = new Configurations.Builder(application)

                .setAppId(appId)

                .setLanguage(LanguageUtils.getLanguage(application))

                .setGoogleChannel(false)

                .enableDebugMode(debugModeEnabled)

                .setEnvironment(env)

                .setUserProtocolAgreed(false)

                .build();
        TGCore.INSTANCE.initialize(configurations);
    }

    /**
     * Never returns null and defaults to PRODUCT. A stored "TEST" yields Env.TEST. An empty value
     * becomes "PRODUCT". A value like "foo", or a lowercase "test", makes valueOf throw because
     * matching is exact, and the catch falls back to PRODUCT.
     */
    public static Env currentEnv(Application application) {
        Env preChoseEnv;
        String preChoseEnvName = PreferenceUtil.getString(application, SP_PRE_CHOSE_API_ENV, "");
        TGLog.i(LOG_TAG, "[initApp][env-setting] preChoseEnvName : " + preChoseEnvName);
        if (TextUtils.isEmpty(preChoseEnvName)) {
            preChoseEnvName = Env.PRODUCT.name();
        }
        try {
            preChoseEnv = Env.valueOf(preChoseEnvName);
        } catch (Throwable throwable) {
            preChoseEnv = Env.PRODUCT;
            TGLog.i(LOG_TAG, "[initApp][env-setting] error while parse : " + throwable);
        }
        TGLog.i(LOG_TAG, "[initApp][env-setting] preChoseEnv : " + preChoseEnv);
        return preChoseEnv;
    }

    /**
     * TGApplicationBase.init runs before appConfigurations, which reads the application back from
     * TGApplicationBase and gives up when it is null. The protocol-dependent steps further down
     * are split on isAgree so analytics and device-id work happen only after agreement.
     */
    public void initApp(Application application, TGSdk.TGNotifyListener listener, boolean isGoogleChannel) {
        TGApplicationBase.init(application);
        // Start time is stored in whole seconds; for example 12345678 ms becomes 12345.
        BadgeHelper.getInstance().updateStartTime(application, System.currentTimeMillis() / 1000);
        Env env = currentEnv(application);
        String appId = env == Env.TEST ? "YOUR_TEST_APP_ID" : "YOUR_APP_ID";
        TGLog.i(LOG_TAG, "[initApp] appId = " + appId);
        appConfigurations(env);


        BluetoothContext.set(application);

        VideoCapabilityCore.registerVideoCapability(new CropVideoCapability());

        // Token verification failures reported by the core go to the static onUnauthorized, which
        // marks the user logged out.
        Authentication.INSTANCE.observeOnVerificationFailed(error -> TGSdkHelper.onUnauthorized(error));
        SocketForegroundConfig.init();
        UploadFrequentlyControl.INSTANCE.setENABLE(false);
        TGLog.i(LOG_TAG, "[initApp] setUseSoftDecoder = " + MediaDecoderConfig.getInstance().isUseSoftDecoder());

        HttpLoggingInterceptor.enableLogging = true;

        // Restores the session that checkToken saved on its last success, so the HTTP layer
        // carries the user id and token from launch. This is skipped entirely when no token was
        // saved.
        String preToken = PreferenceUtil.getString(application, "pre_token");
        if (!TextUtils.isEmpty(preToken)) {
            int preUserId = PreferenceUtil.getInt(application, "pre_user_id");
            HttpConfigurations.getInstance().setUserId(preUserId);
            HttpConfigurations.getInstance().setUserToken(preToken);
            TGApplicationBase.getInstance().putGlobalObject("TGApp_token", preToken);
        }

        Router.INSTANCE.setLogger((TAG, message) -> logRouter(TAG, message));

        // The AI audio decoder is off unless the settings preference was turned on.
        boolean use_ai_deocder = PreferenceUtil.getBoolean(TGApplicationBase.getApplicationContext(), "SETTINGS_ai_sound", false);
        MediaDecoderConfig.getInstance().setUseAudioAIDecoder(use_ai_deocder);



        notifyListener = new WeakReference<>(listener);
        MediaDecoderConfig.getInstance().setUseFFmpegRecorder(true);
        PushManager.setHuaweiPushImpl(new HuaWeiPusher());
        PushManager.setGooglePlayChannel(false);
        PushManager.setIntegratedWithFcm(false);
        WiFiScanManager.setWiFiScan(new AccessPointScanImpl());
        QrCodeRecognitionHub.register(new QrCodeRecognitionFactoryImpl());
        QrCodeBitmap.setQrCodeBitmapImpl(new QrCodeBitmapImpl());
        // Sets the access-point name prefix used by Wi-Fi scanning; the two log lines that follow
        // report what the configuration derived from it.
        ApScanConfiguration.INSTANCE.configure("AICAM");
        // Device SSIDs are passed through addAicamPrefix so they always carry the prefix.
        DeviceAccessPointNameStitching.INSTANCE.setTransform(ssid -> addAicamPrefix(ssid));

        TGLog.i(LOG_TAG, "[initApp] apNamePrefix = " + ApScanConfiguration.INSTANCE.apNamePrefix());
        TGLog.i(LOG_TAG, "[initApp] apNamePrefixEndsWithUnderLine = " + ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine());

        TGModuleRouter.getInstance().register(ModuleImpl.sImpl);

        CarModuleHelper.register();
        LampModuleHelper.register();

        // Registers the shared callbacks first, then attaches the start listener to that same
        // object.
        application.registerActivityLifecycleCallbacks(TGApplicationBase.getAppLifecycleCallbacks());
        TGApplicationBase.getAppLifecycleCallbacks().setActivityStartListener(activityStartListener);
        DensityUtils.setDensity(application);

        // Loads the native library only when GoogleUtils reports a non-Google channel.
        if (!GoogleUtils.isGoogleChannel()) {
            System.loadLibrary("msaoaidsec");
        }
        boolean isAgree = UserProtocolHelper.isAgreeProtocol(application);

        // ObjectBox setup runs on its own named thread so the caller is not blocked. That thread
        // then stays in its Looper loop instead of ending.
        Thread thread = new Thread(() -> initObjectBox(application));
        thread.setName("application_init_thread");
        thread.start();
        TGLog.i(LOG_TAG, "isAgree = " + isAgree);
        // Full analytics init and crash reporting start only after protocol agreement; otherwise
        // the analytics SDK is only pre-initialized.
        if (isAgree) {
            UMConfigure.init(application, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
            TGLog.i(LOG_TAG, "UMConfigure init");

            BuglyCrashBuilder.init(application);


        } else {
            UMConfigure.preInit(application, null, null);
        }

        LockBellProductManager.INSTANCE.init();

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(false);

        // Device-id collection and the core's post-agreement initialization are also gated on
        // agreement.
        if (isAgree) {
            TGAdvertManager.INSTANCE.getDeviceIds(application);
            TGCore.INSTANCE.initializeOnUserProtocolAgreed(application);
        } else {
            TGLog.i(LOG_TAG, "should NOT get hub info !");
        }

        TGResources.setRedirectEnabled(true);

        // global handle Error(use Reactive)
        RxJavaPlugins.setErrorHandler(throwable -> logRxJavaError(throwable));

        // Every HTTP error label goes through this instance's toErrorMessage.
        ClientObserver.setHttpErrorLabelTransform(e -> TGSdkHelper.this.toErrorMessage(e));
    }

    /**
     * Must run on a thread without a Looper, because Looper.prepare throws if one already exists.
     * Looper.loop then blocks for the life of the thread, so anything after it would not run until
     * the loop quits.
     */
    public static void initObjectBox(Application application) {
        Looper.prepare();
        ObjectBoxUtil.init(application);
        Looper.loop();
    }

    /**
     * Unknown-host and connect failures map to the "network not ok" string, and timeouts to the
     * timeout string. Retrofit HTTP errors go to httpErrorMessage, and android.net.ParseException
     * or JSONException map to the parse-error string. The network and parse cases are also tracked
     * as custom events. Any other error keeps getMessage(). An empty or null result falls back to
     * toString(), so a message-less NullPointerException becomes "java.lang.NullPointerException".
     */
    private String toErrorMessage(Throwable error) {
        String errorMessage = error.getMessage();
        if (error instanceof UnknownHostException || error instanceof ConnectException) {
            errorMessage = GlobalApplicationContext.application().getResources().getString(R.string.login_error_tips_network_not_ok);
            TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", (error.getMessage()));

        } else if (error instanceof SocketTimeoutException) {
            errorMessage = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_network_timeout);
            TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "net_status", (error.getMessage()));

        } else if (error instanceof retrofit2.HttpException) {
            retrofit2.HttpException ex = (retrofit2.HttpException) error;
            errorMessage = httpErrorMessage(ex);
        } else if (error instanceof ParseException || error instanceof JSONException) {
            errorMessage = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_data_parse_error);
            TGLog.matTrackCustomKVEvent(GlobalApplicationContext.application(), "data_error", (error.getMessage()));

        }
        return TextUtils.isEmpty(errorMessage) ? error.toString() : errorMessage;

    }

    /**
     * If building the stack trace string fails, it falls back to logging the throwable's toString.
     */
    public static void logRxJavaError(Throwable throwable) throws Exception {
        try {
            TGLog.i(LOG_TAG, "[RxJavaError] " + android.util.Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {

            TGLog.i(LOG_TAG, "[RxJavaError] " + throwable);
        }
    }

    /**
     * Driven only by LogoutDialogHelper's own state: the dialog appears only when isMustDialog is
     * true, using the parameters that helper holds.
     */
    public static void showLogoutDialogIfNeeded(Activity activity, boolean mustDialog) {
        if (LogoutDialogHelper.getInstance().isMustDialog()) {
            LogoutDialogHelper.getInstance().showLogoutDialog(LogoutDialogHelper.getInstance().getDiaLogParam());
        }

    }

    /**
     * The token is pushed into the HTTP config and global object before the server replies. The
     * check runs on the io scheduler and reports back on the main thread. On success, it stores
     * the app id and writes third_party, pre_token and pre_user_id, the keys initApp restores on
     * the next launch.
     */
    @Deprecated
    public void checkToken(String appId, final String token, String userId, TGSdk.InitSdkListener initListener) {
        this.appId = appId;
        this.token = token;

        HttpConfigurations.getInstance().setUserToken(this.token);
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", this.token);
        this.userId = userId;
        HashMap<String, String> args = new HashMap<>();
        args.put("appid", appId);
        args.put("token", token);

        TGHttp.getInstance().checkToken(args).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new ClientObserver<UserInfo>() {

                    @Override
                    public void onResponseError(int code, String message) {
                        TGLog.d(LOG_TAG, "errorInfo = " + message);
                        if (initListener != null) {
                            initListener.onResult(false, code, message);
                        }
                    }

                    @Override
                    public void onOtherError(String errorInfo) {
                        TGLog.d(LOG_TAG, "error" + errorInfo);
                        if (initListener != null) {
                            initListener.onResult(false, -999, errorInfo);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        TGLog.d(LOG_TAG, "LoginBean = " + userInfo);
                        TGSdkHelper.this.initialized = true;
                        TGSdkHelper.this.userId = userInfo.user_id;
                        // Integer.parseInt needs a decimal string within int range, for example
                        // "1024" becomes 1024.
                        int preUid = Integer.parseInt(userInfo.user_id);
                        HttpConfigurations.getInstance().setAppId(TGSdkHelper.this.appId);
                        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "third_party", TGSdkHelper.this.appId);
                        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "pre_token", TGSdkHelper.this.token);

                        HttpConfigurations.getInstance().setUserToken(TGSdkHelper.this.token);
                        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", TGSdkHelper.this.token);

                        PreferenceUtil.setInt(TGApplicationBase.getApplicationContext(), "pre_user_id", preUid);
                        TGLog.i(LOG_TAG, "sdk token updated");
                        if (initListener != null) {
                            initListener.onResult(true, 0, "");
                        }
                    }
                });
    }

    /**
     * Sets login status 2, tears down the socket connection, and clears the remembered login
     * channel.
     */
    public static void onUnauthorized(com.brirolin.core.access.token.Error error) {
        TGLog.i(LOG_TAG, "[onUnauthorized] ");

        TGApplicationBase.getInstance().onLoginStatusChange(2);
        SocketIoManager.destroyConnection(TGApplicationBase.getApplicationContext());
        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), "LAST_LOGIN_CHANNEL", "");
    }

    /**
     * 401 is tested before the general 4xx range so it gets the "need login" message. For example,
     * 403 maps to "server can not used", 503 to "server error", and 302 to "redirected". Any other
     * code, such as 600, yields "Error: " plus the response message.
     */
    public final String httpErrorMessage(retrofit2.HttpException error) {
        if (error.code() == 401) {
            return TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
        } else if (error.code() >= 500 && error.code() < 600) {
            return TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_server_error);
        } else if (error.code() >= 400 && error.code() < 500) {
            return TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_server_can_not_used);
        } else if (error.code() >= 300 && error.code() < 400) {
            return TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_server_request_redirected);
        } else {
            return "Error: " + error.message();
        }
    }

    /**
     * Pushes the context's current language to the HTTP config and the advert manager so later
     * requests use the new locale.
     */
    public void onConfigurationChanged(Context context) {
        HttpConfigurations.getInstance().setLanguage(LanguageUtils.getLanguage(context));
        TGAdvertManager.INSTANCE.setLanguage(LanguageUtils.getLanguage(context));



    }

    public boolean isInitSdk() {
        return this.initialized;
    }

    /**
     * True only after checkToken has stored a non-empty appId.
     */
    public boolean isThirdPartyApp() {
        if (StringUtils.isEmpty(this.appId)) {
            return false;
        }

        return true;
    }

    @Deprecated
    public void notifyThirdPartyApp(int resultType, String extData) {
        if (notifyListener != null && notifyListener.get() != null) {
            notifyListener.get().onNotify(resultType, extData);
        }

    }

    public String getAppId() {
        return this.appId;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Prefixes the router's tag, so tag "Nav" logs under "Router##Nav".
     */
    public static void logRouter(String TAG, String message) {
        TGLog.i("Router##" + TAG, message);
    }

    /**
     * "Cam01" becomes "AICAM_Cam01", while "AICAM_Cam01" is returned unchanged. Only startsWith is
     * checked, so "AICAMX" is also left as is.
     */
    public static String addAicamPrefix(String ssid) {
        if (ssid.startsWith("AICAM")) {
            return ssid;
        }
        return "AICAM" + '_' + ssid;
    }

    public final void onInitHook(Application application, boolean isGoogleChannel) {


    }

    /**
     * Subscribes handlePersistentMessage to the persistent-connection message stream.
     */
    public void addDoorBellMessage() {
        PersistentConnectionMessage.observe(message -> {
            handlePersistentMessage(message);
        });
    }

    /**
     * The param is parsed as JSON only when it is non-empty and not the literal "null"; a parse
     * failure is logged and the message is dropped. Only a tag equal to "cancelled", ignoring
     * case, triggers the broadcast. For example, {"tag":"CANCELLED"} broadcasts, while
     * {"tag":"ring"} or a missing tag does nothing.
     */
    private void handlePersistentMessage(Message message) {
        TGLog.i(LOG_TAG, "PersistentConnectionMessage.observe ============message===" + message);
        if (message != null) {
            TGLog.i(LOG_TAG, "PersistentConnectionMessage.observe =-=getName===" + message.getName() + " getParam " + message.getParam());
            JSONObject json = null;
            if (!TextUtils.isEmpty(message.getParam()) && !"null".equals(message.getParam())) {
                try {
                    json = new JSONObject(message.getParam());
                } catch (Throwable throwable) {

                    TGLog.i(LOG_TAG, "[handlerNormalEvent]  |__ ERROR = " + throwable);
                }
            }
            if (json != null) {
                String tag = "";
                if (json.has("tag")) {
                    tag = json.optString("tag");
                }
                TGLog.i(LOG_TAG, "PersistentConnectionMessage.observe =-=tag===" + tag);
                if (StringUtils.equalsIgnoreCase(tag, "cancelled")) {

                    sendRingBroadcast();
                }
            }

        }
    }

    /**
     * Setting the package makes this broadcast explicit, so only receivers inside this app get the
     * action with the "ring_request" extra. Any exception while sending is logged and swallowed.
     */
    public final void sendRingBroadcast() {
        Context packageContext = TGApplicationBase.getApplication();
        TGLog.i("BrirolinMessageReceiver", "processRingEvent PackageName:" + packageContext.getPackageName());
        try {

            Intent intent = new Intent();
            intent.setPackage(packageContext.getPackageName());
            intent.setAction("com.brirolin.push.action.RECEIVE");
            intent.putExtra("extra", "ring_request");
            packageContext.sendBroadcast(intent);
        } catch (Exception e) {
            TGLog.i("BrirolinMessageReceiver", "Error processing ring event", e);
        }
    }
}
