/*
 * Shows HomeFragment unconditionally in the child container with a transparent status bar and a
 * white navigation bar. Back keys, new intents, activity results and restarts are forwarded to it.
 * The deviceListFragment field is never assigned in this class, so every branch that checks it is
 * skipped while it stays null.
 */
package com.tg.app.activity.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.module.camera.hub.CameraHub;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListPushConfig;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.appcommon.android.TGLog;

/**
 * 设备列表页面
 *
 */
public class LampVideoActivity extends BaseActivity implements DeviceListPushConfig {
    /**
     * 用户绑定请求code
     */
    public static final int USER_BIND = 1;
    /**
     * 访问首页的请求code
     */
    public static final int DEVICE_LIST_ACTIVITY_REQUEST_CODE = 100;

    public static final String LIST_ATTR_PAGE = "page";
    public static final String LIST_ATTR_LIMIT = "limit";
    public static final String EXT_NOTIFICATION_UUID = "ext_notification_uuid";
    public static final String ACTION_UPDATE_LIST = "action_update_list";
    public static final String LOG_TAG = "DeviceListActivityTAG";
    /**
     * 标准布局样式
     */
    public static final int LAYOUT_STYLE_STANDARD = 1;
    /**
     * Public and never assigned in this class; the null checks below skip it while it is null.
     */
    public DeviceListFragment deviceListFragment;//标准页
    public HomeFragment homeFragment;//全局首页
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features cannot be
        // added after the decor exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        hideActionBar();
        initView();
        setContentView(R.layout.activity_brirolin_home_container);
        // Unlike DeviceListActivity, no SDK check guards these two window calls, so they rely on
        // API 21 or later.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setNavigationBarColor(Color.WHITE);
        // Assigned before showFragment so that the forwarding methods below can reach the fragment
        // as soon as it is attached.
        homeFragment = HomeFragment.newInstance(getIntent().getExtras());
        showFragment(homeFragment);
    }

    /**
     * commitNow attaches the fragment synchronously, replacing any fragment already in
     * child_container.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.child_container,fragment);
        fragmentTransaction.commitNow();
    }

    @Override
    public void initView() {
    }


    @Override
    public void onDestroy() {
        TGLog.d("TG_", "onDestroy");
        super.onDestroy();
    }


    /**
     * Moves the task to the background instead of finishing, and calls CameraHub.removeAll.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        TGLog.d(LOG_TAG, "onBackPressed");
        CameraHub.getInstance().removeAll();
    }

    /**
     * A fragment that returns true from onBackKeyClicked consumes the back key; otherwise default
     * key handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(deviceListFragment!=null&&deviceListFragment.onBackKeyClicked()){
                return true;
            }
            if(homeFragment!=null&&homeFragment.onBackKeyClicked()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TGLog.i(LOG_TAG, "DevceListActivity onNewIntent " + intent.getExtras());
        TGLog.i(LOG_TAG, "[onNewIntent] intent = " + intent);
        TGLog.i(LOG_TAG, "[onNewIntent] intent.extras = " + intent.getExtras());
        if( homeFragment!=null){
            homeFragment.onNewIntent(intent);
        }
        if(deviceListFragment!=null){
            deviceListFragment.onNewIntent(intent);
        }
    }

    /**
     * Only forwards the result; unlike DeviceListActivity, no resultCode triggers a permission
     * request here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.i(LOG_TAG, "onActivityResult");
        if(deviceListFragment!=null){
            deviceListFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(homeFragment!=null){
            homeFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (homeFragment != null) {
            homeFragment.onActivityRestart();
        }
        if (deviceListFragment != null) {
            deviceListFragment.onActivityRestart();
        }
    }
}
