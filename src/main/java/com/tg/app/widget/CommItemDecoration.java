/*
 * Draws solid dividers between RecyclerView items in one of two orientations. getItemOffsets
 * reserves dividerSize pixels after each item, below it for vertical lists or to its right for
 * horizontal ones. onDraw paints that space in the divider colour, across the list's padded width
 * or height.
 */
package com.tg.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ITEM分割线
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    public static final int ORIENTATION_HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = RecyclerView.VERTICAL;

    public final int orientation;
    /**
     * Sizes of zero or less keep this default of 1 pixel.
     */
    public int dividerSize = 1;
    public final Rect bounds = new Rect(0, 0, 0, 0);
    public final Paint paint = new Paint();

    public CommItemDecoration(int orientation, @ColorInt int dividerColor, int dividerSize) {
        this.orientation = orientation;
        if (dividerSize > 0) {
            this.dividerSize = dividerSize;
        }
        paint.setColor(dividerColor);
    }

    /**
     * Paints a bar dividerSize wide right after each child's right margin, spanning the padded
     * height. A child ending at x = 100 with a right margin of 4 and a size of 2 gets a bar from
     * 104 to 106.
     */
    public void drawHorizontal(Canvas canvas, @NonNull RecyclerView recyclerView) {
        final int top = recyclerView.getPaddingTop();
        final int bottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        final int childSize = recyclerView.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    /**
     * Same as drawHorizontal along the other axis: a bar dividerSize tall under each child's
     * bottom margin, spanning the padded width.
     */
    public void drawVertical(@NonNull Canvas canvas, RecyclerView recyclerView) {
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int childSize = recyclerView.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            bounds.set(left, top, right, bottom);
            canvas.drawRect(bounds, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset must match the band painted in onDraw, or the divider would overlap the item.
        // It is also added after the last item.
        if (orientation == ORIENTATION_VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Runs before the children are drawn, so items painted over the band would hide the
        // divider.
        super.onDraw(canvas, parent, state);
        if (orientation == ORIENTATION_VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    /**
     * 创建一个水平的分割线
     */
    public static CommItemDecoration createHorizontal(@ColorInt int color, int size) {
        // Horizontal here means the list orientation, so the divider is a vertical bar to the
        // right of each item.
        return new CommItemDecoration(ORIENTATION_HORIZONTAL, color, size);
    }

    /**
     * 创建一个垂直的分割线
     */
    public static CommItemDecoration createVertical(@ColorInt int color, int size) {
        return new CommItemDecoration(ORIENTATION_VERTICAL, color, size);
    }
}
