/*
 * Supplies device names for a selection popup, one text row per DeviceItem in the list given to
 * the constructor. getView reuses recycled row views by keeping a ViewHolder as the view's tag.
 */
package com.tg.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tg.data.bean.DeviceItem;
import com.tg.message.R;

import java.util.ArrayList;

public class MessageSelectAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<DeviceItem> items;

    public MessageSelectAdapter(Context pContext,
                                ArrayList<DeviceItem> pItems) {
        this.context = pContext;
        this.items = pItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the device.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;
        // A fresh row gets its holder attached as the tag, and getTag retrieves it when the view
        // comes back as convertView.
        if (convertView == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.msg_select_pop_item, null);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        // The text view is looked up again on every call, and the name is reset for the new
        // position so a recycled row never shows a stale label.
        holder.item = v.findViewById(R.id.item_text);
        holder.item.setText(items.get(position).name);
        return v;
    }

    public final class ViewHolder {
        public TextView item;
    }
}
