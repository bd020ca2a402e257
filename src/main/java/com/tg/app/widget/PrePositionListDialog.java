/*
 * Builds and shows a small action dialog for one preset slot; its texts and layout depend on a
 * type code. builder must run before show: it inflates the layout, sets the labels, picks a plain
 * Dialog for MODE_LAMP or a CruiseBottomDialog otherwise, and sizes the background to 80% of the
 * screen width. Taps on the middle or bottom text report the index and type to the listener and
 * then close the dialog.
 */
package com.tg.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tg.app.R;
import com.tg.appcommon.android.CruiseBottomDialog;
import com.tg.appcommon.android.ResourcesUtil;

public class PrePositionListDialog {

    public TextView topText;
    public TextView middleText;
    public TextView bottomText;
    public PrePositionListDialogListener listener;
    public int index = -1;
    /**
     * Holds the resId passed to builder, which is used as a mode code (0, 2, 3, 4 or MODE_LAMP)
     * and not as a resource id.
     */
    public int type;
    public Dialog dialog;
    public final Context context;

    public static final int MODE_LAMP = 999;

    public PrePositionListDialog(@NonNull Context context) {
        this.context = context;
    }


    @NonNull
    public PrePositionListDialog builder(int index, int resId) {

        this.type = resId;

        this.index = index;

        int layoutId = R.layout.dialog_pre_position_list;

        if (resId == MODE_LAMP) {
            layoutId = R.layout.dialog_pre_position_lamp;
        }

        View view = LayoutInflater.from(context).inflate(layoutId, null);
        topText = view.findViewById(R.id.tv1);
        middleText = view.findViewById(R.id.tv2);
        bottomText = view.findViewById(R.id.tv3);

        middleText.setOnClickListener(this::onMiddleClick);
        bottomText.setOnClickListener(this::onBottomClick);

        if (resId == 3) {
            topText.setText(R.string.stop_cruise);
            middleText.setVisibility(View.GONE);
            bottomText.setText(R.string.txt_stop);
        } else if (resId == 4) {
            middleText.setVisibility(View.GONE);
            topText.setText(R.string.switch_cruise);
            bottomText.setText(R.string.txt_switch);
        } else if (resId != MODE_LAMP) {
            String setting = String.format(ResourcesUtil.getString(R.string.pre_position_setting), (index + 1));
            topText.setText(setting);
        }

        if (resId == 0) {
            middleText.setVisibility(View.GONE);
            bottomText.setText(R.string.pre_position_setting_pos);
        } else if (resId == 2) {
            bottomText.setText(R.string.remove_pre_position_setting_pos);
            bottomText.setTextColor(ResourcesUtil.getResources().getColor(R.color.lock_dell_no_call_color));
        }

        if (resId == MODE_LAMP) {
            dialog = new Dialog(context, R.style.alert_dialog);
        } else {
            dialog = new CruiseBottomDialog(context, R.style.alert_dialog);
        }

        dialog.setContentView(view);
        //点击关闭当前dialog
        view.findViewById(R.id.tv4).setOnClickListener(this::onCloseClick);
        //调整dialog背景大小
        LinearLayout linLayout = view.findViewById(R.id.lLayout_bg);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        linLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void show() {
        // Nothing is shown when the context is an Activity that is finishing.
        if (!(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Middle and bottom taps pass the same index and type, so the listener tells them apart by the
     * view.
     */
    private void onMiddleClick(View view) {
        if (listener != null) {
            listener.onClick(view, index, type);
        }

        dialog.dismiss();
    }

    private void onBottomClick(View view) {
        if (listener != null) {
            listener.onClick(view, index, type);
        }
        dialog.dismiss();
    }

    private void onCloseClick(View view) {
        dialog.dismiss();
    }

    public void setListener(PrePositionListDialogListener listener) {
        this.listener = listener;
    }

    public interface PrePositionListDialogListener {
        void onClick(View v, int index, int resId);
    }
}
