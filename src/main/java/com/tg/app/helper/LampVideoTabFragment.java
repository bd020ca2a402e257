/*
 * Shows a study lamp's recorded study events for one day beside a video player, built on
 * VideoBaseFragment. Whether the device has the lamp or read companion service (hasServer) decides
 * most branches. With a service, the player shows and tapping an event plays it. Without one, an
 * error view and a dialog lead the user to open the study assistant service. getRecordList loads
 * one local day, updateTotalTime sums the durations and turns seconds into milliseconds, and
 * onItemClick loads the chosen event into the player.
 */
package com.tg.app.helper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.adapter.LampEventAdapter;
import com.tg.app.fragment.VideoBaseFragment;
import com.tg.app.widget.PrePositionListDialog;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.LampEventMessageBean;
import com.tg.message.adapter.MessageDateAdapter;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class LampVideoTabFragment extends VideoBaseFragment {

    public TextView totalTimeView;

    public LampEventAdapter lampEventAdapter;

    @Override
    public boolean hasServer(DeviceItem deviceItem) {
        return DeviceHelper.hasLampServer(deviceItem) || DeviceHelper.hasReadCompanionServer(deviceItem);
    }

    @Override
    public void updateServiceUI() {
        // Posted to the UI thread because it changes views and adapter state.
        TGThreadPool.executeOnUiThread(() -> {
            updatePlayerVisibility();

            lampEventAdapter.setServiceState(hasServer(mDeviceItem));
            setSelectedDay(dayOfAgo - 1);
        });
    }

    /**
     * Decides whether a click on the player area should act. It returns false with no service,
     * false when an empty list shows the "no video today" text, and false when the overlay shows
     * the replay text. Otherwise it returns true.
     */
    @Override
    public boolean isValidClick() {
        if (!hasServer(mDeviceItem)) {
            return false;
        }
        if (lampEventMessageBeanList.size() == 0 && acCameraShowErrorView.getVisibility() == View.VISIBLE) {
            return !StringUtils.equalsIgnoreCase(acCameraShowErrorView.getText(), ResourcesUtil.getString(R.string.today_not_find_video));
        }

        if (relativeLayout.getVisibility() == View.VISIBLE && textView.getVisibility() == View.VISIBLE) {
            return !StringUtils.equalsIgnoreCase(textView.getText().toString(), ResourcesUtil.getString(R.string.message_play_replay));
        }
        return true;
    }

    private void handleItemClick(int pos) {
        // With a service, the tapped event plays from its start (ts 0). Without one, a dialog
        // offers the study assistant service instead.
        if (hasServer(mDeviceItem)) {
            TGLog.d("LampVideoTabFragment", "=== onItemClick ===");
            onItemClick(pos, 0, false);
        } else {
            showPrePositionDialog();
        }
    }

    public final void updatePlayerVisibility() {
        if (hasServer(mDeviceItem)) {
            mPlayerView.setVisibility(View.VISIBLE);
            acCameraShowErrorView.setVisibility(View.GONE);
        } else {
            mPlayerView.setVisibility(View.GONE);
            acCameraShowErrorView.setVisibility(View.VISIBLE);
            acCameraShowErrorView.hideErrorImage();
            acCameraShowErrorView.setText(getString(R.string.lamp_start_sitting));
            acCameraShowErrorView.setTextTip(getString(R.string.txt_lamp_service_info));
            acCameraShowErrorView.setButtonText(getString(R.string.txt_try_look));
            lampPlayerProgressView.setVisibility(View.GONE);
            relToolbar.setVisibility(View.GONE);
        }
    }

    private void onErrorButtonClick(View view) {
        DeviceHelper.openStudyAssistantService(mDeviceItem, getActivity());
    }

    public final void showPrePositionDialog() {
        PrePositionListDialog dialog = new PrePositionListDialog(getActivity()).builder(0, 999);
        // Any choice in the dialog leads to the same place: opening the study assistant service.
        dialog.setListener((view, sort, position) -> {
            DeviceHelper.openStudyAssistantService(mDeviceItem, getActivity());
        });

        dialog.show();
    }

    /**
     * Sums the event durations in seconds, then multiplies start_ts and end_ts by 1000 in place.
     * It must therefore run only once per freshly loaded list; a second pass would scale the
     * values again. Example: a single event from 3600 to 7260 gives 3660 s, so minutes is 61,
     * hours is 1 and minutes becomes 1. The format then receives hours and minutes in that order.
     */
    public final void updateTotalTime() {
        int durations = 0;
        for (LampEventMessageBean item : lampEventMessageBeanList) {
            durations += (item.end_ts - item.start_ts);
            item.start_ts *= 1000;
            item.end_ts *= 1000;
        }
        int minutes = durations / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        String study_duration = ResourcesUtil.getString(R.string.txt_lamp_sduty_total_time);
        String info = String.format(study_duration, hours, minutes);
        totalTimeView.setText(info);
    }

    public final void showNoVideoView() {
        mPlayerView.setVisibility(View.VISIBLE);
        acCameraShowErrorView.setVisibility(View.VISIBLE);
        // The "no video today" text is set only when a service exists, which is what isValidClick
        // compares against.
        if (hasServer(mDeviceItem)) {
            acCameraShowErrorView.setEmptyDataText(ResourcesUtil.getString(R.string.today_not_find_video));
        }
        relToolbar.setVisibility(View.VISIBLE);
        llPlayerIcon.setVisibility(View.GONE);
        TGLog.d("PassiveDeviceFragment", "showBanner9");
        lampPlayerProgressView.setVisibility(View.GONE);
    }

    @Override
    public void getRecordList(long deviceId, String date, boolean isClean) {
        // The day's bounds are date + " 00:00:00" and date + " 23:59:59", both converted in the
        // device's default time zone. Results are observed on a new thread, so all view work is
        // posted back to the UI thread. Only success is handled here.
        TimeZone timeZone = TimeZone.getDefault();
        HashMap<String, String> param = new HashMap();
        param.put("device_id", String.valueOf(deviceId));
        String start = date + " 00:00:00";
        String time = DateUtil.getTimeStamp(start, timeZone);
        param.put("start_ts", time);
        String end = date + " 23:59:59";
        time = DateUtil.getTimeStamp(end, timeZone);
        param.put("end_ts", time);
        TGHttp.getInstance().getAssistant(param)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new ClientObserver<List<LampEventMessageBean>>() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(List<LampEventMessageBean> content) {
                        TGLog.d("content = " + content);
                        TGThreadPool.executeOnUiThread(() -> {
                            // The list is cleared and refilled before updateTotalTime, so only new
                            // data has its timestamps converted. A null or empty response leaves
                            // the list empty and shows a total of 0 hours and 0 minutes.
                            lampEventMessageBeanList.clear();
                            if (content != null && content.size() > 0) {
                                lampEventMessageBeanList.addAll(content);
                            }
                            updateTotalTime();
                            if (content != null && content.size() > 0) {
                                mDateStudyVideoRecyclerView.setVisibility(View.VISIBLE);
                                emptyDataLayout.setVisibility(View.GONE);
                                // A non-clean load with a service auto-plays the first event.
                                // Every other case clears the selection with -1.
                                if (!isClean) {
                                    if (hasServer(mDeviceItem)) {
                                        onItemClick(0, 0, false);
                                    } else {
                                        mPosition = -1;
                                        lampEventAdapter.setSelected(mPosition);
                                    }
                                } else {
                                    mPosition = -1;
                                    lampEventAdapter.setSelected(mPosition);
                                }
                            } else {
                                mDateStudyVideoRecyclerView.setVisibility(View.GONE);
                                emptyDataLayout.setVisibility(View.VISIBLE);
                                // A non-clean empty load shows the no-video view; a clean one only
                                // clears the selection.
                                if (!isClean) {
                                    showNoVideoView();
                                } else {
                                    mPosition = -1;
                                    lampEventAdapter.setSelected(mPosition);
                                }
                            }

                            lampEventAdapter.notifyDataSetChanged();
                        });
                    }

                });
    }

    @Override
    public void autoCameraLoading() {
        relativeLayout.setVisibility(View.GONE);
        isPlayToobarShow = false;
        ActivityHelper.showLoading(getActivity(), mPlayerView);
        relToolbar.setVisibility(View.GONE);
        lampPlayerProgressView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        DeviceHelper.openStudyAssistantService(mDeviceItem, getActivity());
    }

    @Override
    public void setupSurfaceView(int newPlayerMode) {
        super.setupSurfaceView(newPlayerMode);
        // the total study time is hidden in player mode 2
        totalTimeView.setVisibility(newPlayerMode == 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void reToolbarHide() {
        TGLog.d("EVENT_PLAY_TOOBAR_HIDE2");
        // Removing message 1 before sending it again restarts the 5000 ms delay, so repeated calls
        // do not stack.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 5000);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        updatePlayerVisibility();

        acCameraShowErrorView.setButOnClickListener(this::onErrorButtonClick);

        // The date strip scrolls horizontally and the event list vertically. The event adapter
        // shares lampEventMessageBeanList, so changes to that list appear after
        // notifyDataSetChanged.
        mDateRecyclerView = view.findViewById(R.id.date_recycler_view);
        totalTimeView = view.findViewById(R.id.study_info);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDateRecyclerView.setLayoutManager(layoutManager);
        messageDateAdapter = new MessageDateAdapter(wheelData, true, true);
        mDateRecyclerView.setAdapter(messageDateAdapter);

        mDateStudyVideoRecyclerView = view.findViewById(R.id.lamp_message_recycler_view);
        emptyDataLayout = view.findViewById(R.id.no_user_linearlayout);
        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(getActivity());
        videoLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDateStudyVideoRecyclerView.setLayoutManager(videoLayoutManager);

        lampEventAdapter = new LampEventAdapter(getContext(), lampEventMessageBeanList);
        lampEventAdapter.setServiceState(hasServer(mDeviceItem));
        lampEventAdapter.setListener(this::handleItemClick);
        mDateStudyVideoRecyclerView.setAdapter(lampEventAdapter);
    }

    @Override
    public void onPause() {
        TGLog.d("LampVideoTabFragment", "lampVideoTabFr");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        TGLog.d("LampVideoTabFragment", "onStop view");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields keep whatever value they already had.
        if (getArguments() != null) {
            mDeviceItem = getArguments().getParcelable("ext_device_info");
            mDeviceFeature = getArguments().getParcelable("device_feature");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded and this layout is used instead. initView runs before
        // setListener, initDateList and initData, so the views exist when those calls touch them.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_lamp_study, container, false);
        initView(view);

        setListener();

        initDateList();
        initData();
        return view;
    }

    public static LampVideoTabFragment newInstance(DeviceItem deviceItem, int type) {
        LampVideoTabFragment fragment = new LampVideoTabFragment();
        Bundle newBundle = newBundle(deviceItem, type);
        fragment.setArguments(newBundle);
        return fragment;
    }

    public static LampVideoTabFragment newInstance(DeviceItem deviceItem, int type, int cmd) {
        LampVideoTabFragment fragment = new LampVideoTabFragment();
        Bundle newBundle = newBundle(deviceItem, type, cmd);
        fragment.setArguments(newBundle);
        return fragment;
    }

    @Override
    public void onItemClick(int pos, long ts, boolean isUpdateList) {
        // If this is not a list update and pos is in range, the event at pos is selected and
        // remembered as lampEventReplayMessageBean. Otherwise the last remembered event is reused.
        // With no event, or an empty ossid, only media sync restarts. A ts of 0 plays from the
        // start. Otherwise start_ts, already in milliseconds after updateTotalTime, has 5 * 1000
        // subtracted before getTimestampFiveSec, and ts is added to the result.
        super.onItemClick(pos, ts, isUpdateList);
        LampEventMessageBean item = lampEventReplayMessageBean;
        if (!isUpdateList && lampEventMessageBeanList.size() > pos && pos > -1) {
            mPosition = pos;
            item = lampEventMessageBeanList.get(mPosition);
            lampEventReplayMessageBean = item;
            lampEventAdapter.setSelected(mPosition);
        }
        if (item == null || StringUtils.isEmpty(item.ossid)) {
            mPlayerView.getPlayerView().mediaSyncStart();
            return;
        }
        if (ts == 0) {
            item.startTime = 0;
        } else {
            item.startTime = ts + DateUtil.getTimestampFiveSec(item.start_ts - 5 * 1000);
        }
        fillPage(item);
        mPlayerView.getPlayerView().mediaSyncStart();
    }
}
