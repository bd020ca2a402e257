/*
 * Fetches device banners from the backend and hands the resulting list to a caller-supplied
 * listener. Both overloads build a query map and run the request on the io scheduler. They deliver
 * the result on the Android main thread through a ClientObserver. Any error is reported as a null
 * list, so a listener only ever gets onSuccess.
 */
package com.tg.message.helper;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.data.http.entity.DeviceBannerBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class ServiceStatusHelper {

    /**
     * Short form that always sends "device_detail" as the source and no event fields.
     */
    public static void getDeviceBanner(String uuid, @NonNull DeviceBannerListener<DeviceBannerBean> listener) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("uuid", uuid);
        queries.put("from", "device_detail");
        // Because of observeOn(mainThread) the listener may touch views directly.
        TGHttp.getInstance().getDeviceBanner(queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<DeviceBannerBean>>() {
                    @Override
                    public void onOtherError(String msg) {
                        // A null list, rather than an empty one, tells the listener the request
                        // failed.
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onSuccess(List<DeviceBannerBean> deviceBannerBeans) {
                        listener.onSuccess(deviceBannerBeans);
                    }
                });

    }

    /**
     * Fuller form used when the banner depends on a specific event. Every argument goes into the
     * query map as is, including nulls.
     */
    public static void getDeviceBanner(String uuid, String from, String eventTag, String eventTime, @NonNull DeviceBannerListener<DeviceBannerBean> listener) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("uuid", uuid);
        queries.put("from", from);
        queries.put("event_tag", eventTag);
        queries.put("event_time", eventTime);
        TGHttp.getInstance().getDeviceBanner(queries).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<DeviceBannerBean>>() {
                    @Override
                    public void onOtherError(String msg) {
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        // Server error codes and messages are dropped here; only the null result
                        // reaches the listener.
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onSuccess(List<DeviceBannerBean> deviceBannerBeans) {
                        listener.onSuccess(deviceBannerBeans);
                    }
                });

    }

    /**
     * The only callback, for both success and failure; callers must handle a null list.
     */
    public interface DeviceBannerListener<T> {
        void onSuccess(List<T> list);
    }
}
