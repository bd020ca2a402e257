/*
 * Shows a list of MessageFilterBean names and highlights the one at selectIndex. Tapping a name
 * reports its position and the current filter type (FILTER_TYPE_DEVICE or
 * FILTER_TYPE_MESSAGE_TYPE) to the click listener. onCreateViewHolder always builds
 * MessageDeviceFilterViewHolder, so binding takes the branch that styles the selected name with a
 * rounded main-colour background and hides the multi-select icon. The context is captured when
 * holders are created and is used for colours during binding.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.MessageFilterBean;
import com.tg.message.R;

import java.util.List;

/**
 * @Description 消息过滤的适配器
 */
public class MessageFilterAdapter extends RecyclerView.Adapter<MessageFilterAdapter.MessageDeviceFilterDefaultViewHolder> {

    /**
     * Set in onCreateViewHolder and read by onBindViewHolder, so binding relies on a holder having
     * been created first.
     */
    public Context context;
    public List<MessageFilterBean> list;
    /**
     * Index of the highlighted item. It defaults to 0, so the first item is highlighted until
     * setSelectIndex is called.
     */
    public int selectIndex;
    public OnItemClickListener clickListener;
    public static final int FILTER_TYPE_DEVICE = 1;
    public static final int FILTER_TYPE_MESSAGE_TYPE = 2;
    public List<String> mSelectList;
    /**
     * Echoed back in every onItemClick, so the listener can tell which kind of filter list was
     * tapped.
     */
    public int mFilterType;

    // 是否是横向列表
    public boolean horizontal = false;

    public MessageFilterAdapter(List<MessageFilterBean> list) {
        this.list = list;
    }

    /**
     * onCreateViewHolder inflates whatever layout this returns.
     */
    public int getLayoutResID() {
        return R.layout.layout_message_device_filter_item;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageDeviceFilterDefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // A final copy of the bind-time position, for the click listener to capture.
        final int tempPosition = position;
        MessageFilterBean item = list.get(position);
        holder.tvDeviceName.setText(item.name);
        holder.tvDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(tempPosition, mFilterType);
                }
            }
        });
        // True for every holder built by onCreateViewHolder here. The else branch, which styles by
        // bold text, is reached only by other holder types.
        if (holder instanceof MessageDeviceFilterViewHolder) {
            ((MessageDeviceFilterViewHolder) holder).ivMultiSelected.setVisibility(View.GONE);
            if (position == selectIndex) {
                (holder).tvDeviceName.setBackgroundResource(R.drawable.main_10_rounded_bg);
                (holder).tvDeviceName.setTextColor(context.getResources().getColor(R.color.global_customize_main_color));
            } else {
                (holder).tvDeviceName.setBackgroundResource(R.drawable.dark_rounded_bg);
                (holder).tvDeviceName.setTextColor(context.getResources().getColor(R.color.message_filter_item_text_normal_color));
            }
        } else {
            if (position == selectIndex) {
                holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvDeviceName.getPaint().setFakeBoldText(true);// 设置加粗
            } else {
                holder.tvDeviceName.setTextColor(context.getResources().getColor(R.color.message_filter_item_text_normal_color));
                holder.tvDeviceName.getPaint().setFakeBoldText(false);// 取消加粗
            }
        }
    }

    @NonNull
    @Override
    public MessageDeviceFilterDefaultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new MessageDeviceFilterViewHolder(LayoutInflater.from(context).inflate(getLayoutResID(), parent, false));
    }

    /**
     * Treats id as a list index. It returns null when the list is null or id is at or past the
     * end; for a list of 3, id 2 gives the third item and id 3 gives null. A negative id makes
     * list.get throw.
     */
    public MessageFilterBean getItemById(int id) {
        return list != null && list.size() > id ? list.get(id) : null;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MessageDeviceFilterDefaultViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDeviceName;

        public MessageDeviceFilterDefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_message_device_name);
        }
    }

    public class MessageDeviceFilterViewHolder extends MessageDeviceFilterDefaultViewHolder {
        public ImageView ivMultiSelected;

        public MessageDeviceFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMultiSelected = itemView.findViewById(R.id.iv_message_multi_selected);
        }
    }

    /**
     * Only stores the index, without notifying. The caller must refresh the adapter for the
     * highlight to move.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int filterType);
    }

    public void setClickListener(MessageFilterAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectList(List<String> selectList) {
        this.mSelectList = selectList;
    }

    /**
     * Takes effect on the next tap, since each click listener reads mFilterType when the click
     * happens.
     */
    public void setFilterType(int filterType) {
        this.mFilterType = filterType;
    }

    public int getFilterType() {
        return mFilterType;
    }

    /**
     * 设置是否是横向列表
     *
     * @param horizontal
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
