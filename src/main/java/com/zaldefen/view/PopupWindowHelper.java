/*
 * Wraps a focusable PopupWindow built from an inflated layout, and dims the host activity's window
 * when the popup is created. showPopupWindow runs the steps in order: inflate, the initView hook,
 * createPopupWindow, the subclass's setPopupWindowListener, the touch flags, then showAtLocation.
 * The popupWindow field is null until createPopupWindow runs. dismissPopupWindow,
 * setOnDismissListener and isShowing check for null, but setTouchableImpl and showAtLocation do
 * not. Opacity changed here goes back to 1.0 only through setOldAttributes.
 */
package com.zaldefen.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class PopupWindowHelper {

    /**
     * Alpha 1.0 is fully opaque, so a helper built with it leaves the window undimmed.
     */
    public static final float POPUP_WINDOW_ALPHA_ALL = 1.0f;

    public static final float SHOW_POPUP_WINDOW_ALPHA = 0.7f;

    public PopupWindow popupWindow;

    public final float showAlpha;

    public PopupWindowHelper() {
        showAlpha = SHOW_POPUP_WINDOW_ALPHA;
    }

    public PopupWindowHelper(float showAlpha) {
        this.showAlpha = showAlpha;
    }

    public void createPopupWindow(Activity activity, View contentView, int width, int height) {
        // The last argument makes the popup focusable. The dim is applied as soon as the popup is
        // built, before it is shown.
        popupWindow = new PopupWindow(contentView, width, height, true);
        if (showAlpha != POPUP_WINDOW_ALPHA_ALL) {
            setWindowAlpha(activity, showAlpha);
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public abstract void setPopupWindowListener(@NonNull View contentView);

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(listener);
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setTouchable() {
        setTouchableImpl(true, true, true);
    }

    public void setTouchableImpl(boolean touchable, boolean outsideTouchable, boolean focusable) {
        // createPopupWindow must have run first, because popupWindow is used here without a null
        // check.
        popupWindow.setTouchable(touchable);
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setFocusable(focusable);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // If the parent's context is not itself an Activity, nothing is shown.
        if (parent.getContext() instanceof Activity) {
            Activity activity = (Activity) parent.getContext();
            // Showing on a finishing or destroyed activity fails, so those cases are skipped. Any
            // other failure leaves the popup not shown and restores the window's opacity.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                try {
                    popupWindow.showAtLocation(parent, gravity, x, y);
                } catch (Throwable ignore) {
                    setOldAttributes(activity);
                }
            }
        }
    }

    public void showPopupWindow(Activity activity,
                                @LayoutRes int layoutRes,
                                View parent,
                                int width,
                                int height,
                                int gravity) {
        View contentView = LayoutInflater.from(activity).inflate(layoutRes, null);
        initView(contentView);
        createPopupWindow(activity, contentView, width, height);
        setPopupWindowListener(contentView);
        // The activity's attached content view has a window token, and its context is the
        // Activity that showAtLocation checks for.
        if (parent == null) {
            parent = activity.findViewById(android.R.id.content);
        }
        setTouchable();
        showAtLocation(parent, gravity, 0, 0);
    }

    public void showPopupWindow(Activity activity,
                                @LayoutRes int layoutRes,
                                View parent,
                                int gravity) {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so this overload makes the popup fill the
        // available window in both directions.
        showPopupWindow(activity,
                layoutRes,
                parent,
                -1,
                -1,
                gravity);
    }

    /**
     * Empty hook that runs after inflation and before the popup is built, so subclasses can bind
     * views in the content.
     */
    public void initView(@NonNull View contentView) {
    }

    public final void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) return;
        if (activity.getWindow() == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes object is changed in place, but the window applies the change only once
        // it is passed back through setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    public void setOldAttributes(Activity activity) {
        setWindowAlpha(activity, 1.0f);
    }

    public boolean isShowing() {
        // False both before any popup exists and after it has been dismissed.
        return popupWindow != null && popupWindow.isShowing();
    }
}
