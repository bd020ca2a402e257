/*
 * Lists toggleable laboratory options, one switch row per item showing its label, description and
 * status. Each toggle is reported through OnSwitchCheckedChangeListener with the item's value
 * string rather than its position.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.zaldefen.view.SettingItemSwitchViewEx;
import com.tg.app.R;
import com.tg.data.http.entity.LaboratoryInfoBean;

import java.util.ArrayList;

public class LaboratoryAdapter extends BaseAdapter {
    public ArrayList<LaboratoryInfoBean> info;
    public Context context;
    public OnSwitchCheckedChangeListener listener;

    public LaboratoryAdapter(ArrayList<LaboratoryInfoBean> deviceItems, Context context){
        this.info = deviceItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void onSwitchChanged(LaboratoryInfoBean d, CompoundButton b, boolean isCheck){
        if(listener!=null){
            listener.onCheckedChanged(d.value, isCheck);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_laboratory,null);
        }
        // The layout's root view must be a SettingItemSwitchViewEx for this cast to hold.
        SettingItemSwitchViewEx switchViewEx = (SettingItemSwitchViewEx) convertView;
        LaboratoryInfoBean device = info.get(position);
        switchViewEx.setText(device.label);
        switchViewEx.setMark(device.description);
        // Detaching the listener before setChecked keeps the restored state of a reused row from
        // being reported as a user toggle for the previous item.
        switchViewEx.setOnCheckedChangeListener(null);
        switchViewEx.setChecked(device.status);
        // The lambda captures this row's item, so the report carries that item's value.
        switchViewEx.setOnCheckedChangeListener((b,on)->this.onSwitchChanged(device,b,on));
        return convertView;
    }

    public void setOnCheckedChangeListener(OnSwitchCheckedChangeListener listener){
        this.listener = listener;
    }

    public interface OnSwitchCheckedChangeListener{
        /**
         * value is the item's value field, and checked is the switch's new state.
         */
        void onCheckedChanged(String value, boolean checked);
    }
}
