/*
 * Lists the entries for one settings area, chosen by the guide-type extra: motion detection or
 * notifications. For motion detection, the device feature is looked up by the camera's uid, and a
 * detection-zone entry is listed only when the device supports detection zones. Tapping an entry
 * opens the matching settings screen, passing the device's uuid along. onCreate builds the list
 * after initView has attached the adapter, so the adapter is notified once the entries are added.
 */
package com.tg.app.activity.device.settings;

import io.objectbox.query.QueryBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welveto.custom.base.SettingData;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.device.feature.DeviceFeature;
import com.brirolin.module.device.feature.DeviceFeatureObjectBox;
import com.brirolin.module.device.feature.DeviceFeature_;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.app.camera.Camera;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;

public class SettingsGuideActivity extends DeviceSettingsBaseActivity {

    public final static String EXT_GUIDE_TYPE = "ext_guide_type";

    /**
     * Guide types read from EXT_GUIDE_TYPE; a missing extra falls back to motion detection.
     */
    public final static int GUIDE_TYPE_MOTION_DETECTION = 1;
    public final static int GUIDE_TYPE_NOTIFICATION_INTERVAL = 2;

    public SettingAdapter adapter;
    public ArrayList<SettingData> settingDataList = new ArrayList<>();
    public int guideType;
    public DeviceSettingsInfo deviceInfo;
    public DeviceFeature deviceFeature;

    /**
     * Left empty, because this screen starts no device operation that could fail.
     */
    @Override
    public void onSetupFailed() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        modifyToolBar(guideType == GUIDE_TYPE_MOTION_DETECTION ? R.string.settings_motion_detection : R.string.new_notification);
        adapter = new SettingAdapter(settingDataList, this);
        adapter.setCheckButton(false);
        ListView guideList = findViewById(R.id.guide_list);
        guideList.setAdapter(adapter);

        guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        if (guideType == GUIDE_TYPE_MOTION_DETECTION) {
                            if (deviceFeature == null || !deviceFeature.supportDetectZone) {
                                intent.setClass(SettingsGuideActivity.this, MotionDetectionActivity.class);
                            } else {
                                intent.setClass(SettingsGuideActivity.this, DetectionAreaActivity.class);
                            }
                        } else {
                            // Only the notification screen receives the full settings object;
                            // every target gets the uuid below when deviceInfo is present.
                            if (deviceInfo != null) {
                                intent.putExtra("settings_ext_device_info", deviceInfo);
                            }
                            intent.setClass(SettingsGuideActivity.this, NotificationSettingsActivity.class);
                        }
                        break;
                    case 1:
                        if (guideType == GUIDE_TYPE_MOTION_DETECTION) {
                            intent.setClass(SettingsGuideActivity.this, MotionDetectionActivity.class);
                        }
                        break;
                }
                if (deviceInfo != null) {
                    intent.putExtra("camera_ext_uuid", deviceInfo.uuid);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_guide);
        guideType = getIntent().getIntExtra(EXT_GUIDE_TYPE, GUIDE_TYPE_MOTION_DETECTION);
        deviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        initView();
        backClickEvent();

        if (guideType == GUIDE_TYPE_MOTION_DETECTION) {
            Camera camera = deviceInfo == null ? null : CameraHub.getInstance().getCamera(deviceInfo.uuid);
            if(camera != null) {
                // The feature record is matched case-sensitively on the camera's uid, and the
                // first match is used; without a camera, deviceFeature stays null, so neither the
                // zone entry nor the zone screen is offered.
                deviceFeature = DeviceFeatureObjectBox.getDeviceFeature().query().equal(DeviceFeature_.uuid, camera.uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            }
            if (deviceFeature != null && deviceFeature.supportDetectZone) {
                SettingData detectZone = new SettingData(getString(R.string.detection_zone), 0);
                settingDataList.add(detectZone);
            }
            SettingData sensitivity = new SettingData(getString(R.string.detection_sensitivity), 0);
            settingDataList.add(sensitivity);
        } else {
            SettingData interval = new SettingData(getString(R.string.settings_notification_interval), 0);
            settingDataList.add(interval);
        }
        // The entries were added after initView set the adapter, so the list has to be told that
        // its data changed before they appear.
        adapter.notifyDataSetChanged();
    }
}
