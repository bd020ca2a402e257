/*
 * Shows a fixed grid of 25 cells for choosing detection areas, backed by a caller-supplied map
 * from cell index to selected flag. Each tap flips that cell's flag in the shared map, redraws
 * only that cell and then notifies an optional click listener. Callers read the result back
 * through getAreaList, which returns the same map.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.app.R;

import java.util.HashMap;

public class DetectionAreaAdapter extends RecyclerView.Adapter<DetectionAreaAdapter.DetectionHolder> {

    /**
     * Keys are cell positions 0 to 24, and a missing key counts as not selected.
     */
    public HashMap<Integer, Boolean> areaMap;
    public Context context;
    public View.OnClickListener onItemClickListener;

    public DetectionAreaAdapter(HashMap<Integer, Boolean> map) {
        areaMap = map;
    }

    @Override
    public void onBindViewHolder(@NonNull DetectionHolder holder, int position) {
        // Checking containsKey first avoids unboxing the null that get returns for an absent key.
        boolean selected = false;
        if (areaMap.containsKey(position)) {
            selected = areaMap.get(position);
        }
        if (selected) {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.detecton_area_color));
        } else {
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The listener captures the flag as it was at bind time; notifyItemChanged rebinds the
        // cell, so the next tap sees the new value. Example: cell 7 is absent, a tap stores true,
        // and the rebind paints it in the area colour.
        boolean finalSelected = selected;
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                areaMap.put(position, !finalSelected);
                notifyItemChanged(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(view);
                }
            }
        });
    }


    @NonNull
    @Override
    public DetectionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the parent here and used by onBindViewHolder for colours, so
        // it is always set before any bind.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_detection_area_item, viewGroup, false);
        return new DetectionHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 25 whatever the map holds, and a null map shows no cells.
        if (areaMap == null) {
            return 0;
        } else {
            return 25;
        }
    }

    public HashMap<Integer, Boolean> getAreaList() {
        return areaMap;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public class DetectionHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public DetectionHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_detection_area_item);
        }
    }
}
