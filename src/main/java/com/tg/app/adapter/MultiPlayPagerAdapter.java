/*
 * Splits a device list into pages of pageSize devices, each page a grid RecyclerView with
 * columnCount columns. Each grid is backed by a SinglePlayAdapter told its page index, page size
 * and page count. Pages are built on demand through getItem. Touches on a page root go to an
 * optional listener without being consumed. pageCount is refreshed only inside getCount, so each
 * page adapter receives whatever the last getCount call computed.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.R;
import com.tg.app.view.lazy.LazyViewPagerAdapter;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

import java.util.List;

public class MultiPlayPagerAdapter extends LazyViewPagerAdapter {

    public static final String TAG = "MultiPlayerPagerAdapter";

    public Context context;

    /**
     * Read when a page adapter is created, so changing it later does not resize pages that already
     * have adapters.
     */
    public int pageSize = 4;

    public int columnCount = 2;

    public int pageCount;

    public View.OnTouchListener touchListener;

    public List<DeviceItem> devices;

    public int currentIndex;

    public MultiPlayPagerAdapter(Context context, List<DeviceItem> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        View convertView = container.findViewById(R.id.rv_rvg_pager);

        TGLog.d(TAG, "SplitScreenPlayer destroyItem id:" + position);
    }

    @Override
    public int getCount() {
        if (devices != null) {
            // Ceiling division: 9 devices with page size 4 gives 9 % 4 = 1, so 2 + 1 = 3 pages,
            // while 8 devices give exactly 2. A null list leaves the previous pageCount, initially
            // 0.
            this.pageCount = devices.size() % pageSize == 0 ? devices.size() / pageSize : devices.size() / pageSize + 1;
        }

        return pageCount;
    }

    public final void bindPageAdapter(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A fresh RecyclerView gets its own page adapter over the shared device list; one that
        // already has an adapter only rebinds all its cells.
        if (adapter == null) {
            SinglePlayAdapter pageAdapter = new SinglePlayAdapter(this.context, devices);
            pageAdapter.setIndex(position);
            pageAdapter.setPageSize(pageSize);
            pageAdapter.setPageCount(pageCount);
            recyclerView.setAdapter(pageAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getItem(ViewGroup container, int position) {
        TGLog.d(TAG, "SplitScreenPlayer getItem id:" + position);
        // Inflated with a null root, so the layout's root params come from the container when it
        // is added, not from the XML.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_recycler_view_pager, null);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_rvg_pager);
        GridLayoutManager layoutManager = new GridLayoutManager(container.getContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        bindPageAdapter(recyclerView, position);

        itemView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchListener != null) {
                    touchListener.onTouch(v, event);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the forwarded listener.
                return false;
            }
        });
        return itemView;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
