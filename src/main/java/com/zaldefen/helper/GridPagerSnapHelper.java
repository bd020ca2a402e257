/*
 * Snaps a horizontally scrolling list so that a page's first item lines up with the padded start,
 * where a page is row times column adapter positions. findSnapView picks the visible page-start
 * child nearest that start, and calculateDistanceToFinalSnap gives the scroll needed to align it.
 * findTargetSnapPosition moves one page in the fling's direction, clamped between the first and
 * last page.
 */
package com.zaldefen.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal list of grid pages (row x column items a page) so a page starts at the
 * list's start; a fling moves one page.
 */
public class GridPagerSnapHelper extends SnapHelper {

    public int row = 1;
    public int column = 1;
    private OrientationHelper helper;

    public GridPagerSnapHelper setRow(int row) {
        // Values below 1 become 1, so pageSize is never zero in the modulo and division below.
        this.row = Math.max(1, row);
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = Math.max(1, column);
        return this;
    }

    public int pageSize() {
        return row * column;
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the layout manager changes, so a helper made for another manager is not
        // reused.
        if (helper == null || helper.getLayoutManager() != layoutManager) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        OrientationHelper h = helper(layoutManager);
        // A positive distance means the target starts after the padded start, so the list scrolls
        // right by that much; there is no vertical scroll.
        return new int[]{h.getDecoratedStart(targetView) - h.getStartAfterPadding(), 0};
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        OrientationHelper h = helper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Only children at a page's first position can be snap targets: with 2x3 pages, those
            // are positions 0, 6, 12 and so on.
            if (child == null || layoutManager.getPosition(child) % pageSize() != 0) {
                continue;
            }
            int distance = Math.abs(h.getDecoratedStart(child) - h.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View snap = findSnapView(layoutManager);
        int count = layoutManager.getItemCount();
        if (snap == null || count == 0) {
            // No page start is visible, or the list is empty, so there is no target.
            return RecyclerView.NO_POSITION;
        }
        int position = layoutManager.getPosition(snap);
        // The sign of the fling velocity picks the next or previous page; zero velocity stays on
        // the current page.
        int target = velocityX > 0 ? position + pageSize() : velocityX < 0 ? position - pageSize() : position;
        // Clamps to the last page's start: 14 items in pages of 6 give (13 / 6) * 6 = 12.
        return Math.max(0, Math.min(target, ((count - 1) / pageSize()) * pageSize()));
    }
}
