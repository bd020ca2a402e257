/*
 * Keeps SwipeRefreshLayout from taking over gestures that begin sideways, so horizontally
 * scrolling children keep them. The down point of each gesture is stored. Once a move passes the
 * touch slop horizontally and is wider than it is tall, the gesture is marked horizontal and
 * interception is refused until the next down.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class TGSwipeRefreshLayout extends SwipeRefreshLayout {
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean isHorizontalDrag;

    public TGSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                isHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag) {
                    return false;
                }
                float yEnd = ev.getY();
                float xEnd = ev.getX();
                float dx = Math.abs(xEnd - downX);
                float dy = Math.abs(yEnd - downY);
                // For example, with a slop of 8, a move 12 right and 5 down counts as horizontal.
                // A move 6 right and 2 down is still under the slop and goes to super.
                if (dx > touchSlop && dx > dy) {
                    isHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared here and again on each down, so one sideways gesture never
                // blocks the next one.
                isHorizontalDrag = false;
                break;
            default:
        }
        // Downs, vertical moves and all other actions go to SwipeRefreshLayout, which decides
        // whether a pull-to-refresh starts.
        return super.onInterceptTouchEvent(ev);
    }
}
