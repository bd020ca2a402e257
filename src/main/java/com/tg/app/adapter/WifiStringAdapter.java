/*
 * Lists plain network name strings in a ListView, reusing WifiAdapter's row layout and recycling
 * rows through bind. No clicks are handled here, and each name is read from the list by position.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tg.app.databinding.ApWifiListItemBinding;

import java.util.List;

/**
 * Wi-Fi network names, one a row.
 */
public class WifiStringAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;

    public WifiStringAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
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
        binding.itemResolution.setText(names.get(position));
        // The shared layout's saved-password mark is always hidden here; INVISIBLE keeps its
        // space, so text lines up as it does in WifiAdapter.
        binding.imageButton2.setVisibility(View.INVISIBLE);
        return binding.getRoot();
    }
}
