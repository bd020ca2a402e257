/*
 * Builds the shared device-list screen, and concrete subclasses finish it by supplying
 * buildAdpater, getCameraList, onViewClick, onItemClick and onBackKeyClicked. onCreateView
 * inflates a channel-specific layout and runs initRootView. That method sets up the drawer,
 * toolbar, search box, recycler view and banner, then requests the device list through
 * getCameraList. Every adapter, the banner pager and the image preloader read the one shared
 * deviceList. addDeviceListNativeAd refills that list in place so it ends with one add entry and
 * at most one ad entry, then saves it to file. Ads are requested through the AdHelper and
 * MessageAdHelper singletons at view creation, on activity restart and on app status changes.
 */
package com.tg.app.activity.device.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.welveto.custom.app.AppStatusChangeListener;
import com.base.BaseFragment;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.dotview.DotTextView;
import com.zaldefen.bannerview.BannerViewPager;
import com.zaldefen.bannerview.ViewBindingSampleAdapter;
import com.zaldefen.helper.GridPagerSnapHelper;
import com.zaldefen.view.TGSwipeRefreshLayout;
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback;
import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.activity.device.DeviceListActivity;
import com.tg.app.activity.device.LocalDeviceListActivtiy;
import com.tg.app.activity.device.MultiPlayerActivity;
import com.tg.app.adapter.DeviceAdapter;
import com.tg.app.adapter.DeviceCardAdapter;
import com.tg.app.adapter.DeviceListAdapter;
import com.tg.app.helper.AdHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.util.TGWebUrlHelper;
import com.tg.app.widget.ACRecyclerView;
import com.tg.app.widget.CommItemDecoration;
import com.tg.app.widget.LastHorizontalServiceStatusList;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.icam.core.feat.advert.AdGlobalConfig;
import com.tg.icam.core.feat.advert.AdvertManager;
import com.tg.message.helper.BadgeHelper;
import com.tg.message.helper.MessageAdHelper;
import com.tg.message.helper.TGAdDeviceListNative;
import com.tg.message.msg.MessageActivity;

import com.tg.app.WebViewHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the views, the ad wiring and the shape of the list, while subclasses choose the data and
 * item handling. It is the click listener for its own buttons, and the item, empty-item and
 * doorbell listener for whichever DeviceAdapter is active.
 */
