/*
 * Final step of the battery camera add flow: it suggests a numbered name for the new device and
 * sends the rename request when Next is tapped. The device id comes in through the constructor and
 * is stored in the arguments under TAG, so onActivityCreated can read it back even after the
 * system re-creates the fragment with the empty constructor. onActivityCreated also colours the
 * status bar, fills the name field and asks TimeZoneUtils to set the device's timezone. The button
 * then drives renameDevice, which returns to the device list on success.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.info.DeviceInfoServiceManager;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.data.http.entity.ChangeDeviceNameBean;
import com.tg.network.http.TimeZoneUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BatteryCompleteFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = BatteryCompleteFragment.class.getSimpleName();
    public EditText deviceNameEdit;
    public String deviceId;

    // For the system when it re-creates the fragment; the device id comes back with the arguments.
    public BatteryCompleteFragment() {
        super();
    }

    /**
     * Keeps the id both in the field and in the arguments. onActivityCreated overwrites the field
     * from the arguments, so the arguments are what counts.
     */
    public BatteryCompleteFragment(String deviceId) {
        super();
        this.deviceId = deviceId;
        Bundle args = new Bundle();
        args.putString(TAG, deviceId);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        deviceId = requireArguments().getString(TAG);

        StatusNavUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.battery_add_header_complete_color));

        // The suggested number is one more than a stored count. That count comes from the local-AP
        // counter when local AP connection is enabled and from the normal counter otherwise. For a
        // stored count of 2, the field shows the camera string followed by 3. Neither counter is
        // written here.
        int num = 0;
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            num = PreferenceUtil.getInt(getContext(), "pre_device_local_num", 0);
            num++;
        } else {
            num = PreferenceUtil.getInt(getContext(), "pre_device_num", 0);
            num++;
            syncTimezone();
        }
        deviceNameEdit.setText(getString(R.string.camera) + num);
        syncTimezone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_battery_complete, container, false);
        deviceNameEdit = v.findViewById(R.id.edt_battery_set_device_name);
        v.findViewById(R.id.btn_battery_add_next).setOnClickListener(this);
        return v;
    }

    /**
     * An empty or blank name falls back to "Camera" instead of being rejected, so the request
     * always carries a name.
     */
    public final void renameDevice() {
        String deviceName = deviceNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "Camera";
        }

        DeviceInfoServiceManager.createDeviceNameModifyService().request(String.valueOf(deviceId), deviceName)
                .subscribe(new Observer<RxResponse<ChangeDeviceNameBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RxResponse<ChangeDeviceNameBean> response) {
                        if (response != null && response.isSuccess) {
                            Toast.makeText(TGApplicationBase.getApplication(), R.string.setting_success, Toast.LENGTH_SHORT).show();

                            // NEW_TASK with CLEAR_TASK drops the add-flow activities, so the
                            // device list becomes the only screen and Back cannot return here.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), DeviceListActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                        } else {
                            Toast.makeText(TGApplicationBase.getApplication(), response.errorCode + ", " + response.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(TGApplicationBase.getApplication(), R.string.device_name_changed_failure, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        renameDevice();
    }

    public final void syncTimezone() {
        TimeZoneUtils.setTimezone(String.valueOf(deviceId));
    }
}
