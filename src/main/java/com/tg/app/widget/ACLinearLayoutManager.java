/*
 * Shows a vertical or horizontal list whose vertical scrolling can be switched off, and which logs
 * and swallows an IndexOutOfBoundsException thrown during layout instead of letting it propagate.
 * It can also smooth-scroll to a position that ends at a chosen edge, shifted by an extra pixel
 * offset. smoothScrollToPosition passes an offset of 0 to smoothScrollToPositionWithOffset. That
 * method builds a LinearSmoothScroller that adds the offset to its computed distance and uses the
 * given vertical snap, then starts it on this manager. The scrollEnabled flag is the only mutable
 * state, and it is read each time canScrollVertically is asked.
 */
package com.tg.app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.appcommon.android.TGLog;

/**
 * 扩展此LinearLayoutManager能加入更多功能：
 * 1.修复IndexOutOfBoundsException异常
 * 2.设置平滑滚动到某一项，让某一项显示在RecyclerView的顶部，或底部
 */
public class ACLinearLayoutManager extends LinearLayoutManager {
    /**
     * Log tag passed to TGLog when a layout exception is swallowed.
     */
    public static final String TAG = "ACLinearLayoutManager";

    public final float scrollRatioLow = 0.15f;
    public final float scrollRatioHigh = 0.9f;

    /**
     * Defaults to true; while false, canScrollVertically reports false for this manager.
     */
    public boolean scrollEnabled = true;

    public ACLinearLayoutManager(Context context) {
        super(context);
    }

    public ACLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ACLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal manager never scrolls vertically whatever the
        // flag says.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * Takes effect the next time canScrollVertically is queried; no relayout is triggered here.
     */
    public void setScrollEnabled(boolean enable) {
        scrollEnabled = enable;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // If adapter data and layout state disagree, the superclass layout can throw an
        // IndexOutOfBoundsException; it is logged and the pass ends instead of crashing the app.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            TGLog.e(TAG,"meet a IOOBE in RecyclerView");
        }
    }

    /**
     * 平滑滚动到指定某一项带偏移值offset
     *
     * @param snapPreference LinearSmoothScroller.SNAP_TO_START 显示在RecyclerView的顶部
     *                       LinearSmoothScroller.SNAP_TO_END 显示在RecyclerView的底部
     *                       LinearSmoothScroller.SNAP_TO_ANY
     * @param offset         加到滚动距离上的偏移值
     */
    public void smoothScrollToPositionWithOffset(RecyclerView recyclerView, int position, final int snapPreference, final int offset) {
        // Negative positions are ignored and no scroll starts; positions above the item count are
        // not checked here.
        if (position < 0) {
            return;
        }

        // The anonymous scroller captures snapPreference and offset, which is why both parameters
        // are final.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction is taken from this layout manager, so reverseLayout and
                // orientation are respected.
                return ACLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateDyToMakeVisible(View view, int snapPreference) {
                // Example with SNAP_TO_START: a view 120 px below the top gives -120 from super,
                // and an offset of 20 makes -100, so the item stops 20 px below the top.
                return super.calculateDyToMakeVisible(view, snapPreference) + offset;
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This gives 25 ms per inch, for example 25 / 480 ≈ 0.052 ms per pixel on a 480
                // dpi screen.
                return 25f / (float) displayMetrics.densityDpi;
            }

            @Override
            public int getVerticalSnapPreference() {
                // Only the vertical snap is overridden; horizontal snapping keeps the scroller's
                // default.
                return snapPreference;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    /**
     * 平滑滚动到指定某一项
     *
     * @param snapPreference LinearSmoothScroller.SNAP_TO_START 显示在RecyclerView的顶部
     *                       LinearSmoothScroller.SNAP_TO_END 显示在RecyclerView的底部
     *                       LinearSmoothScroller.SNAP_TO_ANY
     */
    public void smoothScrollToPosition(RecyclerView recyclerView, int position, final int snapPreference) {
        smoothScrollToPositionWithOffset(recyclerView, position, snapPreference, 0);
    }

}
