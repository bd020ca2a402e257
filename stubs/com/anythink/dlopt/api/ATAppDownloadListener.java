// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.dlopt.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATEventInterface;

public interface ATAppDownloadListener extends ATEventInterface {
    void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);
    void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName);
    void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName);
    void onInstalled(ATAdInfo adInfo, String fileName, String appName);
}
