/*
 * Queries the backend for a batch of device uuids, sent as one comma-separated parameter, and
 * returns a map from string key to Long. Results and errors reach the listener on the main thread.
 */
package com.tg.app.helper;

import androidx.annotation.NonNull;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class LiveTimeHelper {

    public static final String logTag = "LiveTimeHelper";

    public interface LiveTimeListener<T> {
        void onError(int errCode, String errStr);

        void onSuccess(T baseData);
    }

    public static void getLiveTime(List<String> detachedUuid, @NonNull LiveTimeListener<HashMap<String, Long>> listener) {
        // A null or empty list sends no request, and neither listener method is called. For
        // example, ["a", "b"] is sent as uuid "a,b".
        if (detachedUuid != null && detachedUuid.size() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uuid", StringUtils.join(detachedUuid, ","));
            TGHttp.getInstance().getLiveTime(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<HashMap<String, Long>>() {
                        @Override
                        public void onOtherError(String error) {
                            TGLog.i(logTag, "[query][onOtherError] " + error);
                            // Non-response failures use -99 as the error code, to set them apart
                            // from server codes.
                            listener.onError(-99, error);
                        }

                        @Override
                        public void onResponseError(int code, String message) {
                            TGLog.i(logTag, "[query][onResponseError] errorCode = " + code + " , errorInfo = " + message);
                            listener.onError(code, message);
                        }

                        @Override
                        public void onSuccess(HashMap<String, Long> deviceListBeanList) {
                            listener.onSuccess(deviceListBeanList);
                        }
                    });
        }
    }
}
