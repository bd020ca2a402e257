/*
 * Binds a list of SimilarityBean entries into SettingItemTextView rows, each showing a name and
 * its frequency as text. A row's link view is shown only when the entry has a non-empty wikipedia
 * value, and tapping that view hands the value to the system as a URI to view.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.data.http.entity.SimilarityBean;

import java.util.ArrayList;

public class BirdStatisticsAdapter extends BaseAdapter {
    public ArrayList<SimilarityBean> similarities;
    public Context context;

    public BirdStatisticsAdapter(ArrayList<SimilarityBean> list, Context context) {
        this.similarities = list;
        this.context = context;

    }

    /**
     * Parses the stored wikipedia string as a URI and starts an ACTION_VIEW activity from the
     * adapter's context; an empty value starts nothing. The view argument is not read.
     */
    private void openWikipedia(SimilarityBean similarityBean, View view) {
        if (!StringUtils.isEmpty(similarityBean.getWikipedia())) {
            Uri uri = Uri.parse(similarityBean.getWikipedia());
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public int getCount() {
        return similarities.size();
    }

    @Override
    public Object getItem(int i) {
        return similarities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SimilarityBean similarityBean;
        // Recycled rows are reused as they are, so every field below is set again on each call and
        // no data from a previous row stays visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_lockbell_user, null);
        }

        SettingItemTextView itemView = (SettingItemTextView) convertView;
        similarityBean = similarities.get(i);
        itemView.setName(similarityBean.getName());
        itemView.getRightArrow().setVisibility(View.GONE);
        itemView.showUrlTextView(!StringUtils.isEmpty(similarityBean.getWikipedia()));
        itemView.setContent(String.valueOf(similarityBean.getFrequency()));
        // A new listener replaces the one from the row's earlier position on every bind, so a tap
        // always opens the entry now shown.
        itemView.getUrlTextView().setOnClickListener(v -> {
            openWikipedia(similarityBean, v);
        });

        return convertView;
    }

}
