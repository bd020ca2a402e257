package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round direction pad. Its owner keeps the finger's position; while the finger is down the
 * pad marks it and reports the direction it points to: 1 left, 2 right, 3 up, 4 down.
 */
public class CircleConsoleView extends View {

    public interface OnCircleConsoleViewTouchListener {
        /** The finger's position in this view, or null when no finger is down. */
        float[] getTouchPosition();

        void onDirectionChanged(int direction);
    }

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    public OnCircleConsoleViewTouchListener handleReaction;
    public final Paint touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleConsoleView(Context context) {
        this(context, null);
    }

    public CircleConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchPaint.setColor(0x331E7BF6);
    }

    public void setHandleReaction(OnCircleConsoleViewTouchListener handleReaction) {
        this.handleReaction = handleReaction;
    }

    /**
     * The direction from the centre (cx, cy) to (x, y): the larger of the two offsets wins.
     */
    public static int directionOf(float cx, float cy, float x, float y) {
        float dx = x - cx;
        float dy = y - cy;
        if (Math.abs(dx) >= Math.abs(dy)) {
            return dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        }
        return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (handleReaction == null) {
            return;
        }
        float[] position = handleReaction.getTouchPosition();
        if (position == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(position[0], position[1], Math.min(cx, cy) / 3f, touchPaint);
        handleReaction.onDirectionChanged(directionOf(cx, cy, position[0], position[1]));
    }
}
