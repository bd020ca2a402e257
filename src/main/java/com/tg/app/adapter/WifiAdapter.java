/*
 * Shows the phone's WifiItem records in a ListView, recycling rows by binding to the convert view.
 * Each row's text is the item's uuid field, and the mark shows whether a password is stored. The
 * adapter handles no clicks.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tg.app.bean.WifiItem;
import com.tg.app.databinding.ApWifiListItemBinding;

import java.util.List;

/**
 * Wi-Fi networks the phone sees while a device is set up: each row shows the network name, with
 * a mark when a password for it is saved.
 */
public class WifiAdapter extends BaseAdapter {
    private final Context context;
    private final List<WifiItem> wifiItems;

    public WifiAdapter(Context context, List<WifiItem> wifiItems) {
        this.context = context;
        this.wifiItems = wifiItems;
    }

    @Override
    public int getCount() {
        return wifiItems == null ? 0 : wifiItems.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApWifiListItemBinding binding = convertView == null
                ? ApWifiListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : ApWifiListItemBinding.bind(convertView);
        WifiItem item = wifiItems.get(position);
        binding.itemResolution.setText(item.uuid);
        // A password counts as saved only when it is non-empty and not the literal text "null", so
        // a stored "null" string shows no mark.
        boolean saved = !TextUtils.isEmpty(item.password) && !"null".equals(item.password);
        // INVISIBLE keeps the mark's space, so names stay aligned.
        binding.imageButton2.setVisibility(saved ? View.VISIBLE : View.INVISIBLE);
        return binding.getRoot();
    }
}
