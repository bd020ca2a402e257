package com.brirolin.core.backend.service.response;

import com.brirolin.module.device.info.RxServiceQueryCallback;

import io.reactivex.ObservableEmitter;

/**
 * Forwards the answer of a cloud call into an emitter as an {@link RxResponse}: the data on
 * success, the error text otherwise.
 */
public class RxResponseTransform<T> extends RxServiceQueryCallback<T> {

    public RxResponseTransform(ObservableEmitter<RxResponse<T>> emitter) {
        super(emitter);
    }
}
