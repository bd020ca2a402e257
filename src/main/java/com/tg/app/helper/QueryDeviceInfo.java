package com.tg.app.helper;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.brirolin.core.backend.service.request.Http;
import com.tg.data.bean.DeviceListResp;

import java.util.List;

/**
 * Asks the cloud for the account's devices with the given uuids (the add flows poll it to learn when a
 * device got bound). The consumer gets the page on the main thread, or null when the request failed.
 */
public class QueryDeviceInfo {

    public static void queryDeviceInfo(List<String> uuids, Consumer<DeviceListResp> consumer) {
        Http.create().path("/app/v1/device/list")
                .param("page", 1)
                .param("limit", 100)
                .param("uuid", uuids == null ? "" : TextUtils.join(",", uuids))
                .post(response -> consumer.accept(response.isSuccess() ? response.parse(DeviceListResp.class) : null));
    }
}
