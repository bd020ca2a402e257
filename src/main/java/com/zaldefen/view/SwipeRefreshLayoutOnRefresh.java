/*
 * Passes a SwipeRefreshLayout pull gesture on as a refresh of the wrapped
 * PullLoadMoreRecyclerView, but only when no refresh is already running.
 */
package com.zaldefen.view;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshLayoutOnRefresh implements SwipeRefreshLayout.OnRefreshListener {
    public PullLoadMoreRecyclerView recyclerView;

    public SwipeRefreshLayoutOnRefresh(PullLoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onRefresh() {
        // The flag is set before refresh(), so a second gesture during the refresh sees
        // isRefresh() as true and does nothing.
        if (!recyclerView.isRefresh()) {
            recyclerView.setIsRefresh(true);
            recyclerView.refresh();
        }
    }
}
