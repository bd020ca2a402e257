/*
 * Relays storage events from the Oracle client to the OracleOssHelper's current
 * OnGetOssResultCallback, and logs download outcomes. Configuration success becomes
 * onOssInitSuccess. Cancellation or closed-socket failures become onOssOtherError, and every other
 * failure becomes onOssFailed with its code. Configuration failure and download start are ignored.
 */
package com.tg.oss;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.brirolin.iot.core.cloud.storage.Observer;
import com.tg.appcommon.android.TGLog;

public final class OracleOssObserver implements Observer {

    public final OracleOssHelper oracleHelper;

    public OracleOssObserver(OracleOssHelper oracleHelper) {
        this.oracleHelper = oracleHelper;
    }

    @Override
    public final void onConfiguredFailure(int errorCode, final String errorMessage) {
    }

    @Override
    public final void onConfiguredSuccess() {
        OnGetOssResultCallback callback = oracleHelper.onGetOssResultCallback;
        if (null != callback) callback.onOssInitSuccess();
    }

    @Override
    public final void onDownloadFailure(int errorCode, final String errorMessage, final long fileTime) {
        // Each failure is logged before filtering, including ones later reported as
        // onOssOtherError or dropped because no callback is set.
        TGLog.i("OssMgr#_OracleOssHelper", "[onDownloadFailure] " + errorCode + " - " + errorMessage + " - " + fileTime);
        // The callbacks receive the lowercased message, so "Canceled" and "canceled" are both
        // treated as cancellation.
        String lowerCase = errorMessage.toLowerCase();
        if (null != oracleHelper.onGetOssResultCallback) {
            // Cancelled requests and closed sockets are not reported as download failures
            if (lowerCase.contains("canceled") || lowerCase.contains("socket closed") || lowerCase.contains("socket is closed")) {
                oracleHelper.onGetOssResultCallback.onOssOtherError(lowerCase);
                return;
            }
            oracleHelper.onGetOssResultCallback.onOssFailed(lowerCase, errorCode);
        }
    }

    @Override
    public final void onDownloadStart(final long fileTime) {
    }

    @Override
    public final void onDownloadSuccess(byte[] byteArray, final long fileTime) {
        // Logs the file time and payload size, so an empty download shows up as length 0.
        TGLog.i("OssMgr#_OracleOssHelper", "[onDownloadSuccess] " + fileTime + " - " + byteArray.length);
        if (null != oracleHelper.onGetOssResultCallback) {
            oracleHelper.onGetOssResultCallback.onOssSuccess(byteArray, fileTime);
        } else {
            // With no callback registered, the downloaded bytes are discarded and only this log
            // line records it.
            TGLog.i("OssMgr#_OracleOssHelper", "[onDownloadSuccess] no callback");
        }
    }
}
