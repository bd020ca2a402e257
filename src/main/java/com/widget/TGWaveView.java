/*
 * Draws three rings that grow from the centre to the edge while fading out, spaced a third of a
 * two-second cycle apart. It keeps scheduling a redraw every animation frame as long as the view
 * is shown.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading out from the centre and fading, while the view is shown (a "searching" look).
 */
public class TGWaveView extends View {

    public static final long PERIOD_MS = 2000L;
    public static final int RINGS = 3;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TGWaveView(Context context) {
        this(context, null);
    }

    public TGWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E7BF6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < RINGS; i++) {
            // Each ring's phase is 0..1 within the period, with a per-ring offset: when now % 2000
            // is 0, the rings sit at phases 0, about 0.33 and about 0.67.
            float phase = ((now + i * PERIOD_MS / RINGS) % PERIOD_MS) / (float) PERIOD_MS;
            // Alpha falls from 120 at the centre to 0 at the outer edge.
            paint.setAlpha((int) (120 * (1f - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
        }
        // Frames stop once the view is hidden and start again on its next draw.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
