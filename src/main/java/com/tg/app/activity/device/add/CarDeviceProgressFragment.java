/*
 * Drives the final waiting step of adding a device. For device types 16, 17 and 18 it runs a
 * 150-second countdown that fills a circular progress bar, and on every tenth one-second tick it
 * asks the server about the device identified by uuid. Type 18 polls through DeviceBinding and the
 * other types through DeviceMatchQuery. Types 17 and 18 also listen for an "add_device" broadcast
 * that carries the new device id. Whichever path succeeds first cancels the timer and calls
 * onDeviceReady, which sets finished and passes the collected device fields to the listener's
 * onSetDeviceName. A timeout and several server errors report onAddDeviceFailed with code 0, 1 or
 * 2, while error 51935 stops the flow behind a dialog.
 */
package com.tg.app.activity.device.add;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.brirolin.module.add.bind.DeviceBinding;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.report.DeviceAddReport;
import com.tg.app.report.DeviceAddReportBean;
import com.tg.app.util.LogUtils;
import com.tg.app.view.CustomCircleProgressBar;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.data.http.entity.DeviceMatchBean;

public class CarDeviceProgressFragment extends BaseFragment {
    public static final String TAG = "CarDeviceProgressFragment";

    /**
     * Bundle keys written by newInstance and read back in onCreate, in this order: uuid, device
     * type and source type.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    public static final String ARG_PARAM3 = "param3";

    public String uuid;
    public int deviceType;
    /**
     * Set by onDeviceReady; bindDevice and queryDeviceMatch return early while it is true, so no
     * new polls start after a success.
     */
    public boolean finished = false;
    /**
     * Filled by a bind or match response or by the broadcast, then passed to onSetDeviceName
     * together with uuid, authStatus and iccid.
     */
    public long deviceId;
    /**
     * Only a successful bindDevice sets iccid and authStatus; after a match query or a broadcast
     * they are still null and 0 when passed on.
     */
    public String iccid;
    public int authStatus = 0;
    public int sourceType;

    public CustomCircleProgressBar progressBar;
    public TextView progressText;

    /**
     * Only assigned for device types 16, 17 and 18 in onActivityCreated.
     */
    public int timeoutMillis;
    public int tickInterval;
    /**
     * Counts onTick calls. It sets the polling rhythm and the grace period for errors 51933 and
     * 51934.
     */
    public int tickCount = 0;
    public CountDownTimer countDownTimer;

    /**
     * Registered only for types 17 and 18; otherwise it stays null and onDetach skips
     * unregistering it.
     */
    public DeviceAddReceiver receiver;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    public OnAddDeviceListener listener;

    /**
     * Keeping the values in the arguments Bundle lets the framework restore them when it
     * re-creates the fragment; onCreate copies them back into the fields.
     */
    public static CarDeviceProgressFragment newInstance(String uuid, int deviceType, int sourceType) {
        CarDeviceProgressFragment fragment = new CarDeviceProgressFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, uuid);
        args.putInt(ARG_PARAM2, deviceType);
        args.putInt(ARG_PARAM3, sourceType);

