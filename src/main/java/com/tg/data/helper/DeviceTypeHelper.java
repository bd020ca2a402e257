/*
 * Classifies devices from two kinds of string: a product-type string such as lpwifi or drsim, and
 * an attributes JSON object whose values are matched by substring. Most type checks are substring
 * tests against the constants below, so categories overlap. For example lpbirdfeederwifi passes
 * isBirdFeeder, isWifiDevice and isBatteryDevice. Every method is static and stateless.
 */
package com.tg.data.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.StringUtils;

/**
 * 判断设备类型的工具类
 */
public class DeviceTypeHelper {

    /**
     * isCar uses only the first two characters of DEVICE_DRWIFI, that is dr, as its marker.
     */
    private final static String DEVICE_DRWIFI                    = "drwifi";
    public final static String DEVICE_WIFI                       = "wifi";
    public final static String DEVICE_SIM                        = "sim";
    public final static String DEVICE_DRSIM                      = "drsim";
    private final static String DEVICE_LPSIM                     = "lpsim";
    private final static String DEVICE_LP                        = "lp";
    private final static String DEVICE_LPWIFI                    = "lpwifi";
    private static final String DEVICE_LAN             = "lan";                      // 局域网
    private static final String DEVICE_BIRD_FEEDER_WIFI         = "birdfeederwifi";   // 鸟食机-wifi
    private static final String DEVICE_BIRD_FEEDER_SIM          = "birdfeedersim";   // 鸟食机-sim
    private static final String DEVICE_BIRD_FEEDER 				= "birdfeeder";         // 鸟食机
    private static final String DEVICE_BIRD_FEEDER_LP_WIFI      = "lpbirdfeederwifi";   // 鸟食机-低功耗 wifi
    /**
     * Matched against scanned content after that content has been lowercased.
     */
    private final static String LOCK_BELL_URL                   = "c=lockbell";
    public static final String DEVICE_WEB_LAMP                  = "LampWebCam";
    public static final String DEVICE_LAMP                      = "LampCamWifi";
    public static final String DEVICE_LOCKBELL                  = "lockbell";
    public static final String DEVICE_DOORBELL                  = "doorbellwifi";
    public static final String DEVICE_LPLOCKBELL                = "lplockbell";
    public static final String DEVICE_LPDOORBELL                = "lpdoorbellwifi";
    public static final String DEVICE_LPDRSIM                   = "lpdrsim";
    
    /**
     * 是否是电池设备
     */
    public static boolean isBatteryDevice(String productType) {
        if (isDoorBell(productType)) {
            return true;
        }
        //LPLockBell 独立处理
        return !StringUtils.isEmpty(productType) && productType.contains("lp") && !productType.equalsIgnoreCase(DEVICE_LPLOCKBELL);
    }
    