public abstract class DeviceListBaseFragment extends
    BaseFragment
        implements View.OnClickListener, DeviceAdapter.OnItemClickListener,
        DeviceAdapter.OnDoorbellLoadListener,
        WebViewHelper.OnPermissionListener, DeviceAdapter.OnNoItemClickListener {

    /**
     * Upper bound on entries for the card banner. With 15 entries initBannerIndicator hides both
     * banner views; with 14 they can show in card mode.
     */
    public static final int BANNER_MAX_COUNT = 14;
    public static final String TAG = DeviceListBaseFragment.class.getSimpleName();
    /**
     * Replaced whenever listAdapter or initCardList switches mode. addDeviceListNativeAd and
     * onActivityRestart read its isAdCloseClick flag.
     */
    public DeviceAdapter mAdapter;
    public ACRecyclerView recyclerView;
    /**
     * The list that every adapter, the banner pager and the preloader read. It is refilled in
     * place rather than reassigned, and each adapter is constructed with this same reference.
     */
    public CopyOnWriteArrayList<DeviceItem> deviceList = new CopyOnWriteArrayList<>();
    /**
     * When true, showMoreMenu hides the multi-screen and display-mode entries and leaves only the
     * add entry.
     */
    public boolean isLocalList = false;
    /**
     * True in the vertical list mode and set by listAdapter. It gates the ad entry in
     * addDeviceListNativeAd, the banner visibility and the ad layout rule.
     */
    public boolean isListDisplay = true;
    /**
     * The same map is handed to every adapter created in listAdapter and initCardList.
     */
    public HashMap<String, MessageDataBean> mDoorbellMaps = new HashMap<>();
    public ImageButton btnMessage, btnMore;
    public BannerViewPager<Integer> bannerViewPager;
    public ViewPager2 bannerPager;
    public LinearLayout linearLayout;
    public EditText searchEdt;
    public DrawerLayout mDrawerLayout;
    public ImageButton drawMenu;
    public DotTextView dotView;
    public ImageButton btnListAdd, btnCardAdd;
    public RelativeLayout emptyAddLayout;
    /**
     * Paging for the list request. A search and a cleared search box both reset devicePage to 1.
     */
    public int devicePage = 1, pageSize = 100;
    /**
     * -1 means not counted yet. updateUI fills it once from the list, minus the trailing add and
     * type 9 entries, and then passes it to mineViewContainer.
     */
    public int deviceCount = -1;
    public RelativeLayout llMessageLayout;
    public View rootView;
    public ViewGroup adRelativeLayout, splashAdLogo;
    public ViewGroup splashAdContainer;
    public FrameLayout adviewContainer;
    public RelativeLayout adViewLayout;
    public NoAdTextView noAdView;
    public PopupWindow popupWindow;
    public View addDeviceHelper;
    public LastHorizontalServiceStatusList mHorServiceStatusList;
    public MineViewContainer mineViewContainer;
    public FrameLayout navViewLayout;
    /**
     * Used as the toolbar's top margin, because setupStatusBar lets the content draw under a
     * transparent status bar.
     */
    public int statusBarHeight;
    public boolean shouldShowTopBar = true;
    /**
     * Measured drawer width in pixels, which stays 0 until onDrawerOpened reads nav_view. While it
     * is 0, the ad size formulas fall back to the screen width minus 100dp.
     */
    public int drawerNavWidth = 0;
    public boolean firstRequestDone = false;
    /**
     * While true, addDeviceListNativeAd never takes its no-ad branch. onActivityRestart sets it
     * back to true.
     */
    public boolean isFirstShowAD = true;

    /**
     * 是否为下拉刷新操作
     */
    public boolean isSwipeRefresh = true;

    /**
     * Forwards each ViewPager2 scroll, scroll-state and selection event to bannerViewPager so its
     * indicator tracks bannerPager. setBannerVisible registers it only while the banner is shown.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            bannerViewPager.pageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            bannerViewPager.pageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            bannerViewPager.pageSelected(position);
        }
    };

    //刷新
    public TGSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Kept in a field so onDestroy unregisters the very instance that onCreateView registered; a
     * second method reference could be a different object.
     */
    public final AppStatusChangeListener statusChangeListener = this::onStatusChange;
    /**
     * Created on the first switch to card mode, and detached again by listAdapter.
     */
    public GridPagerSnapHelper gridSnapHelper;
    public LinearLayoutManager layoutManager;


    /**
     * Argument key telling the fragment whether to build the toolbar and the drawer profile panel.
     */
    public static final String PARAM_SHOW_TOP_BAR = "PARAM_SHOW_TOP_BAR";
    public static final int PRELOAD_WIDTH = 360;
    public static final int PRELOAD_HEIGHT = 640;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, or without the key, shouldShowTopBar keeps its
        // default of true.
        if (getArguments() != null) {
            this.shouldShowTopBar = getArguments().getBoolean(PARAM_SHOW_TOP_BAR, true);
        }
        // Runs in onCreate, so the window flags are already set when the view is built. It needs
        // an attached activity and changes that activity's whole window.
        setupStatusBar();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView uses most of its lookups without null checks, so each of these layouts must
        // contain those ids.
        final int layout = GoogleUtils.isGoogleChannel()
            ? R.layout.activity_gg_brirolin_device_list
            : R.layout.activity_brirolin_device_list;
        rootView = inflater.inflate(layout, container, false);
        FragmentActivity activity = requireActivity();
        TGLog.i("TGAdvertLog", "DeviceListBaseFragment onCreateView activity:" + activity);
        // The activity is attached to the ad singleton before initRootView starts loading banner
        // and native ads.
        AdHelper.getInstance().attachActivity(activity);
        initRootView();
        // Paired with the unregister call in onDestroy.
        AppStatusObserver.getInstance().registerListener(statusChangeListener);
        return rootView;
    }

    /**
     * Looks up views inside the inflated root only. It returns null until onCreateView has
     * assigned rootView, so every lookup must come after inflation.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Hook for the host's back handling; nothing in this class calls it.
     */
    public abstract boolean onBackKeyClicked();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors the setup: the splash ad is closed, the status listener is removed, and
        // the shared ad data is reset through initAdData.
        AdHelper.getInstance().closeSplashAdvert();
        AppStatusObserver.getInstance().unregisterListener(statusChangeListener);
        AdHelper.initAdData();
    }

    /**
     * Order matters here. The status-bar height must be known before initView sets the toolbar
     * margin. swipeRefreshLayout must be found before initView, because its no-top-bar branch
     * edits that view's layout params.
     */
    public void initRootView() {
        if (shouldShowTopBar) {
            FragmentActivity activity = getActivity();
            // The drawer profile panel exists only when the top bar is shown. updateUI checks it
            // for null before use.
            mineViewContainer = new MineViewContainer(activity);
            mineViewContainer.setCallback(new MineViewContainer.Callback() {
                @Override
                public void hideLoadingView() {
                    hideLoading();
                }

                @Override
                public void onClickButton() {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                }

                @Override
                public void showLoadingView(String msg) {
                    showLoading(msg);
                }
            });
            navViewLayout = findViewById(R.id.nav_view);
            // The size passed to attach is (screenWidth - 60dp) * 9 / 16 + 109dp. At density 3 on
            // a 1080 px screen: (1080 - 180) * 9 = 8100, divided by 16 gives 506 with integer
            // division, plus 327 gives 833 px. Multiplying before dividing keeps more precision
            // than 900 / 16 * 9 = 504.
            final int width = (UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60))*9/16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
            mineViewContainer.attach(navViewLayout, width);
        }
        initStatusBarHeight();
        swipeRefreshLayout = findViewById(R.id.swipe);
        initView();
        // The spinner shows from here until updateUI turns it off.
        swipeRefreshLayout.setRefreshing(true);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        llMessageLayout = findViewById(R.id.llMessageLayout);
        llShadowLayout =  findViewById(R.id.ll_shadow_layout);
        llMessageLayout.setOnClickListener(this);
        // Each time nav_view opens, its measured width replaces the screen-based estimate, and the
        // profile native ad is loaded at a size derived from it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (drawerView.getId() == R.id.nav_view) {
                    TGLog.i("TGAdvertLog", "nav_view is now visible");
                    if (navViewLayout != null) {
                        drawerNavWidth = navViewLayout.getWidth();
                        TGLog.i("TGAdvertLog", "nav_view opened with width: " + drawerNavWidth);
                    }
                    final int drawerScreenWidth = UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 100);
                    // Same 9/16 formula as in initRootView, but based on the drawer width. A 900
                    // px drawer at density 3 gives (900 - 180) * 9 / 16 + 327 = 405 + 327 = 732
                    // px.
                    final int width = ((drawerNavWidth > 0 ? drawerNavWidth - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60) : drawerScreenWidth))*9/16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
                    mineViewContainer.loadMeListNativeAd(width, new TGAdvertEventCallback() {

                        @Override
                        public void onAdLoaded(@Nullable Boolean aBoolean) {
                            // Shown at the drawer width minus 40dp, for example 900 - 120 = 780 px
                            // at density 3.
                            mineViewContainer.showNativeAd(drawerNavWidth - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40));
                        }
                        @Override
                        public boolean isLoadAdTimeOut() {
                            return false;
                        }
                        @Override
                        public void onAdClicked() {

                        }
                        @Override
                        public void onAdLoadFail(@NonNull String platform, @NonNull String msg) {
                        }
                        @Override
                        public void onAdClosed(@Nullable String platform) {

                        }
                        @Override
                        public void onAdShown() {
                        }
                    });
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (drawerView.getId() == R.id.nav_view) {
                    TGLog.i("TGAdvertLog", "nav_view is now hidden");
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // The toggle is synced but never added as a drawer listener. Opening and closing go
        // through onDrawerClicked and the drawer's own gestures.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(),
            mDrawerLayout, null,
            R.string.open_gps_service_content, R.string.open_gps_service_content);
        toggle.syncState();
        // Ensures the app folder exists on external storage during view setup.
        createAppDirectory();
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the request as a pull-to-refresh before the subclass reloads.
                isSwipeRefresh = true;
                getCameraList();
            }
        });
        // Initial list request, made once the views and listeners are in place. The ad requests
        // below follow it.
        getCameraList();
        AdHelper.getInstance().loadBannerAd(requireActivity(), adviewContainer, adViewLayout);
        AdHelper.getInstance().loadSettingNativeAd(requireActivity(), null, 100, true);
        MessageAdHelper.getInstance().loadMessageNativeAd(requireActivity(), null, 100, true);
        // Uses the same formula as onDrawerOpened. drawerNavWidth stays 0 unless the drawer was
        // opened earlier in this fragment's life, and then the screen width minus 100dp is used.
        // Example at density 3 on 1080 px: 1080 - 300 = 780, then 780 * 9 / 16 = 438, plus 327
        // gives 765.
        final int drawerScreenWidth = UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 100);
        final int meViewHeight = ((drawerNavWidth > 0 ? drawerNavWidth - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60) : drawerScreenWidth))*9/16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
        AdHelper.getInstance().loadMePageNativeAd(requireActivity(), null, meViewHeight, true);
    }

    public LinearLayout llShadowLayout;


    /**
     * Looks up the views and sets the toolbar margin. It wires the preloader, the buttons and the
     * search box, and lets the subclass install an adapter through buildAdpater. It ends by
     * applying the ad layout rule.
     */
    public void initView() {
        //轮播
        bannerPager = findViewById(R.id.banner_viewpager);
        linearLayout = findViewById(R.id.ll_camera_permission);
        adRelativeLayout = findViewById(R.id.ll_splash);

        // Both branches find the same splash views. Only the non-Google branch looks up the no-ad
        // text, so noAdView is null on the Google channel.
        if (GoogleUtils.isGoogleChannel()) {
            splashAdContainer = findViewById(R.id.splash_ad_container);
            splashAdLogo = findViewById(R.id.splash_ad_logo);
            noAdView = null;
        } else {
            splashAdContainer = findViewById(R.id.splash_ad_container);
            splashAdLogo = findViewById(R.id.splash_ad_logo);
            noAdView = findViewById(R.id.noAdText);
        }

        RelativeLayout rlToolbar = findViewById(R.id.rl_devicelist_toolbar);
        // With the top bar, the toolbar sits one status-bar height down because the window draws
        // behind the status bar. Without it, the toolbar is gone and the refresh area moves to the
        // very top.
        if (shouldShowTopBar) {
            rlToolbar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams topbarParams = (RelativeLayout.LayoutParams) rlToolbar.getLayoutParams();
            topbarParams.topMargin = statusBarHeight;
            rlToolbar.setLayoutParams(topbarParams);
        } else {
            rlToolbar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            refreshParams.topMargin = 0;
            swipeRefreshLayout.setLayoutParams(refreshParams);
        }

        drawMenu = findViewById(R.id.draw_menu);

        btnMessage = findViewById(R.id.btn_brirolin_device_list_message);
        btnMessage.setOnClickListener(this);
        mHorServiceStatusList = findViewById(R.id.topDeviceStatusList);
        dotView = findViewById(R.id.dot_view);
        btnMore = findViewById(R.id.btn_device_list_more);
        recyclerView = findViewById(R.id.recycle);

        // Shared by both modes; listAdapter and initCardList only change its orientation.
        layoutManager = new LinearLayoutManager(getActivity());
        searchEdt = findViewById(R.id.device_list_search);

        //预加载
        ListPreloader.PreloadSizeProvider sizeProvider = new FixedPreloadSizeProvider<>(PRELOAD_HEIGHT, PRELOAD_WIDTH);
        ListPreloader.PreloadModelProvider<String> modelProvider = new PreloadItemProvider();
        // Glide's FixedPreloadSizeProvider takes width and then height, so images are preloaded at
        // 640 by 360 pixels. Up to 10 items beyond the visible range are preloaded while the list
        // scrolls.
        RecyclerViewPreloader<String> preloader = new RecyclerViewPreloader<>(Glide.with(this), modelProvider, sizeProvider, 10);
        // The line after this turns off change animations, so updated rows redraw in place without
        // a fade. It throws if the recycler has no DefaultItemAnimator.
        recyclerView.addOnScrollListener(preloader);
        ((DefaultItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);

        recyclerView.addItemDecoration(CommItemDecoration.createVertical(0, DimenUtil.dp2px(getActivity(), 10)));
        //empty
        btnListAdd = findViewById(R.id.btn_device_list_item_add_list);
        btnCardAdd = findViewById(R.id.btn_device_list_item_add_card);
        emptyAddLayout = findViewById(R.id.lin_device_list_empty_add);
        adviewContainer = findViewById(R.id.adview_container);
        adViewLayout = findViewById(R.id.rl_adview_container);
        // The empty-state logo depends only on AppHelper.isHibirds(), so it is set once here.
        updateEmptyHibirdLogo();
        // When the list is empty or in list mode, initBannerIndicator leaves bannerPager hidden.
        // bannerViewPager is hidden in list mode.
        initBannerView();
        btnListAdd.setOnClickListener(this);
        btnCardAdd.setOnClickListener(this);
        drawMenu.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        addDeviceHelper = findViewById(R.id.howDeviceHint);
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) addDeviceHelper.getLayoutParams();
        // Places the guide hint 10dp below the status bar. The params object is edited in place,
        // and forceLayout asks for a new layout pass.
        params.topMargin = BarUtils.getStatusBarHeight() + SizeUtils.dp2px(10);
        addDeviceHelper.forceLayout();
        addDeviceHelper.setVisibility(View.VISIBLE);
        addDeviceHelper.setOnClickListener(this::onGuidelineClick);

        //empty
        buildAdpater();

        // buildAdpater has already run, so the subclass adapter and the layout manager are in
        // place before any search reload. The search key is handled by onSearchAction.
        searchEdt.setOnEditorActionListener(this::onSearchAction);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an emptied box reloads here. Clearing the text returns to page 1 and
                // requests the full list, while typed text waits for the search key.
                if (TextUtils.isEmpty(editable.toString())) {
                    devicePage = 1;
                    onSearchTextChanged();
                    getCameraList();
                }
            }
        });
        // adViewLayout was assigned above, so updateAdLayout passes its null guard at this point.
        updateAdLayout();
    }

    /**
     * Runs as a posted task. In list mode, the ad container is pinned to the parent bottom with
     * any ABOVE rule removed, and the refresh area is placed above it, so the list ends where the
     * ad starts. Nothing changes unless the refresh area has RelativeLayout params.
     */
    private void updateListLayoutRule() {
        ViewGroup.LayoutParams sreLayoutParams = swipeRefreshLayout.getLayoutParams();
        TGLog.d("TGAdvertLog", "layoutParams = " + sreLayoutParams + ", isListDisplay = " + isListDisplay + ", deviceList.size = " + deviceList.size());
        if (sreLayoutParams instanceof RelativeLayout.LayoutParams) {
            ViewGroup.LayoutParams adLayoutParams = adViewLayout.getLayoutParams();
            if (isListDisplay) {
                if (adLayoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) adLayoutParams).removeRule(RelativeLayout.ABOVE);
                    ((RelativeLayout.LayoutParams) adLayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adViewLayout.setLayoutParams(adLayoutParams);
                }
                ((RelativeLayout.LayoutParams) sreLayoutParams).addRule(RelativeLayout.ABOVE, adViewLayout.getId());
            }
            swipeRefreshLayout.setLayoutParams(sreLayoutParams);
        }
    }

    /**
     * Builds the vertical list: a new DeviceListAdapter over deviceList with a header row, and the
     * card snap helper is detached if one exists.
     */
    public void listAdapter() {
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new DeviceListAdapter(getActivity(), deviceList);
        mAdapter.setDoorbellMaps(mDoorbellMaps);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(this, this, this);
        mAdapter.setOnDoorbellLoadListener(this);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_item_header, null);
        // btnMore now points at the header's button, so showPopupWindow anchors the menu to the
        // header rather than the toolbar.
        btnMore = header.findViewById(R.id.btn_device_list_more);
        btnMore.setOnClickListener(this);
        header.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addHeaderView(header);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        // Passing null detaches the snap helper that initCardList attached, so vertical scrolling
        // is not snapped page by page.
        if (gridSnapHelper != null) {
            gridSnapHelper.attachToRecyclerView(null);
        }

        isListDisplay = true;
    }

    /**
     * listAdapter sets isListDisplay to true, so both banner checks below evaluate false and both
     * banner views end up hidden. The ad entry is added without forcing a new ad item.
     */
    public void listDisplay(boolean isEmpty) {
        isListDisplay = true;
        listAdapter();
        addDeviceListNativeAd(false);
        // isEmpty only matters when there are no entries, where it picks which add button
        // emptyDisplay shows.
        if (deviceList.size() == 0) {
            emptyDisplay(isEmpty);
        }
        bannerViewPager.setVisibility(deviceList.size() <= DeviceListBaseFragment.BANNER_MAX_COUNT && !isListDisplay ? View.VISIBLE : View.GONE);
        setBannerVisible(deviceList.size() <= DeviceListBaseFragment.BANNER_MAX_COUNT && deviceList.size() > 0 && !isListDisplay);
        updateAdLayout();
    }


    /**
     * true shows the list-style add button and false shows the card-style one; exactly one of the
     * two is visible.
     */
    public void emptyDisplay(boolean isEmpty) {
        if (isEmpty) {
            btnListAdd.setVisibility(View.VISIBLE);
            btnCardAdd.setVisibility(View.GONE);
        } else {
            btnListAdd.setVisibility(View.GONE);
            btnCardAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This id matches both the toolbar More button and the header copy made in listAdapter,
        // since they share one id.
        if (id == R.id.btn_device_list_more) {
            showMoreMenu();
            uploadLog("more");
        } else if (id == R.id.btn_device_list_item_add_list || id == R.id.btn_device_list_item_add_card) {
            onViewClick();
        } else if (id == R.id.llMessageLayout || id == R.id.btn_brirolin_device_list_message) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            // The whole list goes to the message screen, add and ad entries included, as a
            // Serializable extra.
            intent.putExtra("ext_event_devices", deviceList);
            startActivity(intent);
            uploadLog("message");
            BadgeHelper.getInstance().reportSpm("homepage_messageicon");
            // The click is reported before the badge count is cleared.
            BadgeHelper.getInstance().clearBadgeNum();
        } else if (id == R.id.draw_menu) {
            onDrawerClicked();
        }
    }

    @Override
    public void onPause() {
        TGLog.i("TGAdvertLog", "onPause");
        super.onPause();
        // Closes the More menu so it does not stay up while the page is paused.
        dismissPopupWindow();
    }

    public void onDrawerClicked() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * The keyboard is always hidden, but only the IME search action resets to page 1 and reloads.
     * Returning false lets the editor also run its default action handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
        CopyOnWriteArrayList<DeviceItem> searchList = new CopyOnWriteArrayList<>();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            devicePage = 1;
            onSearchTextChanged();
            getCameraList();
        }
        return false;
    }

    /**
     * Hook that runs just before a search reload, from both the search key and a cleared box.
     */
    public void onSearchTextChanged() {
        // do nothing in base page
    }

    @Override
    public void onResume() {
        super.onResume();

        //判断是否获取到定位权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            // Only hides the location prompt; onPermission(false) shows it again.
            linearLayout.setVisibility(View.GONE);
        }

        //更新角标
        setAppBadgeNum();
    }

    /**
     * The lazy lookup covers calls that arrive before initView has stored linearLayout. b true
     * hides the prompt and false shows it.
     */
    @Override
    public void onPermission(boolean b) {
        if (linearLayout == null) {
            linearLayout = findViewById(R.id.ll_camera_permission);
        }
        if (linearLayout != null) {
            linearLayout.setVisibility(b ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public abstract void onViewClick();

    public void openDevice(DeviceItem item, int position) {
        DeviceHelper.openDevice(getActivity(), item, position);
    }


    /**
     * Any update notice reloads the whole list through the subclass's getCameraList.
     */
    @Override
    public void onUpdate() {
        getCameraList();
    }

    //设置轮播图显示状态
    public final void setBannerVisible(boolean isVisible) {
        // bannerPager gets the current adapter only when it has none, so an adapter already
        // attached is kept. The callback is unregistered before it is registered, so repeated
        // calls never add it twice; ViewPager2 would otherwise deliver each event twice.
        if (isVisible) {
            bannerPager.setVisibility(View.VISIBLE);
            if (bannerPager.getAdapter() == null) {
                bannerPager.setAdapter(mAdapter);
            }
            bannerPager.unregisterOnPageChangeCallback(pageChangeCallback);
            bannerPager.registerOnPageChangeCallback(pageChangeCallback);
        } else {
            bannerPager.unregisterOnPageChangeCallback(pageChangeCallback);
            bannerPager.setVisibility(View.GONE);
        }
        // The AppHelper.isHibirds() logo follows the banner visibility.
        updateHibirdLogo(isVisible);
    }

    /**
     * Stops the spinner. It then either shows the list with the search-box rule or shows the empty
     * add layout, and counts deviceCount on the first call.
     */
    public void updateUI() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setColorSchemeResources(com.module.commonui.R.color.global_customize_main_color, com.module.commonui.R.color.global_customize_main_color, com.module.commonui.R.color.global_customize_main_color);  //刷新动画颜色
        if (deviceList.size() > 0) {
            mAdapter.cancelTimer();
            mAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            emptyAddLayout.setVisibility(View.GONE);
            initBannerIndicator();
            // The threshold counts every entry in deviceList, including the add entry and the ad
            // entry. It is not only real devices. While the box holds a word it stays, so the
            // search can be changed or cleared.
            if (deviceList.size() >= 20 || searchEdt.length() > 0) {
                searchEdt.setVisibility(View.VISIBLE);
                mHorServiceStatusList.setVisibility(View.GONE);
            } else {
                searchEdt.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            // An empty list hides the recycler and bannerPager and shows the add layout.
            emptyAddLayout.setVisibility(View.VISIBLE);
            setBannerVisible(false);
        }
        // Counted only on the first call. A trailing type 9 entry and then a trailing type 2 entry
        // are dropped. Example: [dev, dev, dev, type 2, type 9] gives 5, then 4, then 3. A list
        // holding only a type 2 entry counts 0.
        if (deviceCount == -1) {
            deviceCount = deviceList.size();
            if (deviceCount > 0 && deviceList.get(deviceCount - 1).itemType == 9) {
                deviceCount--;
            }
            if (deviceCount > 0 && deviceList.get(deviceCount - 1).itemType == 2) {
                deviceCount--;
            }
        }
        // Null when the top bar is off, and then no count is passed on.
        if (mineViewContainer != null) {
            mineViewContainer.setDeviceCount(deviceCount);
        }
        updateAdLayout();
    }

    /**
     * Starts from the app's own dimen and switches to the platform's status_bar_height when the
     * system defines it; getIdentifier returns 0 when that resource is missing.
     */
    public final void initStatusBarHeight() {
        statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }


    /**
     * The indicator data holds one more item than deviceList. bannerPager shows only in card mode
     * with 1 to 14 entries. bannerViewPager needs only card mode and at most 14 entries, so with 0
     * entries in card mode it is the only banner visible.
     */
    public final void initBannerIndicator() {
        int indicatorRadius = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        bannerViewPager.setIndicatorStyle(0)//设置指示器样式
            .setIndicatorSlideMode(3)//指示器滑动模式
            .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_6))
            .setIndicatorSliderRadius(indicatorRadius, indicatorRadius)
            .setIndicatorSliderColor(ResourcesUtil.getResources().getColor(R.color.red_normal_color), ResourcesUtil.getResources().getColor(R.color.red_checked_color))
            .refreshData(ImageUtils.getPicList(deviceList.size() + 1));
        setBannerVisible(deviceList.size() <= DeviceListBaseFragment.BANNER_MAX_COUNT && deviceList.size() > 0 && !isListDisplay);
        bannerViewPager.setVisibility(deviceList.size() > DeviceListBaseFragment.BANNER_MAX_COUNT || isListDisplay ? View.GONE : View.VISIBLE);
    }

    public abstract void buildAdpater();


    /**
     * putParcelableArrayListExtra needs an ArrayList, so the list is copied into one; add and ad
     * entries go along.
     */
    public final void openMultiPlayer() {
        Intent intent = new Intent(getActivity(), MultiPlayerActivity.class);
        intent.putParcelableArrayListExtra("ext_device_items", new ArrayList<>(deviceList));
        startActivity(intent);
    }

    /**
     * Configures the indicator banner tied to the fragment lifecycle, with 300 ms page turns, then
     * applies visibility through initBannerIndicator.
     */
    public final void initBannerView() {
        bannerViewPager = findViewById(R.id.banner_view);
        bannerViewPager.setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_8))//指示器滑块间隙
            .setScrollDuration(300) //翻页时间设置
            .setLifecycleRegistry(getLifecycle())//设置生命周期
            .setIndicatorGravity(0)
            .setAdapter(new ViewBindingSampleAdapter(getResources().getDimensionPixelOffset(R.dimen.dp_8)))
            .create(false);
        initBannerIndicator();
        // Jumps to the first page only when there are at least two entries.
        if (deviceList.size() > 1) {
            bannerViewPager.setCurrentItem(0);
        }
    }


    /**
     * Returns early until initView has found adViewLayout. The banner ad is shown first. The
     * layout rule applies only when the ad switch for this placement is on, and it is posted so it
     * runs after the current layout pass.
     */
    public final void updateAdLayout() {
        if (adViewLayout == null) {
            return;
        }
        AdHelper.getInstance().showBannerAd(true);
        TGLog.d("TGAdvertLog", "Height = " + ScreenUtils.getScreenHeight());
        if (!AdGlobalConfig.getInstance().isAdSwitch("YOUR_TOPON_PLACEMENT_ID")) {
            return;
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.post(this::updateListLayoutRule);
        }
    }

    /**
     * The popup is built once and reused. Each call binds the item listeners again and refreshes
     * the mode toggle, then shows the menu under btnMore.
     */
    public final void showMoreMenu() {
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popwindow_device_list_more, null);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View mContentView = popupWindow.getContentView();
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow.setOutsideTouchable(true);  //设置是否允许在外点击使其消失
            // 设置此参数获得焦点，否则无法点击
            popupWindow.setFocusable(true);
            // However the menu is dismissed, this restores the window alpha lowered in
            // showPopupWindow.
            popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        }
        View contentView = popupWindow.getContentView();
        ImageView btnMultiplay = contentView.findViewById(R.id.btn_icon_device_list_more_screen);
        TextView tvMultiplay = contentView.findViewById(R.id.tv_icon_device_list_more_screen);
        ImageView btnDisplay = contentView.findViewById(R.id.btn_icon_device_list_more_display);
        TextView tvDisplay = contentView.findViewById(R.id.tv_icon_device_list_more_display);
        contentView.findViewById(R.id.btn_icon_device_list_more_add).setOnClickListener(this::onMenuAddClick);
        contentView.findViewById(R.id.tv_icon_device_list_more_add).setOnClickListener(this::onMenuAddTextClick);
        // Local lists get only the add entry. Other lists also get multi-screen and the display
        // toggle. The card-mode row is hidden in both cases.
        if (isLocalList) {
            contentView.findViewById(R.id.card_mode_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.more_screen_layout).setVisibility(View.GONE);
            tvMultiplay.setVisibility(View.GONE);
            btnMultiplay.setVisibility(View.GONE);
            btnDisplay.setVisibility(View.GONE);
            tvDisplay.setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.card_mode_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.more_screen_layout).setVisibility(View.VISIBLE);

            // The toggle offers the mode not currently shown: list mode shows the card icon and
            // text, and card mode shows the list ones.
            if (!isListDisplay) {
                btnDisplay.setImageResource(R.drawable.ic_brirolin_global_pop_list_mode);
                tvDisplay.setText(R.string.more_display_list);
            } else {
                btnDisplay.setImageResource(R.drawable.ic_brirolin_global_pop_card_mode);
                tvDisplay.setText(R.string.more_display_card);
            }
            btnMultiplay.setOnClickListener(this::onMultiPlayClick);
            tvMultiplay.setOnClickListener(this::onMultiPlayClick);
            btnDisplay.setOnClickListener(this::onDisplayModeClick);
            tvDisplay.setOnClickListener(this::onDisplayModeClick);
        }

        if (AppHelper.isHideCardListApp()) {
            contentView.findViewById(R.id.card_mode_layout).setVisibility(View.GONE);
        }
        showPopupWindow();
    }

    private void onMultiPlayClick(View view) {
        openMultiPlayer();
        popupWindow.dismiss();
        uploadLog("more_multiplay");
    }

    /**
     * listDisplay always rebuilds the vertical list. The negated flag it receives only reaches
     * emptyDisplay when there are no entries.
     */
    private void onDisplayModeClick(View view) {
        listDisplay(!isListDisplay);
        popupWindow.dismiss();
        uploadLog("more_display");
    }

    /**
     * Switches to horizontal paged cards: a DeviceCardAdapter over the same deviceList, and a
     * 1-by-1 GridPagerSnapHelper that is made once and attached again on each switch.
     */
    public final void initCardList() {
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mAdapter = new DeviceCardAdapter(getActivity(), deviceList);
        mAdapter.setDoorbellMaps(mDoorbellMaps);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(this, this, this);
        mAdapter.setOnDoorbellLoadListener(this);
        //设置RecyclerView属性和适配器
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        if (gridSnapHelper == null) {
            gridSnapHelper = new GridPagerSnapHelper();
            gridSnapHelper.setRow(1).setColumn(1);
        }
        gridSnapHelper.attachToRecyclerView(recyclerView);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Feeds the Glide preloader one image path per list position. Positions past the end of the
     * list yield an empty list and preload nothing.
     */
    public class PreloadItemProvider implements ListPreloader.PreloadModelProvider<String> {
        @NonNull
        @Override
        public List<String> getPreloadItems(int position) {
            if (position < deviceList.size()) {
                return Collections.singletonList(deviceList.get(position).image_path);
            }
            return Collections.emptyList();
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String url) {
            // Loads through the activity's Glide manager, so requests follow that activity's
            // lifecycle.
            return Glide.with(getActivity()).load(url);
        }
    }

    /**
     * Does nothing unless AppHelper.isHibirds() is true, and then shows or hides the logo view.
     */
    public final void updateHibirdLogo(Boolean isShow) {
        if (!AppHelper.isHibirds()) {
            return;
        }
        findViewById(R.id.hibirdLogo).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public final void updateEmptyHibirdLogo() {
        final boolean hibirds = AppHelper.isHibirds();
        View rlLogo = findViewById(R.id.emptyHibirdLogo);
        rlLogo.setVisibility(hibirds ? View.VISIBLE : View.GONE);
    }

    private void onMenuAddClick(View view) {
        onAddDeviceMenuClick();
    }

    private void onMenuAddTextClick(View view) {
        onAddDeviceMenuClick();
    }

    /**
     * Both add entries in the menu run the subclass's onViewClick, then close the menu and log the
     * click.
     */
    public final void onAddDeviceMenuClick() {
        onViewClick();
        popupWindow.dismiss();
        uploadLog("more_adddevice");
    }

    /**
     * Creates a folder named after the app under the external storage root, only when it is
     * missing. mkdirs also creates any missing parent folders.
     */
    public final void createAppDirectory() {
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Opens the configured guide page in WebActivity. Nothing happens when no guide is configured
     * or the fragment has no activity. TGWebUrlHelper.complement turns the configured value into
     * the URL that is passed on.
     */
    private void onGuidelineClick(View view) {
        String guide = TGGlobalConfigHelper.getInstance().getGuidelineWhileAddingDevice();
        if (TextUtils.isEmpty(guide)) {
            return;
        }
        String url = TGWebUrlHelper.complement(guide);
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("key_weburl", url);
        getActivity().startActivity(intent);
    }

    @Override
    public void onStop() {
        TGLog.i("TGAdvertLog", "onStop");
        super.onStop();
        // The banner ad is closed on stop, and onActivityRestart loads it again.
        AdHelper.getInstance().closeBannerAdvert();
    }

    public void setMineViewContainer(MineViewContainer mineViewContainer) {
        this.mineViewContainer = mineViewContainer;
    }

    /**
     * Clearing isAdCloseClick and setting isFirstShowAD lets the next addDeviceListNativeAd show
     * the device-list ad again, even after it was closed. Then the activity is attached again, the
     * splash ad starts, and the banner, setting, message and profile ads are requested as in
     * initRootView.
     */
    public void onActivityRestart() {
        isFirstShowAD = true;
        if (mAdapter != null) {
            mAdapter.isAdCloseClick = false;
        }
        TGLog.i("TGAdvertLog", "onActivityRestart");

        FragmentActivity activity = requireActivity();
        TGLog.i("TGAdvertLog", "DeviceListBaseFragment onCreateView activity:" + activity);
        AdHelper.getInstance().attachActivity(activity);
        AdHelper.getInstance().startAd(requireActivity(), mDrawerLayout, adRelativeLayout, splashAdContainer, splashAdLogo, noAdView);
        AdHelper.getInstance().loadBannerAd(requireActivity(), adviewContainer, adViewLayout);
        AdHelper.getInstance().loadSettingNativeAd(requireActivity(), null, 100, true);
        MessageAdHelper.getInstance().loadMessageNativeAd(requireActivity(), null, 100, true);
        final int drawerScreenWidth = UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 100);
        // Same profile ad size formula as in initRootView, using the measured drawer width once
        // the drawer has opened.
        final int meViewHeight = ((drawerNavWidth > 0 ? drawerNavWidth - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60) : drawerScreenWidth))*9/16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
        AdHelper.getInstance().loadMePageNativeAd(requireActivity(), null, meViewHeight, true);
    }

    /**
     * activity状态监听
     * 正在显示的页面可能不是当前Activity
     * 通过status判断前后台
     */
    public void onStatusChange(Activity signalActivity, int activityCount, int status) {
        // Receives status changes from any activity. For the two device-list activities, the
        // status is stored globally. Status 1 also shows the splash area and records the current
        // time, and any other status stores 0 for that time. For any other non-null activity, the
        // ad data is reset. Status 1 on a device-list activity also closes the drawer and loads
        // the ad config and the hot-screen ad.
        TGLog.i("TGAdvertLog", "DeviceListBase activityNumber:" + activityCount + " status:" + status + " currentActivity:" + signalActivity);
        // The splash logo is hidden on every change, whichever activity reported it.
        if (splashAdLogo != null) {
            splashAdLogo.setVisibility(View.GONE);
        }
        if (signalActivity instanceof DeviceListActivity || signalActivity instanceof LocalDeviceListActivtiy) {
            TGApplicationBase.getInstance().putGlobalObject("app_status_ad", status);
            if (status == 1) {
                if (adRelativeLayout != null) {
                    adRelativeLayout.setVisibility(View.VISIBLE);
                }
                TGApplicationBase.getInstance().putGlobalObject("app_status_background_ad", System.currentTimeMillis());
            } else {
                TGApplicationBase.getInstance().putGlobalObject("app_status_background_ad", 0);
            }

        } else {
            if (signalActivity != null) {
                TGLog.i("TGAdvertLog", "onStatusChange:" + activityCount + " status:" + status + " currentActivity:" + signalActivity);
                AdHelper.initAdData();
            }
        }
        if (status == 1 && (signalActivity instanceof DeviceListActivity || signalActivity instanceof LocalDeviceListActivtiy)) {

            mDrawerLayout.closeDrawer(GravityCompat.START);
            AdvertManager.INSTANCE.loadConfig(signalActivity);
            AdHelper.getInstance().loadHotScreenAd(signalActivity);
        }
    }

    /**
     * The content draws under a transparent status bar with dark status icons.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    public final void setupStatusBar() {
        final Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * All clicks are logged under the device_list category with the button name.
     */
    public void uploadLog(String btnName) {
        LogUtils.onEventClickByName("device_list", btnName);
    }

    @Override
    public abstract void onItemClick(int position, int subPos);


    public void addDeviceListNativeAd(boolean isRefreshAd) {
        // Works only in list mode with at least one entry; in card mode, or with an empty list,
        // nothing changes.
        if (!isListDisplay || deviceList.size() <= 0) {
            return;
        }
        // Keeps the real entries and drops every type 2 and type 9 entry. It records the index of
        // the last type 9 entry so that entry can serve as the ad item.
        List<DeviceItem> tempList = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceItem deviceItem = deviceList.get(i);
            if ((deviceItem.itemType != 9)
                    && (deviceItem.itemType != 2)) {
                tempList.add(deviceItem);
            } else if (deviceItem.itemType == 9) {
                index = i;
            }
        }

        // 添加设备item
        DeviceItem addItem = new DeviceItem();
        // A new add entry always follows the kept devices, so exactly one exists whatever the
        // input held.
        addItem.itemType = 2;
        tempList.add(addItem);

        TGLog.i(TAG, "addDeviceListNativeAd isRefreshAd = " + isRefreshAd + " , isFirstShowAD = " + isFirstShowAD + " ,isAdCloseOnce =" + AdHelper.getInstance().isShowAdOnce("device_list_native") + ",mAdapter.isAdCloseClick =" + mAdapter.isAdCloseClick + ",是否显示广告(设备列表底部) = " + (!AdHelper.getInstance().isShowAdOnce("device_list_native") || !mAdapter.isAdCloseClick || isFirstShowAD));
        // 设备列表加载广告
        if ((AdHelper.getInstance().isShowAdOnce("device_list_native") && mAdapter.isAdCloseClick && !isFirstShowAD)) {
            deviceList.clear();
            deviceList.addAll(tempList);
            DeviceHelper.saveDeviceListToFile(getActivity(), deviceList);
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (AdHelper.getInstance().showDeviceListNativeAd()) {
            DeviceItem deviceAdItem;
            // With isRefreshAd, the old type 9 item is replaced by a new DeviceAdItem; otherwise
            // the existing item is reused. Example: [A, B, type 2, X] with X of type 9 at index 3
            // is rebuilt as [A, B, new add, X]. Without a type 9 entry, a new DeviceAdItem is
            // appended.
            if (index != -1) {
                if (isRefreshAd) {
                    deviceAdItem = new DeviceListAdapter.DeviceAdItem();
                    deviceList.set(index, deviceAdItem);
                } else {
                    deviceAdItem = deviceList.get(index);
                }
            } else {
                deviceAdItem = new DeviceListAdapter.DeviceAdItem();
            }
            tempList.add(deviceAdItem);
            // Without an activity, the method returns before deviceList is refilled, so the list
            // keeps its previous contents.
            if (getActivity() == null) {
                return;
            }
            // Ad width is (screenWidth - 40dp) * 9 / 16 + 109dp. At density 3 on 1080 px: (1080 -
            // 120) * 9 / 16 = 540, plus 327 gives 867.
            int width = (UIUtil.getScreenWidth(getActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40))*9/16 + DimenUtil.dp2px(TGApplicationBase.getApplication(), 109);
            AdHelper.getInstance().loadDeviceListNativeAd(requireActivity(), new TGAdDeviceListNative() {
                @Override
                public void onAdClosed(@Nullable String placement) {
                    super.onAdClosed(placement);
                    TGLog.i("广告关闭", placement);
                }
            }, width, true);
        }
        // The list object is refilled in place rather than reassigned, then saved to file and the
        // adapter is notified.
        deviceList.clear();
        deviceList.addAll(tempList);
        DeviceHelper.saveDeviceListToFile(getActivity(), deviceList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<DeviceItem> getDeviceList() {
        return deviceList;
    }

    /**
     * -1 until updateUI has counted.
     */
    public int getDeviceCount() {
        return deviceCount;
    }

    /**
     * Subclasses load the list here. It is called on view creation, pull-to-refresh, search, a
     * cleared search box and update notices.
     */
    public abstract void getCameraList();

    // -----------------------------------------功能快捷方法--------------------------------------
    public void setAppBadgeNum() {
        //更新消息红点角标
        final int badgeNum = BadgeHelper.getInstance().getAppBadgeNum();
        // A positive app badge shows its number. Otherwise the count is set to 0, and
        // setIsShow(true) is called when message badges exist. Example: app 0 and message 3 keep
        // the dot visible with count 0; both 0 hide it.
        final int msgBadgeNum = BadgeHelper.getInstance().getMsgBadgeNum();
        if (badgeNum > 0) {
            dotView.setTipsCount(badgeNum);
        } else {
            dotView.setTipsCount(0);
            if (msgBadgeNum > 0) {
                dotView.setIsShow(true);
            }
        }
        dotView.setVisibility((badgeNum > 0 || msgBadgeNum > 0) ? View.VISIBLE : View.GONE);
    }

    public final void dismissPopupWindow() {
        // Safe to call before the menu has ever been built, since a null popup is skipped.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Undoes the 0.9 alpha set by showPopupWindow. It is skipped when the activity is gone or
     * finishing.
     */
    private void restoreWindowAlpha() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * Returns the width of the widest of the three trimmed labels, all measured with the
     * multi-screen label's Paint, plus 5dp. Example at density 3: bounds of 150, 210 and 180 px
     * give 210 + 15 = 225 px. popupWindow must already exist.
     */
    public final int measureMenuWidth() {
        View contentView = popupWindow.getContentView();
        TextView tvMultiplay = contentView.findViewById(R.id.tv_icon_device_list_more_screen);
        TextView tvDisplay = contentView.findViewById(R.id.tv_icon_device_list_more_display);
        TextView tvAdd = contentView.findViewById(R.id.tv_icon_device_list_more_add);
        Paint paint = tvMultiplay.getPaint();
        Rect r = new Rect();
        String text = tvMultiplay.getText().toString().trim();
        paint.getTextBounds(text, 0, text.length(), r);
        int width = Math.max(0, r.width());
        TGLog.d("width = " + width);
        text = tvDisplay.getText().toString().trim();
        paint.getTextBounds(text, 0, text.length(), r);
        width = Math.max(width, r.width());
        TGLog.d("width = " + width);
        text = tvAdd.getText().toString().trim();
        paint.getTextBounds(text, 0, text.length(), r);
        width = Math.max(width, r.width());
        width += DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 5);
        TGLog.d("width = " + width);
        return width;
    }

    public final void showPopupWindow() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int[] location = new int[2];
        btnMore.getLocationOnScreen(location);
        int width = measureMenuWidth();
        // x = button left - half the button width - menu width + 20dp, and y = just below the
        // button. Example at density 3: left 900, width 120 and menu 225 give 900 - 60 - 225 + 60
        // = 675.
        popupWindow.showAtLocation(btnMore, Gravity.NO_GRAVITY, location[0] - btnMore.getWidth() / 2 - width + UIUtil.dip2px(getActivity(), 20), location[1] + btnMore.getHeight());
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams windowParams = getActivity().getWindow().getAttributes();
        // Lowers the window alpha to 0.9 while the menu is open; restoreWindowAlpha sets it back
        // to 1 on dismissal.
        windowParams.alpha = 0.9f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(windowParams);
    }

}
