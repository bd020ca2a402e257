/*
 * Pages a fixed list of prebuilt views. instantiateItem adds a view to the container and returns
 * the view itself as the page key, isViewFromObject matches by identity, and destroyItem removes
 * the view again.
 */
package com.tg.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;

public class TGViewPagerAdapter extends PagerAdapter {
    public static final String TAG = "TGViewPagerAdapter";
    public final ArrayList<View> views;

    public TGViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position wraps by the count: with 3 views, position 4 maps to view 1.
        View v = views.get(position % getCount());
        TGLog.d(TAG,"position: " + position + " getCount: " + getCount() + " v = " + v + ", count " + container.getChildCount());
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // a page must be destroyed before the same view is added again.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
