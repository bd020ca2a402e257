/*
 * Wraps whatever adapter is set in a WrapperAdapter that lists the header views first, then the
 * adapter's items, then the footer views. The set adapter's positions are therefore shifted by the
 * header count. The wrapper listens to the set adapter and re-reports its changes at the shifted
 * positions. It stops listening when detached from the RecyclerView or the window, and resumes
 * with a full refresh when the view is attached again. Adding a header or footer refreshes the
 * whole list.
 */
package com.tg.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that can show header views above and footer views below its adapter's items.
 */
public class ACRecyclerView extends RecyclerView {

    /**
     * Header and footer views in display order. A view's index in its list selects its view type.
     */
    public final List<View> headers = new ArrayList<>();
    public final List<View> footers = new ArrayList<>();
    /**
     * Holds the adapter as the caller set it, before wrapping.
     */
    public Adapter<?> innerAdapter;

    public ACRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ACRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        refreshWrapper();
    }

    public void addFooterView(View view) {
        footers.add(view);
        refreshWrapper();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        innerAdapter = adapter;
        // A new wrapper is made on each call, and it registers on the adapter in its constructor.
        super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Adapter<?> adapter = getAdapter();
        // setObserving(true) returns true only if the wrapper had stopped listening. In that case
        // a full refresh covers changes missed while detached.
        if (adapter instanceof WrapperAdapter && ((WrapperAdapter) adapter).setObserving(true)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Adapter<?> adapter = getAdapter();
        if (adapter instanceof WrapperAdapter) {
            ((WrapperAdapter) adapter).setObserving(false);
        }
    }

    private void refreshWrapper() {
        if (getAdapter() != null) {
            // Adding a header or footer shifts the positions, so the whole list is rebound rather
            // than one inserted item.
            getAdapter().notifyDataSetChanged();
        }
    }

    /** Item view types at or below this are headers (HEADER - index) and footers. */
    private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
    /**
     * Integer.MIN_VALUE / 2 is -1073741824 and MIN_VALUE / 4 is -536870912, so the header and
     * footer ranges sit far from small view types. The inner adapter's types must stay outside
     * these ranges, or onCreateViewHolder would return a header or footer holder for them.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 4;

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        // Records whether the observer is registered on the inner adapter, so it is never
        // registered or unregistered twice.
        private boolean observing;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Inner position 0 is shown after all the headers, so each range is shifted by
                    // the header count. For example, with 2 headers a change at 3 becomes one at
                    // 5.
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, @Nullable Object payload) {
                    notifyItemRangeChanged(start + headers.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // Moves are passed on as a full refresh rather than as a shifted move.
                    notifyDataSetChanged();
                }
            };

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            setObserving(true);
        }

        // Returns true only when the state actually changed.
        private boolean setObserving(boolean on) {
            if (on == observing) {
                return false;
            }
            observing = on;
            if (on) {
                inner.registerAdapterDataObserver(observer);
            } else {
                inner.unregisterAdapterDataObserver(observer);
            }
            return true;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            setObserving(false);
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Header p gets type HEADER_TYPE + p, so each header has its own type and holder.
                return HEADER_TYPE + position;
            }
            int innerPosition = position - headers.size();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            // The footer index is the position past the inner items. With 2 headers and 10 items,
            // position 13 is footer 1, of type FOOTER_TYPE + 1.
            return FOOTER_TYPE + innerPosition - inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                // ViewHolder is abstract, so an empty anonymous subclass holds the header view
                // itself.
                return new ViewHolder(detach(headers.get(viewType - HEADER_TYPE))) {
                };
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                return new ViewHolder(detach(footers.get(viewType - FOOTER_TYPE))) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            // A view can have only one parent, so it is removed from any old one before
            // RecyclerView adds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int innerPosition = position - headers.size();
            // Header and footer holders need no binding. Only inner positions are passed on,
            // shifted back by the header count.
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, innerPosition);
            }
        }
    }
}
