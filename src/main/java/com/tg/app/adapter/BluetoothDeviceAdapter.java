/*
 * Shows the names of Bluetooth search results as a list, one SettingItemTextViewEx row per result,
 * reading the caller's list directly on each call.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextViewEx;
import com.inuker.bluetooth.library.search.SearchResult;
import com.tg.app.R;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {
    public ArrayList<SearchResult> devices;
    public Context context;

    public BluetoothDeviceAdapter(ArrayList<SearchResult> list, Context context) {
        this.devices = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View inflate;
        // The layout is inflated without a parent, so its root must itself be a
        // SettingItemTextViewEx for the cast below to succeed.
        if (convertView == null) {
            inflate = LayoutInflater.from(context).inflate(R.layout.layout_lockbell_bluetooth, null);
            convertView = inflate;
        }

        SettingItemTextViewEx itemView = (SettingItemTextViewEx) convertView;
        SearchResult device = devices.get(i);
        // Only the device name is bound, as the row's mark text.
        itemView.setMark(device.getName());
        return convertView;
    }

}
