// Stands in for XBanner's BaseBannerInfo (xiaohaibin's XBanner, renamed to com.brirolin.xbanner):
// a banner item's image url and title.
package com.brirolin.xbanner.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
