package com.brirolin.module.device.info.pwd;

import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.data.bean.DeviceItem;

import io.reactivex.Observable;

/**
 * Asks the cloud for a device's connection password.
 */
public interface DevicePasswordQueryService {
    /** @param pid the device id */
    Observable<RxResponse<DeviceItem>> query(String pid);
}
