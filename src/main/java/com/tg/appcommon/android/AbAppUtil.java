/*
 * Hands a url to whichever app views it, and does nothing for a missing context or an empty url.
 */
package com.tg.appcommon.android;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AbAppUtil {

    /**
     * Opens the url in the phone's browser.
     */
    public static void openServeByBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TGLog.e("AbAppUtil", "no browser for %s", url);
        }
    }
}
