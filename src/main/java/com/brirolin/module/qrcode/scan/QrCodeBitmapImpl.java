/*
 * Implements QrCodeBitmap.encode with ZXing: QRCodeWriter returns a module matrix already scaled
 * to the requested pixel size, and the loop copies it one pixel at a time into an ARGB_8888
 * bitmap.
 */
package com.brirolin.module.qrcode.scan;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes with ZXing: black modules on white; null when the text does not fit.
 */
public class QrCodeBitmapImpl extends QrCodeBitmap {
    @Override
    public Bitmap encode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets text outside ASCII encode.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps the quiet zone to one module instead of ZXing's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, so with width 200 pixel (5, 2)
            // is index 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            TGLog.e("QrCodeBitmapImpl", "encode: " + e);
            return null;
        }
    }
}
