/*
 * Base for device settings screens that show a list of SettingData rows. onCreate inflates the
 * shared list layout, binds the list, title and back views, and attaches an adapter built on
 * dataList. Subclasses then fill the rows with setDataList and highlight one with setFlag. Both
 * the system back key and the toolbar back icon remove timeRunable from mHandler before finishing.
 */
package com.tg.app.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welveto.custom.base.SettingData;
import com.tg.app.R;
import com.tg.app.adapter.SettingAdapter;
import com.tg.data.bean.DeviceSettingsInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DeviceSettingsListBaseActivity extends DeviceSettingsBaseActivity {
    public RelativeLayout listLayout;
    public ListView listView;
    public TextView deviceName;
    /**
     * The adapter holds this exact list instance, so change it in place and never reassign it, or
     * the adapter keeps drawing the old rows.
     */
    public ArrayList<SettingData> dataList = new ArrayList<>();
    public SettingAdapter adapter;

    @Override
    public void onBackPressed() {
        // Removes the pending timeRunable so it cannot run against a finished screen; finish() is
        // called directly instead of super.onBackPressed().
        mHandler.removeCallbacks(timeRunable);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is the order kept here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        setContentView(R.layout.device_settings_list_base);
        listLayout = findViewById(R.id.list_layout);
        listView = findViewById(R.id.settings_list);
        deviceName = findViewById(R.id.device_name);
        adapter = new SettingAdapter(dataList, this);
        listView.setAdapter(adapter);
        modifyToolBar();
        backClickEvent();
    }

    @Override
    public void initView() {

    }

    public SettingAdapter getAdapter() {
        return adapter;
    }

    public List<SettingData> getDataList() {
        return dataList;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Clears and refills the shared list, then refreshes the adapter, so the caller's list is
     * copied and never kept; it must not be null.
     */
    public void setDataList(ArrayList<SettingData> list) {
        dataList.clear();
        dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets flag 1 on the row at index flag and 0 on every other row. For example, flag 2 with four
     * rows gives 0,0,1,0, and an index outside 0..size-1 sets every row to 0. The refresh is
     * posted through mHandler rather than run inline.
     */
    public void setFlag(int flag) {
        hideLoading();
        for (int i = 0; i < dataList.size(); i++) {
            if (i == flag) {
                dataList.get(i).setFlag(1);
            } else {
                dataList.get(i).setFlag(0);
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setTitle(String title) {
        deviceName.setText(title);
    }

    /**
     * The -1 top margin lifts the list by one pixel. The cast assumes the list's parent is a
     * RelativeLayout.
     */
    public void updateUI() {
        listLayout.setBackgroundColor(getResources().getColor(R.color.settings_bg_color));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        lp.topMargin = -1;
        listView.setLayoutParams(lp);
    }

    @Override
    public void setTitle(int id) {
        deviceName.setText(id);
    }

    /**
     * 发送直接刷新界面数据的广播
     */
    @Override
    public void sendUpdateSettingBroadcast(DeviceSettingsInfo deviceSettingsInfo) {
        // Receivers must match this action string and the "settings_ext_device_info" extra key
        // exactly.
        Intent intent = new Intent();
        intent.setAction("Intent_action_device_settings");
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        sendBroadcast(intent);
    }

    @Override
    public void backClickEvent() {
        // Does the same as the back key: removes the pending timeRunable, then finishes.
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(timeRunable);
                finish();
            }
        });
    }
}
