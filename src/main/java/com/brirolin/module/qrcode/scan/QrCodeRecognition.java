/*
 * Abstract scanner contract. An implementation builds its view in onCreateView, is driven through
 * onStart, onStop and onDestroy, exposes that view through getView, and reports decoded text to
 * the listener set here.
 */
package com.brirolin.module.qrcode.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class QrCodeRecognition {

    public OnQrCodeScanListener onQrCodeScanListener;

    public abstract void onCreateView(Context context, AttributeSet attrs);

    public abstract void onStart();

    public abstract void onStop();

    public abstract View getView();

    public abstract void onDestroy();

    public void setOnQrCodeScanListener(OnQrCodeScanListener listener) {
        this.onQrCodeScanListener = listener;
    }

}
