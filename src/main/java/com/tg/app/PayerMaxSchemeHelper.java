package com.tg.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.tg.appcommon.android.TGLog;

/**
 * PayerMax cashier pages hand the payment over to a wallet app through a non-web link
 * ("payermax..." scheme). Such a link is given to the app that handles it; web links stay in the
 * WebView.
 */
public class PayerMaxSchemeHelper {
    private static final String TAG = "PayerMaxSchemeHelper";
    private final Activity activity;

    public PayerMaxSchemeHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean shouldOverrideUrlLoadingInner(WebView view, String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.startsWith("http") || !url.toLowerCase().contains("payermax")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            TGLog.i(TAG, "no app for " + url);
        }
        return true;
    }
}
