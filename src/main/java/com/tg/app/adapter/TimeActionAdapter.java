/*
 * Shows time actions as switch rows with a "from - to" time and a repeat text, in either normal or
 * delete mode. In normal mode the switch shows state 1 as on, and toggles are reported through
 * onCheckedChanged. In delete mode a check image shows oldState 1, and taps flip the image and
 * report its new state through onCheckImageClick. Row taps report onItemClick, and every callback
 * is dropped while no listener is set. setDeleteMode and setList both redraw the list.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;
import com.tg.app.activity.device.settings.AddTimeActionActivity;
import com.tg.data.http.entity.TimeActionBean;

import java.util.ArrayList;

public class TimeActionAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<TimeActionBean> timeActions;
    public boolean deleteMode = false;

    public void setOnCheckedChangeListener(
            OnTimeActionCheckedChangeListener onCheckedChangeListener){
        this.listener = onCheckedChangeListener;
    }
    public OnTimeActionCheckedChangeListener listener;
    /**
     * The button is not passed on; the listener gets only the row position and the new state.
     */
    private void dispatchCheckedChanged(int position, CompoundButton button, boolean isChecked) {
        if (listener != null)
            listener.onCheckedChanged(position,isChecked);
    }
    public interface OnTimeActionCheckedChangeListener {
        void onCheckedChanged(int position,boolean isChecked);
        void onCheckImageClick(int position,boolean isChecked);
        void onItemClick(int position);
    }

    public TimeActionAdapter(ArrayList<TimeActionBean> temperatures, Context context) {
        this.timeActions = temperatures;
        this.context = context;
    }

    @Override
    public int getCount() {
        return timeActions.size();
    }

    @Override
    public Object getItem(int position) {
        return timeActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_time_action,null);
        }
        final SettingItemSwitchViewEx switchView = (SettingItemSwitchViewEx) convertView;
        // Set on every bind, since a reused row may have been drawn in the other mode.
        switchView.setDeleteMode(deleteMode);
        TimeActionBean timeAction = timeActions.get(position);
        if(timeAction!=null){
            if(deleteMode){
               // Delete mode shows oldState, not state.
               switchView.setImageCheckState(timeAction.oldState == 1);
            }else {
                // The old listener is cleared first, so setChecked on a reused row does not report
                // the previous row's position.
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(timeAction.state == 1);
            }
            switchView.setText(timeAction.from.getTimeStr() + " - " + timeAction.to.getTimeStr());
            switchView.setMark(AddTimeActionActivity.getTimeActionStr(timeAction.repeat));
        }
        // Attached after the state is set, so the listener carries this row's position.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> dispatchCheckedChanged(position,buttonView,isChecked));
        switchView.setCheckImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is flipped first, then its new state is read and reported.
                switchView.changeImageState();
                if(listener!=null){
                    listener.onCheckImageClick(position,switchView.getCheckImageState());
                }
            }
        });
        switchView.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setList(ArrayList<TimeActionBean> timeActions) {
        // The list is kept by reference, so later changes to the caller's list show up on the next
        // redraw.
        this.timeActions = timeActions;
        notifyDataSetChanged();
    }
}
