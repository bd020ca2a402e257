/*
 * Draws a circle whose radius and opacity follow a volume level. calculateVolume turns the latest
 * sample into a 0..1 level and requests a redraw. onDraw then grows the circle from half the
 * parent view's smaller side up to half this view's smaller side. Without a parent view, the
 * circle starts at a quarter of this view's smaller side.
 */
package com.zaldefen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A halo around another view (e.g. the talk button) that grows with the voice volume.
 */
public class BreathingLightView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public View parentView;
    /** The halo's size over the parent, 0..1. */
    public float level;

    public BreathingLightView(Context context) {
        this(context, null);
    }

    public BreathingLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E7BF6);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidate();
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * volume: the loudness of the last audio (0..Short.MAX_VALUE).
     */
    public void calculateVolume(short volume) {
        // The absolute value is divided by Short.MAX_VALUE, so 16384 gives about 0.5. Math.min
        // caps -32768, whose absolute value exceeds the max, at 1.
        level = Math.min(1f, Math.abs(volume) / (float) Short.MAX_VALUE);
        // postInvalidate can be called from a thread other than the UI thread, so audio code can
        // feed samples directly.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float inner = parentView != null ? Math.min(parentView.getWidth(), parentView.getHeight()) / 2f : Math.min(cx, cy) / 2f;
        float outer = Math.min(cx, cy);
        // Alpha runs from 60 at silence to 200 at full level.
        paint.setAlpha((int) (60 + 140 * level));
        canvas.drawCircle(cx, cy, inner + (outer - inner) * level, paint);
    }
}
