package com.tg.app.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tg.app.R;

/**
 * The rename dialog of a lock-bell user: a name field with cancel and confirm. The screen that
 * shows it wires the buttons through the listener once the view exists.
 */
public class LockBellUpdateUserDialogFragment extends DialogFragment {

    public interface DialogListener {
        void onViewCreated(View view);
    }

    public DialogListener dialogListener;

    public static LockBellUpdateUserDialogFragment newInstance() {
        return new LockBellUpdateUserDialogFragment();
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_lockbell_update_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dialogListener != null) {
            dialogListener.onViewCreated(view);
        }
    }
}
