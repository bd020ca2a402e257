/*
 * Adapts ClientObserver callbacks to an RxJava emitter: each of the three outcomes is logged and
 * turned into one RxResponse item pushed with onNext, so failures reach subscribers as values
 * rather than as onError signals.
 */
package com.brirolin.module.device.info;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.appcommon.android.TGLog;

import io.reactivex.ObservableEmitter;

public class RxServiceQueryCallback<T> extends ClientObserver<T> {

    public static final String TAG = "DeviceInfoManager#ServiceQueryCallback";

    /**
     * Set once by the constructor and may be null, which every callback checks before emitting.
     */
    public final ObservableEmitter<RxResponse<T>> emitter;

    public RxServiceQueryCallback(ObservableEmitter<RxResponse<T>> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(T item) {
        TGLog.i(TAG, "[query][onSuccess] item = " + item);
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(RxResponse.createSuccess(item));
        } else {
            TGLog.i(TAG, "[query][onSuccess] emitter invalid");
        }
    }

    @Override
    public void onResponseError(int code, String msg) {
        // Code and message are folded into a single text, e.g. code 500 with msg "x" gives
        // "errorCode = 500 , errorInfo = x"; the numeric code is not passed on as a separate
        // value.
        String error = "errorCode = " + code + " , errorInfo = " + msg;
        TGLog.i(TAG, "[query][onResponseError] " + error);
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(RxResponse.createFailed(error));
        } else {
            TGLog.i(TAG, "[query][onResponseError] emitter invalid");
        }
    }

    @Override
    public void onOtherError(String msg) {
        TGLog.i(TAG, "[query][onOtherError] " + msg);
        if (emitter != null && !emitter.isDisposed()) {
            emitter.onNext(RxResponse.createFailed(msg));
        } else {
            TGLog.i(TAG, "[query][onOtherError] emitter invalid");
        }
    }

}
