/*
 * Pages a fixed list of prebuilt views. When the pager asks for a page, the adapter adds that view
 * to the container and returns the view itself as the page key, then removes it when the page is
 * dropped.
 */
package com.tg.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class AbViewPagerAdapter extends PagerAdapter {

    public Context context;

    public ArrayList<View> pages;

    @SuppressLint("UseSparseArrays")
    public AbViewPagerAdapter(Context context, ArrayList<View> views) {
        this.context = context;
        pages = views;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull View container, int position) {
        // Wraps the position into the list: with 3 pages, position 4 gives page 1.
        View view = pages.get(position % getCount());
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }
}
