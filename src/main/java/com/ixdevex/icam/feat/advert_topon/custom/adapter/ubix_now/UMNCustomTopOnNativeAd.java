/*
 * Wraps one native ad from the ad network as a mediation-SDK native ad. The constructor copies the
 * ad's material into the mediation fields through setAdData. It also connects the network's click,
 * close, exposure and video events to the matching notify calls. The ad is self-rendered, not
 * express. getCustomAdContainer creates the network's ad view, and prepare later hands that view
 * and its first child to the network for rendering and registers the click views.
 * getCustomAdContainer must therefore run before prepare, or nothing is rendered or registered.
 * destroy releases the network ad and drops the context.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.ubix_now;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean;
import com.ubixnow.adtype.nativead.api.UMNNativeAdView;
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener;
import com.ubixnow.adtype.nativead.api.UMNNativeMaterial;
import com.ubixnow.adtype.nativead.api.UMNNativeMediaListener;
import com.ubixnow.core.bean.UMNNativeExtraInfo;
import com.ubixnow.utils.BaseUtils;

public class UMNCustomTopOnNativeAd extends CustomNativeAd {

    public final String TAG = "TGAdvertLog_UMNCustomTopOnNativeAd";



    public UMNNativeAdBean adBean;
    public UMNNativeMaterial material;
    public Context context;

    /**
     * adBean must not be null, because setAdData and the listener setup use it directly.
     */
    public UMNCustomTopOnNativeAd(Context context,UMNNativeAdBean adBean) {
        this.adBean = adBean;
        this.context = context;
        setAdData();

        adBean.setNativeEventListener(new UMNNativeEventListener() {
            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                notifyAdClicked();
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "onAdClose");
                // Closing the ad is reported to the mediation SDK as a dislike click.
                notifyAdDislikeClick();
            }

            @Override
            public void onAdExposure() {
                Log.e(TAG, "onAdExposure");
                notifyAdImpression();
            }
        });

        adBean.setNativeMediaListener(new UMNNativeMediaListener() {
            @Override
            public void onVideoStart() {
                Log.e(TAG, "onVideoStart");
                notifyAdVideoStart();
            }

            @Override
            public void onVideoEnd() {
                Log.e(TAG, "onVideoEnd");
                notifyAdVideoEnd();
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "onVideoError");
                // Video failures are reported with code "-1" and a fixed message.
                notifyAdVideoVideoPlayFail("-1","onVideoError");
            }
        });

    }

    @Override
    public void destroy() {
        super.destroy();
        if (adBean != null){
            adBean.destory();
        }
        // Cleared so a later getCustomAdContainer falls back to the context from
        // BaseUtils.getContext.
        context = null;
    }

    public UMNNativeAdView adView;

    @Override
    public ViewGroup getCustomAdContainer() {
        Log.e(TAG, "getCustomAdContainer");
        if (adBean != null) {
            if (context != null){
                // Each call makes a new view and replaces any earlier adView; if adBean is null,
                // the previous adView (or null) is returned.
                adView = new UMNNativeAdView(context);
            }else {
                adView = new UMNNativeAdView(BaseUtils.getContext());
            }
        }
        return adView;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // Only ad type "1" can supply its own media view; other types, or a null view from the
        // material, fall back to the base class.
        if(material != null && "1".equals(material.getAdType())){
            if(material.getAdMediaView(objects) != null) {
                return material.getAdMediaView(objects);
            }
        }
        return super.getAdMediaView(objects);
    }

    @Override
    public boolean isValid() {
        if (adBean != null){
            return adBean.isValid();
        }
        return false;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo atNativePrepareInfo) {
        Log.e(TAG, "prepare");
        if(this.adBean != null) {
            UMNNativeExtraInfo umnNativeExtraInfo = new UMNNativeExtraInfo();
            umnNativeExtraInfo.setClickViewList(atNativePrepareInfo.getClickViewList());
            umnNativeExtraInfo.setChoiceViewLayoutParams(atNativePrepareInfo.getChoiceViewLayoutParams());
            // Creative click views exist only on the extended prepare info.
            if(atNativePrepareInfo instanceof ATNativePrepareExInfo) {
                umnNativeExtraInfo.setCreativeClickViewList(((ATNativePrepareExInfo) atNativePrepareInfo).getCreativeClickViewList());
            }

            if (adView != null){
                // The first child is kept as the media view before the container is emptied (it is
                // null if there is none), and both go to renderView.
                View mediaView = adView.getChildAt(0);
                adView.removeAllViews();
                adBean.renderView(adView, mediaView);
                adBean.register(adView,umnNativeExtraInfo);
            }
        }
    }

    @Override
    public void onPause() {
        if (adBean != null){
            adBean.onPause();
        }
    }

    @Override
    public void onResume() {
        if (adBean != null){
            adBean.onResume();
        }
    }


    public final void setAdData(){
        material = adBean.getMaterial();
        if (null != material){

            setTitle(material.getTitle());
            setDescriptionText(material.getDescriptionText());
            setIconImageUrl(material.getIconImageUrl());
            UMNNativeMaterial.DownloadAppinfo downloadAppinfo = material.getDownloadAppinfo();
            // The download label and app info are used only when interaction type is 1 and
            // download info exists; every other case gets the details label.
            if (downloadAppinfo != null && material.getNativeAdInteractionType() == 1){
                setCallToActionText("立即下载");
                setAdAppInfo(new UMNTopOnDownloadAppInfo(material.getDownloadAppinfo()));
            }else {
                setCallToActionText("查看详情");
            }

            setMainImageUrl(material.getMainImageUrl());
            setImageUrlList(material.getImageUrlList());
            // The material value is divided by 1000.0, so 15000 becomes 15.0.
            setVideoDuration(material.getVideoDuration() / 1000.0);
            // Any interaction type other than 1 becomes 0.
            setNativeInteractionType(material.getNativeAdInteractionType() == 1?1:0);
            setAdFrom(material.getAdSource());
            // Ad type "1" gives source type "1"; any other value, including null, gives "2".
            this.mAdSourceType = "1".equals(material.getAdType())?"1":"2";
            setVideoUrl(material.getVideoUrl());
        }
    }
}
