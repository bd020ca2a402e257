package com.zaldefen.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows the given view at the bottom of the screen, full width; a touch outside
 * closes it unless setOnTouchDismiss(false).
 */
public class BottomFullDialog extends Dialog {

    public BottomFullDialog(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = getY();
            window.setAttributes(params);
        }
    }

    /**
     * The dialog's width in pixels (the screen's width by default).
     */
    public int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * How far above the bottom edge the dialog sits, in pixels.
     */
    public int getY() {
        return 0;
    }

    public void setOnTouchDismiss(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
    }
}
