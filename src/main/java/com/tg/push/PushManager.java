/*
 * Picks one push provider for the device, keeps it as shared static state, creates the app's
 * notification channels and reports the resulting push id. initPush builds the channels first,
 * then init picks a BasePusher, and registerPushManagerService registers it, possibly switching to
 * another provider after a short token or an FCM failure. The flags set through
 * setIntegratedWithFcm, setGooglePlayChannel, setHuaweiPushImpl and setOnPushIdUpdateCallback must
 * be set before initPush to affect that run. updatePushID later sends the id to the backend and,
 * for FCM, binds the ring sound to the call channel.
 */
package com.tg.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.heytap.msp.push.HeytapPushManager;
import com.hihonor.push.sdk.HonorPushClient;
import com.brirolin.base.toolkit.PhoneUtils;
import com.brirolin.base.toolkit.ProcessUtils;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.message.distribution.MessagePushSound;
import com.tg.appcommon.android.TGLog;
import com.tg.push.initialization.MessagePush;
import com.tg.push.initialization.PushingConfiguration;
import com.vivo.push.PushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PushManager {
    public static final String TAG = "MessagePush_PushManager#";
    public static final String CHANNEL_ID_CALL = "message_call_bell_ring";
    // Id of the call-ring channel. createNotificationChannel overwrites it with whatever
    // getChannelIdCall finds, which can be null, and updatePushID reads it back when binding the
    // FCM sound.
    public static String channelId = CHANNEL_ID_CALL;

    // The active provider. init chooses it, and resetPusher or the failure handling can replace
    // it. getPusher, isFcm and managerService all read it, so it is null until initPush has run.
    public static BasePusher pusher;
    // Injected through setHuaweiPushImpl. If init takes the isHW branch while this is still null,
    // pusher.init is then called on null.
    private static BasePusher huaweiPushImpl;
    // Starts true and is cleared once, after an FCM registration failure. From then on init and
    // getGoogleSoundUri no longer pick FCM for the rest of the process.
    private static boolean enableFcmPush = true;
    // Set through setIntegratedWithFcm. It is one of the conditions both for choosing FCMPusher
    // and for attaching the custom ring sound.
    private static boolean integratedWithFcm = false;

    // Builds five channels on Android O and later: user, event, service, a second user channel and
    // the call channel with sound. getGoogleSoundUri reads the FCM flags at this moment, so they
    // must be set before initPush. Because all channels are created in one try, an exception from
    // one call skips the ones after it.
    private static void createNotificationChannel(Context applicationContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannelUser = createNotificationChannelInfo(applicationContext, "1",
                    R.string.notification_channel_user,
                    R.string.notification_description_user);

            NotificationChannel notificationChannelEvent = createNotificationChannelInfo(applicationContext, getChannelIdWithPhone(applicationContext, "iot", "pre54"),
                    R.string.notification_channel_event,
                    R.string.notification_description_event);

            NotificationChannel notificationChannelService = createNotificationChannelInfo(applicationContext, getChannelIdWithPhone(applicationContext, "service", "pre72"),
                    R.string.notification_channel_service,
                    R.string.notification_description_service);

            NotificationChannel notificationChannelUser_money = createNotificationChannelInfo(applicationContext, getChannelIdWithPhone(applicationContext, "user", "pre61"),
                    R.string.notification_channel,
                    R.string.notification_description);

            // getChannelIdCall can return null on HW or Mi devices that have no matching existing
            // channel. The call channel is then not built, and the null check below skips it.
            channelId = getChannelIdCall(applicationContext);
            NotificationChannel notificationChannelCall = createNotificationChannelInfo(applicationContext, channelId,
                    R.string.notification_channel_system_call,
                    R.string.notification_description_system_call, true);

            try {
                notificationManager.createNotificationChannel(notificationChannelUser);
                notificationManager.createNotificationChannel(notificationChannelEvent);
                notificationManager.createNotificationChannel(notificationChannelService);
                notificationManager.createNotificationChannel(notificationChannelUser_money);
                if (notificationChannelCall != null) {
                    notificationManager.createNotificationChannel(notificationChannelCall);
                }
            } catch (Exception e) {
                TGLog.i(TAG, "[createNotificationChannel ] ... failer");
            }
        }
    }

    // Overload for channels without a custom sound.
    private static NotificationChannel createNotificationChannelInfo(Context applicationContext, String channelId, int notification_channel, int notification_description) {
        return createNotificationChannelInfo(applicationContext, channelId, notification_channel, notification_description, false);
    }

    // Builds a max-importance channel with lights and vibration but does not register it. It
    // returns null below Android O or when channelId is empty. With bell true, the sound is set
    // only when getGoogleSoundUri returns a Uri; otherwise the channel keeps the default
    // notification sound.
    private static NotificationChannel createNotificationChannelInfo(Context applicationContext, String channelId, int notification_channel, int notification_description, boolean bell) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (TextUtils.isEmpty(channelId)) {
                return null;
            }
            String channelName = applicationContext.getResources().
                    getString(notification_channel);
            String descriptionText = applicationContext.getResources().
                    getString(notification_description);
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    importance);
            notificationChannel.setDescription(descriptionText);
            notificationChannel.enableLights(true); //是否开启指示灯
            notificationChannel.setLightColor(Color.RED); //指示灯颜色
            notificationChannel.enableVibration(true); //是否震动
            long[] par = {100, 200, 300, 400, 500, 400, 300, 200, 400}; //自定义震动模式
            notificationChannel.setVibrationPattern(par);
            if (bell) {
                Uri soundUri = PushManager.getGoogleSoundUri(applicationContext);
                if (soundUri != null) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    notificationChannel.setSound(soundUri, audioAttributes);
                }
            }
            TGLog.i("ShortcutBadger", "setShowBadge false");
            return notificationChannel;
        }

        return null;
    }

    // On Mi devices the id is wrapped as "mipush|<package>|<id>", so package a.b and id x give
    // "mipush|a.b|x". Other devices get the id unchanged.
    private static String getChannelId(Context applicationContext, String id) {
        if (PhoneUtils.isMi()) {
            return String.format("mipush|%s|%s", applicationContext.getPackageName(), id);
        } else {
            return id;
        }
    }

    // On HW or Mi devices the call channel is looked up among channels that already exist rather
    // than built from a constant. HW takes the first id starting with
    // "com.huawei.android.pushagent". Mi takes the first id ending with the bundle value for
    // "push.channel.xiaomi.bellring", with CHANNEL_ID_CALL passed as its default. The method
    // returns null when nothing matches or below Android O. Other devices get CHANNEL_ID_CALL
    // through getChannelId, which leaves it unchanged because the isMi check there is false.
    public static String getChannelIdCall(Context applicationContext) {
        if (PhoneUtils.isHW() || PhoneUtils.isMi()) {
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                List<NotificationChannel> channels = notificationManager.getNotificationChannels();
                for (NotificationChannel channel : channels) {
                    TGLog.i(TAG, "NotificationChannel channel: " + channel.getId() + " name:" + channel.getName() + " " + channel.getDescription());
                    if (PhoneUtils.isHW()) {
                        if (!TextUtils.isEmpty(channel.getId()) && channel.getId().startsWith("com.huawei.android.pushagent")) {
                            return channel.getId();
                        }
                    }
                    if (PhoneUtils.isMi()) {
                        String chennelIdXiaomiBellRing = PushUtils.getBundleValue(applicationContext, "push.channel.xiaomi.bellring", CHANNEL_ID_CALL);
                        if (!TextUtils.isEmpty(channel.getId()) && channel.getId().endsWith(chennelIdXiaomiBellRing)) {
                            return channel.getId();
                        }
                    }
                }
            }
        } else {
            return getChannelId(applicationContext, CHANNEL_ID_CALL);
        }

        return null;
    }

    // The channel id comes from a bundle value keyed by channel, with defChannel passed as the
    // default. The key is "push.channel.default.iot" on most devices; on Mi it is
    // "push.channel.xiaomi.iot", and the result is then wrapped by getChannelId.
    private static String getChannelIdWithPhone(Context applicationContext, String channel, String defChannel) {
        if (PhoneUtils.isMi()) {
            String chennelIdXiaomi = PushUtils.getBundleValue(applicationContext, "push.channel.xiaomi." + channel, defChannel);
            return getChannelId(applicationContext, chennelIdXiaomi);
        } else {
            return PushUtils.getBundleValue(applicationContext, "push.channel.default." + channel, defChannel);
        }
    }

    /**
     * 海外地区且使用FCM通道时返回自定义铃声文件
     *
     * @param applicationContext 上下文
     * @return 返回Uri，不满足条件时返回null
     */
    public static Uri getGoogleSoundUri(Context applicationContext) {
        // All four conditions must hold for the sound to be returned. For example, a locale whose
        // country is "CN" makes isOverSea false, because the comparison ignores case, and the
        // method returns null even with FCM on.
        boolean isFcm = integratedWithFcm;
        boolean isOverSea = !applicationContext.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("cn");
        boolean isGooglePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS;
        if (!enableFcmPush || !isGooglePlayAvailable || !isFcm || !isOverSea) {
            TGLog.i(TAG, "getGoogleSoundUri");
            return null;
        }
        TGLog.i(TAG, "getGoogleSoundUri isFcm");
        return Uri.parse("android.resource://" + applicationContext.getPackageName() + "/" + R.raw.ring);
    }

    // Builds the form parameters for the push update request. push_channel is the active
    // provider's name, or "" when there is no provider. push_id falls back to the provider's
    // getDeviceId when deviceToken is empty.
    public static HashMap<String, String> getMap(String deviceToken) {
        HashMap<String, String> map = new HashMap<>();
        PushManagerService managerService = managerService();
        map.put("push_channel", managerService == null ? "" : managerService.getPushChannel());
        if (StringUtils.isEmpty(deviceToken)) {
            deviceToken = managerService == null ? "" : managerService.getDeviceId();
        }
        map.put("push_id", deviceToken);
        return map;
    }

    // Runs only in the main process. The branches are tried in order and the first match wins, so
    // a device that passes the Honor support check gets HonorPusher even if it also passes isHW.
    // Setting googlePlayChannel skips every vendor branch and leaves only FCM or AliyunPusher.
    private static void init(Context applicationContext) {
        boolean isMainProcess = ProcessUtils.isMainProcess(applicationContext);
        if (!isMainProcess) {
            TGLog.i(TAG, "[init] ignore for non-main-process");
            return;
        }
        String brand = Build.BRAND;
        TGLog.i(TAG, "[init] brand = " + brand);

        TGLog.i(TAG, "[init] huaweiPushImpl = " + huaweiPushImpl);

        boolean isHonorPusher = HonorPushClient.getInstance().checkSupportHonorPush(applicationContext);

        if (isHonorPusher && PushUtils.isHonorEnable(applicationContext) && !googlePlayChannel) {
            pusher = new HonorPusher();
        } else if (PhoneUtils.isHW() && PushUtils.isHuaweiEnable(applicationContext) && !googlePlayChannel) {
            pusher = huaweiPushImpl;
        } else if (brand.equalsIgnoreCase("vivo") && PushUtils.isVivoEnable(applicationContext) && !googlePlayChannel) {
            pusher = new VivoPusher();
        } else if (PhoneUtils.isOppo() && PushUtils.isOppoEnable(applicationContext) && !googlePlayChannel) {
            pusher = new OppoPusher();
        } else if (PhoneUtils.isMi() && PushUtils.isMiEnable(applicationContext) && !googlePlayChannel) {
            pusher = new XiaoMiPusher();
        } else {
            // FCMPusher is chosen only when FCM is still enabled, Google Play services report
            // SUCCESS, integratedWithFcm is set and the locale country is not "cn". Any other
            // combination falls back to AliyunPusher.
            TGLog.i(TAG, "[init] not match any brand");

            Locale locale = applicationContext.getResources().getConfiguration().locale;
            boolean isOverSea = !locale.getCountry().equalsIgnoreCase("cn");
            TGLog.i(TAG, "[init] locale = " + locale);
            TGLog.i(TAG, "[init] isOverSea = " + isOverSea);

            boolean isGooglePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext) == ConnectionResult.SUCCESS;
            TGLog.i(TAG, "[init] isGooglePlayAvailable = " + isGooglePlayAvailable);

            TGLog.i(TAG, "[init] BuildConfig.IS_FCM_ON = " + integratedWithFcm);

            TGLog.i(TAG, "[init] BuildConfig.IS_GOOGLE_PLAY = " + googlePlayChannel);

            TGLog.i(TAG, "[init] enableFcmPush = " + enableFcmPush);

            if (enableFcmPush && isGooglePlayAvailable && integratedWithFcm && isOverSea && isMainProcess) {
                pusher = new FCMPusher();
            } else {
                pusher = new AliyunPusher();
            }
        }

        TGLog.i(TAG, "[init] pusher = " + pusher);
        pusher.init(applicationContext);

        // Support is checked after the provider's init. If the Oppo or vivo service reports no
        // support, the provider is replaced by AliyunPusher and initialized, so init runs twice on
        // those devices.
        boolean isOppoNotSupport = pusher instanceof OppoPusher && !HeytapPushManager.isSupportPush();
        boolean isVivoNotSupport = pusher instanceof VivoPusher && !PushClient.getInstance(applicationContext).isSupport();

        if (isOppoNotSupport || isVivoNotSupport) {
            pusher = new AliyunPusher();
            pusher.init(applicationContext);
        }

        TGLog.i(TAG, "[init] final pusher = " + pusher);
    }

    // Channels are created before the provider is chosen. Later retries go through initPushChannel
    // and do not rebuild the channels.
    public static void initPush(Context applicationContext) {
        TGLog.i(TAG, "[initPush] ... ");
        PushManager.createNotificationChannel(applicationContext);
        initPushChannel(applicationContext);
    }

    private static void initPushChannel(Context applicationContext) {
        TGLog.i(TAG, "[initPushChannel] ... ");
        init(applicationContext);
        registerPushManagerService(applicationContext);
    }

    // Builds an intent limited to this app's package for its push action. Each top-level key of
    // the extraMap JSON is copied as a string extra, and the title and summary are added after
    // them.
    public static void launchTargetActivity(Context context, final String title, final String summary, String extraMap) {
        TGLog.i("BrirolinMessageReceiver", "launchTargetActivity" + ", title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brirolin.push.action_PUSH");
        intent.addCategory(Intent.CATEGORY_DEFAULT);


        try {
            // Title and summary sit in the same try, so if parsing throws they are not added
            // either. A null result only skips the key loop.
            JSONObject accessInfoBody = JSON.parseObject(extraMap);
            if (accessInfoBody != null) {
                for (String key : accessInfoBody.keySet()) {
                    intent.putExtra(key, accessInfoBody.getString(key));
                }
            }
            intent.putExtra("_ALIYUN_NOTIFICATION_TITLE_", title);
            intent.putExtra("_ALIYUN_NOTIFICATION_SUMMARY_", summary);
        } catch (Throwable e) {
            TGLog.i(TAG, "[onNotificationOpened] error parse map: " + e);
        }

        // 非Activity上下文启动时需要新任务标志
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // The start is posted to the main looper with a 500 ms delay. The try covers only the
            // posting; startActivity itself runs later inside run.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            }, 500);
            TGLog.i(TAG, "[onNotificationOpened] finish launch activity");
        } catch (Throwable e) {
            TGLog.i(TAG, "[onNotificationOpened] error start activity: " + e);
        }
    }

    // Asks the backend to bind the given sounds to this device id on the FCM channel, whatever the
    // current provider is. The result callback only logs failures.
    public static void putMessagePushSound(String device_id, List<MessagePushSound> sounds) {
        TGLog.i(TAG, "[pushServiceBinding] id = " + device_id + ", sounds = " + sounds);
        com.brirolin.core.message.distribution.MessagePush.requireBinding(
                device_id,
                com.brirolin.core.message.distribution.MessagePush.PushChannel.FCM,
                sounds,
                new Consumer<Ret>() {
                    @Override
                    public void accept(Ret ret) {
                        TGLog.i(TAG, "[pushServiceBinding] $it");
                        if (!ret.getSuccess()) {
                            TGLog.i(TAG, "[pushServiceBinding] error: " + ret.getCode() + ", " + ret.getMessage());
                        }
                    }
                }
        );
    }

    // Registers the active provider and handles both outcomes. It can call itself or
    // initPushChannel again, but each retry changes state so it cannot repeat forever. After
    // resetPusher the provider is AliyunPusher, and after an FCM failure enableFcmPush is false.
    private static void registerPushManagerService(Context applicationContext) {
        final PushManagerService pushManagerService = managerService();
        TGLog.i(TAG, "[initPushChannel] registerPushManagerService = " + pushManagerService);
        if (pushManagerService != null) {

            pushManagerService.register(applicationContext, new TGCommonCallback() {
                @Override
                public void onSuccess(String response) {
                    TGLog.i(TAG, "[initPushChannel][onSuccess] response = " + response);
                    TGLog.i(TAG, "[initPushChannel][onSuccess] push channel = " + pushManagerService.getPushChannel());
                    TGLog.i(TAG, "[initPushChannel][onSuccess] push_id =  " + response + ", length = " + response.length());

                    // On an eligible HW device, a token shorter than 64 characters is treated as
                    // unusable. An empty or 32-character response switches to AliyunPusher and
                    // registers again, while a 64-character one goes to the callback. The
                    // AliyunPusher check stops this branch from running a second time.
                    if ((TextUtils.isEmpty(response) || response.length() < 64) &&
                            PhoneUtils.isHW() && PushUtils.isHuaweiEnable(applicationContext) && !googlePlayChannel &&
                            !(getPusher() instanceof AliyunPusher)) {
                        // 保证获取到正确的pushid
                        TGLog.i(TAG, "[initPushChannel][onSuccess] reset push for huawei");
                        resetPusher(applicationContext);
                        registerPushManagerService(applicationContext);
                    } else {
                        TGLog.i(TAG, "[initPushChannel][onSuccess] notify update , onPushIdUpdateCallback = " + onPushIdUpdateCallback);
                        if (onPushIdUpdateCallback != null) {
                            onPushIdUpdateCallback.onUpdate(response);
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    TGLog.i(TAG, "[initPushChannel][onFailed] errorCode =  " + errorCode);
                    TGLog.i(TAG, "[initPushChannel][onFailed] errorMessage =  " + errorMessage);
                    TGLog.i(TAG, "[initPushChannel][onFailed] current push channel =  " + getPusher());

                    // Only an FCM failure with FCM still enabled is retried. init then skips FCM,
                    // so the retry picks a vendor provider or AliyunPusher.
                    boolean isFailedWithPusherLocked = getPusher() instanceof FCMPusher && enableFcmPush;
                    if (isFailedWithPusherLocked) {
                        TGLog.i(TAG, "[initPushChannel][onFailed] disable google fcm channel and re-init");
                        enableFcmPush = false;
                        initPushChannel(applicationContext);
                    } else {
                        // Otherwise the error code is passed to the update callback in place of a
                        // push id, and a failed PushingConfiguration carrying the code and message
                        // is published.
                        TGLog.i(TAG, "[initPushChannel][onFailed] notify update , onPushIdUpdateCallback = " + onPushIdUpdateCallback);
                        if (onPushIdUpdateCallback != null) {
                            onPushIdUpdateCallback.onUpdate(errorCode);

                        }
                        PushingConfiguration pushingConfiguration = new PushingConfiguration(false, errorCode + ", " + errorMessage, "", "");
                        MessagePush.INSTANCE.notifyInitializationStatus(pushingConfiguration);
                    }
                }
            });
        }
    }

    // Forces AliyunPusher without rerunning brand selection or registering. Callers that need a
    // new id must register themselves, as the HW short-token branch does.
    public static void resetPusher(Context applicationContext) {
        TGLog.i(TAG, "[resetPusher] ");
        pusher = new AliyunPusher();
        pusher.init(applicationContext);
    }

    public static void setIntegratedWithFcm(boolean enabled) {
        integratedWithFcm = enabled;
        TGLog.i(TAG, "[init] setIntegratedWithFcm.IS_FCM_ON = " + enabled);
    }

    /**
     * 服务器交互，更新push_id
     *
     * @param device_id : push_id
     */
    public static void updatePushID(String device_id) {

        // push_channel is captured now, so the status reported from the response names the
        // provider that was active at call time.
        PushManagerService managerService = managerService();
        String push_channel = managerService == null ? "" : managerService.getPushChannel();
        TGLog.i(TAG, "[updatePushID] id = " + device_id);
        TGLog.i(TAG, "[updatePushID] channel = " + push_channel);
        Http.create()
                .path("/app/user/push/update")
                .params(getMap(device_id))
                .post(
                        response -> {
                            TGLog.i(TAG, "[updatePushID] response = " + response);
                            if (response.isSuccess()) {
                                PushingConfiguration pushingConfiguration = new PushingConfiguration(true, "", push_channel, device_id);
                                MessagePush.INSTANCE.notifyInitializationStatus(pushingConfiguration);
                            } else {
                                String errorMessage = "Failed to submit " + push_channel + " # " + device_id + " to remote: " + response.getCode() + ", " + response.getMessage();
                                MessagePush.INSTANCE.notifyInitializationStatus(new PushingConfiguration(false, errorMessage, push_channel, device_id));
                            }
                        }
                );

            // Does not depend on the update response. An empty channelId, for example null from
            // getChannelIdCall, is reset to CHANNEL_ID_CALL before the "ring" sound is bound to
            // it.
            if (isFcm()) {
                // FCM通道上报铃声设置
                List<MessagePushSound> sounds = new ArrayList<>();
                TGLog.i(TAG, "[pushServiceBinding] channelid  = " + channelId);
                if (StringUtils.isEmpty(channelId)) {
                    channelId = CHANNEL_ID_CALL;
                }
                sounds.add(new MessagePushSound(channelId, "ring"));
                putMessagePushSound(device_id, sounds);
            }

    }

    public static BasePusher getPusher() {
        return pusher != null ? pusher : null;

    }

    // True only when the active provider is FCMPusher. updatePushID uses this to decide whether to
    // bind the ring sound.
    public static boolean isFcm() {
        return pusher != null && pusher instanceof FCMPusher;
    }

    // The provider also serves as the PushManagerService, so this is null before init.
    public static PushManagerService managerService() {
        return pusher != null ? pusher : null;
    }

    // When set, init skips all vendor providers, and the HW short-token retry in
    // registerPushManagerService is turned off.
    private static boolean googlePlayChannel = false;

    // Receives the push id when registration succeeds, or the error code on a final failure. It
    // may stay null, and then nothing is notified.
    private static OnPushIdUpdateCallback onPushIdUpdateCallback;

    public static void setGooglePlayChannel(boolean enabled) {
        googlePlayChannel = enabled;
    }

    public static void setHuaweiPushImpl(BasePusher impl) {
        huaweiPushImpl = impl;
    }

    public static void setOnPushIdUpdateCallback(OnPushIdUpdateCallback callback) {
        onPushIdUpdateCallback = callback;
    }

    public interface OnPushIdUpdateCallback {
        public void onUpdate(String pushId);
    }
}
