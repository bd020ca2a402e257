// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface IATThirdPartyMaterial {
    String getTitle();
    String getDescriptionText();
    String getIconImageUrl();
    String getMainImageUrl();
    int getMainImageWidth();
    int getMainImageHeight();
    List<String> getImageUrlList();
    String getCallToActionText();
    String getAdChoiceIconUrl();
    String getAdFrom();
    Bitmap getAdLogo();
    View getAdLogoView();
    View getAdIconView();
    View getAdMediaView();
    View getAdMediaView(Object... objects);
    String getAdType();
    int getNativeType();
    int getNativeAdInteractionType();
    double getVideoDuration();
    String getVideoUrl();
    int getVideoWidth();
    int getVideoHeight();
    double getAppPrice();
    int getAppCommentNum();
    Double getStarRating();
    String getAdvertiserName();
    Map<String, Object> getNetworkInfoMap();
    ATAdAppInfo getAdAppInfo();
    Object getNativeCustomVideo();
    int getNativeExpressWidth();
    int getNativeExpressHeight();
}
