/*
 * Hosts a single PassiveDeviceFragment in a ViewPager for the DeviceItem passed in the launching
 * intent, and keeps the screen on while open. The activity registers with the app-wide
 * AppStatusObserver in onCreate and unregisters in onDestroy. When the app goes to the background,
 * it records the background time. When this activity comes back more than 30 seconds later, it
 * asks the fragment to refresh its service UI. onRestart also forwards to the fragment's restart.
 */
package com.tg.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.welveto.custom.app.AppStatusChangeListener;
import com.base.BaseActivity;
import com.tg.app.R;
import com.tg.app.fragment.PassiveDeviceFragment;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.app.AppStatusObserver;
import com.tg.data.bean.DeviceItem;

import com.tg.app.ContentFragmentAdapter;

/**
 * 被动门铃界面
 */
public class PassiveDeviceActivity extends BaseActivity {

    public static final String TAG = "DoorBellActivity";
    public ViewPager viewPager;
    public DeviceItem deviceItem;
    public PassiveDeviceFragment fragment;

    /**
     * Stores the item under "ext_device_info", the same key onCreate reads back with
     * getParcelableExtra, so the two must stay in sync.
     */
    public static void openSelf(Context from, DeviceItem item) {
        Intent intent = new Intent(from, PassiveDeviceActivity.class);
        intent.putExtra("ext_device_info", item);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This call sits after super.onCreate but still before setContentView, which is the call
        // it has to precede.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //开启常亮不息屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_doorbell_tab);
        // If the activity was started without the extra, this is null and is passed unchanged to
        // the fragment.
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        AppStatusObserver.getInstance().registerListener(statusListener);
        hideActionBar();
        initView();
    }

    /**
     * Kept in a final field so that the exact object passed to registerListener is the one later
     * passed to unregisterListener; a new lambda at each call would be a different object.
     */
    public final AppStatusChangeListener statusListener = (activity, activityNumber, status) -> PassiveDeviceActivity.this.onAppStatusChanged(activity, activityNumber, status);

    private void onAppStatusChanged(Activity activity, int activityNumber, int status) {
        TGLog.d("status = " + status + ", activityNumber" + activityNumber);
        // The branches are tested in order. The background stamp applies only when activityNumber
        // is 0 with status 1. The resume check runs only for status 2 when the reporting activity
        // is a PassiveDeviceActivity.
        if (activityNumber == 0 && status == 1) {
            //app退到后台
            TGApplicationBase.getInstance().setBackgroundTime();
        } else if (status == 2 && activity instanceof PassiveDeviceActivity) {
            //判断服务时间，如果时间超过了，给服务app后台超过30秒，那么更新service_ui
            long curTime = System.currentTimeMillis();
            long time = TGApplicationBase.getInstance().getBackgroundTime();
            long times = curTime - time;
            TGLog.d("curTime = " + curTime + ", time = " + time + ", times =" + times);
            // Worked example: background stamped at 100000 ms and resumed at 131000 ms gives
            // 31000, which is over 30000, so updateServiceUI runs. Resuming at 130000 ms gives
            // exactly 30000, which is not greater, so nothing happens.
            if (times > 30 * 1000) {
                if (fragment != null) {
                    fragment.updateServiceUI();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppStatusObserver.getInstance().unregisterListener(statusListener);
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_main);
        setupViewPager();
    }

    @Override
    public void onRestart() {
        TGLog.d(TAG, "onRestart");
        super.onRestart();
        // The fragment field is set in setupViewPager, which is reached from onCreate through
        // initView; the null check covers any call before that point.
        if (fragment != null) {
            fragment.restart();
        }
    }

    public final void setupViewPager() {
        // The fragment is kept in a field so that status callbacks and onRestart can reach it
        // directly, without looking it up through the pager adapter.
        fragment = PassiveDeviceFragment.newInstance(deviceItem, 30);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new ContentFragmentAdapter.Holder(getSupportFragmentManager())
                .add(fragment)
                .set());
        // Every callback of this listener is empty, so page changes trigger no action.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
