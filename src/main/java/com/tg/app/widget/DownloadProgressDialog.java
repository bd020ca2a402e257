/*
 * A dialog fragment that shows a spinner beside a loading text, with its layout built in code. The
 * user cannot cancel it by pressing back or touching outside.
 */
package com.tg.app.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.module.appcommon.R;

/**
 * A "downloading" dialog over a screen until dismissed; it can't be cancelled by the user.
 */
public class DownloadProgressDialog extends DialogFragment {

    public static final String TAG = "DownloadProgressDialog";

    public void show(Fragment host) {
        // The dialog is shown only while the host is added, since the host's child fragment
        // manager cannot be used otherwise.
        if (host.isAdded()) {
            show(host.getChildFragmentManager(), TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        LinearLayout content = new LinearLayout(requireContext());
        content.setGravity(Gravity.CENTER_VERTICAL);
        // Gives 16 dp of padding around the content and between the spinner and the text.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(requireContext()));
        TextView text = new TextView(requireContext());
        text.setText(R.string.loading);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(content);
        return dialog;
    }

    @Override
    public void dismiss() {
        // Skips the dismiss once the fragment has no manager. It allows state loss so that a
        // dismiss after the state is saved does not throw.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
