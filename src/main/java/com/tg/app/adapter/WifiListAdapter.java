/*
 * Binds a list of strings from a device search into a ListView, using one row layout for two kinds
 * of entry chosen by the fixed addDeviceType. For type 2, each string is parsed as JSON into a
 * WifiAp on every bind and shown without a button. For any other type, the string is shown as it
 * is, with an add button whose tap reports the row's position.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.WifiAp;
import com.tg.app.R;
import com.tg.app.databinding.DeviceWifiListItemBinding;

import java.util.List;

/**
 * Results of a device search. For add type 2 each entry is a Wi-Fi access point (JSON WifiAp)
 * shown by its name and a lock when it is secured; otherwise each entry is a found device's serial
 * with an add button that reports the row's position.
 */
public class WifiListAdapter extends BaseAdapter {

    public interface OnAddWifiDeviceClickListener {
        void onAddDeviceClick(int position);
    }

    private final List<String> results;
    private final Context context;
    private final OnAddWifiDeviceClickListener listener;
    /**
     * Fixed for the adapter's life, so every row takes the same branch of getView.
     */
    private final int addDeviceType;

    public WifiListAdapter(List<String> results, Context context, OnAddWifiDeviceClickListener listener, int addDeviceType) {
        this.results = results;
        this.context = context;
        this.listener = listener;
        this.addDeviceType = addDeviceType;
    }

    @Override
    public int getCount() {
        return results == null ? 0 : results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceWifiListItemBinding binding = convertView == null
                ? DeviceWifiListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : DeviceWifiListItemBinding.bind(convertView);
        String entry = results.get(position);
        if (addDeviceType == 2) {
            WifiAp wifiAp = JSON.parseObject(entry, WifiAp.class);
            // When parsing yields null, the raw string stands in for the name and the lock stays
            // hidden.
            binding.deviceWifiNameTextView.setText(wifiAp == null ? entry : wifiAp.ssid);
            // enctype 1 hides the lock; every other value shows it.
            binding.deviceWifiLockImageView.setVisibility(wifiAp != null && wifiAp.enctype != 1 ? View.VISIBLE : View.GONE);
            binding.imageButton2.setVisibility(View.GONE);
            // The listener is also cleared, so the hidden button on a recycled row keeps no
            // handler from an earlier bind.
            binding.imageButton2.setOnClickListener(null);
        } else {
            binding.deviceWifiNameTextView.setText(entry);
            binding.deviceWifiLockImageView.setVisibility(View.GONE);
            binding.imageButton2.setVisibility(View.VISIBLE);
            // Icon and description are set on each bind because the same layout serves
            // DeviceWifiAdapter, where this button is the connected tick.
            binding.imageButton2.setImageResource(R.drawable.assistant_baseline_add_circle_24);
            binding.imageButton2.setContentDescription(context.getString(R.string.add));
            binding.imageButton2.setOnClickListener(v -> {
                if (listener != null) {
                    // position is captured at bind; getView runs again for each position shown, so
                    // the value stays this row's.
                    listener.onAddDeviceClick(position);
                }
            });
        }
        return binding.getRoot();
    }
}
