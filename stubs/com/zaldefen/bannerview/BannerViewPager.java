// Stands in for BannerViewPager (zhpan's library, renamed to com.zaldefen.bannerview), as the app
// uses it: the page indicator of another pager, one dot per data item, the selected one in the
// checked colour, driven by pageSelected().
package com.zaldefen.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T> extends FrameLayout {

    public final List<T> data = new ArrayList<>();
    public BaseBannerAdapter<T> adapter;
    public int currentItem;
    public int sliderGap = 12;
    public int normalRadius = 8;
    public int checkedRadius = 8;
    public int normalColor = 0xFFCCCCCC;
    public int checkedColor = 0xFF1E7BF6;
    public int scrollDuration;
    public int indicatorStyle;
    public int indicatorSlideMode;
    public int indicatorGravity;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        sliderGap = gap;
        return this;
    }

    public BannerViewPager<T> setScrollDuration(int duration) {
        scrollDuration = duration;
        return this;
    }

    /**
     * The lifecycle is ignored here, whereas the library's banner observes it to stop and restart
     * auto-scrolling.
     */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicatorStyle = style;
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        indicatorSlideMode = mode;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normal, int checked) {
        normalRadius = normal;
        checkedRadius = checked;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normal, int checked) {
        normalColor = normal;
        checkedColor = checked;
        return this;
    }

    /**
     * withData and the adapter are ignored: no pages are built or shown, only the dots are
     * redrawn, whereas the library's create builds the pager from the adapter.
     */
    public void create(boolean withData) {
        invalidate();
    }

    public void refreshData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        currentItem = Math.min(currentItem, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void pageSelected(int position) {
        setCurrentItem(position);
    }

    /**
     * Scroll offsets and the slide mode are ignored, so only pageSelected moves the checked dot.
     */
    public void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void pageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data.size();
        if (count <= 1) {
            return;
        }
        int radius = Math.max(normalRadius, checkedRadius);
        float total = count * 2 * radius + (count - 1) * sliderGap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentItem ? checkedColor : normalColor);
            canvas.drawCircle(x, y, i == currentItem ? checkedRadius : normalRadius, paint);
            x += 2 * radius + sliderGap;
        }
    }
}
