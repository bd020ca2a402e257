/*
 * Abstract home screen that shows the user's devices in a RecyclerView, either as a vertical list
 * or as a horizontal pager with one card per page and a page indicator, plus a side drawer, a
 * message button and a "more" popup. Subclasses supply getCameraList to load devices and
 * buildAdpater to install the first adapter, and updateUI then stops the refresh spinner and
 * switches between the list and the empty layout. A reload is started on create, on
 * pull-to-refresh, on restart, on onUpdate, on a search submit and when the search box is cleared.
 * The list and card adapters are both built over the same deviceList and mDoorbellMaps, so
 * changing the display mode only replaces the adapter and the layout orientation.
 */
package com.tg.app.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.google.android.material.navigation.NavigationView;
import com.zaldefen.helper.GridPagerSnapHelper;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.tg.app.R;
import com.tg.app.activity.device.MultiPlayerActivity;
import com.tg.app.activity.device.list.DeviceListPushConfig;
import com.tg.app.adapter.DeviceAdapter;
import com.tg.app.adapter.DeviceCardAdapter;
import com.tg.app.adapter.DeviceListAdapter;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.util.LogUtils;
import com.tg.app.view.grid.CirclePageIndicator;
import com.tg.app.view.grid.OnPageChangeListener;
import com.tg.app.widget.CommItemDecoration;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.helper.BadgeHelper;
import com.tg.message.msg.MessageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements the adapter callbacks itself; onItemClick and onViewClick stay abstract, along with
 * onBackClick, getCameraList and buildAdpater.
 */
