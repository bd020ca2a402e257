/*
 * Hosts the app's home screen. onCreate restores the last logged-in user id into the camera hub,
 * then picks one of two fragments by a layout style and commits it into the child container. The
 * style comes from resources, or from stored settings when UI customization is on. It also reports
 * the log directory size, shows an HTTP-intercept notification, requests push binding and logs
 * existing notification channels. Later events (new intents, activity results, restarts, the back
 * key) are forwarded to whichever fragment field is non-null; onCreate sets exactly one of them,
 * so the null checks pick the target.
 */
package com.tg.app.activity.device;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.brirolin.ai.core.router.annotations.Destination;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.feature.development.toolkit.HttpInterceptNotification;
import com.brirolin.module.camera.hub.CameraHub;
import com.brirolin.module.log.XLogProxy;
import com.brirolin.module.statistics.BrirolinBizEventReport;
import com.brirolin.module.statistics.BrirolinBizStatisticsConstants;
import com.tg.app.R;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListPushConfig;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGResources;
import com.tg.icam.core.feat.advert.AdvertManager;
import com.tg.loginex.helper.LoginHelper;
import com.tg.push.initialization.MessagePush;

import java.util.List;

/**
 * 设备列表页面
 *
 */
@Destination(
        url = "router://brirolin-ai/device/home",
        description = "首页"
)
public class DeviceListActivity extends BaseActivity implements DeviceListPushConfig {
    private static final String TAG = "DeviceListActivityTAG";
    public static final String EXT_NOTIFICATION_UUID = "ext_notification_uuid";
    /**
     * 访问首页的请求code
     */
    public static final int DEVICE_LIST_ACTIVITY_REQUEST_CODE = 100;

    public static final String LIST_ATTR_PAGE = "page";
    public static final String LIST_ATTR_LIMIT = "limit";
    public static final String ACTION_UPDATE_LIST = "action_update_list";

    /**
     * 标准布局样式
     */
    private static final int LAYOUT_STYLE_STANDARD = 1;
    /**
     * Set only when the resolved style equals LAYOUT_STYLE_STANDARD; otherwise it stays null and
     * homeFragment is set instead, so after onCreate exactly one of the two fields is non-null.
     */
    private DeviceListFragment deviceListFragment;//标准页
    private HomeFragment homeFragment;//全局首页

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once the decor view has been installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        TGLog.i(TAG, "onCreate: list activity show ------------------------------");
        String lastLoginChannel = LoginHelper.getLastLoginChannel();
        String lastLoginUserName = PreferenceUtil.getString(this, "pre_username");
        int lastLoginUserId = PreferenceUtil.getInt(this, "pre_user_id");
        // The id saved under pre_user_id is pushed into the camera hub before any fragment is
        // created, so the fragments start with the hub already tied to that user.
        CameraHub.getInstance().setUserId(lastLoginUserId);
        TGLog.i(TAG, "onCreate: login channel " + lastLoginChannel);
        TGLog.i(TAG, "onCreate: login account " + lastLoginUserName);
        TGLog.i(TAG, "onCreate: login userId " + lastLoginUserId);
        StatusBarUtil.setStatusBarTransparent(this);
        hideActionBar();
        initView();
        AdvertManager.INSTANCE.loadConfig(this);
        // Resource default for the home layout style, kept unless both the redirect check and the
        // stored UI customize switch are on.
        int defaultStyle =getResources().getInteger(com.module.commonui.R.integer.layout_brirolin_global_home_page_style);

        int homePageStyle=defaultStyle;
        // Both conditions must hold, and && short-circuits, so the stored switch is read only when
        // redirect is enabled; for example, redirect on and switch off keeps defaultStyle.
        if(TGResources.isRedirectEnabled()&&TGResources.readUiCustomizeSwitch(this)){
            homePageStyle=TGResources.readHomePageStyle(this);
        }
        setContentView(R.layout.activity_brirolin_home_container);
        // Navigation bar color calls exist from API 21; the translucent navigation flag is cleared
        // first so the white color is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // Style 1 selects the standard device list, created with true as its first argument; any
        // other value, for example 2, selects HomeFragment. Both receive the launching intent's
        // extras.
        if(homePageStyle==LAYOUT_STYLE_STANDARD) {
            deviceListFragment = DeviceListFragment.newInstance(true,getIntent().getExtras());
            showFragment(deviceListFragment);
        }else{
            homeFragment = HomeFragment.newInstance(getIntent().getExtras());
            showFragment(homeFragment);
        }

