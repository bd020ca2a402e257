package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.data.bean.DeviceItem;

/**
 * The strip over the live player of a 4G device whose SIM service has run out: a tap leads to
 * the recharge prompt. It stays hidden while the service is in force.
 */
public class SimServicePayBanner extends LinearLayout {

    public final TextView messageView;
    public final TextView actionView;
    public DeviceItem deviceItem;

    public SimServicePayBanner(Context context) {
        this(context, null);
    }

    public SimServicePayBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        messageView.setText(R.string.sim_service_none);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new TextView(context);
        actionView.setText(R.string.sim_service_recharge);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (deviceItem != null) {
                DeviceHelper.simServiceNone(getContext(), deviceItem);
            }
        });
    }

    public void updateView(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
        boolean expired = DeviceHelper.is4GExpired(deviceItem) || DeviceHelper.is4GServiceExpired(deviceItem);
        setVisibility(expired ? VISIBLE : GONE);
    }
}