public abstract class DeviceListBaseActivity
        extends BaseActivity
        implements
        DeviceListPushConfig,
        View.OnClickListener,
        DeviceAdapter.OnItemClickListener,
        DeviceAdapter.OnDoorbellLoadListener,
        DeviceAdapter.OnNoItemClickListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Target size in pixels given to FixedPreloadSizeProvider, so preloaded thumbnails are
     * requested at 640x360, a 16:9 frame.
     */
    public static final int previewWidth = 640;
    public static final int previewHeight = 360;
    public DeviceAdapter mAdapter;
    public DrawerLayout mDrawerLayout;
    public ImageButton drawMenu;
    public ImageButton btnMessage;
    public ImageButton btnMore;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public RelativeLayout emptyLayout;
    public ImageButton btnListAdd;
    public ImageButton btnCardAdd;
    /**
     * Passed by reference to whichever adapter is active, so changes show up once updateUI calls
     * notifyDataSetChanged; copy-on-write means each iteration sees a stable snapshot.
     */
    public CopyOnWriteArrayList<DeviceItem> deviceList = new CopyOnWriteArrayList<>();

    public CirclePageIndicator pageIndicator;
    public GridPagerSnapHelper gridPagerSnapHelper;
    public PopupWindow morePopupWindow;
    /**
     * Filled by initStatusBarHeight and used by initView as the toolbar's top margin.
     */
    public int statusBarHeight;

    /**
     * When true, showMorePopup hides the multi-play and display-mode entries.
     */
    public boolean isLocalList = false;
    /**
     * True for the vertical list, false for the card pager; updateUI and showMorePopup read it to
     * set indicator visibility and the mode label.
     */
    public boolean isListDisplay = true;
    public EditText searchEdt;
    /**
     * Handed to every newly built adapter, in either display mode.
     */
    public HashMap<String, MessageDataBean> mDoorbellMaps = new HashMap<>();
    /**
     * Reset to 1 before each reload triggered by the search box.
     */
    public int devicePage = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brirolin_device_list);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setNavigationBarColor(Color.WHITE);
        hideActionBar();
        // Has to come before initView, which reads statusBarHeight; called later, the toolbar
        // margin would be 0.
        initStatusBarHeight();
        initView();
        swipeRefreshLayout = findViewById(R.id.swipe);
        // Spinner shows straight away and stays until updateUI clears it.
        swipeRefreshLayout.setRefreshing(true);

        /** 侧面抽屉效果 */
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, null, R.string.open_gps_service_content, R.string.open_gps_service_content);
        mDrawerToggle.syncState();    /** 设置按钮的状态 */
        setupHooks();
        StatusBarUtil.setStatusBarTransparent(this);
        createAppDirectory();
        /** 下拉刷新 SwipeRefreshLayout 构造 */
        swipeRefreshLayout.setOnRefreshListener(this::getCameraList);
        /** 初始化刷新 */
        getCameraList();
    }

    @Override
    public void initView() {
        // The status bar is made transparent in onCreate, so the toolbar is pushed down by its
        // height to avoid being drawn under it.
        RelativeLayout toolbarLayout = findViewById(R.id.rl_devicelist_toolbar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        toolbarLayout.setLayoutParams(layoutParams);

        drawMenu = findViewById(R.id.draw_menu);
        btnMessage = findViewById(R.id.btn_brirolin_device_list_message);
        btnMore = findViewById(R.id.btn_device_list_more);
        recyclerView = findViewById(R.id.recycle);
        layoutManager = new LinearLayoutManager(this);

        searchEdt = findViewById(R.id.device_list_search);
        FixedPreloadSizeProvider<String> sizeProvider = new FixedPreloadSizeProvider<>(previewWidth, previewHeight);
        // Glide starts loading thumbnails for up to 10 items ahead of the scroll position, using
        // DevicePreloadProvider for the URLs.
        RecyclerViewPreloader<String> preloader =
                new RecyclerViewPreloader<>(Glide.with(this), new DevicePreloadProvider(), sizeProvider, 10);

        recyclerView.addOnScrollListener(preloader);
        ((DefaultItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(
                CommItemDecoration.createVertical(0, DimenUtil.dp2px(this, 10.0F))
        );
        btnListAdd = findViewById(R.id.btn_device_list_item_add_list);
        btnCardAdd = findViewById(R.id.btn_device_list_item_add_card);
        emptyLayout = findViewById(R.id.lin_device_list_empty_add);
        pageIndicator = findViewById(R.id.rv_rvg_pager_indicator);
        // Runs only when deviceList already holds items; otherwise the column count is not set
        // here.
        if (deviceList != null && deviceList.size() > 0) {
            pageIndicator.setPageColumn(deviceList.size());
        }
        btnListAdd.setOnClickListener(this);
        btnCardAdd.setOnClickListener(this);
        drawMenu.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // The subclass installs the first adapter once every view it may need has been found.
        buildAdpater();

        pageIndicator.setRecyclerView(recyclerView);
        searchEdt.setOnEditorActionListener(this::onSearchEditorAction);
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reloads from page 1, the same path a search submit takes.
                if (TextUtils.isEmpty(s.toString())) {
                    devicePage = 1;
                    getCameraList();
                }
            }
        });
    }

    /**
     * The keyboard is hidden on any editor action, but a reload starts only for IME_ACTION_SEARCH;
     * returning false leaves the event unconsumed.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {

        InputMethodManager imm = (InputMethodManager) DeviceListBaseActivity.this.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        CopyOnWriteArrayList<DeviceItem> searchDevices = new CopyOnWriteArrayList<>();
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //搜索
            devicePage = 1;
            getCameraList();
        }
        return false;
    }

    /**
     * Switches mode, then fixes up the empty state. Example: listDisplay(false) with no devices
     * installs the card adapter, which shows the indicator, then emptyDisplay(false) hides it
     * again and shows the card-style add button.
     */
    public void listDisplay(boolean status) {
        isListDisplay = status;
        if (status) {
            listAdapter();
        } else {
            setCardDisplay();
        }
        if (deviceList.size() == 0) {
            emptyDisplay(status);
        }
    }

    /**
     * Shows exactly one of the two add buttons, matching the display mode, and always hides the
     * page indicator.
     */
    public void emptyDisplay(boolean status) {
        pageIndicator.setVisibility(View.GONE);
        if (status) {
            btnListAdd.setVisibility(View.VISIBLE);
            btnCardAdd.setVisibility(View.GONE);
        } else {
            btnListAdd.setVisibility(View.GONE);
            btnCardAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new DeviceListAdapter on each call instead of reusing the current one.
     */
    public void listAdapter() {
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mAdapter = new DeviceListAdapter(this, deviceList);
        mAdapter.setDoorbellMaps(mDoorbellMaps);
        // Set before setAdapter; RecyclerView rejects a stable-id change once the adapter has
        // observers.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(this, this, null);
        mAdapter.setOnDoorbellLoadListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        pageIndicator.setVisibility(View.GONE);
        // gridPagerSnapHelper exists only after card mode has been shown once; here it is detached
        // from the recycler.
        if (gridPagerSnapHelper != null) {
            gridPagerSnapHelper.attachToRecyclerView(null);
        }
        isListDisplay = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.draw_menu) {
            onBackClick();
        } else if (id == R.id.btn_brirolin_device_list_message) {
            //消息
            Intent intent = new Intent(this, MessageActivity.class);
            // CopyOnWriteArrayList is Serializable, so this picks the Serializable overload of
            // putExtra.
            intent.putExtra("ext_event_devices", deviceList);
            startActivity(intent);
            uploadLog("message");
            BadgeHelper.getInstance().reportSpm("homepage_messageicon");
        } else if (id == R.id.btn_device_list_more) {
            //更多
            showMorePopup();
            uploadLog("more");
        } else if (id == R.id.btn_device_list_item_add_list || id == R.id.btn_device_list_item_add_card) {
            //添加设备
            onViewClick();
        } else if (id == R.id.rl_nav_header_exit_sdk ||
                id == R.id.rl_nav_header_account ||
                id == R.id.rl_nav_header_tool ||
                id == R.id.rl_nav_header_help ||
                id == R.id.rl_nav_header_about ||
                id == R.id.rl_nav_header_logout) {
            // Drawer header rows go to the onNavViewClick hook, which does nothing unless a
            // subclass overrides it.
            onNavViewClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public abstract void onViewClick();

    @Override
    public abstract void onItemClick(int position, int subPosition);

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so this activity survives
        // and onRestart reloads the list on return.
        moveTaskToBack(true);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Closes the drawer; returning true marks the item as selected.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onUpdate() {
        // Listener callback that simply triggers a full reload.
        getCameraList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public final void setupHooks() {

    }

    public abstract void onBackClick();

    /** 侧边栏菜单点击的Hook */
    public void onNavViewClick(View view) {

    }


    @Override
    public void onRestart() {
        super.onRestart();
        getCameraList();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the popup so it is not left showing while the activity is stopped.
        dismissMorePopup();
    }

    /**
     * Called after a load. With devices, the current adapter and the indicator are refreshed and
     * the list is shown; with none, the empty layout replaces the list.
     */
    public void updateUI() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);

        if (deviceList.size() > 0) {
            mAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            if (!isListDisplay) {
                // The indicator is shown only in card mode.
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }

            // The search box appears once there are 20 or more devices (19 leaves it unchanged)
            // and is never hidden again here.
            if (deviceList.size() >= 20) {
                searchEdt.setVisibility(View.VISIBLE);
            }
        } else {

            // Which add button shows inside the empty layout is left to emptyDisplay.
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void dismissMorePopup() {
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
    }

    /**
     * Reached only through listeners set in showMorePopup, so morePopupWindow is not null here.
     */
    private void onMultiPlayClick(View view) {
        openMultiPlayer();
        morePopupWindow.dismiss();
        uploadLog("more_multiplay");
    }

    private void onDisplayModeClick(View view) {
        // Toggles between list and card mode.
        listDisplay(!isListDisplay);
        morePopupWindow.dismiss();
        uploadLog("more_display");
    }

    /** 跳到多窗口 */
    public final void openMultiPlayer() {
        Intent mulIntent = new Intent(getBaseContext(), MultiPlayerActivity.class);
        // Copied into an ArrayList because putParcelableArrayListExtra takes that type; the call
        // compiles only if DeviceItem is Parcelable.
        mulIntent.putParcelableArrayListExtra("ext_device_items", new ArrayList<>(deviceList));
        startActivity(mulIntent);
    }

    /**
     * Mirrors listAdapter but lays items out horizontally, shows the indicator and attaches the
     * paging snap helper.
     */
    public final void setCardDisplay() {
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mAdapter = new DeviceCardAdapter(this, deviceList);
        mAdapter.setDoorbellMaps(mDoorbellMaps);
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(this, this, null);
        mAdapter.setOnDoorbellLoadListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(layoutManager);
        pageIndicator.setVisibility(View.VISIBLE);
        isListDisplay = false;
        // The helper is created once with 1 row and 1 column and reused on later switches.
        if (gridPagerSnapHelper == null) {
            (gridPagerSnapHelper = new GridPagerSnapHelper()).setRow(1).setColumn(1);
        }
        gridPagerSnapHelper.attachToRecyclerView(recyclerView);
        mAdapter.notifyDataSetChanged();
        pageIndicator.notifyDataSetChanged();

        // Pull-to-refresh is turned off as soon as a page scroll moves and back on only at
        // SCROLL_STATE_IDLE, so a horizontal swipe does not start a refresh.
        pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                swipeRefreshLayout.setEnabled(state == RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    /**
     * Expects the popup to exist, because it is reached only from the popup's add entries.
     */
    public final void onAddDeviceClick() {
        onViewClick();
        morePopupWindow.dismiss();
        uploadLog("more_adddevice");
    }


    /** 验证PopupWindow的最大width */
    public final int measureMorePopupWidth() {
        View contentView = morePopupWindow.getContentView();
        TextView displayText = contentView.findViewById(R.id.tv_icon_device_list_more_screen);
        TextView addText = contentView.findViewById(R.id.tv_icon_device_list_more_display);
        TextView nameText = contentView.findViewById(R.id.tv_icon_device_list_more_add);

        Paint paint = displayText.getPaint();
        Rect rect = new Rect();

        String content = displayText.getText().toString().trim();
        paint.getTextBounds(content, 0, content.length(), rect);
        int width = Math.max(0, rect.width());        //获取宽度的
        TGLog.d("width = " + width);

        content = addText.getText().toString().trim();
        paint.getTextBounds(content, 0, content.length(), rect);
        width = Math.max(width, rect.width());        //获取宽度的
        TGLog.d("width = " + width);

        content = nameText.getText().toString().trim();
        paint.getTextBounds(content, 0, content.length(), rect);
        width = Math.max(width, rect.width());        //获取宽度的
        width += DimenUtil.dp2px(TGApplicationBase.getApplicationContext(), 5.0F);
        TGLog.d("width = " + width);
        return width;
    }

    /** 创建app的目录 */
    public final void createAppDirectory() {
        // The folder is named after the app and sits at the root of external storage; it is
        // created only when absent, and mkdirs also creates any missing parents.
        String dirs = Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name);
        File dirsFile = new File(dirs);
        if (!dirsFile.exists()) {
            dirsFile.mkdirs();
        }
    }

    public final void initStatusBarHeight() {
        // The app's own dimension is the fallback; getIdentifier returns 0 when the platform has
        // no status_bar_height, so the platform value replaces it only when found.
        statusBarHeight = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }

    public final void showMorePopupAtAnchor() {
        int[] location = new int[2];
        btnMore.getLocationOnScreen(location);
        int width = measureMorePopupWidth();
        // Places the popup's left edge half a button width plus the popup width to the left of the
        // button, just below it. Example: button at x=1000, width 96, popup width 130 gives 1000 -
        // 48 - 130 = 822.
        int offsetX = location[0] - btnMore.getWidth() / 2 - width;
        morePopupWindow.showAtLocation(btnMore, Gravity.NO_GRAVITY, offsetX, location[1] + btnMore.getHeight());

    }

    public final void showMorePopup() {
        // The window is built once and kept; later calls reuse it and only refresh its contents.
        if (morePopupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.layout_popwindow_device_list_more, null);
            morePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //计算contentView的高宽
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Outside touches dismiss it, and being focusable lets it take key input such as back.
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setFocusable(true);
        }

        View popupView = morePopupWindow.getContentView();

        ImageView multiPlayIconView = popupView.findViewById(R.id.btn_icon_device_list_more_screen);
        TextView multiPlayTextView = popupView.findViewById(R.id.tv_icon_device_list_more_screen);
        ImageView displayIconView = popupView.findViewById(R.id.btn_icon_device_list_more_display);
        TextView displayTextView = popupView.findViewById(R.id.tv_icon_device_list_more_display);
        // Click listeners are set again on each show, and each set replaces the previous one.
        popupView.findViewById(R.id.btn_icon_device_list_more_add).setOnClickListener(
                view -> onPopupAddIconClick(view)
        );
        popupView.findViewById(R.id.tv_icon_device_list_more_add).setOnClickListener(
                view -> onPopupAddTextClick(view)
        );
        // For a local list only the add entry remains visible.
        if (isLocalList) {
            popupView.findViewById(R.id.card_mode_layout).setVisibility(View.GONE);
            popupView.findViewById(R.id.more_screen_layout).setVisibility(View.GONE);
            multiPlayTextView.setVisibility(View.GONE);
            multiPlayIconView.setVisibility(View.GONE);
            displayIconView.setVisibility(View.GONE);
            displayTextView.setVisibility(View.GONE);
        } else {
            popupView.findViewById(R.id.card_mode_layout).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.more_screen_layout).setVisibility(View.VISIBLE);
            // The label offers the other mode: in card mode it shows the list option, and in list
            // mode the card option.
            if (!isListDisplay) {
                displayIconView.setImageResource(R.drawable.ic_brirolin_global_pop_list_mode);
                displayTextView.setText(R.string.more_display_list);
            } else {
                displayIconView.setImageResource(R.drawable.ic_brirolin_global_pop_card_mode);
                displayTextView.setText(R.string.more_display_card);
            }

            View.OnClickListener openMultiPlayListener = view -> onMultiPlayClick(view);
            View.OnClickListener cardModeListener = view -> onDisplayModeClick(view);

            multiPlayIconView.setOnClickListener(openMultiPlayListener);
            multiPlayTextView.setOnClickListener(openMultiPlayListener);
            displayIconView.setOnClickListener(cardModeListener);
            displayTextView.setOnClickListener(cardModeListener);
        }

        showMorePopupAtAnchor();

    }

    private void onPopupAddTextClick(View view) {
        onAddDeviceClick();
    }

    private void onPopupAddIconClick(View view) {
        onAddDeviceClick();
    }


    public abstract void getCameraList();


    public abstract void buildAdpater();

    public void openDevice(DeviceItem items, int position) {
        DeviceHelper.openDevice(this, items, position);
    }

    public void uploadLog(String name) {
        LogUtils.onEventClickByName("device_list", name);
    }

    /**
     * Gives Glide's preloader the thumbnail URL for each list position.
     */
    public class DevicePreloadProvider implements ListPreloader.PreloadModelProvider<String> {

        @NonNull
        @Override
        public List<String> getPreloadItems(int position) {
            // Positions past the end, which can occur after the list shrinks, return an empty list
            // so nothing is preloaded for them.
            if (position < deviceList.size()) {
                return Collections.singletonList(deviceList.get(position).image_path);
            }
            return Collections.emptyList();
        }

        @Nullable
        @Override
        public RequestBuilder<?> getPreloadRequestBuilder(@NonNull String url) {
            return Glide.with(getBaseContext()).load(url);
        }
    }

}
