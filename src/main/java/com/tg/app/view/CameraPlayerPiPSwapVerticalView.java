package com.tg.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * The vertical picture-in-picture player with its two panes swapped: the second lens plays in
 * the large pane and the first in the small one (the user's swap-screen choice).
 */
public class CameraPlayerPiPSwapVerticalView extends CameraPlayerPiPVerticalView {

    public CameraPlayerPiPSwapVerticalView(Context context) {
        super(context);
    }

    public CameraPlayerPiPSwapVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        RelativeLayout main = mMainLayout;
        mMainLayout = mMiniLayout;
        mMiniLayout = main;
    }
}
