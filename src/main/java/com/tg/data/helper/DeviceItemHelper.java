/*
 * Static, stateless checks and null-safe accessors over a DeviceItem, which answer what kind of
 * device it is, what services it has, and what its JSON-encoded fields declare. The JSON strings
 * abilities, attrs and ext_attrs are parsed with fastjson on every call, and nothing is cached.
 * Type checks based on device_type are passed to DeviceTypeHelper, while state flags come from
 * DeviceItem's own methods. Most checks return false, or null, for a null item. Composite checks
 * such as hasServe and is4GExpired combine the simpler ones, so changing a basic check also
 * changes every check built on it.
 */
package com.tg.data.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.AiSeviceInfo;
import com.welveto.custom.base.CarServerData;
import com.welveto.custom.base.ServiceInfo;
import com.ixdevex.icam.core.common.serialization.SerializationFactoryKt;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceAbilities;
import com.tg.data.bean.DeviceCapAIs;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;

public class DeviceItemHelper {
    private static final String TAG = "DeviceItemHelper";

    /**
     * True when the abilities JSON has key BatteryCam whose value equals AOV, ignoring case; this
     * is an exact match through isContains below, not a substring match.
     */
    public static boolean isAovDevice(DeviceItem deviceItem) {
        return null != deviceItem && isContains(deviceItem.abilities, "BatteryCam", "AOV");
    }

    // 是否是低功耗设备
    public static boolean isLowPowerDevice(DeviceItem deviceItem) {
        return null != deviceItem && isContains(deviceItem.abilities, "BatteryCam", "Dormant");
    }

    /**
     * Needs both abilities BatteryCam=Dormant and attrs os=linux, so a Dormant device without that
     * OS attribute is low power but not pure low power.
     */
    public static boolean isPureLowPowerDevice(DeviceItem deviceItem) {
        return null != deviceItem && null != deviceItem.abilities && null != deviceItem.attrs && isContains(deviceItem.abilities, "BatteryCam", "Dormant") && isContains(deviceItem.attrs, "os", "linux");
    }

    /**
     * attrs category must equal dr exactly, ignoring case, so a value such as drsim fails here
     * even though DeviceTypeHelper.isCar would accept it as a type.
     */
    public static boolean isLowPowerCar(DeviceItem deviceItem) {
        return null != deviceItem && isContains(deviceItem.attrs, "category", "dr") && isContains(deviceItem.abilities, "Profile", "EyeplusEU");
    }


    /**
     * 是否是无SD卡 用云服务设备
     */
    public static boolean isNoScardServer(DeviceItem deviceItem) {
        // getServer returns null for a null item, so this guard also covers a null DeviceItem
        // before built_in is read.
        if (getServer(deviceItem) == null) {
            return false;
        }
        return getServer(deviceItem).built_in;
    }

    /**
     * Walks ext_attrs to udf.support_video_rotation and compares its string form to 1. For example
     * {"udf":{"support_video_rotation":1}} gives true. Parse errors are caught and logged, and
     * every path that does not match returns false.
     */
    public static boolean isMustImageCrop(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
            if (jsonObject != null) {
                if (jsonObject.containsKey("udf") && jsonObject.getJSONObject("udf") != null) {
                    if (jsonObject.getJSONObject("udf").containsKey("support_video_rotation")) {
                        return StringUtils.equalsIgnoreCase(jsonObject.getJSONObject("udf").getString("support_video_rotation"), "1");
                    }
                }
            }
        } catch (Exception e) {
            TGLog.e(TAG, "isMustImageCrop error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Same walk and rule as isMustImageCrop, but for the flag udf.ptz_ex.
     */
    public static boolean isSupportUniversalPtz(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
            if (jsonObject != null) {
                if (jsonObject.containsKey("udf") && jsonObject.getJSONObject("udf") != null) {
                    if (jsonObject.getJSONObject("udf").containsKey("ptz_ex")) {
                        return StringUtils.equalsIgnoreCase(jsonObject.getJSONObject("udf").getString("ptz_ex"), "1");
                    }
                }
            }
        } catch (Exception e) {
            TGLog.e(TAG, "ptz_ex error: " + e.getMessage());
        }
        return false;
    }

    /**
     * {
     * "udf":{"screen_attr":{"pir_wake":1}}
     * }
     */
    public static boolean isSupportPirWake(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.containsKey("udf")) {
            JSONObject objectUdf = jsonObject.getJSONObject("udf");
            if (objectUdf == null) {
                return false;
            }
            if (objectUdf.containsKey("screen_attr")) {
                JSONObject objectScreen = objectUdf.getObject("screen_attr", JSONObject.class);
                if (objectScreen != null && objectScreen.containsKey("pir_wake")) {
                    return objectScreen.getIntValue("pir_wake") == 1;
                }
            }
        }
        return false;
    }

