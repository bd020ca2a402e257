/*
 * Lets the user set a device's time zone. onCreate builds the list view, reads the
 * DeviceSettingsInfo extra and fetches the zone list through TGHttp. Fetched items are appended to
 * the timeZones list that the adapter was constructed with, and the adapter is then notified.
 * Tapping a row sends that row's time and zone to setTimeZone. On success, only the tapped row is
 * marked selected. Both requests subscribe on an io scheduler, deliver on the main thread, and
 * show a loading indicator that onFinish hides.
 */
package com.tg.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.adapter.TimeZoneAdapter;
import com.tg.app.view.SetSuccessMsgToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.TimeZoneBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeZoneActivity extends BaseActivity {

    public DeviceSettingsInfo settingsInfo;
    /**
     * Initialised at declaration so that initView can hand a non-null list to the adapter before
     * any data arrives.
     */
    public List<TimeZoneBean> timeZones = new ArrayList<>();
    public TimeZoneAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_timezone);
        hideActionBar();
        // initView must run before loadTimeZoneList, because the load callback calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        // settingsInfo must already be read at this point, since the request parameters
        // dereference its deviceID.
        loadTimeZoneList();
    }

    @SuppressLint("CheckResult")
    public final void loadTimeZoneList() {
        showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        // The language parameter is always sent as zh-cn, whatever the device locale.
        paramsMap.put("language", "zh-cn");
        paramsMap.put("device_id", String.valueOf(settingsInfo.deviceID));
        TGHttp.getInstance().getTimeZoneList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<ArrayList<TimeZoneBean>>() {
                    @Override
                    public void onSuccess(ArrayList<TimeZoneBean> response) {
                        // This appends to, rather than replaces, the list object passed to the
                        // adapter constructor, and then refreshes the whole view.
                        timeZones.addAll(response);
                        adapter.notifyDataSetChanged();
                    }

                    // Load failures are ignored here, so the list simply stays as it was.
                    @Override
                    public void onResponseError(int code, String msg) {
                    }

                    @Override
                    public void onOtherError(String error) {
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TimeZoneAdapter(this, timeZones);
        adapter.setOnItemClickListener(new TimeZoneAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                selectTimeZone(position);
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.device_name);
        tvTitle.setText(R.string.setting_time_zone);
    }

    @SuppressLint("CheckResult")
    public final void selectTimeZone(int position) {
        showLoading();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("device_id", String.valueOf(settingsInfo.deviceID));
        // position comes from the adapter's click callback and indexes timeZones directly, so the
        // adapter rows must follow the list order.
        paramsMap.put("time", timeZones.get(position).getTime());
        paramsMap.put("zone", timeZones.get(position).getZone());
        TGHttp.getInstance().setTimeZone(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The selection flags change only after the server accepts the new zone.
                        // For example, with three zones and position 1 tapped, the flags become 0,
                        // 1, 0. If the request fails, the list is left untouched and only the
                        // error message is shown.
                        for (int i= 0; i < timeZones.size(); i++) {
                            if(position == i) {
                                timeZones.get(i).setSelected(1);
                            } else {
                                timeZones.get(i).setSelected(0);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        SetSuccessMsgToast.show(TimeZoneActivity.this);
                    }

                    @Override
                    public void onResponseError(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onOtherError(String error) {
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }
}
