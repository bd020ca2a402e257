/*
 * Wraps one loaded SDK feed ad as a self-rendered native ad for the mediation framework. The
 * constructor copies the ad's text, images, duration and app info into the base class, and
 * forwards impression, click and video events. During rendering the framework gets a fresh
 * FrameLayout from getCustomAdContainer and the SDK video view from getAdMediaView. prepare then
 * registers click views on that container, so it needs getCustomAdContainer to have run first.
 * clear unbinds those views, and destroy releases the SDK ad and every held reference.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.leyou.fusionsdk.api.FeedAd;
import com.leyou.fusionsdk.model.VideoOption;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LyNativeAd extends CustomNativeAd {
    public static final String LOG_TAG = "LyNativeAd";


    /**
     * Created by getCustomAdContainer; prepare does nothing while it is null, and destroy removes
     * its children.
     */
    public ViewGroup mContainer;
    public Context mApplicationContext;
    /**
     * Held weakly so this object does not keep the caller's context reachable.
     */
    public WeakReference<Context> mContext;

    public FeedAd mUnifiedAdData;
    /**
     * The SDK video view; click collection and unbinding treat it as a single leaf instead of
     * descending into it.
     */
    public View mMediaView;
    public int mVideoMuted;
    public int mVideoAutoPlay;
    public int mVideoDuration;
    /**
     * 0 until setVideoMute is first called, then 1 after a mute request and 2 after an unmute
     * request.
     */
    public int mMuteApiSet = 0;


    /**
     * The ad must be non-null, since fillAdData reads it right away; the last argument is stored
     * in mVideoDuration unchanged.
     */
    public LyNativeAd(Context context, FeedAd ad, int videoMuted, int videoAutoPlay, int CACHE_TIME_OUT) {
        mApplicationContext = context.getApplicationContext();
        mContext = new WeakReference<>(context);
        mVideoMuted = videoMuted;
        mVideoAutoPlay = videoAutoPlay;
        mVideoDuration = CACHE_TIME_OUT;
        mUnifiedAdData = ad;
        fillAdData(ad);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mUnifiedAdData != null) {
            mUnifiedAdData.destroy();
            mUnifiedAdData = null;
        }
        mMediaView = null;
        mApplicationContext = null;
        if (mContext != null) {
            mContext.clear();
            mContext = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer = null;
        }
    }

    @Override
    public View getAdMediaView(Object... objects) {
        if (mUnifiedAdData != null) {
            // creative type 4 is a video creative
            if (mUnifiedAdData.getCreativeType() != 4) {
                return super.getAdMediaView(objects);
            }
            mMediaView = mUnifiedAdData.getVideoView();
            if (mMediaView != null) {
                // A view without layout params gets full width and content height, so any parent
                // can size it.
                if (mMediaView.getLayoutParams() == null) {
                    ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mMediaView.setLayoutParams(vlp);
                }
                return mMediaView;
            }
        }

        return super.getAdMediaView(objects);
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        // Each call makes a new FrameLayout and replaces the previous mContainer; once the ad is
        // destroyed, no container is created.
        if (mUnifiedAdData != null) {
            mContainer = new FrameLayout(mApplicationContext);
        }
        return mContainer;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public double getVideoProgress() {
        if (mUnifiedAdData != null) {
            // The SDK progress is divided by 1000, so 2500 becomes 2.5.
            return mUnifiedAdData.getProgress() / 1000.0d;
        }
        return super.getVideoProgress();
    }

    @Override
    public void onResume() {
        if (mUnifiedAdData != null) {
            mUnifiedAdData.resume();
        }
    }

    @Override
    public void pauseVideo() {
        if (mUnifiedAdData != null) {
            mUnifiedAdData.pauseVideo();
        }

    }

    @Override
    public void prepare(final View view, ATNativePrepareInfo nativePrepareInfo) {
        // Needs both a live ad and a container that getCustomAdContainer has already created.
        if (mUnifiedAdData != null && mContainer != null) {
            List<View> clickViewList = nativePrepareInfo.getClickViewList();
            // When the caller supplies no click views, every leaf view under the root becomes
            // clickable, with the media view counted as one leaf.
            if (clickViewList == null || clickViewList.isEmpty()) {
                clickViewList = new ArrayList<>();
                collectClickViews(view, clickViewList);
            }
            ATNativePrepareExInfo nativePrepareExInfo = null;
            if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
                nativePrepareExInfo = (ATNativePrepareExInfo) nativePrepareInfo;
            }
            nativePrepareInfo.getChoiceViewLayoutParams();

            // Creative click views come only from the extended prepare info; otherwise an empty
            // list goes to the SDK.
            List<View> creativeClickViewList = new ArrayList<>();
            if (nativePrepareExInfo != null) {
                List<View> creativeViewList = nativePrepareExInfo.getCreativeClickViewList();
                if (creativeViewList != null) {
                    creativeClickViewList.addAll(creativeViewList);
                }
            }
            mUnifiedAdData.registerViewForInteraction(mContainer, clickViewList, creativeClickViewList);
        }
    }

    @Override
    public void resumeVideo() {
        if (mUnifiedAdData != null) {
            mUnifiedAdData.resumeVideo();
        }
    }


    @Override
    public void setVideoMute(boolean isMute) {

        // The mute request is recorded even when the ad has already been destroyed.
        if (isMute) {
            mMuteApiSet = 1;
        } else {
            mMuteApiSet = 2;
        }
        if (mUnifiedAdData != null) {
            // The same flag controls muting both during autoplay and on the detail page.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(isMute)
                    .setDetailPageMuted(isMute)
                    .build();
            mUnifiedAdData.setVideoOption(videoOption);
        }
    }


    public final void fillAdData(FeedAd ad) {
        setTitle(ad.getTitle());
        setDescriptionText(ad.getDesc());
        setIconImageUrl(ad.getIconUrl());
        setCallToActionText(getCallToAction(ad));
        setMainImageUrl(ad.getImageUrl());
        setMainImageWidth(ad.getWidth());
        setMainImageHeight(ad.getHeight());
        setImageUrlList(ad.getImageUrls());
        // Converted by dividing by 1000, so 15000 becomes 15.0.
        double duration = ad.getDuration() / 1000.0;
        setVideoDuration(duration);
        // interaction type 2 is a download ad
        int type = ad.getInteractionType() == 2 ? 1 : 0;
        setNativeInteractionType(type);
        setAdAppInfo(new LyDownloadAppInfo(ad));
        // "1" marks a video creative and "2" any other creative.
        if (ad.getCreativeType() == 4) {
            mAdSourceType = "1";
        } else {
            mAdSourceType = "2";
        }
        // SDK impressions and clicks are forwarded to the framework's notifiers.
        ad.setAdInteractionListener(new FeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                notifyAdImpression();
            }

            @Override
            public void onAdClicked() {
                notifyAdClicked();
            }
        });

        // Only video start, error and completion are forwarded; load, resume, pause, stop and
        // video click are ignored.
        ad.setVideoListener(new FeedAd.VideoListener() {
            @Override
            public void onVideoStart() {
                notifyAdVideoStart();
            }

            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoError(int code, String msg) {
                notifyAdVideoVideoPlayFail(code + "", msg);
            }

            @Override
            public void onVideoComplete() {
                notifyAdVideoEnd();
            }

            @Override
            public void onVideoClicked() {

            }
        });

        // The SDK's extra info becomes the network info map unchanged.
        setNetworkInfoMap(ad.getExtraInfo());
    }



    /**
     * Follows the same traversal as collectClickViews: it recurses into view groups other than the
     * media view, and each leaf, including the media view, loses its click listener and its
     * clickable state.
     */
    public final void unbindClickViews(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup && view != mMediaView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                unbindClickViews(viewGroup.getChildAt(index));
            }
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    public String getCallToAction(FeedAd adData) {
        return adData.getButtonText();
    }


    /**
     * Fills clickViews depth-first with leaf views; the media view goes in as one entry, so its
     * internal children are never registered.
     */
    public final void collectClickViews(final View view, final List<View> clickViews) {

        if (view instanceof ViewGroup && view != mMediaView) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                collectClickViews(viewGroup.getChildAt(index), clickViews);
            }
        } else {
            clickViews.add(view);
        }

    }

    /**
     * Undoes the click binding by walking the same tree that prepare's fallback collected.
     */
    @Override
    public void clear(View view) {
        unbindClickViews(view);
    }
}
