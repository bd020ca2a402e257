/*
 * Runnable that keeps an InstallHelper, a Context and a boolean flag, and when run hands them
 * unchanged to the static InstallHelper.handleInstall so the install step can be posted for later.
 */
package com.qy.sdk.download.ui;

import android.content.Context;

public class DelayedInstallTaskAlt implements Runnable{
    public final InstallHelper owner;
    public final Context context;
    public final boolean flag;

    public DelayedInstallTaskAlt(InstallHelper installHelper, Context context, boolean flag){
        this.owner = installHelper;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void run() {
        InstallHelper.handleInstall(owner,context,flag);
    }
}
