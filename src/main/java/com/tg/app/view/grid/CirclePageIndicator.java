/*
 * Draws a centred row of dots, one per page as counted by pageCount(). The dot at currentPage is
 * filled dark grey and the others are grey outlines. Nothing is drawn for one page or none.
 */
package com.tg.app.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * One dot per page, the current page filled.
 */
public class CirclePageIndicator extends BasePageIndicator {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float radius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp, so each dot is 6 dp across.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count <= 1) {
            return;
        }
        float gap = radius * 4;
        // This centres the row. With width 100, radius 6 (gap 24) and 3 pages, startX is (100 -
        // 48) / 2 = 26, and the dots sit at 26, 50 and 74.
        float startX = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.GRAY);
            canvas.drawCircle(startX + gap * i, y, radius, paint);
        }
    }
}
