/*
 * Fetches a device's password record for a device id and exposes it as an Observable of
 * RxResponse<DeviceItem>. query defers to fetchPassword at subscription time. fetchPassword
 * rejects an empty id, then calls the backend on the io scheduler and delivers on the Android main
 * thread. Every result, success or failure, is pushed with onNext and told apart by isSuccess.
 */
package com.brirolin.module.device.info.pwd;

import android.text.TextUtils;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DevicePasswordQueryServiceImpl implements DevicePasswordQueryService {

    public static final String TAG = "DeviceInfoManager#Password";

    @Override
    public Observable<RxResponse<DeviceItem>> query(String pid) {
        // Lazy: each subscription calls fetchPassword anew and makes its own request.
        return Observable.create(emitter -> fetchPassword(pid, emitter));
    }

    private void fetchPassword(String pid,
                               ObservableEmitter emitter) throws Exception {
        if (emitter == null || emitter.isDisposed()) {
            return;
        }
        // A null or empty id yields a failed response with a fixed message and no request.
        if (TextUtils.isEmpty(pid)) {
            RxResponse<DeviceItem> response = new RxResponse<>();
            response.isSuccess = false;
            response.errorMsg = "deviceId empty";
            emitter.onNext(response);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The only parameter sent is the device id under the device_id key.
        params.put("device_id", pid);
        TGLog.i(TAG, "[query] params = " + params);
        TGHttp.getInstance().getDevicePassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceItem>() {
                    @Override
                    public void onSuccess(DeviceItem item) {
                        TGLog.i(TAG, "[query][onSuccess] item = " + item);
                        // The callback can arrive after the subscriber has disposed, so the
                        // emitter is checked before a response is built.
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<DeviceItem> response = new RxResponse<>();
                            response.isSuccess = true;
                            response.content = item;
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        // Unlike the rename service, the numeric code is only embedded in the
                        // errorMsg text and errorCode is not set, e.g. code 404 becomes "errorCode
                        // = 404 , errorInfo = ...".
                        String error = "errorCode = " + code + " , errorInfo = " + msg;
                        TGLog.i(TAG, "[query][onResponseError] " + error);
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<DeviceItem> response = new RxResponse<>();
                            response.isSuccess = false;
                            response.errorMsg = error;
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onOtherError(String msg) {
                        // Failures without a server code pass the message through unchanged.
                        TGLog.i(TAG, "[query][onOtherError] " + msg);
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<DeviceItem> response = new RxResponse<>();
                            response.isSuccess = false;
                            response.errorMsg = msg;
                            emitter.onNext(response);
                        }
                    }
                });
    }
}
