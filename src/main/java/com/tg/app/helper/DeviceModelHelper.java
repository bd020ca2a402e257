/*
 * Fetches a device's model record from the backend and reads a model name out of it.
 * getDeviceModel sends the device id as the only request parameter, runs the call on an IO thread
 * and delivers the result to the listener on the Android main thread. Both failure paths hand the
 * listener null instead of an error. getModel and isMustConvert both accept a null bean, so a
 * caller can pass the callback value straight through without checking it first.
 */
package com.tg.app.helper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.DeviceModelBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class DeviceModelHelper {

    public static final String productKey = "aj_ipc_ak_001";

    public interface DeviceModelListener {
        void onCallBack(DeviceModelBean deviceModelBean);
    }

    public static void getDeviceModel(long deviceId, @NonNull DeviceModelListener listener) {
        HashMap<String, String> params = new HashMap();
        params.put("device_id", String.valueOf(deviceId));
        TGHttp.getInstance().getDeviceModel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<DeviceModelBean>() {
                    @Override
                    public void onSuccess(DeviceModelBean content) {
                        TGLog.d("content = " + content);
                        listener.onCallBack(content);
                    }

                    @Override
                    public void onResponseError(int code, String message) {
                        // A server error and any other error look the same to the listener: both
                        // arrive as a null bean.
                        listener.onCallBack(null);
                    }

                    @Override
                    public void onOtherError(String error) {
                        listener.onCallBack(null);
                    }
                });
    }

    /**
     * When ext_attrs is non-empty, the bean's own model field is ignored and the "model" key of
     * the ext_attrs JSON is returned instead. If that key is absent, fastjson's getString returns
     * null rather than "". A null bean, or ext_attrs that parses to null, gives "".
     */
    public static String getModel(DeviceModelBean deviceModelBean) {
        if (deviceModelBean != null) {
            if (StringUtils.isEmpty(deviceModelBean.ext_attrs)) {
                return deviceModelBean.model;
            } else {
                JSONObject data = JSON.parseObject(deviceModelBean.ext_attrs);
                if (data != null) {
                    return data.getString("model");
                }
            }
        }
        return "";
    }

    public static boolean isMustConvert(DeviceModelBean deviceModelBean) {
        return deviceModelBean != null && deviceModelBean.isMustConvert();
    }
}
