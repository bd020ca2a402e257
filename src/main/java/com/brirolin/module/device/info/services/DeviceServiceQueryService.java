package com.brirolin.module.device.info.services;

import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.data.http.entity.DeviceServiceStatusBean;

import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * Asks the cloud for the service status of devices, by uuid.
 */
public interface DeviceServiceQueryService {
    Observable<RxResponse<HashMap<String, DeviceServiceStatusBean>>> query(List<String> uuidList);
}
