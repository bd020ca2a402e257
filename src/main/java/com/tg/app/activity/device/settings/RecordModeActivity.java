/*
 * Offers three recording modes (close, event and continuous), where each row's index is also the
 * mode value sent to the camera. A tap remembers the row, starts the sending UI and sends command
 * 784 with that mode. The check mark and deviceInfo.recordType change only when a type-785 reply
 * with data[3] equal to 0 arrives, and the updated settings are then broadcast. The camera
 * listener is registered in onCreate and onResume and removed in onPause, and leaving the screen
 * returns deviceInfo through finishWithResult.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.media.OnICameraListener;

import java.util.ArrayList;

public class RecordModeActivity extends DeviceSettingsBaseActivity implements OnICameraListener {
    public static final String TAG = "CloudResolutionActivity";
    public ArrayList<SettingData> settingList = new ArrayList<>();
    public SettingAdapter adapter;
    public Camera camera;
    public DeviceSettingsInfo deviceInfo; //当前展示的摄像机设备
    /**
     * The mode last sent; it is copied into deviceInfo.recordType when the camera confirms.
     */
    public int recordMode = 0;
    /**
     * The tapped row; it gets the check mark only when the camera confirms.
     */
    public int selposition;

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.device_name);
        title.setText(getString(R.string.record_mode));
        View backBtn = (ImageButton) toolbar.findViewById(R.id.back_toolbar);
        ListView list = findViewById(R.id.record_mode);
        adapter = new SettingAdapter(settingList, this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                selposition = which;
                startSendui();
                // Row index and mode value are equal: 0 close, 1 event, 2 continuous.
                switch (which) {
                    case 0:
                        setVideoMode(0);
                        break;
                    case 1:
                        setVideoMode(1);
                        break;
                    case 2:
                        setVideoMode(2);
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set and finish is called before the base back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_mode);
        hideActionBar();
        deviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        camera = deviceInfo == null ? null : CameraHub.getInstance().getCamera(deviceInfo.uuid);
        if (camera != null) {
            camera.registerICameraListener(this);
        }
        initView();
        modifyToolBar();
        populateSettings();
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
    public void onSetupFailed() {

    }

    @Override
    public void receiveUpdateConnectStates(int status) {

    }

    @Override
    public void receiveIOCtrlData(int type, byte[] data) {
        if (type == 785) {
            // Byte 3 of the reply set to 0 is treated as accepted. Any other value is not handled
            // here.
            int dataType = data[3];
            if (dataType == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        completeSend();
                        setFlag(selposition);
                        deviceInfo.recordType = recordMode;
                        sendUpdateSettingBroadcast(deviceInfo);
                    }
                });
            }
        }
    }

    public final void setFlag(int position) {
        for (int i = 0; i < settingList.size(); i++) {
            if (i == position) {
                settingList.get(i).setFlag(1);
            } else {
                settingList.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setVideoMode(int mode) {
        // Without a camera nothing is sent and the sending UI ends at once.
        if (camera == null) {
            completeSend();
            return;
        }
        recordMode = mode;
        // The payload is built by parseContent with channel argument 0, the chosen mode and a zero
        // byte.
        camera.sendIOCtrl(784, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(0, mode, (byte) 0));
    }

    public final void populateSettings() {
        int type = deviceInfo.recordType;
        SettingData closeItem, eventItem, continuousItem;
        closeItem = new SettingData(getString(R.string.close), 0);
        eventItem = new SettingData(getString(R.string.event_record), 0);
        continuousItem = new SettingData(getString(R.string.continuous_record), 0);
        settingList.add(closeItem);
        settingList.add(eventItem);
        settingList.add(continuousItem);
        // A recordType outside 0–2 leaves all three rows unflagged. deviceInfo must be non-null
        // here.
        if (type >= 0 && type < settingList.size()) {
            settingList.get(type).setFlag(1);
        }

        adapter.notifyDataSetChanged();
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("settings_ext_device_info", deviceInfo);
        // Returns RESULT_CANCELED together with the current deviceInfo, which includes any
        // recordType the camera confirmed.
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
