/*
 * Shows SettingData names as one rounded card group. The first row gets the top background, the
 * last row gets the bottom background with no divider, and the others get the middle background.
 * When the check button is enabled, each icon shows a selected or normal image based on the row's
 * flag. Views are reused through a ViewHolder stored in the view's tag.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welveto.custom.base.SettingData;
import com.tg.app.R;

import java.util.ArrayList;

public class SetNameAdapter extends BaseAdapter {

    public ArrayList<SettingData> settingList;
    public Context context;
    public boolean checkButtonVisible = true;
    public int iconImageResource = 0;

    public SetNameAdapter(ArrayList<SettingData> settings, Context context) {
        settingList = settings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return settingList.size();
    }

    @Override
    public Object getItem(int i) {
        return settingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder caches the three child lookups so a reused row skips findViewById.
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.set_name_item, null);
            viewHolder.item = view.findViewById(R.id.item_resolution);
            viewHolder.icon = view.findViewById(R.id.imageButton2);
            viewHolder.divider = view.findViewById(R.id.split_line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The first row is tested before the last, so a one-item list gets the top background and
        // a visible divider.
        if (i == 0) {
            view.setBackgroundResource(R.drawable.white_rounded_bg_part_top);
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else if (i == settingList.size() - 1) {
            view.setBackgroundResource(R.drawable.white_rounded_bg_part_bottom);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            view.setBackgroundResource(R.drawable.white_rounded_bg_part_middle);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        SettingData data = settingList.get(i);
        viewHolder.item.setText(data.getName());

        // When this is false the icon is left as the layout or a reused row set it.
        if (checkButtonVisible) {
            // Only flag 1 counts as selected; any other value shows the normal image.
            if (data.getFlag() == 1) {
                viewHolder.icon.setImageResource(R.mipmap.icon_device_ap_set_name_selected);
            } else {
                viewHolder.icon.setImageResource(R.mipmap.icon_device_ap_set_name_normal);
            }
        }
        return view;
    }

    public final class ViewHolder {
        public TextView item;
        public ImageView icon;
        public View divider;
    }

    public void setCheckButton(boolean visible) {
        this.checkButtonVisible = visible;
    }
    public void setIconImageResource(int iconImageResource) {
        this.iconImageResource = iconImageResource;
    }
}
