/*
 * Fills a ListView with settings rows, each showing a name plus either a MAC text or an IP editor,
 * depending on the item's flag. Both layouts share the settings_ip and item_resolution ids. The
 * ViewHolder stored in the view's tag records which kind was built, so getView can tell whether a
 * recycled view fits the current row.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.zaldefen.view.IPEditText;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;

import java.util.ArrayList;

public class IPSettingAdapter extends BaseAdapter {
    public ArrayList<SettingData> info;
    public Context context;

    public IPSettingAdapter(ArrayList<SettingData> deviceItems, Context context){
        this.info = deviceItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // info must not be null here.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingData settingData = info.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Flag 1 selects the MAC layout. Any other flag, or a null item, selects the IP
            // layout.
            if(settingData!=null && settingData.getFlag()==1){
                convertView = LayoutInflater.from(context).inflate(R.layout.settings_mac_item, null);
                viewHolder.mac = convertView.findViewById(R.id.settings_ip);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.settings_ip_item, null);
                viewHolder.mIPEditText = convertView.findViewById(R.id.settings_ip);
            }
            viewHolder.item = convertView.findViewById(R.id.item_resolution);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A recycled view built for the other layout has a null field for this one, so a fresh
            // view is inflated. A new ViewHolder is attached to it.
            if(settingData!=null &&settingData.getFlag()==1 ){
                if(viewHolder.mac==null){
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.settings_mac_item, null);
                    viewHolder.mac= convertView.findViewById(R.id.settings_ip);
                    viewHolder.item = convertView.findViewById(R.id.item_resolution);
                    convertView.setTag(viewHolder);
                }
            }else{
                if(viewHolder.mIPEditText==null){
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.settings_ip_item, null);
                    viewHolder.mIPEditText = convertView.findViewById(R.id.settings_ip);
                    viewHolder.item = convertView.findViewById(R.id.item_resolution);
                    convertView.setTag(viewHolder);
                }
            }
        }
        // Only the field for this row's layout is filled; the other field stays null.
        viewHolder.item.setText(settingData.getName());
        if(settingData.getFlag()==1){
            viewHolder.mac.setText(settingData.getMark());
        }else{
            String mark = settingData.getMark();
            // An empty mark does not call setIpText, so the editor keeps whatever text it already
            // holds.
            if(!StringUtils.isEmpty(mark)){
                viewHolder.mIPEditText.setIpText(mark);
            }

        }


        return convertView;
    }

    /**
     * Exactly one of mIPEditText and mac is set, depending on which layout was inflated; item is
     * set in both.
     */
    public final class ViewHolder {
        public TextView item;
        public IPEditText mIPEditText;
        public TextView mac;
    }
}
