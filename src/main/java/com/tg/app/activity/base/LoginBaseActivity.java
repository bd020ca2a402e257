/*
 * Abstract base for login-related screens. It sends toasts to TGToast and keeps one LoadingDialog
 * per activity, created lazily on the first showLoading call, cancelled by hideLoading and
 * released in onDestroy. Subclasses must supply initView.
 */
package com.tg.app.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.zaldefen.view.LoadingDialog;
import com.tg.app.R;
import com.tg.appcommon.android.TGToast;

public abstract class LoginBaseActivity extends BaseActivity {
    public static final int DEFAULT_TIMEOUT = 1000;
    public static final String ACTION_USER_STATUS_LOGOUT = "Intent_action_user_status_logout";

    /**
     * Static, so one value is shared by every instance for the life of the process.
     */
    public static long lastTime = 0;

    public LoadingDialog mLoadingDialog;

    @Override
    public void showToast(String content) {
        TGToast.showToast(content);
    }

    @Override
    public void showToast(int strId) {
        TGToast.showToast(strId);
    }

    /**
     * The message is set only when the dialog is first created. A later call with different text
     * shows the text from that first call.
     */
    @Override
    public void showLoading(String msg) {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMsg(msg);
        }
        mLoadingDialog.show();
    }

    @Override
    public void showLoading() {
        if (null == mLoadingDialog) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMsg(R.string.loading);
        }
        mLoadingDialog.show();
    }

    /**
     * Only cancels the dialog and keeps the instance, so the next showLoading reuses it with its
     * first message.
     */
    @Override
    public void hideLoading() {
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a visible dialog and drops the reference, so the dialog does not outlive the
        // activity.
        if (null != mLoadingDialog) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
        }

        mLoadingDialog = null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public abstract void initView();
}
