package com.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a red badge at its top right: a count (99+ past 99) or, with setIsShow, a dot.
 */
public class DotTextView extends AppCompatTextView {

    public int tipsCount;
    public boolean isShow;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        dotPaint.setColor(0xFFF04438);
        countPaint.setColor(0xFFFFFFFF);
        countPaint.setTextSize(9 * density);
        countPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTipsCount(int count) {
        tipsCount = Math.max(0, count);
        invalidate();
    }

    public void setIsShow(boolean show) {
        isShow = show;
        invalidate();
    }

    public static String countText(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (tipsCount > 0) {
            float r = 8 * density;
            float cx = getWidth() - r;
            canvas.drawCircle(cx, r, r, dotPaint);
            canvas.drawText(countText(tipsCount), cx, r - (countPaint.descent() + countPaint.ascent()) / 2, countPaint);
        } else if (isShow) {
            float r = 4 * density;
            canvas.drawCircle(getWidth() - r, r, r, dotPaint);
        }
    }
}
