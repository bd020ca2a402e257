/*
 * Shows one device on two pages: a video page built by LampVideoTabFragment and a web page from
 * StatTabFragment, held in a ViewPager and driven by a TabGroup. onCreate reads the device and an
 * optional day from the intent. initView then builds both fragments before it wires the tab
 * listener and checks the home tab. Checking a tab moves the pager without animation, and
 * selecting a page checks the tab at the same index, so the two stay in step. The tab bar hides in
 * landscape, and returning from the background restarts the video fragment.
 */
package com.tg.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.base.BaseActivity;
import com.tabview.TabGroup;
import com.tabview.TabView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.tg.app.R;
import com.tg.app.helper.LampVideoTabFragment;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;

public class LampTabActivity extends BaseActivity {
    /**
     * Pager positions; they match the order in which initFragments adds the two fragments.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_WEB = 1;
    public static final String LOG_TAG = "LampVideoTabFragment";

    public TabGroup groupTab;
    public ViewPager vpMain;

    public LampVideoTabFragment videoTabFragment;
    public DeviceItem deviceItem;
    /**
     * -1 means no day was passed; onCreate overwrites it only when the intent carries a different
     * value.
     */
    public int day = -1;

    public static void openSelf(Context context, @NonNull DeviceItem deviceItem) {
        Intent starter = new Intent(context, LampTabActivity.class);
        starter.putExtra("ext_device_info", deviceItem);
        context.startActivity(starter);
    }

    /**
     * The extra keys here must match the ones onCreate reads, or the values are silently lost.
     */
    public static void openSelf(Context context, @NonNull DeviceItem deviceItem, int day) {
        Intent starter = new Intent(context, LampTabActivity.class);
        starter.putExtra("ext_device_info", deviceItem);
        starter.putExtra("EXT_DEVICE_DAY", day);
        context.startActivity(starter);
    }

    /**
     * Maps tab ids to pager positions 0 and 1; any other id leaves the pager where it is.
     */
    private void onTabCheckedChange(TabGroup tab, int tabId) {
        if (R.id.tb_home == tabId) {
            setCurrentFragment(0);
        } else if (R.id.tb_message == tabId) {
            setCurrentFragment(1);
        }
    }

    /**
     * Uses the configured path, or the built-in one when that is empty, and appends the query from
     * platform, app version, user and device. For example, user 12 and device 34 give
     * …?platform=android&version=<name>&user_id=12&device_id=34. deviceItem must already be set,
     * so this runs only after onCreate has read the intent.
     */
    public final String getUrl() {
        int userId = PreferenceUtil.getInt(this, "pre_user_id");
        String path = TGGlobalConfigHelper.getInstance().getLearning_assistance();
        if (StringUtils.isEmpty(path)) {
            path = "/webview/devices/desk-lamp-with-camera/study-overview";
        }
        String url = String.format("%s%s?platform=%s&version=%s&user_id=%d&device_id=%d", CoreApiUrl.TG_STATIC, path, "android", AppUtil.getVersionName(this), userId, deviceItem.id);
        TGLog.d(LOG_TAG, "url === " + url);
        return url;
    }

    @Override
    public void initView() {
        vpMain = findViewById(R.id.vp_main);
        groupTab = findViewById(R.id.tg_tab);
        TabView tabHome = findViewById(R.id.tb_home);

        // Fragments and adapter exist before the listener is registered, and the listener is
        // registered before the home tab is checked, so a change event from that check can reach
        // setCurrentFragment(0).
        initFragments();
        groupTab.setOnCheckedChangeListener((group, checkedId) -> {
            onTabCheckedChange(group, checkedId);
        });
        tabHome.setChecked(true);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // GONE rather than INVISIBLE, so the pager also takes the space the tab bar leaves.
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        groupTab.setVisibility(isLand ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_lamp_tab);
        Intent intent = getIntent();
        // initView reaches getUrl, which reads deviceItem.id, so callers are expected to go
        // through openSelf.
        deviceItem = intent.getParcelableExtra("ext_device_info");
        // A caller that passes -1 on purpose cannot be told apart from one that passes no day.
        int ext_day = intent.getIntExtra("EXT_DEVICE_DAY", -1);
        if (ext_day != -1) {
            day = ext_day;
        }

        hideActionBar();
        initView();
    }

    @Override
    public void onRestart() {
        TGLog.d(LOG_TAG, "onRestart");
        super.onRestart();
        // The fragment is null only if initView has not run yet.
        if (videoTabFragment != null) {
            videoTabFragment.restart();
        }
    }

    public void setCurrentFragment(int pos) {
        Log.i(LOG_TAG, "position:" + pos);
        // false switches pages at once, with no smooth scroll.
        vpMain.setCurrentItem(pos, false);
    }

    public final void initFragments() {
        videoTabFragment = LampVideoTabFragment.newInstance(deviceItem, 7, day);
        StatTabFragment webFragment = StatTabFragment.newInstance(getUrl());
        // With only two pages, a limit of 2 keeps both fragments alive, so the web page is not
        // rebuilt when the user switches tabs.
        vpMain.setOffscreenPageLimit(2);
        //给ViewPager设置适配器
        vpMain.setAdapter(new ContentFragmentAdapter.Holder(getSupportFragmentManager())
                .add(videoTabFragment)
                .add(webFragment)
                .set()
        );

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the TabGroup's children being TabViews in the same order as the pages;
                // any other child at that index would fail the cast.
                TabView tabList = (TabView) groupTab.getChildAt(position);
                tabList.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
