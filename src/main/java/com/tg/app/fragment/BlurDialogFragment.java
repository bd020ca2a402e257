/*
 * The dialog's content comes from getLayoutId, so subclasses can swap the layout and keep the
 * window setup. The untitled dialog is created first, onStart then stretches and dims its window,
 * and onViewCreated hands the inflated view to the listener. A listener set after the view exists
 * is never called.
 */
package com.tg.app.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tg.app.R;

/**
 * A full-screen dialog over a dimmed screen that holds one input row (text field, error line and
 * a next button). Whoever shows it fills in the views through the listener once they exist.
 */
public class BlurDialogFragment extends DialogFragment {

    public interface BlurDialogListener {
        void onViewCreated(View view);
    }

    public BlurDialogListener blurDialogListener;

    public static BlurDialogFragment newInstance() {
        return new BlurDialogFragment();
    }

    public void setBlurDialogListener(BlurDialogListener listener) {
        this.blurDialogListener = listener;
    }

    /**
     * Subclasses override this to change the layout; onCreateView reads it each time the view is
     * built.
     */
    public int getLayoutId() {
        return R.layout.dialog_blur_input;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This must happen before the dialog gets its content view, which DialogFragment sets only
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Runs after super.onStart has shown the dialog, so the window exists. The transparent
            // background removes the default dialog frame, letting the full-size layout cover the
            // dimmed screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.6f);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (blurDialogListener != null) {
            blurDialogListener.onViewCreated(view);
        }
    }
}
