/*
 * Carries one device along three paths. Gson fills the fields from JSON, using SerializedName
 * where the key differs. The object store persists the non-Transient fields, keyed by id.
 * Parcelable sends the whole object between components as one Gson string. The helper methods
 * treat int flags as true only when they equal 1, parse attrs and abilities on each call, pass
 * device_type to DeviceTypeHelper for type questions, and pick the service statuses for a display
 * place. createBasicDevice copies the fields a connection uses into a Device.
 */
package com.tg.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brirolin.core.data.structure.Device;
import com.brirolin.feature.data.structure.DeviceBasicResp;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusData;
import com.welveto.custom.base.AiSeviceInfo;
import com.welveto.custom.base.CarServerData;
import com.welveto.custom.base.DeviceNoticeBean;
import com.welveto.custom.base.ServiceBought;
import com.welveto.custom.base.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * A device of the account, as the cloud lists it (JSON names) and as the local store keeps it
 * (the fields of {@link DeviceItem_}); the other fields are filled at run time and not stored.
 */
@Entity
public class DeviceItem implements Parcelable {
    /**
     * One Gson serves both writeToParcel and CREATOR. Gson skips static fields, so GSON and
     * CREATOR are never written into the parcel JSON.
     */
    private static final Gson GSON = new Gson();

    /** Where a service status is shown (ServiceStatusData.showPlace). */
    public enum ServiceStatusSource {
        DEVICE_CARD, DEVICE_CARD_MODE, DEVICE_LIST_TOP, DEVICE_SETTING, DEVICE_MORE
    }

    /**
     * With assignable = true, the store keeps the id set here instead of issuing its own, so it
     * must be set before the item is put.
     */
    @Id(assignable = true)
    public long id;
    public String uuid;
    public String p2p_type;
    public String p2p_id;
    public String password;
    public String name;
    public String image_path;
    public String current_version_code;
    public String firmware_id;
    /**
     * Gson maps the JSON key country_code to this field; fields without SerializedName use their
     * own name as the key.
     */
    @SerializedName("country_code")
    public String countryCode;
    public boolean disable_card_video;
    public boolean support_wxvoip;
    public long start_time;
    /**
     * isPreconnect treats only the value 1 as true.
     */
    public int preconnect;
    /**
     * The value 1 means open; canConnect also requires is_online to be 1.
     */
    public int is_open;
    public int qoe;
    public String tg_relay;
    public boolean should_show_super_ai;
    /** JSON objects, empty until the cloud's list or the local store fills them (their readers parse them). */
    public String attrs = "{}";
    public String abilities = "{}";
    /**
     * Unlike attrs and abilities, this field has no default, so it can be null.
     */
    public String ext_attrs;
    public int charging;
    public int sdFullTag;
    public int hdFullTag;
    public int orderId;
    public String orderUrl;
    public int unReadCount;
    public boolean showUnRead;
    public long callTime;
    public boolean has_doorlock_pwd;
    public boolean is_life_long_device;
    public String mode;
    public boolean suportWechat;
    @SerializedName("foreign_service_hook")
    public String foreignServiceHook;
    public boolean show_cloud_video;
    public boolean is_support_storage_service;
    public boolean useWifiActivityServiceIcon;
    public String p2p_state_server;
    @SerializedName("sp_name")
    public String spName;
    public String tgwebrtc2;
    public int itemType;
    public int randomAd;

