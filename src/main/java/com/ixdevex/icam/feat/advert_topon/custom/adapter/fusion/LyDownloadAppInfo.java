package com.ixdevex.icam.feat.advert_topon.custom.adapter.fusion;

import com.anythink.core.api.ATAdAppInfo;
import com.leyou.fusionsdk.api.FeedAd;

/**
 * The download details of a Leyou app ad: the feed ad names the app in its title.
 */
public class LyDownloadAppInfo extends ATAdAppInfo {
    private final FeedAd ad;

    public LyDownloadAppInfo(FeedAd ad) {
        this.ad = ad;
    }

    @Override
    public String getAppName() {
        return ad.getTitle();
    }
}
