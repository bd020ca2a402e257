/*
 * Lists smart speaker names, with each row being a SettingItemTextView that is inflated once and
 * reused when the list passes one back. Only the name is set on each bind, and items are
 * identified by their position.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextView;
import com.tg.app.R;
import com.tg.data.http.entity.SmartSpeakerBean;

import java.util.ArrayList;

public class SmartSpeakerAdapter extends BaseAdapter{

    public ArrayList<SmartSpeakerBean> speakerList;
    public Context context;

    public SmartSpeakerAdapter(ArrayList<SmartSpeakerBean> speakers, Context context){
        this.speakerList = speakers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return speakerList.size();
    }

    @Override
    public Object getItem(int i) {
        return speakerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // The layout root must be a SettingItemTextView, or the cast below throws
            // ClassCastException.
            view=LayoutInflater.from(context).inflate(R.layout.layout_lockbell_user,null);
        }
        SettingItemTextView itemTextView= (SettingItemTextView) view;
        itemTextView.setName(speakerList.get(i).getName());
        return view;
    }

}
