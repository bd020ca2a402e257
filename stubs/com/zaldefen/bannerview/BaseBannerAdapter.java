// Stands in for BannerViewPager's BaseBannerAdapter (zhpan's library, renamed to com.zaldefen.bannerview).
package com.zaldefen.bannerview;

public abstract class BaseBannerAdapter<T> {
}
