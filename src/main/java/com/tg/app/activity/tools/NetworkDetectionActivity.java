/*
 * Runs a network diagnosis screen. It first fetches the server hub through a one-off Retrofit
 * client and prints the response as JSON. It then starts a TraceTask over a fixed public URL plus
 * any URLs passed in the intent. TraceTask reports back through the TaskCallBack methods, which
 * append progress and errors to one text view and, at the end, offer to copy that text to the
 * clipboard. The hub subscription is tracked in a CompositeDisposable that is cleared in
 * onDestroy.
 */
package com.tg.app.activity.tools;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.base.BaseActivity;
import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.api.TGCoreServiceApi;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.tg.app.R;
import com.tg.data.http.entity.ServerHub;
import com.tg.network.socket.detection.DeviceUtils;
import com.tg.network.socket.detection.task.TaskCallBack;
import com.tg.network.socket.detection.task.TraceTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkDetectionActivity extends BaseActivity implements TaskCallBack {
    /**
     * Key for an ArrayList of extra URLs to trace besides the built-in one; DevToolsActivity fills
     * it.
     */
    public static final String INTENT_URL = "NetworkDetection_urls";
    public List<String> traceUrls = new ArrayList<>();
    public TextView resultTextView;
    /**
     * Holds the hub request subscription so onDestroy can dispose it and stop callbacks into a
     * closed screen.
     */
    private final CompositeDisposable hubDisposables = new CompositeDisposable();


    /**
     * Copies whatever the view shows at that moment: the hub JSON plus all trace output so far.
     */
    private void copyDiagnosticResult(DialogInterface dialog, int whichButton) {
        String diagnosticResult = resultTextView.getText().toString();
        ClipboardUtils.copyToClipboard(getBaseContext(), diagnosticResult);
        Toast.makeText(getApplicationContext(), "复制诊断信息成功!", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_network_detection);
        hideActionBar();
        resultTextView = findViewById(R.id.tv_result);
        findViewById(R.id.bt_trace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears earlier output before a rerun; the URL list is not rebuilt, so a rerun
                // traces the same URLs.
                resultTextView.setText("");
                startNetworkTrace();
            }
        });
        // Filled before the first trace starts, so the automatic run on open already includes the
        // intent's URLs; a missing extra leaves only the built-in URL.
        traceUrls.add("https://www.baidu.com");

        ArrayList<String> other = getIntent().getStringArrayListExtra(INTENT_URL);
        if (other != null) {
            traceUrls.addAll(other);
        }

        startNetworkTrace();


        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLUE));
        }

        findViewById(R.id.back_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onUpdated(String value) {
        // Appends rather than replaces, so trace output follows the hub JSON that onSuccess wrote.
        resultTextView.append(value);
    }

    @Override
    public void onFailed(Exception e) {
        resultTextView.append("诊断失败:" + e.getMessage());
        Toast.makeText(this, "诊断失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish(String trace) {
        // Checked before building and again before showing the dialog, and show is wrapped in a
        // catch-all, so a trace completing after the screen closed neither builds nor shows it.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        Dialog completeDialog = new AlertDialog.Builder(this).
                setTitle("诊断结束").
                setMessage("可复制诊断信息到剪切板").
                setCancelable(false).
                setPositiveButton("复制", (dialogInterface, i) -> copyDiagnosticResult(dialogInterface, i)).
                setNegativeButton("取消", null).
                create();

        if (isFinishing() || isDestroyed()) {
            return;
        }
        try { completeDialog.show(); } catch (Throwable e) {}
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        // Disposing the pending hub request keeps its observer from touching resultTextView or
        // starting a trace after destruction.
        hubDisposables.clear();
        super.onDestroy();
    }

    public final void startNetworkTrace(){
        // A new Retrofit client is built on every run, pointed at CoreApiUrl.TG_HUB and using the
        // shared OkHttp client.
        TGCoreServiceApi api =  new Retrofit.Builder()
                .baseUrl(CoreApiUrl.TG_HUB)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(CoreHttpClient.getOkHttpClient())
                .build()
                .create(TGCoreServiceApi.class);


        HashMap<String, String> params = new HashMap<>();
        params.put("source", "app");

        // The request runs on the IO scheduler and delivers on the main thread, so onSuccess and
        // onFinish may touch the view directly; the subscription joins hubDisposables at subscribe
        // time.
        api.getHub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(hubDisposables::add)
                .subscribe(new ClientObserver<ServerHub>() {
            @Override
            public void onFinish() {
                super.onFinish();

                // The trace starts only from onFinish, so it waits for the hub request to reach
                // that callback. This activity is its TaskCallBack, and it gets app and device
                // identifiers plus setAlwaysPing(false).
                TraceTask traceTask = new TraceTask(getApplication(), traceUrls, NetworkDetectionActivity.this);
                traceTask.setAppVersion(DeviceUtils.getVersion(getBaseContext()));
                traceTask.setAppName(DeviceUtils.getAppName(getBaseContext()));
                traceTask.setAppCode(DeviceUtils.getVersionCode(getBaseContext()) + "");
                traceTask.setDeviceId(DeviceUtils.getAndroidID(getBaseContext()));
                traceTask.setAlwaysPing(false);
                traceTask.doTask();
            }

            @Override
            public void onSuccess(ServerHub serverHub) {
                // Replaces the text with the hub JSON and a newline so later trace output follows
                // it; a null hub leaves the view unchanged.
                if (serverHub != null) {
                    String data = JSON.toJSONString(serverHub);
                    resultTextView.setText(data);
                    resultTextView.append("\n");
                }

            }
        });


    }
}
