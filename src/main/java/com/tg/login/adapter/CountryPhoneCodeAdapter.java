/*
 * Backs a list of countries with their dialling codes. update() replaces the adapter's own copy of
 * the list and redraws, and getView fills the platform's two-line row with the name and the code
 * after a "+".
 */
package com.tg.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tg.data.http.entity.CountryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries with their dialling codes, one row each: the name, then "+code".
 */
public class CountryPhoneCodeAdapter extends BaseAdapter {
    private final Context context;
    private final List<CountryInfo> countries = new ArrayList<>();

    public CountryPhoneCodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies into the owned list instead of keeping the caller's, so later changes to that list
     * show only after another update. Null empties the list.
     */
    public void update(List<CountryInfo> list) {
        countries.clear();
        if (list != null) {
            countries.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public CountryInfo getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list hands one over, and inflates a new one only when it
        // does not.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        CountryInfo info = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText("+" + info.getPc());
        return view;
    }
}
