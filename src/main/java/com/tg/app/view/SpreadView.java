/*
 * Animates a pulse: a solid center circle with rings that grow outward and fade, driven by onDraw
 * scheduling itself again every interval milliseconds. The lists radii and alphas hold one entry
 * per ring, an outward offset and an opacity at the same index. Each frame draws and then advances
 * every ring, adds a new ring when needed and drops the oldest. onSizeChanged supplies the center
 * point that every frame draws around.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tg.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a filled center circle with rings that spread outwards and fade.
 */
public class SpreadView extends View {
    /**
     * Offset of each ring beyond radius, index-aligned with alphas; it is never empty, since the
     * constructor seeds one entry and removal only happens at eight or more.
     */
    public List<Integer> radii = new ArrayList<>();
    public List<Integer> alphas = new ArrayList<>();
    public int radius = 100;
    public Paint centerPaint;
    public Paint spreadPaint;
    public float centerX;
    public float centerY;
    public int spreadDistance = 5;
    public int maxRadius = 80;
    public int interval = 33;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each attribute falls back to the field default, and both colors fall back to the app accent
     * color.
     */
    public SpreadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpreadView, defStyleAttr, 0);
        radius = typedArray.getInt(R.styleable.SpreadView_spread_radius, radius);
        maxRadius = typedArray.getInt(R.styleable.SpreadView_spread_max_radius, maxRadius);
        int centerColor = typedArray.getColor(R.styleable.SpreadView_spread_center_color, ContextCompat.getColor(context, R.color.colorAccent));
        int spreadColor = typedArray.getColor(R.styleable.SpreadView_spread_spread_color, ContextCompat.getColor(context, R.color.colorAccent));
        spreadDistance = typedArray.getInt(R.styleable.SpreadView_spread_distance, spreadDistance);
        typedArray.recycle();

        centerPaint = new Paint();
        centerPaint.setColor(centerColor);
        centerPaint.setAntiAlias(true);
        // The seed ring at offset 0 and full opacity lets onDraw read the last entry on the very
        // first frame.
        alphas.add(255);
        radii.add(0);

        spreadPaint = new Paint();
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(spreadColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < radii.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int r = radii.get(i);
            canvas.drawCircle(centerX, centerY, radius + r, spreadPaint);
            // Alpha is floored at 1, so it stays above 0 and a ring keeps growing by
            // spreadDistance until its offset reaches 300, e.g. 0, 5, ..., 300 with the default
            // step of 5.
            if (alpha > 0 && r < 300) {
                alphas.set(i, (alpha - spreadDistance) > 0 ? alpha - spreadDistance : 1);
                radii.set(i, r + spreadDistance);
            }
        }

        int size = radii.size();
        // Adds the next ring once the newest one passes maxRadius: with step 5 and maxRadius 80
        // that happens at offset 85, so about every 17 frames.
        if (radii.get(size - 1) > maxRadius) {
            radii.add(0);
            alphas.add(255);
        }

        // Caps the set at seven rings by dropping the oldest, outermost one.
        if (radii.size() >= 8) {
            alphas.remove(0);
            radii.remove(0);
        }

        // Drawn last so that it covers the inner part of every ring.
        canvas.drawCircle(centerX, centerY, radius, centerPaint);

        // 延迟执行
        postInvalidateDelayed(interval);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division comes first, so a width of 101 gives 50.
        centerX = w / 2;
        centerY = h / 2;
    }
}
