/*
 * Shows a dialog window pinned to the bottom of the screen, with its decor padding removed. Its
 * width is the screen width minus margin on each side, and it is raised by margin from the bottom
 * edge. Every constructor calls updateWindowLayout; only the three-argument theme constructor sets
 * margin first, so the others use 0. Changing margin later takes effect only after
 * updateWindowLayout is called again.
 */
package com.tg.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.appcommon.android.ResourcesUtil;

public class BottomDialog extends Dialog {

    /**
     * Pixel gap applied to the left, right and bottom of the window.
     */
    public int margin = 0;


    public BottomDialog(Context context) {
        super(context);
        //初始化窗口属性
        updateWindowLayout();
    }

    public final void updateWindowLayout() {
        Window dialogWindow = getWindow();
        //设置在底部
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //清除内边距
        View decorView = dialogWindow.getDecorView();
        // Without clearing the decor padding, the window's default insets would sit inside the
        // computed width.
        decorView.setPadding(0, 0, 0, 0);

        DisplayMetrics dm = ResourcesUtil.getResources().getDisplayMetrics();
        // Example: a 1080 px wide display with margin 40 gives a width of 1000 and y = 40, which
        // under BOTTOM gravity lifts the window 40 px off the bottom.
        lp.width = dm.widthPixels - margin * 2;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.y = margin;

        dialogWindow.setAttributes(lp);
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        updateWindowLayout();
    }

    public BottomDialog(@NonNull Context context, int themeResId, int margin) {
        super(context, themeResId);
        // margin must be assigned before updateWindowLayout, or the layout would be computed with
        // 0.
        this.margin = margin;
        updateWindowLayout();
    }

    public BottomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        updateWindowLayout();
    }

    @Override
    public void show() {
        super.show();
    }
}
