/*
 * Shows each string of a list as a centered black text page in a ViewPager, using the same string
 * as the page title. Each page's TextView is its own key object, which is why isViewFromObject
 * compares by identity.
 */
package com.tg.app.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {

    public List<String> items;


    public ExamplePagerAdapter(List<String> items){
        this.items = items;
    }

    /**
     * After notifyDataSetChanged, a page moves to the first index of its text in items, or is
     * removed via POSITION_NONE if its text is gone. Two equal strings both map to the first
     * index.
     */
    @Override
    public int getItemPosition(Object object) {
        String text = ((TextView) object).getText().toString();
        int index = items.indexOf(text);

        if (index >= 0) {
            return index;
        }

        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(24);

        container.addView(textView);

        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position);
    }
}
