/*
 * Shows a single image button, inflated from a layout into this RelativeLayout, whose background
 * is the drawable given by the srcMaker XML attribute. The three-argument constructor reads the
 * attribute before inflating because inflateView applies srcDrawable at once. The one-argument
 * constructor skips the attributes, so the button there gets a null background.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tg.app.R;

/**
 * 播放器功能按钮
 */
public class ImageBlurView extends RelativeLayout {
    public static final String TAG = ImageBlurView.class.getSimpleName();

    /**
     * Set by initAttributes and used only by inflateView; later changes to this field do not reach
     * the button.
     */
    public Drawable srcDrawable;

    public ImageBlurView(Context context) {
        super(context);
        inflateView(context);
    }

    public ImageBlurView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBlurView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        inflateView(context);
    }

    public final void initAttributes(Context context, @Nullable AttributeSet attributeSet) {
        // The TypedArray must be recycled after the read, so the drawable is kept in srcDrawable
        // before recycle.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ImageBlurView);

        srcDrawable = typedArray.getDrawable(R.styleable.ImageBlurView_srcMaker);

        typedArray.recycle();
    }

    public final void inflateView(Context context) {
        // Attaching to this means the returned view is this layout, and findViewById searches the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_player_button_view, this, true);

        ImageButton playerFunctionView = view.findViewById(R.id.btn_image);

        playerFunctionView.setBackground(srcDrawable);
    }
}