    /**
     * Transient fields are left out of the store, so after a load they hold defaults until
     * run-time data fills them. Gson still reads and writes them, so they survive a trip through a
     * parcel.
     */
    @Transient
    public String device_type;
    /**
     * The value 1 means online; read by isOnline and canConnect.
     */
    @Transient
    public int is_online;
    /**
     * The value 1 means the device is shared to this account; read by isShare.
     */
    @Transient
    public int is_share;
    @Transient
    public int bind_type;
    @Transient
    public String timezone;
    @Transient
    public String iccid;
    @Transient
    public int actived;
    @Transient
    public int is_upgrade;
    @Transient
    public String update_status;
    @Transient
    public int upgradeStatus;
    @Transient
    public String current_version;
    /**
     * Passed on by createBasicDevice. Since the store doesn't keep it, a device read only from the
     * store passes null unless the key was set at run time.
     */
    @Transient
    public String des_key;
    @Transient
    public int notice;
    @Transient
    public int low_battery;
    @Transient
    public int gps_model;
    @Transient
    public double lat;
    @Transient
    public double lng;
    @Transient
    public float speed;
    @Transient
    public String country;
    @Transient
    public String city;
    @Transient
    public String connect_way;
    @Transient
    public String foreign_iccid_notice;
    /**
     * When non-empty, getCategory returns this before looking in attrs.
     */
    @Transient
    public String category;
    @Transient
    public boolean haveStorage;
    @Transient
    public boolean useServiceIcon;
    @Transient
    public int customer_message_count;
    @Transient
    public boolean wx_voip_expire;
    @Transient
    public boolean life_time_traffic;
    @Transient
    public ServiceBought server_bought;
    @Transient
    public ServiceInfo server_data;
    @Transient
    public AiSeviceInfo sim_server_data;
    @Transient
    public CarServerData car_server_data;
    /**
     * A non-null value alone makes isHasCloudSentryServerFlag true; expiry is checked separately
     * in isAiSentryServiceExpired.
     */
    @Transient
    public AiSeviceInfo ai_server_data;
    @Transient
    public DeviceNoticeBean device_notice;
    @Transient
    public DeviceBasicResp deviceBasicResp;
    @Transient
    public List<IconEntranceBean> iconEntranceBeans;
    @Transient
    public List<ServiceStatusBean> serviceStatusBeans;
    /**
     * When non-null, getServiceStatusDataCompat returns a copy of this for DEVICE_LIST_TOP instead
     * of filtering serviceStatusBeans.
     */
    @Transient
    public List<ServiceStatusData> serviceStatusOfDeviceListTop;
    /**
     * When non-null, getServiceStatusDataCompat returns a copy of this for DEVICE_CARD instead of
     * filtering serviceStatusBeans.
     */
    @Transient
    public List<ServiceStatusData> serviceStatusOfDeviceCard;

    /**
     * The no-argument constructor is used by the store and by Gson, so the field defaults, such as
     * attrs "{}", apply before any value is set.
     */
    public DeviceItem() {
    }

    /** The device as a connection needs it (id, uuid, p2p id, password, name and attributes). */
    public static Device createBasicDevice(DeviceItem source) {
        Device device = new Device();
        // A null source gives an empty Device rather than null.
        if (source != null) {
            device.setId(source.id);
            device.setUuid(source.uuid);
            device.setP2pId(source.p2p_id);
            device.setPassword(source.password);
            device.setName(source.name);
            device.setAttributes(source.attrs);
            device.setAbilities(source.abilities);
            device.setDesKey(source.des_key);
        }
        return device;
    }

    public boolean isShare() {
        return is_share == 1;
    }

    public boolean isOnline() {
        return is_online == 1;
    }

    public boolean isOversea() {
        // An empty or missing code counts as domestic. Any code other than cn, in any letter case,
        // counts as overseas; for example, US does, and CN doesn't.
        return !TextUtils.isEmpty(countryCode) && !"cn".equalsIgnoreCase(countryCode);
    }

    public int getPreconnect() {
        return preconnect;
    }

    public boolean isPreconnect() {
        return preconnect == 1;
    }

    public boolean isShowUnRead() {
        return showUnRead;
    }

    public boolean isSuportWechat() {
        return suportWechat;
    }

    public boolean canConnect() {
        // Both is_online and is_open must be exactly 1; any other value, for example 2, counts as
        // false.
        return isOnline() && is_open == 1;
    }

    public int getCustomerMessageCount() {
        return customer_message_count;
    }

    public boolean isHasCustomerMessage() {
        return customer_message_count > 0;
    }

    public boolean isWXVoIpExpire() {
        return wx_voip_expire;
    }

    public boolean isLifetimeTraffic() {
        return life_time_traffic;
    }