        // Any Throwable from measuring or reporting the log directory is caught here, so it cannot
        // abort onCreate before push binding runs.
        try {
            long dirSize = XLogProxy.getLogDirSize(this);
            BrirolinBizEventReport.reportValue(this, BrirolinBizStatisticsConstants.App_Log_Dir_Size_KB, (int) dirSize);
            TGLog.i(TAG, "onCreate: log-dir-size = " + dirSize);
        } catch (Throwable e) {
        }
        HttpInterceptNotification.showNotification(this);
        // The binding uses the application context and its callback only logs the result; an
        // Exception thrown directly by the call is logged instead of propagating.
        try {
            MessagePush.INSTANCE.requireBinding(TGApplicationBase.getApplicationContext(),ret->{
                TGLog.i(TAG, "[onCreate][message-push-binding] ret = " + ret);
            });
        } catch (Exception e) {
            TGLog.i(TAG, "Exception e = " + e.getMessage());
        }

        NotificationChannel();
        openNotificationSettings();
    }

    /**
     * replace swaps out anything already in child_container, and commitNow attaches the fragment
     * synchronously, so it exists before the forwarding methods below can call into it.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.child_container,fragment);
        fragmentTransaction.commitNow();
    }

    /**
     * Only reads and logs the id, name, description and group of each registered channel; below
     * API 26 channels do not exist, so nothing happens.
     */
    private void NotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channelList =  notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channelList) {
                TGLog.i(TAG, "NotificationChannel channel: " + channel.getId() + " name:" + channel.getName() + " " +
                        channel.getDescription() + " " + channel.getGroup());
            }
        }
    }

    @Override
    public void initView() {
    }

    public void openNotificationSettings() {
    }

    @Override
    public void onDestroy() {
        TGLog.d("TG_", "onDestroy");
        super.onDestroy();
    }

    /**
     * Back does not finish this activity: the task moves to the background and CameraHub.removeAll
     * is called, so returning later resumes this same instance.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
        TGLog.d(TAG, "onBackPressed");
        CameraHub.getInstance().removeAll();
    }

    /**
     * The back key is offered to the active fragment first; if it returns true the event stops
     * here, otherwise it falls through to the default key handling.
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

    /**
     * Called when this existing instance is reused for a new launch; the new intent is passed on
     * to whichever fragment is set.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TGLog.d("DevceListActivity onNewIntent " + intent.getExtras());
        TGLog.i(TAG, "[onNewIntent] intent = " + intent);
        TGLog.i(TAG, "[onNewIntent] intent.extras = " + intent.getExtras());
        if( homeFragment!=null){
            homeFragment.onNewIntent(intent);
        }
        if(deviceListFragment!=null){
           deviceListFragment.onNewIntent(intent);
        }
    }

    /**
     * Results go to whichever fragment is set. A resultCode of
     * DeviceBusinessActivity.RESULT_PERMISSION then triggers a fine and coarse location permission
     * check whatever the requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TGLog.i(TAG, "onActivityResult requestCode = " + requestCode);
        if(deviceListFragment!=null){
            deviceListFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(homeFragment!=null){
            homeFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(resultCode == DeviceBusinessActivity.RESULT_PERMISSION){
            // 请求定位权限
            new PermissionUtil(this).checkPermissionFirst(null, null, true, null, null, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * Lets the active fragment react when the activity comes back from the stopped state.
     */
    @Override
    public void onRestart() {
        TGLog.i("SplashAdvertLog", "onRestart ");
        super.onRestart();
        if (homeFragment != null) {
            homeFragment.onActivityRestart();
        }
        if (deviceListFragment != null) {
            deviceListFragment.onActivityRestart();
        }
    }
}
