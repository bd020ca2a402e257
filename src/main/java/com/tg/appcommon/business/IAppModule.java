/*
 * Declares the operations that shared code can call on the app module: screen navigation, login
 * and account actions, camera lookup, per-device feature queries, service and payment pages, and
 * message screens. It extends IBusinessModule, so an implementation can be handed out as a
 * business module. LogoutDialogHelper in this document obtains it through
 * TGBusiness.getAppModule(). It then calls isThirdPartyApp, notifyMessage, removeAllCamera and
 * startLoginActivity, in that order of decision.
 */
package com.tg.appcommon.business;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tg.app.camera.Camera;
import com.tg.appcommon.router.IBusinessModule;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.MessageDataBean;

import java.time.LocalDate;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IAppModule extends IBusinessModule {
    void notifyMessage(int msgCode, String content);
    void startLoginActivity(Context context);
    void setUserInfo(int total, String email);
    void removeAllCamera();
    void goToDeviceListPage(Context context);
    /**
     * Overload of goToDeviceListPage that also takes a Bundle.
     */
    void goToDeviceListPage(Context context, Bundle bundle);

    void goToSentryServicePage(Activity context, String deviceId, long expireTime, int prd, String product_id);
    void goToSentryServicePageNew(Activity activity, String sn, long prdExpiresTime, int prdEventDay, String product_id,  DeviceItem device);
    void openServePlay(Activity context, String sn, long prdExpiresTime, String prdEventDay, int prd_vip_type, int isCarVip);
    void showWebPopWindow(Activity context, boolean isOnlyVip, String source);

    void jump2DeviceSettingActivity(Activity context, Object obj, int jumpType);
    void settingHelperDoJump(Activity context, int prdDay, DeviceSettingsInfo info, DeviceItem device, String eventStr);
    void navBatteryLeftPage(Activity context, DeviceSettingsInfo info);
    void goToStudyPage(Context context, DeviceItem deviceItem);
    /**
     * Overload of goToStudyPage that adds a dataPtid argument.
     */
    void goToStudyPage(Context context, DeviceItem deviceItem, int dataPtid);
    void jump2NotificationActivity(Activity activity, Object alarm, Object prtTid);
    void jump2TemperatureHumidityActivity(Activity activity, Object alarm, Object prtTid);
    void shareDevice(Activity currentActivity, long expireTime, String sn);
    void gotoAddDeviceHomePage(Activity thisActivity);
    void gotoSelectDevicePage(Activity thisActivity);
    void gotoHowAddDeviceByWeb(Activity thisActivity);
    void jump2LocalDeviceListActivity(Context context);
    void goToCarmeraPage(Context context, DeviceItem deviceItem, int intentType, int intentIndex);
    //camera
    boolean isAboveCameraActivity();
    /**
     * Camera lookup and the audio and player queries below are keyed by a uid string.
     */
    Camera getCameraByUID(String uid);
    int getAudioFmtSample(String uid);
    /**
     * Many device queries here take Object instead of DeviceItem. The accepted runtime type is
     * therefore set by the implementation and is not checked by the compiler.
     */
    Camera createCamera(Object deviceItem);
    int getPlayerIndex(String uid);
    float getSwitchCameraParam(Object deviceItem);
    boolean isNoMedia(Object deviceItem);
    boolean hasBirdFeederServer(Object deviceItem);
    void saveSwitchCameraParam(String did, float mainCamera);
    void saveDeviceFeature(Object deviceItem);
    void openCloudServicePage(Context context, String url, String sn, String title);
    boolean isLockBell(Object deviceItem);
    boolean isLamp(Object deviceInfo);
    boolean hasLampServer(Object deviceInfo);
    void openCarServePlay(Activity context, long isCarVip);
    void onClickServeBtn(Activity activity, boolean isVip, Object serverList, Object deviceItem, boolean isServeOpen);
    int launcherIcon();
    boolean isBatteryDevice(Object deviceInfo);
    String getDeviceType(DeviceItem deviceProductMode);
    void navBluetoothDeviceSetWiFi(String deviceID);
    void openMessagePlay(Context context, int event, Object deviceInfo, String tag);
    /**
     * Overload of openCloudServicePage that takes a DeviceItem and a from string instead of url,
     * sn and title.
     */
    void openCloudServicePage(Context context, DeviceItem device, String from);
    void openAiSentryMessage(Activity activity, List<MessageDataBean.ItemsBean> eventIds, DeviceItem msgDeviceItem, List<DeviceItem> devices, String eventType);
    String showAdPassBuy();
    void getDeviceIds();
    void openCameraDevice(Context context, int intentType, Object dimensionInfo);

    void launchAIorSuperAI(Context activity, Object deviceInfo);
    void launchCloudServicePay(Context context, Object alarm);
    void launchSuperAIPay(Context context, Object deviceInfo);
    void launchAIorSuperAIPay(Context context, Object deviceInfo);
    void launchFeedRecords(Context context, Object alarm);
    void launchSuperAI(Context context, Object deviceInfo);
    @NotNull
    Fragment getWebFragment(String urlPre, DeviceItem deviceItem);

    void onEventClickByName(String name,String eventName);
    void foreground(Activity activity);
    void goToWechatServicePage(@NotNull Context context, @NotNull DeviceItem deviceItem);
    void goToMessageActivityByType(Context context, DeviceItem deviceItem, String deviceTid, LocalDate date);
    /**
     * This overload adds isMessageFilterClosed. The FromMessage variant below also passes a
     * MessageDataBean.ItemsBean.
     */
    void goToMessageActivityByType(Context context, DeviceItem deviceItem, String deviceTid, LocalDate date, boolean isMessageFilterClosed);
    void goToMessageActivityByTypeFromMessage(Context context, DeviceItem deviceItem , String deviceTid, LocalDate date, boolean isMessageFilterClosed, MessageDataBean.ItemsBean bean);
    void openGoogleCommentPage(Context context);
    /**
     * Deletion is split into server and local variants that take the same Activity and DeviceItem.
     */
    void deleteServerDevice(Activity activity, DeviceItem item);
    void deleteLocalDevice(Activity activity, DeviceItem item);
    boolean isWXVOIPExpired(DeviceItem item);
    /**
     * LogoutDialogHelper checks this flag; when it is true, it sends notifyMessage instead of
     * showing its dialog.
     */
    boolean isThirdPartyApp();
}
