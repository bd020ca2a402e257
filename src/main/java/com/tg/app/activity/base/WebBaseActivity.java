/*
 * Base for screens that host a WebView through a WebViewHelper. A subclass sets mWebview and
 * mWebUrl, then calls initWeb, which hands them and the activity context to the helper. Activity
 * results are sent back to the helper's pending value callback, so a file chooser opened from a
 * page always gets an answer.
 */
package com.tg.app.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceSettingsInfo;

import com.tg.app.WebViewHelper;

public class WebBaseActivity extends BaseActivity {
    public String mWebUrl;
    public WebView mWebview;
    public static final String KEY_WEBURL = "key_weburl";
    public static final String KEY_WEBTITLE = "key_title";

    public TextView tvTitle;
    public WebViewHelper webViewHelper = new WebViewHelper();

    /**
     * The web view is passed only when it is set. URL and context are always passed before
     * initWeb(true, true), so mWebUrl must be assigned first.
     */
    public void initWeb() {
        if (null != mWebview) {
            webViewHelper.setWebView(mWebview);
        }
        webViewHelper.setWebUrl(mWebUrl);
        webViewHelper.setContext(this);
        webViewHelper.initWeb(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.d("WebViewHelper", "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode
                + " data = " + data + " webViewHelper.getValueCallback() = " + webViewHelper.getValueCallback());
        // The data is forwarded only for request code 10 with RESULT_OK and a pending callback.
        // The early return leaves the callback for seleteH5File to handle.
        if (requestCode == 10) {
            if (webViewHelper.getValueCallback() != null && resultCode == Activity.RESULT_OK) {
                webViewHelper.seleteH5File(data, webViewHelper.getValueCallback());
                return;
            }
        }

        // Any other result answers the pending callback with null and clears it, so the page's
        // request is completed instead of left open.
        if (webViewHelper.getValueCallback() != null) {
            webViewHelper.getValueCallback().onReceiveValue(null);
            webViewHelper.setValueCallback(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so page inputs stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * After this, mWebview is null, so a later initWeb call would not pass a web view to the
     * helper.
     */
    public void removeView() {
        webViewHelper.removeView();
        mWebview = null;
    }

    @Override
    public void initView() {

    }

    public DeviceSettingsInfo getDeviceSettingsInfo() {
        return webViewHelper.getDeviceSettingsInfo();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    public void setTvTitle(TextView tvTitle) {
        webViewHelper.setTvTitle(tvTitle);
    }
}
