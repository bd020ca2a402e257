/*
 * Holds the busy state of a RecyclerView paired with a SwipeRefreshLayout. The owner sets
 * refreshing and loadingMore through the setters or clears both with setLoadMoreCompleted, and
 * loadMore only forwards to the registered listener. While either flag is true, the touch listener
 * installed on the RecyclerView reports each touch that reaches the RecyclerView itself as
 * handled. This keeps RecyclerView's own onTouchEvent, and with it scrolling, from running.
 */
package com.zaldefen.view;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullLoadMore {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public boolean hasMore = true;//是否还有更多数据

    public boolean refreshing = false;//刷新数据
    public boolean loadingMore = false;//是否正在加载

    public boolean pullRefreshEnabled = true;//是否可以下拉刷新
    /**
     * Stored and read back only; PullLoadMoreRecyclerView checks it to decide whether
     * setRefreshing reaches the SwipeRefreshLayout.
     */
    public boolean pushRefreshEnabled = true;//是否可以上拉刷新

    public OnLoadMoreListener loadMoreListener;

    public PullLoadMore(RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Replaces any touch listener already set on the RecyclerView.
        this.recyclerView.setOnTouchListener(new onTouchRecyclerView());
    }

    /**
     * 加载更多调用
     */
    public void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * 数据加载完成调用
     */
    public void setLoadMoreCompleted() {
        // Clears both busy flags at once, which also lets touches reach the RecyclerView again.
        refreshing = false;
        loadingMore = false;
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnabled;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnabled;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoadMore() {
        return loadingMore;
    }

    public boolean isRefresh() {
        return refreshing;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        loadingMore = isLoadMore;
    }

    public void setIsRefresh(boolean isRefresh) {
        refreshing = isRefresh;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Stores the flag only; enabling the SwipeRefreshLayout itself is done by
     * setSwipeRefreshEnable.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public class onTouchRecyclerView implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks the touch as handled, so RecyclerView's onTouchEvent is skipped
            // for it; returning false lets normal handling go on.
            if (refreshing || loadingMore)
                return true;
            return false;
        }
    }

    /**
     * 上拉加载更多接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
