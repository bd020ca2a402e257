/*
 * Shows a modal dialog for naming a new preset, with an optional preview image. builder must run
 * first, because setEditText, setImageBitmap and show use the views it creates. Setters chain and
 * return the same instance. Submitting trims the text, rejects an empty name with a toast, closes
 * the dialog and passes the name to the listener.
 */
package com.tg.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.R;
import com.tg.app.view.LengthFilter;
import com.tg.appcommon.android.TGToast;

public class PrePositionCreateDialog {
    public final Context context;
    public Dialog dialog;

    public EditText editText;
    public SelectableRoundedImageView imageView;
    public PrePositionCreateDialogOnSubmitListener submitListener;

    public PrePositionCreateDialog(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public PrePositionCreateDialog builder(@NonNull String mode) {
        int rid = R.layout.dialog_pre_position_create;
        if (StringUtils.equalsIgnoreCase(mode, "mode_switch")) {
            rid = R.layout.dialog_pre_position_create_from_fragment;
        }
        View v = LayoutInflater.from(context).inflate(rid, null);

        LinearLayout lLayout_bg = v.findViewById(R.id.lLayout_bg);
        imageView = v.findViewById(R.id.dialog_pre_position_img);
        editText = v.findViewById(R.id.per_position_create_name_edt);

        dialog = new Dialog(context, R.style.alert_dialog);
        dialog.setContentView(v);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int device_witdh = dm.widthPixels;
        // Names are limited by LengthFilter(10).
        editText.setFilters(new InputFilter[]{new LengthFilter(10)});
        // The card is 80% of the screen width, so a 1080px-wide screen gives 864px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (device_witdh * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        v.findViewById(R.id.btn_neg).setOnClickListener(this::onCancelClick);
        v.findViewById(R.id.btn_pos).setOnClickListener(this::onSubmitClick);
        return this;
    }

    @NonNull
    public PrePositionCreateDialog setEditText(@NonNull String text) {
        editText.setText(text);
        return this;
    }

    public void setListener(@NonNull PrePositionCreateDialogOnSubmitListener listener) {
        this.submitListener = listener;
    }

    public void show() {
        // Skips showing if the host activity is finishing, since a dialog cannot attach to a
        // window that is being torn down.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    private void onCancelClick(View view) {
        dialog.dismiss();
    }

    private void onSubmitClick(View view) {
        String editStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(editStr)) {
            TGToast.showToast(R.string.bottom_sheet_pre_position_name_empty);
            return;
        }
        // The dialog closes before the listener runs, so the listener may open other UI without
        // this dialog on top.
        dialog.dismiss();
        if (submitListener != null) {
            submitListener.onClick(editStr);
        }
    }

    public void setImageBitmap(@NonNull Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public interface PrePositionCreateDialogOnSubmitListener {

        void onClick(@NonNull String alias);
    }
}
