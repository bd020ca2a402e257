/*
 * Shows a device's list of experimental features and lets the user switch each one on or off. The
 * device settings passed in the intent supply the uuid, and that uuid drives a request for the
 * feature list. When the list arrives, the rows shared with the adapter are refilled, and a second
 * request fetches each feature's on/off state and merges it in by value. Toggling a row calls join
 * or quit for that feature. Every request runs on the IO scheduler and delivers on the main
 * thread, where either the list or an empty-state text is shown, with the scroll area anchored
 * beneath whichever is visible.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.LaboratoryAdapter;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.EmptyBean;
import com.tg.data.http.entity.LaboratoryInfoBean;
import com.tg.data.http.entity.LaboratoryListBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LaboratoryActivity extends DeviceSettingsBaseActivity {

    /**
     * Backing rows shared with the adapter. The list is refilled in place and never reassigned, so
     * the adapter keeps seeing the current rows.
     */
    public ArrayList<LaboratoryInfoBean> features = new ArrayList<>();
    public LaboratoryAdapter adapter;
    /**
     * Read from the intent in getIntentData. Its uuid is the key for every request and toggle, so
     * it must be set before any row can be switched.
     */
    public DeviceSettingsInfo deviceSettingsInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_laboratory);
        // initView runs first because the load started from getIntentData needs the adapter to
        // exist when its result arrives.
        initView();
        getIntentData();
    }

    @Override
    public void initView() {
        View toolbar = findViewById(R.id.back_toolbar);
        RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        // The app-defined height is only a fallback. When the platform's status_bar_height
        // resolves to a non-zero id, that value replaces it. The toolbar is pushed down by this
        // amount because the status bar is transparent and the action bar is hidden.
        int statusHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : statusHeight;
        toolbarParams.topMargin = statusHeight;
        toolbar.setLayoutParams(toolbarParams);
        findViewById(R.id.back_toolbar).setOnClickListener(v -> onBackClick(v));
        adapter = new LaboratoryAdapter(features, this);
        // Each switch in the list reports its feature key and its new state here.
        adapter.setOnCheckedChangeListener((feature, isChecked) -> updateFeature(feature, isChecked));
        ((ListView) findViewById(R.id.double_light_list)).setAdapter(adapter);
    }

    /**
     * Checked maps to a join request and unchecked to a quit request. The outcome of either
     * request is only logged, so the row keeps whatever state the user chose.
     */
    private void updateFeature(String feature, boolean isChecked) {

        if (isChecked) {
            joinFeature(deviceSettingsInfo.uuid, feature);
        } else {
            quitFeature(deviceSettingsInfo.uuid, feature);
        }

    }

    public final void getIntentData() {
        Intent intent = getIntent();
        deviceSettingsInfo = intent.getParcelableExtra("settings_ext_device_info");
        loadFeatures(deviceSettingsInfo.uuid);
    }

    /**
     * A successful reply with at least one feature shows the list. A null body, a null list or an
     * empty list all fall to the empty-state text, which is the same view that request errors
     * produce through showEmptyState.
     */
    public final void loadFeatures(String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance().laboratory(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<LaboratoryListBean>() {
                    @Override
                    public void onSuccess(LaboratoryListBean laboratoryListBean) {
                        if (laboratoryListBean != null && laboratoryListBean.features != null && laboratoryListBean.features.size() != 0) {
                            findViewById(R.id.txt_content).setVisibility(View.GONE);
                            findViewById(R.id.double_light_list).setVisibility(View.VISIBLE);
                            // Refilled rather than replaced so that the list reference held for
                            // the adapter stays valid.
                            features.clear();
                            features.addAll(laboratoryListBean.features);
                            adapter.notifyDataSetChanged();
                            // States are fetched only after the rows exist, because the matching
                            // in loadFeatureStatus walks this list.
                            loadFeatureStatus(uuid);
                            layoutScrollBelow(true);
                        } else {
                            findViewById(R.id.double_light_list).setVisibility(View.GONE);
                            findViewById(R.id.txt_content).setVisibility(View.VISIBLE);
                            layoutScrollBelow(false);
                        }
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error" + error);
                        showEmptyState();
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorCode" + errorCode + ", errorInfo = " + errorInfo);
                        showEmptyState();
                    }
                });
    }

    public final void quitFeature(String uuid, String feature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("feature", feature);
        TGHttp.getInstance().laboratoryQuit(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean status) {
                        TGLog.d("status" + status);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error" + error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorCode" + errorCode + ", errorInfo = " + errorInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public final void joinFeature(String uuid, String feature) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("feature", feature);
        TGHttp.getInstance().laboratoryJoin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<EmptyBean>() {
                    @Override
                    public void onSuccess(EmptyBean emptyBean) {
                        TGLog.d("emptyBean" + emptyBean);
                    }

                    @Override
                    public void onOtherError(String error) {
                        TGLog.d("error" + error);
                    }

                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        TGLog.d("errorCode" + errorCode + ", errorInfo = " + errorInfo);
                    }
                });
    }

    /**
     * Merges a key-to-boolean map into the rows. Each key is compared case-insensitively with each
     * feature's value; the first match gets the status, and the scan for that key stops there.
     * Keys with no match are ignored. For example, {"abc": true} against rows with values "ABC"
     * and "def" sets only the first row to true.
     */
    public final void loadFeatureStatus(String uuid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        TGHttp.getInstance().laboratoryStatus(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, Boolean>>() {
                    @Override
                    public void onSuccess(HashMap<String, Boolean> map) {
                        TGLog.d("map = " + map);
                        boolean needUpdate = false;
                        // Apply each returned status to the matching feature by value
                        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                            for (int i = 0; i < features.size(); i++) {
                                if (StringUtils.equalsIgnoreCase(entry.getKey(), features.get(i).value)) {
                                    features.get(i).status = entry.getValue();
                                    needUpdate = true;
                                    break;
                                }
                            }
                        }
                        // Redraws only when at least one row changed.
                        if (needUpdate) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    public final void showEmptyState() {
        findViewById(R.id.double_light_list).setVisibility(View.GONE);
        findViewById(R.id.txt_content).setVisibility(View.VISIBLE);
        layoutScrollBelow(false);
    }

    /**
     * true anchors the scroll area below the list and false anchors it below the empty-state text.
     * addRule on BELOW replaces any earlier anchor for that verb, so repeated calls do not stack.
     */
    public final void layoutScrollBelow(boolean listOrContent) {
        ScrollView layout = findViewById(R.id.scroll_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, listOrContent ? R.id.double_light_list : R.id.txt_content);
        layout.setLayoutParams(layoutParams);
    }


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void onSetupFailed() {

    }

    private void onBackClick(View view) {
        finish();
    }
}
