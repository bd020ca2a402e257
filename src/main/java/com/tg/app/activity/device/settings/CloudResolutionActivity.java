/*
 * Lets the user pick the cloud resolution of a device from two rows. Settings come from the
 * intent, and the camera is taken from the hub by uuid, registered as listener and connected.
 * Tapping a row sends a stream-change request and moves the check mark at once. A 32809 reply
 * confirms it, stores the value in the settings and broadcasts them, while onSetupFailed restores
 * the previous value and mark.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.tg.app.R;
import com.tg.app.TGDevice;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.view.QualityUIHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

public class CloudResolutionActivity extends DeviceSettingsBaseActivity implements OnICameraListener {

    public Camera camera;
    public SettingAdapter settingAdapter;
    public ArrayList<SettingData> settingItems = new ArrayList<>();
    public DeviceSettingsInfo deviceSettings;
    /**
     * Row index of the check mark; it maps in reverse to resolution, so row 0 is resolution 1 and
     * row 1 is resolution 0.
     */
    public int selectedIndex;
    /**
     * previousResolution is the restore point used by onSetupFailed.
     */
    public int resolution, previousResolution;


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.cloud_resolution);
        settingAdapter = new SettingAdapter(settingItems, this);
        ListView resolutionList = findViewById(R.id.resolution_list);
        resolutionList.setAdapter(settingAdapter);
        resolutionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only show a toast and leave the selection unchanged.
                if (!TGDevice.getInstance().isNetwork(camera)) {
                    TGToast.showToast(R.string.txt_network_anomaly);
                    return;
                }
                selectedIndex = position;
                // Item 0 is the normal quality stream, item 1 the high quality one
                switch (position) {
                    default:
                        break;
                    case 0:
                        changeStream(1);
                        break;
                    case 1:
                        changeStream(0);
                        break;
                }
                // The mark moves before the device confirms; onSetupFailed moves it back.
                setFlag(selectedIndex);
            }
        });
        
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.activity_cloud_resolution);
        initView();
        deviceSettings = getIntent().getParcelableExtra("settings_ext_device_info");
        // The settings extra is dereferenced directly, so it must be present.
        camera = CameraHub.getInstance().getCamera(deviceSettings.uuid);
        if (camera != null) {
            camera.registerICameraListenerAndConnect(this);
        }
        loadResolutionOptions();
        backClickEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (camera != null){
            // Drops any registration before registering again and reconnecting on resume.
            camera.unregisterICameraListener(this);
            camera.registerICameraListenerAndConnect(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null){
            camera.unregisterICameraListener(this);
        }
    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        // Confirms the request sent by changeStream; the new resolution is stored and broadcast on
        // the UI thread.
        if (type == 32809) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    completeSend();
                    deviceSettings.cloudResolution = resolution;
                    sendUpdateSettingBroadcast(deviceSettings);
                }
            });
        }
    }

    @Override
    public void receiveUpdateConnectStates(int iConectState) {
        TGLog.d("state = " + iConectState);
    }

    public final void setFlag(int selectedIndex) {
        hideLoading();
        // Exactly one row gets flag 1 when the index is in range; otherwise every row gets 0.
        for (int i = 0; i < settingItems.size(); i++) {
            if (i == selectedIndex) {
                settingItems.get(i).setFlag(1);
            } else {
                settingItems.get(i).setFlag(0);
            }
        }
        settingAdapter.notifyDataSetChanged();
    }

    public final void loadResolutionOptions() {
        int r = deviceSettings.cloudResolution;
        SettingData high = new SettingData(getString(R.string.high_definition), 0);
        SettingData low = new SettingData(getString(R.string.normal_definition), 0);
        if (camera != null) {
            DeviceFeature deviceFeature = DeviceFeatureObjectBox.queryDeviceFeature(camera.uid);
            if (deviceFeature != null && deviceFeature.getSupportResolutions() != null) {
                // Labels come from the stored device feature when it lists supported resolutions;
                // otherwise the default strings are kept.
                high = new SettingData(QualityUIHelper.getQualityType(deviceFeature, 1), 0);
                low = new SettingData(QualityUIHelper.getQualityType(deviceFeature, 5), 0);
            }
        }
        // Row order low then high gives the reversed mapping used in onItemClick.
        settingItems.add(low);
        settingItems.add(high);
        this.previousResolution = r;
        this.resolution = r;
        selectIndexForResolution(r);
    }

    public final void selectIndexForResolution(int resolution) {
        // Values other than 0 or 1 leave selectedIndex unchanged, so it starts at row 0.
        if (resolution == 0) {
            selectedIndex = 1;
        } else if (resolution == 1) {
            selectedIndex = 0;
        }
        setFlag(selectedIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onSetupFailed() {
        // Rolls the resolution and check mark back to the value saved before the last change.
        resolution = previousResolution;
        selectIndexForResolution(previousResolution);
    }

    public void changeStream(int resolution) {
        // Saves the old value first: with resolution 1, tapping row 1 sets previous 1 and
        // resolution 0, and a failure restores 1 and row 0.
        previousResolution = this.resolution;
        this.resolution = resolution;
        // The camera is used without a null check; the click handler's network check runs first.
        camera.sendIOCtrl(32808, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) resolution));
    }
}
