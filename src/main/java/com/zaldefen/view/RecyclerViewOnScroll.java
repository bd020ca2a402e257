/*
 * A scroll listener that coordinates pull-to-refresh and load-more for a PullLoadMore host. On
 * each scroll it finds the first and last visible positions for grid, linear or staggered layouts.
 * It enables swipe refresh only at the top of the list and calls loadMore when the last item is
 * reached while scrolling forward. It sets the host's isLoadMore flag but never clears it, so the
 * host must reset it before another page can load.
 */
package com.zaldefen.view;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {

    public PullLoadMore pullLoadMore;

    public RecyclerViewOnScroll( PullLoadMore pullLoadMore ){
        this.pullLoadMore = pullLoadMore;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = 0;
        int lastVisibleItem = 0;
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it.
        // When no item is completely visible (-1), the last partly visible item is used, so a tall
        // final item can still trigger loading.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItem == -1) {
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleItem == -1) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Staggered layouts report one position per span. The largest last position counts as
            // the last visible item, and the first span's first partly visible position stands for
            // the top.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastVisibleItem = findMaxPosition(lastPositions);
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            firstVisibleItem = firstPositions[0];
        }


        // At the top, or with no position, swipe refresh is re-enabled only if the host allows
        // pull refresh. Anywhere else it is disabled, unless a refresh is running; then the method
        // returns early and also skips the load-more check.
        if (firstVisibleItem == 0 || firstVisibleItem == RecyclerView.NO_POSITION) {
            if (pullLoadMore.getPullRefreshEnable()) {
                pullLoadMore.setSwipeRefreshEnable(true);
            }
        } else {
            if (null != pullLoadMore.getSwipeRefreshLayout() && pullLoadMore.getSwipeRefreshLayout().isRefreshing()) {
                return;
            }
            pullLoadMore.setSwipeRefreshEnable(false);
        }

        // Loading fires once per page. For example, with 20 items, lastVisibleItem 19 and dy 12
        // set isLoadMore, so later events skip loading until the host resets the flag. dx or dy
        // must be positive, so reaching the end by scrolling back does not load.
        if (pullLoadMore.getPushRefreshEnable() && !pullLoadMore.isRefresh() && pullLoadMore.isHasMore()) {
            if ((lastVisibleItem == totalItemCount - 1) && !pullLoadMore.isLoadMore()) {
                if (dx > 0 || dy > 0) {
                    pullLoadMore.setIsLoadMore(true);
                    pullLoadMore.loadMore();
                }
            }
        }
    }

    /**
     * Expects a non-empty array and returns its largest entry, e.g. {7, 9, 8} gives 9.
     */
    public final int findMaxPosition(int[] lastPositions) {
        int maxPosition = lastPositions[0];
        for (int value : lastPositions) {
            if (value > maxPosition) {
                maxPosition = value;
            }
        }
        return maxPosition;
    }
}
