/*
 * Draws a filled circle centred in the view, whose radius is a quarter of the width plus
 * radiusOffset. startAnim runs a background thread that grows the offset by 10 every 50 ms, wraps
 * it back to 0 and posts redraws. stopAnim, or detaching from the window, clears running so the
 * thread leaves its loop.
 */
package com.tg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class CircleView extends View {

    public Paint paint;
    public int radiusOffset = 0;
    /**
     * Written on the UI thread and read by the animation thread; volatile makes the change visible
     * without a lock.
     */
    public volatile boolean running = true;
    private volatile Thread animThread;

    public CircleView(Context context) {
        super(context);
        initPaint(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a width of 200, the radius runs from 50 up to 200 as the offset cycles.
        canvas.drawCircle(getWidth() / 2.f, getHeight() / 2.f, getWidth() / 4.f + radiusOffset, paint);

    }

    public void startAnim() {
        running = true;
        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Checking that animThread is still this thread lets a second startAnim retire the
                // earlier thread instead of running two at once.
                while (running && animThread == Thread.currentThread()) {
                    synchronized (CircleView.this) {
                        if (!running || animThread != Thread.currentThread()) {
                            break;
                        }
                        radiusOffset += 10;
                        // The offset steps 0, 10, … 150. The next step gives 160, which is reset
                        // to 0, so 150 is the largest drawn value.
                        if (radiusOffset > 150) {
                            radiusOffset = 0;
                        }
                    }
                    postInvalidate();

                    try {
                        // An interrupt only cuts this sleep short; the loop still runs until
                        // running is cleared.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        animThread.start();
    }

    public void stopAnim() {
        synchronized (this) {
            running = false;
            // Resetting inside the same lock as the thread's update keeps the thread from adding
            // 10 after the reset.
            radiusOffset = 0;
        }
        postInvalidate();
    }


    public final void initPaint(Context context) {

        paint = new Paint();
        paint.setColor(Color.parseColor("#DCEDFB"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
    }
}
