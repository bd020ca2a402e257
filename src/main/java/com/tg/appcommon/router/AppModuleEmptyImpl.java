/*
 * Implements IAppModule with inert answers. Every boolean query here returns false, and every
 * navigation, launch and save method does nothing. The exception is goToDeviceListPage(Context),
 * which writes a debug log. Getters return fixed placeholders: null for objects, "" for the device
 * type, and -1, -2, -1f or 0 for numbers. A single shared instance is available from empty().
 */
package com.tg.appcommon.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tg.app.camera.Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.business.IAppModule;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.MessageDataBean;

import java.time.LocalDate;
import java.util.List;

public class AppModuleEmptyImpl implements IAppModule {
    /**
     * Public and not final; empty() returns its current value.
     */
    public static AppModuleEmptyImpl sEmpty = new AppModuleEmptyImpl();

    public static AppModuleEmptyImpl empty() {
        return sEmpty;
    }

    @Override
    public boolean isThirdPartyApp() {
        // Fixed false, like every other boolean query in this class, whatever the argument.
        return false;
    }

    @Override
    public float getSwitchCameraParam(Object config) {
        // Always -1f for any config. saveSwitchCameraParam discards its input, so a save never
        // changes what this returns.
        return -1f;
    }

    @Override
    public void saveSwitchCameraParam(String camera, float param) {

    }

    @Override
    public Camera createCamera(Object config) {
        // No Camera is ever created; callers must handle null.
        return null;
    }

    @Override
    public void setUserInfo(int userType, String userInfo) {

    }

    @Override
    public boolean isLamp(Object config) {
        return false;
    }

    @Override
    public String getDeviceType(DeviceItem deviceItem) {
        // An empty string rather than null, so string calls on the result do not throw.
        return "";
    }


    @Override
    public void onEventClickByName(String eventID, String attributes) {

    }

    @Override
    public int launcherIcon() {
        // 0 is never a valid Android resource id, so nothing can be loaded from this value.
        return 0;
    }

    @Override
    public String showAdPassBuy() {
        // Returns null, not an empty string.
        return null;
    }

    @Override
    public int getAudioFmtSample(String uid) {
        // -1 for every uid; the argument is not read.
        return -1;
    }

    @Override
    public void getDeviceIds() {

    }

    @NonNull
    @Override
    public Fragment getWebFragment(String uid, DeviceItem deviceItem) {
        return null;
    }

    @Override
    public void gotoAddDeviceHomePage(Activity activity) {
    }

    @Override
    public void gotoSelectDevicePage(Activity activity) {
    }

    @Override
    public void openAiSentryMessage(Activity context, List<MessageDataBean.ItemsBean> message, DeviceItem item, List<DeviceItem> itemBes,String selectUid) {

    }

    @Override
    public void goToDeviceListPage(Context context) {
        // Only logs the class name. The Bundle overload below does not even log.
        TGLog.d("AppModuleEmptyImpl");
    }

    @Override
    public void goToDeviceListPage(Context context, Bundle bundle) {

    }

    @Override
    public void navBatteryLeftPage(Activity activity, DeviceSettingsInfo tmpSetInfo) {

    }

    @Override
    public void goToMessageActivityByTypeFromMessage(Context context, DeviceItem deviceItem, String container, LocalDate searchDate, boolean isCloudServer, MessageDataBean.ItemsBean beanItem) {

    }

    @Override
    public boolean isAboveCameraActivity() {
        return false;
    }

    @Override
    public void goToMessageActivityByType(Context context, DeviceItem mDeviceItem, String path, LocalDate searchDate) {

    }

    @Override
    public void goToMessageActivityByType(Context context, DeviceItem mDeviceItem, String path, LocalDate searchDate, boolean isCloudServer) {

    }

    @Override
    public void startLoginActivity(Context context) {

    }

    @Override
    public boolean hasBirdFeederServer(Object camera) {
        // False for any camera object, including null.
        return false;
    }

    @Override
    public boolean hasLampServer(Object camera) {
        return false;
    }

    @Override
    public void openCloudServicePage(Context context, DeviceItem deviceItem, String uid) {

    }

