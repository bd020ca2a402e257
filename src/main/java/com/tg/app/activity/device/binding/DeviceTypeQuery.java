/*
 * Looks up a device's type by uuid. request sends a one-entry map to getDeviceType on the io
 * scheduler and receives the result on the main thread. It then sorts the outcome into three
 * callbacks: onSuccess when data arrives, onUuidNotFound when the data is null or the code is 404,
 * and onError for everything else.
 */
package com.tg.app.activity.device.binding;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.tg.network.socket.http.TGHttp;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the cloud which type a device uuid belongs to, for the screens of the binding flow.
 */
public class DeviceTypeQuery {

    public static final String TAG = "DeviceTypeQuery";

    /**
     * The cloud's answer when it knows no device with that uuid.
     */
    public static final int CODE_UUID_NOT_FOUND = 404;

    public interface Callback {
        void onSuccess(@NonNull DeviceTypeBean data);

        void onError(int code, String message);

        void onUuidNotFound();
    }

    /**
     * Instances hold no state, so one can serve any number of requests.
     */
    public static DeviceTypeQuery create() {
        return new DeviceTypeQuery();
    }

    public void request(String uuid, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uuid", uuid);
        // subscribeOn keeps the network call off the main thread, and observeOn brings every
        // callback back onto it.
        TGHttp.getInstance().getDeviceType(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceTypeBean>() {
                    @Override
                    public void onSuccess(DeviceTypeBean data) {
                        // Logs the uuid and the returned type, or "null" when there is no data.
                        TGLog.i(TAG, "[request] " + uuid + " -> " + (data == null ? null : data.getDevice_type()));
                        // A success with no data is treated the same way as an unknown uuid.
                        if (data == null) {
                            callback.onUuidNotFound();
                        } else {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        // Code 404 goes to onUuidNotFound; any other code, for example 500, goes
                        // to onError(500, errorInfo).
                        if (errorCode == CODE_UUID_NOT_FOUND) {
                            callback.onUuidNotFound();
                        } else {
                            callback.onError(errorCode, errorInfo);
                        }
                    }

                    @Override
                    public void onOtherError(String error) {
                        // -1 marks failures that carry no server code.
                        callback.onError(-1, error);
                    }
                });
    }
}
