/*
 * Runs a LAN search for devices with DeviceLanSearch while a CircleView animates. The first
 * refresh or timeout callback of a run schedules a single MSG_FINISH_SEARCH one second later, and
 * searchScheduled stops later callbacks from postponing it. When that message arrives, the search
 * stops and the found list is either handed to the listener under EXT_LAN_SEARCH_RESULT or an
 * empty result is logged and a retry/cancel dialog is shown. onCreateView must assign loadingView
 * before onActivityCreated starts the first search.
 */
package com.tg.app.activity.device.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.add.lan.DeviceLanSearch;
import com.tg.app.R;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.app.util.LogUtils;
import com.tg.app.widget.CircleView;
import com.tg.appcommon.android.TGAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * lan search device fragment
 */
public class LanSearchFragment extends BaseFragment {

    public static final String TAG = "LanSearchFragment";

    public static final int MSG_FINISH_SEARCH = 1;
    public static final String EXT_LAN_SEARCH_RESULT = "ext_lan_search_result";

    /**
     * circle animation view
     */
    public CircleView loadingView;
    /**
     * Each refresh replaces the whole contents, so the list holds the latest snapshot reported by
     * the search.
     */
    public ArrayList<String> foundDevices;
    public OnAddDeviceListener listener;

    public DeviceLanSearch lanSearch;
    /**
     * This becomes true at the first callback of a run. Refreshes arriving inside the following
     * second still update foundDevices and are included in the result, but they do not delay it.
     */
    public boolean searchScheduled = false;

    public final Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("DefaultLocale")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH_SEARCH:
                    if (lanSearch != null) {
                        lanSearch.stop();
                    }

                    loadingView.stopAnim();
                    // With devices found but no listener set, the animation just stops and nothing
                    // else happens.
                    if (foundDevices.size() > 0) {
                        if (listener != null) {
                            Bundle data = new Bundle();
                            data.putStringArrayList(EXT_LAN_SEARCH_RESULT, foundDevices);
                            listener.onSearchDevice(data);
                        }
                    } else {
                        // The uploaded log line includes the user id read from preferences under
                        // "pre_user_id".
                        String content = String.format("用户ID：%d，进行一次有线搜索，未搜索到设备", PreferenceUtil.getInt(getContext(), "pre_user_id"));
                        LogUtils.uploadLogN("LanSearch", content);

                        TGAlertDialog tgAlertDialog = new TGAlertDialog(mActivity);
                        tgAlertDialog.builder().setMessage(R.string.not_lan_device)
                                .setPositiveButton(R.string.search_again, this::retrySearch)
                                .setNegativeButton(getString(R.string.brirolin_cancel), this::closeHostActivity).show();
                    }

                    break;
            }
            return false;
        }

        // Retrying resets searchScheduled through searchDevice, so the next run schedules its own
        // finish message.
        private void retrySearch(View v) {
            searchDevice();
        }

        private void closeHostActivity(View v) {
            mActivity.finish();
        }
    });

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the search, because the search callbacks write into this list.
        foundDevices = new ArrayList<>();

        lanSearch = DeviceLanSearch.create(getContext(), new DeviceLanSearch.Callback() {
            @Override
            public void onRefresh(List<String> devices) {
                foundDevices.clear();
                foundDevices.addAll(devices);
                if (!searchScheduled) {
                    // Clearing any pending finish message first guarantees that at most one is
                    // queued.
                    handler.removeMessages(MSG_FINISH_SEARCH);
                    handler.sendEmptyMessageDelayed(MSG_FINISH_SEARCH, 1000);
                    searchScheduled = true;
                }
            }

            @Override
            public void onSearchTimeout() {
                if (!searchScheduled) {
                    handler.removeMessages(MSG_FINISH_SEARCH);
                    handler.sendEmptyMessageDelayed(MSG_FINISH_SEARCH, 1000);
                    searchScheduled = true;
                }
            }
        });
        searchDevice();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_lan_search, container, false);

        loadingView = rootView.findViewById(R.id.circle_view);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the search and drops a pending finish message, so the handler does not touch views
        // or show a dialog after destruction.
        lanSearch.stop();
        handler.removeMessages(MSG_FINISH_SEARCH);
    }

    /**
     * Relies on loadingView and lanSearch already being set, which holds from onActivityCreated
     * onward.
     */
    public void searchDevice() {
        searchScheduled = false;
        loadingView.startAnim();
        lanSearch.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }
}
