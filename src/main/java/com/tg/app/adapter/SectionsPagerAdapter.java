/*
 * Feeds a two-page pager where each page is a PlaceholderFragment given a one-based section
 * number, and each tab title is read from pageTitleResIds at the same zero-based position. The
 * count is fixed at 2, so it has to match the array length.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tg.app.R;
import com.tg.app.activity.device.add.PlaceholderFragment;
import com.tg.appcommon.android.TGLog;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public final Context context;

    @StringRes
    public static final int[] pageTitleResIds = {
            R.string.txt_device_a,
            R.string.txt_device_b};

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Resources resources = context.getResources();
        TGLog.d("== txt = "+resources.getString(pageTitleResIds[position]));
        return context.getResources().getString(pageTitleResIds[position]);
    }

    @Override
    public int getCount() {
        // Must equal pageTitleResIds.length, or getPageTitle would index past the array.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment number is one-based: position 0 gives section 1, position 1 gives section
        // 2.
        return PlaceholderFragment.newInstance(position + 1);
    }
}
