/*
 * Wraps three backend calls for a device's AI guard feature: reading its settings, updating them,
 * and fetching the alarm setup tip. Each call builds a parameter map, subscribes on an IO thread,
 * observes on the main thread and forwards results to a GuardListener. The error paths differ.
 * getAiGuardInfo only logs both kinds of failure. The other two pass server response errors to
 * onError and only log other errors. So a listener can end up with no callback at all.
 */
package com.tg.app.helper;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AIGuardDataBean;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.MessageTipDataBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class GuardHelper {

    /**
     * Both callbacks run on the main thread, because every request in this class observes on
     * AndroidSchedulers.mainThread.
     */
    public interface GuardListener<T> {
        void onError(int errCode, String errStr);

        void onSuccess(T baseData);
    }

    public static void getAiGuardInfo(DeviceItem deviceInfo, @NonNull GuardListener<AIGuardDataBean> listener) {
        // A null device is still queried, with uuid "0", rather than skipped.
        String uuid = deviceInfo == null ? "0" : deviceInfo.uuid;
        HashMap<String, String> param = new HashMap();
        param.put("uuid", uuid);
        TGHttp.getInstance().getAiGuardInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<AIGuardDataBean>() {
                    // Neither failure here reaches the listener; a caller waiting for onSuccess
                    // must not depend on being called back after an error.
                    @Override
                    public void onOtherError(String errorInfo) {
                        TGLog.d("error = " + errorInfo);
                    }

                    @Override
                    public void onResponseError(int code, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                    }

                    @Override
                    public void onSuccess(AIGuardDataBean content) {
                        listener.onSuccess(content);
                    }
                });
    }

    public static void updateAiGuardInfo(int aiSwitch, String uuid, int interval, String start, String end, @NonNull GuardListener<EmptyBean> listener) {
        // An Object map lets switch and interval stay ints in the request, while uuid, start and
        // end are sent as given.
        HashMap<String, Object> param = new HashMap();
        param.put("switch", aiSwitch);
        param.put("uuid", uuid);
        param.put("interval", interval);
        param.put("start", start);
        param.put("end", end);
        TGHttp.getInstance().updateAiGuardInfo(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    // Only server response errors reach onError; other failures are logged and the
                    // listener hears nothing.
                    @Override
                    public void onOtherError(String errorInfo) {
                        TGLog.d("error = " + errorInfo);
                    }

                    @Override
                    public void onResponseError(int code, String errorInfo) {
                        listener.onError(code, errorInfo);
                    }

                    @Override
                    public void onSuccess(EmptyBean content) {
                        listener.onSuccess(content);
                    }
                });
    }

    public static void getAlarmSetupTip(DeviceItem deviceInfo, @NonNull GuardListener<MessageTipDataBean> listener) {
        // Uses the same "0" fallback as getAiGuardInfo, and fixes both tag and from to "guard".
        String uuid = deviceInfo == null ? "0" : deviceInfo.uuid;
        HashMap<String, String> param = new HashMap();
        param.put("uuid", uuid);
        param.put("tag", "guard");
        param.put("from", "guard");
        TGHttp.getInstance().getAlarmSetupTip(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<MessageTipDataBean>() {
                    // As in updateAiGuardInfo, non-response errors are logged only.
                    @Override
                    public void onOtherError(String errorInfo) {
                        TGLog.d("error = " + errorInfo);
                    }

                    @Override
                    public void onResponseError(int code, String errorInfo) {
                        listener.onError(code, errorInfo);
                    }

                    @Override
                    public void onSuccess(MessageTipDataBean content) {
                        listener.onSuccess(content);
                    }
                });
    }
}
