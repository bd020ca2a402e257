/*
 * Binds the views of R.layout.activity_gg_brirolin_device_list to typed final fields so callers
 * avoid repeated ID lookups and casts. Control runs from either inflate overload through the
 * three-argument one, which inflates the layout, optionally attaches it to a parent, and hands the
 * root to bind; bind can also be called directly on a root inflated elsewhere. bind looks up each
 * required ID in a fixed order, stops at the first absent one and throws a NullPointerException
 * naming it, and calls the constructor only when every lookup succeeds. The root must be a
 * DrawerLayout, since bind casts it twice.
 */
package com.tg.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dotview.DotTextView;
import com.zaldefen.bannerview.BannerViewPager;
import com.zaldefen.view.TGSwipeRefreshLayout;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.app.R;
import com.tg.app.widget.HorizontalServiceStatusList;
import com.widget.MarqueeAlertView;

/**
 * Holds a non-null reference to the root DrawerLayout and to each of the 25 views looked up by ID
 * in R.layout.activity_gg_brirolin_device_list. Once built, every field is guaranteed non-null.
 */
public final class ActivityGgBrirolinDeviceListBinding implements ViewBinding {
    /**
     * The inflated layout root that getRoot returns; when built through bind it is the same object
     * as drawerLayout, because bind passes the cast root for both parameters.
     */
    @NonNull
    public final DrawerLayout rootView;

    @NonNull
    public final FrameLayout adviewContainer;

    @NonNull
    public final MarqueeAlertView alertView;

    @NonNull
    public final BannerViewPager bannerView;

    @NonNull
    public final ViewPager2 bannerViewpager;

    @NonNull
    public final CardView bluetoothAddHintBar;

    @NonNull
    public final ImageButton btnDeviceListMore;

    @NonNull
    public final ImageButton btnBrirolinDeviceListMessage;

    @NonNull
    public final EditText deviceListSearch;

    @NonNull
    public final DotTextView dotView;

    @NonNull
    public final ImageButton drawMenu;

    /**
     * Not found by ID: bind fills it with the root view itself, so through bind it always refers
     * to the same DrawerLayout as rootView.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ImageView hibirdLogo;

    @NonNull
    public final LinearLayout llCameraPermission;

    @NonNull
    public final RelativeLayout llMessageLayout;

    @NonNull
    public final LinearLayout llSplash;

    @NonNull
    public final FrameLayout navView;

    @NonNull
    public final RecyclerView recycle;

    @NonNull
    public final RelativeLayout rlAdviewContainer;

    @NonNull
    public final RelativeLayout rlDevicelist;

    @NonNull
    public final RelativeLayout rlDevicelistToolbar;

    @NonNull
    public final FrameLayout splashAdContainer;

    @NonNull
    public final FrameLayout splashAdLogo;

    @NonNull
    public final TGSwipeRefreshLayout swipe;

    @NonNull
    public final ShadowLayout topBarRightShadowLayout;

    @NonNull
    public final HorizontalServiceStatusList topDeviceStatusList;

    /**
     * Stores each argument as given with no checks; the non-null guarantees rest on bind, which
     * calls this only after every lookup has returned a view, so callers who build the object
     * directly take on that duty themselves.
     */
    public ActivityGgBrirolinDeviceListBinding(@NonNull DrawerLayout rootView,
        @NonNull FrameLayout adviewContainer, @NonNull MarqueeAlertView alertView,
        @NonNull BannerViewPager bannerView, @NonNull ViewPager2 bannerViewpager,
        @NonNull CardView bluetoothAddHintBar, @NonNull ImageButton btnDeviceListMore,
        @NonNull ImageButton btnBrirolinDeviceListMessage, @NonNull EditText deviceListSearch,
        @NonNull DotTextView dotView, @NonNull ImageButton drawMenu,
        @NonNull DrawerLayout drawerLayout, @NonNull ImageView hibirdLogo,
        @NonNull LinearLayout llCameraPermission, @NonNull RelativeLayout llMessageLayout,
        @NonNull LinearLayout llSplash, @NonNull FrameLayout navView, @NonNull RecyclerView recycle,
        @NonNull RelativeLayout rlAdviewContainer, @NonNull RelativeLayout rlDevicelist,
        @NonNull RelativeLayout rlDevicelistToolbar, @NonNull FrameLayout splashAdContainer,
        @NonNull FrameLayout splashAdLogo, @NonNull TGSwipeRefreshLayout swipe,
        @NonNull ShadowLayout topBarRightShadowLayout,
        @NonNull HorizontalServiceStatusList topDeviceStatusList) {
        this.rootView = rootView;
        this.adviewContainer = adviewContainer;
        this.alertView = alertView;
        this.bannerView = bannerView;
        this.bannerViewpager = bannerViewpager;
        this.bluetoothAddHintBar = bluetoothAddHintBar;
        this.btnDeviceListMore = btnDeviceListMore;
        this.btnBrirolinDeviceListMessage = btnBrirolinDeviceListMessage;
        this.deviceListSearch = deviceListSearch;
        this.dotView = dotView;
        this.drawMenu = drawMenu;
        this.drawerLayout = drawerLayout;
        this.hibirdLogo = hibirdLogo;
        this.llCameraPermission = llCameraPermission;
        this.llMessageLayout = llMessageLayout;
        this.llSplash = llSplash;
        this.navView = navView;
        this.recycle = recycle;
        this.rlAdviewContainer = rlAdviewContainer;
        this.rlDevicelist = rlDevicelist;
        this.rlDevicelistToolbar = rlDevicelistToolbar;
        this.splashAdContainer = splashAdContainer;
        this.splashAdLogo = splashAdLogo;
        this.swipe = swipe;
        this.topBarRightShadowLayout = topBarRightShadowLayout;
        this.topDeviceStatusList = topDeviceStatusList;
    }

