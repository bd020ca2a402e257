package com.brirolin.module.device.info.name;

import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.data.http.entity.ChangeDeviceNameBean;

import io.reactivex.Observable;

/**
 * Renames a device on the cloud.
 */
public interface DeviceNameModifyService {
    /** @param pid the device id; @param name its new name */
    Observable<RxResponse<ChangeDeviceNameBean>> request(String pid, String name);
}
