/*
 * Holds the app-wide settings the cloud sends, read from JSON by Gson. Most fields are page links
 * kept as strings, with a few switches, numbers and one list. Gson fills the public fields
 * directly, so the getters and setters matter only to callers, and a key absent from the JSON
 * leaves its field at null, 0 or false. Nothing here checks or combines values; each accessor
 * returns or stores its field unchanged.
 */
package com.tg.data.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The app settings the cloud gives out: help and service page links, and switches.
 */
public class TGGlobalConfig {
    public String about_us_link;
    /**
     * ai_service_buy, car_service_buy, sim_service_buy, storage_service_buy and
     * super_ai_service_buy have no accessors, so callers read the public field itself.
     */
    public String ai_service_buy;
    public String car_service_buy;
    /**
     * Exposed through a getter only, so it changes only through Gson or the public field.
     */
    @SerializedName("service_eye_plus_eu_car_detail")
    public String serviceEyePlusEuCarDetail;
    public String sim_service_buy;
    public String storage_service_buy;
    public String super_ai_service_buy;
    @SerializedName("ai_reader_service_url")
    public String aiReaderServiceUrl;
    @SerializedName("ai_service_detail")
    public String aiServiceDetail;
    public String bad_network;
    @SerializedName("feeding_records_url")
    public String feedingRecordsUrl;
    /**
     * A JSON array of whole numbers. It is null when the key is absent and empty when the array is
     * empty, so callers must tell the two apart.
     */
    @SerializedName("bind_waiting_time_for4g_intervals")
    public List<Integer> bindWaitingTimeFor4gIntervals;
    @SerializedName("birdfeeder_service_detail")
    public String birdfeederServiceDetail;
    /**
     * Held as a long and left at 0 when the key is absent.
     */
    public long car_watch_time_interval;
    public String contact_us_link;
    @SerializedName("developer_service_url")
    public String developerServiceUrl;
    public String device_battery_usage_stats;
    @SerializedName("docs_viewer_url")
    public String docsViewerUrl;
    @SerializedName("guideline_while_adding_device")
    public String guidelineWhileAddingDevice;
    @SerializedName("how_to_reset_device")
    public String howToResetDevice;
    public String learning_assistance;
    public String learning_assistance_service;
    @SerializedName("limit_traffic_sim_storage_service_buy")
    public String limitTrafficSimStorageServiceBuy;
    @SerializedName("lock_bell_operation_log")
    public String lockBellOperationLog;
    @SerializedName("lockbell_service_detail")
    public String lockbellServiceDetail;
    @SerializedName("page_ai_jump_link")
    public String pageAiJumpLink;
    @SerializedName("page_sim_jump_link")
    public String pageSimJumpLink;
    @SerializedName("page_storage_jump_link")
    public String pageStorageJumpLink;
    /**
     * Read through getServiceStorageFreeReceive, which has no matching setter.
     */
    @SerializedName("service_storage_free_receive")
    public String serviceStorageFreeReceive;
    @SerializedName("service_wx_voip_buy")
    public String serviceWxVoipBuy;
    @SerializedName("set_page_super_ai_jump_link")
    public String setPageSuperAiJumpLink;
    @SerializedName("settings_account")
    public String settingsAccount;
    public String share;
    @SerializedName("sim_bird_feeder_service_buy")
    public String simBirdFeederServiceBuy;
    @SerializedName("sim_service_detail")
    public String simServiceDetail;
    public String sim_check;
    public String sim_disconnected;
    @SerializedName("storage_service_detail")
    public String storageServiceDetail;
    @SerializedName("storage_service_detail_doorbell")
    public String storageServiceDetailDoorbell;
    @SerializedName("super_ai_sentry_service")
    public String superAiSentryService;
    @SerializedName("super_ai_sentry_service_buy")
    public String superAiSentryServiceBuy;
    @SerializedName("super_ai_service")
    public String superAiService;
    @SerializedName("thai_land_service_price_list")
    public String thaiLandServicePriceList;
    public String timezone;
    @SerializedName("user_binds_link")
    public String userBindsLink;
    /**
     * An int, 0 both when the key is absent and when the cloud sends 0, so the two cases look the
     * same here.
     */
    @SerializedName("wifi_quality")
    public int wifiQuality;
    public String wifi_disconnected;
    public String work_order_link;
    /**
     * This and the three flags after it are false whenever the key is absent, the same as an
     * explicit false.
     */
    @SerializedName("add_device_by_scan_ap")
    public boolean addDeviceByScanAp;
    @SerializedName("init_bugly_module")
    public boolean initBuglyModule;
    public boolean show_about_us;
    public boolean show_contact_us;
    /**
     * The JSON key spells ID in lower case while the field spells it in upper case; the annotation
     * keeps the two linked.
     */
    @SerializedName("wo_see_id_error_msg")
    public String woSeeIDErrorMsg;

