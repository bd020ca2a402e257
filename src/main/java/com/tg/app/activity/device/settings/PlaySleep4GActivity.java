/*
 * Lists the sleep-time choices from the device_sleeps string array and marks the one matching the
 * device's current sleepTime, with the first three rows mapped to 5, 10 and 15 minutes in
 * milliseconds. A tap moves the mark and, for a mapped row, stores the new time and broadcasts the
 * updated settings. onCreate must load the settings info before initView and initData, since both
 * read it.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsListBaseActivity;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;

public class PlaySleep4GActivity extends DeviceSettingsListBaseActivity {

    public ArrayList<SettingData> settingDataList = new ArrayList<>();

    public DeviceSettingsInfo deviceSettingsInfo;

    /**
     * Row i maps to sleepTimeOptions[i]; rows past the third have no mapped time and are never
     * marked.
     */
    public long[] sleepTimeOptions = {5 * 60 * 1000, 10 * 60 * 1000, 15 * 60 * 1000};

    public final void initData() {
        String[] sleeps = getResources().getStringArray(R.array.device_sleeps);
        for (int i = 0; i < sleeps.length; i++) {
            SettingData data = new SettingData(sleeps[i], 0);
            if (i < sleepTimeOptions.length && deviceSettingsInfo.sleepTime == sleepTimeOptions[i]) {
                data.setFlag(1);
            }
            settingDataList.add(data);
        }

        setDataList(settingDataList);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.settings_device_sleep);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Header rows shift positions, so position 2 with one header selects index 1,
                // which is 10 minutes (600000 ms).
                int index = getListView().getHeaderViewsCount() > 0 ? position - getListView().getHeaderViewsCount() : position;
                setFlag(index);

                if (index < sleepTimeOptions.length) {
                    deviceSettingsInfo.sleepTime = sleepTimeOptions[index];
                    sendUpdateSettingBroadcast(deviceSettingsInfo);
                }
            }
        });
        TextView tv = findViewById(R.id.setting_base_list_title);
        tv.setText(R.string.settings_device_sleep_tips);
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // An unset sleep time of 0 defaults to the first option, 5 minutes, so that row starts
        // marked.
        if (deviceSettingsInfo.sleepTime == 0) {
            deviceSettingsInfo.sleepTime = sleepTimeOptions[0];
        }
        initView();
        initData();
    }

    @Override
    public void onSetupFailed() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
