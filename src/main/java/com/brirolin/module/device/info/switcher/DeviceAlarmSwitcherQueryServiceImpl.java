/*
 * Wraps a request for a device's alarm-message switch setting in an RxJava Observable. query
 * builds a cold Observable whose subscription hands its emitter to queryAlarmSwitcher. That method
 * checks the emitter and uuid, builds a one-entry parameter map and subscribes
 * RxServiceQueryCallback, holding the same emitter, to the HTTP call. The request runs on the IO
 * scheduler, and its results are observed on the Android main thread.
 */
package com.brirolin.module.device.info.switcher;

import android.text.TextUtils;

import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.device.info.RxServiceQueryCallback;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceAlarmSwitcherQueryServiceImpl implements DeviceAlarmSwitcherQueryService {

    public static final String LOG_TAG = "DeviceInfoManager#AlarmSwitcher";

    /**
     * A null or disposed emitter gets nothing and the call returns quietly. A null or empty uuid
     * emits one failed RxResponse with onNext and no request is made.
     */
    public static void queryAlarmSwitcher(String uuid, ObservableEmitter<RxResponse<NotifyDataBean>> emitter) throws Exception {

        if (emitter == null || emitter.isDisposed()) {
            TGLog.i(LOG_TAG, "[query] emitter invalid");
            return;
        }

        if (TextUtils.isEmpty(uuid)) {
            emitter.onNext(RxResponse.createFailed("uuid empty"));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", uuid);

        TGLog.i(LOG_TAG, "[query] params = " + params);

        // The emitter is passed into RxServiceQueryCallback, so the response reaches the caller
        // through that callback rather than through this method's return.
        TGHttp.getInstance().getAlarmMsgSwitcher(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxServiceQueryCallback(emitter));
    }


    @Override
    public Observable<RxResponse<NotifyDataBean>> query(String uuid) {
        // Each subscription runs a new request. Anything queryAlarmSwitcher throws inside create
        // is delivered to the subscriber's onError.
        return Observable.create(
                (ObservableOnSubscribe<RxResponse<NotifyDataBean>>) emitter -> queryAlarmSwitcher(uuid, emitter)
        );
    }


}
