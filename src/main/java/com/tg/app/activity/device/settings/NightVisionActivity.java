/*
 * Lets the user pick one of three night-vision modes for a camera, sends it to the device, and
 * records it once the device replies. List rows map to device mode values in a fixed order: row 0
 * is mode 0, row 1 is mode 2, row 2 is mode 1. sendNightVisionMode keeps the previous mode in
 * lastNightVision so onSetupFailed can restore the selection. The camera listener is registered in
 * onCreate and onResume and removed in onPause.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welveto.custom.base.SettingData;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.appcommon.android.BitmapUtil;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

public class NightVisionActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public Camera camera;
    public SettingAdapter settingAdapter;
    public final ArrayList<SettingData> list = new ArrayList<>();
    /**
     * Index of the highlighted list row, which differs from the device mode value for rows 1 and
     * 2.
     */
    public int selectedIndex;
    /**
     * The mode most recently sent; lastNightVision holds the one before it, for rollback.
     */
    public int nightVision;
    public int lastNightVision;
    public SelectableRoundedImageView dayImage;
    public SelectableRoundedImageView nightImage;
    public DeviceSettingsInfo deviceSettingsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_night_vision);
        // initView must run before initData, because setFlag uses the adapter and image views
        // created there.
        initView();
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = deviceSettingsInfo == null ? null : CameraHub.getInstance().getCamera(deviceSettingsInfo.uuid);
        if (null != camera) {
            camera.registerICameraListenerAndConnect(this);
        }
        initData();
        backClickEvent();
    }

    public final void initData() {
        // initData reads deviceSettingsInfo directly, so this screen expects the device-info
        // extra.
        int nightVisionMode = deviceSettingsInfo.nightVision;
        SettingData nightVisionAuto = new SettingData(getString(R.string.settings_auto_switch_night_mode), getString(R.string.txt_night_mode_auto_open), 0);
        SettingData nightVisionTurnOn = new SettingData(getString(R.string.settings_always_night_mode), getString(R.string.txt_night_mode_dark), 0);
        SettingData nightVisionClose = new SettingData(getString(R.string.settings_close_night_mode), getString(R.string.txt_night_mode_light), 0);
        // Row order matters: onItemClick and selectNightVisionMode both map modes by these
        // positions.
        list.add(nightVisionAuto);
        list.add(nightVisionTurnOn);
        list.add(nightVisionClose);
        this.lastNightVision = nightVisionMode;
        this.nightVision = lastNightVision;
        selectNightVisionMode(nightVisionMode);
    }

    @Override
    public void initView() {
        modifyToolBar(getString(R.string.settings_night_mode));
        dayImage = findViewById(R.id.night_vision_day);
        nightImage = findViewById(R.id.night_vision_night);
        settingAdapter = new SettingAdapter(list, this);
        settingAdapter.setFirstNormal(true);
        settingAdapter.setCustomText(true);
        settingAdapter.setItemTextSize(14f);
        settingAdapter.setMarkTextSize(10f);
        ListView listView = findViewById(R.id.night_vision_list);
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TGDevice.getInstance().isNetwork(camera)) {
            // When offline, the toast is shown only while the activity is alive, and the selection
            // does not change.
            if (!isFinishing() && !isDestroyed()) {
                TGToast.showToast(R.string.txt_network_anomaly);
            }
        } else if (position < list.size()) {
            selectedIndex = position;
            // list index -> device night vision mode
            switch (position) {
                case 0:
                    // Example: tapping row 1 ("always on") sends mode 2, and tapping row 2 ("off")
                    // sends mode 1.
                    sendNightVisionMode(0);
                    break;
                case 1:
                    sendNightVisionMode(2);
                    break;
                case 2:
                    sendNightVisionMode(1);
                    break;
                default:
                    break;
            }
            // The highlight changes right away, before the device replies; onSetupFailed reverts
            // it.
            setFlag(selectedIndex);
        }
    }

    @Override
    public void receiveIOCtrlData(int sessionId, byte[] data) {
        if (sessionId == 32793) {
            // 32793 is handled as the reply to the 32792 request. Its bytes are not read;
            // nightVision already holds the mode that was sent.
            runOnUiThread(this::applyNightVisionSetting);
        }
    }

    @Override
    public void receiveUpdateConnectStates(int status) {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != camera) {
            // Callbacks arrive only while the screen is in the foreground; onResume registers
            // again.
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != camera) {
            camera.registerICameraListenerAndConnect(this);
        }
    }

    public final void setFlag(int selectedIndex) {
        // Row 0 shows the day image normally and grays the night image. Row 1 does the reverse.
        // Row 2 restores the day image and covers the night image with a mask.
        switch (selectedIndex) {
            case 0:
                findViewById(R.id.night_vision_night_mask).setVisibility(View.GONE);
                dayImage.setImageResource(R.mipmap.night_vision_day);
                BitmapUtil.setGrayViewBg(this, nightImage, R.mipmap.night_vision_night);
                break;
            case 1:
                findViewById(R.id.night_vision_night_mask).setVisibility(View.GONE);
                BitmapUtil.setGrayViewBg(this, dayImage, R.mipmap.night_vision_day);
                nightImage.setImageResource(R.mipmap.night_vision_night);
                break;
            case 2:
                dayImage.setImageResource(R.mipmap.night_vision_day);
                findViewById(R.id.night_vision_night_mask).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Exactly one row gets flag 1 and all others get 0, and then the list is redrawn.
        for (int i = 0; i < list.size(); i++) {
            if (i == selectedIndex) {
                list.get(i).setFlag(1);
            } else {
                list.get(i).setFlag(0);
            }
        }
        settingAdapter.notifyDataSetChanged();
    }

    public final void sendNightVisionMode(int mode) {
        if (null != camera) {
            // Example: the current mode is 0 and the user picks row 1, so lastNightVision becomes
            // 0 and nightVision becomes 2. Nothing changes when camera is null.
            lastNightVision = nightVision;
            nightVision = mode;
            camera.sendIOCtrl(32792, AVIOCTRLDEFs.SMsgAVIoctrlSetDoubleLightReq.parseContent(mode));
        }
    }

    public final void selectNightVisionMode(int mode) {
        // device night vision mode -> list index
        if (mode == 0) {
            selectedIndex = 0;
        } else if (mode == 1) {
            selectedIndex = 2;
        } else if (mode == 2) {
            selectedIndex = 1;
        }
        setFlag(selectedIndex);
    }

    @Override
    public void onSetupFailed() {
        // Restores the previous mode and its highlighted row.
        nightVision = lastNightVision;
        selectNightVisionMode(lastNightVision);
    }

    private void applyNightVisionSetting() {
        // Stores the confirmed mode in the shared device info and broadcasts it.
        completeSend();
        deviceSettingsInfo.nightVision = nightVision;
        sendUpdateSettingBroadcast(deviceSettingsInfo);
    }
}
