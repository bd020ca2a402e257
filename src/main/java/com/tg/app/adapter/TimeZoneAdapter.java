/*
 * Binds TimeZoneBean entries into a RecyclerView, each row showing the zone name and time text
 * exactly as the bean holds them. Which row is ticked comes only from each bean's selected field,
 * so moving the selection means updating the beans and rebinding. A tap only reports the row's
 * current position to the listener.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.R;
import com.tg.data.http.entity.TimeZoneBean;

import java.util.List;

/**
 * Time zone list: each row shows the zone and its time, and the selected zone (selected == 1) is
 * ticked. A tap reports the row's position.
 */
public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    /**
     * Held by reference; edits the owner makes to these beans appear on the next bind.
     */
    private final List<TimeZoneBean> timeZones;
    private OnItemClickListener listener;

    public TimeZoneAdapter(Context context, List<TimeZoneBean> timeZones) {
        this.context = context;
        this.timeZones = timeZones;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.app_item_time_zone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TimeZoneBean bean = timeZones.get(position);
        holder.zone.setText(bean.getZone());
        holder.time.setText(bean.getTime());
        // Any selected value other than 1 hides the tick. INVISIBLE keeps its space, so the zone
        // and time columns line up across rows.
        holder.selected.setVisibility(bean.getSelected() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is taken at tap time, so the index matches the list as it is
                // then, not as it was when the row was bound.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return timeZones == null ? 0 : timeZones.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView zone;
        final TextView time;
        final ImageView selected;

        ViewHolder(View view) {
            super(view);
            zone = view.findViewById(R.id.tv_time_zone_zone);
            time = view.findViewById(R.id.tv_time_zone_time);
            selected = view.findViewById(R.id.iv_time_zone_selected);
        }
    }
}
