/*
 * Lets the user pick the camera's anti-flicker frequency from a two-row list and sends the choice
 * to the device. The row shown as current comes from the envMode in the intent's
 * DeviceSettingsInfo. A tap sends command 864 and starts a 15-second timeout. A response of type
 * 865 with a zero status byte cancels the timeout, marks the chosen row and, inside the host app,
 * returns to a fresh device list. The camera listener is registered in onResume and removed in
 * onPause, so responses are only handled while the screen is in front.
 */
package com.tg.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.base.BaseActivity;
import com.zaldefen.view.LoadingDialog;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGSdk;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

public class AntiActivity extends BaseActivity implements OnICameraListener {

    /**
     * Row 0 holds the 60 label and row 1 the 50 label; flag 1 marks the current row, and taps on a
     * flagged row are ignored.
     */
    public final ArrayList<SettingData> settingItems = new ArrayList<>();
    /**
     * Row whose request is in flight; onModifySuccess reads it to decide which row to mark.
     */
    public int selectedIndex = 0;
    public SettingAdapter adapter;
    public Camera camera;
    public DeviceSettingsInfo deviceSettingsInfo;

    public LoadingDialog mLoadingDialog;//菊花

    public Handler mHandler = new Handler();
    /**
     * Cleared when a request starts and set on success, so the timeout shows the failure toast
     * only if no success arrived.
     */
    public Boolean mIsSetSuccess = false;

    public Runnable timeRunnable = () -> handleSetTimeout();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
        setContentView(R.layout.activity_record_check);
        hideActionBar();
        Intent intent = getIntent();
        // If this extra is missing, camera stays null: row 1 is preselected, and a tap shows the
        // spinner but sends nothing, ending in the failure toast after 15 s.
        deviceSettingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        if (deviceSettingsInfo != null) {
            camera = CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        }
        initView();
    }

    @Override
    public void initView() {
        ListView listView = findViewById(R.id.record_check_list);
        SettingData item0 = new SettingData(getString(R.string.frequency_60), 0);
        SettingData item1 = new SettingData(getString(R.string.frequency_50), 0);
        settingItems.add(item0);
        settingItems.add(item1);
        if (deviceSettingsInfo != null) {
            // envMode 1 selects the 60 row; any other value, such as 0 or 2, selects the 50 row.
            if (deviceSettingsInfo.envMode == 1) {
                item0.setFlag(1);
            } else {
                item1.setFlag(1);
            }
        } else {
            item1.setFlag(1);
        }
        adapter = new SettingAdapter(settingItems, this);
        listView.setAdapter(adapter);
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMsg(getString(R.string.loading));
        listView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(parent, view, position, id));
        modifyToolBar(getString(R.string.anti_flicker));
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClicked);
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (settingItems.get(position).getFlag() != 0) {
            return;
        }
        // Recorded before sending so the response handler marks the row that was actually
        // requested.
        selectedIndex = position;
        // The timeout starts even when camera is null, so the user still gets feedback.
        startSendui();
        // 864: set environment (anti-flicker frequency) request
        if (position == 0) {
            if (camera != null) {
                camera.sendIOCtrl(864, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(0, (byte) 1));
            }
        } else {
            if (camera != null) {
                camera.sendIOCtrl(864, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(0, (byte) 0));
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerICameraListener(this);
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        switch (type) {
            // 865: set environment response
            case 865: {
                // Only a zero at index 4 counts as success; any other value leaves the spinner up
                // until the timeout shows the failure toast.
                if (data[4] == 0) {
                    // Moved to the UI thread because the success path touches views and starts
                    // activities.
                    runOnUiThread(() -> onModifySuccess());
                }
            }
            break;
            default:
                break;
        }
    }

    private void onModifySuccess() {
        completeSend();
        Toast.makeText(this, R.string.modify_to_reboot, Toast.LENGTH_SHORT).show();
        setFlag(selectedIndex);
        // In the host app the task is cleared and the device list restarted; an embedding
        // third-party app stays here with the new row marked.
        if (!TGSdk.getInstance().isThirdPartyApp()) {
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Leaves exactly one row flagged when pos is 0 or 1; a position outside the list clears every
     * flag.
     */
    public final void setFlag(int pos) {
        for (int i = 0; i < settingItems.size(); i++) {
            if (i == pos) {
                settingItems.get(i).setFlag(1);
            } else {
                settingItems.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void receiveUpdateConnectStates(int state) {

    }

    public void startSendui() {
        showLoading();
        mIsSetSuccess = false;
        // 15000 ms after the send, timeRunnable runs handleSetTimeout unless completeSend removed
        // it first.
        mHandler.postDelayed(timeRunnable, 15000);
    }

    public void completeSend() {
        hideLoading();
        mIsSetSuccess = true;
        mHandler.removeCallbacks(timeRunnable);
    }

    private void handleSetTimeout() {
        hideLoading();
        if (!mIsSetSuccess) {
            showToast(R.string.setting_fail);
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    private void onBackClicked(View view) {
        finish();
    }
}
