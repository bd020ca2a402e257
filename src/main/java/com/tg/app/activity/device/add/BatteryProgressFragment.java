/*
 * Waiting step of the battery add flow: it runs a 50-second countdown in a progress bar while it
 * learns whether the camera has joined. Success can arrive two ways: from a DeviceMatchQuery poll
 * with the match key every third tick, or from an "add_device" broadcast carrying the device id.
 * Either one cancels the countdown and calls moveToCompleteStep, which after a delay replaces this
 * fragment with BatteryCompleteFragment. If the countdown ends first, BatteryFailedFragment is
 * shown instead. The navigating flag stops the two paths from both moving on.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.brirolin.module.add.match.DeviceMatchQuery;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.data.http.entity.DeviceMatchBean;

public class BatteryProgressFragment extends BaseFragment {
    public static final String TAG = BatteryProgressFragment.class.getSimpleName();
    public String matchKey;
    public int maxProgress;
    public int tickInterval;
    public CountDownTimer countdownTimer;
    public Handler handler;
    public long deviceId;
    public AddDeviceReceiver receiver;
    public ProgressBar progressBar;
    // guards against moving to the complete step more than once
    public boolean navigating = false;
    public int tickCount = 0;
    public String placeholderText = "";

    // For the system when it re-creates the fragment; the match key comes back with the arguments.
    public BatteryProgressFragment() {
    }

    /**
     * The match key is the verify code from the QR step. It is stored in the arguments so
     * onActivityCreated can read it back after re-creation.
     */
    public BatteryProgressFragment(String matchKey) {
        this.matchKey = matchKey;
        Bundle args = new Bundle();
        args.putString(TAG, matchKey);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        matchKey = requireArguments().getString(TAG);

        // maxProgress is both the countdown length in milliseconds and the progress bar's maximum,
        // so the bar advances one unit per elapsed millisecond.
        maxProgress = 50000;
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_device");
        receiver = new AddDeviceReceiver();
        // Above API 33 the receiver is registered as not exported. Older versions use the plain
        // two-argument call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }

        tickInterval = 1000;
        progressBar.setMax(maxProgress);
        countdownTimer = new CountDownTimer(maxProgress, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress shows elapsed time: with 37,000 ms left, the bar sits at 13,000 of
                // 50,000.
                progressBar.setProgress((int) (maxProgress-millisUntilFinished));

                // query the match result every third tick
                tickCount++;
                // With 1,000 ms ticks this polls roughly every 3 seconds, so about sixteen queries
                // fit in the countdown.
                if (tickCount == 3) {
                    queryDeviceMatch();
                    tickCount = 0;
                }
            }

            @Override
            public void onFinish() {
                // Reached only when nothing cancelled the timer within the 50 seconds.
                progressBar.setProgress(progressBar.getMax());

                BatteryFailedFragment mFragment = new BatteryFailedFragment();
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_lan_add_container, mFragment, BatteryFailedFragment.TAG)
                        .commitAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_battery_progress, container, false);
        progressBar = view.findViewById(R.id.battery_progress);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer and the delayed complete step stops them from touching the view or
        // replacing fragments after this view is gone.
        countdownTimer.cancel();
        // handler exists only once moveToCompleteStep has run, and receiver only once
        // onActivityCreated has run.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != receiver) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    public final void queryDeviceMatch() {
        // Once navigation has started, further polls are skipped, so no extra request or dialog
        // follows a success.
        if (navigating) {
            return;
        }

        DeviceMatchQuery.create().request(matchKey, new DeviceMatchQuery.Callback() {
            @Override
            public void onSuccess(DeviceMatchBean result) {
                // matched successfully
                deviceId = result.getId();
                // The timer is cancelled before moving on, so onFinish cannot show the failure
                // step during the 10-second delay.
                countdownTimer.cancel();
                moveToCompleteStep();
            }

            @Override
            public void onError(int i, String s) {
                // Only error code 51935 is acted on: the countdown stops and a dialog sends the
                // user back to the device list, clearing the activities above it. Every other
                // error is ignored and the next poll tries again.
                if (i == 51935) {
                    countdownTimer.cancel();
                    new TGAlertDialog(getActivity()).builder()
                            .setTitle(getString(R.string.dialog_notice))
                            .setMessage(TGGlobalConfigHelper.getInstance().getWoSeeError(getActivity()))
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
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
     * navigating is set before the 10 s delay, so poll results and broadcasts arriving during the
     * wait are ignored. A match answered after the view is gone is ignored too.
     */
    public final void moveToCompleteStep() {
        if (navigating || getView() == null) {
            return;
        }
        navigating = true;

        // show the complete step after a delay
        handler = new Handler();
        // The Handler is kept in a field so onDestroyView can remove the pending step if the view
        // goes away during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // deviceId holds whichever value the match query or the broadcast stored last.
                BatteryCompleteFragment mFragment = new BatteryCompleteFragment(String.valueOf(deviceId));
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_lan_add_container, mFragment, BatteryCompleteFragment.TAG)
                        .commitAllowingStateLoss();
            }
        }, 10000);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class AddDeviceReceiver extends BroadcastReceiver {
        public AddDeviceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("add_device")) {
                // A missing extra reads as 0, which fails the check below.
                deviceId = intent.getLongExtra("ext_device_id", 0);
                if (deviceId > 0 && !navigating) {
                    // Jump to the next step after success.
                    countdownTimer.cancel();
                    moveToCompleteStep();
                }
            }
        }
    }
}
