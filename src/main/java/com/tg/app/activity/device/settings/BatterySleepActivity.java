/*
 * Lets the user pick a battery device's sleep time from a list. Option names come from the
 * device_sleeps string array, and the entry whose index matches the stored sleepTime is flagged 1.
 * A tap maps the row back to an index, flags it, stores the matching duration and broadcasts the
 * settings.
 */
package com.tg.app.activity.device.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsListBaseActivity;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;

public class BatterySleepActivity extends DeviceSettingsListBaseActivity {
    public ArrayList<SettingData> sleepOptions = new ArrayList<>();
    public DeviceSettingsInfo settingsInfo;
    /**
     * 300000, 600000 and 900000 ms are 5, 10 and 15 minutes; each index lines up with the same
     * index in device_sleeps.
     */
    public long[] sleepTimesMs = {   300000, 600000, 900000};

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // A sleepTime of 0 counts as unset and falls back to the first option, 300000.
        if (settingsInfo.sleepTime == 0) {
            settingsInfo.sleepTime = sleepTimesMs[0];
        }
        initView();
        initData();
    }

    public final void initData() {
        String[] sleepNames = getResources().getStringArray(R.array.device_sleeps);
        for (int i = 0; i < sleepNames.length; i++) {
            SettingData settingData = new SettingData(sleepNames[i], 0);
            // Names beyond the third have no duration, so they are never flagged.
            if (i < sleepTimesMs.length) {
                if (settingsInfo.sleepTime == sleepTimesMs[i]) {
                    settingData.setFlag(1);
                }
            }
            sleepOptions.add(settingData);
        }

        setDataList(sleepOptions);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.settings_device_sleep);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions count the header row; with the one header, a tap at position 2 gives
                // index 1 and stores 600000.
                int dataPosition = position;
                if (getListView().getHeaderViewsCount() > 0) {
                    dataPosition = position - getListView().getHeaderViewsCount();
                }
                setFlag(dataPosition);
                if (dataPosition < sleepTimesMs.length) {
                    settingsInfo.sleepTime = sleepTimesMs[dataPosition];
                    sendUpdateSettingBroadcast(settingsInfo);
                }
            }
        });
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_list_textview, null);
        TextView tipView = headerView.findViewById(R.id.tv_list);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipView.getLayoutParams();
        params.topMargin = 0;
        tipView.setLayoutParams(params);
        tipView.setText(R.string.settings_device_sleep_tips);
        // Added as non-selectable, which is why clicks subtract the header count.
        getListView().addHeaderView(headerView, null, false);
    }

    @Override
    public void onSetupFailed() {

    }
}
