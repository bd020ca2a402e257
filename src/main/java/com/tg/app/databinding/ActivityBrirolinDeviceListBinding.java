/*
 * Gives typed access to the views of the activity_brirolin_device_list layout. Both inflate
 * methods inflate that layout and pass the resulting root to bind, which callers may also call
 * directly with a view tree they built themselves. bind looks up twenty-seven ids below the root
 * in a fixed order, takes the root itself as the drawer, and calls the constructor only once every
 * lookup has produced a view. When an id is absent the lookups stop, no binding is returned, and a
 * NullPointerException names that resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dotview.DotTextView;
import com.zaldefen.bannerview.BannerViewPager;
import com.zaldefen.view.FloatLayout;
import com.zaldefen.view.TGSwipeRefreshLayout;
import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.app.R;
import com.tg.app.widget.ACRecyclerView;
import com.tg.app.widget.LastHorizontalServiceStatusList;
import com.widget.MarqueeAlertView;

/**
 * Holds typed references to the views of the activity_brirolin_device_list layout. The constructor
 * fills every field once, and all of them are non-null after bind returns. The root is the
 * DrawerLayout, and drawerLayout refers to that same object.
 */
public final class ActivityBrirolinDeviceListBinding implements ViewBinding {
  /**
   * Returned by getRoot with its DrawerLayout type kept, so callers can use drawer methods on the
   * root without a cast.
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
   * Filled by casting the root in bind, not by an id lookup, so it never appears among the ids the
   * missing-view check can report.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatLayout floatLayout;

  @NonNull
  public final ImageView hibirdLogo;

  @NonNull
  public final LinearLayout llCameraPermission;

  @NonNull
  public final RelativeLayout llMessageLayout;

  @NonNull
  public final LinearLayout llShadowLayout;

  @NonNull
  public final RelativeLayout llSplash;

  @NonNull
  public final FrameLayout navView;

  @NonNull
  public final NoAdTextView noAdText;

  @NonNull
  public final ACRecyclerView recycle;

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
  public final LastHorizontalServiceStatusList topDeviceStatusList;

  public ActivityBrirolinDeviceListBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout adviewContainer, @NonNull MarqueeAlertView alertView,
      @NonNull BannerViewPager bannerView, @NonNull ViewPager2 bannerViewpager,
      @NonNull CardView bluetoothAddHintBar, @NonNull ImageButton btnDeviceListMore,
      @NonNull ImageButton btnBrirolinDeviceListMessage, @NonNull EditText deviceListSearch,
      @NonNull DotTextView dotView, @NonNull ImageButton drawMenu,
      @NonNull DrawerLayout drawerLayout, @NonNull FloatLayout floatLayout,
      @NonNull ImageView hibirdLogo, @NonNull LinearLayout llCameraPermission,
      @NonNull RelativeLayout llMessageLayout, @NonNull LinearLayout llShadowLayout,
      @NonNull RelativeLayout llSplash, @NonNull FrameLayout navView,
      @NonNull NoAdTextView noAdText, @NonNull ACRecyclerView recycle,
      @NonNull RelativeLayout rlAdviewContainer, @NonNull RelativeLayout rlDevicelist,
      @NonNull RelativeLayout rlDevicelistToolbar, @NonNull FrameLayout splashAdContainer,
      @NonNull FrameLayout splashAdLogo, @NonNull TGSwipeRefreshLayout swipe,
      @NonNull ShadowLayout topBarRightShadowLayout,
      @NonNull LastHorizontalServiceStatusList topDeviceStatusList) {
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
    this.floatLayout = floatLayout;
    this.hibirdLogo = hibirdLogo;
    this.llCameraPermission = llCameraPermission;
    this.llMessageLayout = llMessageLayout;
    this.llShadowLayout = llShadowLayout;
    this.llSplash = llSplash;
    this.navView = navView;
    this.noAdText = noAdText;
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

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Narrows the ViewBinding return type to DrawerLayout, so callers of this binding need no
    // cast.
    return rootView;
  }

  @NonNull
  public static ActivityBrirolinDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must place it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrirolinDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent, which bind needs; parent, when given, still supplies the layout params for the root.
    View root = inflater.inflate(R.layout.activity_brirolin_device_list, parent, false);
    // Attaching needs a parent: with attachToParent true and parent null, addView is called on
    // null and throws NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so if a required view is missing the exception comes while the
    // root is already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBrirolinDeviceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step writes its id before looking it up, so a break leaves id holding the failed one
    // and skips all later steps. For example, if alert_view is absent, adview_container is found,
    // id is then set to R.id.alert_view, the lookup returns null and control jumps to the message
    // code after the block.
    missingId: {
      id = R.id.adview_container;
      // The generic lookup searches the views under rootView and returns its result typed as the
      // local, so a view with the right id but another class fails here with ClassCastException
      // rather than with the missing-view message.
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

      // No lookup and no null check here, because the root is the drawer. If the root is some
      // other ViewGroup, this cast throws ClassCastException once the ten earlier lookups have
      // succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.float_layout;
      FloatLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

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

      id = R.id.ll_shadow_layout;
      LinearLayout llShadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (llShadowLayout == null) {
        break missingId;
      }

      id = R.id.ll_splash;
      RelativeLayout llSplash = ViewBindings.findChildViewById(rootView, id);
      if (llSplash == null) {
        break missingId;
      }

      id = R.id.nav_view;
      FrameLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.noAdText;
      NoAdTextView noAdText = ViewBindings.findChildViewById(rootView, id);
      if (noAdText == null) {
        break missingId;
      }

      id = R.id.recycle;
      ACRecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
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

      // Last of the twenty-seven lookups; passing it means every required view is present.
      id = R.id.topDeviceStatusList;
      LastHorizontalServiceStatusList topDeviceStatusList = ViewBindings.findChildViewById(rootView, id);
      if (topDeviceStatusList == null) {
        break missingId;
      }

      // The root is passed twice, once cast for rootView and once as drawerLayout, so both fields
      // hold the same object. Arguments must follow the constructor's parameter order, since many
      // share a type and a swap would still compile.
      return new ActivityBrirolinDeviceListBinding((DrawerLayout) rootView, adviewContainer, alertView,
          bannerView, bannerViewpager, bluetoothAddHintBar, btnDeviceListMore,
          btnBrirolinDeviceListMessage, deviceListSearch, dotView, drawMenu, drawerLayout, floatLayout,
          hibirdLogo, llCameraPermission, llMessageLayout, llShadowLayout, llSplash, navView,
          noAdText, recycle, rlAdviewContainer, rlDevicelist, rlDevicelistToolbar,
          splashAdContainer, splashAdLogo, swipe, topBarRightShadowLayout, topDeviceStatusList);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing swipe
    // view gives a message ending in id/swipe, which is easier to match to the layout than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
