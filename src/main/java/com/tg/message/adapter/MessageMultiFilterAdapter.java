/*
 * Shows filter options as rounded labels in a RecyclerView, each sized to its own text and
 * coloured by whether its event is in the caller's selection list. onCreateViewHolder inflates a
 * row and captures the Context that onBindViewHolder needs for colours. onBindViewHolder styles
 * the row, then posts a layout pass that sizes the container and positions the tick icon. Taps go
 * out through OnItemClickListener with the filter type set beforehand, and the caller must rebind
 * rows after changing the selection list.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.MessageFilterBean;
import com.blankj.utilcode.util.SizeUtils;
import com.noober.background.drawable.DrawableCreator;
import com.tg.message.R;

import java.util.List;

public class MessageMultiFilterAdapter extends RecyclerView.Adapter<MessageMultiFilterAdapter.MessageDeviceFilterViewHolder> {

    public static final String TAG = "MessageMultiFilterAdapter";

    public Context context;
    public List<MessageFilterBean> list;
    public OnItemClickListener clickListener;
    /**
     * Passed unchanged to every click callback so one listener can tell which filter group the tap
     * came from.
     */
    public int mFilterType;

    /**
     * Matched against MessageFilterBean.event; when null or empty, every row uses the unselected
     * colours.
     */
    public List<String> mSelectList; // 选中的筛选项event


    public MessageMultiFilterAdapter(List<MessageFilterBean> list) {
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int filterType); // 点击回调
    }

    @Override
    public void onBindViewHolder(@NonNull MessageDeviceFilterViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // A row counts as selected only if its event is in mSelectList, which gives a blue
        // background with white text; otherwise it gets a pale background with dark text.
        MessageFilterBean filterBean = list.get(position);
        holder.tvDeviceName.setText(filterBean.name);

        // 初始化 tvDeviceName 背景
        if (mSelectList != null && mSelectList.size() > 0 && mSelectList.contains(filterBean.event)) {
            // 是选中状态
            Drawable bgDrawable = new DrawableCreator.Builder().setSolidColor(Color.parseColor("#3BBEFF"))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build();
            holder.tvDeviceName.setBackground(bgDrawable);
            holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.white));
            Log.d(TAG, "Selected tvDeviceName width: " + holder.tvDeviceName.getWidth());
        } else {
            Drawable bgDrawable = new DrawableCreator.Builder().setSolidColor(Color.parseColor("#D2E5F9"))
                    .setCornersRadius(SizeUtils.dp2px(10))
                    .build();
            holder.tvDeviceName.setBackground(bgDrawable);
            holder.tvDeviceName.setTextColor(Color.parseColor("#171931"));
            Log.d(TAG, "Normal tvDeviceName width: " + holder.tvDeviceName.getWidth());
        }

        // 初始化 ivMultiSelected 显隐
        int selectedStatus = filterBean.status;
        // A status of 1 hides the tick icon and any other value shows it, regardless of the colour
        // chosen from mSelectList above.
        holder.ivMultiSelected.setVisibility((selectedStatus == 1) ? View.GONE : View.VISIBLE);

        // The lambda captures the position at bind time, so the callback reports that index until
        // the row is bound again.
        holder.tvDeviceName.setOnClickListener(view -> {
            notifyItemClick(position, view);
        });

        // Posting defers the work until the view has been laid out, so the icon's measured width
        // is available when it runs.
        holder.tvDeviceName.post(new Runnable() {
            @Override
            public void run() {
                // 完成布局
                holder.tvDeviceName.getWidth();

                // 计算这段文本长度，px长度
                int startMargin = holder.tvDeviceName.getPaddingStart();
                int endMargin = holder.tvDeviceName.getPaddingEnd();
                TextPaint textPaint = holder.tvDeviceName.getPaint();
                float textWidth = textPaint.measureText(filterBean.name.toString());
                // The width comes from the measured text plus padding, not from the TextView
                // itself. For example, text measuring 60.4px with 12px padding on each side gives
                // (int)60.4 + 12 + 12 = 84px.
                int totalWidth = (int) textWidth + startMargin + endMargin;

                // 更新framelayout
                ViewGroup.LayoutParams newLayoutParams = holder.frameLayout.getLayoutParams();
                newLayoutParams.width = totalWidth;
                holder.frameLayout.setLayoutParams(newLayoutParams);

                // 更新imageView的margin
                FrameLayout.LayoutParams layoutParamsMultiSelected = (FrameLayout.LayoutParams) holder.ivMultiSelected.getLayoutParams();
                // Continuing the example with a 16px-wide icon gives a right margin of 84 - 16 -
                // 12 = 56px.
                int iconRightMargin = totalWidth - holder.ivMultiSelected.getWidth() - endMargin;
                layoutParamsMultiSelected.rightMargin = iconRightMargin;
                holder.ivMultiSelected.setLayoutParams(layoutParamsMultiSelected);

            }
        });

    }

    @NonNull
    @Override
    public MessageDeviceFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured here because onBindViewHolder reads colours from this context, and RecyclerView
        // creates a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutResID(), parent, false);
        return new MessageDeviceFilterViewHolder(view);
    }

    /**
     * Returns null instead of throwing when the list is null or pos is at or past its end.
     */
    public MessageFilterBean getItemById(int pos) {
        if (list == null || list.size() <= pos) {
            return null;
        }
        return list.get(pos);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Public, so a different row layout can be returned, but that layout must contain all three
     * view ids the holder looks up.
     */
    public int getLayoutResID() {
        return R.layout.layout_message_event_filter_item;
    }


    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFilterType(int filterType) {
        this.mFilterType = filterType;
    }

    /**
     * Keeps the caller's list object and does not refresh anything; visible rows restyle only when
     * they are rebound.
     */
    public void setSelectList(List<String> selectList) {
        this.mSelectList = selectList;
    }

    private void notifyItemClick(int position, View view) {
        // Taps are ignored until setClickListener has been called.
        if (clickListener != null) {
            clickListener.onItemClick(position, this.mFilterType);
        }
    }

    public class MessageDeviceFilterViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDeviceName;
        public ImageView ivMultiSelected;
        public FrameLayout frameLayout;

        public MessageDeviceFilterViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDeviceName = itemView.findViewById(R.id.tv_message_device_name);
            ivMultiSelected = itemView.findViewById(R.id.iv_message_multi_selected);
            frameLayout = itemView.findViewById(R.id.frameLayout);
        }
    }

}
