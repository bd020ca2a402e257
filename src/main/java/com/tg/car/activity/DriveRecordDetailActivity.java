/*
 * Shows one drive record as a native panel of times, addresses, distance and speeds, plus a
 * WebView that loads a hosted route page. onCreate reads the record from the intent, fills the
 * panel from it at once, and requests the full detail; on success the detail replaces driveRecord
 * and fills the panel again. onResume builds the page URL from the static host, the app version,
 * the stored token and the record's id and uuid. onDestroy tears down the WebView through
 * removeView.
 */
package com.tg.car.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.ep.EnvironmentProxy;
import com.tg.car.R;
import com.tg.data.http.entity.DriveRecord;
import com.tg.mapex.helper.MapHelper;

public class DriveRecordDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which callers put the Parcelable DriveRecord to show.
     */
    public static final String EXT_RECORD               = "drive_record";

    public DriveRecord driveRecord;

    public TextView datetimeView;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView startAddressView;
    public TextView endAddressView;
    public TextView totalTimeView;
    public TextView mileageView;
    public TextView maxSpeedView;
    public TextView averSpeedView;

    public WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drive_record_detail);
        hideActionBar();

        // May be null; in that case no detail is requested, fillRecordInfo returns early and
        // onResume loads no page.
        this.driveRecord = getIntent().getParcelableExtra(EXT_RECORD);

        initView();

        if (this.driveRecord != null) {
            getDriveRecordList();
        }

        // Fills the panel right away from the intent record, so it is not blank while the detail
        // request is pending.
        fillRecordInfo();

    }


    @Override
    public void onDestroy() {
        // The WebView is torn down before the superclass destroy runs.
        removeView();
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(){
        datetimeView = findViewById(R.id.drive_record_detail_datetime);
        startTimeView = findViewById(R.id.drive_record_detail_start_time);
        endTimeView = findViewById(R.id.drive_record_detail_end_time);
        startAddressView = findViewById(R.id.drive_record_detail_start_address);
        endAddressView = findViewById(R.id.drive_record_detail_end_address);
        totalTimeView = findViewById(R.id.drive_record_detail_total_time);
        mileageView = findViewById(R.id.drive_record_detail_mileage);
        maxSpeedView = findViewById(R.id.drive_record_detail_max_speed);
        averSpeedView = findViewById(R.id.drive_record_detail_aver_speed);

        webView = findViewById(R.id.drive_record_detail_webview);
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setCacheMode(2);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setGeolocationEnabled(true);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        localWebSettings.setBlockNetworkImage(false);
        localWebSettings.setDefaultTextEncodingName("UTF-8");

        localWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        localWebSettings.setMediaPlaybackRequiresUserGesture(false);
        localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 设置此属性，可任意比例缩放
        webView.getSettings().setUseWideViewPort(true);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called before CoreApiUrl.TG_STATIC is read below.
        EnvironmentProxy.initStatic();


        String token = PreferenceUtil.getString(this, "pre_token");

        // With version "2.1" and token "abc", this yields
        // "platform=android&version=2.1&token=abc". A missing token is formatted as the text
        // "null".
        String param = String.format("platform=android&version=%s&token=%s", AppUtil.getVersionName(this), token);

        String htmlName = "/car_route/car_route_detail.html";
        if(null != driveRecord) {
            // For id 42 and uuid "u1", the URL is TG_STATIC + "/car_route/car_route_detail.html?"
            // + param + "&car_route_id=42&uuid=u1". The page is reloaded on every resume.
            String url = String.format("%s%s?%s&car_route_id=%d&uuid=%s", CoreApiUrl.TG_STATIC, htmlName, param, driveRecord.getId(), driveRecord.getUuid());
            webView.loadUrl(url);
        }

    }

    public void getDriveRecordList(){
        if (this.driveRecord == null){
            return;
        }
        // On success, the returned record replaces the intent one, so a later onResume builds its
        // URL from the detailed record.
        MapHelper.getDriveRecordDetail(this.driveRecord, false, new MapHelper.MapListener<DriveRecord>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(DriveRecord record) {
                driveRecord = record;
                fillRecordInfo();
            }
        });
    }

    /**
     * Detaches the WebView from its parent, stops it, disables JavaScript, clears its history and
     * cache, destroys it and nulls the field, so a second call returns false.
     */
    public boolean removeView() {
        if (webView == null) {
            return false;
        }
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.stopLoading();
        webView.onPause();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.addJavascriptInterface(null, "");
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        return true;
    }

    @SuppressLint("SetTextI18n")
    public final void fillRecordInfo(){
        if (driveRecord == null){
            return;
        }
        datetimeView.setText(driveRecord.getStart_time_unix() + " ");
        // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" string are "HH:mm". A string shorter than
        // 16 characters throws StringIndexOutOfBoundsException.
        startTimeView.setText(driveRecord.getStart_time_unix().substring(11, 16));
        endTimeView.setText(driveRecord.getEnd_time_unix().substring(11, 16));
        startAddressView.setText(driveRecord.getStart_addr());
        endAddressView.setText(driveRecord.getEnd_addr());
        totalTimeView.setText(DateUtil.formatTimeHHmmss(driveRecord.getTotal_time()));

        // 转换 m/s 为 km/h 的转换值是 x 3.6
        int maxSpeed = (int)(driveRecord.getMax_speed() * 3.6);
        // 转换 m/s 为 km/h 的转换值是 x 3.6
        int averageSpeed = (int)(driveRecord.getAver_speed() * 3.6);
        // Metres to whole kilometres, truncated: 15800 m is shown as 15.
        int distance = (int)(driveRecord.getDistance() / 1000.0);

        mileageView.setText(""+distance);
        maxSpeedView.setText(""+maxSpeed);
        averSpeedView.setText(""+averageSpeed);
    }

    private void onBackClicked(View view) {
        finish();
    }


}
