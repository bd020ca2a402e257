package com.brirolin.module.qrcode.scan;

import android.graphics.Bitmap;

/**
 * Draws a QR code of a text; the app registers the implementation at start.
 */
public abstract class QrCodeBitmap {
    private static QrCodeBitmap impl;

    public static void setQrCodeBitmapImpl(QrCodeBitmap qrCodeBitmap) {
        impl = qrCodeBitmap;
    }

    public static Bitmap create(String content, int width, int height) {
        return impl.encode(content, width, height);
    }

    public abstract Bitmap encode(String content, int width, int height);
}
