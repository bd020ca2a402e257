/*
 * A bottom dialog that is 20dp narrower than the screen and offset 10dp on the Y axis, through its
 * overrides of getWidth and getY from BottomFullDialog. getWidth needs the dialog's window to
 * exist.
 */
package com.zaldefen.view;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.brirolin.base.toolkit.DimenUtil;
import com.tg.appcommon.android.TGApplicationBase;

import java.util.Objects;

/**
 * 底部弹出的 dialog，宽度比屏幕略窄。
 */
public class TGBottomFullDialog extends BottomFullDialog {

    /**
     * Dialog 宽度比屏幕宽度少的量，单位 dp
     */
    public static final float WIDTH_MARGIN_DP = 20f;

    /**
     * Dialog Y轴偏移量，单位 dp
     */
    public static final float Y_OFFSET_DP = 10f;

    public TGBottomFullDialog(Context context, View rootView) {
        super(context, rootView);
    }

    @Override
    public int getWidth() {
        Window window = Objects.requireNonNull(getWindow());
        // requireNonNull throws if there is no window yet. Example: a 1080px screen at density 3
        // gives 1080 − 60 = 1020px.
        return window.getWindowManager().getDefaultDisplay().getWidth() - DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), WIDTH_MARGIN_DP);
    }

    @Override
    public int getY() {
        // 10dp converted to pixels, for example 30px at density 3.
        return DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 10);
    }
}
