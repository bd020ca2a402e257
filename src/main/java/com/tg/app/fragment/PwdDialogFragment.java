package com.tg.app.fragment;

import com.tg.app.R;

/**
 * The lock-bell unlock-password dialog: password field with its own number keyboard, the lock
 * state line and the confirm button. {@link PwdDialogFragmentHelper} drives it.
 */
public class PwdDialogFragment extends BlurDialogFragment {

    public static PwdDialogFragment newInstance() {
        return new PwdDialogFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lockbell_pwd;
    }
}
