/*
 * Feeds a list of DeviceBellBean entries to a ListView. Each row is a SettingItemTextView showing
 * the bean's description. The list is held by reference, so the owner changes it in place and then
 * calls notifyDataSetChanged, as LampSittingView.setList does.
 */
package com.tg.lamp.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextView;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.lamp.R;

import java.util.List;

public class LampAlertAdapter extends BaseAdapter {

    public final List<DeviceBellBean> beans;
    public final Context context;

    public LampAlertAdapter(List<DeviceBellBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list contents change.
        return position;
    }


    @Override
    public View getView(int index, View item, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. The cast requires the root of
        // layout_lamp_item to be a SettingItemTextView.
        if (item == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.layout_lamp_item, null);
            ((SettingItemTextView) item).setName(beans.get(index).getDescription());
            return item;
        }

        ((SettingItemTextView) item).setName(beans.get(index).getDescription());

        return item;
    }
}
