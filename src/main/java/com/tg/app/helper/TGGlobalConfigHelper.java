/*
 * Holds the app-wide configuration fetched from the server as one lazily created instance, and
 * exposes its fields through getters. getGlobalConfigFromServer starts three independent requests:
 * ad config, URL scheme whitelist and global config. The config reply replaces the in-memory
 * snapshot and persists two values to preferences; until it arrives, getters read a freshly
 * constructed TGGlobalConfig. A few values (developer service URL, Wi-Fi default quality, per-user
 * ad purchase data) are also kept in preferences so they survive restarts. Callbacks of the
 * requests made in this class run on the main thread.
 */
package com.tg.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.InvitationResult;
import com.tg.data.bean.SystemBanner;
import com.tg.data.bean.TGGlobalConfig;
import com.tg.icam.core.feat.advert.ServicePromotion;
import com.tg.icam.core.feat.advert.TGAdBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TGGlobalConfigHelper {

    private static final String TAG = "TGGlobalConfigHelper";
    /**
     * Live list of allowed URL schemes; getWhitelist hands out this same instance, so callers see
     * whatever schemeWhitelist later puts in it.
     */
    private List<String> whitelist = new ArrayList<>();
    /**
     * In-memory flag only, not persisted: it starts false in each process and changes only through
     * setShowLockBellDialog.
     */
    private boolean lockBellDialogShown = false;

    public static TGGlobalConfigHelper getInstance() {
        return TGGlobalConfigHelper.InstanceHolder.getInstance();
    }

    public List<String> getWhitelist() {
        return whitelist;
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        static TGGlobalConfigHelper instance = new TGGlobalConfigHelper();

        public static TGGlobalConfigHelper getInstance() {
            return instance;
        }
    }

    private TGGlobalConfigHelper() {
    }


    public interface AppBannerListener {
        void onSuccess(SystemBanner getSystemBannerSuccess);
    }

    public interface AppConfigListener {
        void onSuccess(TGAdBean list);

    }

    public interface InvitationListener {
        void onSuccess(InvitationResult getSystemBannerSuccess);
    }

    /**
     * Starts as an empty-constructed config so getters do not see null before the first server
     * reply; getGlobalConfigFromServer swaps in the whole object on success.
     */
    private TGGlobalConfig globalConfig = new TGGlobalConfig();

    public TGGlobalConfig config() {
        return globalConfig;
    }

    public void getSystemBanner(AppBannerListener bannerListener) {
        HashMap<String, String> params = new HashMap<>();
        // The request always carries the fixed "from" value shown; only a successful reply reaches
        // the listener, and a null listener just skips the callback.
        params.put("from", "banner_25_618");
        TGHttp.getInstance().getSystemBanner(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<SystemBanner>() {
                    @Override
                    public void onSuccess(SystemBanner getSystemBannerSuccess) {
                        TGLog.i(TAG, "[getSystemBannerSuccess] " + getSystemBannerSuccess);
                        if (bannerListener != null) {
                            bannerListener.onSuccess(getSystemBannerSuccess);
                        }
                    }
                });
    }

    public void getInvitation(InvitationListener invitationListener) {
        // Outside the Google channel no request is made and the listener is never called.
        if (GoogleUtils.isGoogleChannel()) {
            HashMap<String, String> values = new HashMap<>();
            TGHttp.getInstance().getInVitation(values)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<InvitationResult>() {
                        @Override
                        public void onSuccess(InvitationResult getSystemBannerSuccess) {
                            TGLog.i(TAG, "[getInvitationSuccess] " + getSystemBannerSuccess);
                            if (invitationListener != null) {
                                invitationListener.onSuccess(getSystemBannerSuccess);
                            }
                        }
                    });
        }
    }

    public void changeShowAd(ServicePromotion servicePromotion) {
        // The purchase data is stored per user: with a stored user id of 42 the key is
        // "42_APP_SHOW_AD_BUY". A null promotion removes that user's entry instead of writing one.
        int userId = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), "pre_user_id");
        if (servicePromotion != null) {
            String era = GsonUtils.toJson(servicePromotion);
            PreferenceUtil.setString(TGApplicationBase.getApplicationContext(), userId + "_APP_SHOW_AD_BUY", era);
        } else {
            PreferenceUtil.remove(TGApplicationBase.getApplicationContext(), userId + "_APP_SHOW_AD_BUY");
        }
    }

    /**
     * Returns the raw JSON text that changeShowAd wrote for the current user id, not a parsed
     * ServicePromotion.
     */
    public String showAdPassBuy() {
        int userId = PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(), "pre_user_id");
        return PreferenceUtil.getString(TGApplicationBase.getApplicationContext(), userId + "_APP_SHOW_AD_BUY");
    }

    public void getGlobalConfigFromServer(AppConfigListener appConfigListener) {
        // The ad config and scheme whitelist requests are started independently of the global
        // config request, so their replies may arrive in any order.
        AdHelper.getInstance().appAdConfig(appConfigListener);
        schemeWhitelist();
        HashMap<String, String> params = new HashMap<>();
        TGHttp.getInstance().getGlobalConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<TGGlobalConfig>() {
                    @Override
                    public void onSuccess(TGGlobalConfig tgGlobalConfig) {
                        TGLog.i(TAG, "[onSuccess] " + tgGlobalConfig);
                        // Replaces the snapshot wholesale; the initBuglyModule flag is then
                        // persisted under pre_app_bugly_init so it can be read before the next
                        // reply.
                        globalConfig = tgGlobalConfig;
                        PreferenceUtil.setBoolean(TGApplicationBase.getApplicationContext(),
                                "pre_app_bugly_init",
                                tgGlobalConfig.initBuglyModule);
                        // Stores the server's Wi-Fi quality value so isUseWifiDefaultQuality can
                        // answer from preferences in later sessions.
                        saveWifiDefaultQuality(globalConfig.getWifiQuality());
                    }
                });
    }

    private static void saveDeveloperServiceUrlFromGuide(String url) {
        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(),
                "key_developer_service_yurl", url);
    }

    /**
     * Same logic and same preference key as getDeveloperServiceUrl: a non-empty URL from the
     * current config is returned at once and copied to preferences; otherwise the last copied
     * value is returned, which covers the time before the server reply.
     */
    public String getPermissionSettingGuideUrl() {
        if (globalConfig != null && !TextUtils.isEmpty(globalConfig.getDeveloperServiceUrl())) {
            String url = globalConfig.getDeveloperServiceUrl();
            // The preference write runs on the thread pool so the caller returns without waiting
            // for storage.
            TGThreadPool.execute(() -> saveDeveloperServiceUrlFromGuide(url));
            return url;
        } else {
            return PreferenceUtil.getString(TGApplicationBase.getApplicationContext(),
                    "key_developer_service_yurl");
        }
    }

    private static void saveDeveloperServiceUrl(String url) {
        PreferenceUtil.setString(TGApplicationBase.getApplicationContext(),
                "key_developer_service_yurl", url);
    }

    /**
     * Prefers the live config value; when it is empty, falls back to the URL cached under
     * key_developer_service_yurl by an earlier call of this method or
     * getPermissionSettingGuideUrl.
     */
    public String getDeveloperServiceUrl() {
        if (globalConfig != null && !TextUtils.isEmpty(globalConfig.getDeveloperServiceUrl())) {
            String url = globalConfig.getDeveloperServiceUrl();
            TGThreadPool.execute(() -> saveDeveloperServiceUrl(url));
            return url;
        } else {
            return PreferenceUtil.getString(TGApplicationBase.getApplicationContext(),
                    "key_developer_service_yurl");
        }
    }

    public String getAiCompanionService() {
        // Returns "" only when the config is null; otherwise the config's own value, which may
        // itself be null or empty.
        return globalConfig != null ? globalConfig.getAiReaderServiceUrl() : "";
    }

    public String getHelpUrl(DeviceItem bindDevice, boolean isLookBackTimeOut) {
        String helpUrl;
        // Checks run in priority order: isLookBackTimeOut wins over device type, so a 4G device
        // with it set to true still gets the bad-network URL; only non-4G devices without it get
        // the Wi-Fi one.
        if (isLookBackTimeOut) {
            helpUrl = globalConfig.getBad_network();
        } else if (DeviceHelper.is4GDevice(bindDevice)) {
            helpUrl = globalConfig.getSim_disconnected();
        } else {
            helpUrl = globalConfig.getWifi_disconnected();
        }
        return helpUrl;
    }

    /**
     * This getter and the plain ones below read the current snapshot directly, so before a server
     * reply they return whatever a fresh TGGlobalConfig holds.
     */
    public String getSimBirdFeederServiceBuy() {
        return globalConfig.getSimBirdFeederServiceBuy();
    }

    public String getDevice_battery_usage_stats() {
        return globalConfig.getDevice_battery_usage_stats();
    }

    public String getLearning_assistance() {
        return globalConfig.getLearning_assistance();
    }

    public String getDocsViewerUrl() {
        return globalConfig.getDocsViewerUrl();
    }

    public long getCar_watch_time_interval() {
        return globalConfig.getCar_watch_time_interval();
    }

    public String getThaiLandServicePriceList() {
        return globalConfig.getThaiLandServicePriceList();
    }

    public String getStorageServiceDetail() {
        return globalConfig.getStorageServiceDetail();
    }

    public String getLearning_assistance_service() {
        return globalConfig.getLearning_assistance_service();
    }

    public String getSuperAiSentryService() {
        return globalConfig.getSuperAiSentryService();
    }

    public String getSuperAiService() {
        return globalConfig.getSuperAiService();
    }

    public String getSuperAiSentryServiceBuy() {
        return globalConfig.getSuperAiSentryServiceBuy();
    }

    public String getSimServiceDetail() {
        return globalConfig.getSimServiceDetail();
    }

    public String getAiServiceDetail() {
        return globalConfig.getAiServiceDetail();
    }

    public String getLockbellServiceDetail() {
        return globalConfig.getLockbellServiceDetail();
    }

    public String getBirdfeederServiceDetail() {
        return globalConfig.getBirdfeederServiceDetail();
    }

    public String getPageStorageJumpLink() {
        return globalConfig.getPageStorageJumpLink();
    }

    public String getTimeZoneUrl() {
        return globalConfig.getTimezone();
    }

    public String getPageAiJumpLink() {
        return globalConfig.getPageAiJumpLink();
    }

    public String getPageSimJumpLink() {
        return globalConfig.getPageSimJumpLink();
    }

    public String getUserBindsLink() {
        return globalConfig.getUserBindsLink();
    }

    public List<Integer> getBindWaitingTimeFor4gIntervals() {
        return globalConfig.getBindWaitingTimeFor4gIntervals();
    }

    public boolean isAddDeviceByScanAp() {
        return globalConfig.isAddDeviceByScanAp();
    }

    public String getLimitTrafficSimStorageServiceBuy() {
        return globalConfig.getLimitTrafficSimStorageServiceBuy();
    }

    public String getServiceWxVoipBuy() {
        return globalConfig.getServiceWxVoipBuy();
    }

    public String getStorageServiceDetailDoorbell() {
        return globalConfig.getStorageServiceDetailDoorbell();
    }

    public String getLockBellOperationLog() {
        return globalConfig.getLockBellOperationLog();
    }

    public String getSetPageSuperAiJumpLink() {
        return globalConfig.getSetPageSuperAiJumpLink();
    }

    public String getSettingsAccount() {
        return globalConfig.getSettingsAccount();
    }

    public String getShareUrl() {
        return globalConfig.getShare();
    }

    public boolean isShow_contact_us() {
        return globalConfig.isShow_contact_us();
    }

    public boolean isShow_about_us() {
        return globalConfig.isShow_about_us();
    }

    public String getAbout_us_link() {
        return globalConfig.getAbout_us_link();
    }

    public String getContact_us_link() {
        return globalConfig.getContact_us_link();
    }

    @NotNull
    public String getWoSeeError(Context context) {
        // Uses the server message when the config provides one, else the localized
        // not_support_wosee string, so the result is not null as declared.
        return globalConfig != null && globalConfig.woSeeIDErrorMsg != null ?
                globalConfig.woSeeIDErrorMsg : context.getString(R.string.not_support_wosee);
    }

    public String getSim_check() {
        return globalConfig.getSim_check();
    }

    public String getWork_order_link() {
        return globalConfig.getWork_order_link();
    }

    /**
     * Reads the in-memory config, not the value persisted under pre_app_bugly_init, so it reflects
     * only this session's reply or the defaults.
     */
    public boolean isInitBuglyModule() {
        return globalConfig.isInitBuglyModule();
    }

    public boolean isShowLockBellDialog() {
        return lockBellDialogShown;
    }

    public void setShowLockBellDialog(boolean show) {
        lockBellDialogShown = show;
    }

    public String getHowToResetDevice() {
        return globalConfig.getHowToResetDevice();
    }

    public String getGuidelineWhileAddingDevice() {
        String url = globalConfig.getGuidelineWhileAddingDevice();
        // A value judged empty by StringUtils.isEmpty falls back to the relative help path shown.
        if (StringUtils.isEmpty(url)) {
            return "webview/docs/help/video/how-to-add-device";
        }
        return url;
    }

    /**
     * Stores the raw integer from the server; isUseWifiDefaultQuality interprets it.
     */
    private void saveWifiDefaultQuality(int wifiQuality) {
        PreferenceUtil.setInt(
                TGApplicationBase.getApplicationContext(),
                KEY_WIFI_IPC_DEFAULT_QUALITY,
                wifiQuality
        );
    }

    public boolean isUseWifiDefaultQuality() {
        // Only a stored value of exactly 1 gives true; a value of 2, or the default 0 when nothing
        // was saved yet, gives false.
        return PreferenceUtil.getInt(TGApplicationBase.getApplicationContext(),
                KEY_WIFI_IPC_DEFAULT_QUALITY,
                0
        ) == 1;
    }

    private static final String KEY_WIFI_IPC_DEFAULT_QUALITY = "key_wifi_ipc_default_quality";

    public void schemeWhitelist() {
        HashMap<String, String> params = new HashMap<>();
        TGHttp.getInstance().getGlobalSchemeWhitelist(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> schemeWhitelists) {
                        // Clearing first means a null or empty reply leaves the whitelist empty
                        // rather than keeping the old entries.
                        whitelist.clear();
                        if (schemeWhitelists != null && schemeWhitelists.size() > 0) {
                            whitelist.addAll(schemeWhitelists);
                        }

                    }
                });
    }
}
