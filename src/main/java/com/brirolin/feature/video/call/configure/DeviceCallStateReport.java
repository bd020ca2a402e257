/*
 * Sends one device's call state to the backend over HTTP. The uuid and state go into a parameter
 * map, the request is subscribed on the IO scheduler, and its result is observed on the Android
 * main thread.
 */
package com.brirolin.feature.video.call.configure;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.EmptyBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceCallStateReport {

    public static final String TAG = "DeviceCallStateReport";

    public static void reportCallState(String uuid, String state) {
        TGLog.i(TAG, "[updateCallMessageSwitchStatus] uuid = " + uuid + ", state = " + state);
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("state", state);
        TGHttp.getInstance().reportCallState(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean entity) {
                    }
                });
    }
}
