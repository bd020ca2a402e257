/*
 * Shows a timed progress screen while a device being added is confirmed, and reports the outcome
 * to an OnAddDeviceListener. onCreate reads the uid, add mode and sub type from the arguments.
 * onActivityCreated then starts a 150-second CountDownTimer whose ticks poll the server about
 * every ten seconds: a bind query for mode 18 and a match query otherwise. A success from a poll,
 * or an "add_device" broadcast in modes 17 and 18, cancels the timer and goes through
 * notifyAddResult to onSetDeviceName. Timeouts and server errors end in onAddDeviceFailed with
 * code 0, 1 or 2.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.http.entity.BindDeviceBean;
import com.tg.data.http.entity.DeviceMatchBean;

public class ProgressFragment extends BaseFragment {
    public static final String TAG = "ProgressFragment";

    public static final String KEY_PARAM1 = "param1";
    public static final String KEY_PARAM2 = "param2";
    public static final String KEY_PARAM3 = "param3";

    public String deviceUid;
    public int addMode;
    public int subType;

    public ProgressBar progressBar;
    public AddDeviceReceiver receiver;
    public OnAddDeviceListener listener;
    public CountDownTimer countDownTimer;
    /**
     * Set only by notifyAddResult; both query methods return at once when it is true, so ticks
     * after a result send no more requests.
     */
    public boolean finished = false;
    public long deviceId;
    public TextView bottomTips;
    public TextView headerTips;
    /**
     * Counts onTick calls from zero, so it is roughly the number of seconds elapsed; it paces
     * polling and bounds the retry window for bind errors 51933 and 51934.
     */
    public int tickCount = 0;

    /**
     * authStatus and iccid are filled only by a bind success; on the match and broadcast paths
     * they stay 0 and null and are passed to onSetDeviceName as they are.
     */
    public int authStatus = 0;
    public String iccid;

    public int tickInterval;
    public int totalTime;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    public ProgressFragment() {
    }

    /**
     * The device uid, the add mode (16, 17 or 18) and the sub type are read back in onCreate.
     */
    public static ProgressFragment newInstance(String deviceUid, int addMode, int subType) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PARAM1, deviceUid);
        args.putInt(KEY_PARAM2, addMode);
        args.putInt(KEY_PARAM3, subType);
        fragment.setArguments(args);
        return fragment;
    }

    public final void initView(View view) {
        progressBar = view.findViewById(R.id.qr_scan_progress);
        headerTips = view.findViewById(R.id.tv_progress_header_tips);
        bottomTips = view.findViewById(R.id.tv_progress_bottom_tips);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DeviceAddReportBean bean = DeviceAddReport.getInstance().getReportBean();
        if(bean != null){
            // Marks when the connect wait began for the add report, if a report bean exists.
            bean.connectLoadStart = System.currentTimeMillis();
        }
        //这里区分添加设备的扫码模式
        if (addMode == 16) {
            // Modes 16, 17 and 18 all wait 150000 ms; any other mode leaves totalTime at 0, so the
            // timer finishes straight away and reports failure code 0.
            totalTime = 150000;
        } else if (addMode == 17 || addMode == 18) {
            totalTime = 150000;
            IntentFilter filter = new IntentFilter();
            filter.addAction("add_device");
            receiver = new AddDeviceReceiver();
            // Registered only for modes 17 and 18 and not exported, so other apps cannot deliver
            // the "add_device" action; onDetach unregisters it when it is non-null.
            ContextCompat.registerReceiver(mActivity, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            if (addMode == 18) {
                bottomTips.setText(R.string.scan_qrcode_connect_wait);
                headerTips.setText(R.string.scan_qrcode_connecting);
            }
        }
        // With 150000 ms total and 1000 ms ticks the timer gives about 150 ticks.
        tickInterval = 1000;
        progressBar.setMax(totalTime);
        // 创建CountDownTimer对象，倒计时总时长为totalTime，每秒回调一次
        countDownTimer = new CountDownTimer(totalTime, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is elapsed milliseconds, e.g. 140000 ms left gives 10000 of a 150000
                // max.
                progressBar.setProgress((int) (totalTime - millisUntilFinished));
                // The timer ticks once right at start while tickCount is 0, so the first query is
                // immediate; after that one goes out on ticks 10, 20 and so on up to 140.
                if (tickCount % 10 == 0) {
                    if (addMode == 18) {
                        queryBindResult();
                    } else {
                        queryMatchResult();
                    }
                }
                tickCount++;
            }

            @Override
            public void onFinish() {
                // The last tick can leave the bar short of its max, so it is filled here before
                // the timeout is reported.
                progressBar.setProgress(progressBar.getMax());
                if (addMode == 16) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "QRF");
                } else if (addMode == 17) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "ADF");
                } else if (addMode == 18) {
                    LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "4GF");
                }
                // A timeout is reported as failure code 0.
                if (listener != null) {
                    listener.onAddDeviceFailed(0);
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            deviceUid = getArguments().getString(KEY_PARAM1);
            addMode = getArguments().getInt(KEY_PARAM2);
            subType = getArguments().getInt(KEY_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops further ticks, so no queries or timeout callbacks run once the fragment has left
        // its activity.
        countDownTimer.cancel();
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Used only in mode 18; asks the binding service whether the device with deviceUid, sent with
     * the "scan" tag, is bound to this account.
     */
    public final void queryBindResult() {
        if (finished) {
            return;
        }
        DeviceBinding binding = DeviceBinding.create();
        binding.request(deviceUid, "scan", new DeviceBinding.Callback() {
            @Override
            public void onSuccess(BindDeviceBean bean) {
                deviceId = bean.getId();
                authStatus = bean.getAuth_status();
                iccid = bean.getIccid();
                // Cancelling before notifying keeps onFinish from reporting a timeout failure
                // after the success.
                countDownTimer.cancel();
                notifyAddResult(false, bean.getIs_notice_free_combo());
            }

            @Override
            public void onError(int code, String message) {
                if (code == -200) { //Not login, need login
                    // Code -200 reports failure 0 only when the message equals the need-login
                    // string; either way it returns without cancelling the timer, so polling goes
                    // on.
                    hideLoading();
                    TGLog.e(TAG, "onOtherError error = " + message);
                    String need_login = TGApplicationBase.getApplicationContext().getResources().getString(R.string.login_error_tips_need_login);
                    if (message != null && message.equals(need_login)) {
                        TGLog.e(TAG, "onOtherError need login !!!!! ");
                        if (listener != null) {
                            listener.onAddDeviceFailed(0);
                        }
                    }
                    return;
                } else if (code == 51935) { //设备被wosee绑定
                    // Stops the timer so the dialog is not followed by a timeout; pressing OK
                    // restarts DeviceListActivity with NEW_TASK and CLEAR_TOP and finishes the
                    // current activity.
                    countDownTimer.cancel();
                    new TGAlertDialog(getActivity()).builder().setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), DeviceListActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }).show();
                    return;
                }else if( code == 52000){
                    // Code 52000 reports failure 1 with no toast.
                    if (listener != null) {
                        listener.onAddDeviceFailed(1);
                    }
                    return;
                }else if(code == 51933 || code == 51934){
                    if(tickCount < 120) { //2分钟以内，继续后续重试
                        return;
                    }
                }
                // Any other code shows the server message and reports failure 2.
                TGToast.showToast(message);
                if (listener != null) {
                    listener.onAddDeviceFailed(2);
                }
            }
        });
    }

    /**
     * Used for modes 16 and 17; polls the match service for deviceUid.
     */
    public final void queryMatchResult() {
        if (finished) {
            return;
        }
        DeviceMatchQuery query = DeviceMatchQuery.create();
        query.request(deviceUid, new DeviceMatchQuery.Callback() {
            @Override
            public void onSuccess(DeviceMatchBean bean) {
                deviceId = bean.getId();
                countDownTimer.cancel();
                // The device counts as offline when is_online is 0, and the free-combo flag is
                // always passed as 1 on this path.
                notifyAddResult(bean.getIs_online() == 0, 1);
            }

            @Override
            public void onError(int code, String message) {
                // Only 51935 is acted on here; other error codes are ignored, and the next query
                // runs ten ticks later.
                if (code == 51935) { //设备被wosee绑定
                    countDownTimer.cancel();
                    new TGAlertDialog(getActivity()).builder().setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(getActivity(), DeviceListActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Shared by both query callbacks and the broadcast receiver. It shows a long toast when the
     * device is offline, sets finished, logs a success event for the mode, and passes the
     * collected ids to the listener.
     */
    public final void notifyAddResult(boolean isOffline, int isNoticeFreeCombo) {
        //设备不在线
        if (isOffline) {
            //show tips to user
            Toast.makeText(getContext(), R.string.device_app_succeed_wait_online, Toast.LENGTH_LONG).show();
        }
        // From here the tick handler sends no new queries; a request already in flight can still
        // call back.
        finished = true;
        if (addMode == 16) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "QRS");
        } else if (addMode == 17) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "ADS");
        } else if (addMode == 18) {
            LogUtils.matTrackCustomKVEvent(getContext(), "device_add", "4GS");
        }
        if(listener != null){
            listener.onSetDeviceName(deviceId, deviceUid, authStatus, iccid, isNoticeFreeCombo);
        }

    }

    /**
     * Receives the "add_device" action in modes 17 and 18, which ends the wait without a server
     * poll.
     */
    public class AddDeviceReceiver extends BroadcastReceiver {
        public AddDeviceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("add_device")) {
                // A missing extra gives 0; only a positive id cancels the timer and counts as
                // success, and it is always reported as offline with free-combo flag 1.
                deviceId = intent.getLongExtra("ext_device_id", 0L);
                if (deviceId > 0) {
                    countDownTimer.cancel();
                    notifyAddResult(true, 1);
                }
            }
        }
    }
}
