/*
 * Supplies the keys of a number pad to an AdapterView: each position becomes a centred TextView 52
 * dp high, labelled with the "name" of its map, except position 11, which always reads "Delete"
 * whatever its map holds.
 */
package com.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The keys of a number pad (3 x 4): each item's "name" is its label; the last key deletes.
 */
public class KeyBoardAdapter extends BaseAdapter {

    /**
     * With 12 keys laid out three to a row, position 11 is the bottom-right key.
     */
    public static final int DELETE_POSITION = 11;

    public final Context context;
    public final List<Map<String, String>> keys;

    public KeyBoardAdapter(Context context, List<Map<String, String>> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pad instead of throwing.
        return keys == null ? 0 : keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 52 dp in pixels: at density 2.0 this is 104 px; the cast drops any fraction.
        int height = (int) (52 * context.getResources().getDisplayMetrics().density);
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        key.setGravity(Gravity.CENTER);
        key.setTextSize(22);
        key.setTextColor(0xFF222222);
        key.setText(position == DELETE_POSITION ? "Delete" : keys.get(position).get("name"));
        return key;
    }
}
