/*
 * Shows per-species bird statistics for one device, fetched with a days parameter of 15, or an
 * error panel when the device lacks the needed service. onCreate reads settingsInfo and deviceItem
 * from the Intent; initView builds the list and the error panel; initData decides which of them to
 * show and fetches the statistics. onResume fetches the device's service status, copies it into
 * deviceItem and runs initData again on the UI thread, so the visibility choice and the list are
 * rebuilt after each status load. Tapping a row opens that entry's link in an external viewer.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welveto.custom.base.ServiceBought;
import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.adapter.BirdStatisticsAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.view.ACCameraShowErrorView;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.BirdDataBean;
import com.tg.data.http.entity.DeviceServiceStatusBean;
import com.tg.data.http.entity.SimilarityBean;
import com.tg.message.msg.ServiceInfoHelper;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsBirdActivity extends BaseActivity {

    public ListView listView;
    public BirdStatisticsAdapter adapter;
    /**
     * Shared with the adapter and refilled in place, so the adapter keeps the same list reference
     * and only needs notifyDataSetChanged.
     */
    public final ArrayList<SimilarityBean> similarities = new ArrayList<>();
    public TextView emptyView;
    public ACCameraShowErrorView errorView;

    public DeviceSettingsInfo settingsInfo;
    public DeviceItem deviceItem;

    /**
     * Positions outside the list, null entries and empty links are ignored; otherwise the bean's
     * getWikipedia() value is opened with ACTION_VIEW.
     */
    private void onBirdItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > -1 && position < similarities.size()) {
            SimilarityBean bean = similarities.get(position);
            if (bean != null) {
                if (!StringUtils.isEmpty(bean.getWikipedia())) {
                    Uri uri = Uri.parse(bean.getWikipedia());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        }
    }

    private void onErrorButtonClick(View view) {
        // The same 4G bird-feeder test used in initView and initData picks the target here: 4G
        // devices open the web service page with argument 3, and others open the VIP service page.
        if (DeviceHelper.is4GBirdFeederDevice(deviceItem) || (DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
            ActivityHelper.openWebService(this, deviceItem, 3);
        } else {
            ActivityHelper.openVIPService(this, deviceItem);
        }
    }

    /**
     * 4G bird feeders are blocked only when their service has expired; other devices are blocked
     * when they have no bird-feeder server. A blocked device shows the error panel and skips the
     * network load.
     */
    public final void initData() {
        if (DeviceHelper.is4GBirdFeederDevice(deviceItem) || (DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
            if (DeviceHelper.is4GBirdFeederExpired(deviceItem, true)) {
                errorView.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_statistics).setVisibility(View.GONE);
                return;
            }
        } else {
            if (!DeviceHelper.hasBirdFeederServer(deviceItem)) {
                errorView.setVisibility(View.VISIBLE);
                findViewById(R.id.rl_statistics).setVisibility(View.GONE);
                return;
            }
        }
        errorView.setVisibility(View.GONE);
        findViewById(R.id.rl_statistics).setVisibility(View.VISIBLE);

        loadBirdStatistics();
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.statistics_birds);
        setClickBack(null);
        adapter = new BirdStatisticsAdapter(similarities, this);
        emptyView = findViewById(R.id.tv_empty);
        listView = findViewById(R.id.double_light_list);
        listView.setAdapter(adapter);

        errorView = findViewById(R.id.ll_playback_view_cloud_service_none);
        // The error panel's wording follows the same 4G test that initData and the button handler
        // use.
        if (DeviceHelper.is4GBirdFeederDevice(deviceItem) || (DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem))) {
            errorView.setBird4GDeviceErrorInfo();
        } else {
            errorView.setBirdDeviceErrorInfo();
        }
        errorView.getButton().setOnClickListener(this::onErrorButtonClick);
        listView.setOnItemClickListener(this::onBirdItemClick);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, since it has
        // to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        Intent intent = getIntent();
        settingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        deviceItem = intent.getParcelableExtra("ext_device_info");
        initView();
        initData();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public final void loadBirdStatistics() {
        HashMap<String, String> params = new HashMap<>();
        // Reads settingsInfo.deviceID directly, so this load needs settings in the Intent.
        params.put("device_id", String.valueOf(settingsInfo.deviceID));
        params.put("days", "15");
        // The request runs on the IO scheduler and its callbacks on the main thread, so the views
        // can be touched inside them.
        TGHttp.getInstance().getAiBirdStat(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClientObserver<BirdDataBean>() {
            @Override
            public void onSuccess(BirdDataBean birdDataBean) {
                // Only a successful response clears the list; a null or empty result then shows
                // the empty view.
                similarities.clear();
                if (birdDataBean == null || birdDataBean.result == null || birdDataBean.result.size() <= 0) {
                    showEmptyView();
                } else {
                    similarities.addAll(birdDataBean.result);
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(int code, String message) {
                // On failure the empty view is shown, but the previous items stay in similarities.
                showEmptyView();
            }

            @Override
            public void onOtherError(String msg) {
                showEmptyView();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The device item's uuid is used first, then the settings' uuid; with neither, no status
        // load is made.
        String deviceId = deviceItem == null ? "" : deviceItem.uuid;
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = settingsInfo == null ? "" : settingsInfo.uuid;
        }
        if (!StringUtils.isEmpty(deviceId)) {
            loadServiceStatus(deviceId);
        }
    }

    public void updateServiceUI() {
        TGThreadPool.executeOnUiThread(this::initData);
    }

    public final void loadServiceStatus(String deviceId) {
        ServiceInfoHelper.getServiceInfo(deviceId, new ServiceInfoHelper.ServiceInfoListener<HashMap<String, DeviceServiceStatusBean>>() {
            @Override
            public void onSuccess(HashMap<String, DeviceServiceStatusBean> data) {
                if (data == null) {
                    // do nothing
                    return;
                }
                // The reply map is keyed by device id; a missing map or entry leaves deviceItem
                // unchanged.
                DeviceServiceStatusBean bean = data.get(deviceId);
                if (bean == null) {
                    // do nothing
                    return;
                }


                if (deviceItem != null) {
                    deviceItem.server_data = bean.storage;
                    deviceItem.sim_server_data = bean.sim;
                    deviceItem.car_server_data = bean.car;
                    deviceItem.ai_server_data = bean.ai;
                    deviceItem.foreignServiceHook = bean.foreign_service_hook;
                    // Booleans in bean.bought are stored as 1 or 0 in server_bought, which is
                    // created if it is missing.
                    if (deviceItem.server_bought == null) {
                        deviceItem.server_bought = new ServiceBought();
                    }
                    deviceItem.server_bought.ai_server = bean.bought.ai ? 1 : 0;
                    deviceItem.server_bought.car_server = bean.bought.car ? 1 : 0;
                    deviceItem.server_bought.sim_server = bean.bought.sim ? 1 : 0;
                    deviceItem.server_bought.server = bean.bought.storage ? 1 : 0;
                    // The screen is only re-evaluated when deviceItem exists to receive the new
                    // status.
                    updateServiceUI();
                }
            }

            @Override
            public void onError(int code, String message) {
                // do nothing

            }
        });
    }
}
