/*
 * Embeds a camera QR scanner from the HMS scan kit and hands the first decoded text to a Delegate.
 * Construction inflates the layout and centres a ScanBoxView overlay. create() must be called
 * afterwards to build the RemoteView, put it in the frame and register the result callback. Each
 * decoded batch goes to handleScanResult. That method either passes the first code's text to the
 * delegate or asks the scanner to keep going. The owning screen forwards its lifecycle calls
 * through the on* methods to the RemoteView.
 */
package com.tg.app.qrcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.brirolin.module.qrcode.mainland.R;
import com.brirolin.module.qrcode.scan.box.ScanBoxView;
import com.tg.appcommon.android.TGLog;

public class QRCodeView extends RelativeLayout {
    /**
     * Null until create() runs; every lifecycle and scan-control method checks it, so calling them
     * earlier does nothing.
     */
    public RemoteView remoteView;

    public Delegate delegate;
    public ScanBoxView mScanBoxView;
    /**
     * Holds the R.id.qrcode frame that create() fills with the RemoteView; it is a different view
     * from the local qrcodeLayout in initView, which receives the scan box.
     */
    public FrameLayout qrcodeLayout;

    public QRCodeView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public QRCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public QRCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * 扫码结果回调：有结果则交给 delegate，否则继续扫描
     */
    private void handleScanResult(HmsScan[] bean) {
        TGLog.i("QRCodeView", "QRCodeView ");
        // Only bean[0] is used: if the callback delivers two codes, the second is ignored. An
        // empty array, a null first entry, empty text or no delegate all fall through to resuming
        // the scan.
        if (bean != null && bean.length > 0 && bean[0] != null && !TextUtils.isEmpty(bean[0].getOriginalValue())
                && null != delegate) {
            TGLog.i("QRCodeView", "QRCodeView "+bean[0].getOriginalValue());
            delegate.onScanQRCodeSuccess(bean[0].getOriginalValue());
        }else {
            // Without this the scanner stays paused after an unusable result, because create()
            // builds the view with continuous scanning turned off.
            resumeContinuouslyScan();
        }
    }


    public void create(Activity activity, Bundle savedInstanceState) {
        getResources().getDisplayMetrics();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The bounding box covers the whole display, so a 1080×2340 screen gives Rect(0, 0, 1080,
        // 2340) and codes are accepted anywhere in view.
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = screenWidth;
        rect.top = 0;
        rect.bottom = screenHeight;

        remoteView = new RemoteView.Builder().setContext(activity)
                .setContinuouslyScan(false)
                .setBoundingBox(rect)
                .setFormat(0).build();
        // The RemoteView needs its own onCreate before it is attached and used; the later on*
        // forwarders carry on its lifecycle.
        remoteView.onCreate(savedInstanceState);
        // Relies on initView having already set qrcodeLayout, which every constructor does.
        qrcodeLayout.addView(remoteView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 为扫码结果添加回调
        remoteView.setOnResultCallback(result -> {
            handleScanResult(result);
        });
    }


    public void onDestroy() {
        if (remoteView!=null){
            remoteView.onDestroy();
        }
    }

    public void onPause() {
        if (remoteView!=null){
            remoteView.onPause();
        }
    }

    public void onResume() {
        if (remoteView!=null){
            remoteView.onResume();
        }
    }


    public void onStart() {
        if (remoteView!=null){
            remoteView.onStart();
        }
    }


    public void onStop() {
        if (remoteView!=null){
            remoteView.onStop();
        }
    }
    public void pauseContinuouslyScan() {
        if (remoteView!=null){
            remoteView.pauseContinuouslyScan();
        }
    }

    public void resumeContinuouslyScan() {
        if (remoteView!=null){
            remoteView.resumeContinuouslyScan();
        }
    }


    public final void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.module_qrcode_layout_qrcode, this);
        // The scan box goes into R.id.qrcode_layout with CENTER_IN_PARENT and WRAP_CONTENT, so it
        // keeps its own size and stays centred over the camera frame.
        RelativeLayout qrcodeLayout = findViewById(R.id.qrcode_layout);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mScanBoxView = new ScanBoxView(context);
        // ScanBoxView reads its styling from the same attributes the view was declared with; attrs
        // is null when built in code.
        mScanBoxView.init(attrs);
        qrcodeLayout.addView(mScanBoxView, layoutParams);
        this.qrcodeLayout = findViewById(R.id.qrcode);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;

    }

    /**
     * Within this class only onScanQRCodeSuccess is ever invoked.
     */
    public interface Delegate {
        /**
         * 处理扫描结果
         *
         * @param result 扫描得到的内容
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 摄像头环境亮度发生变化
         *
         * @param isDark 是否变暗
         */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
