/*
 * A dialog that pins its window to the bottom edge at full screen width.
 */
package com.tg.appcommon.android;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that sits at the bottom of the screen, full width.
 */
public class CruiseBottomDialog extends Dialog {

    public CruiseBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window is set up in onStart, each time the dialog is shown, once the window exists.
        // Its height follows the content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
