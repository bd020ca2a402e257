/*
 * Draws one vertical line per recent sample, centred on the view's middle. addData appends to a
 * queue capped at MAX_BARS and asks for a redraw. The queue is locked on itself in both addData
 * and onDraw, so samples can arrive from a recording thread while drawing runs on the UI thread.
 * postInvalidate is used because it may be called off the UI thread.
 */
package com.zaldefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;

/**
 * The last samples of a recording as vertical bars, newest at the right.
 */
public class WaveView extends View {

    /**
     * Once the queue holds more samples than this, the oldest are dropped from the front.
     */
    public static final int MAX_BARS = 60;
    public final ArrayDeque<Short> samples = new ArrayDeque<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E7BF6);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void addData(short sample) {
        synchronized (samples) {
            samples.addLast(sample);
            while (samples.size() > MAX_BARS) {
                samples.removeFirst();
            }
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The width is split into MAX_BARS equal slots; a 600 px view gives 10 px per bar.
        float step = getWidth() / (float) MAX_BARS;
        float mid = getHeight() / 2f;
        synchronized (samples) {
            // Drawing starts so that the newest bar lands at width minus one step. With 20 samples
            // on 600 px, x starts at 400 and the bars fill the right third.
            float x = getWidth() - step * samples.size();
            for (short sample : samples) {
                // Each half height is the sample's size relative to Short.MAX_VALUE times half the
                // view height, and is at least 1 px so silence still shows a dot.
                float half = Math.max(1f, Math.abs(sample) / (float) Short.MAX_VALUE * mid);
                canvas.drawLine(x, mid - half, x, mid + half, paint);
                x += step;
            }
        }
    }
}
