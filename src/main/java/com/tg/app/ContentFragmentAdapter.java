/*
 * Serves a fixed, ordered list of fragments to a view pager, one fragment per page, with each
 * fragment's tag used as its page title. The nested builder collects fragments in the order added
 * and then creates the adapter around that same list.
 */
package com.tg.app;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContentFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public ContentFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        // With this behavior flag the fragment manager moves only the current page's fragment to
        // resumed; fragments on other pages stop at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        // The title is the fragment's tag, so a fragment added without a tag gives a null title.
        String tab = fragment.getTag();
        return tab;
    }

    public static class Holder {
        public FragmentManager fragmentManager;
        public final List<Fragment> fragments = new ArrayList<>();

        public Holder(@NonNull FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Returns the builder so calls can be chained; duplicates are kept and become separate
         * pages.
         */
        public Holder add(@NonNull Fragment fragment) {
            fragments.add(fragment);
            return this;
        }

        public ContentFragmentAdapter set() {
            // The adapter receives this builder's own list, not a copy.
            ContentFragmentAdapter adapter = new ContentFragmentAdapter(fragmentManager, fragments);
            return adapter;
        }
    }
}
