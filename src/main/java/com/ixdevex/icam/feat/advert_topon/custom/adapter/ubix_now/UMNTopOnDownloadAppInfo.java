/*
 * Wraps a UBiX download-app record so the mediation can read it as app info; every overridden
 * getter forwards to the record at each call, with no copying or caching.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import com.anythink.core.api.ATAdAppInfo;
import com.ubixnow.adtype.nativead.api.UMNNativeMaterial;

/**
 * The download details of a UBiX app ad, in the form the mediation shows them.
 */
public class UMNTopOnDownloadAppInfo extends ATAdAppInfo {
    /**
     * Never reassigned; a null record makes each getter throw NullPointerException.
     */
    private final UMNNativeMaterial.DownloadAppinfo appInfo;

    public UMNTopOnDownloadAppInfo(UMNNativeMaterial.DownloadAppinfo appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String getAppName() {
        return appInfo.getAppName();
    }

    @Override
    public String getAppPackageName() {
        return appInfo.getPackageName();
    }

    @Override
    public String getAppVersion() {
        return appInfo.getAppVersion();
    }

    /**
     * The mediation's publisher is filled from the UBiX developer field.
     */
    @Override
    public String getPublisher() {
        return appInfo.getDeveloper();
    }

    @Override
    public String getAppPermissonUrl() {
        return appInfo.getPermissionUrl();
    }

    @Override
    public String getAppPrivacyUrl() {
        return appInfo.getPrivacyUrl();
    }

    @Override
    public long getAppSize() {
        // The size passes through as the record's long, unchanged.
        return appInfo.getAppSize();
    }
}
