/*
 * Relays storage events from the Tencent client to the TencentCloudOssHelper's current
 * OnGetOssResultCallback. The callback is read again at each event. Configuration success becomes
 * onOssInitSuccess and a successful download becomes onOssSuccess. A failed download becomes
 * onOssOtherError or onOssFailed. Configuration failure and download start produce no callback.
 */
package com.tg.oss;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.iot.core.cloud.storage.Observer;

public final class TencentCloudOssObserver implements Observer {

    public final TencentCloudOssHelper tencentHelper;

    public TencentCloudOssObserver(TencentCloudOssHelper tencentHelper) {
        this.tencentHelper = tencentHelper;
    }

    @Override
    public final void onConfiguredFailure(int errorCode, String errorMessage) {
    }

    @Override
    public final void onConfiguredSuccess() {
        OnGetOssResultCallback callback = tencentHelper.onGetOssResultCallback;
        if (null != callback) callback.onOssInitSuccess();
    }

    @Override
    public final void onDownloadFailure(int errorCode, final String errorMessage, long fileTime) {
        // The lowercased message is matched and forwarded, so the listener sees lowercase text in
        // both error paths; for example, "Socket is closed" arrives as "socket is closed" through
        // onOssOtherError.
        String errorMessageLowerCase = errorMessage.toLowerCase();
        if (null != tencentHelper.onGetOssResultCallback) {
            // Cancelled requests and closed sockets are not reported as download failures
            if (errorMessageLowerCase.contains("canceled") || errorMessageLowerCase.contains("socket closed") || errorMessageLowerCase.contains("socket is closed")) {
                tencentHelper.onGetOssResultCallback.onOssOtherError(errorMessageLowerCase);
                return;
            }
            tencentHelper.onGetOssResultCallback.onOssFailed(errorMessageLowerCase, errorCode);
        }
    }

    @Override
    public final void onDownloadStart(long fileTime) {
    }

    @Override
    public final void onDownloadSuccess(byte[] bytes, long fileTime) {
        // Without a registered callback the downloaded bytes are dropped.
        if (tencentHelper.onGetOssResultCallback != null) {
            tencentHelper.onGetOssResultCallback.onOssSuccess(bytes, fileTime);
        }
    }
}
