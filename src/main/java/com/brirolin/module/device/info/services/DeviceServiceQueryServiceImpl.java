/*
 * Queries the service status of one or more devices by uuid and returns the result as an
 * Observable of RxResponse holding a map of DeviceServiceStatusBean. The public query creates the
 * Observable; at subscription queryServices calls the private listener-based query overload, whose
 * DeviceServiceQueryListener callbacks turn each outcome into an RxResponse passed to onNext. The
 * HTTP call runs on the io scheduler and reports on the Android main thread.
 */
package com.brirolin.module.device.info.services;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class DeviceServiceQueryServiceImpl implements DeviceServiceQueryService {

    public static final String TAG = "DeviceInfoManager#Services";

    @Override
    public Observable<RxResponse<HashMap<String, DeviceServiceStatusBean>>> query(List<String> uuidList) {
        // Each subscription issues its own backend request.
        return Observable.create(emitter -> queryServices(uuidList, emitter));
    }

    /**
     * Listener-based worker used by the Observable path; the listener may be null, in which case
     * results are only logged.
     */
    private void query(List<String> uuidList,
                       DeviceServiceQueryListener listener) {
        // A null or empty list fails fast through onFailed without any network call.
        if ((uuidList == null) || (uuidList.size() < 1)) {
            TGLog.i(TAG, "[query] uuidList = EMPTY");
            if (listener != null) {
                listener.onFailed("uuidList = EMPTY");
            }
            return;
        }
        TGLog.i(TAG, "[query] uuidList = " + uuidList);
        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Ids are joined into one comma-separated value with a trailing comma, e.g. ["a","b"]
        // becomes "a,b,".
        for (String uuid : uuidList) {
            builder.append(uuid).append(",");
        }
        params.put("uuid", builder.toString());
        TGLog.i(TAG, "[query] params = " + params);
        TGHttp.getInstance().getDeviceService(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, DeviceServiceStatusBean>>() {
                    @Override
                    public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                        TGLog.i(TAG, "[query][onSuccess] resp = " + resp);
                        if (listener != null) {
                            listener.onSuccess(resp);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        // Code and message are flattened into one string, since the listener's
                        // onFailed takes text only.
                        String error = "errorCode = " + code + " , errorInfo = " + msg;
                        TGLog.i(TAG, "[query][onResponseError] " + error);
                        if (listener != null) {
                            listener.onFailed(error);
                        }
                    }

                    @Override
                    public void onOtherError(String msg) {
                        TGLog.i(TAG, "[query][onOtherError] " + msg);
                        if (listener != null) {
                            listener.onFailed(msg);
                        }
                    }
                });
    }

    /**
     * Raw List and emitter types are accepted; the listener adapts onSuccess to a successful
     * RxResponse with content and onFailed to a failed one with errorMsg, both skipped once the
     * subscriber has disposed.
     */
    private void queryServices(List uuidList, ObservableEmitter emitter) throws Exception {
        query(uuidList, new DeviceServiceQueryListener() {
            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> resp) {
                if (emitter != null && !emitter.isDisposed()) {
                    RxResponse<HashMap<String, DeviceServiceStatusBean>> response = new RxResponse<>();
                    response.content = resp;
                    response.isSuccess = true;
                    emitter.onNext(response);
                }
            }

            @Override
            public void onFailed(String error) {
                if (emitter != null && !emitter.isDisposed()) {
                    RxResponse<HashMap<String, DeviceServiceStatusBean>> response = new RxResponse<>();
                    response.isSuccess = false;
                    response.errorMsg = error;
                    emitter.onNext(response);
                }
            }
        });
    }
}
