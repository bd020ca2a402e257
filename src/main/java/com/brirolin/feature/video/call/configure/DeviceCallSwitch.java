/*
 * Caches, per device, whether the doorbell call switch is on, off or unknown, and uses that cache
 * to decide whether call setting tips should be shown. updateCallMessageSwitchStatus queries the
 * device's alarm switches and passes the result to saveCallSwitchStatus, which writes it to a
 * private SharedPreferences file. shouldShowCallSettingTips later reads the same key, so it
 * reflects only what the last successful query stored.
 */
package com.brirolin.feature.video.call.configure;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.device.info.DeviceInfoServiceManager;
import com.tg.app.helper.PermissionHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.NotifyDataBean;
import com.tg.data.http.entity.NotifyItemBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceCallSwitch {

    @SuppressWarnings("all")
    public static final String TAG = "DeviceCallSwitch";

    /**
     * Stored status values. NONE is also the default read back when nothing has been saved for the
     * device.
     */
    public static final int CALL_SWITCH_NONE = 0x00;

    public static final int CALL_SWITCH_OFF = 0x01;

    public static final int CALL_SWITCH_ON = 0x02;

    public static final String PREFS_FILE_NAME = "Brirolin_DeviceCallSwitchFile";

    /**
     * The full key is this prefix plus deviceUuid, so each device gets its own entry in the shared
     * file.
     */
    public static final String STATUS_KEY_PREFIX = "Brirolin_DeviceCallSwitchStatus_";

    public final String deviceUuid;

    public static DeviceCallSwitch create(String uuid) {
        return new DeviceCallSwitch(uuid);
    }

    public DeviceCallSwitch(String uuid) {
        deviceUuid = uuid;
    }

    public boolean shouldShowCallSettingTips(Context context) {
        TGLog.i(TAG, "shouldShowCallSettingTips: uuid = " + deviceUuid);
        int status = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
                .getInt(STATUS_KEY_PREFIX + deviceUuid, CALL_SWITCH_NONE);
        // A missing entry and a query that found no doorbell item both give NONE, and then no tips
        // are shown whatever the permission state.
        if (status == CALL_SWITCH_NONE) {
            TGLog.i(TAG, "shouldShowCallSettingTips: this device has no call switch.");
            return false;
        }
        boolean granted = PermissionHelper.isFloatingWindowsPermissionGranted(context);
        TGLog.i(TAG, "shouldShowCallSettingTips: status = " + status);
        TGLog.i(TAG, "shouldShowCallSettingTips: granted = " + granted);
        // Tips are shown when the switch is off, or when it is on but floating window permission
        // is missing. For example, status ON with granted false returns true, while ON with
        // granted true returns false.
        if (status == CALL_SWITCH_OFF || !granted) {
            TGLog.i(TAG, "shouldShowCallSettingTips: should show tips");
            return true;
        }
        TGLog.i(TAG, "shouldShowCallSettingTips: should NOT show tips");
        return false;
    }

    public void updateCallMessageSwitchStatus(Context context) {
        TGLog.i(TAG, "[updateCallMessageSwitchStatus] uuid = " + deviceUuid);
        DeviceInfoServiceManager.createDeviceAlarmSwitcherQueryService()
                .query(deviceUuid).subscribe(new Observer<RxResponse<NotifyDataBean>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RxResponse<NotifyDataBean> rxResponse) {
                // A null or unsuccessful response leaves the stored status unchanged.
                if (rxResponse != null && rxResponse.isSuccess) {
                    NotifyDataBean bean = rxResponse.content;
                    int newStatus = CALL_SWITCH_NONE;
                    if (bean != null && bean.getItem() != null) {
                        List<NotifyItemBean> beans = bean.getItem();
                        // Every item is scanned and the last doorbell-tagged item wins. With none
                        // present, NONE is saved.
                        for (NotifyItemBean itemBean : beans) {
                            if ("doorbell".equalsIgnoreCase(itemBean.getTag())) {
                                if (itemBean.isStatus()) {
                                    newStatus = CALL_SWITCH_ON;
                                } else {
                                    newStatus = CALL_SWITCH_OFF;
                                }
                            }
                        }
                    }
                    TGLog.i(TAG, "[updateCallMessageSwitchStatus] onNext: newStatus = " + newStatus);
                    // The context comes from the outer call, and saveCallSwitchStatus writes
                    // nothing when it is null.
                    saveCallSwitchStatus(context, newStatus);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void saveCallSwitchStatus(Context context, int status) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(STATUS_KEY_PREFIX + deviceUuid, status);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the method returns without waiting for the disk write.
        editor.apply();
    }
}
