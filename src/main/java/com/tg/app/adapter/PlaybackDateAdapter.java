/*
 * Shows playback dates, each with a day label and a weekday. The selected position is highlighted,
 * and unselected days whose status is not 1 are dimmed. Tapping a day selects it, tells
 * OnDateItemListener its position and redraws all items. context is taken from the parent in
 * onCreateViewHolder, so binding depends on a holder having been created first.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.R;
import com.tg.data.http.entity.WheelData;

import java.util.List;

public class PlaybackDateAdapter extends RecyclerView.Adapter<PlaybackDateAdapter.PlaybackDateViewHolder> {
    public Context context;
    public List<WheelData> dates;
    /**
     * Defaults to 0, so the first item is highlighted until setSelectedDay runs; that setter does
     * not refresh the list.
     */
    public int selectedDay;
    public OnDateItemListener listener;

    public PlaybackDateAdapter(List<WheelData> dates) {
        this.dates = dates;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaybackDateViewHolder holder, int position) {
        WheelData data = dates.get(position);
        holder.dateText.setText(data.date);
        // Today and yesterday labels are shown whole; any other date keeps only its text from
        // index 8 on, so a string shorter than eight characters throws
        // StringIndexOutOfBoundsException.
        if (TextUtils.equals(data.date, context.getString(R.string.playback_today)) || TextUtils.equals(data.date, context.getString(R.string.playback_yesterday))) {
            holder.dateText.setText(data.date);
        } else {
            holder.dateText.setText(data.date.substring(8));
        }
        holder.weekDayText.setText(data.week);
        // The dot is always hidden here; its background is still switched per state.
        holder.dotView.setVisibility(View.GONE);
        if (selectedDay == position) {
            // Opacity is reset to full because a reused holder may have been dimmed to 0.3 for
            // another day.
            holder.bgLayout.setAlpha(1);
            holder.bgLayout.setBackgroundResource(R.drawable.shape_playback_date_selected);
            holder.dateText.setTextColor(Color.WHITE);
            holder.weekDayText.setTextColor(Color.WHITE);
            holder.dotView.setBackgroundResource(R.drawable.shape_playback_date_dot_white);
        } else {
            holder.bgLayout.setBackgroundColor(Color.TRANSPARENT);
            holder.weekDayText.setTextColor(context.getResources().getColor(R.color.playback_date_noraml));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.playback_date_noraml));
            holder.dotView.setBackgroundResource(R.drawable.shape_playback_date_dot);
            // Only status 1 keeps an unselected day fully opaque; any other status draws it at
            // 0.3.
            if (data.status == 1) {
                holder.bgLayout.setAlpha(1);
            } else {
                holder.bgLayout.setAlpha(0.3f);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, so the listener already sees
                // the new day; the full refresh then redraws both the old and the new selected
                // rows.
                selectedDay = position;
                if (listener != null) {
                    listener.onClick(position);
                }
                PlaybackDateAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public PlaybackDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The only place context is assigned; it also serves the color and string lookups in
        // binding.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_playback_date_item, parent, false);
        return new PlaybackDateViewHolder(view);
    }

    public class PlaybackDateViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout bgLayout;
        public TextView weekDayText;
        public TextView dateText;
        public View dotView;
        public PlaybackDateViewHolder(@NonNull View view) {
            super(view);
            bgLayout = view.findViewById(R.id.ll_playback_date_item_bg);
            weekDayText = view.findViewById(R.id.tv_playback_date_week);
            dateText = view.findViewById(R.id.tv_playback_date_day);
            dotView = view.findViewById(R.id.playback_date_dot);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return dates == null ? 0 : dates.size();
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public void setOnDateItemListener(OnDateItemListener listener) {
        this.listener = listener;
    }

    public interface OnDateItemListener {
        void onClick(int position);
    }
}
