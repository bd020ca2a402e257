/*
 * Supplies list rows for lock-bell users. Each row's inflated root is cast to
 * SettingItemTextViewEx and given the user name and a user-type mark. Rows are reused through
 * convertView, and the mark view is shown only when the user type is non-empty.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemTextViewEx;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.data.http.entity.LockBellUserBean;

import java.util.ArrayList;

public class LockBellUerAdapter extends BaseAdapter {

    public ArrayList<LockBellUserBean> beans;
    public Context context;

    public LockBellUerAdapter(ArrayList<LockBellUserBean> arrayList,Context context){
        this.beans = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // beans must be non-null, since its size is read directly.
        return beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Inflated without a parent, so the XML root's layout params are not applied; the root
            // must be a SettingItemTextViewEx or the cast below throws ClassCastException.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_lockbell_userinfo,null);
        }
        SettingItemTextViewEx view = (SettingItemTextViewEx) convertView;
        LockBellUserBean bean = beans.get(i);
        view.setName(bean.getUsername());
        // The mark text is set even when empty, so a reused row does not keep the previous user's
        // mark.
        view.setMark(bean.getUserType());
        view.showMarkView(!StringUtils.isEmpty(bean.getUserType()));

        return convertView;
    }


}
