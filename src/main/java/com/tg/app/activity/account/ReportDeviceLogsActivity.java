/*
 * Finds devices on the local network over UDP, lists them, and on a tap pulls a log from the
 * chosen device over HTTP and posts it as a multipart upload to a server. onCreate builds the
 * views and then calls initSocket, which registers a receive listener and starts the first search.
 * Each found device is posted to the shared handler, where it is added to the adapter's list. A
 * tap fetches the log from that device's IP and passes a non-empty body to uploadLog. Results come
 * back from OkHttp threads as messages to the same handler, which hides the loading view and shows
 * a toast on failure.
 */
package com.tg.app.activity.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welveto.custom.base.UDPDevice;
import com.base.BaseActivity;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.tg.app.R;
import com.tg.app.adapter.ReportDeviceLogsAdapter;
import com.tg.app.view.MsgCenterToast;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPLanSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportDeviceLogsActivity extends BaseActivity {
    public static final int MSG_SEARCH_TIMEOUT = 0x01;           // 搜索超时
    public static final int MSG_UPLOAD_SUCCEEDED = 0x02;         // 上报成功
    public static final int MSG_UPLOAD_FAILED = 0x03;            // 上报失败

    public static final String TAG = "ReportDeviceLogsTAG";

    public ReportDeviceLogsAdapter adapter;
    public TGUDPSocket udpSocket;
    public TextView noDeviceHeader;
    public LinearLayout noDeviceLayout;
    public RecyclerView recyclerView;
    public final List<UDPDevice> devices = new ArrayList<>();
    /**
     * The handler is built while the activity is constructed, so it uses that thread's looper.
     * Network callbacks send it messages instead of touching views themselves. Returning false
     * lets the base Handler also handle the message, and a plain Handler does nothing with it.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A timeout only stops the socket and hides loading. Devices already found stay in the
            // list.
            if (msg.what == MSG_SEARCH_TIMEOUT) {
                hideLoading();
                if (udpSocket != null) {
                    udpSocket.stopUDPSocket();
                }
            } else if (msg.what == MSG_UPLOAD_SUCCEEDED) {
                hideLoading();
            } else if (msg.what == MSG_UPLOAD_FAILED) {
                hideLoading();
                MsgCenterToast.show(getBaseContext(), R.string.device_report_failed);
            }
            return false;
        }
    });

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        // 无设备
        noDeviceHeader = findViewById(R.id.tv_device_report_header_none);
        noDeviceLayout = findViewById(R.id.ll_device_report_none);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ReportDeviceLogsAdapter(devices);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.device_report_bottom).setOnClickListener(this::onSearchClick);
        adapter.setListener(this::onDeviceClick);

        modifyToolBar(ResourcesUtil.getString(R.string.toolbox_report_device_logs));
    }

    private void onSearchClick(View view) {
        search();
    }

    /**
     * The position indexes the same list the adapter draws, so rows and devices line up. A device
     * with an empty IP is ignored without any feedback.
     */
    private void onDeviceClick(int position) {
        String ip = devices.get(position).ip;
        String uuid = devices.get(position).sn;
        if (!TextUtils.isEmpty(ip)) {
            fetchDeviceLog(uuid, ip);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report_device_logs);

        hideActionBar();

        initView();
        initSocket();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
        // This drops a pending 30-second timeout so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public final void search() {
        showLoading();

        // udpSocket must already be set. initSocket assigns it before its first call here, and
        // later calls come from the search button.
        udpSocket.startUDPSocket();
        udpSocket.startSearchDevice();

        // Clearing the old timeout first means repeated taps leave only one, counted from the last
        // tap: 30000 ms, so 30 seconds.
        handler.removeMessages(MSG_SEARCH_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SEARCH_TIMEOUT, 30000);
    }

    private void addDevice(UDPDevice device) {
        // The first device found hides the loading view, even though the search keeps running
        // until the timeout.
        hideLoading();

        noDeviceLayout.setVisibility(View.GONE);
        noDeviceHeader.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // Duplicates are skipped by List.contains, which compares with UDPDevice's equals. The
        // whole list is then redrawn.
        if (!devices.contains(device)) {
            devices.add(device);
        }

        adapter.notifyDataSetChanged();
    }

    public final void initSocket() {
        udpSocket = new UDPLanSocket(this);
        udpSocket.setOnReceiveUDPSocketLister(device -> onDeviceFound(device));

        search();
    }

    private void onDeviceFound(UDPDevice device) {
        // Posting to the handler means addDevice, and every change to the list the adapter shares,
        // runs on the handler's thread.
        handler.post(() -> addDevice(device));
    }

    public final void fetchDeviceLog(String uuid, String ip) {
        showLoading();

        // The device is asked on its own LAN IP at a fixed port and path, with plain HTTP.
        final String host = String.format("http://%s:20202/getlog", ip);
        TGLog.i(TAG, "[getDevieLog] host = " + host);
        Request request = new Request.Builder()
                .addHeader("Connection", "close") // disable keep-alive
                .url(host)
                .build();

        Call call = CoreHttpClient.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TGLog.i(TAG, "[getDevieLog][onFailure] e.getCause() = " + e.getCause());
                TGLog.i(TAG, "[getDevieLog][onFailure] e.getMessage() = " + e.getMessage());

                // OkHttp calls this on a worker thread, so the failure is handed to the handler
                // rather than shown directly.
                handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String content;
                try {
                    // string() reads the whole log into memory and closes the body.
                    content = response.body().string();
                    TGLog.i(TAG, "[getDevieLog][onResponse] uuid = " + uuid);
                    if (!TextUtils.isEmpty(content)) {
                        // Loading stays shown here; the upload's callbacks are what hide it.
                        uploadLog(uuid, content);
                        TGLog.i(TAG, "[getDevieLog][onResponse] content.length = " + content.length());
                    } else {
                        TGLog.i(TAG, "[getDevieLog][onResponse] content = NULL");
                        handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }
        });
    }

    public final void uploadLog(String uuid, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The log goes as a single text/plain form field named "file", with file name uuid plus
        // "_app_get.log". For example, uuid ABC gives ABC_app_get.log.
        builder.addFormDataPart("file", uuid + "_app_get.log", RequestBody.create(MediaType.parse("text/plain"), content));
        builder.setType(MultipartBody.FORM);

        MultipartBody multipartBody = builder.build();
        CoreHttpClient.getOkHttpClient()
                .newCall(new Request.Builder()
                        .url(System.getProperty("tg.device.log.upload", "http://203.0.113.10/device_log_upload.php"))
                        .post(multipartBody)
                        .build()
                ).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TGLog.i(TAG, "[uploadLog][onFailure] e.getCause() = " + e.getCause());
                TGLog.i(TAG, "[uploadLog][onFailure] e.getMessage() = " + e.getMessage());

                handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    int succeed = 0;
                    if (response.body() != null) {
                        JSONObject object = JSON.parseObject(response.body().string());
                        TGLog.i(TAG, "[uploadLog][onResponse] object = " + object);
                        if (object != null) {
                            // fastjson's getIntValue gives 0 when the key is missing. So a reply
                            // without "success", an empty body or a null parse all count as
                            // failure; only the value 1 counts as success.
                            succeed = object.getIntValue("success");
                        }
                    }
                    TGLog.i(TAG, "[uploadLog][onResponse] succeed = " + succeed);
                    if (succeed == 1) {
                        // this::notifyUploadSucceeded refers to the Callback's own method.
                        // runOnUiThread makes sure the toast is shown on the UI thread.
                        runOnUiThread(this::notifyUploadSucceeded);
                        TGLog.i(TAG, "[uploadLog][onResponse] upload success");
                    } else {
                        handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                }
            }

            private void notifyUploadSucceeded() {
                handler.sendEmptyMessage(MSG_UPLOAD_SUCCEEDED);
                MsgCenterToast.show(getBaseContext(), R.string.device_report_succeed);
            }
        });
    }
}