        fragment.setArguments(args);
        return fragment;
    }

    public final void initView(View view) {
        progressBar = view.findViewById(R.id.loading_progress);
        progressText = view.findViewById(R.id.tv_progress);
    }

    /**
     * Runs after onCreateView, so progressBar and progressText are already bound when the timer
     * starts touching them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stamps the start of this loading stage on the shared add-device report, if a report
        // exists.
        DeviceAddReportBean reportBean = DeviceAddReport.getInstance().getReportBean();
        if (reportBean != null) {
            reportBean.connectLoadStart = System.currentTimeMillis();
        }
        if (deviceType == 0x10) {
            timeoutMillis = 150 * 1000;
        } else if (deviceType == 17 || deviceType == 18) {
            timeoutMillis = 150 * 1000;

            IntentFilter filter = new IntentFilter();
            filter.addAction("add_device");
            receiver = new DeviceAddReceiver();
            // On these SDK levels the receiver is registered as not exported, so broadcasts from
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(receiver, filter);
            }
        }
        tickInterval = 1 * 1000;

        progressBar.setProgress(0);
        // A 1000 ms interval over 150000 ms gives about 150 ticks. CountDownTimer also calls
        // onTick right after start, so the first poll happens at once.
        countDownTimer = new CountDownTimer(timeoutMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed time drives the bar. With 140000 ms left, process is 10000, so the bar
                // gets 10 and the text shows 140 seconds remaining.
                long process = timeoutMillis - millisUntilFinished;
                progressBar.setProgress((int) process / 1000);
                progressText.setText(String.format("%d", millisUntilFinished / 1000));

                TGLog.d(TAG, "process = " + process + "millisUntilFinished = " + millisUntilFinished);
                // poll the server every 10 ticks
                if (tickCount % 10 == 0) {
                    // Type 18 is polled by attempting the bind itself; every other type asks
                    // whether the server has matched the device yet.
                    if (deviceType == 18) {
                        bindDevice();
                    } else {
                        queryDeviceMatch();
                    }
                }
                // Incremented after the check, so polls run on ticks 0, 10, 20 and so on, up to
                // about 140.
                tickCount++;
            }

            @Override
            public void onFinish() {
                TGLog.d(TAG, "onFinish === ");
                // The last onTick still has at least one interval left, so the bar is forced to
                // its full value here.
                progressBar.setProgress(timeoutMillis / 1000);
                progressText.setText("0");

                // Records a failure event named per device type; other types record none.
                if (deviceType == 0x10) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "QRF");
                } else if (deviceType == 17) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "ADF");
                } else if (deviceType == 18) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "4GF");
                }
                if (listener != null) {
                    // Code 0 marks the timeout; bindDevice reports server errors with codes 1 and
                    // 2.
                    listener.onAddDeviceFailed(0);
                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uuid = getArguments().getString(ARG_PARAM1);
            deviceType = getArguments().getInt(ARG_PARAM2);
            sourceType = getArguments().getInt(ARG_PARAM3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_car_connect, container, false);
        initView(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        countDownTimer.cancel();
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    /**
     * Binds uuid with the source "scan". Errors are sorted by code while the timer keeps running.
     * On success the method stores the device id, iccid and auth status, cancels the timer and
     * finishes through onDeviceReady.
     */
    public final void bindDevice() {
        if (finished) {
            return;
        }

        TGLog.i(TAG, "bindDevice: mUUID = " + uuid);
        DeviceBinding.create().request(uuid, "scan", new DeviceBinding.Callback() {
            @Override
            public void onError(int error, String message) {
                TGLog.i(TAG, "bindDevice: onError errorCode = " + error + " , errorInfo = " + message);
                // Only hides the loading state; the timer keeps running and the next poll tries
                // again.
                if (error == -200) {
                    hideLoading();
                } else if (error == 52000) {
                    // Reports failure code 1 but does not cancel the timer.
                    if (listener != null) {
                        listener.onAddDeviceFailed(1);
                    }
                } else {
                    if (error == 51935) {
                        // Ends the flow without calling the listener. Confirming the dialog opens
                        // DeviceListActivity with a new task and a cleared top, then finishes the
                        // host activity.
                        countDownTimer.cancel();
                        new TGAlertDialog(getActivity()).builder()
                                .setTitle(getString(R.string.dialog_notice))
                                .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                                .setPositiveButton(R.string.sure, v -> {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), DeviceListActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }).show();
                        return;
                    }
                    // keep waiting on these errors during the first 120 ticks
                    if ((error == 51933 || error == 51934) && tickCount < 120) {
                        return;
                    }
                    // Error 51933 fails without a toast; every other error shows the server's
                    // message and then reports failure code 2. For example, 51934 with tickCount
                    // at 50 is ignored, but at 130 it is toasted and reported.
                    if (error != 51933) {
                        TGToast.showToast(message);
                    }
                    if (listener != null) {
                        listener.onAddDeviceFailed(2);
                    }
                }
            }

            @Override
            public void onSuccess(BindDeviceBean content) {
                TGLog.i(TAG, "bindDevice: onSuccess content = " + content);
                deviceId = content.getId();
                iccid = content.getIccid();
                authStatus = content.getAuth_status();
                countDownTimer.cancel();
                // The response's is_notice_free_combo value is forwarded as tipsStatus.
                onDeviceReady(false, content.getIs_notice_free_combo());
            }
        });
    }

    /**
     * Polls whether the server has matched uuid. Only error 51935 is acted on, with the same
     * dialog as bindDevice; any other error just waits for the next poll or the timeout.
     */
    public final void queryDeviceMatch() {
        if (finished) {
            return;
        }
        DeviceMatchQuery.create().request(uuid, new DeviceMatchQuery.Callback() {
            @Override
            public void onError(int error, String message) {
                if (error == 51935) {
                    countDownTimer.cancel();
                    new TGAlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, v -> {
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(getActivity(), DeviceListActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }).show();
                }
            }

            @Override
            public void onSuccess(DeviceMatchBean content) {
                deviceId = content.getId();
                countDownTimer.cancel();
                // The first argument is true when is_online is 0, which shows the wait-for-online
                // toast; tipsStatus is the literal 1 on this path.
                onDeviceReady(content.getIs_online() == 0, 1);
            }
        });
    }

    /**
     * Shared success path for both polling methods and the broadcast. The online flag only decides
     * the toast; finished blocks further polls; a per-type success event is recorded; the listener
     * then receives the collected fields.
     */
    public final void onDeviceReady(boolean online, int tipsStatus) {
        if (online) {
            Toast.makeText(getContext(), R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
        }
        finished = true;
        if (deviceType == 0x10) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "QRS");
        } else if (deviceType == 17) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "ADS");
        } else if (deviceType == 18) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "4GS");
        }
        if (listener != null) {
            listener.onSetDeviceName(deviceId, uuid, authStatus, iccid, tipsStatus);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Every outcome checks listener for null, so results are dropped silently if the host never
     * sets one.
     */
    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    public class DeviceAddReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without ext_device_id yields 0 and is ignored, so the countdown keeps
            // running.
            if (intent.getAction().equals("add_device")) {
                deviceId = intent.getLongExtra("ext_device_id", 0);
                if (deviceId > 0) {
                    countDownTimer.cancel();
                    onDeviceReady(true, 1);
                }
            }
        }
    }
}
