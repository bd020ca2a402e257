/*
 * Wraps the map and device requests in static helpers. Each helper builds a parameter map from its
 * arguments, calls the matching TGHttp singleton method, runs the request on the RxJava io
 * scheduler and hands the result to a caller-supplied MapListener on the Android main thread.
 * getDriveMoveInfo, getDriveRecordList, getCarFence and createCarFence pass success, errors and
 * finish on to the listener. getDriveRecordDetail, getNotifySetting and requestNotifySetting pass
 * on only success, so their listeners' onError and onFinish are never called from here. The
 * helpers share no state, and each call is an independent request.
 */
package com.tg.mapex.helper;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.DrivePostion;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AllDriveRecord;
import com.tg.data.http.entity.ChangeNotifyBean;
import com.tg.data.http.entity.DriveRecord;
import com.tg.data.http.entity.FenceBean;
import com.tg.data.http.entity.FenceList;
import com.tg.data.http.entity.NotifyConfigBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

// 地图的帮助类
public class MapHelper {
    /**
     * Log tag for the position dump in getDriveMoveInfo's success handler.
     */
    public static final String TAG = "MapHelper";

    /**
     * 回调
     *
     * @param <T>
     */
    public abstract static class MapListener<T> {
        /**
         * Only onSuccess must be implemented. onError and onFinish default to logging, so a
         * listener may override just the ones it needs.
         */
        public abstract void onSuccess(T t);

        /**
         * The code is the server's error code for response errors. For errors with no code, the
         * helpers in this class pass -999.
         */
        public void onError(int code, String info) {
            TGLog.d("errorCode = " + code + ", errorInfo = " + info);
        }

        public void onFinish() {
            TGLog.d("onFinish");
        }
    }

    /**
     * 获取设备当前的位置信息
     *
     * @param uuid
     */
    public static void getDriveMoveInfo(String uuid, @NonNull MapListener<DrivePostion> callBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uuid", uuid);
        // subscribeOn(io) keeps the network call off the UI thread. observeOn(mainThread) makes
        // every callback below, and so every MapListener call, run on the main thread, where
        // listeners can touch views.
        TGHttp.getInstance().getCurPostion(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DrivePostion>() {

                    @Override
                    public void onFinish() {
                        // Each override calls super first, so ClientObserver's own handling runs
                        // before the listener is told.
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        // onOtherError carries only a message, so -999 stands in as the code the
                        // listener receives.
                        callBack.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        callBack.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(DrivePostion driverPostion) {
                        TGLog.d(TAG, "contents = " + driverPostion);
                        callBack.onSuccess(driverPostion);
                    }
                });
    }

    /**
     * 获取行车记录的详情
     *
     * @param driveRecord
     */
    public static void getDriveRecordDetail(@NonNull DriveRecord driveRecord, boolean hasGps, @NonNull MapListener<DriveRecord> callBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The record supplies both the device uuid and, below, its id as car_route_id.
        hashMap.put("uuid", driveRecord.getUuid());
        // need_gps is sent only when GPS is wanted. With hasGps false the key is left out entirely
        // rather than sent as "0".
        if (hasGps) {
            hashMap.put("need_gps", "1");
        }
        hashMap.put("car_route_id", String.valueOf(driveRecord.getId()));
        TGHttp.getInstance().getDriveRecordDetail(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DriveRecord>() {

                    // The errors in this request are only logged. The listener gets no onError or
                    // onFinish, so a caller waiting on it hears nothing on failure.
                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        TGLog.d("error = " + error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        TGLog.d("errorCode = " + errorCode + ", errorInfo = " + errorInfo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    // The annotation only marks the override for lint; the handler just forwards
                    // the record.
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onSuccess(DriveRecord result) {
                        callBack.onSuccess(result);
                    }

                });
    }

    /**
     *
     * @param isLast 为false时固定请求第一页
     * @param uuid
     * @param page
     * @param limit
     * @param callBack
     */
    public static void getDriveRecordList(boolean isLast,String uuid, int page, int limit, @NonNull MapListener<AllDriveRecord> callBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uuid", uuid);
        // Page defaults to 1. For example, isLast=false with page=5 sends page "1", while
        // isLast=true with page=5 sends "5"; limit is always sent as given.
        int selectPage = 1;
        if (isLast){
            selectPage = page;
        }
        hashMap.put("page", String.valueOf(selectPage));
        hashMap.put("limit", String.valueOf(limit));
        TGHttp.getInstance().getDriveRecordList(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<AllDriveRecord>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        callBack.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        callBack.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(AllDriveRecord allDriveRecord) {
                        callBack.onSuccess(allDriveRecord);
                    }
                });
    }

    /**
     * 获取推送的配置信息
     * @param deviceId
     */
    public static void getNotifySetting(long deviceId,@NonNull MapListener<NotifyConfigBean> callBack){
        // The id goes as a decimal string, and only a successful config reaches the callback;
        // failures stop at ClientObserver's handling.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("device_id", String.valueOf(deviceId));
        TGHttp.getInstance().getNotifySetting(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<NotifyConfigBean>() {
                    @Override
                    public void onSuccess(NotifyConfigBean config) {
                        callBack.onSuccess(config);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                    }
                });
    }

    /**
     * 设置推送的信息
     *
     * @param deviceId
     * @param config
     */
    public static void requestNotifySetting(long deviceId, NotifyConfigBean config, @NonNull MapListener<ChangeNotifyBean> callBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("device_id", String.valueOf(deviceId));
        // 固定开启推送
        hashMap.put("is_push", "1");
        // config must be non-null, and getPush_params below must return a non-null list, or
        // contains throws NullPointerException.
        hashMap.put("push_interval", String.valueOf(config.getPush_interval()));
        // Serialising the all-string map and parsing it back gives a JSONObject, so push_params
        // can be added as a JSON array next to the string fields.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(hashMap));
        List<String> push_params = config.getPush_params();
        // 确保包含电子围栏进出的推送参数
        if (push_params.contains("efence-in") == false) {
            push_params.add("efence-in");
        }
        if (push_params.contains("efence-out") == false) {
            push_params.add("efence-out");
        }
        // Added after the round trip so the list goes out as a JSON array rather than a string.
        jsonObject.put("push_params", push_params);
        TGHttp.getInstance().changeNotifySetting(jsonObject).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ChangeNotifyBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(ChangeNotifyBean notifyBean) {
                        callBack.onSuccess(notifyBean);
                    }
                });
    }

