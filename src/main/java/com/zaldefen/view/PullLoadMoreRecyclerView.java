/*
 * A vertical list with pull-to-refresh and a sliding footer for load-more, built from an inflated
 * SwipeRefreshLayout, RecyclerView and footer view. A PullLoadMore object holds the busy flags,
 * and its load-more callback comes back to loadMore here. loadMore slides the footer in and calls
 * the PullLoadMoreListener, and refresh forwards to onRefresh. The owner calls
 * setPullLoadMoreCompleted when data arrives, which clears the flags, stops the spinner and slides
 * the footer out. The remaining methods pass settings through to the RecyclerView, the
 * SwipeRefreshLayout or PullLoadMore.
 */
package com.zaldefen.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.module.commonui.R;

/**
 * 下拉刷新,上拉加载RecyclerView组件
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    /**
     * Starts GONE and becomes VISIBLE when loadMore's slide-in animation starts; after that it is
     * only moved, never hidden again.
     */
    public View footerView;
    public LinearLayout footerViewLayout;
    public TextView footerViewText;

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public PullLoadMore pullLoadMore;
    /**
     * Kept so layout managers can be built and colors resolved after construction.
     */
    public Context context;

    public PullLoadMoreListener listener;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Run by both constructors. The layout is inflated without a root and added last, so the root
     * attributes from the XML are not applied and addView gives it default params.
     */
    public final void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pull_loadmore, null);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The same color is passed three times, so the spinner shows a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.global_customize_main_color, R.color.global_customize_main_color, R.color.global_customize_main_color);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutOnRefresh(this));
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setVerticalScrollBarEnabled(true);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself on item changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // PullLoadMore installs its own touch listener on the RecyclerView, so calling
        // setOnTouchListener later on getRecyclerView() would replace it and stop the busy-state
        // blocking.
        pullLoadMore = new PullLoadMore(recyclerView, swipeRefreshLayout);
        pullLoadMore.setOnLoadMoreListener(new PullLoadMore.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                PullLoadMoreRecyclerView.this.loadMore();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerViewOnScroll(pullLoadMore));
        footerView = view.findViewById(R.id.footerView);
        footerViewLayout = view.findViewById(R.id.loadMoreLayout);
        footerViewText = view.findViewById(R.id.loadMoreText);
        // Hidden until the first load-more.
        footerView.setVisibility(GONE);
        addView(view);
    }

    /**
     * 添加RecyclerView.ItemDecoration对象
     *
     * @param itemDecoration
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 添加RecyclerView.ItemDecoration对象
     *
     * @param itemDecoration
     * @param index
     */
    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration, int index) {
        recyclerView.addItemDecoration(itemDecoration, index);
    }

    /**
     * 上拉加载更多方法
     */
    public void loadMore() {
        // Does nothing without a listener or once hasMore is false. The footer animates to
        // translationY 0 over 300 ms and becomes visible when the animation starts. The listener
        // is called at once, without waiting for the animation. loadingMore is not set here; the
        // owner sets it with setIsLoadMore if touches should be blocked.
        if (listener != null && isHasMore()) {
            footerView.animate().translationY(0).setDuration(300)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            footerView.setVisibility(VISIBLE);
                        }
                    })
                    .start();
            invalidate();
            listener.onLoadMore();
        }
    }

    /**
     * 下拉刷新请求数据方法
     */
    public void refresh() {
        // Unlike loadMore, this ignores hasMore and does not touch the footer.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 设置底部文字
     *
     * @param text
     */
    public void setFooterViewText(CharSequence text) {
        footerViewText.setText(text);
    }

    /**
     * 设置底部文字显示
     *
     * @param resid
     */
    public void setFooterViewText(int resid) {
        footerViewText.setText(resid);
    }

    /**
     * 设置为网格显示
     *
     * @param spanCount
     */
    public void setGridLayout(int spanCount) {
        // spanCount must be at least 1, since GridLayoutManager rejects smaller values.
        GridLayoutManager layout = new GridLayoutManager(context, spanCount);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
    }

    /**
     * 设置为列表显示
     */
    public void setLinearLayout() {
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
    }

    /**
     * 刷新完毕,隐藏底部加载更多布局,开启要一次滚动方法,停止刷新
     */
    public void setPullLoadMoreCompleted() {
        // Clears the flags first so touches reach the list again, then stops the spinner through a
        // posted call. The footer moves down by its own height over 300 ms but stays VISIBLE; if
        // its height is still 0 because it has not been laid out, it does not move.
        pullLoadMore.setLoadMoreCompleted();
        setRefreshing(false);
        footerView.animate().translationY(footerView.getHeight()).setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * 设置是否可以下拉刷新
     *
     * @param enabled
     */
    public void setPullRefreshEnable(boolean enabled) {
        // Sets both the stored flag and the SwipeRefreshLayout's enabled state, unlike
        // setSwipeRefreshEnable, which sets only the latter.
        pullLoadMore.setPullRefreshEnable(enabled);
        setSwipeRefreshEnable(enabled);
    }

    /**
     * 设置为瀑布流显示
     *
     * @param spanCount
     */
    public void setStaggeredGridLayout(int spanCount) {
        StaggeredGridLayoutManager staggeredGridLayout = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayout);
    }

    ///////////////////////////
    //以下是对外方法
    ///////////////////////////

    /**
     * 得到上层视图容器
     *
     * @return LinearLayout
     */
    public LinearLayout getFooterViewLayout() {
        return footerViewLayout;
    }

    /**
     * 得到recylerview的布局管理器,使用前提是已经实现了setGridLayout,setLinearLayout或者setStaggeredGridLayout中的一种
     *
     * @return
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        // Returns null until one of the layout setters or the owner has set a layout manager.
        return recyclerView.getLayoutManager();
    }

    /**
     * 获取是否可以下拉刷新
     *
     * @return
     */
    public boolean getPullRefreshEnable() {
        return pullLoadMore.getPullRefreshEnable();
    }

    /**
     * 获取是否可以上拉刷新
     *
     * @return
     */
    public boolean getPushRefreshEnable() {
        return pullLoadMore.getPushRefreshEnable();
    }

    /**
     * 得到recyclerview,用于对recyclerview做更多的设置
     *
     * @return
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 是否启用下拉刷新功能
     *
     * @return
     */
    public boolean getSwipeRefreshEnable() {
        return swipeRefreshLayout.isEnabled();
    }

    /**
     * 得到swiperefresh,用于对swiperefresh做更多的设置
     *
     * @return
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * True until setHasMore(false); while it is false, loadMore does nothing.
     */
    public boolean isHasMore() {
        return pullLoadMore.isHasMore();
    }

    /**
     * 是否处于加载更多状态
     *
     * @return
     */
    public boolean isLoadMore() {
        return pullLoadMore.isLoadMore();
    }

    /**
     * 是否处于下拉刷新状态
     *
     * @return
     */
    public boolean isRefresh() {
        return pullLoadMore.isRefresh();
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);//滑动到顶部,类似于smoothScrollToPosition(0)
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is ignored, so this method cannot clear the current adapter.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 设置下拉刷新的按钮的颜色
     */
    public void setColorSchemeResources(@ColorRes int... colors) {
        swipeRefreshLayout.setColorSchemeResources(colors);
    }

    /**
     * 设置底部上拉刷新视图的背景颜色
     *
     * @param colorId
     */
    public void setFooterViewBackgroundColor(@ColorRes int colorId) {
        // colorId is a color resource resolved through the stored context, not a color value.
        footerViewLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * 设置底部上拉刷新视图文字颜色
     *
     * @param colorId
     */
    public void setFooterViewTextColor(@ColorRes int colorId) {
        footerViewText.setTextColor(ContextCompat.getColor(context, colorId));
    }

    public void setHasMore(boolean hasMore) {
        pullLoadMore.setHasMore(hasMore);
    }

    /**
     * 设置是否加载状态
     *
     * @param isLoadMore
     */
    public void setIsLoadMore(boolean isLoadMore) {
        pullLoadMore.setIsLoadMore(isLoadMore);
    }

    /**
     * 设置是否刷新状态
     *
     * @param isRefresh
     */
    public void setIsRefresh(boolean isRefresh) {
        pullLoadMore.setIsRefresh(isRefresh);
    }

    /**
     * 设置移除recyclerview item时的动画
     *
     * @param itemAnimator
     */
    public void setItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * 设置上拉加载监听,当数据再次加载完毕时,必须调用setPullLoadMoreCompleted(),否则会一直处于加载者数据状态
     */
    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setPushRefreshEnable(boolean enable) {
        // Writes the field directly; the flag decides whether setRefreshing has any effect.
        pullLoadMore.pushRefreshEnabled = enable;
    }

    /**
     * 设置数否在刷新
     *
     * @param refreshing
     */
    public void setRefreshing(final boolean refreshing) {
        // Posted to the SwipeRefreshLayout's queue, so the change applies later on the UI thread.
        // getPushRefreshEnable is read when the post runs, not when this is called; while it is
        // false, the spinner keeps its current state, including after setPullLoadMoreCompleted.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getPushRefreshEnable()) {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            }
        });
    }

    /**
     * 下拉刷新swiperefresh是否可用
     *
     * @param enable true,可用,false代表禁用
     */
    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * 下拉刷新监听和上拉加载监听接口
     */
    public interface PullLoadMoreListener {
        /**
         * onLoadMore is called from loadMore, onRefresh from refresh.
         */
        void onLoadMore();
        void onRefresh();
    }
}
