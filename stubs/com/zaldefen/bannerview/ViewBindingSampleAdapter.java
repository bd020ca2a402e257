// Stands in for the sample adapter shipped with BannerViewPager (zhpan's library, renamed to
// com.zaldefen.bannerview): page items with rounded corners of the given radius.
package com.zaldefen.bannerview;

public class ViewBindingSampleAdapter extends BaseBannerAdapter<Integer> {

    public final int roundCorner;

    public ViewBindingSampleAdapter(int roundCorner) {
        this.roundCorner = roundCorner;
    }
}
