/*
 * Shows the devices this account bound before and lets the user tap one to start binding it again.
 * Each onResume calls loadBindHistory, which fetches the list on an IO thread and handles the
 * result on the main thread. It prefixes every uuid with the AP name prefix, refills the shared
 * bindHistoryList that the adapter renders, and switches between the list view and the ll_1
 * placeholder. onItemClick strips that same prefix before passing the uuid to the bind flow, so
 * the two methods must use the same prefix.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.module.core.wifi.scan.ApScanConfiguration;
import com.tg.app.R;
import com.tg.app.adapter.ApHistryDeviceAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.BindHistryBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApBindHistroyDeviceListActivity extends BaseActivity {
    public static final String TAG = "ApBindHistroyDeviceListActivity";

    public ApHistryDeviceAdapter adapter;
    public RecyclerView deviceListView;

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and then
     * followed by notifyDataSetChanged, never replaced.
     */
    public final List<BindHistryBean> bindHistoryList = new ArrayList<>();

    @Override
    public boolean shouldSetStatusBarColor(){
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fragment_ap_device_histroy_list);
        hideActionBar();
        initView();
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.text_my_histroy_device);
        deviceListView = findViewById(R.id.device_add_ap_camera_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        deviceListView.setLayoutManager(manager);
        adapter = new ApHistryDeviceAdapter(bindHistoryList, this::onItemClick);
        deviceListView.setAdapter(adapter);

        setClickBack(this::onBackToolbarClick);
    }

    private void onBackToolbarClick(View v) {
        AddDeviceReportHelper.onEventClickByName(TAG, "back_toolbar");
        finish();
    }

    private void onItemClick(int position) {
        AddDeviceReportHelper.onEventClickByName(TAG, "item_" + position);
        // Ignores a position past the end of the list, for example a click that arrives after a
        // reload has shortened it.
        if (bindHistoryList.size() > position) {
            BindHistryBean item = bindHistoryList.get(position);
            String deviceType = item.getDevice_type();
            // Items with an empty type are not opened, nor are types containing "dr" without
            // "sim". For example, "dr1" is skipped, while "simdr" and "abc" go on to binding.
            if (StringUtils.isEmpty(deviceType) || (!deviceType.contains("sim") && deviceType.contains("dr"))) {
                return;
            }
            String uuid = item.getUuid();
            // Strip the AP name prefix added when the list was loaded
            if (!StringUtils.isEmpty(uuid) && uuid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                // Removes exactly the prefix length, giving back the uuid as the server sent it
                // before loadBindHistory prepended the prefix.
                uuid = uuid.substring(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine().length());
            }
            ActivityHelper.goToBindActivity(this, uuid, "device_from_histroy");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list when the user comes back from the bind
        // screen.
        loadBindHistory();
    }

    public final void loadBindHistory() {
        TGLog.d("getWifiList");
        // The map is empty, so the request carries no extra parameters.
        Map<String, String> parms = new HashMap<>();
        TGHttp.getInstance().getBindHistroy(parms)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<BindHistryBean>>() {
                    @Override
                    public void onSuccess(List<BindHistryBean> content) {
                        TGLog.d("content = " + content.size());
                        // An empty response only shows the placeholder. bindHistoryList keeps its
                        // earlier entries, but they stay hidden.
                        if (content.size() > 0) {
                            for (BindHistryBean bindHistryBean : content) {
                                TGLog.d("device_type = " + bindHistryBean.getDevice_type());
                                String uuid = bindHistryBean.getUuid();
                                // The prefix is added only when it is missing, so an already
                                // prefixed uuid is not prefixed twice.
                                if (!uuid.startsWith(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine())) {
                                    bindHistryBean.setUuid(ApScanConfiguration.INSTANCE.apNamePrefixEndsWithUnderLine() + bindHistryBean.getUuid());
                                }
                            }
                            bindHistoryList.clear();
                            bindHistoryList.addAll(content);
                            if (bindHistoryList.size() > 0) {
                                findViewById(R.id.ll_1).setVisibility(View.GONE);
                                deviceListView.setVisibility(View.VISIBLE);
                            } else {
                                deviceListView.setVisibility(View.GONE);
                                findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            deviceListView.setVisibility(View.GONE);
                            findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponseError(int code, String errorInfo) {
                        TGLog.d("errorInfo = " + errorInfo);
                        deviceListView.setVisibility(View.GONE);
                        findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error = " + error);
                        deviceListView.setVisibility(View.GONE);
                        findViewById(R.id.ll_1).setVisibility(View.VISIBLE);
                    }
                });
    }
}
