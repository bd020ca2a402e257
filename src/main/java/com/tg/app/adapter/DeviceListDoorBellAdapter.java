/*
 * Binds a card's recent event messages into a row in which position data.size() is always the
 * extra "more" tile, so the item count is one more than the event count. Event tiles load the
 * picture turned by the value given to setRotation, and take their text from label, which
 * subclasses override. The page, loading and end flags are only stored here and read back by
 * whoever fetches further pages.
 */
package com.tg.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tg.app.R;
import com.tg.data.http.entity.MessageDataBean;

import java.util.List;

/**
 * The row of recent events on a doorbell card: a picture and the time of each event, then a last
 * "more" tile. A tap reports the position; the position after the events is the "more" tile.
 * The card's paging state (page, loading, end) is kept here.
 */
public class DeviceListDoorBellAdapter extends RecyclerView.Adapter<DeviceListDoorBellAdapter.EventViewHolder> {

    /**
     * Held by reference and must not be null, since size() is called on it without a check.
     */
    private final List<MessageDataBean.ItemsBean> data;
    private DeviceAdapter.OnItemClickListener onItemClickListener;
    /**
     * Degrees applied to every event picture, read at bind time, so a change shows once rows are
     * rebound.
     */
    private int rotation;
    private int page;
    private boolean loadMore;
    private boolean end;
    private int orientation;

    public DeviceListDoorBellAdapter(List<MessageDataBean.ItemsBean> data) {
        this.data = data;
    }

    public List<MessageDataBean.ItemsBean> getData() {
        return data;
    }

    public void setOnItemClickListener(DeviceAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isEnd() {
        return end;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_device_list_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        // Positions below data.size() are events; the single position at data.size() is the "more"
        // tile, whose picture is hidden with GONE so only the text remains.
        if (position < data.size()) {
            MessageDataBean.ItemsBean item = data.get(position);
            holder.picture.setVisibility(View.VISIBLE);
            holder.picture.setRotation(rotation);
            Glide.with(holder.picture).load(item.getImage_path()).into(holder.picture);
            holder.label.setText(label(item));
        } else {
            holder.picture.setVisibility(View.GONE);
            holder.label.setText(R.string.app_label_more_events);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition is read when the tile is tapped, so the reported position
                // matches the list as it is then, even after rows have shifted.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), 0);
            }
        });
    }

    /** The event time (HH:mm of "yyyy-MM-dd HH:mm:ss"). */
    public String label(MessageDataBean.ItemsBean item) {
        String time = item.getStart_time();
        // Null and strings shorter than 16 characters are returned unchanged. With the expected
        // pattern, characters 11 to 15 are the hour and minute, so "yyyy-MM-dd 08:30:00" gives
        // "08:30".
        return time != null && time.length() >= 16 ? time.substring(11, 16) : time;
    }

    @Override
    public int getItemCount() {
        // With no events the row still has one item, the "more" tile.
        return data.size() + 1;
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView label;

        EventViewHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.iv_device_list_event_picture);
            label = view.findViewById(R.id.tv_device_list_event_label);
        }
    }
}
