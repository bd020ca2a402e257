/*
 * Renames a device by wrapping a backend call in an Observable whose items are RxResponse values.
 * request defers the work to subscription time through Observable.create. changeName checks the
 * id, builds the parameter map and subscribes to the HTTP call on the io scheduler, with results
 * delivered on the Android main thread. Each outcome, including a missing id, is emitted through
 * onNext with isSuccess set, so subscribers inspect the flag instead of handling onError.
 */
package com.brirolin.module.device.info.name;

import android.text.TextUtils;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.ChangeDeviceNameBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceNameModifyServiceImpl implements DeviceNameModifyService {

    public static final String TAG = "DeviceInfoManager#NameModify";

    @Override
    public Observable<RxResponse<ChangeDeviceNameBean>> request(String pid,
                                                                String newName) {
        // Nothing is sent until someone subscribes; each subscription runs changeName again and
        // issues its own request.
        return Observable.create(emitter -> changeName(pid, newName, emitter));
    }

    private void changeName(String pid, String newName, ObservableEmitter emitter) throws Exception {
        // If the subscriber is already gone, the whole call is skipped.
        if (emitter == null || emitter.isDisposed()) {
            return;
        }
        // A null or empty id short-circuits with a failed response and no network call; errorCode
        // is left unset here.
        if (TextUtils.isEmpty(pid)) {
            RxResponse<ChangeDeviceNameBean> response = new RxResponse<>();
            response.isSuccess = false;
            response.errorMsg = "deviceId empty";
            emitter.onNext(response);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", pid);
        // The name key is always present: a null or empty newName is sent as an empty string
        // rather than omitted.
        if (!TextUtils.isEmpty(newName)) {
            params.put("name", newName);
        } else {
            params.put("name", "");
        }
        TGLog.i(TAG, "[request] params = " + params);
        // Results are observed on the main thread, so the callbacks below and the emitter's onNext
        // run there.
        TGHttp.getInstance().changeDeviceName(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ChangeDeviceNameBean>() {
                    @Override
                    public void onSuccess(ChangeDeviceNameBean item) {
                        TGLog.i(TAG, "[query][onSuccess] item = " + item);
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<ChangeDeviceNameBean> response = new RxResponse<>();
                            response.isSuccess = true;
                            response.content = item;
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        String error = "errorCode = " + code + " , errorInfo = " + msg;
                        TGLog.i(TAG, "[query][onResponseError] " + error);
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<ChangeDeviceNameBean> response = new RxResponse<>();
                            response.isSuccess = false;
                            response.errorMsg = error;
                            // Only this branch records the numeric code alongside the combined
                            // message, so callers can branch on errorCode for server-reported
                            // failures.
                            response.errorCode = code;
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onOtherError(String msg) {
                        TGLog.i(TAG, "[query][onOtherError] " + msg);
                        if (emitter != null && !emitter.isDisposed()) {
                            RxResponse<ChangeDeviceNameBean> response = new RxResponse<>();
                            response.isSuccess = false;
                            response.errorMsg = msg;
                            emitter.onNext(response);
                        }
                    }
                });
    }
}
