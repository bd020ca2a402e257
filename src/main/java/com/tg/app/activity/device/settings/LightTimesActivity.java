/*
 * Lists a camera's timed light actions, loads them over the camera's IO-control channel, and lets
 * the user toggle, edit, add or delete them. getIntentData finds the camera by the settings uuid
 * and registers this activity as its listener. The list is fetched on resume if the camera is
 * connected, or else when a connected state arrives. receiveIOCtrlData decodes timer-task replies
 * into timeActions, the adapter's shared list. There, state holds each action's on/off flag and
 * oldState marks delete-mode selection. Toggles and deletions are sent by writing the whole list
 * back with sendCMDTimerTask; selected rows leave the local list only after the device reports
 * success.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.TimeActionAdapter;
import com.tg.app.camera.Camera;
import com.tg.app.camera.CameraHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.TimeActionBean;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

public class LightTimesActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public static final String TAG = "LightTimesActivity";
    public static final String ADD_TIME_ACTION_BEAN_LIST = "add_time_action_bean_list";
    public static final String ADD_TIME_ACTION_BEAN_POSITION = "add_time_action_bean_position";
    /**
     * Smallest record the parser accepts: a 4-byte size, 4 bytes of start time, 4 of end time, a
     * 2-byte state, a 2-byte repeat and a 4-byte action, 20 bytes in all.
     */
    private static final int TIME_ACTION_RECORD_LENGTH = 20;
    public TimeActionAdapter adapter;
    public final ArrayList<TimeActionBean> timeActions = new ArrayList<>();
    public Button submitButton;
    public ListView timeList;
    public ImageButton backButton;
    public ImageButton toolbarSelectButton;
    public LinearLayout emptyLayout;
    public Camera camera;

    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;

    private void onSubmitClick(View view) {
        // In delete mode the list is only sent here; the selected rows are removed later, when the
        // set-timer reply carries result 0.
        if (adapter.isDeleteMode()) {
            CameraHelper.sendCMDTimerTask(camera, timeActions);
            return;
        }
        // At most 10 actions are allowed; -1 marks a new action, where onItemClick passes an
        // existing index.
        if (timeActions.size() >= 10) {
            TGToast.showToast(R.string.max_time_action_over);
            return;
        }
        openAddTimeAction(-1);
    }

    private void updateListVisibility(final int actionSize) {
        // One count drives all three views: 0 shows the empty layout and hides the list and the
        // select button.
        emptyLayout.setVisibility(actionSize > 0 ? View.GONE : View.VISIBLE);
        timeList.setVisibility(actionSize > 0 ? View.VISIBLE : View.GONE);
        toolbarSelectButton.setVisibility(actionSize > 0 ? View.VISIBLE : View.GONE);
    }

    public final void getIntentData() {
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        // Without settings the camera stays null, and resume, back and destroy then skip
        // connecting, fetching and unregistering.
        camera = settingsInfo == null ? null : CameraHub.getInstance().getCamera(settingsInfo.uuid);

        if (camera != null) {
            // Registration is undone in onBackClick and onDestroy, so no IO callbacks reach a
            // closed screen.
            camera.registerICameraListenerAndConnect(this);
        }

    }

    @Override
    public void initView() {
        emptyLayout = findViewById(R.id.ll_data_empty);
        bindToolbarButtons();
        adapter = new TimeActionAdapter(timeActions, this);
        adapter.setOnCheckedChangeListener(new TimeActionAdapter.OnTimeActionCheckedChangeListener() {
            @Override
            public void onCheckImageClick(int position, boolean status) {
                // Positions are range-checked because the adapter may report an index the list no
                // longer holds.
                if (position > -1 && position < timeActions.size()) {
                    if (status) {
                        // oldState 1 selects a row for deletion; the select-all icon turns checked
                        // only when every row is selected, and clearing any row always shows it
                        // unchecked.
                        timeActions.get(position).oldState = 1;

                        if (isAllSelected()) {
                            toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_checked));
                        } else {
                            toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_unchecked));
                        }
                    } else {
                        timeActions.get(position).oldState = 0;
                        toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_unchecked));
                    }
                    updateSubmitButtonState();
                }
            }

            @Override
            public void onCheckedChanged(int position, boolean status) {
                if (position > -1 && position < timeActions.size()) {
                    // A switch toggle sets state, clears that row's selection and immediately
                    // resends the full list to the camera.
                    timeActions.get(position).state = (short) (status ? 1 : 0);
                    timeActions.get(position).oldState = 0;
                    CameraHelper.sendCMDTimerTask(camera, timeActions);
                }
            }

            @Override
            public void onItemClick(int position) {
                TGLog.d(TAG, "position = " + position);
                // Taps on rows are ignored in delete mode, so editing is only possible outside it.
                if (adapter.isDeleteMode()) {
                    return;
                }
                if (position > -1 && position < timeActions.size()) {
                    openAddTimeAction(position);
                }
            }
        });

        timeList = findViewById(R.id.time_list);
        timeList.setAdapter(adapter);
        submitButton = findViewById(R.id.detection_area_submit);
        submitButton.setOnClickListener(v -> this.onSubmitClick(v));
    }

    @Override
    public boolean onBackClick() {
        // Back first leaves delete mode and returns false; only a second back drops the camera
        // listener and returns true.
        if (adapter.isDeleteMode()) {
            exitDeleteMode();
            return false;
        }
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        hideActionBar();
        setContentView(R.layout.activity_times);
        // Views and the adapter are built before getIntentData connects the camera, because its
        // callbacks fill timeActions and refresh the adapter.
        initView();
        getIntentData();
        backClickEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TGLog.d(TAG, "CameraHelper.onResume camera = " + camera);
        if (camera != null) {
            TGLog.d(TAG, "CameraHelper.onResume camera.isConnected() = " + camera.isConnected());
            // When connected, the list is fetched now; otherwise connect() is called and the fetch
            // happens in receiveUpdateConnectStates. Because this runs on every resume, the list
            // is reloaded after returning from the add screen.
            if (camera.isConnected()) {
                fetchTimeActions();
                return;
            }
            camera.connect();
        }
    }

    public final void fetchTimeActions() {
        TGLog.d(TAG, "LightTimeActivity.getTimeData ... ");
        CameraHelper.getCMDTimerTask(camera);
    }

    @Override
    public void receiveUpdateConnectStates(int connectState) {
        TGLog.d(TAG, "LightTimeActivity.receiveUpdateConnectStates ... state = " + connectState);
        if (connectState == Camera.CONNECTION_STATE_CONNECTED) {
            fetchTimeActions();
        }
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == CameraHelper.TCI_CMD_GET_TIMER_TASK_RESP) {
            parseTimeActions(data);
        } else if (type == Camera.IOTYPE_ERROR_RESP && data != null && data.length >= 8) {
            int timeSType = Packet.byteArrayToInt_Little(data, 0);
            int respCode = Packet.byteArrayToInt_Little(data, 4);
            if (timeSType == CameraHelper.TCI_CMD_SET_TIMER_TASK) {
                TGLog.d(TAG, "CameraHelper.TCI_CMD_SET_TIMER_TASK result = " + respCode);
                if (adapter.isDeleteMode()) {
                    // In delete mode a nonzero code shows a failure toast and a zero code removes
                    // the selected rows; outside delete mode the result is only logged.
                    if (respCode != 0) {
                        TGToast.showToast(R.string.camera_send_failed);
                    } else {
                        deleteSelectedActions();
                    }
                }
                TGLog.d(TAG, ResourcesUtil.getString(respCode == 0 ? R.string.add_success : R.string.ap_add_deivce_error));
            }
        }
    }

    /**
     * Returns true for an empty list, since no row fails the check.
     */
    public final boolean isAllSelected() {
        for (TimeActionBean actionBean : timeActions) {
            if (actionBean.oldState != 1) {
                return false;
            }
        }
        return true;
    }

    public final void parseTimeActions(byte[] data) {
        final ArrayList<TimeActionBean> parsed = new ArrayList<>();
        // Count at offset 4; records start at offset 8, each beginning with its own size
        int size = data != null && data.length >= 8 ? Packet.byteArrayToInt_Little(data, 4) : 0;
        TGLog.d(TAG, "LightTimeActivity.getPresetPointsResp.size = " + size);
        // Visibility follows the header count, not the number of records actually decoded; it and
        // the list swap below are posted to the UI thread.
        TGThreadPool.executeOnUiThread(() -> updateListVisibility(size));
        int position = 8;
        for (int i = 0; i < size; i++) {
            // Stops when fewer than 20 bytes remain. For a 48-byte reply, records at 8 and 28 fit,
            // and 48 is past 48 - 20 = 28, so the loop ends. A negative position catches int
            // overflow after a huge size.
            if (position < 0 || position > data.length - TIME_ACTION_RECORD_LENGTH) {
                break;
            }
            TimeActionBean actionBean = new TimeActionBean();
            actionBean.size = Packet.byteArrayToInt_Little(data, position);
            // A declared size below 20 ends parsing; a larger size is accepted, and its extra
            // bytes are skipped when position advances by size.
            if (actionBean.size < TIME_ACTION_RECORD_LENGTH) {
                break;
            }
            actionBean.from.hour = Packet.byteArrayToByte_Little(data, position + 4);
            actionBean.from.minute = Packet.byteArrayToByte_Little(data, position + 5);
            actionBean.from.second = Packet.byteArrayToByte_Little(data, position + 6);
            actionBean.from.reserved = Packet.byteArrayToByte_Little(data, position + 7);

            actionBean.to.hour = Packet.byteArrayToByte_Little(data, position + 8);
            actionBean.to.minute = Packet.byteArrayToByte_Little(data, position + 9);
            actionBean.to.second = Packet.byteArrayToByte_Little(data, position + 10);
            actionBean.to.reserved = Packet.byteArrayToByte_Little(data, position + 11);

            actionBean.state = Packet.byteArrayToShort_Little(data, position + 12);
            // Each reload starts with nothing selected for deletion.
            actionBean.oldState = 0;
            actionBean.repeat = Packet.byteArrayToShort_Little(data, position + 14);
            actionBean.action = Packet.byteArrayToInt_Little(data, position + 16);
            parsed.add(actionBean);
            position += actionBean.size;
        }
        TGThreadPool.executeOnUiThread(()-> {
            // The contents are replaced in place because the adapter was built on this same final
            // list.
            timeActions.clear();
            timeActions.addAll(parsed);
            refreshAdapter();
        });
    }

    public final void deleteSelectedActions() {
        // Keeps only unselected rows; e.g. with three rows and the second selected, the first and
        // third remain.
        ArrayList<TimeActionBean> beans = new ArrayList<>();
        for (TimeActionBean actionBean : timeActions) {
            if (actionBean.oldState != 1) {
                beans.add(actionBean);
            }
        }
        timeActions.clear();
        timeActions.addAll(beans);
        TGThreadPool.executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDeleteMode(false);
                resetToolbarState();
            }
        });
    }

    public final void exitDeleteMode() {
        adapter.setDeleteMode(false);
        resetToolbarState();
        // Selections are cleared so the next delete mode starts with nothing selected.
        for (TimeActionBean bean : timeActions) {
            bean.oldState = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public final void resetToolbarState() {
        backButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_back_btn));
        toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_time_delete));
        submitButton.setBackground(ResourcesUtil.getDrawable(R.drawable.global_rounded_btn_background));
        submitButton.setText(R.string.add);
        submitButton.setEnabled(true);
        submitButton.setAlpha(1.0f);
        // The select button is hidden when no actions are left.
        toolbarSelectButton.setVisibility(timeActions.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void openAddTimeAction(int position) {
        Intent intent = new Intent(this, AddTimeActionActivity.class);
        // The add screen gets the whole list plus the index to edit, or -1 for a new action.
        intent.putExtra(ADD_TIME_ACTION_BEAN_LIST, timeActions);
        intent.putExtra(ADD_TIME_ACTION_BEAN_POSITION, position);
        intent.putExtra("ext_device_info", deviceItem);
        intent.putExtra("settings_ext_device_info", settingsInfo);
        startActivity(intent);
    }

    public final void updateSubmitButtonState() {
        // Submit is enabled only when at least one row is selected, and dimmed to 0.4 alpha
        // otherwise.
        boolean enabled = false;
        for (TimeActionBean timeActionBean : timeActions) {
            if (timeActionBean.oldState == 1) {
                enabled = true;
                break;
            }
        }
        submitButton.setEnabled(enabled);
        submitButton.setAlpha(enabled ? 1.0f : 0.4f);
    }

    public final void bindToolbarButtons() {
        toolbarSelectButton = findViewById(R.id.toolbar_select);
        backButton = findViewById(R.id.back_toolbar);
        toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_time_delete));
        toolbarSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters delete mode; later taps switch between selecting every row
                // and clearing all selections.
                if (adapter.isDeleteMode()) {
                    backButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_close_lockbell));
                    if (isAllSelected()) {
                        toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_unchecked));
                        for (TimeActionBean actionBean : timeActions) {
                            actionBean.oldState = 0;
                        }
                    } else {
                        toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_checked));
                        for (TimeActionBean actionBean : timeActions) {
                            actionBean.oldState = 1;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setDeleteMode(true);
                    backButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_close_lockbell));
                    toolbarSelectButton.setImageDrawable(ResourcesUtil.getDrawable(R.drawable.ic_select_all_unchecked));
                    submitButton.setBackground(ResourcesUtil.getDrawable(R.drawable.global_rounded_btn_red_background));
                    submitButton.setText(R.string.message_delete_selected);
                }
                // The submit state is recomputed after either branch, so entering delete mode with
                // nothing selected leaves submit disabled.
                if (adapter.isDeleteMode()) {
                    updateSubmitButtonState();
                }
            }
        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
