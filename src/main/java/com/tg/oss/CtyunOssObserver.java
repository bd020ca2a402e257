/*
 * Relays storage events from the client built in CtyunOssHelper to the helper's current
 * OnGetOssResultCallback. The callback is read again at each event, so a callback swapped in later
 * still gets the results. Configuration success becomes onOssInitSuccess, a download becomes
 * onOssSuccess or one of two error calls, and the remaining events are ignored.
 */
package com.tg.oss;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.iot.core.cloud.storage.Observer;

public final class CtyunOssObserver implements Observer {
    public final CtyunOssHelper ctyunHelper;

    public CtyunOssObserver(CtyunOssHelper ctyunHelper) {
        this.ctyunHelper = ctyunHelper;
    }

    /**
     * A configuration failure produces no callback, so a caller waiting for onOssInitSuccess gets
     * nothing.
     */
    @Override
    public final void onConfiguredFailure(int errorCode, String errorMessage) {
    }

    @Override
    public final void onConfiguredSuccess() {
        OnGetOssResultCallback callback = ctyunHelper.onGetOssResultCallback;
        if (null != callback) callback.onOssInitSuccess();
    }

    @Override
    public final void onDownloadFailure(int errorCode, String errorMessage, long fileTime) {
        // The message is lowercased once and passed on in that form, so matching ignores case; for
        // example "Socket Closed" is sent to onOssOtherError.
        String lowerCase = errorMessage.toLowerCase();
        if (null != ctyunHelper.onGetOssResultCallback) {
            // Cancelled requests and closed sockets are not reported as download failures
            if (lowerCase.contains("canceled") || lowerCase.contains("socket closed") || lowerCase.contains("socket is closed")) {
                ctyunHelper.onGetOssResultCallback.onOssOtherError(lowerCase);
                return;
            }
            ctyunHelper.onGetOssResultCallback.onOssFailed(lowerCase, errorCode);
        }
    }

    @Override
    public final void onDownloadStart(long fileTime) {
    }

    @Override
    public final void onDownloadSuccess(byte[] byteArray, long fileTime) {

        if (null != ctyunHelper.onGetOssResultCallback) {
            ctyunHelper.onGetOssResultCallback.onOssSuccess(byteArray, fileTime);
        }
        
    }
    
}