    @Override
    public void openCloudServicePage(Context context, String serverType, String sentryCount, String deviceUid) {

    }

    @Override
    public int getPlayerIndex(String pPlayerId) {
        // Always -2, whatever pPlayerId is.
        return -2;
    }

    @Override
    public void settingHelperDoJump(Activity activity, int helpFunction, DeviceSettingsInfo helpDeviceSettingsInfo, DeviceItem helpDeviceItem, String helpCameraPlayerID) {

    }

    @Override
    public void launchFeedRecords(Context context, Object config) {

    }

    @Override
    public void launchSuperAIPay(Context context, Object config) {

    }

    @Override
    public void launchSuperAI(Context context, Object config) {

    }

    @Override
    public void goToWechatServicePage(@NonNull Context context, @NonNull DeviceItem deviceItem) {

    }

    @Override
    public void launchCloudServicePay(Context context, Object config) {

    }

    @Override
    public void launchAIorSuperAI(Context context, Object config) {

    }

    @Override
    public void launchAIorSuperAIPay(Context context, Object config) {

    }

    @Override
    public void openCarServePlay(Activity activity, long start) {
    }

    @Override
    public boolean isWXVOIPExpired(DeviceItem deviceItem) {
        return false;
    }

    @Override
    public void openGoogleCommentPage(Context context) {
    }

    @Override
    public void openServePlay(Activity activity, String deviceUid, long start, String type, int deviceType, int sdLevel) {
    }

    @Override
    public void openMessagePlay(Context context, int sdLevel, Object messageItem, String sType) {
    }

    @Override
    public Camera getCameraByUID(String uid) {
        // Null for any uid. This matches removeAllCamera, which holds nothing to remove.
        return null;
    }

    @Override
    public void removeAllCamera() {
    }

    @Override
    public void foreground(Activity activity) {

    }

    @Override
    public void shareDevice(Activity activity, long deviceType, String ssid) {

    }

    @Override
    public void saveDeviceFeature(Object deviceCamera) {

    }

    @Override
    public boolean isLockBell(Object camera) {
        return false;
    }

    @Override
    public boolean isNoMedia(Object camera) {
        return false;
    }

    @Override
    public void onClickServeBtn(Activity context, boolean isShareDevice,Object deviceCamera, Object reqDeviceItemBean, boolean isShowBackground) {

    }

    @Override
    public boolean isBatteryDevice(Object camera) {
        return false;
    }

    @Override
    public void jump2LocalDeviceListActivity(Context context) {

    }

    @Override
    public void jump2DeviceSettingActivity(Activity context, Object settingsInfo, int requestCode) {

    }

    @Override
    public void jump2NotificationActivity(Activity activity, Object pCameraPlayerId, Object settingsInfo) {

    }

    @Override
    public void deleteLocalDevice(Activity activity, DeviceItem deviceItem) {

    }

    @Override
    public void deleteServerDevice(Activity activity, DeviceItem deviceItem) {

    }

    @Override
    public void openCameraDevice(Context context, int type, Object item) {

    }

    @Override
    public void jump2TemperatureHumidityActivity(Activity activity, Object deviceCamera, Object deviceItem) {

    }

    @Override
    public void goToStudyPage(Context context, DeviceItem deviceItem) {
    }

    @Override
    public void goToStudyPage(Context context, DeviceItem deviceItem, int tab) {

    }

    @Override
    public void goToSentryServicePageNew(Activity activity, String sId,long deviceType, int sdLev, String purchaseUrl,DeviceItem deviceItem) {
    }

    @Override
    public void goToSentryServicePage(Activity activity, String sId, long deviceType, int sdLev, String purchaseUrl) {
    }

    @Override
    public void notifyMessage(int type, String message) {

    }

    @Override
    public void goToCarmeraPage(Context context, DeviceItem item, int videoDefine, int zoomRate) {

    }

    @Override
    public void gotoHowAddDeviceByWeb(Activity activity) {

    }

    @Override
    public void showWebPopWindow(Activity activity, boolean isHideTexText, String url) {

    }

    @Override
    public void navBluetoothDeviceSetWiFi(String position) {
    }
}
