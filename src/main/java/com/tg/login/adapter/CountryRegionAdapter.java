/*
 * Lists account regions from a list the caller owns and keeps shared, and marks one of them with a
 * check. setSelectedCode changes which one and redraws, and getView compares each row's name with
 * it.
 */
package com.tg.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tg.app.databinding.CountryRegionItemBinding;
import com.tg.data.http.entity.CountryRegionBean;

import java.util.List;

/**
 * The countries and regions an account can belong to; the chosen one carries a check mark.
 */
public class CountryRegionAdapter extends BaseAdapter {
    private final Context context;
    private final List<CountryRegionBean> regions;
    /**
     * Starts empty, so no row is checked until a choice is set. It is never null, so the equals
     * call in getView needs no null check.
     */
    private String selectedCode = "";

    public CountryRegionAdapter(Context context, List<CountryRegionBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    /** Marks the region with this name as chosen. */
    public void setSelectedCode(String code) {
        // Null is stored as empty, which leaves every row unchecked.
        selectedCode = code == null ? "" : code;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public CountryRegionBean getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is bound again rather than inflated, so its binding must come from the
        // same item layout.
        CountryRegionItemBinding binding = convertView == null
                ? CountryRegionItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : CountryRegionItemBinding.bind(convertView);
        CountryRegionBean bean = getItem(position);
        binding.tvRegionName.setText(bean.getName());
        // INVISIBLE rather than GONE keeps the check's space, so names line up whether or not a
        // row is the chosen one.
        binding.ivRegionCheck.setVisibility(selectedCode.equals(bean.getName()) ? View.VISIBLE : View.INVISIBLE);
        return binding.getRoot();
    }
}
