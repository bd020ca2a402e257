/*
 * Lists TrackBean entries as cruise rows, using two row layouts chosen by the track field: 0 uses
 * one, any other value uses the other. Rows without a name get the cruise string followed by
 * track_no. Taps on the right-side arrow are passed by position to an optional PrePositionListener
 * that can be set at any time.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextView;
import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.bean.TrackBean;

import java.util.List;

public class CruiseItemAdapter extends BaseAdapter {
    public List<TrackBean> tracks;
    public Context context;
    public PrePositionAdapter.PrePositionListener prePositionListener;


    public CruiseItemAdapter(List<TrackBean> list, Context context) {
        this.tracks = list;
        this.context = context;
    }

    public void setPrePositionListener(PrePositionAdapter.PrePositionListener listener) {
        this.prePositionListener = listener;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int i) {
        return tracks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Must match the layout choice in getView: the list view recycles rows by this type, so a row
     * inflated for track 0 is only handed back for another track 0 item.
     */
    @Override
    public int getItemViewType(int i) {
        return tracks.get(i).track == 0 ? 0 : 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        TrackBean bean = tracks.get(i);
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(bean.track == 0 ?
                    R.layout.layout_item_criuse : R.layout.layout_item_criuse_view, null);
            convertView = view;

        }

        SettingItemTextView item = (SettingItemTextViewEx) convertView;
        String name = bean.name;
        // Example: an empty name with track_no 3 gives the cruise label with "3" appended
        // directly, with no space.
        item.setName(StringUtils.isEmpty(name)
                ? ResourcesUtil.getString(R.string.cruise) + bean.track_no : name);
        // Tracks 1 and 2 set their own arrow icons; any other value leaves the icon as the layout
        // or an earlier bind of this row left it.
        if (bean.track == 1) {
            item.setRightArrow(R.drawable.ic_brirolin_line_scan);
        } else if (bean.track == 2) {
            item.setRightArrow(R.drawable.cruise);
        }

        item.getRightArrow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives the click.
                if (prePositionListener != null) {
                    prePositionListener.click(i);
                }
            }
        });

        return convertView;
    }

}
