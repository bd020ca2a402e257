/*
 * Shows a short message in a popup near the bottom of an activity, reusing a single PopupWindow
 * across calls; show and hide are both posted to the UI thread.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;

public class LostFilePopupWindowHelper {

    public PopupWindow popupWindow;

    private void showPopupInternal(Context context, @StringRes int res) {
        // Only the first call's inflated view becomes the popup content; later calls reuse that
        // content and just replace its text.
        View pwView = LayoutInflater.from(context).inflate(R.layout.layout_msgtoast, null);
        //PopupWindow添加参数
        if (null == popupWindow) {
            popupWindow = new PopupWindow(pwView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            // Overrides the focusable flag passed to the constructor, so the popup does not take
            // focus.
            popupWindow.setFocusable(false);

        }
        TextView msgtTextView = popupWindow.getContentView().findViewById(R.id.msgtv);
        msgtTextView.setText(res);
        // For a non-Activity context, or a finishing or destroyed activity, the text is updated
        // but nothing is shown.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            // When already showing, the new text appears in place without a second showAtLocation.
            if (null != popupWindow && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 50);
            }
        }
    }

    private void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(Context context, @StringRes int res) {
        TGThreadPool.executeOnUiThread(() -> {
            showPopupInternal(context, res);
        });
    }

    public void hide() {
        TGThreadPool.executeOnUiThread(() -> {
            dismissPopup();
        });
    }

}
