/*
 * Plays several devices at once in a horizontally paged grid of two rows by two columns. onCreate
 * reads the device list from the intent and builds the grid only for a non-empty list. It also
 * creates a screen-bright wake lock that onResume acquires and onPause and onDestroy release.
 * Passive devices are dropped and the list is reshaped by TwoRowDataTransform before the adapter
 * gets it. A page indicator tracks the current page, which the previous and next buttons step
 * through. The toolbar holding those buttons appears on page change or touch, and a handler
 * message hides it five seconds after the last showing.
 */
package com.tg.app.activity.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.zaldefen.helper.GridPagerSnapHelper;
import com.tg.app.R;
import com.tg.app.adapter.SinglePlayAdapter;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.view.grid.BasePageIndicator;
import com.tg.app.view.grid.GridPagerUtils;
import com.tg.app.view.grid.OnPageChangeListener;
import com.tg.app.view.grid.TwoRowDataTransform;
import com.tg.app.widget.CommItemDecoration;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

import java.util.List;

public class MultiPlayerActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "MultiPlayerActivity";
    /**
     * Read from the intent extra, then replaced in setupRecyclerView by the filtered list returned
     * from GridPagerUtils.transformAndFillEmptyData.
     */
    public List<DeviceItem> deviceItems;
    public BasePageIndicator pageIndicator;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public RelativeLayout toolbar;
    public static final String EXT_DEVICE_TTEMS = "ext_device_items";
    public PowerManager.WakeLock wakeLock;
    /**
     * Zero-based index of the visible page, changed only in onPageSelected; defaultPage 0 marks
     * the first page.
     */
    public int currentPage = 0;
    public final int defaultPage = 0;

    @Override
    public void initView() {
        previousButton = findViewById(R.id.btn_multi_player_previous);
        nextButton = findViewById(R.id.btn_multi_player_next);
        toolbar = findViewById(R.id.rl_multi_player_toolbar);
        findViewById(R.id.btn_multi_player_back).setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // With a null or empty list no grid is built and pageIndicator stays null, which is why
        // onClick checks it before use.
        if (deviceItems != null && deviceItems.size() > 0) {
            setupRecyclerView();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Next advances only while below the last page, and previous only while above page 0; for
        // example, with 3 pages at currentPage 2 next does nothing. currentPage itself is not
        // changed here.
        if (id == R.id.btn_multi_player_back) {
            finish();
        } else if (id == R.id.btn_multi_player_next) {
            if (pageIndicator != null && currentPage < pageIndicator.pageCount() - 1) {
                pageIndicator.setCurrentItem(currentPage + 1);
            }
        } else if (id == R.id.btn_multi_player_previous) {
            if (pageIndicator != null && currentPage > 0) {
                pageIndicator.setCurrentItem(currentPage - 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_player);
        hideActionBar();
        // Fullscreen window flag plus layout flags let the grid draw under the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // getParcelableArrayListExtra returns null when the extra is absent; initView checks for
        // that before building the grid.
        deviceItems = getIntent().getParcelableArrayListExtra(EXT_DEVICE_TTEMS);
        initView();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            // SCREEN_BRIGHT keeps the screen lit and ACQUIRE_CAUSES_WAKEUP turns it on when
            // acquired. The lock is only created here; onResume acquires it.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, MultiPlayerActivity.class.getName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hide message so the handler does not touch the toolbar after
        // destruction.
        toolbarHandler.removeCallbacksAndMessages(null);
        try {
            // isHeld is checked because onPause may already have released the lock, and releasing
            // a wake lock that is not held throws.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (wakeLock != null) {
                // Acquired without a timeout on every resume; the release in onPause pairs with
                // it, so the lock is held only while the activity is in the foreground.
                wakeLock.acquire();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Iterates from the end so that removing index i never shifts items still to be visited.
     * Example: size 3 with passive items at 0 and 2 removes index 2, then index 0, leaving the
     * former item 1.
     */
    public final void removePassiveDevices() {
        if (deviceItems != null && deviceItems.size() > 0) {
            for (int i = deviceItems.size() - 1; i > -1; i--) {
                DeviceItem item = deviceItems.get(i);
                if (DeviceHelper.isPassiveDevice(item)) {
                    deviceItems.remove(i);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null); // a cell that starts playing is rebound in place: no change animation moves the page
        // Span count 2 with horizontal orientation gives two rows growing to the right; with the
        // 2x2 snap helper, each page holds four cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // attach snapHelper to recyclerView
        GridPagerSnapHelper snapHelper = new GridPagerSnapHelper();
        snapHelper.setRow(2).setColumn(2);
        snapHelper.attachToRecyclerView(recyclerView);

        int itemWidth = getResources().getDisplayMetrics().widthPixels / (2);

        // Filtering runs before the transform so passive devices never take grid cells.
        removePassiveDevices();
        // The transformed result replaces deviceItems; the null check below only chooses which
        // line is logged, and the adapter receives the list either way.
        deviceItems = GridPagerUtils.transformAndFillEmptyData(new TwoRowDataTransform(2), deviceItems);
        if (deviceItems != null) {
            TGLog.i(LOG_TAG, "deviceItems " + deviceItems.size());
        } else {
            TGLog.i(LOG_TAG, "deviceItems NULL");
        }
        SinglePlayAdapter adapter = new SinglePlayAdapter(this, deviceItems);

        recyclerView.setAdapter(adapter);
        // One-pixel white dividers in both directions separate the cells.
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(Color.WHITE, 1));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(Color.WHITE, 1));

        pageIndicator = findViewById(R.id.rv_rvg_pager_indicator);
        pageIndicator.setRecyclerView(recyclerView);
        pageIndicator.setPageColumn(2);
        pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateToolbarVisibility(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // A touch only reshows the toolbar; returning false lets the RecyclerView still handle
        // scrolling.
        recyclerView.setOnTouchListener(this::onRecyclerTouch);
        updateToolbarVisibility(true);
    }

    @SuppressLint("HandlerLeak")
    public final Handler toolbarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateToolbarVisibility(false);
            }
        }
    };

    /**
     * Any pending hide is cancelled first, so each showing restarts the 5000 ms countdown. When
     * showing, page 0 shows only next, and also hides it when there is one page; the last page
     * shows only previous; any other page shows both, for example page 1 of 3. Hiding removes the
     * toolbar and both buttons.
     */
    public final void updateToolbarVisibility(boolean isVisible) {
        toolbarHandler.removeMessages(0);
        if (isVisible) {
            toolbar.setVisibility(View.VISIBLE);
            if (currentPage == defaultPage) {
                previousButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                if (pageIndicator.pageCount() == 1) {
                    nextButton.setVisibility(View.GONE);
                }
            } else if (currentPage == (pageIndicator.pageCount() - 1)) {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
            } else {
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
            toolbarHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            toolbar.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    private boolean onRecyclerTouch(View v, MotionEvent event) {
        updateToolbarVisibility(true);
        return false;
    }
}
