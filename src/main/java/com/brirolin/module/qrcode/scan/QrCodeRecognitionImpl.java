/*
 * Implements the scanner contract on a QRCodeView. onCreateView builds the view and hooks a
 * delegate whose success callback forwards the decoded text to scanListener. The lifecycle methods
 * map onto the view's own start, resume, pause, stop and destroy calls. onCreateView must run
 * first, since every other method dereferences qrCodeView.
 */
package com.brirolin.module.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tg.app.qrcode.QRCodeView;
import com.tg.appcommon.android.TGLog;

public class QrCodeRecognitionImpl
    extends QrCodeRecognition {
    public static final String logTag = "QrCodeRecognitionImpl_Mainland";

    public QRCodeView qrCodeView;
    public OnQrCodeScanListener scanListener;

    @Override
    public void onCreateView(Context context, AttributeSet attrs) {
        TGLog.i(logTag, "[onCreateView] ");
        qrCodeView = new QRCodeView(context, attrs);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        qrCodeView.create((Activity) context, null);
        qrCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {

                TGLog.i(logTag, "[onScanQRCodeSuccess] " + result);
                // A result that arrives before a listener is set is only logged and then dropped.
                if (scanListener != null) {
                    scanListener.onSuccess(result);
                }
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }

            @Override
            public void onScanQRCodeOpenCameraError() {

            }
        });
    }

    @Override
    public void onStart() {
        // The view is started and then resumed; onStop reverses this order, pausing before
        // stopping.
        qrCodeView.onStart();
        qrCodeView.onResume();

    }

    @Override
    public void onStop() {
        qrCodeView.onPause();
        qrCodeView.onStop();
    }

    @Override
    public View getView() {
        return qrCodeView;
    }

    @Override
    public void onDestroy() {
        qrCodeView.onDestroy();
    }

    /**
     * The listener goes into this class's own scanListener field, which the delegate reads, rather
     * than into the inherited field.
     */
    @Override
    public void setOnQrCodeScanListener(OnQrCodeScanListener listener) {
        this.scanListener = listener;
    }
}
