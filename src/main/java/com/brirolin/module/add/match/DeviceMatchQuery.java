package com.brirolin.module.add.match;

import com.brirolin.core.backend.service.request.Http;
import com.tg.data.http.entity.DeviceMatchBean;
import com.welveto.custom.config.ApiUrl;

/**
 * Asks the cloud which device a binding attempt reached: the key is the device's uuid or the bind
 * token the phone handed to the device. The answer comes on the main thread.
 */
public class DeviceMatchQuery {

    public interface Callback {
        void onSuccess(DeviceMatchBean deviceMatchResult);

        void onError(int resultCode, String msg);
    }

    public static DeviceMatchQuery create() {
        return new DeviceMatchQuery();
    }

    public void request(String key, Callback callback) {
        Http.create()
                .path(ApiUrl.BIND_PARAMS)
                .param("key", key)
                .get(response -> {
                    if (response.isSuccess()) {
                        callback.onSuccess(response.parse(DeviceMatchBean.class));
                    } else {
                        callback.onError(response.getCode() == null ? -1 : response.getCode(), response.getMessage());
                    }
                });
    }
}
