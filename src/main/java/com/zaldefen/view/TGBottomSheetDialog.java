/*
 * Wraps a Material BottomSheetDialog so that subclasses only supply a layout id and bind its
 * views. Every constructor goes through initDialog, which stores the context, the origin tag and
 * the payload, inflates getContentView() and passes the root view to initView before any show. The
 * sheet starts non-cancelable, including taps outside it, and the two setters can relax that
 * afterwards.
 */
package com.zaldefen.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class TGBottomSheetDialog {

    public static final String FROM_LAMP_WIFI_VIDEO = "from_lamp_wifi_video";
    public static final String FROM_SOLAR_VIDEO_MODE = "from_solar_video_mode";
    @NonNull
    public Context context;
    public String from;
    public Object object;
    @NonNull
    public BottomSheetDialog bottomSheetDialog;

    public TGBottomSheetDialog(@NonNull Context context) {
        initDialog(context, null, null);
    }

    public TGBottomSheetDialog(@NonNull Context context, String from) {
        initDialog(context, from, null);
    }

    public TGBottomSheetDialog(@NonNull Context context, String from, Object object) {
        initDialog(context, from, object);
    }

    public void dismiss() {
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    public void show() {
        // When the sheet is already visible it is dismissed first, so any dismiss listener runs
        // before it appears again.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        bottomSheetDialog.show();
    }

    public final void initDialog(@NonNull Context context, String from, Object object) {
        this.context = context;
        this.from = from;
        this.object = object;
        bottomSheetDialog = new BottomSheetDialog(context);
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given here, so the root element's layout attributes have nothing to resolve
        // against while it is inflated.
        View rootView = inf.inflate(getContentView(), null, false);
        bottomSheetDialog.setContentView(rootView);
        // Both back-press and outside-tap cancelling are off by default, so the sheet closes only
        // through dismiss() or a subclass action.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);
        initView(rootView);
    }

    public abstract void initView(@NonNull View rootView);

    public abstract int getContentView();

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        bottomSheetDialog.setOnDismissListener(listener);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        bottomSheetDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancelable) {
        bottomSheetDialog.setCancelable(cancelable);
    }
}
