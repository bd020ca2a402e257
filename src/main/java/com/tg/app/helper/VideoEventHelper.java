/*
 * Queries the server for video events of one device from a start timestamp and forwards the
 * outcome to a listener. Callbacks run on a new background thread, not the main thread, so
 * listeners must switch threads before touching UI.
 */
package com.tg.app.helper;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class VideoEventHelper {

    public interface VideoEventListener<T> {
        void onError(int code, String message);

        void onSuccess(T t);
    }

    /**
     * deviceId and startTimestamp are sent as device_id and start_timestamp; listener must be
     * non-null since every outcome calls it.
     */
    public static void queryVideoEvent(long deviceId, long startTimestamp, @NonNull final VideoEventListener<EventMessageBean> listener) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("device_id", deviceId);
        values.put("start_timestamp", startTimestamp);
        TGHttp.getInstance()
                .queryVideoEvent(values)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                .subscribe(new ClientObserver<EventMessageBean>() {
                    @Override
                    public void onOtherError(@NonNull String error) {
                        Log.i("asdasdasdsadsdds", "onOtherError: error = " + error);
                        // Errors without a server response code are reported with code -99.
                        listener.onError(-99, error);
                    }

                    @Override
                    public void onResponseError(int code, String error) {
                        // Server errors run the base handling first, then pass the server's code
                        // and message on.
                        super.onResponseError(code, error);
                        listener.onError(code, error);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(EventMessageBean eventMessageBeanHashMap) {
                        listener.onSuccess(eventMessageBeanHashMap);
                    }
                });
    }
}
