/*
 * Binds a list of lamp event messages to RecyclerView rows. Each row shows a Glide-loaded
 * thumbnail, a start–end time range and a background that marks the selected position. The caller
 * passes the list to the constructor, then sets the listener, service state and selection.
 * setSelected rebinds every row, while setServiceState only shows on the next bind. Clicks are
 * forwarded by row position to OnItemListener, and recycled rows have their Glide request cleared.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.DateUtil;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.LampEventMessageBean;

import java.util.List;

public class LampEventAdapter extends RecyclerView.Adapter<LampEventAdapter.LampEventViewHolder> {
    public static final String TAG = "PlaybackEventAdapter";
    public Context context;
    public List<LampEventMessageBean> events;
    public OnItemListener listener;

    public DeviceItem device;
    /**
     * Position drawn with the selected background; -1 matches no row, so nothing is highlighted
     * until setSelected is called.
     */
    public int selectedPosition = -1;
    /**
     * Only stored and returned by its getter; binding reads selectedPosition, not this field.
     */
    public int selectedIndex = -1;
    public boolean serviceOnline;
    public int type;

    public LampEventAdapter(Context context, List<LampEventMessageBean> events) {
        this.events = events;
        this.context = context;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull LampEventViewHolder holder, int position) {
        LampEventMessageBean item = events.get(position);
        try {
            // Error and placeholder use the same mipmap, so a missing or failing image path still
            // shows a picture; any exception from Glide is printed and binding carries on with the
            // text fields.
            Glide.with(context).load(item.getImage_path()).apply(new RequestOptions().error(R.mipmap.virtual).placeholder(R.mipmap.virtual)).into(holder.thumbImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each timestamp is truncated by 1000 before subtracting, so the duration is whole units;
        // e.g. end 125900 and start 2100 give 125 - 2 = 123.
        long totalTime = item.getEnd_ts()/1000 - item.getStart_ts()/1000;
        String totalTimeStr = "";
        if (totalTime<60) {
            totalTimeStr = ResourcesUtil.getString(R.string.txt_sduty_total_time_pre)+totalTime+ResourcesUtil.getString(R.string.second);
        } else {
            // Above 60 the value becomes whole minutes and is split into hours and minutes,
            // dropping leftover seconds: 3725 gives 62, so hour 1 and minute 2 go into the
            // two-argument template; 300 gives 5 with hour 0, so only the minute label is used.
            totalTime = totalTime/60;
            long hour = totalTime/60;
            long minute = totalTime%60;
            if (hour>0) {
                totalTimeStr = String.format(ResourcesUtil.getString(R.string.txt_lamp_sduty_total_time), hour, minute);
            } else {
                totalTimeStr = ResourcesUtil.getString(R.string.txt_sduty_total_time_pre)+minute+ResourcesUtil.getString(R.string.dialog_week_time_minute);
            }
        }
        holder.nameText.setText(totalTimeStr);
        String date = DateUtil.getMinStrToTime(item.getStart_ts())+" - "+DateUtil.getMinStrToTime(item.getEnd_ts());
        holder.totalTimeText.setText(date);
        // The duration text is filled in but then hidden, so only the time range is visible in the
        // row.
        holder.nameText.setVisibility(View.GONE);
        // The position is the one captured at this bind, so each rebind replaces the listener with
        // the current position.
        holder.itemView.setOnClickListener((view) -> {
            dispatchItemClick(position, view);
        });
        if (selectedPosition == position) {
            holder.rootLayout.setBackgroundResource(R.drawable.lamp_study_video_background_select);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.lamp_study_video_background);
        }
        // The sample label appears only while the service is marked offline.
        if (serviceOnline) {
            holder.sampleText.setVisibility(View.GONE);
        } else {
            holder.sampleText.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public LampEventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lamp_event_view, parent, false);
        return new LampEventViewHolder(view);
    }

    public static class LampEventViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView totalTimeText;
        public SelectableRoundedImageView thumbImage;
        public TextView nameText;
        public TextView sampleText;

        public LampEventViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.rel_playback_event_view);
            totalTimeText = view.findViewById(R.id.tv_playback_event_view_time_total);
            thumbImage = view.findViewById(R.id.iv_playback_event_view);
            nameText = view.findViewById(R.id.tv_playback_event_view_name);
            sampleText = view.findViewById(R.id.tv_item_sample);
        }
    }

    @Override
    public void onViewRecycled(@NonNull LampEventViewHolder holder) {
        super.onViewRecycled(holder);
        SelectableRoundedImageView itemView = holder.thumbImage;
        if (itemView != null) {
            // Clearing also cancels a load still in flight, so a late result cannot land in a
            // holder already reused for another row.
            Glide.with(context).clear(itemView); // 释放图片资源
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return events == null ? 0 : events.size();
    }

    private void dispatchItemClick(int position, View itemView) {
        if (listener != null) {
            listener.onClick(position);
        }
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    public interface OnItemListener {
        void onClick(int position);
    }

    public void setDevice(DeviceItem deviceItem) {
        device = deviceItem;
    }

    /**
     * Same effect as setDevice; the stored device is not read by the binding code.
     */
    public void setDeviceItem(DeviceItem deviceItem) {
        device = deviceItem;
    }

    public void setServiceState(boolean serviceOnline) {
        this.serviceOnline = serviceOnline;
    }

    /**
     * Stored only; binding does not branch on type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
