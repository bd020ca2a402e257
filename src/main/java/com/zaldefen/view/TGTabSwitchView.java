/*
 * Builds a horizontal row of tabs and keeps it in step with an attached ViewPager. Each tab is a
 * FrameLayout holding a TextView title or an ImageView icon, with an optional red prompt badge on
 * top. setText and setImages both clear the row, rebuild each tab through addTab, and then call
 * setSelectIndex, which records curPageIndex and recolours or fades each tab's content. A tab
 * click goes through onTabClick, which moves the pager and reports onPageClick. A pager page
 * change comes back through the listener added in setViewPager, which reselects the tab and
 * reports onPageSelected.
 */
package com.zaldefen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A row of tabs (titles, or icons) over a ViewPager: the selected tab is highlighted, a tab
 * may carry a prompt badge, and a click selects the page and tells the listener.
 */
public class TGTabSwitchView extends LinearLayout {

    /**
     * onPageClick comes only from a tab click, and onPageSelected only from the pager's listener.
     * A click that changes the pager's page therefore leads to both calls.
     */
    public interface TabEventListener {
        void onPageClick(int position);

        void onPageSelected(int position);
    }

    /**
     * These are the text colours for the selected title and for the other titles; icon tabs use
     * alpha instead.
     */
    public static final int COLOR_SELECTED = 0xFF1565C0;
    public static final int COLOR_NORMAL = 0xFF666666;

    public TabEventListener tabEventListener;
    public ViewPager viewPager;
    /**
     * Holds the last index given to setSelectIndex, with no range check. A value such as -1 leaves
     * every tab unselected. The short setText and setImages overloads reuse it as the selection
     * for the rebuilt row.
     */
    public int curPageIndex;

    public TGTabSwitchView(Context context) {
        this(context, null);
    }

    public TGTabSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabEventListener(TabEventListener listener) {
        this.tabEventListener = listener;
    }

    /**
     * This doesn't read the pager's current item, so the highlight follows the pager only from its
     * next page change.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectIndex(position);
                if (tabEventListener != null) {
                    tabEventListener.onPageSelected(position);
                }
            }
        });
    }

    /** The number of tabs. */
    public int getViewNum() {
        // addTab adds exactly one FrameLayout per title or image, so the child count is the tab
        // count.
        return getChildCount();
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }

    /** Tabs titled by the comma-separated titles, equally wide. */
    public void setText(String titles, Context context) {
        // Builds tabs with no badges, equal widths, and the current selection kept.
        setText(titles, null, context, 0, curPageIndex);
    }

    public void setText(String titles, List<String> prompts, Context context, int itemWidth, int selectIndex) {
        removeAllViews();
        // A null or empty string gives no tabs. split keeps inner empty entries but drops trailing
        // ones, so "A,,B," gives three tabs: "A", "" and "B".
        String[] names = TextUtils.isEmpty(titles) ? new String[0] : titles.split(",");
        for (int i = 0; i < names.length; i++) {
            TextView title = new TextView(context);
            title.setText(names[i]);
            title.setGravity(Gravity.CENTER);
            addTab(context, title, prompts, i, itemWidth);
        }
        // Selection runs after all tabs exist, so every new tab gets its selected or normal
        // colour.
        setSelectIndex(selectIndex);
    }

    public void setImages(Context context, List<Integer> images) {
        setImages(context, images, null, 0, curPageIndex);
    }

    public void setImages(Context context, List<Integer> images, List<String> prompts, int itemWidth, int selectIndex) {
        removeAllViews();
        // The images list must be non-null, because its size is read directly.
        for (int i = 0; i < images.size(); i++) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(images.get(i));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addTab(context, icon, prompts, i, itemWidth);
        }
        setSelectIndex(selectIndex);
    }

    private void addTab(Context context, View content, List<String> prompts, int index, int itemWidth) {
        FrameLayout tab = new FrameLayout(context);
        // Padding is 8 dp converted to pixels; at density 2.0 that is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding, padding, padding);
        // The content is added first, so it is child 0 of the tab, which is where setSelectIndex
        // looks for it; the badge always comes after.
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A badge appears only where prompts has a non-empty entry at this index. A prompts list
        // shorter than the tabs leaves the later tabs without badges.
        if (prompts != null && index < prompts.size() && !TextUtils.isEmpty(prompts.get(index))) {
            TextView badge = new TextView(context);
            badge.setText(prompts.get(index));
            badge.setTextSize(9);
            badge.setTextColor(0xFFFFFFFF);
            badge.setBackgroundColor(0xFFF04438);
            tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // The lambda captures this tab's index. The row is rebuilt on every setText or setImages
        // call, so the indices stay aligned with the children.
        tab.setOnClickListener(v -> onTabClick(index));
        // A positive itemWidth fixes each tab's width in pixels. Otherwise each tab gets width 0
        // and weight 1, which shares the row equally.
        addView(tab, itemWidth > 0 ? new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT) : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * The tab is selected before the pager check, so it highlights even with no pager. The pager
     * moves only when its adapter has that page; a click on a tab past the adapter's count only
     * highlights.
     */
    private void onTabClick(int index) {
        setSelectIndex(index);
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
        }
        if (tabEventListener != null) {
            tabEventListener.onPageClick(index);
        }
    }

    public void setSelectIndex(int index) {
        curPageIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            // setSelected on a ViewGroup is passed down to its children, so the title or icon also
            // receives the selected state.
            tab.setSelected(i == index);
            // Child 0 is the title or icon added by addTab, never the badge.
            View content = tab instanceof FrameLayout && ((FrameLayout) tab).getChildCount() > 0 ? ((FrameLayout) tab).getChildAt(0) : null;
            if (content instanceof TextView) {
                ((TextView) content).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            } else if (content instanceof ImageView) {
                content.setAlpha(i == index || ((ImageView) content).getDrawable().isStateful() ? 1f : 0.5f);  // a selector shows the state itself
            }
        }
    }
}
