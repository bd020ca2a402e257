// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface SAAllianceNativeFeedAdData {
    String getTitle();
    String getDesc();
    String getIconUrl();
    List<String> getImgUrl();
    String getECPM();
    String getApkName();
    String getVersionName();
    String getAppPublisher();
    String getPrivacyUrl();
    String getPermissionUrl();
    Bitmap getLogoBitmap(Context context);
    NMPlayerView getNmApAdVideo(Context context);
    void registerPACAViews(Activity activity, ViewGroup container, List<View> clickViews, NMNativeADEventListener listener);
    void destroy();
}
