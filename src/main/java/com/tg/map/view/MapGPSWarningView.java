/*
 * A RelativeLayout that inflates the GPS warning layout into itself as its content and holds no
 * state or behavior beyond that.
 */
package com.tg.map.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tg.map.R;

public class MapGPSWarningView extends RelativeLayout {
    public static final String TAG = MapGPSWarningView.class.getSimpleName();

    public MapGPSWarningView(Context context) {
        super(context);
        initView(context);
    }

    public MapGPSWarningView(Context context, @Nullable AttributeSet attrs) {
        // Delegates with a zero default style, so initView runs once, through the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    public MapGPSWarningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_map_gps_view, this, true);
    }
}
