/*
 * Click handler for the privacy label: opens the page's privacyUrl through AppPackageUtil.openUrl
 * with the argument 3, but only when the activity is set and the URL is non-empty.
 */
package com.qy.sdk.download.ui;

import android.text.TextUtils;
import android.view.View;

import com.qy.sdk.app.AppPackageUtil;

public class PrivacyClickListener implements View.OnClickListener{
    public final DownloadPage host;
    public PrivacyClickListener(DownloadPage page){
        host = page;
    }
    @Override
    public void onClick(View v) {
        if(host.activity != null && !TextUtils.isEmpty(host.privacyUrl))
            AppPackageUtil.openUrl(host.activity, host.privacyUrl, 3);
    }
}
