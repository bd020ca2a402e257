/*
 * Collects the timings and outcome of one device-adding attempt in a shared DeviceAddReportBean
 * and uploads them as a flat string map. Callers store the bean through setReportBean or the
 * public field, fill it in, then call upload(). With no bean set, nothing is sent. The bean is not
 * cleared afterwards, so a second upload sends the same data again.
 */
package com.tg.app.report;

import com.brirolin.base.toolkit.DateUtil;
import com.tg.app.util.LogUtils;

import java.util.HashMap;

public class DeviceAddReport {
    public static DeviceAddReport instance;

    /**
     * Lazily creates one shared instance on first call; later calls return that same object.
     */
    public static DeviceAddReport getInstance() {
        if (instance == null) {
            instance = new DeviceAddReport();
        }
        return instance;
    }

    public DeviceAddReportBean bean;

    public void upload() {
        if (bean != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", bean.name);
            map.put("title", bean.title);
            map.put("uuid", bean.uuid);
            map.put("user_id", bean.userID);
            // A time of 0 or less means the step was never recorded, so its timestamp key is left
            // out of the map.
            if (bean.startTime > 0) {
                map.put("start_time", DateUtil.getStrToTime(bean.startTime));
            }
            if (bean.endTime > 0) {
                map.put("end_time", DateUtil.getStrToTime(bean.endTime));
                // Durations are whole seconds by integer division: an end at 165400 ms after a
                // start at 100000 ms gives 65400 / 1000 = "65".
                map.put("used_seconds", String.valueOf((bean.endTime - bean.startTime) / 1000));
            }
            map.put("result", bean.isSucceed ? "succeed" : "failed");
            if (bean.isSucceed && bean.endTime > 0) {
                map.put("end_time", DateUtil.getStrToTime(bean.endTime));
            }
            if (bean.connectLoadStart > 0) {
                map.put("loading_start_time", DateUtil.getStrToTime(bean.connectLoadStart));
            }
            if (bean.connectLoadEnd > 0) {
                map.put("loading_end_time", DateUtil.getStrToTime(bean.connectLoadEnd));
                map.put("loading_used_seconds", String.valueOf((bean.connectLoadEnd - bean.connectLoadStart) / 1000));
            }
            if (bean.connectWifiStart > 0) {
                map.put("connect_device_wifi_start", DateUtil.getStrToTime(bean.connectWifiStart));
            }
            if (bean.connectWifiEnd > 0) {
                map.put("connect_device_wifi_end", DateUtil.getStrToTime(bean.connectWifiEnd));
                map.put("connect_device_wifi_used_seconds", String.valueOf((bean.connectWifiEnd - bean.connectWifiStart) / 1000));
            }
            // Sends "yes" only when the flag equals exactly 1; any other value sends "no".
            map.put("opened_system_config",bean.isConfingWifi==1?"yes":"no");

            LogUtils.uploadLog(map);
        }
    }

    public DeviceAddReportBean getReportBean() {
        return bean;
    }

    public void setReportBean(DeviceAddReportBean bean) {
        this.bean = bean;
    }
}
