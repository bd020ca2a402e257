/*
 * Drives the progress screen of the add-device flow after a QR code scan, from the scanned uuid to
 * binding the device or handing off to another add page. routeDeviceType chooses the path: a
 * DeviceTypeBean from the arguments, a uuid suffix that names a 4G, hotspot or Bluetooth flow, or
 * a device-type query to the server. Up to three CountDownTimers share one progress bar: the 4G
 * timer polls the bind request every ten ticks, and the Wi-Fi timer looks for the device hotspot,
 * joins it and connects a camera over it. The camera connection, the Wi-Fi broadcast receiver and
 * the "add_device" broadcast all end in one of two places: onDeviceAdded, which reports success to
 * the listener, or a failure or setup page. cancelTimers runs before every hand-off so that no
 * timer fires after the flow has moved on.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Consumer;

import com.base.BaseFragment;
import com.ixdevex.icam.feat.device_manage.add.blue.BluetoothSanDeviceActivity;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.feature.binding.query.DeviceBindingDirectly;
import com.brirolin.feature.data.structure.DeviceTypeBean;
import com.brirolin.module.add.bind.DeviceBinding;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.brirolin.module.core.wifi.scan.BizWiFiUtil;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.add.activate4g.Activate4gDeviceActivity;
import com.tg.app.activity.device.binding.DeviceTypeQuery;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.QueryDeviceInfo;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.helper.WiFiUtilWrapper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.view.CustomCircleProgressBar;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceListResp;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceProgressFragment extends BaseFragment implements OnICameraListener {

    public static final String TAG = DeviceProgressFragment.class.getSimpleName();
    /**
     * Interval for every countdown timer, so one tick is one second and the tick counters below
     * count seconds.
     */
    public static final int TICK_INTERVAL_MS = 1000;
    /**
     * Length of each countdown: 150000 ms is 150 one-second ticks, which is also the largest value
     * the progress bar reaches through the tick handlers.
     */
    public static final int DEVICE_ADD_TIMEOUT_MS = 150000;
    public static final int ERROR_CODE_BIND_LIMIT = 51027;
    public static final String ARG_PARAM_UUID = "param1";
    public static final String ARG_PARAM_TYPE = "param_type";
    public static final String ARG_PARAM_INT = "param2";
    public static final String ARG_PARAM_DEVICE_TYPE = "param3";

    public Camera camera;
    public TextView progressText;
    public CustomCircleProgressBar progressBar;
    /**
     * Working uuid. routeDeviceType may strip a flow suffix from it, and it is also the text that
     * scanned SSIDs are matched against.
     */
    public String uuid;
    public OnAddDeviceListener listener;
    /**
     * Uuid exactly as it arrived in the arguments, suffix included; onDeviceAdded hands this
     * value, not the stripped one, to the listener.
     */
    public String uuidArg;
    public String deviceType;
    public long deviceId;
    public String iccid;
    public int authStatus = 0;
    /**
     * Tick counters for the 4G and Wi-Fi timers. Each restarts at zero when its timer starts and
     * picks which ticks do network work.
     */
    public int match4gCount = 0;
    public int wifiMatchCount = 0;
    /**
     * Latch set when a bind fails with the need-login message; once true, both bind methods return
     * at once, so no further polling request is sent.
     */
    public boolean loginOutOfDate = false;
    public CountDownTimer activate4gTimer;
    public CountDownTimer progressTimer;
    public CountDownTimer wifiTimer;
    public DeviceTypeBean deviceTypeBean;
    /**
     * Nearby networks that do not carry the device AP prefix, gathered by scanWifiForDevice and
     * passed on as the Wi-Fi list for the setup page.
     */
    public final ArrayList<ScanResult> scanResults = new ArrayList<>();
    /**
     * SSID of the device hotspot once a scan finds it. While it stays empty the Wi-Fi timer keeps
     * scanning; once set, the timer only checks whether to rejoin.
     */
    public String apSsid = null;
    public AddDeviceReceiver addDeviceReceiver;
    public static final String FLAG_4G_PARAM_UUID = "&4g";
    public static final String FLAG_4G_WIFI_PARAM_UUID = "&4g&wifi";
    public static final String FLAG_BLUE_PARAM_UUID = "&bt";
    public static final String FLAG_AP_PARAM_UUID = "&ap";

    public final WifiBroadcastReceiverHelper wifiReceiverHelper = new WifiBroadcastReceiverHelper();
    /**
     * Start times used to report elapsed durations for the Wi-Fi and 4G paths when the flow ends.
     */
    public long startTimeWifi = 0;
    public long startTime4g = 0;
    /**
     * Counts retries after error 10003 in the first bind. It is not reset, so the limit applies
     * across the whole fragment lifetime.
     */
    public int retryCount = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        TGLog.d("onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        // Listens for the "add_device" broadcast, which AddDeviceReceiver turns into a success
        // once it carries a positive device id.
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_device");
        addDeviceReceiver = new AddDeviceReceiver();
        // On the newer API level the receiver is registered as not exported, so broadcasts from
        // other apps cannot reach it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(addDeviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(addDeviceReceiver, filter);
        }

        // Starting from zero matters because every tick handler only ever raises the progress
        // value.
        progressBar.setProgress(0);

        setupToolbar();
        // Routing runs last, after the receiver and toolbar are ready, because it may start timers
        // or leave this screen at once.
        routeDeviceType();
    }

    /**
     * Builds the fragment from a uuid with no DeviceTypeBean, so routeDeviceType must work out the
     * flow from the uuid itself or from a server query.
     */
    public static DeviceProgressFragment newInstance(String uuid, int deviceType, int type) {
        DeviceProgressFragment fragment = new DeviceProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_UUID, uuid);
        args.putInt(ARG_PARAM_INT, deviceType);
        args.putInt(ARG_PARAM_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the fragment with a known DeviceTypeBean; routeDeviceType then skips the uuid checks
     * and the type query.
     */
    public static DeviceProgressFragment newInstance(String uuid, int deviceType, DeviceTypeBean deviceTypeBean) {
        DeviceProgressFragment fragment = new DeviceProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_UUID, uuid);
        args.putInt(ARG_PARAM_INT, deviceType);
        args.putParcelable(ARG_PARAM_DEVICE_TYPE, deviceTypeBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uuid = getArguments().getString(ARG_PARAM_UUID);
            // Keeps a copy before routeDeviceType strips any suffix from uuid.
            uuidArg = uuid;
            deviceTypeBean = getArguments().getParcelable(ARG_PARAM_DEVICE_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_device_connect, container, false);
        initView(view);
        return view;
    }

    public final void initView(View view) {
        progressBar = view.findViewById(R.id.loading_progress);
        progressText = view.findViewById(R.id.tv_progress);
    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {

    }

    @Override
    public void receiveUpdateConnectStates(int state) {
        TGLog.d("DeviceProgressFragment receiveUpdateConnectStates ====state ： " + state);

        if (camera != null && state == Camera.CONNECTION_STATE_CONNECTED) {
            // Moves to the UI thread because the next step cancels timers and starts an activity.
            TGThreadPool.executeOnUiThread(this::onConnectStateReady);
        } else if (state == Camera.CONNECTION_STATE_CONNECT_FAILED || state == Camera.CONNECTION_STATE_DISCONNECTED) {
            TGLog.d("receiveUpdateConnectStates   === " + state);
            // retry the connection after a short delay
            TGThreadPool.executeOnUiThreadDelayed(this::connectCamera, 5_000);
        }
    }

    /**
     * Stops Wi-Fi scanning before moving on, so the timer cannot pick a hotspot again or time out
     * after the setup page is open.
     */
    private void onConnectStateReady() {
        cancelWifiTimer();
        TGLog.d("receiveUpdateConnectStates ====");
        gotoApSetWifiActivityEx();
    }

    private void connectCamera() {
        // camera is only null-checked in the connected branch, so this relies on the camera that
        // sent the failed state still being set.
        camera.connect();
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Picks the add flow in this order: the DeviceTypeBean from the arguments; then a uuid whose
     * length and suffix name a flow; then a server query on the raw uuid. Some branches finish the
     * host activity, so the caller must not expect this screen to stay up.
     */
    public final void routeDeviceType() {
        if (null != deviceTypeBean) {
            handleDeviceType(deviceTypeBean);
        } else {
            TGLog.i(TAG, "getDeviceType mUUID = " + uuid);
            // A 20-character uuid ending in "&4g&wifi" loses those 8 characters, for example 20 →
            // 12, before going to the 4G choice page. Other 20-character values take no further
            // action here.
            if (!StringUtils.isEmpty(uuid) && uuid.length() == 20) {
                if (uuid.toLowerCase().endsWith(FLAG_4G_WIFI_PARAM_UUID)) {
                    uuid = uuid.substring(0, uuid.length() - 8);
                    TGLog.i(TAG, "getDeviceType mUUID = " + uuid);
                    ActivityHelper.goChoose4GDeviceActivity(getActivity(), uuid);
                }
            } else {
                // Lengths 15 and 33 carry a three-character suffix: "&4g" at length 15 or 33 opens
                // 4G activation, while "&ap" or "&bt" only count at length 15. The suffix test is
                // not case sensitive.
                if (!StringUtils.isEmpty(uuid) && (uuid.length() == 15 || uuid.length() == 33)) {
                    if (uuid.toLowerCase().endsWith(FLAG_4G_PARAM_UUID) && (uuid.length() == 15 || uuid.length() == 33)) {
                        Activate4gDeviceActivity.start(requireContext(), uuid);
                        requireActivity().finish();
                    } else if (uuid.toLowerCase().endsWith(FLAG_AP_PARAM_UUID) && uuid.length() == 15) {
                        gotoHotspotDevicePage();
                        requireActivity().finish();
                    } else if (uuid.toLowerCase().endsWith(FLAG_BLUE_PARAM_UUID) && uuid.length() == 15) {
                        BluetoothSanDeviceActivity.start(requireContext());
                        requireActivity().finish();
                    }
                } else {
                    // Any other uuid is looked up on the server. A device flagged for reset goes
                    // to the reset page with the bean attached; otherwise the type decides the
                    // flow.
                    DeviceTypeQuery.create().request(uuid, new DeviceTypeQuery.Callback() {
                        @Override
                        public void onSuccess(@NonNull DeviceTypeBean deviceTypeBean) {
                            if (deviceTypeBean.isShouldReset()) {
                                Intent intent = new Intent(getContext(), ResetErrorDeviceActivity.class);
                                intent.putExtra("device_type_bean", deviceTypeBean);
                                ActivityHelper.jump2ResetDeviceActivity(getActivity(), uuid, intent);
                            } else {
                                handleDeviceType(deviceTypeBean);
                            }
                        }

                        @Override
                        public void onUuidNotFound() {
                            cancelTimers();
                            // An unknown uuid stops all timers and sends the user to device
                            // discovery.
                            ActivityHelper.goToDisScanDeviceActivity(getActivity());
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // If the type query fails, both the bind polling and the hotspot scan
                            // run, so either path can still find the device.
                            start4gTimer();
                            startWifiScanTimer();
                        }
                    });
                }
            }
        }
    }

    /**
     * Polling step used by start4gTimerWithDirectBind. A success does not carry the device id, so
     * it fetches the device list to get one. A -200 with the need-login message latches
     * loginOutOfDate, a -200 with any other message only hides loading, and 51935 shows a notice
     * that returns to the device list.
     */
    public final void bindDeviceDirectly() {
        if (loginOutOfDate) {
            TGLog.i(TAG, "bindDevice: loginStatusOutOfDate , skip");
            return;
        }
        DeviceBindingDirectly.requireEx(uuid, DeviceBindingDirectly.BindingMode.MODE_SCAN, false, false, "", "", new Consumer<Ret>() {
            @Override
            public void accept(Ret ret) {
                if (ret.getSuccess()) {
                    requestDeviceVersionInfo(uuid);
                } else if (ret.getCode() == -200) {
                    String loginMsg = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
                    if (ret.getMessage() == null || !ret.getMessage().equals(loginMsg)) {
                        hideLoading();
                    } else {
                        loginOutOfDate = true;
                        cancelTimers();
                    }
                } else if (ret.getCode() == 51935) {
                    cancelTimers();
                    new TGAlertDialog(getActivity()).builder().setTitle(getString(R.string.dialog_notice)).setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity())).setPositiveButton(R.string.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(TGApplicationBase.getApplicationContext(), DeviceListActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();
                } else {
                    // Sets the type passed to the failure page for any other error code.
                    deviceType = "sim";
                    showErrorAndGotoAddFailed(ret.getMessage());
                }
            }
        });
    }

    /**
     * Branches on the type: 4G devices poll the bind on the 4G timer, car devices start nothing
     * here, and others depend on the scan-AP setting. With it on, and for devices that are neither
     * lock bells nor doorbells, the 4G and Wi-Fi timers run side by side; otherwise a single
     * bind(true) runs under the progress-only timer.
     */
    public final void handleDeviceType(@NonNull DeviceTypeBean deviceTypeBean) {
        deviceType = deviceTypeBean.getDevice_type();
        // Saves the current network before any hotspot is joined, presumably so BizWiFiUtil can
        // return to it later.
        BizWiFiUtil.saveNetworkWifi();

        TGLog.d("getDevice_type = " + deviceType);
        if (DeviceTypeHelper.is4GDevice(deviceType)) {
            start4gTimer();
        } else if (DeviceTypeHelper.isCar(deviceType)) {
            //do nothing
        } else {
            if (TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp() && !DeviceTypeHelper.isLockBell(deviceType) && !DeviceTypeHelper.isDoorBell(deviceType)) {
                start4gTimer();

                startWifiScanTimer();
            } else {
                startProgressTimer();
                bindDevice(true);
            }
        }
    }

    /**
     * Animates progress only. Unlike the 4G and Wi-Fi timers, its onFinish does nothing, so
     * reaching zero neither reports a timeout nor fails the add.
     */
    public final void startProgressTimer() {
        progressTimer = new CountDownTimer(DEVICE_ADD_TIMEOUT_MS, TICK_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) { //millisUntilFinished 毫秒

                // The cast applies to the difference before the integer division. With 147000 ms
                // left, (150000 − 147000) / 1000 = 3, and the label shows 147000 / 1000 = 147
                // seconds left.
                int process = (int) (DEVICE_ADD_TIMEOUT_MS - millisUntilFinished) / TICK_INTERVAL_MS;
                // Only raising the value keeps the bar steady when two timers tick at once and
                // their ticks arrive slightly out of step.
                if (process > progressBar.getProgress()) {
                    progressBar.setProgress(process);
                    progressText.setText(String.format("%d", millisUntilFinished / TICK_INTERVAL_MS));
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onDetach() {
        TGLog.d("onDetach");
        super.onDetach();
        cancelTimers();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
        if (null != addDeviceReceiver) {
            mActivity.unregisterReceiver(addDeviceReceiver);
        }
        // Clears the listener before unregistering, so a Wi-Fi event that arrives late cannot call
        // wifiConnected.
        wifiReceiverHelper.setReceiverListener(null);
        wifiReceiverHelper.unregisterReceiver(mActivity);
    }

    /**
     * Turns the "add_device" broadcast into success. A missing or zero "ext_device_id" reads as 0,
     * and such a broadcast is ignored.
     */
    public class AddDeviceReceiver extends BroadcastReceiver {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (!StringUtils.isEmpty(action) && action.equals("add_device")) {
                deviceId = intent.getLongExtra("ext_device_id", 0);
                if (deviceId > 0) {
                    // finish=true shows the "succeeded, wait for online" toast; 1 is passed as the
                    // free-combo notice flag.
                    onDeviceAdded(true, 1);
                }
            }
        }
    }

    /**
     * Each cancel nulls its field, so calling this again or from several exit paths is harmless.
     */
    public final void cancelTimers() {
        TGLog.d("ApDeviceListActivity", "cancelTimer");
        cancel4gTimer();
        cancelWifiTimer();
        cancelProgressTimer();
    }

    public final void cancel4gTimer() {
        if (null != activate4gTimer) {
            activate4gTimer.cancel();
            activate4gTimer = null;
        }
    }

    public final void cancelWifiTimer() {
        if (null != wifiTimer) {
            wifiTimer.cancel();
            wifiTimer = null;
        }
    }

    public final void cancelProgressTimer() {
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Shared by the 4G and Wi-Fi timers when they finish. It drives the bar to its maximum,
     * removes any hotspot camera from CameraHub, and reports failure step 0.
     */
    public final void onTimeout() {
        TGLog.d(TAG, "onFinish === ");
        progressBar.setProgress(DEVICE_ADD_TIMEOUT_MS);
        progressText.setText("0");
        if (camera != null) {
            camera.disconnect();
            camera.unregisterICameraListener(this);
            CameraHub.getInstance().removeCamera(camera);
        }
        notifyAddFailed(0);
    }

    /**
     * Looks for the device hotspot about every 10 seconds, on ticks 0, 10, 20 and so on. Once
     * apSsid is set, it checks about every 30 seconds, on ticks 0, 30 and 60, whether the camera
     * has lost its link.
     */
    public final void startWifiScanTimer() {
        wifiMatchCount = 0;
        startTimeWifi = System.currentTimeMillis();
        wifiTimer = new CountDownTimer(DEVICE_ADD_TIMEOUT_MS, TICK_INTERVAL_MS) {
            @Override
            public void onFinish() {
                // The report records the full timeout as the Wi-Fi duration before the failure is
                // handled.
                AddDeviceReportHelper.onEventLongTimeByName(TAG, "wifi", DEVICE_ADD_TIMEOUT_MS);
                onTimeout();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                int process = (int) (DEVICE_ADD_TIMEOUT_MS - millisUntilFinished) / TICK_INTERVAL_MS;
                if (process > progressBar.getProgress()) {
                    progressBar.setProgress(process);
                    progressText.setText(String.format("%d", millisUntilFinished / TICK_INTERVAL_MS));
                }
                TGLog.d("ApDeviceListActivity", "startWifiTimer result.doMatch2 = " + wifiMatchCount);

                // The first tick has count 0, so the first scan runs right away rather than after
                // 10 seconds.
                if (wifiMatchCount % 10 == 0) {
                    if (StringUtils.isEmpty(apSsid)) {
                        String wifi = scanWifiForDevice();
                        TGLog.d("ApDeviceListActivity", "result.wifi = " + wifi);
                        if (!StringUtils.isEmpty(wifi)) {
                            // Once the device hotspot is seen, bind polling stops: the flow
                            // commits to the hotspot path.
                            cancel4gTimer();
                            apSsid = wifi;
                            if (TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp()) {
                                // With the scan-AP setting on, it joins the hotspot and waits for
                                // the camera connection; otherwise it goes straight to the Wi-Fi
                                // setup page.
                                connectToWifi(apSsid);
                            } else {
                                gotoApSetWifiActivityEx();
                            }
                        } else {
                            // Asks for a fresh scan so the next check, 10 ticks later, sees
                            // up-to-date results.
                            WiFiScanManager.scanner().startScan(getActivity());
                        }
                    } else {
                        // Both conditions sit inside the %10 branch, so the rejoin check runs only
                        // on ticks that are multiples of 30, and only when a camera exists that is
                        // neither connected nor connecting.
                        if (wifiMatchCount % 30 == 0 && null != camera && camera.isNotConnectedNorConnecting()) {
                            TGLog.d("ApDeviceListActivity", "mCamera.isNotConnected");
                            // P2P is not connected: rejoin the device hotspot
                            if (GoogleUtils.isGoogleChannel()) {
                                // On that channel it rejoins only when the global object store
                                // holds nothing under the hotspot SSID.
                                Object object = TGApplicationBase.getInstance().getGlobalObject(apSsid);
                                TGLog.d("mCurWifimCurWifimCurWifimCurWifi object" + object);
                                if (object == null) {
                                    TGLog.d("mCurWifimCurWifimCurWifimCurWifi");
                                    connectToWifi(apSsid);
                                }
                            }
                        }
                    }
                }
                wifiMatchCount++;
            }
        }.start();
    }

    /**
     * Polls the bind request on ticks 0, 10, 20 and so on, about 15 attempts over the 150 ticks.
     * bindDevice(false) keeps polling through the "not yet" codes.
     */
    public final void start4gTimer() {
        match4gCount = 0;
        startTime4g = System.currentTimeMillis();
        activate4gTimer = new CountDownTimer(DEVICE_ADD_TIMEOUT_MS, TICK_INTERVAL_MS) {
            @Override
            public void onFinish() {
                AddDeviceReportHelper.onEventLongTimeByName(TAG, "4g", DEVICE_ADD_TIMEOUT_MS);
                onTimeout();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                int process = (int) (DEVICE_ADD_TIMEOUT_MS - millisUntilFinished) / TICK_INTERVAL_MS;
                if (process > progressBar.getProgress()) {
                    progressBar.setProgress(process);
                    progressText.setText(String.format("%d", millisUntilFinished / TICK_INTERVAL_MS));
                }
                TGLog.d("start4GTimer result.doMatch = " + match4gCount);
                TGLog.d(TAG, "process = " + process + "millisUntilFinished = " + millisUntilFinished);
                if (match4gCount % 10 == 0) {
                    bindDevice(false);
                }
                match4gCount++;
            }
        }.start();
    }

    /**
     * Same schedule as start4gTimer, but each poll calls bindDeviceDirectly instead of bindDevice.
     */
    public final void start4gTimerWithDirectBind() {
        match4gCount = 0;
        startTime4g = System.currentTimeMillis();
        activate4gTimer = new CountDownTimer(DEVICE_ADD_TIMEOUT_MS, TICK_INTERVAL_MS) {
            @Override
            public void onFinish() {
                AddDeviceReportHelper.onEventLongTimeByName(TAG, "4g", DEVICE_ADD_TIMEOUT_MS);
                onTimeout();
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                int process = (int) (DEVICE_ADD_TIMEOUT_MS - millisUntilFinished) / TICK_INTERVAL_MS;
                if (process > progressBar.getProgress()) {
                    progressBar.setProgress(process);
                    progressText.setText(String.format("%d", millisUntilFinished / TICK_INTERVAL_MS));
                }
                TGLog.d("start4GTimer result.doMatch = " + match4gCount);
                TGLog.d(TAG, "process = " + process + "millisUntilFinished = " + millisUntilFinished);
                if (match4gCount % 10 == 0) {
                    bindDeviceDirectly();
                }
                match4gCount++;
            }
        }.start();
    }

    /**
     * Wraps the single uuid in a list because QueryDeviceInfo takes a batch; the result goes to
     * handleDeviceListResponse.
     */
    public void requestDeviceVersionInfo(String uuid) {
        List<String> list = new ArrayList<>();
        list.add(uuid);
        QueryDeviceInfo.queryDeviceInfo(list, devices -> handleDeviceListResponse(uuid, devices));
    }

    private void handleDeviceListResponse(String uuid, DeviceListResp info) {
        // A null response is still treated as added, and deviceId keeps whatever value it held
        // before.
        if (info == null) {
            cancelTimers();
            AddDeviceReportHelper.onEventLongTimeByName(TAG, "4g", System.currentTimeMillis() - startTime4g);
            onDeviceAdded(false, 1);
            return;
        }
        List<DeviceListResp.Device> deviceList = info.getList();
        TGLog.i(TAG, "CloudServiceActivity: " + deviceList);
        if (deviceList != null) {
            TGLog.i(TAG, "CloudServiceActivity: size =" + deviceList.size());
        }
        // A response with no list returns with the timers still running, so polling goes on.
        if (deviceList == null) {
            return;
        }
        // Only an entry whose uuid matches supplies the id; the loop stops at the first match.
        for (DeviceListResp.Device device : deviceList) {
            if (device != null && StringUtils.equals(device.getUuid(), uuid)) {
                TGLog.i(TAG, "CloudServiceActivity: device =" + device);
                deviceId = device.getId();
                cancelTimers();
                AddDeviceReportHelper.onEventLongTimeByName(TAG, "4g", System.currentTimeMillis() - startTime4g);
                onDeviceAdded(false, 1);
                break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void onDeviceAdded(boolean finish, int isNoticeFreeCombo) {
        if (finish) {
            Toast.makeText(getContext(), R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
        }

        // Only an SSID that both contains the uuid and starts with the AP prefix counts as the
        // device hotspot. For it, the saved network entry and the hotspot camera are removed so
        // that neither outlives the add.
        if (!StringUtils.isEmpty(apSsid) && apSsid.contains(uuid) && apSsid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {

            BizWiFiUtil.removeDeviceNetwork(getActivity(), apSsid);
            if (null != camera) {
                camera.unregisterICameraListener(this);
                CameraHub.getInstance().removeCamera(camera);
            }
        }
        if (listener != null) {
            listener.onSet4GDeviceName(deviceId, uuidArg, authStatus, iccid, isNoticeFreeCombo);
        }
    }

    /**
     * is3G=true is the one-shot bind, whose errors route to a setup page for the device type.
     * is3G=false is the polling bind, which keeps polling through the "not yet" codes. Success
     * fills deviceId, iccid and authStatus before onDeviceAdded reads them.
     */
    public final void bindDevice(boolean is3G) {
        if (loginOutOfDate) {
            TGLog.i(TAG, "bindDevice: loginStatusOutOfDate , skip");
            return;
        }
        TGLog.i(TAG, "bindDevice: checkBindDevice = " + is3G);
        DeviceBinding.create().request(uuid, "scan", new DeviceBinding.Callback() {
            @Override
            public void onSuccess(BindDeviceBean bindDeviceBean) {
                TGLog.i(TAG, "bindDevice: onSuccess content =" + bindDeviceBean);

                deviceId = bindDeviceBean.getId();
                iccid = bindDeviceBean.getIccid();
                authStatus = bindDeviceBean.getAuth_status();
                cancelTimers();
                // The report uses the 4G start time even on the one-shot path, where startTime4g
                // may still be 0.
                AddDeviceReportHelper.onEventLongTimeByName(TAG, "4g", System.currentTimeMillis() - startTime4g);
                onDeviceAdded(false, bindDeviceBean.getIs_notice_free_combo());
            }

            @Override
            public void onError(int code, String msg) {
                TGLog.i(TAG, "bindDevice: onError errorCode =" + code + " , errorMsg = " + msg);
                if (code == -200) {
                    String loginMsg = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
                    // -200 with any message but the need-login one only hides loading; with that
                    // exact message, polling stops for good through loginOutOfDate.
                    if (msg == null || !msg.equals(loginMsg)) {
                        hideLoading();
                    } else {
                        loginOutOfDate = true;
                        cancelTimers();
                    }
                } else if (code == 51935) {
                    cancelTimers();
                    new TGAlertDialog(getActivity()).builder().setTitle(getString(R.string.dialog_notice)).setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity())).setPositiveButton(R.string.sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), DeviceListActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }).show();
                } else if (is3G) {
                    TGLog.i(TAG, "onResponseError " + code);
                    if (code == 51934) {
                        gotoReAddFailedPage(msg);
                        return;
                    } else if (code == 10003) {
                        retryCount++;
                        if (retryCount < 3) {
                            TGThreadPool.executeOnUiThreadDelayed(this::retryBinding, 11000);
                            return;
                        }
                    }
                    // The stored preference sends doorbells to the guide or setup path and all
                    // other types to the hotspot setup page. Without it, lock bells have their own
                    // flow and other types get the extended setup page.
                    if (addWifiDeviceByApAfterScanQRCode()) {
                        if (DeviceTypeHelper.isDoorBell(deviceType)) {
                            gotoApGuideOrSetWifi();
                        } else {
                            gotoApSetWifiActivity();
                        }
                    } else {
                        if (DeviceTypeHelper.isDoorBell(deviceType)) {
                            gotoApGuideOrSetWifi();
                        } else if (DeviceTypeHelper.isLockBell(deviceType)) {
                            gotoAddLockBell();
                        } else {
                            gotoApSetWifiActivityEx();
                        }
                    }
                } else {
                    TGLog.d("ApDeviceListActivity", "errorCode" + code + ", errorInfo = " + msg);
                    // In polling mode, 52000 and 50932 end the add on the failure page.
                    if (code == 52000 || code == 50932) {
                        showErrorAndGotoAddFailed(msg);
                    } else {
                        // 51933 and 51934 count as "not yet" while match4gCount < 150, which
                        // covers the whole timer. 51933 just waits for the next poll, while 51934
                        // leaves for the re-add page.
                        if ((code == 51933 || code == 51934) && match4gCount < 150) {
                            if (code == 51934) {
                                gotoReAddFailedPage(msg);
                            }
                            return;
                        }
                        if (code != 51933) {
                            // 51933 fails quietly; any other code shows its message first.
                            TGToast.showToast(msg);
                        }
                        notifyAddFailed(2);
                    }
                }
            }

            // Lives in the anonymous callback, so this::retryBinding above refers to the callback
            // and runs another one-shot bind.
            private void retryBinding() {
                bindDevice(true);
            }
        });
    }

    /**
     * Finishes the host activity after opening the re-add page, so Back does not return to this
     * progress screen.
     */
    public final void gotoReAddFailedPage(String errorInfo) {
        cancelTimers();
        TGToast.showToast(errorInfo);
        Intent intent = new Intent(mActivity, ReAddFaildActivity.class);
        intent.putExtra("wifi_uuid", uuid);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    public final void showErrorAndGotoAddFailed(String errorInfo) {
        cancelTimers();
        TGToast.showToast(errorInfo);
        TGLog.i("DeviceProgressFragment", "mDeviceType = " + deviceType);
        ActivityHelper.gotoAddFailedActivity(getActivity(), deviceType, uuid, false);
    }

    /**
     * Step codes used here: 0 from a timeout and 2 from a polling bind error. The listener decides
     * what each one shows.
     */
    public final void notifyAddFailed(int step) {
        cancelTimers();
        if (listener != null) {
            listener.onAddDeviceFailed(step);
        }
    }

    public final void gotoApGuideOrSetWifi() {
        cancelTimers();

        // Active doorbells skip the guide and go to hotspot setup, using the page the preference
        // selects; other doorbells see the AP guide first.
        if (DeviceTypeHelper.isActiveDoorBellDevice(deviceType)) {
            if (addWifiDeviceByApAfterScanQRCode()) {
                gotoApSetWifiActivity();
            } else {
                final Intent intent = new Intent(getContext(), ApSetWifiActivityEx.class);
                intent.putExtra("device_type", deviceType);
                intent.putExtra("wifi_uuid", uuid);
                startActivity(intent);
                getActivity().finish();
            }
        } else {
            // 开启ap指南
            final Intent intent = new Intent(getContext(), ApGuideActivity.class);
            intent.putExtra("wifi_uuid", uuid);
            intent.putExtra("device_type", deviceType);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Unlike the other hand-offs, this does not finish the host activity.
     */
    public final void gotoAddLockBell() {
        cancelTimers();

        // 开启锁门铃添加流程
        final Intent intent = new Intent(getContext(), AddLockBellActivity.class);
        intent.putExtra("wifi_uuid", uuid);
        intent.putExtra("device_type", deviceType);
        startActivity(intent);
    }

    /**
     * Picks the first SSID that contains the uuid, from a list with repeated names removed. In the
     * same pass it refills scanResults with networks that lack the device AP prefix, which become
     * the Wi-Fi list for the setup page. It returns "" when there is no match.
     */
    public final String scanWifiForDevice() {
        List<ScanResult> scanRList = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(getContext()));

        scanResults.clear();
        String wifi = "";
        for (ScanResult result : scanRList) {
            TGLog.d("ApDeviceListActivity", "result.SSID = " + result.SSID + ", mUUID = " + uuid);

            if (StringUtils.isEmpty(wifi) && !TextUtils.isEmpty(result.SSID) && result.SSID.contains(uuid)) {
                wifi = result.SSID;
            }

            if (!result.SSID.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                if (!scanResults.contains(result)) {
                    scanResults.add(result);
                }
            }
        }
        return wifi;
    }

    /**
     * If the phone is already on the hotspot, the camera connects at once. Otherwise the scanner
     * is asked to join it, and the join later reaches wifiConnected through the Wi-Fi receiver
     * registered in onResume.
     */
    public final void connectToWifi(String wifi) {
        String curWifi = WifiToolkit.getCurWifi();
        TGLog.d("ApDeviceListActivity", "getWifiListFormCS2 curWifi = " + curWifi + ", wifi " + wifi);
        if (!TextUtils.isEmpty(curWifi) && TextUtils.equals(curWifi, wifi)) {
            connectCameraBySsid(wifi);
        } else {
            TGLog.d("ApDeviceListActivity", "addCameraWifi curWifi = " + curWifi + ", wifi " + wifi);
            WiFiScanManager.scanner().addCameraWifi(wifi, getContext());
        }
    }

    /**
     * Final hand-off of the hotspot path. It stops timers, reports the Wi-Fi duration and passes
     * the uuid and scanResults to the setup page. The camera from CameraHub is kept when the
     * scan-AP setting is on and removed from the hub otherwise.
     */
    public final void gotoApSetWifiActivityEx() {
        Activity activity = getActivity();
        cancelTimers();
        long now = System.currentTimeMillis();
        AddDeviceReportHelper.onEventLongTimeByName(TAG, "wifi", now - startTimeWifi);
        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(uuid);
        }
        if (!TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp()) {
            CameraHub.getInstance().removeCamera(uuid);
        }
        // Detaches the Wi-Fi listener so that a network change during the hand-off does not
        // reconnect the camera.
        wifiReceiverHelper.setReceiverListener(null);

        // Skips the start when the host is already finishing or destroyed, as can happen when a
        // late tick or callback arrives.
        if (!AppUtil.isActivityFinishingOrDestroyed(activity)) {
            Intent intent = new Intent(activity, ApSetWifiActivityEx.class);
            TGLog.d("list size  ===== " + scanResults.size());
            intent.putExtra("uuid", uuid);
            intent.putExtra("wifi_list", scanResults);
            intent.putExtra("wifi_uuid", uuid);
            startActivityForResult(intent, 0);
            activity.finish();
        }
    }

    /**
     * Same steps as gotoApSetWifiActivityEx, but for the plain setup page. The id it passes always
     * carries the AP prefix: a bare uuid "X" becomes prefix + "X", and an already prefixed uuid
     * passes through unchanged.
     */
    public final void gotoApSetWifiActivity() {
        Activity activity = getActivity();
        cancelTimers();
        long now = System.currentTimeMillis();
        AddDeviceReportHelper.onEventLongTimeByName(TAG, "wifi", now - startTimeWifi);

        if (camera == null) {
            camera = CameraHub.getInstance().getCamera(uuid);
        }
        if (!TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp()) {
            CameraHub.getInstance().removeCamera(uuid);
        }
        wifiReceiverHelper.setReceiverListener(null);

        if (!AppUtil.isActivityFinishingOrDestroyed(activity)) {
            Intent intent = new Intent(activity, ApSetWifiActivity.class);
            intent.putExtra("ApSetWifiActivity_uuid", uuid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine()) ? uuid : ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + uuid);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Called when the Wi-Fi receiver reports a connection. The platform returns the SSID in
     * quotes, so "\"abc\"" becomes abc; the length check above 2 leaves a bare "\"\"" alone.
     */
    public void wifiConnected() {
        WifiManager wifiManager = (WifiManager) TGApplicationBase.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String currentWifiSsid = wifiInfo.getSSID();

        if (currentWifiSsid.length() > 2 && currentWifiSsid.startsWith("\"") && currentWifiSsid.endsWith("\"")) {
            currentWifiSsid = currentWifiSsid.substring(1, currentWifiSsid.length() - 1);
        }
        TGLog.d("ApDeviceListActivity", "wifiConnected wifi ====  " + currentWifiSsid);
        // Connects only when the joined network carries the device AP prefix, so joining the home
        // network does not start a camera connection.
        if (!StringUtils.isEmpty(currentWifiSsid) && currentWifiSsid.contains(ApScanConfiguration.INSTANCE.apNamePrefix())) {
            connectCameraBySsid(currentWifiSsid);
        }
    }

    /**
     * The local uuid shadows the field: it is the SSID, given the AP prefix if it lacks one, and
     * it becomes the camera id. A camera already held in CameraHub is reused; otherwise a new one
     * is built and added, so later lookups by that id find it.
     */
    public final void connectCameraBySsid(String wifi) {
        String uuid = wifi;
        WiFiScanManager.scanner().setCameraUseWifiData(getContext());
        if (camera == null) {
            if (!StringUtils.isEmpty(wifi) && !wifi.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                uuid = ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + wifi;
            }
            String p2pId = "BRIROLIN-000500-CYEEJ";
            TGLog.d("ApDeviceListActivity", "getWifiListFormCS uuid = " + uuid + ", wifi = " + wifi);
            if (null != CameraHub.getInstance().getCamera(uuid)) {
                camera = CameraHub.getInstance().getCamera(uuid);
                TGLog.d("ApDeviceListActivity", "gmCamera = " + camera);
            } else {
                TGLog.d("ApDeviceListActivity", "p2pId = " + p2pId);
                camera = new Cs2Camera(uuid, p2pId, "icam365", "12345");
                CameraHub.getInstance().addCamera(camera);
            }
        }
        // Registering before connect ensures the first state change reaches
        // receiveUpdateConnectStates.
        camera.registerICameraListener(this);
        // LAN search lets the camera be found over the local hotspot link.
        camera.enableLanSearch();
        TGLog.d("ApDeviceListActivity", "getWifiListFormCS connect");
        camera.connect();
    }

    /**
     * Reads a stored flag that selects the hotspot setup page after a QR scan; it is false when
     * the key was never stored.
     */
    public static boolean addWifiDeviceByApAfterScanQRCode() {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "ADD_WIFI_DEVICE_BY_AP_AFTER_SCAN_QR_CODE")) {
            return true;
        }
        return false;
    }

    /**
     * Leaving from the toolbar drops the device Wi-Fi entry and any hotspot camera before going
     * back to the device list.
     */
    private void onBackClicked(View view) {
        TGLog.d("onActivityCreated addFragmentTabActivity.getBackButton().setOnClickListene");
        AddDeviceReportHelper.onEventClickByName(TAG, "back_left_btn");
        BizWiFiUtil.removeDeviceWifi();
        if (null != camera) {
            camera.unregisterICameraListener(this);
            CameraHub.getInstance().removeCamera(camera);
        }
        ActivityHelper.gotoDeviceListPage(getActivity());
    }

    public final void setupToolbar() {
        // The cast requires the host to be ScanQrcodeActivity; any other host throws here.
        ScanQrcodeActivity activity = (ScanQrcodeActivity) getActivity();
        if (activity != null) {
            activity.showRightOfToolbar(false);
            activity.setBackButtonTop(0);
            activity.getBackButton().setImageResource(R.drawable.ic_back_btn);
            activity.getBackButton().setOnClickListener(this::onBackClicked);
        }
    }

    /**
     * Marks the report as a Wi-Fi AP add when local AP connect is off, then stores the bean again
     * after starting the hotspot page.
     */
    public final void gotoHotspotDevicePage() {
        DeviceAddReportBean bean = DeviceAddReport.getInstance().getReportBean();
        if (!CameraHub.getInstance().isEnableLocalApConnect() && null != bean) {
            bean.title = "wifi_ap";
        }
        ActivityHelper.goToWifiDeviceByHotspot(requireContext());
        if (null != bean) {
            DeviceAddReport.getInstance().setReportBean(bean);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TGLog.d("onPauseonPauseonPauseonPause===");
    }

    @Override
    public void onResume() {
        TGLog.d("onResume");
        // In scan-AP mode, the Wi-Fi and location checks run on every resume, since the hotspot
        // scan needs both.
        if (TGGlobalConfigHelper.getInstance().isAddDeviceByScanAp()) {
            WiFiUtilWrapper.checkWifiAndLocation(ActivityHelper.getActivityContext(mActivity));
        }
        super.onResume();

        // Coming back with the camera already connected over a found hotspot goes straight to
        // setup, for example after the user joined the network from system settings.
        if (null != camera && camera.isConnected() && !StringUtils.isEmpty(apSsid)) {
            TGLog.d("isConnected===");
            gotoApSetWifiActivityEx();
        } else {
            // The null check keeps each resume from registering a second Wi-Fi receiver; only a
            // connected event is acted on.
            if (wifiReceiverHelper.getWifiBroadcastReceiver() == null) {
                TGLog.d("isNotConnected===");
                wifiReceiverHelper.registerReceiver(mActivity);
                wifiReceiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
                    @Override
                    public void onWifiConnected() {
                        TGLog.d("onWifiConnected");
                        wifiConnected();
                    }

                    @Override
                    public void onUnavailable() {

                    }

                    @Override
                    public void onWifiListChanged() {

                    }
                });
            }
        }
    }
}
