// Stand-in for the alliance SSP ("YouTui") ad SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.alliance.ssp.ad.api;

import android.content.Context;
import android.widget.FrameLayout;

public class NMPlayerView extends FrameLayout {
    public interface NMAPAdNativeVideoViewListener {
        void onVideoLoading();
        void onVideoReady();
        void onVideoStart();
        void onVideoPause();
        void onVideoResume();
        void onVideoStop();
        void onVideoCompleted();
        void onVideoError(int error);
    }

    public NMPlayerView(Context context) { super(context); }

    public void setNMApAdNativeVideoviewListener(NMAPAdNativeVideoViewListener listener) { }
}
