/*
 * Wraps a zoomable video texture view in a RelativeLayout together with a background image, a
 * full-screen button, a zoom control and two zoom labels, all inflated from one layout in
 * initViews. Callers drive it through small methods that forward to the texture view or the zoom
 * control, or that set text, images, visibility and positioning rules on the children. Every child
 * field stays null until initViews runs, and each constructor path calls it. resetTextureViewView
 * moves the texture view back into this layout from wherever it is attached.
 */
package com.tg.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.app.widget.ZoomView;
import com.tg.appcommon.android.TGApplicationBase;

public class TGZoomPanTextureView extends RelativeLayout {
    public static final String TAG = TGZoomPanTextureView.class.getSimpleName();

    public ZoomPanTextureView mTextureView;
    public ImageView mImageView;
    public ImageView mSingleFullScreen;
    public TextView zoomTextView;
    public TextView scaleZoomTextView;
    public ZoomView zoomView;

    /**
     * This constructor calls initViews itself because it does not chain to the three-argument one.
     */
    public TGZoomPanTextureView(Context context) {
        super(context);
        initViews(context);
    }

    public TGZoomPanTextureView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGZoomPanTextureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shows the label as well as setting its text; hideZoomTextView hides it again.
     */
    public void setZoomTextView(String text) {
        zoomTextView.setText(text);
        zoomTextView.setVisibility(VISIBLE);
    }

    /**
     * Only changes the text; visibility is set separately through showScaleZoomText.
     */
    public void setScaleZoomText(String text) {
        scaleZoomTextView.setText(text);
    }

    public void showScaleZoomText(boolean isVisible) {
        scaleZoomTextView.setVisibility(isVisible ? VISIBLE : GONE);
    }


    public void hideZoomTextView() {
        zoomTextView.setVisibility(GONE);
    }

    public void setFullScreenButtonImage(boolean isFullScreen){
        mSingleFullScreen.setImageResource(isFullScreen?R.drawable.ic_brirolin_fullscreen_mul4:R.drawable.ic_brirolin_common_fullscreen);
    }

    public void showSingleFullScreen(boolean isShow) {
        mSingleFullScreen.setVisibility(isShow?VISIBLE:GONE);
    }

    public void analogZoom(float scale, int delayMills, boolean isAnimate){
        mTextureView.analogZoom(scale, delayMills, isAnimate);
    }

    public void setOnCameraZoomListener(OnCameraZoomListener listener){
        zoomView.setOnCameraZoomListener(listener);
    }

    public void initZoom(DeviceFeature.ZoomFeature zoomFeature){
        zoomView.initZoom(zoomFeature);
    }

    public void showZoomView(boolean isVisible){
        zoomView.setVisibility(isVisible?VISIBLE:GONE);
    }

    public void setZoomFactor(float zoomFactor){
        zoomView.setZoomFactor(zoomFactor);
    }

    public void setOnZoomViewListener(OnZoomViewListener listener) {
        mTextureView.setOnZoomViewListener(listener);
    }

    /**
     * Moves the full-screen button to the vertical center in full screen and to the parent bottom
     * otherwise. Each branch removes the opposite rule first so that the two rules are never both
     * set. Params of any other type are left unchanged.
     */
    public void setFullScreenLayoutParams(boolean isFullScreen){
        ViewGroup.LayoutParams params = mSingleFullScreen.getLayoutParams();
        if(params instanceof LayoutParams){
            LayoutParams layoutParams = (LayoutParams) params;
            if(isFullScreen){
                layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(CENTER_VERTICAL);
            }else{
                layoutParams.removeRule(CENTER_VERTICAL);
                layoutParams.addRule(ALIGN_PARENT_BOTTOM, DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 5.0f));
            }

            // Setting the params again makes the layout apply the changed rules.
            mSingleFullScreen.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the texture view's layout params before detaching it, then removes it from whichever
     * parent holds it, because addView throws if the view still has a parent. Added back as the
     * last child, it is drawn above the other children. Both it and the full-screen button are
     * left hidden.
     */
    public void resetTextureViewView() {
        ViewGroup.LayoutParams lp = mTextureView.getLayoutParams();
        mTextureView.setVisibility(View.GONE);
        mSingleFullScreen.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) mTextureView.getParent();
        if (parent != null) {
            parent.removeView(mTextureView);
        }
        addView(mTextureView, lp);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(Context context) {
        // With attachToRoot set to true, inflate returns this layout, so the lookups below search
        // the inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_player_texture, this, true);
        mImageView = rootView.findViewById(R.id.iv_bg);
        mSingleFullScreen = rootView.findViewById(R.id.iv_single_screen);
        mTextureView = rootView.findViewById(R.id.camera_player_view);
        zoomView = rootView.findViewById(R.id.player_zoom_view);
        zoomTextView    = rootView.findViewById(R.id.tv_zoom);
        scaleZoomTextView = rootView.findViewById(R.id.tv_player_scale_zoom);

    }
}
