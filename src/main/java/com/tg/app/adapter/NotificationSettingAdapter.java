/*
 * Shows notification settings as switch rows. update replaces the adapter's own list with the
 * caller's items and refreshes. getView binds each setting's enabled flag and label to a
 * SettingItemSwitchView kept in a tagged ViewHolder. Switch clicks report the switch's checked
 * state, the setting, its position and the switch view to OnSwitchListener.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldefen.view.SettingItemSwitchView;
import com.tg.app.R;
import com.tg.message.msg.NotificationSetting;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingAdapter extends BaseAdapter {
    public Context context;

    /**
     * Owned by the adapter: update copies entries in, so later changes to the caller's list are
     * not shown until the next update.
     */
    public final List<NotificationSetting> settings = new ArrayList<>();
    public OnSwitchListener switchListener;

    public NotificationSettingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View con, ViewGroup parent) {
        ViewHolder holder = null;
        if( con == null ) {
            holder = new ViewHolder();
            con = LayoutInflater.from(context).inflate(R.layout.notification_settings_item, null);
            holder.item = con.findViewById(R.id.switch_view);
            con.setTag(holder);
        } else {
            holder = (ViewHolder) con.getTag();
        }

        final NotificationSetting setting = settings.get(position);
        // Checked state is reapplied on every bind, so a reused row does not keep another
        // setting's switch position.
        holder.item.setChecked(setting.enabled);

        holder.item.setText(setting.mainLabel);

        final ViewHolder finalHolder = holder;
        // The click handler is replaced on every bind so it always reports the setting currently
        // shown in this row.
        holder.item.setSwitchOnClickListener((v -> {
            dispatchSwitchChanged(finalHolder, setting, position, v);
        }));

        return con;
    }

    public final class ViewHolder {
        public SettingItemSwitchView item;
    }

    public void update(List<NotificationSetting> settings)  {
        this.settings.clear();
        this.settings.addAll(settings);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.settings.size();
    }

    @Override
    public Object getItem(int position) {
        return this.settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnSwitchListener {
        void onSwitchStatusChanged(boolean checked, NotificationSetting setting, int position, SettingItemSwitchView childView);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }

    private void dispatchSwitchChanged(ViewHolder holder, NotificationSetting setting, int position, View childView) {
        // Called without a null check, so setOnSwitchListener must run before the first switch
        // click. The checked value is read from the switch at click time; setting.enabled itself
        // is not changed here.
        switchListener.onSwitchStatusChanged(holder.item.isChecked(), setting, position, holder.item);
    }
}