    public String getCategory() {
        // The run-time category wins; otherwise attrs is parsed again on each call.
        if (!TextUtils.isEmpty(category)) {
            return category;
        }
        try {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(attrs).getAsJsonObject();
            // Malformed attrs, or a category that can't be read as a string, reach the catch and
            // give null; for example, {"category":"ipc"} gives ipc.
            return json.has("category") ? json.get("category").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getConnectWay() {
        return connect_way;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public ServiceInfo getServer() {
        return server_data;
    }

    public AiSeviceInfo getSimServerData() {
        return sim_server_data;
    }

    public CarServerData getCarServerData() {
        return car_server_data;
    }

    public AiSeviceInfo getAiServerData() {
        return ai_server_data;
    }

    public DeviceNoticeBean getDevice_notice() {
        return device_notice;
    }

    public List<IconEntranceBean> getServices() {
        return iconEntranceBeans;
    }

    public boolean hasEntranceIcon() {
        // A null list and an empty list both count as having no entrance.
        return iconEntranceBeans != null && !iconEntranceBeans.isEmpty();
    }

    /** Whether some of its entrances fold away (the list then adds a fold toggle). */
    public boolean collapsed() {
        if (iconEntranceBeans != null) {
            for (IconEntranceBean bean : iconEntranceBeans) {
                // Stops at the first collapsed entrance; a null or empty list gives false.
                if (bean.getCollapsed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The entrance of the service type (e.g. CLOUD_SERVICE_STORAGE), or null. */
    public IconEntranceBean findService(String serviceType) {
        if (iconEntranceBeans != null) {
            for (IconEntranceBean bean : iconEntranceBeans) {
                // TextUtils.equals accepts null on both sides, so a null serviceType matches an
                // entrance whose type is null.
                if (TextUtils.equals(serviceType, bean.getServiceType())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** The service status of the type (e.g. CLOUD_SERVICE_AI), or null. */
    public ServiceStatusBean findServiceByType(String type) {
        if (serviceStatusBeans != null) {
            for (ServiceStatusBean bean : serviceStatusBeans) {
                if (TextUtils.equals(type, bean.getType())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** The statuses shown at the place: those kept for it, else those of every service. */
    public List<ServiceStatusData> getServiceStatusDataCompat(ServiceStatusSource source) {
        List<ServiceStatusData> result = new ArrayList<>();
        // The prepared lists win for DEVICE_CARD and DEVICE_LIST_TOP. They are copied into result,
        // so a caller can change the returned list without touching the device.
        if (source == ServiceStatusSource.DEVICE_CARD && serviceStatusOfDeviceCard != null) {
            result.addAll(serviceStatusOfDeviceCard);
            return result;
        }
        if (source == ServiceStatusSource.DEVICE_LIST_TOP && serviceStatusOfDeviceListTop != null) {
            result.addAll(serviceStatusOfDeviceListTop);
            return result;
        }
        // Otherwise, every config entry of every service is tested against the place, in list
        // order; for example, DEVICE_SETTING keeps the entries whose isDeviceSetting is true. With
        // no statuses at all, the result is an empty list, never null.
        if (serviceStatusBeans != null) {
            for (ServiceStatusBean bean : serviceStatusBeans) {
                if (bean.getConfig() == null) {
                    continue;
                }
                for (ServiceStatusData data : bean.getConfig()) {
                    if (matches(data, source)) {
                        result.add(data);
                    }
                }
            }
        }
        return result;
    }

    private static boolean matches(ServiceStatusData data, ServiceStatusSource source) {
        switch (source) {
            case DEVICE_CARD:
                return data.isDeviceCard();
            case DEVICE_CARD_MODE:
                return data.isDeviceCardMode();
            case DEVICE_LIST_TOP:
                return data.isDeviceListTop();
            case DEVICE_SETTING:
                return data.isDeviceSetting();
            default:
                // DEVICE_MORE is handled by this default branch.
                return data.isDeviceMore();
        }
    }

    public void setResolutionFullTag(int sdFullTag, int hdFullTag) {
        this.sdFullTag = sdFullTag;
        this.hdFullTag = hdFullTag;
    }

    /** Takes the full-size tags (picture heights) of the SD and HD streams from the abilities ("SdFull", "HdFull"). */
    public void setResolutionFullTag() {
        // A missing key or unreadable abilities JSON gives 0 for that stream; for example,
        // {"SdFull":360} sets sdFullTag to 360 and hdFullTag to 0.
        setResolutionFullTag(abilityInt("SdFull"), abilityInt("HdFull"));
    }

    private int abilityInt(String key) {
        try {
            com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(abilities).getAsJsonObject();
            // Gson's getAsInt also accepts a numeric string such as "360". A value it can't read
            // as an int throws and falls into the catch, which returns 0.
            return json.has(key) ? json.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public boolean is4GDevice() {
        // The type checks pass device_type, which is set at run time and not stored, so a device
        // read only from the store passes null.
        return DeviceTypeHelper.is4GDevice(device_type);
    }

    public boolean isWifiDevice() {
        return DeviceTypeHelper.isWifiDevice(device_type);
    }

    public boolean isCar() {
        return DeviceTypeHelper.isCar(device_type);
    }

    public boolean isLamp() {
        return DeviceTypeHelper.isLamp(device_type);
    }

    public boolean isBirdFeeder() {
        return DeviceTypeHelper.isBirdFeeder(device_type);
    }

    public boolean is4GBirdFeederDevice() {
        return DeviceTypeHelper.isSimBirdFeeder(device_type);
    }

    public boolean is4GBirdFeederBatteryDevice() {
        // Battery and solar are read from attrs, and only after the device_type check passes.
        return is4GBirdFeederDevice() && DeviceTypeHelper.isBattery(attrs);
    }

    public boolean is4GBirdFeederSolarDevice() {
        return is4GBirdFeederDevice() && DeviceTypeHelper.isSolar(attrs);
    }

    public boolean isBatteryDevice() {
        return DeviceTypeHelper.isBatteryDevice(device_type);
    }

    public boolean isBatteryWifiDevice() {
        return DeviceTypeHelper.isBatteryWifiDevice(device_type);
    }

    public boolean isPassiveDoorBellDevice() {
        return DeviceTypeHelper.isPassiveDoorBellDevice(device_type);
    }

    public boolean isActiveDoorBellDevice() {
        return DeviceTypeHelper.isActiveDoorBellDevice(device_type);
    }

    /** Car recorders come in primary, standard and professional editions (attrs "edition"). */
    public boolean isCarPrimary() {
        return DeviceTypeHelper.isContains(attrs, "edition", "primary");
    }

    public boolean isStandard() {
        return DeviceTypeHelper.isContains(attrs, "edition", "standard");
    }

    public boolean isProfessiona() {
        return DeviceTypeHelper.isContains(attrs, "edition", "professional");
    }

    public boolean isHasCloudSentryServerFlag() {
        return ai_server_data != null;
    }

    public boolean isHasCloudSentryServer() {
        // True only when a sentry record exists and has not expired.
        return ai_server_data != null && !isAiSentryServiceExpired();
    }

    public boolean isOnlyAiSentryServer() {
        return ai_server_data != null && server_data == null;
    }

    public boolean isAiSentryServiceExpired() {
        // expiration_time is multiplied by 1000, so it is taken as seconds and compared with the
        // clock in milliseconds. A value of 0 always counts as expired.
        return ai_server_data != null && ai_server_data.expiration_time * 1000L < System.currentTimeMillis();
    }

    public String generateString() {
        // Includes identity and status fields only; password and des_key are not part of this
        // text.
        return "DeviceItem{id=" + id + ", uuid=" + uuid + ", name=" + name + ", type=" + device_type
                + ", online=" + is_online + ", open=" + is_open + ", share=" + is_share + ", attrs=" + attrs + '}';
    }

    @Override
    public String toString() {
        return generateString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, Transient fields included, travels as one JSON string; flags is not
        // used.
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<DeviceItem> CREATOR = new Creator<DeviceItem>() {
        @Override
        public DeviceItem createFromParcel(Parcel source) {
            // Gson calls the no-argument constructor and then sets only the fields present in the
            // JSON. Because toJson leaves out null fields by default, a null attrs or abilities
            // comes back as "{}".
            return GSON.fromJson(source.readString(), DeviceItem.class);
        }

        @Override
        public DeviceItem[] newArray(int size) {
            return new DeviceItem[size];
        }
    };
}
