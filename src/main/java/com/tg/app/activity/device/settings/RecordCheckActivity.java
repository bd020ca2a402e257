/*
 * Lets the user choose cloud or SD-card recording as the playback source. The choice is stored per
 * device as an int preference under "pre_playback_type_" plus the device ID. initView builds the
 * two rows and flags one from the stored value, and a tap flags the tapped row and writes the
 * matching value back.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SettingAdapter;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;

public class RecordCheckActivity extends DeviceSettingsBaseActivity {
    public static final String TAG = "RecordCheckActivity";
    /**
     * Static, so the last chosen value is shared by every instance.
     */
    public static int flag = 0;
    public ArrayList<SettingData> settingList = new ArrayList<>();
    public SettingAdapter adapter;

    public DeviceSettingsInfo deviceInfo; //当前展示的摄像机设备

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.device_name);
        title.setText(getString(R.string.record_check_style));
        ListView list = findViewById(R.id.record_check_list);
        SettingData settingData = null, settingData1 = null;
        // Stored 0 flags the SD-card row and stored 1 flags the cloud row. Only these two values
        // build the rows.
        int type = PreferenceUtil.getInt(getBaseContext(), "pre_playback_type_" + deviceInfo.deviceID);
        if (type == 0) {
            settingData = new SettingData(getString(R.string.cloud_record), 0);
            settingData1 = new SettingData(getString(R.string.sdcard_record), 1);
        } else if (type == 1) {
            settingData = new SettingData(getString(R.string.cloud_record), 1);
            settingData1 = new SettingData(getString(R.string.sdcard_record), 0);
        }
        settingList.add(settingData);
        settingList.add(settingData1);
        adapter = new SettingAdapter(settingList, this);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                setFlag(which);
                // Row index is inverted into the stored value: tapping cloud (row 0) stores 1 and
                // tapping SD card (row 1) stores 0, which matches how initView reads it back.
                if (which == 1) {
                    flag = 0;
                } else if (which == 0) {
                    flag = 1;
                }
                PreferenceUtil.setInt(getBaseContext(), "pre_playback_type_" + deviceInfo.deviceID, flag);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_check);
        hideActionBar();
        deviceInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        initView();
        backClickEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSetupFailed() {

    }
    /**
     * Gives flag 1 to the row at position and 0 to every other row, then refreshes the list.
     */
    public final void setFlag(int position){
        for (int i = 0; i < settingList.size(); i++) {
            if(i == position){
                settingList.get(i).setFlag(1);
            }else{
                settingList.get(i).setFlag(0);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
