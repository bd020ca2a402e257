package com.brirolin.module.add.bind;

import com.brirolin.core.backend.service.request.Http;
import com.tg.data.http.entity.BindDeviceBean;

import java.util.TimeZone;

/**
 * Binds a device to the signed-in account in the cloud; addType says how it was found ("scan",
 * "lan"). The answer comes on the main thread.
 */
public class DeviceBinding {
    public static final String PATH = "/app/device/bind";

    public interface Callback {
        void onSuccess(BindDeviceBean bean);

        void onError(int code, String message);
    }

    public static DeviceBinding create() {
        return new DeviceBinding();
    }

    /** Binds a device the cloud already knows by its uuid (found by its code or on the network). */
    public void request(String uuid, Callback callback) {
        request(uuid, "scan", callback);
    }

    public void request(String uuid, String addType, Callback callback) {
        Http.create()
                .path(PATH)
                .param("uuid", uuid)
                .param("add_type", addType)
                .param("tz", TimeZone.getDefault().getID())
                .post(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.parse(BindDeviceBean.class));
                    } else {
                        callback.onError(response.getCode() == null ? -1 : response.getCode(), response.getMessage());
                    }
                });
    }
}
