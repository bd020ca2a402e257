/*
 * Hosts MessageFragment as the whole screen. onCreate builds the fragment from the launch extras
 * and commits it at once into child_container, then styles the status bar light gray with dark
 * icons. onRestart forwards the restart to the fragment after the framework's own handling.
 */
package com.tg.message.msg;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.message.R;

public class MessageActivity extends BaseActivity {

    public static final String TAG = "MessageActivity";
    public MessageFragment fragment = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_container);
        hideActionBar();
        // All launch extras are passed through unchanged to the fragment.
        fragment = MessageFragment.newInstance(getIntent().getExtras(), true);
        showFragment(fragment);
        StatusBarUtil.setStatusBarTransparent(this);
        StatusNavUtils.setStatusBarColor(this, getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray));
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void onRestart() {
        TGLog.i(TAG,"onRestart ");

        super.onRestart();
        
        // Fragment is null only if onCreate did not reach newInstance.
        if( fragment != null){
            fragment.onActivityRestart();
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 记住替换的是 child_container 这是要替换掉的布局
        transaction.replace(R.id.child_container, fragment);
        // commitNow attaches the fragment synchronously, before the status-bar calls that follow
        // in onCreate.
        transaction.commitNow();
    }

    @Override
    public void initView() {

    }

    @Override
    public int statusBarColor() {
        // Same color that onCreate applies, so the base class's status-bar handling matches it.
        return getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray);
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }
}
