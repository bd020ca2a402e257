/*
 * Wraps two backend requests, the alert message list and a device's message filter, and forwards
 * their outcomes to a caller-supplied MessageListener. Each request runs on the RxJava io
 * scheduler and delivers its callbacks on the Android main thread, so listener code may update
 * views. Both observers map callbacks one to one: success passes the parsed data, a response error
 * passes the server's code, and any other error is reported with the fixed code -999. The
 * listener's default onFinish and onError only log.
 */
package com.tg.msgex.helper;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AlertMessageFilterBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

@Deprecated
public class MessageHelper {

    @Deprecated
    public static void getMessageList(JSONObject object, @NonNull final MessageListener<MessageDataBean> listener) {
        TGHttp.getInstance().getMessageList(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<MessageDataBean>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(MessageDataBean messageDataBean) {
                        listener.onSuccess(messageDataBean);
                    }

                    @Override
                    public void onOtherError(String message) {
                        // Each override calls super first, so the base observer's own handling
                        // runs before the listener is notified.
                        super.onOtherError(message);
                        // -999 marks failures that carry no server code, which lets callers tell
                        // them apart from the codes passed by onResponseError.
                        listener.onError(-999, message);
                    }

                    @Override
                    public void onResponseError(int code, String message) {
                        super.onResponseError(code, message);
                        listener.onError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }
                });
    }

    @Deprecated
    public static void getMessageFilter(String uuid, @NonNull final MessageListener<List<AlertMessageFilterBean>> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance().getMessageFilter(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<AlertMessageFilterBean>>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(List<AlertMessageFilterBean> alertMessageFilterBeanList) {
                        listener.onSuccess(alertMessageFilterBeanList);
                    }

                    @Override
                    public void onOtherError(String message) {
                        super.onOtherError(message);
                        listener.onError(-999, message);
                    }

                    @Override
                    public void onResponseError(int code, String message) {
                        super.onResponseError(code, message);
                        listener.onError(code, message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }
                });
    }

    /**
     * Only onSuccess is abstract; the other two fall back to debug logging, so callers may ignore
     * finish and error events.
     */
    public static abstract class MessageListener<T> {
        public void onFinish() {
            TGLog.d("onFinish");
        }
        public abstract void onSuccess(T data);
        public void onError(int code, String message) {
            TGLog.d("errorCode = " + code + ", errorInfo = " + message);
        }
    }

}