    /**
     * Returns the DrawerLayout stored by the constructor, narrowing the ViewBinding return type so
     * callers reach drawer methods without a cast.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false, so the root is created detached and
     * gets no layout params from a parent.
     */
    @NonNull
    public static ActivityGgBrirolinDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGgBrirolinDeviceListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while still using false lets the parent build the root's layout
        // params from the XML attributes, yet makes inflate return the new root rather than the
        // parent, which is what bind must receive; the root is then added by hand below.
        View root = inflater.inflate(R.layout.activity_gg_brirolin_device_list, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated tree, and any exception it throws passes straight to
        // the caller.
        return bind(root);
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of rootView and returns null when
     * the ID is absent; each result is assigned to a typed local, so a view of an unexpected class
     * at that ID fails with ClassCastException rather than being skipped.
     */
    @NonNull
    public static ActivityGgBrirolinDeviceListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is a single exit for failures: each lookup writes its resource ID into
        // id before searching, so a break leaves id holding exactly the ID that was not found.
        // Lookups run in declaration order, so if both recycle and swipe were absent, the message
        // would name recycle, the first one reached.
        missingId: {
            id = R.id.adview_container;
            FrameLayout adviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (adviewContainer == null) {
                break missingId;
            }

            id = R.id.alert_view;
            MarqueeAlertView alertView = ViewBindings.findChildViewById(rootView, id);
            if (alertView == null) {
                break missingId;
            }

            id = R.id.banner_view;
            BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.banner_viewpager;
            ViewPager2 bannerViewpager = ViewBindings.findChildViewById(rootView, id);
            if (bannerViewpager == null) {
                break missingId;
            }

            id = R.id.bluetoothAddHintBar;
            CardView bluetoothAddHintBar = ViewBindings.findChildViewById(rootView, id);
            if (bluetoothAddHintBar == null) {
                break missingId;
            }

            id = R.id.btn_device_list_more;
            ImageButton btnDeviceListMore = ViewBindings.findChildViewById(rootView, id);
            if (btnDeviceListMore == null) {
                break missingId;
            }

            id = R.id.btn_brirolin_device_list_message;
            ImageButton btnBrirolinDeviceListMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnBrirolinDeviceListMessage == null) {
                break missingId;
            }

            id = R.id.device_list_search;
            EditText deviceListSearch = ViewBindings.findChildViewById(rootView, id);
            if (deviceListSearch == null) {
                break missingId;
            }

            id = R.id.dot_view;
            DotTextView dotView = ViewBindings.findChildViewById(rootView, id);
            if (dotView == null) {
                break missingId;
            }

            id = R.id.draw_menu;
            ImageButton drawMenu = ViewBindings.findChildViewById(rootView, id);
            if (drawMenu == null) {
                break missingId;
            }

            // The root is cast rather than searched for; a root that is not a DrawerLayout throws
            // ClassCastException here, after the first ten views have already been found.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.hibirdLogo;
            ImageView hibirdLogo = ViewBindings.findChildViewById(rootView, id);
            if (hibirdLogo == null) {
                break missingId;
            }

            id = R.id.ll_camera_permission;
            LinearLayout llCameraPermission = ViewBindings.findChildViewById(rootView, id);
            if (llCameraPermission == null) {
                break missingId;
            }

            id = R.id.llMessageLayout;
            RelativeLayout llMessageLayout = ViewBindings.findChildViewById(rootView, id);
            if (llMessageLayout == null) {
                break missingId;
            }

            id = R.id.ll_splash;
            LinearLayout llSplash = ViewBindings.findChildViewById(rootView, id);
            if (llSplash == null) {
                break missingId;
            }

            id = R.id.nav_view;
            FrameLayout navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.recycle;
            RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
            if (recycle == null) {
                break missingId;
            }

            id = R.id.rl_adview_container;
            RelativeLayout rlAdviewContainer = ViewBindings.findChildViewById(rootView, id);
            if (rlAdviewContainer == null) {
                break missingId;
            }

            id = R.id.rl_devicelist;
            RelativeLayout rlDevicelist = ViewBindings.findChildViewById(rootView, id);
            if (rlDevicelist == null) {
                break missingId;
            }

            id = R.id.rl_devicelist_toolbar;
            RelativeLayout rlDevicelistToolbar = ViewBindings.findChildViewById(rootView, id);
            if (rlDevicelistToolbar == null) {
                break missingId;
            }

            id = R.id.splash_ad_container;
            FrameLayout splashAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (splashAdContainer == null) {
                break missingId;
            }

            id = R.id.splash_ad_logo;
            FrameLayout splashAdLogo = ViewBindings.findChildViewById(rootView, id);
            if (splashAdLogo == null) {
                break missingId;
            }

            id = R.id.swipe;
            TGSwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
            if (swipe == null) {
                break missingId;
            }

            id = R.id.top_bar_right_shadow_layout;
            ShadowLayout topBarRightShadowLayout = ViewBindings.findChildViewById(rootView, id);
            if (topBarRightShadowLayout == null) {
                break missingId;
            }

            id = R.id.topDeviceStatusList;
            HorizontalServiceStatusList topDeviceStatusList = ViewBindings.findChildViewById(rootView, id);
            if (topDeviceStatusList == null) {
                break missingId;
            }

            // Reached only when none of the 24 lookups broke out; the root is cast again for the
            // rootView parameter, so rootView and drawerLayout receive the same object.
            return new ActivityGgBrirolinDeviceListBinding((DrawerLayout) rootView, adviewContainer,
                alertView, bannerView, bannerViewpager, bluetoothAddHintBar, btnDeviceListMore,
                btnBrirolinDeviceListMessage, deviceListSearch, dotView, drawMenu, drawerLayout,
                hibirdLogo, llCameraPermission, llMessageLayout, llSplash, navView, recycle,
                rlAdviewContainer, rlDevicelist, rlDevicelistToolbar, splashAdContainer,
                splashAdLogo, swipe, topBarRightShadowLayout, topDeviceStatusList);
        }
        // The local String reuses the label's name without clash, since Java keeps labels and
        // variables in separate namespaces. getResourceName gives the full "package:type/entry"
        // name, so a missing R.id.recycle yields a message ending in ":id/recycle".
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException from bind or from either inflate
        // overload.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
