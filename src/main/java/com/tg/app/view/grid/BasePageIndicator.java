/*
 * Listens to the RecyclerView given to setRecyclerView and turns its horizontal scroll offset into
 * page numbers, taking one page as the RecyclerView's width. pageCount derives the page count from
 * the adapter's item count. currentPage changes through selectPage, which redraws and notifies the
 * listener, and notifyDataSetChanged clamps it into range.
 */
package com.tg.app.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows a horizontally paged RecyclerView: a page is pageColumn columns wide (a column of a
 * GridLayoutManager holds spanCount items). Subclasses draw the pages.
 */
public abstract class BasePageIndicator extends View {

    public RecyclerView recyclerView;
    public int pageColumn = 1;
    public int currentPage = 0;
    public OnPageChangeListener onPageChangeListener;

    public BasePageIndicator(Context context) {
        super(context);
    }

    public BasePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kept in a field so that the same listener can be removed when another RecyclerView is
     * attached.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = rv.getWidth();
                if (width > 0) {
                    // When scrolling stops, the page is the offset in widths rounded to the
                    // nearest: width 1080 and offset 1700 give 1.57, so page 2.
                    selectPage(Math.round(rv.computeHorizontalScrollOffset() / (float) width));
                }
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            int width = rv.getWidth();
            if (onPageChangeListener != null && width > 0) {
                int offset = rv.computeHorizontalScrollOffset();
                // Reports the page the left edge is in, the fraction into the next page and the
                // pixel remainder: offset 1700 at width 1080 gives 1, 0.574 and 620.
                onPageChangeListener.onPageScrolled(offset / width, (offset % width) / (float) width, offset % width);
            }
        }
    };

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaches from the previous view first, so it no longer drives this indicator.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        notifyDataSetChanged();
    }

    public void setPageColumn(int pageColumn) {
        // Values below 1 become 1, so the items per page are never zero.
        this.pageColumn = Math.max(1, pageColumn);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    public int getSpanCount() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        // Other layout managers count as one item per column.
        return 1;
    }

    public int pageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return 0;
        }
        int perPage = pageColumn * getSpanCount();
        int count = recyclerView.getAdapter().getItemCount();
        // This is ceiling division: 10 items at 2 columns of 2 spans (4 per page) give 3 pages,
        // and an empty adapter gives 0.
        return (count + perPage - 1) / perPage;
    }

    public int getCurrentItem() {
        return currentPage;
    }

    /**
     * Scrolls the first item of the page to the start and reports the page as selected.
     */
    public void setCurrentItem(int page) {
        // Out-of-range pages are ignored, which includes every page when there are none.
        if (recyclerView == null || page < 0 || page >= pageCount()) {
            return;
        }
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(page * pageColumn * getSpanCount(), 0);
        selectPage(page);
    }

    public final void selectPage(int page) {
        // Selecting the current page again neither redraws nor notifies the listener.
        if (page != currentPage) {
            currentPage = page;
            invalidate();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(page);
            }
        }
    }

    public void notifyDataSetChanged() {
        int count = pageCount();
        // When the data shrinks, the page moves to the last one, or to 0 when empty, without
        // calling the listener.
        if (currentPage >= count) {
            currentPage = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }
}
