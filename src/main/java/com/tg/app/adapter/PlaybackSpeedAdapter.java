/*
 * Feeds playback speed labels to a popup list, one text row per label, and colors the row whose
 * label equals the current speed with the select color while the others stay white. Rows are
 * reused through a holder kept in the view tag.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tg.app.R;

public class PlaybackSpeedAdapter extends BaseAdapter {

    public String[] speeds;
    public String currentSpeed;

    public PlaybackSpeedAdapter(String[] speeds) {
        this.speeds = speeds;
    }

    @Override
    public int getCount() {
        return speeds == null ? 0 : speeds.length;
    }

    /**
     * Returns the position itself rather than the label; callers read labels from speeds by index.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only stores the label; matching is exact string equality, and rows recolor only once the
     * list is redrawn.
     */
    public void setCurrent(String current) {
        this.currentSpeed = current;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        SpeedViewHolder viewHolder;
        // A fresh row is inflated and its holder cached in the tag; a reused row takes that holder
        // back without another view lookup.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_playback_speed_item, viewGroup, false);
            viewHolder = new SpeedViewHolder();
            viewHolder.speedText = view.findViewById(R.id.tv_playback_speed_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SpeedViewHolder) view.getTag();
        }
        // An empty or null entry leaves the row's text and color as they were.
        if (!TextUtils.isEmpty(speeds[i])) {
            viewHolder.speedText.setText(speeds[i]);
            if (TextUtils.equals(speeds[i], currentSpeed)) {
                viewHolder.speedText.setTextColor(context.getResources().getColor(R.color.playback_speed_select_color));
            } else {
                viewHolder.speedText.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        return view;
    }

    public class SpeedViewHolder {
        public TextView speedText;
    }
}
