package com.brirolin.module.upgrade;

import com.welveto.custom.base.AppVersionBean;

/**
 * Result of AppUpgradeManager.requestUpgrade: the app version info, or the failure message.
 */
public interface AppUpgradeRequestListener {
    void onSuccess(AppVersionBean bean);

    void onFailed(String msg);
}
