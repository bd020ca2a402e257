/*
 * A sitting-reminder panel inflated from lamp_sitting, with a switch, an "add" text, a voice
 * section that can be shown or hidden, and a list of alert sounds. The beans list is owned here
 * and shared by reference with LampAlertAdapter. setList rewrites its contents in place and tells
 * the adapter to redraw.
 */
package com.tg.lamp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaldefen.view.SettingItemSwitchView;
import com.tg.appcommon.listener.LampViewClickListener;
import com.tg.data.http.entity.DeviceBellBean;
import com.tg.lamp.R;
import com.tg.lamp.helper.LampAlertAdapter;

import java.util.ArrayList;
import java.util.List;

public class LampSittingView extends LinearLayout {

    public TextView tvAdd;
    public LinearLayout voiceLayout;
    public SettingItemSwitchView settingItemSwitchView;
    /**
     * The same list object is given to the adapter, so it must be changed in place, not
     * reassigned.
     */
    public final List<DeviceBellBean> beans = new ArrayList<>();
    public ListView listView;
    public LampAlertAdapter adapter;
    public LampViewClickListener listener;

    public LampSittingView(Context context) {
        super(context);
        initView(context);
    }

    public LampSittingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampSittingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lamp_sitting, this, true);

        voiceLayout = view.findViewById(R.id.ll_layout);
        tvAdd = view.findViewById(R.id.tv_add);
        settingItemSwitchView = view.findViewById(R.id.lamp_wifi_light_state);
        adapter = new LampAlertAdapter(beans, context);
        // inflate with attachToRoot true returns this view, so searching this gives the same
        // result as searching view.
        listView = findViewById(R.id.settings_list);
        listView.setAdapter(adapter);
    }


    /**
     * Overload taking a LampViewClickListener. It only stores the listener and leaves View's own
     * click handling untouched.
     */
    public void setOnClickListener(LampViewClickListener listener) {
        this.listener = listener;
    }

    public void showVoiceView(boolean isVisibility) {
        voiceLayout.setVisibility(isVisibility ? VISIBLE : GONE);
    }


    public DeviceBellBean getDeviceBellBean(int position) {
        // Out-of-range positions, such as -1 or beans.size(), return null instead of throwing.
        if (position < beans.size() && position >= 0) {
            return beans.get(position);
        }
        return null;
    }

    public void setList(List<DeviceBellBean> list) {
        // Contents are copied into the shared list, so later changes to the caller's list do not
        // reach the adapter.
        beans.clear();
        beans.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
