/*
 * Draws one circle centred in the view, using a colour, radius, paint style and stroke width read
 * from XML attributes once at construction. draw() builds a new Paint from those public fields on
 * each pass, so a changed field shows up on the next redraw.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.module.commonui.R;

public class TGCicleView extends View {

    public float strokeWidth = 8F;
    public int color = 0xFF000000;
    /**
     * Holds an ordinal of Paint.Style: 0 is FILL, 1 is STROKE and 2 is FILL_AND_STROKE. Any other
     * value makes the lookup in draw throw.
     */
    public int style = Paint.Style.STROKE.ordinal();
    public float radius = 200F;
    public Paint paint;

    public TGCicleView(Context context) {
        this(context, null);
    }

    public TGCicleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGCicleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.values()[style]);
        paint.setStrokeWidth(strokeWidth);
        // The centre uses integer division, so a view 101 pixels wide puts the centre at 50.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
    }


    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TGCicleView);
        color = t.getColor(R.styleable.TGCicleView_cicleColor, 0xFF000000);
        // Without this attribute the radius keeps the 200 field default.
        radius = t.getDimension(R.styleable.TGCicleView_cicleRadius, radius);
        style = t.getInt(R.styleable.TGCicleView_cicleStyle, Paint.Style.STROKE.ordinal());
        // Read as a plain float rather than a dimension, so the value is used as pixels with no
        // density scaling.
        strokeWidth = t.getFloat(R.styleable.TGCicleView_penStokeWidth, 8f);
        t.recycle();
    }
}
