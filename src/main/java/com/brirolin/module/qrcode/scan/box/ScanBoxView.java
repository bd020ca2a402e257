package com.brirolin.module.qrcode.scan.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera picture that shows where to hold the QR code: a square of
 * two thirds of the screen's width.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int boxSize;

    public ScanBoxView(Context context) {
        super(context);
    }

    public void init(AttributeSet attrs) {
        boxSize = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(boxSize, boxSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, boxSize - inset, boxSize - inset, paint);
    }
}
