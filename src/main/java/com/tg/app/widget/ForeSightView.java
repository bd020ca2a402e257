/*
 * Draws a square frame of side 2 × mRadius centred on mPointF, with optional guide lines out to
 * the view edges, and lets a single finger drag it inside the view. On the first draw, onDraw puts
 * the centre in the middle of the view. Touches go through gestureDetector, whose onScroll moves
 * the centre and sets isChanged. When the finger lifts after a move, onTouchEvent sends the centre
 * to the listener as fractions of width and height and clears isChanged.
 */
package com.tg.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class ForeSightView extends View {
    public Paint rPaint, mPaint, bgPaint;
    /**
     * Half the frame's side in pixels; 60 gives a 120 × 120 frame.
     */
    public float mRadius = 60;
    /**
     * How many pixels each guide line reaches inside the frame's edge.
     */
    public float bulge = 15;

    public GestureDetector gestureDetector;
    public PointF mPointF;
    public boolean isChanged;

    public OnForeSightViewListener listener;

    public Rect rect;

    public void setListener(OnForeSightViewListener listener) {
        this.listener = listener;
    }

    public boolean isShowGuidelines = true;

    public void setShowGuidelines(boolean showGuidelines) {
        isShowGuidelines = showGuidelines;
    }

    public ForeSightView(Context context) {
        super(context);
        setupView(context);
    }

    public ForeSightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public ForeSightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    private void setupView(Context context) {
        rPaint = new Paint();
        rPaint.setStrokeWidth(1.5f);
        rPaint.setColor(Color.WHITE);
        rPaint.setStyle(Paint.Style.STROKE);

        mPaint = new Paint();
        mPaint.setStrokeWidth(2f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#66ffffff"));

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#33ffffff"));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false here makes onTouchEvent return false for ACTION_DOWN, so the
                // view gets no further events of that gesture. A drag must therefore start within
                // mRadius of the centre on both axes, which is a square hit area rather than a
                // circle.
                if (Math.abs(mPointF.x - e.getX()) > mRadius) {
                    return false;
                }
                if (Math.abs(mPointF.y - e.getY()) > mRadius) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i("GestureDetector", "onScroll");

                if (mPointF == null) return false;

                if (e2.getPointerCount() == 1) {
                    // The scroll distance is subtracted from the centre. The whole move is
                    // rejected if any edge would leave the view: with width 400 and centre x 330,
                    // a distanceX of -20 gives 350, and 350 + 60 = 410 > 400, so the frame stays
                    // put instead of sliding along the edge.
                    float temp_x = mPointF.x - distanceX;
                    float temp_y = mPointF.y - distanceY;
                    if (temp_x - mRadius < 0) return false;
                    if (temp_y - mRadius < 0) return false;
                    if (temp_x + mRadius > getWidth()) return false;
                    if (temp_y + mRadius > getHeight()) return false;
                    mPointF.set(temp_x, temp_y);
                    invalidate();// 重新绘制
                    isChanged = true;
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPointF == null) {
            // Integer division, so an odd width or height puts the centre half a pixel left of or
            // above the middle.
            mPointF = new PointF(getWidth() / 2, getHeight() / 2);
        }
        Log.d("onDraw", "mPointF.x " + mPointF.x + " mPointF.y: " + mPointF.y);

        // Rebuilt on every draw from the current centre, so it always matches mPointF.
        rect = new Rect();
        final int left = (int) (mPointF.x - mRadius);
        final int top = (int) (mPointF.y - mRadius);
        final int right = (int) (mPointF.x + mRadius);
        final int bottom = (int) (mPointF.y + mRadius);
        rect.set(left, top, right, bottom);

        if (isShowGuidelines) {
            canvas.drawLine(0, mPointF.y, left + bulge, mPointF.y, mPaint);// 横向左边
            canvas.drawLine(mPointF.x, 0, mPointF.x, top + bulge, mPaint);// 纵向上边
            canvas.drawLine(right - bulge, mPointF.y, getWidth(), mPointF.y, mPaint);// 横向右边
            canvas.drawLine(mPointF.x, bottom - bulge, mPointF.x, getHeight(), mPaint);// 纵向下边
        }

        //画矩形
        canvas.drawRect(rect, bgPaint);
        canvas.drawRect(rect, rPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        // Reports only on ACTION_UP after at least one accepted move. A tap without a move reports
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && isChanged && listener != null) {
            // For example, a centre of (200, 150) in a 400 × 300 view is reported as (0.5, 0.5).
            float w_r = mPointF.x / getWidth();
            float h_r = mPointF.y / getHeight();
            isChanged = false;
            listener.onChanged(w_r, h_r);
        }
        return result;
    }

    public interface OnForeSightViewListener {
        void onChanged(float w, float h);
    }
}
