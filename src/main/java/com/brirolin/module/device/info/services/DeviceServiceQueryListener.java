package com.brirolin.module.device.info.services;

import com.tg.data.http.entity.DeviceServiceStatusBean;

import java.util.HashMap;

/**
 * Told the service status of devices (by uuid), or why it could not be had.
 */
public interface DeviceServiceQueryListener {
    void onSuccess(HashMap<String, DeviceServiceStatusBean> resp);

    void onFailed(String error);
}
