package com.brirolin.module.device.info.switcher;

import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.data.http.entity.NotifyDataBean;

import io.reactivex.Observable;

/**
 * Asks the cloud which alarm notifications of a device are on.
 */
public interface DeviceAlarmSwitcherQueryService {
    Observable<RxResponse<NotifyDataBean>> query(String uuid);
}
