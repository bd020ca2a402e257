/*
 * Shows a web page whose title and URL come from the "key_title" and "key_weburl" intent extras.
 * It uses the WebView fields and helpers inherited from WebBaseActivity. The back button steps
 * back through the WebView history before closing the screen. A long press on the title copies the
 * current URL when a logging preference is enabled.
 */
package com.tg.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.app.activity.base.WebBaseActivity;
import com.tg.app.util.WebSoftInputHelper;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGToast;

public class WebActivity extends WebBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, which is the
        // order the request requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        hideActionBar();
        WebSoftInputHelper.assistActivity(this);
        tvTitle = findViewById(R.id.device_name);
        tvTitle.setText(getIntent().getStringExtra("key_title"));
        webViewHelper.setTvTitle(tvTitle);
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);

        tvTitle.setOnLongClickListener(this::onTitleLongClick);

        mWebview = findViewById(R.id.webview);
        mWebUrl = getIntent().getStringExtra("key_weburl");


        // The page is loaded only when the URL extra is non-empty; a null or empty value leaves
        // the WebView blank.
        if(!TextUtils.isEmpty(mWebUrl)){
            initWeb();
        }


    }

    private boolean onTitleLongClick(View v) {
        if (PreferenceUtil.getBoolean(TGApplicationBase.getApplication(), "com.tg.app.SP_PRE_LOG_ENABLE")) {

            String url = mWebview.getUrl();
            if (TextUtils.isEmpty(url)) {
                TGToast.showToast("url empty ...");
            } else {
                ClipboardUtils.copyToClipboard(v.getContext(), url);
                TGToast.showToast("copied to clipboard");
            }
        }
        // Returns false even after copying, so the long click is not reported as consumed.
        return false;
    }

    private void onBackClick(View v) {
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // removeView runs before super.onDestroy, while the inherited view fields are still in
        // place.
        removeView();
        super.onDestroy();
    }
}
