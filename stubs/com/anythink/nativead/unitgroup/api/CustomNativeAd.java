// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.List;
import java.util.Map;

/** A network's native ad, as a custom adapter hands it to the mediation. */
public abstract class CustomNativeAd extends BaseAd implements IATThirdPartyMaterial {
    protected String mAdSourceType = "";

    private String title;
    private String descriptionText;
    private String iconImageUrl;
    private String mainImageUrl;
    private int mainImageWidth;
    private int mainImageHeight;
    private List<String> imageUrlList;
    private String callToActionText;
    private String adFrom;
    private String videoUrl;
    private double videoDuration;
    private int nativeInteractionType;
    private Map<String, Object> networkInfoMap;
    private ATAdAppInfo adAppInfo;

    public void setTitle(String title) { this.title = title; }
    public void setDescriptionText(String text) { descriptionText = text; }
    public void setIconImageUrl(String url) { iconImageUrl = url; }
    public void setMainImageUrl(String url) { mainImageUrl = url; }
    public void setMainImageWidth(int width) { mainImageWidth = width; }
    public void setMainImageHeight(int height) { mainImageHeight = height; }
    public void setImageUrlList(List<String> urls) { imageUrlList = urls; }
    public void setCallToActionText(String text) { callToActionText = text; }
    public void setAdFrom(String from) { adFrom = from; }
    public void setVideoUrl(String url) { videoUrl = url; }
    public void setVideoDuration(double duration) { videoDuration = duration; }
    public void setNativeInteractionType(int type) { nativeInteractionType = type; }
    public void setNetworkInfoMap(Map<String, Object> map) { networkInfoMap = map; }
    public void setAdAppInfo(ATAdAppInfo info) { adAppInfo = info; }

    @Override public String getTitle() { return title; }
    @Override public String getDescriptionText() { return descriptionText; }
    @Override public String getIconImageUrl() { return iconImageUrl; }
    @Override public String getMainImageUrl() { return mainImageUrl; }
    @Override public int getMainImageWidth() { return mainImageWidth; }
    @Override public int getMainImageHeight() { return mainImageHeight; }
    @Override public List<String> getImageUrlList() { return imageUrlList; }
    @Override public String getCallToActionText() { return callToActionText; }
    @Override public String getAdChoiceIconUrl() { return null; }
    @Override public String getAdFrom() { return adFrom; }
    @Override public Bitmap getAdLogo() { return null; }
    @Override public View getAdLogoView() { return null; }
    @Override public View getAdIconView() { return null; }
    @Override public View getAdMediaView() { return getAdMediaView(new Object[0]); }
    @Override public View getAdMediaView(Object... objects) { return null; }
    @Override public String getAdType() { return mAdSourceType; }
    @Override public int getNativeType() { return 0; }
    @Override public int getNativeAdInteractionType() { return nativeInteractionType; }
    @Override public double getVideoDuration() { return videoDuration; }
    @Override public String getVideoUrl() { return videoUrl; }
    @Override public int getVideoWidth() { return 0; }
    @Override public int getVideoHeight() { return 0; }
    @Override public double getAppPrice() { return 0; }
    @Override public int getAppCommentNum() { return 0; }
    @Override public Double getStarRating() { return null; }
    @Override public String getAdvertiserName() { return null; }
    @Override public Map<String, Object> getNetworkInfoMap() { return networkInfoMap; }
    @Override public ATAdAppInfo getAdAppInfo() { return adAppInfo; }
    @Override public Object getNativeCustomVideo() { return null; }
    @Override public int getNativeExpressWidth() { return 0; }
    @Override public int getNativeExpressHeight() { return 0; }

    public ViewGroup getCustomAdContainer() { return null; }
    public boolean isNativeExpress() { return false; }
    public boolean isValid() { return true; }
    public double getVideoProgress() { return 0; }
    public void prepare(View view, ATNativePrepareInfo prepareInfo) { }
    public void clear(View view) { }
    public void onPause() { }
    public void onResume() { }
    public void pauseVideo() { }
    public void resumeVideo() { }
    public void setVideoMute(boolean mute) { }
    public void destroy() { }

    /**
     * These notify methods do nothing in this stub, so the adapter's clicks, impressions, dislikes
     * and video events reach no listener. In the TopOn SDK, these calls hand each event to the
     * mediation, which passes it on to the app's native event listener.
     */
    public final void notifyAdClicked() { }
    public final void notifyAdImpression() { }
    public final void notifyAdDislikeClick() { }
    public final void notifyAdVideoStart() { }
    public final void notifyAdVideoEnd() { }
    public final void notifyAdVideoVideoPlayFail(String code, String msg) { }
}
