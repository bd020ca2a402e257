/*
 * Frame layout that hosts a scanner. Each constructor obtains a QrCodeRecognition from
 * QrCodeRecognitionHub, builds its view and adds it so it fills the frame. Lifecycle calls pass
 * straight through to the scanner, and results come back through notifyScanSuccess to whatever
 * listener the owner has set. Because the scanner is given this view's method rather than the
 * owner's listener, the owner can set or replace its listener at any time after construction.
 */
package com.brirolin.module.qrcode.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QrCodeRecognitionView
    extends FrameLayout {
    public OnQrCodeScanListener scanListener;
    public QrCodeRecognition recognition;

    public QrCodeRecognitionView(@NonNull Context context) {
        super(context);
        initRecognition(context, null);
    }

    public QrCodeRecognitionView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecognition(context, attrs);
    }

    public QrCodeRecognitionView(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecognition(context, attrs);
    }

    public void onDestroy() {
        recognition.onDestroy();
    }

    public void onStart() {
        recognition.onStart();
    }

    public void onStop() {
        recognition.onStop();
    }

    public void setOnQrCodeScanListener(OnQrCodeScanListener listener) {
        this.scanListener = listener;
    }

    public final void initRecognition(Context context,
                                      AttributeSet attrs) {
        recognition = QrCodeRecognitionHub.create();
        recognition.onCreateView(context, attrs);
        // This registers a method of this view, not scanListener itself, so a listener set later
        // through setOnQrCodeScanListener still receives results.
        recognition.setOnQrCodeScanListener(this::notifyScanSuccess);
        LayoutParams layoutParams =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recognition.getView(), layoutParams);
    }

    private void notifyScanSuccess(String result) {
        // Results that arrive before any listener is set are dropped.
        if (scanListener != null) {
            scanListener.onSuccess(result);
        }
    }

}
