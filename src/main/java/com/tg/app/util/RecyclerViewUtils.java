/*
 * Scroll helpers for RecyclerViews. The casts require a LinearLayoutManager, or for
 * smoothScrollToTop an ACLinearLayoutManager, and any other manager throws ClassCastException.
 * scrollToHalfHeight jumps to a row and then, after the next layout, scrolls on by half that row's
 * height through scrollByHalfItemHeight.
 */
package com.tg.app.util;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.widget.ACLinearLayoutManager;

public class RecyclerViewUtils {
    public static void scrollToHalfHeight(RecyclerView recyclerView, int index) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPosition(index);
        // Posted so it runs after the jump has been laid out; before that, findViewByPosition can
        // return null and the extra scroll would be skipped.
        recyclerView.post(() -> scrollByHalfItemHeight(layoutManager, index, recyclerView));
    }

    public static void smoothScrollToTop(RecyclerView recyclerView, int toPosition, int duration) {
        ACLinearLayoutManager layoutManager = (ACLinearLayoutManager) recyclerView.getLayoutManager();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Animates only when the target is at least three rows above the last visible row: with
        // row 10 last visible, position 7 animates and position 8 jumps.
        if (toPosition <= lastPosition - 3) {
            layoutManager.smoothScrollToPositionWithOffset(recyclerView,toPosition, -1, duration);
        } else {
            layoutManager.scrollToPosition(toPosition);
        }
    }

    public static void scrollByHalfItemHeight(LinearLayoutManager layoutManager, int index, RecyclerView recyclerView) {
        View itemView = layoutManager.findViewByPosition(index);
        if (itemView != null) {
            // A 240 px row gives a 120 px scroll.
            int offset = itemView.getHeight() / 2;
            recyclerView.scrollBy(0, offset);
        }
    }
}
