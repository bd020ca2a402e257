/*
 * Shows the smart speakers linked to one device and opens a player for a tapped entry. onCreate
 * builds the list view around the shared speakers list, then reads the DeviceSettingsInfo extra
 * and requests the speakers for its deviceID. The response replaces the list contents and swaps
 * between the list and an empty-state layout, while any request error shows a toast and closes the
 * screen. On back, the same settings object is returned to the caller as the result.
 */
package com.tg.app.activity.device.settings;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.app.activity.base.DeviceSettingsBaseActivity;
import com.tg.app.adapter.SmartSpeakerAdapter;
import com.tg.app.util.UriUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.SmartSpeakerBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
    传递智能音响参数代码并显示
 */
public class SmartSpeakerActivity extends DeviceSettingsBaseActivity {
    /**
     * Shared with the adapter by reference, so it is changed in place (clear, then addAll) and
     * followed by notifyDataSetChanged rather than replaced.
     */
    public final ArrayList<SmartSpeakerBean> speakers = new ArrayList<>();
    public SmartSpeakerAdapter speakerAdapter;
    public DeviceSettingsInfo deviceSettingsInfo;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, since a
        // window feature has to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideActionBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_speakers_mgr);

        // initView only needs the empty list, so it runs before the extra is read;
        // getSmartSpeakers needs deviceSettingsInfo to be present in the intent.
        initView();
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        getSmartSpeakers(deviceSettingsInfo.deviceID);
        backClickEvent();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void initView() {
        speakerAdapter = new SmartSpeakerAdapter(speakers, this);
        ListView listView = findViewById(R.id.user_list);
        listView.setAdapter(speakerAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> playSpeakerItem(parent, view, position, id));
    }

    /**
     * 播放选中的智能音响条目
     */
    private void playSpeakerItem(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside the current list, including any tap while the list is empty, are
        // ignored.
        if (speakers.size() > 0 && position >= 0 && position < speakers.size()) {
            SmartSpeakerBean speaker = speakers.get(position);
            TGLog.d("url:" + speaker.getUrl() + ", name:" + speaker.getName());
            String url = speaker.getUrl();
            // Only the URL comes from the tapped speaker; the json argument is always empty here.
            String json = "";
            UriUtil.openServePlayImpl(this, getIntent(), url, json, 0);
        }
    }




    @Override
    public boolean onBackClick() {
        // The settings object is passed back unchanged with RESULT_OK before the base class
        // handles the back action, so the caller receives it whenever this screen is left through
        // onBackClick.
        Intent intent = new Intent();
        intent.putExtra("settings_ext_device_info", deviceSettingsInfo);
        setResult(RESULT_OK, intent);
        return super.onBackClick();
    }


    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }


    public void getSmartSpeakers(long deviceId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(deviceId));
        TGHttp.getInstance()
                .smartSpeakers(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<SmartSpeakerBean>>(){
                               @Override
                               public void onSuccess(List<SmartSpeakerBean> content) {
                                   // An empty response also counts as success: it clears earlier
                                   // entries and shows no_user_linearlayout instead of the list.
                                   TGLog.d("content = " + content.size());
                                   speakers.clear();
                                   speakers.addAll(content);
                                   findViewById(R.id.no_user_linearlayout).setVisibility(speakers.size() == 0 ? View.VISIBLE : View.GONE);
                                   findViewById(R.id.user_list).setVisibility(speakers.size() == 0 ? View.GONE : View.VISIBLE);
                                   speakerAdapter.notifyDataSetChanged();
                               }

                               @Override
                               public void onOtherError(String error) {
                                   // Both failure paths show the message and finish the activity
                                   // instead of leaving an unfilled list on screen.
                                   TGLog.d("error = " + error);
                                   TGToast.showToast(error);
                                   finish();
                               }

                               @Override
                               public void onResponseError(int code, String errorInfo) {
                                   TGLog.d("errorInfo = " + errorInfo);
                                   TGToast.showToast(errorInfo);
                                   finish();
                               }
                           }
                );
    }
}
