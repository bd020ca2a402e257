package com.tg.app.view.grid;

/**
 * Page events of a paged RecyclerView, reported by {@link BasePageIndicator}.
 */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
