package com.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.brirolin.base.toolkit.StatusBarUtil;
import com.module.commonui.R;
import com.tg.appcommon.android.TGToast;
import com.zaldefen.view.LoadingDialog;

/**
 * The base of the app's screens: the title bar (back button and title of an included
 * app_toolbar), a loading dialog, toasts, and the status bar colour of screens that ask for it.
 */
public class BaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;
    public View.OnClickListener backClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldSetStatusBarColor()) {
            getWindow().setStatusBarColor(statusBarColor());
            StatusBarUtil.setLightStatusBar(this, true);
        }
    }

    /**
     * Screens set up their views here (they call it themselves).
     */
    protected void initView() {
    }

    /**
     * Whether this screen gets the light status bar (light colour, dark icons).
     */
    protected boolean shouldSetStatusBarColor() {
        return false;
    }

    /**
     * The colour of that status bar.
     */
    protected int statusBarColor() {
        return ContextCompat.getColor(this, R.color.base_status_bar_color);
    }

    /**
     * Applies that status bar now, for screens that decide on it after onCreate.
     */
    public void setStatusBarColor() {
        getWindow().setStatusBarColor(statusBarColor());
        StatusBarUtil.setLightStatusBar(this, true);
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Makes the title bar's back button finish the screen (or run the listener set with
     * setClickBack); a back button the page gave its own listener keeps it.
     */
    public void modifyToolBar() {
        View back = findViewById(R.id.back_toolbar);
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(this::onToolBarBackClick);
        }
    }

    public void modifyToolBar(int titleId) {
        modifyToolBar(getString(titleId));
    }

    public void modifyToolBar(String title) {
        modifyToolBar(title, true);
    }

    /**
     * As modifyToolBar(), with the title shown when there is one. The back button stays: the pages
     * that pass false give it their own click listener right after.
     */
    public void modifyToolBar(String title, boolean showBack) {
        modifyToolBar();
        TextView titleView = findViewById(R.id.device_name);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * The listener runs instead of finishing when the title bar's back button is clicked; null
     * brings back finishing.
     */
    public void setClickBack(View.OnClickListener listener) {
        this.backClickListener = listener;
        modifyToolBar();
    }

    private void onToolBarBackClick(View view) {
        if (backClickListener != null) {
            backClickListener.onClick(view);
        } else {
            finish();
        }
    }

    public void showToast(String content) {
        TGToast.showToast(content);
    }

    public void showToast(int strId) {
        TGToast.showToast(strId);
    }

    /** A long toast of strId, yOffset pixels below the top of the screen. */
    public void showLongToast(int strId, int yOffset) {
        android.widget.Toast toast = android.widget.Toast.makeText(this, strId, android.widget.Toast.LENGTH_LONG);
        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.show();
    }

    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    public void showLoading(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMsg(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }
}
