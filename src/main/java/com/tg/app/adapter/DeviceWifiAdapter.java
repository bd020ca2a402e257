/*
 * Fills a ListView with the device's scanned access points, one WifiAp per row. A recycled row is
 * reused by binding to it instead of inflating a new one. Every bind sets all three views and the
 * click handler, so a reused row carries nothing over from its previous position.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brirolin.base.toolkit.WifiAp;
import com.tg.app.databinding.DeviceWifiListItemBinding;

import java.util.List;

/**
 * Access points a device sees: the name, a lock for secured networks (enctype other than 1), and
 * a tick on the one the device is on (status 1). A tap reports the row's position.
 */
public class DeviceWifiAdapter extends BaseAdapter {

    public interface OnAddWifiDeviceClickListener {
        void onItemClick(int position);
    }

    private final List<WifiAp> wifiList;
    private final Context context;
    private final OnAddWifiDeviceClickListener listener;

    public DeviceWifiAdapter(List<WifiAp> wifiList, Context context, OnAddWifiDeviceClickListener listener) {
        this.wifiList = wifiList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bind attaches to an existing row built from the same layout; a fresh inflate happens
        // only when the list has no view to recycle.
        DeviceWifiListItemBinding binding = convertView == null
                ? DeviceWifiListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : DeviceWifiListItemBinding.bind(convertView);
        WifiAp wifiAp = wifiList.get(position);
        binding.deviceWifiNameTextView.setText(wifiAp.ssid);
        binding.deviceWifiLockImageView.setVisibility(wifiAp.enctype != 1 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // the row is the connected network.
        binding.imageButton2.setVisibility(wifiAp.status == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                // The position is captured at bind; BaseAdapter calls getView again each time a
                // row is shown, so the value always belongs to this row.
                listener.onItemClick(position);
            }
        });
        return binding.getRoot();
    }
}
