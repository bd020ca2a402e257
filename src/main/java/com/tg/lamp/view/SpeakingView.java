/*
 * Inflates the horizontal or vertical talk/record layout into this RelativeLayout, depending on
 * orientation, and exposes the child views as public fields for callers to drive. The breathing
 * light is given a filled style in breathing_light_color and linked to the speaking button.
 */
package com.tg.lamp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaldefen.view.BreathingLightView;
import com.zaldefen.view.RecordAudioView;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.lamp.R;

/**
 * 录音 对讲Layout
 */
public class SpeakingView extends RelativeLayout {
    public RelativeLayout relMicPhone;
    public View mView;
    // 0 = horizontal, anything else = vertical
    public int orientation = 0;
    public RecordAudioView btnSpeaking;
    public BreathingLightView lightView;
    public ImageView recordViewIcon;
    public ImageView voiceViewIcon;
    public ShadowLayout recordViewShadowLayout;

    /**
     * Does not call initView, so nothing is inflated and every child field stays null.
     */
    public SpeakingView(Context context) {
        super(context);
    }

    public SpeakingView(Context context, int orient) {
        // Set before initView so that the matching layout is chosen.
        super(context);
        orientation = orient;
        initView(context);
    }

    public SpeakingView(Context context, @Nullable AttributeSet attrs) {
        // Passes defStyleAttr 0 straight to the superclass and then follows the same sequence as
        // the three-argument constructor.
        super(context, attrs, 0);
        // Must run before initView, which reads orientation to pick the layout.
        readAttributes(context, attrs);
        initView(context);
    }

    public SpeakingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        int layoutRrs = R.layout.layout_speaking_hor;
        if (orientation != 0) {
            layoutRrs = R.layout.layout_speaking_ver;
        }
        // Because attachToRoot is true, inflate returns this view itself, so the lookups below
        // search the freshly inflated children.
        mView = LayoutInflater.from(context).inflate(layoutRrs, this, true);
        relMicPhone = mView.findViewById(R.id.rel_camera_live_micphone);
        btnSpeaking = mView.findViewById(R.id.btn_camera_live_speaking);

        lightView = mView.findViewById(R.id.camera_live_light_view);
        lightView.setStyle(Paint.Style.FILL);
        lightView.setColor(getContext().getResources().getColor(R.color.breathing_light_color));
        // Once this call links the light to btnSpeaking, both views must be present in whichever
        // layout is inflated.
        lightView.setParentView(btnSpeaking);

        recordViewIcon = mView.findViewById(R.id.record_view_icon_inside);
        voiceViewIcon = mView.findViewById(R.id.voice_view_icon_inside);
        recordViewShadowLayout = mView.findViewById(R.id.yc_shadow_layout);
    }


    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeakingView);
        // A missing speaking_orientation attribute gives 0, which selects the horizontal layout.
        orientation = typedArray.getInt(R.styleable.SpeakingView_speaking_orientation, 0);

        typedArray.recycle();
    }

}
