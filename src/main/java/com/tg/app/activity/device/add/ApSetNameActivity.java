/*
 * Final step of adding a device: the user names the device, picking from server-suggested names or
 * typing one, and is then routed to the next screen. onCreate reads the intent extras and
 * normalizes the uuid. It then chains a device-type lookup into the suggested-name fetch and
 * separately queries the device's service status into serviceStatus. Tapping a suggestion fills
 * the edit box and marks that row through setFlag, and editing the text away from it clears the
 * mark. The finish button submits the name, and the outcome is posted to handler, which reports
 * the result and then notifies a third-party host, opens the install guide for battery devices, or
 * calls gotoNextPage.
 */
package com.tg.app.activity.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.SettingData;
import com.base.BaseActivity;
import com.ixdevex.icam.feat.device_setting.guide.InstallGuideActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.brirolin.feature.device.query.DeviceAdditionalQuery;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.brirolin.module.device.info.DeviceInfoServiceManager;
import com.tg.app.R;
import com.tg.app.TGSdk;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.binding.DeviceTypeQuery;
import com.tg.app.activity.device.squeal.SquealConfig;
import com.tg.app.adapter.SetNameAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.ChangeDeviceNameBean;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.ServiceStatusBean;
import com.tg.login.activity.LockBellSetPasswordActivity;
import com.tg.network.http.TimeZoneUtils;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApSetNameActivity extends BaseActivity implements View.OnClickListener{
    public static final String TAG = "ApSetNameActivityTAG";
    public String iccid;
    /**
     * Stays 0 when the intent has no device_id extra, and is sent as the string "0" to the rename,
     * name-list and timezone calls.
     */
    public long deviceId =0L;
    public String uuid;

    public Button finishButton;
    public EditText nameEditText;
    public ListView nameListView;

    public String selectedName;
    public String deviceType;

    public String rawUuid; // device_uuid as received, possibly still ending with "&4G"
    /**
     * Defaults to 1; only the value 0 makes gotoNextPage pass the new device's id, type and uuid
     * on to the device list.
     */
    public int simNotice=1;
    public SetNameAdapter adapter;
    /**
     * Only the value 1 routes gotoNextPage to TipDialogActivity; the default is 0.
     */
    public int authStatus;
    /**
     * Backing list shared with adapter; each row's flag is 1 for the selected suggestion and 0
     * otherwise, as kept by setFlag.
     */
    public final ArrayList<SettingData> nameList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_ap_set_name);
        hideActionBar();
        initView();
        deviceId = getIntent().getLongExtra("device_id",0L);
        authStatus = getIntent().getIntExtra("authStatus", 0);
        iccid = getIntent().getStringExtra("device_iccid");
        // The extra key is case-sensitive and must match the sender exactly, otherwise the default
        // 1 applies.
        simNotice=getIntent().getIntExtra("sim_NOTICE",1);
        rawUuid = getIntent().getStringExtra("device_uuid");
        uuid = rawUuid;
        // strip the "&4G" suffix to get the plain device uuid
        if (!StringUtils.isEmpty(uuid) && uuid.length() == 15 && uuid.toLowerCase().endsWith("&4g")) {
            uuid = uuid.substring(0, uuid.length() - 3);
            TGLog.i(TAG, "getDeviceType mUUID = " + uuid);
        }
        deviceType = getIntent().getStringExtra("device_type");
        adapter = new SetNameAdapter(nameList, this);
        nameListView.setAdapter(adapter);

        nameListView.setOnItemClickListener((parent, view, position, id) -> onNameItemClick(parent, view, position, id));

        // The type lookup ends in requestNameList on every outcome, so the suggestions are always
        // fetched with the freshest known deviceType.
        requestDeviceType();
        setTimezone();

        SquealConfig.addNewDeviceId(String.valueOf(deviceId));
        // Runs in parallel with the type lookup; its result only matters if it arrives before the
        // user submits a name.
        queryServiceStatus();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }


    public final void setTimezone() {
        // The device id is passed as a decimal string.
        TimeZoneUtils.setTimezone(String.valueOf(deviceId));
    }

    public Disposable queryDisposable;

    @Override
    public void onDestroy() {
        // Only the service-status query is kept and disposed here; the name-list and rename
        // subscriptions are not tracked.
        super.onDestroy();
        if (queryDisposable != null) {
            queryDisposable.dispose();
        }
    }

    @Override
    public void initView() {
        nameListView = findViewById(R.id.device_ap_add_name_list);
        // Stays hidden until the name request returns at least one suggestion.
        nameListView.setVisibility(View.GONE);

        nameEditText = findViewById(R.id.device_ap_add_set_device_name);

        finishButton = findViewById(R.id.btn_add_finish);
        finishButton.setOnClickListener(this);
        // The button is only dimmed, not disabled; submitDeviceName itself ignores an empty name.
        finishButton.setAlpha(0.4f);

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    finishButton.setAlpha(0.4f);
                } else {
                    finishButton.setAlpha(1f);
                }
                // Typing anything that differs from the chosen suggestion unmarks every row, since
                // setFlag(-1) matches no index; selectedName keeps its old value.
                if (!TextUtils.equals(selectedName, s)) {
                    setFlag(-1);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static final int MSG_SET_NAME = 0;
    /**
     * Created with the activity's looper, so handleMessage runs on the main thread even though the
     * rename observer posts from whichever thread the request completes on.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_NAME:
                    // arg1 is 1 only when the rename response succeeded; arg2 may carry an error
                    // code but is not read here.
                    int statusComplete = msg.arg1;
                    String content = nameEditText.getText().toString().trim();
                    if (statusComplete == 1) {
                        TGToast.showToast(R.string.setting_success);
                    } else {
                        TGToast.showToast(R.string.setting_fail);
                        // On failure the name reported to a third-party host is empty.
                        content = "";
                    }
                    // The end time is recorded and the report uploaded whether or not the rename
                    // succeeded.
                    DeviceAddReportBean deviceAddReportBean = DeviceAddReport.getInstance().getReportBean();
                    if (deviceAddReportBean != null) {
                        deviceAddReportBean.endTime = System.currentTimeMillis();
                        DeviceAddReport.getInstance().setReportBean(deviceAddReportBean);
                        deviceAddReportBean.isSucceed = true;
                        DeviceAddReport.getInstance().upload();
                    }
                    TGLog.i(TAG, "SET_NAME_SUCCESS :");
                    boolean isThirdApp =  TGSdk.getInstance().isThirdPartyApp();
                    TGLog.i(TAG, "handleMessage: isThirdApp = " + isThirdApp);
                    if(isThirdApp){
                        JSONObject mJson = new JSONObject();
                        try {
                            // Uses the raw device_uuid extra, so a 4G id keeps its "&4G" suffix
                            // here, unlike the uuid field.
                            mJson.put("uuid", getIntent().getStringExtra("device_uuid"));
                            mJson.put("name", content);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String param = mJson.toJSONString();
                        TGLog.i(TAG, "param = "+param);
                        TGSdk.getInstance().notifyThirdPartyApp(1, param);
                        // Only this branch finishes the activity directly; the battery branch
                        // leaves it on the stack under the install guide.
                        finish();
                    }else if (DeviceTypeHelper.isBatteryDevice(deviceType)) {
                        DeviceItem item = new DeviceItem();
                        item.uuid = uuid;
                        item.id = deviceId;
                        InstallGuideActivity.start(ApSetNameActivity.this, item, 0);
                    } else {
                        gotoNextPage();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_finish) {
            submitDeviceName();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying arg_tap_completed true resumes the normal routing; any other result
        // leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("arg_tap_completed", false)) {
                gotoNextPage();
            }
        }
    }

    private final static int TIME_TO_REMOVE_WIFI = 1000; //ms
    /**
     * Returns true as soon as any service entry reports free receive; a missing, null or empty
     * status gives false, including when the status query has not finished or was skipped for 4G
     * devices.
     */
    public final boolean hasFreeReceiveService() {
        if (serviceStatus == null) {
            return false;
        }
        List<ServiceStatusBean> serviceStatusBeans = serviceStatus.serviceStatusBeans;
        if (serviceStatusBeans == null || serviceStatusBeans.isEmpty()) {
            return false;
        }
        for (ServiceStatusBean bean : serviceStatusBeans) {
            if (bean.isFreeReceive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Branches are tried in order: lock-bell devices go to password setup, then devices with a
     * free-receive service go to the cloud service page, then authStatus 1 goes to the tip dialog,
     * and everything else returns to the device list.
     */
    public final void gotoNextPage() {
        Intent intent=new Intent();
        TGLog.i(TAG, "gotoActivity :" + DeviceTypeHelper.isLockBell(deviceType));
        if (DeviceTypeHelper.isLockBell(deviceType)) {
            gotoLockBellPassword();
        } else if (hasFreeReceiveService()) {
            DeviceItem item = new DeviceItem();
            item.uuid = uuid;
            item.id = deviceId;
            boolean isFromApAdd = true;
            ActivityHelper.openCloudServicePage(ApSetNameActivity.this, item, isFromApAdd,
                    TGGlobalConfigHelper.getInstance()
                            .config()
                            .getServiceStorageFreeReceive());
        } else if (authStatus == 1) {
            // CLEAR_TOP with NEW_TASK clears any activities above an existing instance of the
            // target in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("authStatus", iccid);
            intent.setClass(getBaseContext(), TipDialogActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(getBaseContext(), DeviceListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With the default simNotice of 1 the device list opens without the new-device extras.
            if (simNotice==0){
                intent.putExtra("ext_add_device_succeed_ID", deviceId);
                intent.putExtra("device_type", deviceType);
                intent.putExtra("device_uuid", uuid);
            }
            startActivity(intent);
            // Only the device-list branch finishes this activity; the other branches leave it on
            // the back stack.
            finish();
        }
    }

    public final void gotoLockBellPassword() {
        Intent intent = new Intent(this, LockBellSetPasswordActivity.class);
        intent.putExtra("wifi_uuid",  uuid);
        intent.putExtra("start_type", "lock_bell_add_device_password");
        // The password-related extras are forwarded unchanged from the intent that started this
        // screen.
        intent.putExtra("pre_user_password", getIntent().getStringExtra("pre_user_password"));
        intent.putExtra("start_bind_info", getIntent().getStringExtra("start_bind_info"));
        intent.putExtra("isModifyPassword", getIntent().getIntExtra("isModifyPassword", 0));
        startActivity(intent);
    }

    /**
     * 人为延迟 分离AP
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void removeWifiAndRetry() {
        // The device's Wi-Fi is removed first, and the whole type and name lookup is rerun after
        // TIME_TO_REMOVE_WIFI, 1000 ms later, on the UI thread.
        BizWiFiUtil.removeDeviceWifi();
        TGThreadPool.executeOnUiThreadDelayed(this::requestDeviceType, TIME_TO_REMOVE_WIFI);
    }

    public final void requestDeviceType() {
        // With an empty uuid nothing is requested, so no suggestions are ever shown.
        if (!StringUtils.isEmpty(uuid)) {
            DeviceTypeQuery
                    .create()
                    .request(uuid, new DeviceTypeQuery.Callback() {

                        @Override
                        public void onSuccess(@NonNull DeviceTypeBean response) {
                            // The server's type replaces the type passed in the intent, and it
                            // also drives the lock-bell and battery checks later on.
                            deviceType = response.getDevice_type();
                            requestNameList();
                        }

                        @Override
                        public void onError(int code, String message) {
                            requestNameList();
                        }

                        @Override
                        public void onUuidNotFound() {
                            requestNameList();
                        }
                    });
        }
    }

    public DeviceServiceStatusBean serviceStatus;
    public final void queryServiceStatus() {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Skips the query for the same 15-character "&4g" ids that onCreate trims, so for 4G
        // devices serviceStatus stays null and hasFreeReceiveService is false.
        if (!StringUtils.isEmpty(rawUuid) && rawUuid.length() == 15 && rawUuid.toLowerCase().endsWith("&4g")) {
            return;
        }
        List<String> list = new ArrayList<>();
        list.add(uuid);
        queryDisposable = DeviceAdditionalQuery
                .queryService(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoadingOnSubscribe)
                .subscribe(this::handleServiceStatus);
    }

    private void showLoadingOnSubscribe(Disposable disposable) throws Exception {
        showLoading();
    }

    private void handleServiceStatus(RxResponse response) throws Exception {
        hideLoading();
        if (!response.isSuccess) {
            return;
        }
        // The content is expected to be a map from uuid to status; the trimmed uuid is the lookup
        // key.
        Map<String, DeviceServiceStatusBean> data = (Map<String, DeviceServiceStatusBean>) response.content;
        if (data == null || data.isEmpty()) {
            return;
        }
        if (!data.containsKey(uuid)) {
            return;
        }
        DeviceServiceStatusBean serviceStatusBean = data.get(uuid);
        if (serviceStatusBean == null) {
            return;
        }
        // A failed, empty or non-matching response leaves serviceStatus unchanged rather than
        // clearing it.
        this.serviceStatus = serviceStatusBean;
    }

    private void onNameItemClick(AdapterView<?> parent, View view, int position, long id) {
        String listName = nameList.get(position).getName();
        // setText triggers onTextChanged first, which unmarks the previous selection if the text
        // differs from it; setFlag then marks this row and stores its name in selectedName.
        nameEditText.setText(listName);
        if (!StringUtils.isEmpty(listName)) {
            // The cursor is placed after the last character so the user can keep typing.
            nameEditText.setSelection(listName.length());
        }
        setFlag(position);
    }

    public final void requestNameList() {
        TGLog.i(TAG, "getNameList wifi = " + WifiToolkit.getCurWifi());
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceId));
        params.put("device_type", deviceType);
        params.put("uuid", uuid);

        TGLog.i(TAG, "deviceid:" + deviceId + ", type=" + deviceType + " uuid=" + uuid);
        TGHttp.getInstance()
                .getNameList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<String>>() {
                    @Override
                    public void onOtherError(String t) {
                        TGLog.d(TAG, "onOtherError = " + t);
                        String errorMsg = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
                        // A login error is only logged; any other error removes the device Wi-Fi
                        // and reruns the type and name lookup, and this repeats on every such
                        // failure.
                        if (t != null && t.equals(errorMsg)) {
                            TGLog.e(TAG, "onOtherError need login !!!!! ");
                        } else {
                            removeWifiAndRetry();
                        }
                    }

                    @Override
                    public void onSuccess(List<String> likeName) {
                        // Replaces the suggestions rather than appending, so a retry does not
                        // duplicate rows.
                        nameList.clear();
                        for (String s : likeName) {
                            TGLog.d(TAG, "s = " + s);
                            nameList.add(new SettingData(s, 0));
                        }
                        // An empty result leaves the list hidden, or visible with no rows if an
                        // earlier call had shown it.
                        if(nameList.size()>0) {
                            nameListView.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponseError(int errorCode, String t) {
                        // A response error is only logged, with no retry.
                        TGLog.d(TAG, "errorCode " + errorCode + ", onResponseError" + t);
                    }
                });
    }


    public final void submitDeviceName() {
        // Submission does nothing while local AP connection is enabled, and the user stays on this
        // screen.
        if (CameraHub.getInstance().isEnableLocalApConnect()) {
            return;
        }
        String content = nameEditText.getText().toString().trim();
        // A blank or whitespace-only name is ignored, because content is trimmed first.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        DeviceInfoServiceManager
                .createDeviceNameModifyService()
                .request(String.valueOf(deviceId), content)
                .subscribe(new Observer<RxResponse<ChangeDeviceNameBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RxResponse<ChangeDeviceNameBean> response) {
                        if (response != null && response.isSuccess) {
                            // arg1 of 1 signals success to handleMessage; every other path sends
                            // 0.
                            handler.sendMessage(handler.obtainMessage(MSG_SET_NAME, 1, 0));
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_SET_NAME, 0,
                                    response != null ? response.errorCode : 0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error is treated like a failed response: a failure toast, then
                        // the same report and routing.
                        handler.sendMessage(handler.obtainMessage(MSG_SET_NAME, 0, 0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Marks at most one row: for example, position 2 sets row 2's flag to 1 and all others to 0;
     * any position outside the list, such as -1, clears all rows and leaves selectedName as it
     * was.
     */
    public void setFlag(int position) {
        for (int i = 0; i < nameList.size(); i++) {
            if (i == position) {
                nameList.get(i).setFlag(1);
                selectedName = nameList.get(i).getName();
            } else {
                nameList.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
