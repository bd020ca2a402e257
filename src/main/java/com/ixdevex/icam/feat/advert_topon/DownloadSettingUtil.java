/*
 * Keeps an advert's call-to-action label in step with app-download progress. setDownloadSetting
 * attaches a download listener to a TopOnNative advert, and each download callback posts a fixed
 * label onto the given TextView. Nothing happens unless every guard passes, so callers may pass
 * null for either argument.
 */
package com.ixdevex.icam.feat.advert_topon;

import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.dlopt.api.ATAppDownloadListener;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;

public class DownloadSettingUtil {

    public static void setDownloadSetting(@org.jetbrains.annotations.Nullable()
    TGNativeAdBean tgNativeAdBean, @org.jetbrains.annotations.Nullable()
    TextView textView) {
        // The guards run left to right. A null bean or view, an interaction type other than 1, an
        // empty call-to-action text, or a bean that is not a TopOnNative each skip the listener
        // and leave the TextView untouched.
        if (tgNativeAdBean != null && tgNativeAdBean.getNativeAdInteractionType() == 1 && textView != null
                && !StringUtils.isEmpty(tgNativeAdBean.getCallToActionText())
                && tgNativeAdBean instanceof TopOnNative) {
            // Mirrors the download state in the call-to-action text on the UI thread
            ((TopOnNative) tgNativeAdBean).setAdDownloadListener(new ATAppDownloadListener() {
                @Override
                public void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currentBytes, String fileName, String appName) {
                    // Each callback replaces the whole text and appends nothing, so whichever
                    // event reaches the UI thread last decides the label.
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u5f00\u59cb\u4e0b\u8f7d"));
                }

                @Override
                public void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName) {
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u7acb\u5373\u5b89\u88c5"));
                }

                @Override
                public void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currentBytes, String fileName, String appName) {
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u6062\u590d\u4e0b\u8f7d"));
                }

                @Override
                public void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currentBytes, String fileName, String appName) {
                    // Start and update write the same label, so progress ticks rewrite identical
                    // text and the view never shows byte counts.
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u6682\u505c\u4e0b\u8f7d"));
                }

                @Override
                public void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currentBytes, String fileName, String appName) {
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u6682\u505c\u4e0b\u8f7d"));
                }

                @Override
                public void onInstalled(ATAdInfo adInfo, String fileName, String appName) {
                    // No callback here removes the listener, so it stays on the advert after the
                    // app is installed.
                    TGThreadPool.executeOnUiThread(() -> textView.setText("\u6253\u5f00\u5e94\u7528"));
                }
            });
        }
    }
}
