// Stand-in for the UBiX ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.ubixnow.adtype.nativead.api;

import android.view.View;

import java.util.List;

public interface UMNNativeMaterial {
    String getTitle();
    String getDescriptionText();
    String getIconImageUrl();
    String getMainImageUrl();
    List<String> getImageUrlList();
    String getAdType();
    String getAdSource();
    int getNativeAdInteractionType();
    long getVideoDuration();
    String getVideoUrl();
    View getAdMediaView(Object... objects);
    DownloadAppinfo getDownloadAppinfo();

    interface DownloadAppinfo {
        String getAppName();
        String getAppVersion();
        String getDeveloper();
        String getPackageName();
        String getPermissionUrl();
        String getPrivacyUrl();
        long getAppSize();
    }
}
