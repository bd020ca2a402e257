// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

import android.view.View;

import java.util.List;

public interface ATNativeAdInfo {
    IATThirdPartyMaterial getAdMaterial();

    void prepare(AdPrepareInfo prepareInfo);

    class AdPrepareInfo {
        private View titleView;
        private View mainImageView;
        private View adLogoView;
        private View closeView;
        private List<View> clickViewList;

        public void setTitleView(View view) { titleView = view; }
        public View getTitleView() { return titleView; }
        public void setMainImageView(View view) { mainImageView = view; }
        public View getMainImageView() { return mainImageView; }
        public void setAdLogoView(View view) { adLogoView = view; }
        public View getAdLogoView() { return adLogoView; }
        public void setCloseView(View view) { closeView = view; }
        public View getCloseView() { return closeView; }
        public void setClickViewList(List<View> views) { clickViewList = views; }
        public List<View> getClickViewList() { return clickViewList; }
    }
}
