/*
 * Inflates an open-service panel into this RelativeLayout; the panel's block and button are only
 * touched once showServe is called. showServe makes that block visible and wires its button to
 * pass the activity and device id to the app module's openCarServePlay.
 */
package com.tg.map.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tg.appcommon.router.TGBusiness;
import com.tg.map.R;

public class ShowServeMapView extends RelativeLayout {

    public View contentView;

    public ShowServeMapView(Context context) {
        super(context);
        initView(context);
    }

    public ShowServeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShowServeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so contentView and this are
        // the same object.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_show_serve_view, this, true);
    }

    public void showServe(Activity activity, long deviceId) {
        contentView.findViewById(R.id.electric_ll_open_serve).setVisibility(VISIBLE);
        // Calling showServe again replaces the click listener, so only the latest activity and
        // device id are used.
        contentView.findViewById(R.id.electric_btn_map_open_vip).setOnClickListener((v) -> openServePlay(activity, deviceId, v));
    }

    public static void openServePlay(Activity activity, long deviceId, View v) {
        TGBusiness.getAppModule().openCarServePlay(activity, deviceId);
    }
}
