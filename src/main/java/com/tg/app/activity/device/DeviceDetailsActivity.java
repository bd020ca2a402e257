/*
 * Hosts a device detail fragment full-screen with no title or action bar and a transparent, light
 * status bar. All intent extras are forwarded to the fragment, which is attached synchronously on
 * create.
 */
package com.tg.app.activity.device;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.tg.app.activity.device.list.DeviceDetailFragment;
import com.tg.message.R;

public class DeviceDetailsActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The window feature must be requested before super.onCreate and setContentView, or the
        // no-title request cannot apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //设置 contentView
        setContentView(R.layout.activity_message_container);
        hideActionBar();
        StatusBarUtil.setStatusBarTransparent(this);
        StatusNavUtils.setStatusBarColor(this, getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray2));
        StatusBarUtil.setLightStatusBar(this, true);

        // Passes the whole extras bundle on unchanged, together with a true flag, to the fragment
        // factory.
        showFragment(DeviceDetailFragment.newInstance(getIntent().getExtras(),true));
    }
    public final void showFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.child_container, fragment);
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns.
        fragmentTransaction.commitNow();
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public int statusBarColor() {
        return getResources().getColor(R.color.global_customize_fixed_color_light_gray2);
    }

}
