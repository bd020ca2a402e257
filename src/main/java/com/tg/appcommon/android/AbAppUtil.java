package com.tg.appcommon.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AbAppUtil {

    /**
     * Opens the url in the phone's browser.
     */
    public static void openServeByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            TGLog.e("AbAppUtil", "no browser for %s", url);
        }
    }
}
