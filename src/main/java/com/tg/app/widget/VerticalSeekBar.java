/*
 * Turns an AppCompatSeekBar vertical. Measurement swaps width and height, and drawing rotates the
 * canvas -90 degrees and shifts it so the track runs bottom to top. Touch handling works out
 * progress from the Y coordinate itself. The change listener is kept here and not passed to the
 * base class, so progress is reported only by onTouchEvent and setProgressAndThumb, and only when
 * the value differs from lastProgress.
 */
package com.tg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Creates a vertical seekbar. To fully emulate the functionality of a normal SeekBar (down to inverting the progress
 * for the rotation), this widget uses its existing functionality to mimic a "reverse" rotation and then rotates the
 * view 90 degrees.
 * <p/>
 * One gotcha is that the layout_width and layout_height need to be swapped when declaring this view in XML.
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Last value reported to the listener; it starts at 0, so reaching 0 first reports nothing.
     */
    public int lastProgress = 0;
    public OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(final Context context) {
        super(context);
    }

    public VerticalSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public synchronized int getMaximum() {
        return this.getMax();
    }

    public synchronized void setMaximum(int maximum) {
        this.setMax(maximum);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.rotate(-90);
        // After the -90 degree rotation the bar lies above the view; shifting by the height brings
        // it back into the visible area.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The base measures with swapped specs, as a horizontal bar whose length is this view's
        // height, and the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public void onSizeChanged(final int width, final int height, final int oldWidth, final int oldHeight) {
        // Passes swapped sizes so the base's track and thumb geometry match the rotated drawing.
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener onChangeListener) {
        changeListener = onChangeListener;

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touches are not consumed when disabled.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }

                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                super.onTouchEvent(event);

                // Map the touch position to a discrete bar "level".
                final int level = getMax() - (int) (getMax() * event.getY() / getHeight());

                // Set the progress level to the nearest valid value.
                int correctProgress = (level < 0) ? 0 : level;
                correctProgress = (level > getMax()) ? getMax() : correctProgress;
                setProgress(correctProgress);

                if (correctProgress != lastProgress) {
                    lastProgress = correctProgress;
                    if (changeListener != null) {
                        changeListener.onProgressChanged(this, correctProgress, true);
                    }
                }

                // Calling onSizeChanged again makes the base reposition the thumb for the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                setPressed(true);
                setSelected(true);
                break;
            case MotionEvent.ACTION_UP:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }

                setPressed(false);
                setSelected(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the pressed state but does not call onStopTrackingTouch.
                super.onTouchEvent(event);

                setPressed(false);
                setSelected(false);
                break;
        }

        return true;
    }

    /**
     * Sets progress from code, repositions the thumb and reports the change with fromUser true,
     * the same as a drag.
     */
    public synchronized void setProgressAndThumb(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);

        if (progress != lastProgress) {
            lastProgress = progress;
            if (changeListener != null) {
                changeListener.onProgressChanged(this, progress, true);
            }
        }
    }
}
