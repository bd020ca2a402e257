/*
 * Binds a list of alarm sounds into rows with a title, a play icon, a selection mark and a delete
 * button, and reports taps to one listener by row position. sourceType picks the row layout: the
 * lamp source gets its own layout and skips the selection mark entirely. checkedId holds the
 * selected sound id. setCheckID changes it and redraws all rows, and an empty checkedId makes the
 * sound with id ALARM_DEFAULT appear selected.
 */
package com.tg.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.http.entity.DeviceBellBean;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    public List<DeviceBellBean> dataList;

    public OnAlarmClickListener listener;

    /**
     * Id of the selected sound, compared as a string with each bean id; null or empty means
     * nothing has been picked yet.
     */
    public String checkedId;

    public static final String ALARM_DEFAULT = "0";

    /**
     * Row position classes returned by getItemViewType; LIST_FIRST also serves as the index of the
     * first row.
     */
    public static final int LIST_FIRST = 0;
    public static final int LIST_MID = 1;
    public static final int LIST_TAIL = 2;
    public static final int LIST_ONLY = 3;

    public String sourceType;//来源类型

    public AlarmAdapter(List<DeviceBellBean> dataList){
        this.dataList = dataList;
    }

    public AlarmAdapter(List<DeviceBellBean> dataList,String sourceType){
        this.dataList = dataList;
        this.sourceType = sourceType;
    }

    public void setOnAlarmClickListener(OnAlarmClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlarmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(StringUtils.equals("ext_sound_list_from_lamp",sourceType)){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lamp_alarm_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_alarm_item, parent, false);
        }

        return new AlarmViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmViewHolder holder, int position) {
        // The click lambdas capture the position at bind time and pass it to the listener.
        final int i = position;
        DeviceBellBean bean = dataList.get(position);
        holder.tvTitle.setText(bean.getDescription());
        holder.ivPlay.setVisibility(View.VISIBLE);
        holder.ivPlay.setImageResource(R.mipmap.alarm_play);
        holder.btnCustom.setVisibility(View.VISIBLE);

        holder.btnCustom.setOnClickListener(v -> handleDelete(i,v));
        // The id must parse as an integer or this throws. Only negative ids keep the delete
        // button, and not the entry whose title is the current-voice text. For example, id "-3"
        // with another title keeps it, while id "4" hides it.
        if(Integer.parseInt(bean.getId()) >= 0){
            holder.btnCustom.setVisibility(View.GONE);
        }else {
            if(bean.getDescription().equals(ResourcesUtil.getString(R.string.txt_current_voice))){
                holder.btnCustom.setVisibility(View.GONE);
            }
        }
        if (!StringUtils.equals("ext_sound_list_from_lamp", sourceType)) {
            // When a sound is selected, its row is marked and also loses its delete button, so the
            // sound in use has no delete control on its row.
            if(!TextUtils.isEmpty(checkedId)){
                if(TextUtils.equals(checkedId,bean.getId())){
                    holder.ivCheck.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                    holder.btnCustom.setVisibility(View.GONE);
                }else{
                    holder.ivCheck.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                }
            }else{
                // With no selection, every delete button is hidden and the row with id "0" is
                // marked as the default.
                holder.btnCustom.setVisibility(View.GONE);
                if(TextUtils.equals(ALARM_DEFAULT,bean.getId())){
                    holder.ivCheck.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_yes);
                }else{
                    holder.ivCheck.setImageResource(R.drawable.ic_brirolin_global_icon_radio_btn_no);
                }
            }
        }

        holder.ivPlay.setOnClickListener(v -> handlePlayClick(i,v));
        holder.itemView.setOnClickListener(v -> handleItemCheck(i,v));
    }

    public void setCheckID(String id){
        this.checkedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * onCreateViewHolder does not use this type; it only reports where a row sits. A single row is
     * LIST_ONLY. With four rows, 0 is LIST_FIRST, 3 is LIST_TAIL, and 1 and 2 are LIST_MID, as is
     * any row when the list is null.
     */
    @Override
    public int getItemViewType(int position) {
        if(dataList != null){
            if(dataList.size() == 1){
                return LIST_ONLY;
            }else{
                if(position == LIST_FIRST){
                    return LIST_FIRST;
                }
                if(position == dataList.size() - 1){
                    return LIST_TAIL;
                }
            }
        }
        return LIST_MID;

    }

    /**
     * Swaps the list without notifying, so the caller must trigger a refresh.
     */
    public void setDeviceBellBeanList(List<DeviceBellBean> list){
        this.dataList = list;
    }

    private void handleItemCheck(int position,View view){
        if(listener != null){
            listener.onItemCheck(position);
        }
    }

    private void handlePlayClick(int position,View view){
        if(listener != null){
            listener.onItemPlayClick(position);
        }
    }

    private void handleDelete(int position,View view){
        if(listener != null){
            listener.onItemDel(position);
        }
    }


    public static class AlarmViewHolder extends RecyclerView.ViewHolder{

        public TextView tvTitle;
        public ImageView ivPlay;
        public ImageView ivCheck;
        public ImageView btnCustom;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_alarm_item_title);
            ivPlay = itemView.findViewById(R.id.iv_alarm_item_play);
            ivCheck = itemView.findViewById(R.id.iv_alarm_item_check);
            btnCustom = itemView.findViewById(R.id.btn_alert_sound_custom);
        }
    }

    /**
     * 报警音列表回掉接口
     */
    public interface OnAlarmClickListener{
        /**
         * 栏目点击回掉
         * @param position 点击位置
         */
        void onItemCheck(int position);

        /**
         * 播放栏目点击
         * @param position 位置
         */
        void onItemPlayClick(int position);

        /**
         * 报警音栏目删除
         * @param position 位置
         */
        void onItemDel(int position);
    }
}
