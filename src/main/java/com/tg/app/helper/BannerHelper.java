/*
 * Holds the entries shown by an XBanner carousel and keeps the widget in step with them.
 * initBanner installs the image loader, initData and refresh push entries to the widget, and clear
 * empties both. The banner field must be set, by the constructor or setBanner, before any method
 * other than getRealCount or showBanner, since only those two check for null. Each EntryBean
 * supplies the image URL and title the widget reads.
 */
package com.tg.app.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.xbanner.XBanner;
import com.brirolin.xbanner.entity.BaseBannerInfo;
import com.tg.app.R;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.List;

public class BannerHelper {
    /**
     * Mirror of what was handed to the banner; getImagePath indexes into it.
     */
    public List<EntryBean> entries = new ArrayList<>();
    public XBanner banner;

    public BannerHelper(XBanner banner) {
        this.banner = banner;
    }

    public BannerHelper() {

    }

    public void setBanner(XBanner banner) {
        this.banner = banner;
    }

    public void addData(EntryBean entryBean) {
        // Only appends to entries; the widget sees the new item on the next refresh.
        entries.add(entryBean);
        TGLog.d("banner addData size = " + entries.size());
    }

    public void clear() {
        entries.clear();
        // Autoplay is stopped before the empty list is pushed, so the widget has nothing left to
        // cycle.
        banner.stopAutoPlay();
        banner.setBannerData(entries);
    }

    public String getImagePath(int position) {
        String result = "";
        // Out-of-range positions, including -1, yield an empty string instead of throwing.
        if (position > -1 && position < entries.size()) {
            result = entries.get(position).url;
        }
        return result;
    }

    public int getBannerCurrentItem() {
        return banner.getBannerCurrentItem();
    }

    public void initBanner(Context context) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The model is whatever object was passed to setBannerData, so those objects must
                // be EntryBean. An empty URL skips loading.
                EntryBean entryBean = (EntryBean) model;
                if (null != entryBean) {
                    String path = entryBean.getXBannerUrl();
                    if (!StringUtils.isEmpty(path)) {
                        ImageUtils.loadImage(context, (ImageView) view, path, false, false);
                    }
                }
            }
        });

        banner.setBannerPlaceholderImg(R.drawable.shape_dialog_playback_time, ImageView.ScaleType.CENTER_CROP);
    }

    public void initData(List<EntryBean> list) {
        banner.setAutoPlayAble(true);
        entries.clear();
        // entries receives a copy of the items, while the widget receives the caller's list object
        // itself.
        entries.addAll(list);
        banner.setBannerData(list);
    }

    public void refresh() {
        // Uses entries rather than the list last given to initData, so items added through addData
        // become visible here.
        banner.setBannerData(entries);
        banner.setAutoPlayAble(true);
    }


    public int getRealCount() {
        if (null != banner) {
            return banner.getRealCount();
        }
        return 0;
    }

    public void showBanner(boolean show) {
        // With no real items the banner is hidden, whatever show asks for.
        if (null != banner && banner.getRealCount() > 0) {
            banner.setVisibility(show ? View.VISIBLE : View.GONE);
            TGLog.d("banner showBanner size = " + entries.size());
        } else if (null != banner) {
            banner.setVisibility(View.GONE);
        }
    }

    public static class EntryBean implements BaseBannerInfo {

        public String title;
        public String url;

        @Override
        public String getXBannerUrl() {
            return url;
        }

        @Override
        public String getXBannerTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
