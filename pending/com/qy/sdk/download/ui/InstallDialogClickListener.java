/*
 * Positive-button handler for the page's mobile-network prompt. It launches the app when the
 * package is installed; otherwise it starts the download through DownloadDispatcher.
 */
package com.qy.sdk.download.ui;

import android.content.DialogInterface;

import com.qy.sdk.app.AppPackageUtil;
import com.qy.sdk.core.receiver.DownloadDispatcher;

public class InstallDialogClickListener implements DialogInterface.OnClickListener{

    public final DownloadPage host;
    public InstallDialogClickListener(DownloadPage page){
        host = page;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Does nothing when bindIntent left downloadInfo null or the page has no activity.
        if(host.downloadInfo!=null && host.activity!=null){
            if(AppPackageUtil.isInstalled(host.activity,host.packageName)){
                AppPackageUtil.launchApp(host.activity,host.packageName);
            }else {
                DownloadDispatcher.startDownload(host.activity, host.downloadInfo);
            }
        }
    }
}
