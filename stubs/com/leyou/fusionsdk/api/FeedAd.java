// Stand-in for the Leyou fusion ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.leyou.fusionsdk.api;

import android.view.View;
import android.view.ViewGroup;

import com.leyou.fusionsdk.model.VideoOption;

import java.util.List;
import java.util.Map;

public interface FeedAd {
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getImageUrls();
    int getWidth();
    int getHeight();
    int getDuration();
    int getProgress();
    int getInteractionType();
    int getCreativeType();
    String getButtonText();
    Map<String, Object> getExtraInfo();
    View getVideoView();
    void setVideoOption(VideoOption option);
    void setAdInteractionListener(AdInteractionListener listener);
    void setVideoListener(VideoListener listener);
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeClickViews);
    void resume();
    void pauseVideo();
    void resumeVideo();
    void destroy();

    interface AdInteractionListener {
        void onAdShow();
        void onAdClicked();
    }

    interface VideoListener {
        void onVideoLoad();
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoStop();
        void onVideoComplete();
        void onVideoError(int code, String msg);
        void onVideoClicked();
    }
}
