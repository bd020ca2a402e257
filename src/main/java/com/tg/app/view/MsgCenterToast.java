/*
 * Shows a short centred toast with a custom layout, reusing one Toast and its TextView across
 * calls. The cached toast is tied to the application context it was built with; a call with a
 * different application context rebuilds it. Each call only replaces the text and shows the toast
 * again.
 */
package com.tg.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.module.appcommon.R;
import com.tg.appcommon.android.ResourcesUtil;

public class MsgCenterToast {
    public static Toast toast;
    public static TextView textView;
    /**
     * The application context, so no Activity stays referenced here.
     */
    public static Context context;

    public static void show(Context context, String msg) {
        // This reassigns the parameter, which shadows the static field; the field is reached only
        // as MsgCenterToast.context.
        context = context.getApplicationContext();
        if (MsgCenterToast.context != context) {
            toast = null;
        }
        if (toast == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_msgtoast, null);
            textView = view.findViewById(R.id.msgtv);
            toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            MsgCenterToast.context = context;
        }
        // textView is set together with toast, so it is non-null whenever toast is.
        textView.setText(msg);
        toast.show();
    }

    public static void show(Context context, int resId) {
        show(context, ResourcesUtil.getString(resId));
    }
}