    /** The page where a new device's free cloud storage is claimed. */
    public String getServiceStorageFreeReceive() {
        return serviceStorageFreeReceive;
    }

    public String getServiceEyePlusEuCarDetail() {
        return serviceEyePlusEuCarDetail;
    }

    /**
     * Like every other accessor here, it neither checks nor copies, so a null goes in and comes
     * out as it is.
     */
    public String getAbout_us_link() {
        return about_us_link;
    }

    /**
     * Setters change only this object. Gson does not call them when parsing, so logic added to a
     * setter would not run for a parsed config.
     */
    public void setAbout_us_link(String about_us_link) {
        this.about_us_link = about_us_link;
    }

    public String getAiReaderServiceUrl() {
        return aiReaderServiceUrl;
    }

    public void setAiReaderServiceUrl(String aiReaderServiceUrl) {
        this.aiReaderServiceUrl = aiReaderServiceUrl;
    }

    public String getAiServiceDetail() {
        return aiServiceDetail;
    }

    public void setAiServiceDetail(String aiServiceDetail) {
        this.aiServiceDetail = aiServiceDetail;
    }

    public String getBad_network() {
        return bad_network;
    }

    public void setBad_network(String bad_network) {
        this.bad_network = bad_network;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes to it are seen by every
     * other reader of this config.
     */
    public List<Integer> getBindWaitingTimeFor4gIntervals() {
        return bindWaitingTimeFor4gIntervals;
    }

    /**
     * Stores the caller's list as given, so later changes the caller makes to that list show up
     * here.
     */
    public void setBindWaitingTimeFor4gIntervals(List<Integer> bindWaitingTimeFor4gIntervals) {
        this.bindWaitingTimeFor4gIntervals = bindWaitingTimeFor4gIntervals;
    }

    public String getBirdfeederServiceDetail() {
        return birdfeederServiceDetail;
    }

    public void setBirdfeederServiceDetail(String birdfeederServiceDetail) {
        this.birdfeederServiceDetail = birdfeederServiceDetail;
    }

    public long getCar_watch_time_interval() {
        return car_watch_time_interval;
    }

    /**
     * Takes any long, negatives included; nothing clamps the value.
     */
    public void setCar_watch_time_interval(long car_watch_time_interval) {
        this.car_watch_time_interval = car_watch_time_interval;
    }

    public String getContact_us_link() {
        return contact_us_link;
    }

    public void setContact_us_link(String contact_us_link) {
        this.contact_us_link = contact_us_link;
    }

    public String getDeveloperServiceUrl() {
        return developerServiceUrl;
    }

    public void setDeveloperServiceUrl(String developerServiceUrl) {
        this.developerServiceUrl = developerServiceUrl;
    }

    public String getDevice_battery_usage_stats() {
        return device_battery_usage_stats;
    }

    public void setDevice_battery_usage_stats(String device_battery_usage_stats) {
        this.device_battery_usage_stats = device_battery_usage_stats;
    }

    public String getDocsViewerUrl() {
        return docsViewerUrl;
    }

    public void setDocsViewerUrl(String docsViewerUrl) {
        this.docsViewerUrl = docsViewerUrl;
    }

    public String getGuidelineWhileAddingDevice() {
        return guidelineWhileAddingDevice;
    }

    public void setGuidelineWhileAddingDevice(String guidelineWhileAddingDevice) {
        this.guidelineWhileAddingDevice = guidelineWhileAddingDevice;
    }

    public String getHowToResetDevice() {
        return howToResetDevice;
    }

    public void setHowToResetDevice(String howToResetDevice) {
        this.howToResetDevice = howToResetDevice;
    }

    public String getLearning_assistance() {
        return learning_assistance;
    }

    public void setLearning_assistance(String learning_assistance) {
        this.learning_assistance = learning_assistance;
    }

    public String getLearning_assistance_service() {
        return learning_assistance_service;
    }

    public void setLearning_assistance_service(String learning_assistance_service) {
        this.learning_assistance_service = learning_assistance_service;
    }

    public String getLimitTrafficSimStorageServiceBuy() {
        return limitTrafficSimStorageServiceBuy;
    }

    public void setLimitTrafficSimStorageServiceBuy(String limitTrafficSimStorageServiceBuy) {
        this.limitTrafficSimStorageServiceBuy = limitTrafficSimStorageServiceBuy;
    }

    public String getLockBellOperationLog() {
        return lockBellOperationLog;
    }

    public void setLockBellOperationLog(String lockBellOperationLog) {
        this.lockBellOperationLog = lockBellOperationLog;
    }

    /**
     * Like getServiceStorageFreeReceive, this getter has no setter beside it.
     */
    public String getFeedingRecordsUrl() {
        return feedingRecordsUrl;
    }

    public String getLockbellServiceDetail() {
        return lockbellServiceDetail;
    }

    public void setLockbellServiceDetail(String lockbellServiceDetail) {
        this.lockbellServiceDetail = lockbellServiceDetail;
    }

    public String getPageAiJumpLink() {
        return pageAiJumpLink;
    }

    public void setPageAiJumpLink(String pageAiJumpLink) {
        this.pageAiJumpLink = pageAiJumpLink;
    }

    public String getPageSimJumpLink() {
        return pageSimJumpLink;
    }

    public void setPageSimJumpLink(String pageSimJumpLink) {
        this.pageSimJumpLink = pageSimJumpLink;
    }

    public String getPageStorageJumpLink() {
        return pageStorageJumpLink;
    }

    public void setPageStorageJumpLink(String pageStorageJumpLink) {
        this.pageStorageJumpLink = pageStorageJumpLink;
    }

    public String getServiceWxVoipBuy() {
        return serviceWxVoipBuy;
    }

    public void setServiceWxVoipBuy(String serviceWxVoipBuy) {
        this.serviceWxVoipBuy = serviceWxVoipBuy;
    }

    public String getSetPageSuperAiJumpLink() {
        return setPageSuperAiJumpLink;
    }

    public void setSetPageSuperAiJumpLink(String setPageSuperAiJumpLink) {
        this.setPageSuperAiJumpLink = setPageSuperAiJumpLink;
    }

    public String getSettingsAccount() {
        return settingsAccount;
    }

    public void setSettingsAccount(String settingsAccount) {
        this.settingsAccount = settingsAccount;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSimBirdFeederServiceBuy() {
        return simBirdFeederServiceBuy;
    }

    public void setSimBirdFeederServiceBuy(String simBirdFeederServiceBuy) {
        this.simBirdFeederServiceBuy = simBirdFeederServiceBuy;
    }

    public String getSimServiceDetail() {
        return simServiceDetail;
    }

    public void setSimServiceDetail(String simServiceDetail) {
        this.simServiceDetail = simServiceDetail;
    }

    /**
     * Accessor names follow the field names, so snake-case fields give names like getSim_check
     * while camel-case ones give getSimServiceDetail. Renaming a field means renaming its pair of
     * accessors too.
     */
    public String getSim_check() {
        return sim_check;
    }

    public void setSim_check(String sim_check) {
        this.sim_check = sim_check;
    }

    public String getSim_disconnected() {
        return sim_disconnected;
    }

    public void setSim_disconnected(String sim_disconnected) {
        this.sim_disconnected = sim_disconnected;
    }

    public String getStorageServiceDetail() {
        return storageServiceDetail;
    }

    public void setStorageServiceDetail(String storageServiceDetail) {
        this.storageServiceDetail = storageServiceDetail;
    }

    /**
     * storage_service_detail and storage_service_detail_doorbell are separate keys, and either may
     * arrive without the other.
     */
    public String getStorageServiceDetailDoorbell() {
        return storageServiceDetailDoorbell;
    }

    public void setStorageServiceDetailDoorbell(String storageServiceDetailDoorbell) {
        this.storageServiceDetailDoorbell = storageServiceDetailDoorbell;
    }

    /**
     * super_ai_sentry_service and super_ai_service are separate keys, each read on its own.
     */
    public String getSuperAiSentryService() {
        return superAiSentryService;
    }

    public void setSuperAiSentryService(String superAiSentryService) {
        this.superAiSentryService = superAiSentryService;
    }

    public String getSuperAiSentryServiceBuy() {
        return superAiSentryServiceBuy;
    }

    public void setSuperAiSentryServiceBuy(String superAiSentryServiceBuy) {
        this.superAiSentryServiceBuy = superAiSentryServiceBuy;
    }

    public String getSuperAiService() {
        return superAiService;
    }

    public void setSuperAiService(String superAiService) {
        this.superAiService = superAiService;
    }

    public String getThaiLandServicePriceList() {
        return thaiLandServicePriceList;
    }

    public void setThaiLandServicePriceList(String thaiLandServicePriceList) {
        this.thaiLandServicePriceList = thaiLandServicePriceList;
    }

    /**
     * timezone is kept as the string the cloud sent; nothing here parses or checks it.
     */
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUserBindsLink() {
        return userBindsLink;
    }

    public void setUserBindsLink(String userBindsLink) {
        this.userBindsLink = userBindsLink;
    }

    /**
     * Gson fills wifiQuality from wifi_quality through the field, so this getter and its setter
     * take no part in parsing.
     */
    public int getWifiQuality() {
        return wifiQuality;
    }

    public void setWifiQuality(int wifiQuality) {
        this.wifiQuality = wifiQuality;
    }

    public String getWifi_disconnected() {
        return wifi_disconnected;
    }

    public void setWifi_disconnected(String wifi_disconnected) {
        this.wifi_disconnected = wifi_disconnected;
    }

    public String getWork_order_link() {
        return work_order_link;
    }

    public void setWork_order_link(String work_order_link) {
        this.work_order_link = work_order_link;
    }

    public boolean isAddDeviceByScanAp() {
        return addDeviceByScanAp;
    }

    public void setAddDeviceByScanAp(boolean addDeviceByScanAp) {
        this.addDeviceByScanAp = addDeviceByScanAp;
    }

    public boolean isInitBuglyModule() {
        return initBuglyModule;
    }

    public void setInitBuglyModule(boolean initBuglyModule) {
        this.initBuglyModule = initBuglyModule;
    }

    /**
     * show_about_us and show_contact_us keep their snake-case names, so their accessors read
     * isShow_about_us and isShow_contact_us.
     */
    public boolean isShow_about_us() {
        return show_about_us;
    }

    public void setShow_about_us(boolean show_about_us) {
        this.show_about_us = show_about_us;
    }

    public boolean isShow_contact_us() {
        return show_contact_us;
    }

    public void setShow_contact_us(boolean show_contact_us) {
        this.show_contact_us = show_contact_us;
    }

    /**
     * Returns the text exactly as the cloud sent it, or null when the key was absent.
     */
    public String getWoSeeIDErrorMsg() {
        return woSeeIDErrorMsg;
    }

    /**
     * Changes only this object; nothing here writes the value back to the cloud or to storage.
     */
    public void setWoSeeIDErrorMsg(String woSeeIDErrorMsg) {
        this.woSeeIDErrorMsg = woSeeIDErrorMsg;
    }

}
