/*
 * Shows a row of days from a WheelData list, each with its day-of-month and week text. The day at
 * selectedDay gets a shadowed background; the others get text colours chosen by
 * forMessageActivity, darkTheme and the day's status. Tapping a day moves the selection, tells the
 * listener if its canScrolled allows it, and redraws every row. The context is captured when
 * holders are created and read when rows are bound.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.data.http.entity.WheelData;
import com.tg.message.R;

import java.util.List;

public class MessageDateAdapter extends RecyclerView.Adapter<MessageDateAdapter.MessageDateViewHolder> {

    /**
     * The reference is fixed, but the list itself belongs to the caller. Changes to it need a
     * notify call to appear.
     */
    public final List<WheelData> dateList;
    /**
     * Index into dateList of the highlighted day. It starts at 0, so the first day is highlighted
     * until set.
     */
    public int selectedDay;
    public OnDateItemListener dateItemListener;
    public boolean forMessageActivity = false;
    /**
     * Set in onCreateViewHolder and used by onBindViewHolder for colours, so binding relies on a
     * holder having been created first.
     */
    public Context context;
    public boolean darkTheme;

    public MessageDateAdapter(List<WheelData> dateList) {
        this.dateList = dateList;
    }

    /**
     * forMessageActivity picks the alternate item layout, the tinted shadow and the colour scheme
     * used in onBindViewHolder.
     */
    public MessageDateAdapter(List<WheelData> dateList, boolean forMessageActivity) {
        this.dateList = dateList;
        this.forMessageActivity = forMessageActivity;
    }

    public MessageDateAdapter(List<WheelData> dateList, boolean forMessageActivity, boolean darkTheme) {
        this.dateList = dateList;
        this.forMessageActivity = forMessageActivity;
        this.darkTheme = darkTheme;
    }

    @NonNull
    @Override
    public MessageDateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View inflate = LayoutInflater.from(context).inflate(forMessageActivity ? R.layout.layout_message_date_item_for_message_activity : R.layout.layout_message_date_item, parent, false);
        MessageDateViewHolder holder = new MessageDateViewHolder(inflate);

        if (forMessageActivity) {
            // 用0x4D(约30%)的透明度拼接主题色，作为阴影颜色
            try {
                // getColor returns ARGB. The hex string drops the alpha byte, keeping RRGGBB, and
                // "4D" is put in front as the new alpha. For example, 0xFF1E88E5 gives "1e88e5",
                // then 0x4D1E88E5. If the alpha is below 0x10, the hex string is shorter than 8
                // characters, substring throws, and the catch leaves the default shadow colour.
                String globalCustomizeMainColor = Integer.toHexString(parent.getContext().getResources().getColor(R.color.global_customize_main_color)).substring(2, 8);
                int color = Integer.parseInt("4D" + globalCustomizeMainColor, 16); //设置透明色部分

                holder.bgLayout.setShadowColor(color);
            } catch (Exception e) {
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageDateViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WheelData wheelData = dateList.get(position);
        holder.dateText.setText(wheelData.date);
        // Shows the date from index 8 onward, which is the two-digit day for a "yyyy-MM-dd" value.
        // Shorter strings would throw here.
        holder.dateText.setText(wheelData.date.substring(8));
        holder.weekDayText.setText(wheelData.week);
        // The dot is hidden for every row, whatever background it gets below.
        holder.dotView.setVisibility(View.GONE);

        // The selected row shows the shadow background. Its text is white in the message-activity
        // layout and fixed black otherwise.
        if (selectedDay == position) {
            holder.bgLayout.setVisibility(View.VISIBLE);
            if (forMessageActivity) {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.white));
                holder.weekDayText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_black));
                holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_black));
            }
            holder.dotView.setBackgroundResource(R.drawable.shape_playback_date_dot_white);
        } else {
            holder.bgLayout.setVisibility(View.GONE);


            if (forMessageActivity) {
                holder.weekDayText.setTextColor(context.getResources().getColor(darkTheme?R.color.global_customize_fixed_color_black:R.color.global_customize_fixed_color_gray));
                holder.dateText.setTextColor(context.getResources().getColor(darkTheme?R.color.global_customize_fixed_color_black:R.color.global_customize_fixed_color_gray));
            } else {
                holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
                holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
            }
            holder.dotView.setBackgroundResource(R.drawable.shape_playback_date_dot);

            // For an unselected day, status 1 gives black text, except in the light
            // message-activity scheme, where it is gray. Any other status gives gray in the
            // message-activity layout and dark gray otherwise.
            if (wheelData.status == 1) {
                if (forMessageActivity && !darkTheme) {
                    holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_gray));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_gray));
                } else {
                    holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_black));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_black));
                }
            } else {
                if (forMessageActivity) {
                    holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_gray));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_gray));
                } else {
                    holder.weekDayText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.global_customize_fixed_color_dark_gray));
                }
            }
        }

        // Captures the position from bind time. selectDay's full redraw rebinds every row, so the
        // captured positions follow the list.
        holder.itemView.setOnClickListener(view -> selectDay(position, view));
    }

    /**
     * The selection moves even with no listener, or when canScrolled returns false. Only the
     * onClick report is gated by both.
     */
    private void selectDay(int position, View view) {
        selectedDay = position;
        if (dateItemListener != null) {
            if (dateItemListener.canScrolled()) {
                dateItemListener.onClick(position);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dateList == null ? 0 : dateList.size();
    }

    public void setOnDateItemListener(OnDateItemListener dateItemListener) {
        this.dateItemListener = dateItemListener;
    }

    public interface OnDateItemListener {
        void onClick(int position);

        /**
         * Asked on every tap. Returning false keeps onClick from being called, but the highlight
         * still moves.
         */
        boolean canScrolled();
    }

    /**
     * Only stores the index. The caller must trigger a refresh for the highlight to move.
     */
    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    public class MessageDateViewHolder extends RecyclerView.ViewHolder {
        public ShadowLayout bgLayout;
        public TextView weekDayText;
        public TextView dateText;
        public View dotView;

        public MessageDateViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLayout = itemView.findViewById(R.id.yc_shadow_layout);
            weekDayText = itemView.findViewById(R.id.tv_playback_date_week);
            dateText = itemView.findViewById(R.id.tv_playback_date_day);
            dotView = itemView.findViewById(R.id.playback_date_dot);
        }
    }
}
