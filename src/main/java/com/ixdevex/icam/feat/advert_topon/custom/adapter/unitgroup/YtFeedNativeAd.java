/*
 * Wraps an SDK self-rendered native feed ad so the mediation framework can read its assets and
 * bind it into a host layout. The text, image, price, logo and app-info getters read feedAdData
 * and fall back to an empty string, 0 or null when it is absent. getAdMediaView gets the SDK video
 * view and attaches videoViewListener to forward playback events. prepare registers the host's
 * click views with the SDK so clicks and exposures reach the base class's notify methods. destroy
 * releases feedAdData, and the getters then return their fallbacks.
 */
package com.ixdevex.icam.feat.advert_topon.custom.adapter.unitgroup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alliance.ssp.ad.api.NMNativeADEventListener;
import com.alliance.ssp.ad.api.NMPlayerView;
import com.alliance.ssp.ad.api.SAAllianceNativeFeedAdData;
import com.anythink.core.api.ATAdAppInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;

public class YtFeedNativeAd extends CustomNativeAd {
    public static final String TAG = "YtFeedNativeAd";
    /**
     * Used for the logo bitmap, the video view and the container made in prepare. prepare casts it
     * to Activity, so it must be one there.
     */
    public Context context;
    public SAAllianceNativeFeedAdData feedAdData;

    /**
     * A null nativeFeedAdData leaves feedAdData null, and the ad then shows empty assets.
     */
    public YtFeedNativeAd(Context context, SAAllianceNativeFeedAdData nativeFeedAdData) {
        this.context = context;
        if (nativeFeedAdData != null) {
            this.feedAdData = nativeFeedAdData;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (feedAdData != null) {
            feedAdData.destroy();
            feedAdData = null;
        }
    }

    @Override
    public String getTitle() {
        if (feedAdData != null) {
            return feedAdData.getTitle();
        }
        return "";
    }

    @Override
    public String getDescriptionText() {
        if (feedAdData != null) {
            return feedAdData.getDesc();
        }
        return "";
    }

    @Override
    public String getIconImageUrl() {
        if (feedAdData != null) {
            return feedAdData.getIconUrl();
        }
        return "";
    }

    @Override
    public String getMainImageUrl() {
        // Only the first image URL is used, and an empty list yields "".
        if (feedAdData != null && !feedAdData.getImgUrl().isEmpty()) {
            return feedAdData.getImgUrl().get(0);
        }
        return "";
    }

    /**
     * Parses the ECPM string as an integer with no scaling. "120" returns 120.0, while an empty
     * string returns 0, and so does "12.5", which Integer.valueOf rejects.
     */
    @Override
    public double getAppPrice() {
        if (feedAdData != null) {
            String ecpm = feedAdData.getECPM();
            if (!ecpm.isEmpty()) {
                try {
                    return Integer.valueOf(ecpm);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
        return 0;
    }

    @Override
    public Bitmap getAdLogo() {
        if (feedAdData != null) {
            return feedAdData.getLogoBitmap(context);
        }
        return null;
    }

    @Override
    public View getAdMediaView(Object... object) {
        if (feedAdData != null) {
            // Fetches a new player view on each call and gives it videoViewListener. When the SDK
            // returns no view, null is returned.
            NMPlayerView playerView = feedAdData.getNmApAdVideo(context);
            if (playerView != null) {
                playerView.setNMApAdNativeVideoviewListener(videoViewListener);
            }
            return playerView;
        }
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    /**
     * Forwards only start, completion and error to the framework; the other playback states are
     * only logged. The SDK error gives only an int code, so the message is the fixed text
     * "onVideoError".
     */
    public NMPlayerView.NMAPAdNativeVideoViewListener videoViewListener = new NMPlayerView.NMAPAdNativeVideoViewListener() {
        @Override
        public void onVideoReady() {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
            notifyAdVideoStart();
        }

        @Override
        public void onVideoStop() {
            Log.i(TAG, "onVideoStop");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause");
        }

        @Override
        public void onVideoLoading() {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoResume() {
            Log.i(TAG, "onVideoResume");
        }

        @Override
        public void onVideoCompleted() {
            Log.i(TAG, "onVideoCompleted");
            notifyAdVideoEnd();
        }

        @Override
        public void onVideoError(int error) {
            Log.e(TAG, "onVideoError, code = " + error);
            notifyAdVideoVideoPlayFail(String.valueOf(error), "onVideoError");
        }
    };

    /**
     * Runs the base prepare, then, when data exists, makes a full-size FrameLayout, registers it
     * and the host's click views with the SDK, and adds it to the host view. view must be a
     * ViewGroup and context an Activity because of the casts, and each call adds another
     * container.
     */
    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        super.prepare(view, nativePrepareInfo);
        nativePrepareInfo.getMainImageView();
        // Relies on the framework's click list being an ArrayList, because of this cast.
        ArrayList<View> clickViewList = (ArrayList<View>) nativePrepareInfo.getClickViewList();
        if (feedAdData == null) {
            Log.e(TAG, "prepare: native ad data is null");
            return;
        }

        FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(ll);

        // Clicks on the registered views raise notifyAdClicked, and exposure raises
        // notifyAdImpression.
        feedAdData.registerPACAViews((Activity) context, frameLayout, clickViewList, new NMNativeADEventListener() {
            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
                notifyAdClicked();
            }

            @Override
            public void onAdExposed() {
                Log.i(TAG, "onAdExposed: ");
                notifyAdImpression();
            }
        });

        ((ViewGroup)view).addView(frameLayout);
    }

    // 返回推广信息和下载信息
    @Override
    public ATAdAppInfo getAdAppInfo() {
        // A new object is built on each call, and its getters read feedAdData when called, so they
        // return fallbacks after destroy. Both app name and package name come from getApkName;
        // size is 0 and download count is null.
        return new ATAdAppInfo() {
            @Override
            public String getAppName() {
                if (feedAdData != null) {
                    return feedAdData.getApkName();
                }
                return "";
            }

            @Override
            public long getAppSize() {
                return 0;
            }

            @Override
            public String getAppVersion() {
                if (feedAdData != null) {
                    return feedAdData.getVersionName();
                }
                return "";
            }

            @Override
            public String getPublisher() {
                if (feedAdData != null) {
                    return feedAdData.getAppPublisher();
                }
                return "";
            }

            @Override
            public String getAppPackageName() {
                if (feedAdData != null) {
                    return feedAdData.getApkName();
                }
                return "";
            }

            @Override
            public String getDownloadCount() {
                return null;
            }

            @Override
            public String getAppPrivacyUrl() {
                if (feedAdData != null) {
                    return feedAdData.getPrivacyUrl();
                }
                return "";
            }

            @Override
            public String getAppPermissonUrl() {
                if (feedAdData != null) {
                    return feedAdData.getPermissionUrl();
                }
                return "";
            }
        };
    }
}