    /**
     * 获取电子围栏的方法
     * @param uuid
     * @param callBack
     */
    public static void getCarFence(String uuid,@NonNull MapListener<FenceList> callBack){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uuid", uuid);
        // Same flow as getDriveMoveInfo: success, errors (-999 when there is no code) and finish
        // all reach the listener.
        TGHttp.getInstance().getCarFence(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<FenceList>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        callBack.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        callBack.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(FenceList fenceList) {
                        callBack.onSuccess(fenceList);
                    }
                });
    }

    /**
     * 创建电子围栏的接口
     *
     * @param uuid
     * @param switchFence
     * @param radius
     * @param center 围栏的中心点的位置
     * @param callBack
     */
    public static void createCarFence(String uuid, boolean switchFence, int radius, String id, String center, @NonNull MapListener<FenceBean> callBack) {
        // Object values let radius and switch go out as numbers rather than strings.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uuid", uuid);
        hashMap.put("center", center);
        // id is sent only when non-empty, so a null or empty id sends the request with no id key.
        if (StringUtils.isEmpty(id) == false) {
            hashMap.put("id", id);
        }
        hashMap.put("radius", radius);
        // The flag is sent as 1 or 0, not as a boolean.
        hashMap.put("switch", switchFence ? 1 : 0);
        TGHttp.getInstance().createCarFence(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<FenceBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        callBack.onFinish();
                    }

                    @Override
                    public void onOtherError(String error) {
                        super.onOtherError(error);
                        callBack.onError(-999, error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        super.onResponseError(errorCode, errorInfo);
                        callBack.onError(errorCode, errorInfo);
                    }

                    @Override
                    public void onSuccess(FenceBean fenceBean) {
                        callBack.onSuccess(fenceBean);
                    }
                });
    }
}