    // {"udf":{"support_waterfeed":1}}
    public static boolean isSupportWaterFeed(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.containsKey("udf")) {
            JSONObject objectUdf = jsonObject.getJSONObject("udf");
            if (objectUdf == null) {
                return false;
            }
            if (objectUdf.containsKey("support_waterfeed")) {
                return objectUdf.getIntValue("support_waterfeed") == 1;
            }
        }
        return false;
    }

    /**
     * The owned-device form, which also requires the connect way to be sim.
     */
    public static boolean is4GExpired(DeviceItem deviceItem) {
        return is4GExpired(deviceItem, false);
    }

    /**
     * Expired means a non-car 4G device with no SIM service data. For a shared item the
     * connect-way test is skipped, so a shared 4G device that is not connected by sim can still
     * count as expired. A null item stops at is4GDevice before any dereference.
     */
    public static boolean is4GExpired(DeviceItem deviceItem, boolean isShareDeciveItem) {
        if (isShareDeciveItem) {
            return is4GDevice(deviceItem) && deviceItem.getSimServerData() == null && !isCar(deviceItem);
        }
        return is4GDevice(deviceItem) && deviceItem.getSimServerData() == null && TextUtils.equals(deviceItem.getConnectWay(), "sim") && !isCar(deviceItem);
    }

    /**
     * Exact, case-insensitive comparison of the value at key contentStr1 with contentStr2. This
     * differs from DeviceTypeHelper.isContains, which matches a substring. Malformed JSON is not
     * caught here.
     */
    public static boolean isContains(String attrsStr, String contentStr1, String contentStr2) {
        if (StringUtils.isEmpty(attrsStr)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(attrsStr);
        if (jsonObject != null) {
            return StringUtils.equalsIgnoreCase(jsonObject.getString(contentStr1), contentStr2);
        }
        return false;
    }

    /**
     * Deserializes abilities into DeviceAbilities and looks only at the first event-set entry for
     * x:feed. Any exception during parsing or lookup is swallowed and gives false.
     */
    public static boolean isFeedDevice(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        if (deviceItem.abilities == null) {
            return false;
        }
        try {
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(deviceItem.abilities, DeviceAbilities.class);
            if (deviceAbilities.getEventSet().isEmpty()) {
                return false;
            }
            if (deviceAbilities.getEventSet().get(0).contains("x:feed")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * isFeedDevice is checked first, so abilities gets parsed twice. A failure on the second parse
     * is logged at info level and yields false.
     */
    public static boolean isSimpleFeedDevice(DeviceItem deviceItem) {
        if (!isFeedDevice(deviceItem)) {
            return false;
        }
        try {
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(deviceItem.abilities, DeviceAbilities.class);
            return deviceAbilities.isSimple();
        } catch (Exception e) {
            TGLog.i(TAG, "deviceItem.abilities = " + deviceItem.abilities + " e = " + e.getMessage());
            return false;
        }
    }

    /**
     * A doorbell call is recognised only when the first event-set entry contains doorbell.
     */
    public static boolean hasCalls(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        if (deviceItem.abilities == null) {
            return false;
        }
        try {
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(deviceItem.abilities, DeviceAbilities.class);
            if (deviceAbilities.getEventSet().isEmpty()) {
                return false;
            }
            if (deviceAbilities.getEventSet().size() < 1) {
                return false;
            }
            if (deviceAbilities.getEventSet().get(0).contains("doorbell")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Looks at the second event-set entry (index 1), so the event set needs at least two entries.
     * For example [x:feed, doorbell] gives true, while [doorbell] alone gives false.
     */
    public static boolean disableCalls(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        if (deviceItem.abilities == null) {
            return false;
        }
        try {
            DeviceAbilities deviceAbilities = SerializationFactoryKt.fromJson(deviceItem.abilities, DeviceAbilities.class);
            if (deviceAbilities.getEventSet().isEmpty()) {
                return false;
            }
            if (deviceAbilities.getEventSet().size() < 2) {
                return false;
            }
            if (deviceAbilities.getEventSet().get(1).contains("doorbell")) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Needs a non-empty foreign_iccid_notice on a 4G device or a car; the same notice on a
     * Wi-Fi-only device is ignored.
     */
    public static boolean isDeviceForeignIccid(DeviceItem deviceItem) {
        return deviceItem != null && (!TextUtils.isEmpty(deviceItem.foreign_iccid_notice)) && (is4GDevice(deviceItem) ||
                isCar(deviceItem));
    }

    /**
     * These three accessors simply pass through to DeviceItem and return null for a null item
     * instead of throwing.
     */
    public static CarServerData getCarServer(DeviceItem deviceItem) {
        if (deviceItem != null) {
            return deviceItem.getCarServerData();
        }
        return null;
    }

    public static ServiceInfo getServer(DeviceItem deviceItem) {
        if (deviceItem != null) {
            return deviceItem.getServer();
        }
        return null;
    }

    public static AiSeviceInfo getSimServerData(DeviceItem deviceItem) {
        if (deviceItem != null) {
            return deviceItem.getSimServerData();
        }
        return null;
    }

    public static boolean hasCarServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.getCarServerData() != null;
    }

    public static boolean hasDeviceNotice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_notice != null;
    }

    /**
     * Bird feeders are judged only by ai_server_data. isBirdFeeder is false for null, so that
     * dereference runs only on a non-null item. Any other device has service if one of three
     * holds: Wi-Fi with a server, a car with car service, or a non-car 4G device that is not
     * expired.
     */
    public static boolean hasServe(DeviceItem deviceItem) {
        if (DeviceItemHelper.isBirdFeeder(deviceItem)) {
            return deviceItem.ai_server_data != null;
        }
        return (DeviceItemHelper.isWifiDevice(deviceItem) && DeviceItemHelper.getServer(deviceItem) != null)
                || (DeviceItemHelper.isCar(deviceItem) && DeviceItemHelper.getCarServer(deviceItem) != null)
                || (DeviceItemHelper.is4GDevice(deviceItem) && !is4GExpired(deviceItem) && !DeviceItemHelper.isCar(deviceItem));
    }

    public static boolean is4GDevice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.is4GDevice();
    }

    public static boolean is4GDeviceWithSimCard(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.is4GDevice() && TextUtils.equals(deviceItem.getConnectWay(), "sim");
    }

    /**
     * Wider than is4GSupportCloud below, because any car that is not the primary one also counts
     * as having cloud, whatever its SIM data.
     */
    public static boolean is4GHasCloud(DeviceItem deviceItem) {
        return (is4GDevice(deviceItem) && deviceItem.getSimServerData() != null && deviceItem.getSimServerData().isSimCloud()) || (isCar(deviceItem) && !isCarPrimary(deviceItem));
    }

    public static boolean is4GSupportCloud(DeviceItem deviceItem) {
        return is4GDevice(deviceItem) && deviceItem.getSimServerData() != null && deviceItem.getSimServerData().isSimCloud();
    }

    public static boolean isAiSentryServiceExpired(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isAiSentryServiceExpired();
    }

    /**
     * A car with no car service data at all is treated as expired.
     */
    public static boolean isCarExpired(DeviceItem deviceItem) {
        return isCar(deviceItem) && getCarServer(deviceItem) == null;
    }

    public static boolean isBatteryDevice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isBatteryDevice();
    }

    public static boolean isBirdFeeder(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isBirdFeeder();
    }

    public static boolean isCar(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isCar();
    }

    public static boolean isCarPrimary(DeviceItem deviceItem) {
        return isCar(deviceItem) && deviceItem.isCarPrimary();
    }

    /**
     * There is no null check here, so the caller must pass a non-null item; the method returns
     * haveStorage as stored.
     */
    public static boolean isCloudStorageNormal(DeviceItem deviceItem) {
        return deviceItem.haveStorage;
    }

    public static boolean isDoorBell(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_type != null && DeviceTypeHelper.isDoorBell(deviceItem.device_type);
    }

    /**
     * Only a car with gps_model exactly 1 is a GPS car.
     */
    public static boolean isGPSCar(DeviceItem deviceItem) {
        return isCar(deviceItem) && deviceItem.gps_model == 1;
    }

    public static boolean isHasCloudSentryServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isHasCloudSentryServer();
    }

    public static boolean isHasCloudSentryServerFlag(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isHasCloudSentryServerFlag();
    }

    public static boolean isLanDevice(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isLanDevice(deviceItem.device_type);
    }

    public static boolean isLockBell(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_type != null && DeviceTypeHelper.isLockBell(deviceItem.device_type);
    }

    /**
     * Any is_open value other than 1 counts as off, but a null item is reported as not off.
     */
    public static boolean isOff(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.is_open != 1;
    }

    public static boolean isOnline(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.is_online == 1;
    }

    public static boolean isOnlyAiSentryServer(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isOnlyAiSentryServer();
    }

    public static boolean isOnlyWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && DeviceTypeHelper.isOnlyWifiDevice(deviceItem.device_type);
    }

    /**
     * Any country code other than cn, ignoring case, is treated as overseas.
     */
    public static boolean isOversea(DeviceItem deviceItem) {
        return deviceItem != null && !StringUtils.equalsIgnoreCase(deviceItem.countryCode, "cn");
    }

    public static boolean isPassiveDoorBellDevice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isPassiveDoorBellDevice();
    }

    public static boolean isPassiveLockBell(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_type != null &&
                DeviceTypeHelper.isPassiveLockBell(deviceItem.device_type);
    }

    /**
     * Needs a lock-bell device_type and an attrs service equal to audio-pic or only-pic, the same
     * two values that onlyAudioAndPicture and onlyPicture test.
     */
    public static boolean isPicLockBell(DeviceItem deviceItem) {
        return isLockBell(deviceItem) && (isContains(deviceItem.attrs, "service", "audio-pic") || isContains(deviceItem.attrs, "service", "only-pic"));
    }

    public static boolean isProfessiona(DeviceItem deviceItem) {
        return isCar(deviceItem) && deviceItem.isProfessiona();
    }

    public static boolean isShare(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isShare();
    }

    /**
     * Uses DeviceItem's own type methods directly rather than the null-safe wrappers in this
     * class; the null check comes first.
     */
    public static boolean isSpecialMessageDevice(DeviceItem deviceItem) {
        return deviceItem != null && (deviceItem.is4GDevice() || deviceItem.isLamp() || deviceItem.isCar() || deviceItem.isBirdFeeder());
    }

    public static boolean isStandard(DeviceItem deviceItem) {
        return isCar(deviceItem) && deviceItem.isStandard();
    }

    public static boolean isSuperAiService(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.should_show_super_ai;
    }

    //判断设备是否是wifi的
    public static boolean isWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.isWifiDevice();
    }

    public static boolean onlyAudioAndPicture(String contents) {
        return isContains(contents, "service", "audio-pic");
    }

    public static boolean onlyPicture(String contents) {
        return isContains(contents, "service", "only-pic");
    }

    /**
     * True for any device_type containing sim, for example lpsim, drsim or birdfeedersim, using
     * the same test as DeviceTypeHelper.is4GDevice.
     */
    public static boolean mustSleep(DeviceItem deviceItem) {
        return deviceItem != null && deviceItem.device_type != null && DeviceTypeHelper.hasSimCard(deviceItem.device_type);
    }

    /**
     * The whole abilities string is lowercased before parsing, so the key multichannels matches
     * however MultiChannels is cased, and the value must equal 2-composed. Malformed JSON is not
     * caught.
     */
    public static boolean supportMultiChannels(DeviceItem deviceItem) {
        if (deviceItem != null) {
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.abilities)) {
                JSONObject info = JSON.parseObject(deviceItem.abilities.toLowerCase());
                return info != null && com.blankj.utilcode.util.StringUtils.equalsIgnoreCase("2-composed", info.getString("multichannels"));
            }
        }
        return false;
    }

    /**
     * Both the settings mode and the firmware_id are compared in lower case, as substrings, so
     * extra text around either marker still matches.
     */
    public static boolean isVoiceMan(DeviceItem deviceItem, DeviceSettingsInfo deviceSettingsInfo) {
        return deviceItem != null && deviceSettingsInfo != null
                && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceSettingsInfo.mode)
                && !com.blankj.utilcode.util.StringUtils.isEmpty(deviceItem.firmware_id)
                && deviceSettingsInfo.mode.toLowerCase().contains("dsj")
                && deviceItem.firmware_id.toLowerCase().contains("Cenlux/Whycci".toLowerCase());
    }

    /**
     * 读取 udf.support_new_app
     *
     * @param strict 是否严格模式 strict=true 时值为1或2返回true; 否则 假如不是2，都返回true
     */
    public static boolean isSupportNewApp(DeviceItem deviceItem, boolean strict) {
        // Traces: a value of 1 gives true both ways; 2 gives true when strict and false otherwise;
        // 0 gives false when strict and true otherwise. When data is missing the result is
        // !strict, except when udf is present but null, which gives false in both modes.
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return !strict;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        if (jsonObject == null) {
            return !strict;
        }
        if (jsonObject.containsKey("udf")) {
            JSONObject objectUdf = jsonObject.getJSONObject("udf");
            if (objectUdf == null) {
                return false;
            }
            if (objectUdf.containsKey("support_new_app")) {
                Integer value = objectUdf.getInteger("support_new_app");
                if (value == null) {
                    return !strict;
                }
                TGLog.d(TAG, "support_new_app = " + value);
                if (strict) {
                    return value == 1 || value == 2;
                }
                return value != 2;
            }
        }
        return !strict;
    }

    /**
     * Delegates to DeviceCapAIs, built from the AI-abilities string of deviceBasicResp; a missing
     * response or empty string gives false.
     */
    public static boolean isSupportTumble(DeviceItem deviceItem) {
        if (deviceItem != null && deviceItem.deviceBasicResp != null && !StringUtils.isEmpty(deviceItem.deviceBasicResp.getAiAbilities())) {
            return new DeviceCapAIs(deviceItem.deviceBasicResp.getAiAbilities()).isSupportTumble();
        }
        return false;
    }
}
