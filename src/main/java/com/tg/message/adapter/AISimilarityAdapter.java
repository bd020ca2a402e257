/*
 * Shows a list of SimilarityBean rows, each with its name, a read-only seek bar on a 0–100 scale
 * and a percentage label, both taken from the bean's progress times 100. Rows whose wikipedia
 * value is non-empty show a marker drawable and, when tapped, open that value as a URI with an
 * ACTION_VIEW intent through the stored context.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldefen.view.SettingItemTextView;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.data.http.entity.SimilarityBean;
import com.tg.message.R;
import com.widget.RangeSeekBar;

import java.math.BigDecimal;
import java.util.List;

public class AISimilarityAdapter extends RecyclerView.Adapter<AISimilarityAdapter.ViewHolder> {
    public final Context context;
    public List<SimilarityBean> similarities;

    public AISimilarityAdapter(List<SimilarityBean> similarities, Context context) {
        this.context = context;
        this.similarities = similarities;
    }

    /**
     * Swaps in the new list reference and redraws every row; passing null gives an empty list
     * through getItemCount.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setList(List<SimilarityBean> itemList) {
        this.similarities = itemList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SimilarityBean bean = similarities.get(position);
        holder.item.setName(bean.getName());
        // Range and disabled state are reset on every bind because holders are recycled. The bar
        // is display-only.
        holder.rangeSeekBar.setRange(0, 100);
        holder.rangeSeekBar.setEnabled(false);
        // For example, a progress of 0.85 becomes 85 on the bar, and the label reads "85.0%"
        // because a float is concatenated.
        BigDecimal p = new BigDecimal(bean.getProgress());
        BigDecimal rate = new BigDecimal(100);
        holder.rangeSeekBar.setProgress(p.multiply(rate).floatValue());
        holder.item.setContent(p.multiply(rate).floatValue() + "%");
        holder.item.showNameDrawable(!StringUtils.isEmpty(bean.getWikipedia()));
        holder.itemView.setOnClickListener(v -> {
            openWikipedia(bean, v);
        });
    }

    /**
     * Rows with an empty link ignore the tap.
     */
    private void openWikipedia(SimilarityBean bean, View v) {
        if (!StringUtils.isEmpty(bean.getWikipedia())) {
            Uri uri = Uri.parse(bean.getWikipedia());
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.seekbar, parent, false));
    }

    @Override
    public int getItemCount() {
        return similarities == null ? 0 : similarities.size();
    }


    public final static class ViewHolder extends RecyclerView.ViewHolder {
        public RangeSeekBar rangeSeekBar;
        public SettingItemTextView item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.setting_text);
            rangeSeekBar = itemView.findViewById(R.id.sb_single);
        }
    }
}
