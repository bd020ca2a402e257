/*
 * Shows a loading dialog with a message line and an animated image, both from one layout. The
 * image's AnimationDrawable starts each time the dialog is shown and stops when it is dismissed,
 * so the animation runs only while the dialog is visible. The user cannot cancel the dialog, so
 * callers must dismiss it themselves.
 */
package com.zaldefen.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.module.commonui.R;

public class LoadingDialog extends Dialog {
    public final TextView tvMsg;
    public final ImageView ivLoading;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loadingdialog);
        setContentView(R.layout.pop_loading);
        tvMsg = findViewById(R.id.load_tip);
        ivLoading = findViewById(R.id.doorbell_loading);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own content drawn.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The cast requires the image's drawable to be an AnimationDrawable.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
                animationDrawable.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
                animationDrawable.stop();
            }
        });
        setCancelable(false);
    }

    public void setMsg(String msg) {
        if (tvMsg != null) {
            tvMsg.setText(msg);
        }
    }

    public void setMsg(int msgId) {
        tvMsg.setText(msgId);
    }
}