    /**
     * Reads the exactly cased key MultiChannels. Empty input or a parse failure gives an empty
     * string, and a missing key gives whatever getString returns.
     */
    public static String getMultiChannels(String content) {
        if (TextUtils.isEmpty(content)) return "";
        try {
            JSONObject info = JSON.parseObject(content);
            if (info != null) {
                return info.getString("MultiChannels");
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /**
     * Case-insensitive substring test on the value at the key. A missing key raises
     * NullPointerException inside the try, so it gives false. For example protocol=tgwebrtc2
     * satisfies both isWebrtc and isWebrtc2.
     */
    public static boolean isContains(String attrsStr, String contentStr1, String contentStr2) {
        if (StringUtils.isEmpty(attrsStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(attrsStr);
            if (jsonObject != null) {
                return jsonObject.getString(contentStr1).toLowerCase().contains(contentStr2.toLowerCase());
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isLockBellCode(String content) {
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        return content.toLowerCase().contains(LOCK_BELL_URL);
    }

    /**
     * Same test as is4GDevice: the type contains sim.
     */
    public static boolean hasSimCard(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_SIM);
    }

    public static boolean is4GDevice(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_SIM);
    }

    public static boolean isActiveDoorBellDevice(String productType) {
        return DEVICE_LPDOORBELL.equalsIgnoreCase(productType);
    }
    
    /**
     * The power attribute must contain battery, or solar through isSolar.
     */
    public static boolean isBattery(String attributes) {
        return isContains(attributes, "power", "battery") || isSolar(attributes);
    }

    public static boolean isBattery4GDevice(String productType) {
        return DEVICE_LPSIM.equals(productType);
    }

    public static boolean isBatteryWifiDevice(String productType) {
        return DEVICE_LPWIFI.equals(productType);
    }

    public static boolean isBirdFeeder(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_BIRD_FEEDER);
    }

    /**
     * Any type containing dr matches, so drwifi, drsim and lpdrsim all count as cars.
     */
    public static boolean isCar(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_DRWIFI.substring(0, 2));
    }

    public static boolean isCarWifiDevice(String productType) {
        return DEVICE_DRWIFI.equals(productType);
    }

    public static boolean isDoorBell(String productType) {
        return isActiveDoorBellDevice(productType) || isPassiveDoorBellDevice(productType);
    }

    public static boolean isLamp(String productType) {
        return !StringUtils.isEmpty(productType) && (productType.equalsIgnoreCase(DEVICE_LAMP) || productType.equalsIgnoreCase(DEVICE_WEB_LAMP));
    }

    /**
     * 是否是局域网设备
     */
    public static boolean isLanDevice(String productType) {
        return DEVICE_LAN.equals(productType);
    }

    /**
     * Substring match, so lplockbell also counts, whereas isPassiveLockBell below needs exactly
     * lockbell.
     */
    public static boolean isLockBell(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_LOCKBELL);
    }

    public static boolean isLpLockBell(String productType) {
        return !StringUtils.isEmpty(productType) && productType.contains(DEVICE_LPLOCKBELL);
    }

    public static boolean isLpWIFIBirdFeeder(String productType) {
        return !StringUtils.isEmpty(productType) && productType.equalsIgnoreCase(DEVICE_BIRD_FEEDER_LP_WIFI);
    }

    /**
     * An exact wifi match, unlike isWifiDevice, which accepts any type containing wifi.
     */
    public static boolean isOnlyWifiDevice(String productType) {
        return !TextUtils.isEmpty(productType) && productType.equals(DEVICE_WIFI);
    }

    public static boolean isPPCS(String attributes) {
        return isContains(attributes, "protocol", "ppcs");
    }

    public static boolean isPassiveDoorBellDevice(String productType) {
        return DEVICE_DOORBELL.equalsIgnoreCase(productType);
    }

    public static boolean isPassiveLockBell(String productType) {
        return StringUtils.equalsIgnoreCase(productType, DEVICE_LOCKBELL);
    }

    //判断是否 Relay 连接
    public static boolean isRelay(String attributes) {
        return isContains(attributes, "protocol", "tgrelay");
    }
    
    public static boolean isSimBirdFeeder(String productType) {
        return !StringUtils.isEmpty(productType) && productType.equalsIgnoreCase(DEVICE_BIRD_FEEDER_SIM);
    }

    public static boolean isSolar(String attributes) {
        return isContains(attributes, "power", "solar");
    }

    public static boolean isWIFIBirdFeeder(String productType) {
        return !StringUtils.isEmpty(productType) && productType.equalsIgnoreCase(DEVICE_BIRD_FEEDER_WIFI);
    }

    public static boolean isWebrtc(String attributes) {
        return isContains(attributes, "protocol", "tgwebrtc");
    }

    public static boolean isWebrtc2(String attributes) {
        return isContains(attributes, "protocol", "tgwebrtc2");
    }

    /**
     * Case-sensitive substring test, so drwifi, lpwifi, doorbellwifi and birdfeederwifi all count
     * as Wi-Fi devices.
     */
    public static boolean isWifiDevice(String productType) {
        return !TextUtils.isEmpty(productType) && productType.contains(DEVICE_WIFI);
    }
}
