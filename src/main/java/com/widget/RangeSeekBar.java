/*
 * Draws a track, a filled part and a round thumb, and maps touches to a value in [minProgress,
 * maxProgress]. Each value change, whether from code or a drag, goes through setProgress(value,
 * fromUser). That method clamps the value, snaps it to steps, stores it in leftSeekBar, redraws
 * and reports it to the listener. onDraw and onTouchEvent share the same geometry: the track is
 * inset by the thumb radius at both ends. isVertical switches both to the y axis, with the minimum
 * at the bottom.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over a float range [min, max], optionally in steps, with one thumb (the "left"
 * one). Dragging moves the thumb and tells the listener.
 */
public class RangeSeekBar extends View {

    /** The thumb: its progress within the bar's range. */
    public static class SeekBar {
        /**
         * Within this class it is written only in setProgress, after clamping and snapping.
         */
        float progress;

        public float getProgress() {
            return progress;
        }
    }

    public final SeekBar leftSeekBar = new SeekBar();
    public float minProgress = 0f;
    public float maxProgress = 100f;
    public int steps;
    public OnRangeChangedListener listener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFFD8DCE3);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF1E7BF6);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setRange(float min, float max) {
        minProgress = min;
        // A max below min is raised to min, which gives an empty range; the current value is then
        // re-clamped into the new range, which also notifies the listener.
        maxProgress = Math.max(min, max);
        setProgress(leftSeekBar.progress);
    }

    /**
     * Divides the range into this many steps; the thumb snaps to them (0: no steps).
     */
    public void setSteps(int steps) {
        this.steps = steps;
        // Re-applies the current value so it snaps to the new step grid at once.
        setProgress(leftSeekBar.progress);
    }

    public void setProgress(float value) {
        setProgress(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value, boolean fromUser) {
        // Clamps first: with range 0..100, a value of 130 becomes 100.
        float v = Math.max(minProgress, Math.min(maxProgress, value));
        // An empty range is skipped because its step would be zero.
        if (steps > 0 && maxProgress > minProgress) {
            float step = (maxProgress - minProgress) / steps;
            // Snaps to the nearest step: range 0..100 in 4 steps gives step 25, so 60 becomes
            // 60/25 = 2.4, rounded to 2, giving 50.
            v = minProgress + Math.round((v - minProgress) / step) * step;
        }
        leftSeekBar.progress = v;
        invalidate();
        if (listener != null) {
            // There is one thumb, so the same value is sent as both the left and the right end.
            listener.onRangeChanged(this, v, v, fromUser);
        }
    }

    /** The thumb's position along the bar, 0..1. */
    public float fraction() {
        // An empty range gives 0, which puts the thumb at the start.
        return maxProgress > minProgress ? (leftSeekBar.progress - minProgress) / (maxProgress - minProgress) : 0f;
    }

    public boolean isVertical() {
        return false;
    }

    public float thumbRadius() {
        // 80% of half the shorter side: a 200x40 bar gives 16px.
        return Math.min(getWidth(), getHeight()) / 2f * 0.8f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = thumbRadius();
        float f = fraction();
        if (isVertical()) {
            float x = getWidth() / 2f;
            float top = r, bottom = getHeight() - r;
            // Fraction 0 is at the bottom and 1 at the top; the fill runs from the thumb down to
            // the bottom.
            float y = bottom - (bottom - top) * f;
            canvas.drawLine(x, top, x, bottom, trackPaint);
            canvas.drawLine(x, y, x, bottom, progressPaint);
            canvas.drawCircle(x, y, r, thumbPaint);
        } else {
            float y = getHeight() / 2f;
            // Insetting by the thumb radius keeps the thumb fully inside the view at both ends.
            float left = r, right = getWidth() - r;
            float x = left + (right - left) * f;
            canvas.drawLine(left, y, right, y, trackPaint);
            canvas.drawLine(left, y, x, y, progressPaint);
            canvas.drawCircle(x, y, r, thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float r = thumbRadius();
        // Converts the touch to a fraction along the inset track, for example width 232 and r 16
        // give (116 - 16) / 200 = 0.5 for x 116. Math.max(1, ...) keeps the divisor positive when
        // the view is no larger than the thumb.
        float f = isVertical()
                ? 1f - (event.getY() - r) / Math.max(1f, getHeight() - 2 * r)
                : (event.getX() - r) / Math.max(1f, getWidth() - 2 * r);
        // Touches beyond either end clamp to 0 or 1.
        f = Math.max(0f, Math.min(1f, f));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setProgress(minProgress + (maxProgress - minProgress) * f, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(minProgress + (maxProgress - minProgress) * f, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float end = minProgress + (maxProgress - minProgress) * f;
                // The listener may replace the end value; a result of 0, or having no listener,
                // keeps the value as dragged.
                float modified = listener != null ? listener.onModifyProgress(end) : 0f;
                setProgress(modified != 0f ? modified : end, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
