/*
 * A LinearLayout that inflates one of three layouts into itself and exposes the direction control
 * and speaking view found in it.
 */
package com.tg.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zaldefen.view.PtzView;
import com.tg.app.R;
import com.tg.lamp.view.SpeakingView;

public class PtzViewEx extends LinearLayout {
    /**
     * 0 selects the horizontal layout, 1 the vertical layout and 2 the PTZ layout. Only the
     * two-argument int constructor can set it, because the XML constructors inflate while it is
     * still 0.
     */
    public int layoutType = 0;
    public PtzView ptzView;
    public SpeakingView speakingView;
    public PtzViewEx(Context context) {
        super(context);

        initLayout(context);
    }

    public final void initLayout(Context context) {
        int layoutId = R.layout.layout_lamp_hor;
        if (layoutType == 1) {
            layoutId = R.layout.layout_lamp_ver;
        } else if (layoutType == 2) {
            layoutId = R.layout.layout_lamp_ptz;
        }
        // With attachToRoot true, the returned view is this layout itself, so the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(layoutId, this, true);
        // Each of these is null if the chosen layout lacks the id.
        ptzView  = view.findViewById(R.id.ptz_direction);
        speakingView = view.findViewById(R.id.view_speaking);
    }

    public PtzViewEx(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtzViewEx(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public PtzViewEx(Context context, int layoutType) {
        super(context);

        // Must be set before initLayout, because the layout is inflated only once.
        this.layoutType = layoutType;
        initLayout(context);
    }

    public PtzView getPtzControlView(){
        return ptzView;
    }

    public SpeakingView getSpeakingView(){
        return speakingView;
    }
}
