/*
 * Final step of adding a device: it shows a name field prefilled with the camera string plus a
 * stored device count plus one, then saves the name. When local AP connection is enabled the name
 * goes to the local ObjectBox store; otherwise it goes through the remote rename service. onCreate
 * reads the newInstance arguments and starts a service-status query whose result lands in
 * serviceStatus. Each rename outcome is posted as MSG_SET_NAME_RESULT to resultHandler, which
 * shows a toast, then opens TipDialogActivity or calls the listener, and finally may open the
 * cloud service page. The query is disposed in onDestroyView and queued handler messages are
 * dropped in onDetach.
 */
package com.tg.app.activity.device.add;

import io.objectbox.query.QueryBuilder;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaldefen.view.LoadingDialog;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.feature.device.query.DeviceAdditionalQuery;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.info.DeviceInfoServiceManager;
import com.tg.app.R;
import com.tg.app.activity.device.squeal.SquealConfig;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceItem_;
import com.tg.data.http.entity.ChangeDeviceNameBean;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.network.http.TimeZoneUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置设备名称界面(添加设备的最后一步)
 */
public class SetDeviceNameFragment extends Fragment {

    /**
     * Bundle keys used by newInstance and onCreate; ARG_DEVICE_ID is also the "device_id" extra
     * that TipDialogActivity reads.
     */
    public static final String ARG_DEVICE_ID = "device_id";
    public static final String ARG_DEVICE_UUID = "device_uuid";
    public static final String ARG_DEVICE_AUTH = "device_auth";
    public static final String ARG_DEVICE_ICCID = "device_iccid";
    /**
     * In this message, arg1 is 1 for success and 0 for failure; arg2 carries an error code that
     * the handler does not read.
     */
    public static final int MSG_SET_NAME_RESULT = 1;
    public long deviceId;
    public String deviceUuid;
    public String iccid;
    public EditText nameEdit;
    public ImageView clearButton;
    public Button submitButton;
    public TextView howToConnectView;
    public OnAddDeviceListener listener;
    public Disposable queryDisposable;
    /**
     * Set only by handleServiceStatus when the response holds a non-null entry for deviceUuid;
     * while it is null, hasFreeReceiveService returns false.
     */
    public DeviceServiceStatusBean serviceStatus;
    public LoadingDialog loadingDialog;
    /**
     * Only renameLocalDevice sets this, so after a remote rename listener.onFinish receives false.
     */
    public boolean nameChanged = false;
    /**
     * A value of 1 sends the finished flow to TipDialogActivity instead of the listener.
     */
    public int deviceAuth = 0;
    public static final String TAG = "SetDeviceNameFragment";
    /**
     * Built with only a callback, so it uses the looper of the thread that constructs the
     * fragment. Returning false lets the Handler's own handleMessage run as well.
     */
    public final Handler resultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SET_NAME_RESULT) {
                if (msg.arg1 == 1) {
                    TGToast.showToast(R.string.setting_success);
                } else {
                    TGToast.showToast(R.string.setting_fail);
                }
                // The iccid is passed under the "authStatus" key, which TipDialogActivity puts
                // into the query of its authentication page URL.
                if (deviceAuth == 1) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(ARG_DEVICE_ID, deviceId);
                    intent.putExtra("authStatus", iccid);
                    intent.setClass(getContext(), TipDialogActivity.class);
                    startActivity(intent);
                } else {
                    if (listener != null) {
                        listener.onFinish(nameChanged);
                    }
                }
                // This runs after either branch and after both success and failure. The cloud page
                // gets a DeviceItem that carries only uuid and id.
                if (hasFreeReceiveService()) {
                    DeviceItem deviceItem = new DeviceItem();
                    deviceItem.uuid = deviceUuid;
                    deviceItem.id = deviceId;
                    ActivityHelper.openCloudServicePage(requireContext(),
                            deviceItem, true,
                            TGGlobalConfigHelper.getInstance().config().getServiceStorageFreeReceive());
                }
            }
            return false;
        }
    });

    public static SetDeviceNameFragment newInstance(long deviceId, String deviceUuid, int deviceAuth, String iccid) {
        SetDeviceNameFragment fragment = new SetDeviceNameFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_DEVICE_ID, deviceId);
        bundle.putString(ARG_DEVICE_UUID, deviceUuid);
        bundle.putString(ARG_DEVICE_ICCID, iccid);
        bundle.putInt(ARG_DEVICE_AUTH, deviceAuth);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * doOnSubscribe hook, so the loading dialog appears as soon as the query is subscribed.
     */
    private void onQuerySubscribed(Disposable disposable) throws Exception {
        showLoading();
    }

    /**
     * The dialog is hidden first so that every outcome closes it. A failed response, an empty map,
     * or a missing or null entry leaves serviceStatus unchanged. For example, content {"abc":
     * bean} with deviceUuid "abc" stores bean.
     */
    private void handleServiceStatus(RxResponse<? extends Map<String, DeviceServiceStatusBean>> response) throws Exception {
        hideLoading();
        if (!response.isSuccess) {
            return;
        }
        Map<String, DeviceServiceStatusBean> content = response.content;
        if (content == null || content.isEmpty()) {
            return;
        }
        if (!content.containsKey(deviceUuid)) {
            return;
        }
        DeviceServiceStatusBean statusBean = content.get(deviceUuid);
        if (statusBean == null) {
            return;
        }
        this.serviceStatus = statusBean;
    }

    /**
     * Nothing happens if the dialog was never created or is not showing.
     */
    public void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * The views exist here because onCreateView has already run, so listeners and the default name
     * are set now.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        clearButton.setOnClickListener(this::clearName);
        submitButton.setOnClickListener(this::onSubmitClick);
        // The default number is the stored count plus one: a stored 2 gives the camera string
        // followed by 3. Local AP and remote modes read different keys, and only remote mode syncs
        // the timezone.
        int num;
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            num = PreferenceUtil.getInt(getContext(), "pre_device_local_num", 0) + 1;
        } else {
            num = PreferenceUtil.getInt(getContext(), "pre_device_num", 0) + 1;
            syncTimezone();
        }
        // setText fires afterTextChanged, so the clear icon shows at once for the prefilled name.
        nameEdit.setText(getString(R.string.camera) + num);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: id 0, uuid and iccid null, auth 0.
        if (getArguments() != null) {
            deviceId = getArguments().getLong(ARG_DEVICE_ID);
            deviceUuid = getArguments().getString(ARG_DEVICE_UUID);
            iccid = getArguments().getString(ARG_DEVICE_ICCID);
            deviceAuth = getArguments().getInt(ARG_DEVICE_AUTH);
        }
        SquealConfig.addNewDeviceId(String.valueOf(deviceId));
        // Nothing waits for this query. If it has not returned when the rename result arrives,
        // serviceStatus is still null and no cloud page opens.
        queryServiceStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_device_name, container, false);
        nameEdit = view.findViewById(R.id.edt_set_device_name);
        clearButton = view.findViewById(R.id.iv_set_name_clear);
        submitButton = view.findViewById(R.id.btn_set_device_name_submit);
        howToConnectView = view.findViewById(R.id.how_to_connect_device);
        howToConnectView.setOnClickListener(SetDeviceNameFragment::onHowToConnectClick);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops handleServiceStatus from showing or hiding the dialog after the view is
        // gone.
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops a queued MSG_SET_NAME_RESULT so the callback cannot run requireContext or
        // startActivity on a detached fragment; requireContext would throw IllegalStateException.
        resultHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    public void showLoading() {
        if ( loadingDialog == null ) {
            loadingDialog =  new LoadingDialog(requireContext());
            loadingDialog.setMsg(com.module.commonui.R.string.loading);
        }
        loadingDialog.show();
    }

    public static void onHowToConnectClick(View view) {
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    private void onSubmitClick(View v) {
        submitDeviceName();
    }

    private void clearName(View v) {
        nameEdit.setText("");
    }

    /**
     * Runs only when the ObjectBox box is available. It takes the first DeviceItem whose uuid
     * matches exactly, with case-sensitive comparison, and writes the new name back. It then
     * deletes the cached thumbnail for that uuid and posts success. If the box is null, no result
     * message is sent.
     */
    public final void renameLocalDevice(String deviceName) {
        if (ObjectBoxUtil.getDeviceItem() != null) {
            DeviceItem deviceItem = ObjectBoxUtil.getDeviceItem().query().equal(DeviceItem_.uuid,deviceUuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            deviceItem.name = deviceName;
            ObjectBoxUtil.getDeviceItem().put(deviceItem);
            nameChanged = true;
            LocalThumbnailUtils.getInstance().deleteBitmap(deviceUuid);
            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_SET_NAME_RESULT, 1, 0));
        }
    }

    /**
     * A null or empty uuid skips the query. The request runs on the io scheduler and results
     * arrive on the main thread; an error only hides the loading dialog.
     */
    public final void queryServiceStatus() {
        if (TextUtils.isEmpty(deviceUuid)) {
            return;
        }
        List<String> uuidList = new ArrayList<>();
        uuidList.add(deviceUuid);
        queryDisposable = DeviceAdditionalQuery.queryService(uuidList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onQuerySubscribed)
                .subscribe(this::handleServiceStatus, throwable -> hideLoading());
    }

    /**
     * Returns true as soon as any status entry reports free receive. A null status or a null or
     * empty list gives false.
     */
    public final boolean hasFreeReceiveService() {
        if (serviceStatus == null) {
            return false;
        }
        List<ServiceStatusBean> statusBeans = serviceStatus.serviceStatusBeans;
        if (statusBeans == null || statusBeans.isEmpty()) {
            return false;
        }
        for (ServiceStatusBean s : statusBeans) {
            if (s.isFreeReceive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text is trimmed, and a blank name falls back to the literal "Camera". For example, "  "
     * is submitted as "Camera".
     */
    public final void submitDeviceName() {
        String deviceName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = "Camera";
        }
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            renameLocalDevice(deviceName);
        } else {
            // The device id is sent as a string. Each callback posts to resultHandler instead of
            // touching views, so the toast and navigation run on the handler's looper.
            DeviceInfoServiceManager.createDeviceNameModifyService()
                    .request(String.valueOf(deviceId), deviceName)
                    .subscribe(new Observer<RxResponse<ChangeDeviceNameBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull RxResponse<ChangeDeviceNameBean> response) {
                            // On a failed response, arg1 is 0 and arg2 is the response error code.
                            if (response == null || !response.isSuccess) {
                                resultHandler.sendMessage(
                                        resultHandler.obtainMessage(
                                                MSG_SET_NAME_RESULT, 0, response.errorCode));
                                return;
                            }
                            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_SET_NAME_RESULT, 1, 0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On an exception, arg1 is 0 and arg2 is 0.
                            resultHandler.sendMessage(resultHandler.obtainMessage(MSG_SET_NAME_RESULT, 0, 0));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Called only in remote mode, from onActivityCreated, with the device id as a string.
     */
    public final void syncTimezone(){
        TimeZoneUtils.setTimezone(String.valueOf(deviceId));
    }
}
