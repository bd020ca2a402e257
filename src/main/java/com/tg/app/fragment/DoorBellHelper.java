/*
 * Requests the visitor message list for a JSON query over TGHttp, running the call on the IO
 * scheduler and observing on the Android main thread, then hands each outcome to a
 * MessageListener. Server errors pass their own code and text through, other errors are reported
 * with the fixed code -999, and the finish signal is forwarded too.
 */
package com.tg.app.fragment;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DoorBellHelper {


    /**
     * Every listener callback runs on the main thread because of observeOn, so the listener may
     * touch views directly.
     */
    public static void getMessageVisitorList(JSONObject jsonObject, @NonNull final MessageListener<MessageDataBean> listener) {
        TGHttp.getInstance().getMessageVisitorList(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<MessageDataBean>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        listener.onFinish();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        listener.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onOtherError(String errorInfo) {
                        super.onOtherError(errorInfo);
                        // Errors that are not server responses carry no code, so -999 marks them
                        // for the listener.
                        listener.onError(-999, errorInfo);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(MessageDataBean datas) {
                        listener.onSuccess(datas);
                    }
                });
    }


    /**
     * Subclasses must handle success; finish and error only write a debug log unless overridden.
     */
    abstract public static class MessageListener<T> {

        public void onFinish() {
            TGLog.d("onFinish");
        }

        public void onError(int errorCode, String errorInfo) {
            TGLog.d("errorCode = " + errorCode + ", errorInfo = " + errorInfo);
        }

        public abstract void onSuccess(T datas);

    }


}
