/*
 * Static helpers around device value-added services. Two HTTP queries through TGHttp subscribe on
 * the io scheduler and deliver to a ServiceInfoListener on the Android main thread. A third query
 * goes through ValueAddedService, and updateDeviceOfService copies a service record into a
 * DeviceItem and persists the SIM expiry. Two updatePushingSwitch overloads build a
 * LocalPushConfigure and send it through CloudMessage, logging the result.
 */
package com.tg.message.msg;

import androidx.annotation.NonNull;

import com.welveto.custom.base.AiSeviceInfo;
import com.welveto.custom.base.ServiceBought;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.cloud.message.CloudMessage;
import com.brirolin.core.cloud.message.LocalPushConfigure;
import com.brirolin.core.cloud.message.PushSwitch;
import com.brirolin.core.cloud.message.PushUndisturbed;
import com.brirolin.core.cloud.message.RemotePushConfigure;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.value.added.service.Service;
import com.brirolin.core.value.added.service.Services;
import com.brirolin.core.value.added.service.ValueAddedService;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceInfoHelper {
    public static final String TAG = "ServiceInfoHelper";
    /**
     * Joined with a device uuid to form the preference key under which updateDeviceOfService
     * stores the SIM expiration time.
     */
    public static final String SP_KEY_DEVICE_SIM_ID = "key_device_sim_id_";

    /**
     * Error codes passed to onError are either an HTTP status or -99 for failures that carry no
     * HTTP code.
     */
    public interface ServiceInfoListener<T> {
        void onSuccess(T data);
        void onError(int code ,String msg);
    }

    /**
     * 获取设备云服务信息
     * */
    public static void getServiceInfo(String uuid, @NonNull ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>> listener) {
        HashMap<String, String> param = new HashMap<>();
        // This endpoint takes the device under the key "uuid", unlike getServicePlan, which uses
        // "device_id".
        param.put("uuid", uuid);
        TGHttp.getInstance().getDeviceService(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, DeviceServiceStatusBean>>() {

                    @Override
                    public void onOtherError(String error) {
                        // A fixed -99 separates non-HTTP failures from the real status codes
                        // passed in onResponseError.
                        listener.onError(-99,error);
                    }

                    @Override
                    public void onResponseError(int httpCode, String error) {
                        listener.onError(httpCode,error);
                    }

                    @Override
                    public void onSuccess(HashMap<String, DeviceServiceStatusBean> deviceUserServerBeans) {
                        listener.onSuccess(deviceUserServerBeans);
                    }

                });
    }

    /**
     * 获取SIM服务套餐
     * */
    public static void getServicePlan(String uuid, @NonNull ServiceInfoListener<List<AiSeviceInfo>> listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("device_id", uuid);
        // The plan query is fixed to the SIM service type, so callers cannot request other plans
        // through this method.
        param.put("service_type", "CLOUD_SERVICE_SIM");
        TGHttp.getInstance().getServicePlan(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<AiSeviceInfo>>() {

                    @Override
                    public void onOtherError(String error) {
                        listener.onError(-99,error);
                    }

                    @Override
                    public void onResponseError(int httpCode, String error) {
                        listener.onError(httpCode,error);
                    }

                    @Override
                    public void onSuccess(List<AiSeviceInfo> result) {
                        listener.onSuccess(result);
                    }
                });
    }


    /**
     * 查询设备的增值服务，失败时回调null
     * */
    public static void queryServiceOfDevice(String uuid, @NonNull ServiceInfoListener<Services> listener){
        // A failed response is delivered as onSuccess(null), so onError is never called here and
        // callers must handle a null result.
        ValueAddedService.queryServiceOfDevice(uuid, 0, resp -> {
            if (resp.getSuccess()){
                listener.onSuccess(resp.getData());
            }else {
                listener.onSuccess(null);
            }
        });
    }

    /**
     * 根据服务信息更新设备数据
     * */
    public static void updateDeviceOfService(DeviceItem deviceItem, Service service){
        // Nothing changes for a missing device or service, a null or 1 status, or missing
        // abilities.
        if (service==null || deviceItem==null || service.getStatus() == null
                || service.getStatus() == 1 || service.getAbilities() == null) {
            return;
        }

        // Creates the bought-service holder lazily so that the flag below can always be set.
        if (null == deviceItem.server_bought){
            deviceItem.server_bought = new ServiceBought();
        }
        // Every service that passes the guard sets ai_server to 1 and overwrites the iccid, even
        // when the expiry below is left alone.
        deviceItem.server_bought.ai_server = 1;
        deviceItem.iccid = service.getIccId();

        // The expiry only moves forward: with a stored 1000 and a service end of 2000, it becomes
        // 2000, is_free is copied and the value is persisted; an end of 900 changes nothing. It
        // also needs traffic ability and existing sim_server_data.
        if ((service.getAbilities().getTraffic() != null) && deviceItem.sim_server_data != null &&
                (service.getEnd() > deviceItem.sim_server_data.expiration_time)) {
            deviceItem.sim_server_data.expiration_time = service.getEnd();
            deviceItem.sim_server_data.is_free = service.getFree();

            //sim服务到期时间持久化
            PreferenceUtil.setLong(
                    TGApplicationBase.getApplicationContext(),
                    SP_KEY_DEVICE_SIM_ID +deviceItem.uuid,
                    deviceItem.sim_server_data.expiration_time);
        }
    }

    /**
     * 报警打开/关闭推送接口
     * */
    public static void updatePushingSwitch(String uuid, boolean enable, @NonNull RemotePushConfigure configure){
        // This overload derives the tag list from the remote switcher's category labels; a null
        // switcher yields an empty list, so the enable flag is sent with no tags.
        final List<PushSwitch> pushSwitches = configure.getSwitcher();
        List<String> categoryLabels = new ArrayList<>();
        if (pushSwitches != null) {
            for (PushSwitch push: pushSwitches) {
                categoryLabels.add(push.getCategoryLabel());
            }
        }
        LocalPushConfigure localPush = new LocalPushConfigure();
        localPush.setEnable(enable);
        // Interval and do-not-disturb settings are copied unchanged from the remote configuration.
        localPush.setInterval(configure.getInterval());
        localPush.setUndisturbed(configure.getUndisturbed());
        localPush.setTagWhichNeedToPush(categoryLabels);
        CloudMessage.updatePushingSwitch(uuid, localPush, ret -> logPushSwitchUpdate(ret));
    }

    /**
     * 报警打开/关闭推送接口
     * */
    public static void updatePushingSwitch(String uuid, boolean enable,int interval,
                                           PushUndisturbed undisturbed, List<String> tags){
        // This overload passes the caller's interval, do-not-disturb settings and tags through
        // unchanged, including any nulls.
        LocalPushConfigure localPush = new LocalPushConfigure();
        localPush.setEnable(enable);
        localPush.setInterval(interval);
        localPush.setUndisturbed(undisturbed);
        localPush.setTagWhichNeedToPush(tags);
        CloudMessage.updatePushingSwitch(uuid, localPush, ret -> logPushSwitchResult(ret));
    }

    /**
     * Used by the first overload; it writes the same message as logPushSwitchResult, so the two
     * log lines cannot be told apart.
     */
    public static void logPushSwitchUpdate(Ret ret){
        TGLog.d(TAG, "updatePushingSwitch: " + ret);
    }

    /**
     * Used by the overload that takes explicit values; it only logs the returned result.
     */
    public static void logPushSwitchResult(Ret ret){
        TGLog.d(TAG, "updatePushingSwitch: " + ret);
    }
}
