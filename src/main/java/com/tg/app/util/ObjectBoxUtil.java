/*
 * Owns the app's ObjectBox store and hands out its boxes. init must run once before any getter: it
 * builds the store, retrying once after wiping the database directory, then initialises
 * ObjectBoxHelper and DeviceFeatureObjectBox. The getters for locally stored entities return null
 * while the store is missing, and getPassword and the preset-point methods treat that as nothing
 * stored. The OSD, device item, message filter and settings boxes come from ObjectBoxHelper
 * instead of this store.
 */
package com.tg.app.util;

import io.objectbox.query.QueryBuilder;
import android.content.Context;

import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.bean.DevicePresetPoints;
import com.tg.app.bean.DevicePresetPoints_;
import com.tg.app.bean.DeviceReboot;
import com.tg.app.bean.FirmwareUpgrade;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.bean.MyObjectBox;
import com.tg.app.bean.WifiItem;
import com.tg.app.bean.WifiItem_;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.MessageFilter;
import com.tg.data.helper.ObjectBoxHelper;
import com.tg.data.http.entity.GetOsdRespBean;
import com.tg.data.http.entity.OsdItem;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.List;

public class ObjectBoxUtil {

    public static final String TAG = "ObjectBoxUtil";

    /**
     * Null until createStore succeeds; each local getter checks it.
     */
    public static BoxStore boxStore;

    public static void init(Context app) {
        try {
            // A failed open is recovered by deleting the directory from
            // ObjectBoxHelper.getAndroidFilesDir and building again, which discards stored data.
            // If the retry also throws, the exception leaves init.
            createStore(app);
        } catch (Exception e) {
            // 创建失败时删除db文件后重试
            FileUtil.deleteDirectory(ObjectBoxHelper.getAndroidFilesDir(app));
            createStore(app);
        }
        ObjectBoxHelper.init(app);
        DeviceFeatureObjectBox.init(app);
    }

    public static void createStore(Context app) {
        // Allows up to 256 concurrent read transactions.
        boxStore = MyObjectBox.builder().androidContext(app).maxReaders(256).build();
    }

    public static Box<WifiItem> getWifiItem() {
        if (boxStore == null) return null;
        return boxStore.boxFor(WifiItem.class);
    }

    /**
     * 根据 uuid 获取保存的相应设备的密码
     */
    public static String getPassword(String uuid) {
        // Returns "" when the store is missing or no WifiItem matches the uuid exactly; otherwise
        // returns whatever password the row holds.
        Box<WifiItem> wifiItemBox = getWifiItem();
        WifiItem wifiItem = null;
        String password = "";
        if (wifiItemBox != null) {
            wifiItem = wifiItemBox.query().equal(WifiItem_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (wifiItem == null) {
                return password;
            }
            password = wifiItem.password;
        }
        return password;
    }

    /**
     * 缓存OSD
     */
    public static void updateSodRespBeanBox(GetOsdRespBean osd) {
        // Delegates to ObjectBoxHelper with no added logic.
        ObjectBoxHelper.updateSodRespBeanBox(osd);
    }

    public static Box<GetOsdRespBean> getGetOsdRespBean() {
        return ObjectBoxHelper.getGetOsdRespBean();
    }

    public static Box<OsdItem> getOsdItem() {
        return ObjectBoxHelper.getOsdItem();
    }

    /**
     * 存储设备预置点
     */
    public static void saveDevicePresetPoints(List<DevicePresetPoints> points, String uuid) {
        // Replaces every stored preset point for the uuid with the given list: matching rows are
        // removed, then the list is put. The uuids inside the list are not checked, and a null
        // list leaves the old rows in place.
        Box<DevicePresetPoints> devicePresetPointsBox = getDevicePresetPoints();
        if (devicePresetPointsBox != null && points != null) {
            List<DevicePresetPoints> devicePresetPoints = devicePresetPointsBox.query().equal(DevicePresetPoints_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
            devicePresetPointsBox.remove(devicePresetPoints);
            devicePresetPointsBox.put(points);
        }
    }

    /**
     * 获取设备预置点
     */
    public static List<DevicePresetPoints> getDevicePresetPoints(String uuid) {
        // Returns null only when the store is missing; an unknown uuid gives an empty list.
        Box<DevicePresetPoints> devicePresetPointsBox = getDevicePresetPoints();
        if (devicePresetPointsBox != null) {
            List<DevicePresetPoints> list = devicePresetPointsBox.query().equal(DevicePresetPoints_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().find();
            return list;
        }
        return null;
    }

    /**
     * This no-argument overload returns the box itself and is used by both preset-point methods
     * above.
     */
    public static Box<DevicePresetPoints> getDevicePresetPoints() {
        if (boxStore == null) return null;
        return boxStore.boxFor(DevicePresetPoints.class);
    }

    public static Box<DeviceItem> getDeviceItem() {
        return ObjectBoxHelper.getDeviceItem();
    }

    public static Box<DeviceReboot> getDeviceReboot() {
        if (boxStore == null) return null;
        return boxStore.boxFor(DeviceReboot.class);
    }


    public static Box<FirmwareUpgrade> getFirmwareUpgrade() {
        if (boxStore == null) return null;
        return boxStore.boxFor(FirmwareUpgrade.class);
    }

    /**
     * Read by the LocalThumbnailUtils constructor, so that helper keeps a null box if it is first
     * created before init.
     */
    public static Box<LocalThumbnail> getLocalThumbnail() {
        if (boxStore == null) return null;
        return boxStore.boxFor(LocalThumbnail.class);
    }


    public static Box<MessageFilter> getMessageFilter() {
        return ObjectBoxHelper.getMessageFilter();
    }

    // 设备高级设置
    public static Box<DeviceSettingsInfo> getDeviceSettingsInfo() {
        return ObjectBoxHelper.getDeviceSettingsInfo();
    }

}
