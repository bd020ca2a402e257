/*
 * Hosts three child fragments (device list, messages, mine) under a bottom tab bar and switches
 * between them with hide and show in one child-fragment transaction, creating each child only the
 * first time its tab is picked. currentTab, currentFragment and the three child references are the
 * shared state that selectTab reads and updates. Activity-level events (restart, activity result,
 * new intent) go only to the device-list child, while the back key goes to whichever child matches
 * the current tab. onCreateView must inflate containerView before initView runs, and initView ends
 * by selecting the home tab.
 */
package com.tg.app.activity.device.list;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.base.BaseFragment;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.tg.app.R;
import com.tg.message.msg.MessageFragment;

import java.util.List;

public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragmentTAG";
    /**
     * Starting value of currentTab, so the first selectTab call never matches it and is never
     * skipped by the same-tab check.
     */
    public static final int TAB_NONE = -1;
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_MINE = 2;

    public View homeTabRoot;
    public ImageView homeTabIcon;
    public TextView homeTabText;
    public View messageTabRoot;
    public ImageView messageTabIcon;
    public TextView messageTabText;
    public View mineTabRoot;
    public ImageView mineTabIcon;
    public TextView mineTabText;
    public View containerView;

    public int currentTab = TAB_NONE;
    public DeviceListFragment deviceListFragment;
    public MessageFragment messageFragment;
    public MineFragment mineFragment;
    /**
     * The child now shown; selectTab saves it as the previous child, so it can be hidden once the
     * new one is chosen.
     */
    public Fragment currentFragment;
    /**
     * Built lazily in selectTab and bound to getDeviceList, so the message child reads the live
     * list from the device-list child rather than a copy.
     */
    public MessageFragment.DeviceListCallback deviceListCallback;

    /**
     * A null bundle still yields an empty arguments Bundle, so getArguments() is non-null for the
     * children that selectTab builds from it.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment home = new HomeFragment();

        Bundle arg = new Bundle();
        if (bundle != null) {
            arg.putAll(bundle);
        }
        home.setArguments(arg);

        return home;
    }

    /**
     * Returns null while the device-list child has not been created yet.
     */
    private List getDeviceList() {
        if (deviceListFragment != null) {
            return deviceListFragment.getDeviceList();
        } else {
            return null;
        }
    }

    /**
     * Needs containerView to be set, because every lookup runs on it; the final
     * selectTab(TAB_HOME) always proceeds, since currentTab is still TAB_NONE.
     */
    public final void initView() {
        homeTabRoot = containerView.findViewById(R.id.bottom_tab_home_root);
        homeTabIcon = containerView.findViewById(R.id.bottom_tab_home_icon);
        homeTabText = containerView.findViewById(R.id.bottom_tab_home_text);

        messageTabRoot = containerView.findViewById(R.id.bottom_tab_message_root);
        messageTabIcon = containerView.findViewById(R.id.bottom_tab_message_icon);
        messageTabText = containerView.findViewById(R.id.bottom_tab_message_text);

        mineTabRoot = containerView.findViewById(R.id.bottom_tab_mine_root);
        mineTabIcon = containerView.findViewById(R.id.bottom_tab_mine_icon);
        mineTabText = containerView.findViewById(R.id.bottom_tab_mine_text);


        homeTabRoot.setOnClickListener(this::onHomeTabClick);
        messageTabRoot.setOnClickListener(this::onMessageTabClick);
        mineTabRoot.setOnClickListener(this::onMineTabClick);

        selectTab(TAB_HOME);
    }

    public void onActivityRestart() {
        if (deviceListFragment != null) {
            deviceListFragment.onActivityRestart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (deviceListFragment != null) {
            deviceListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delegates to the visible tab's child; false means the key was not handled, including when
     * that child does not exist yet.
     */
    public boolean onBackKeyClicked() {
        if (currentTab == TAB_HOME && deviceListFragment != null) {
            return deviceListFragment.onBackKeyClicked();
        } else if (currentTab == TAB_MESSAGE && messageFragment != null) {
            return messageFragment.onBackKeyClicked();
        } else if (currentTab == TAB_MINE && mineFragment != null) {
            return mineFragment.onBackKeyClicked();
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = inflater.inflate(R.layout.fragment_brirolin_home_tabs_container, container, false);
        initView();
        return containerView;
    }

    /**
     * With no device-list child yet, the intent's extras are merged into the arguments bundle
     * instead, so a child that selectTab creates later from getArguments() still sees them.
     */
    public void onNewIntent(Intent intent) {
        if (deviceListFragment != null) {
            deviceListFragment.onNewIntent(intent);
        } else {
            Bundle arg = getArguments() == null ? new Bundle() : getArguments();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                arg.putAll(extras);
            }
        }
    }

    /**
     * Recolors icons and labels, creates or reuses the target child, hides the previous one, shows
     * the new one and sets the status bar color. For example, going from home to message makes the
     * message icon the main color, creates messageFragment if needed, hides deviceListFragment and
     * sets the status bar to white.
     */
    public final void selectTab(int type) {
        // Tapping the tab that is already active does nothing, so onTabReShow does not fire again.
        if (currentTab == type) {
            return;
        }

        int statusColor;
        // Message and mine use a white status bar; the gray chosen for home is replaced by
        // transparent further down.
        if (type == TAB_MESSAGE || type == TAB_MINE) {
            getActivity().getResources().getInteger(com.module.commonui.R.integer.layout_brirolin_global_message_page_style);
            statusColor = getResources().getColor(com.module.commonui.R.color.white);
            StatusBarUtil.setLightStatusBar(getActivity(), true);
        } else {
            statusColor = getResources().getColor(com.module.commonui.R.color.global_customize_fixed_color_light_gray);
            StatusBarUtil.setLightStatusBar(getActivity(), true);
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        homeTabIcon.setImageResource(
                (type == TAB_HOME) ? R.drawable.ic_brirolin_global_icon_home_main_color : R.drawable.ic_brirolin_global_icon_home_gray
        );
        messageTabIcon.setImageResource(
                (type == TAB_MESSAGE) ? R.drawable.ic_brirolin_global_icon_msg_main_color : R.drawable.ic_brirolin_global_icon_msg_gray
        );
        mineTabIcon.setImageResource(
                (type == TAB_MINE) ? R.drawable.ic_brirolin_global_icon_mine_main_color : R.drawable.ic_brirolin_global_icon_mine_gray
        );

        homeTabText.setTextColor(
                getResources().getColor(type == TAB_HOME ? R.color.global_customize_main_color : R.color.global_customize_fixed_color_gray)
        );
        messageTabText.setTextColor(
                getResources().getColor(type == TAB_MESSAGE ? R.color.global_customize_main_color : R.color.global_customize_fixed_color_gray)
        );
        mineTabText.setTextColor(
                getResources().getColor(type == TAB_MINE ? R.color.global_customize_main_color : R.color.global_customize_fixed_color_gray)
        );

        // Captured before currentFragment is reassigned, so the previous child can still be
        // hidden.
        Fragment beforeFragment = currentFragment;
        if (deviceListCallback == null) {
            deviceListCallback = this::getDeviceList;
        }

        if (type == TAB_HOME) {
            if (deviceListFragment == null) {
                deviceListFragment = DeviceListFragment.newInstance(false, getArguments());
                // Each side links the device-list and mine children when it is created second, so
                // the pair is connected whatever order the tabs are opened in.
                if (mineFragment != null) {
                    mineFragment.setDeviceListFragment(deviceListFragment);
                }
                transaction.add(R.id.sub_tab_container, deviceListFragment);
            } else {
                // Runs only when returning to an existing device-list child, never on first
                // creation.
                deviceListFragment.onTabReShow();
            }
            currentFragment = deviceListFragment;
            statusColor = Color.TRANSPARENT;
        } else if (type == TAB_MESSAGE) {
            if (messageFragment == null) {
                messageFragment = MessageFragment.newInstance(getArguments(), false);
                messageFragment.setDeviceListCallback(deviceListCallback);
                transaction.add(R.id.sub_tab_container, messageFragment);
            }

            currentFragment = messageFragment;
        } else if (type == TAB_MINE) {
            if (mineFragment == null) {
                mineFragment = MineFragment.newInstance();
                if (deviceListFragment != null) {
                    mineFragment.setDeviceListFragment(deviceListFragment);
                }
                transaction.add(R.id.sub_tab_container, mineFragment);
            }

            currentFragment = mineFragment;
        }

        // Skipping hide when the previous and new children are the same avoids hiding the child
        // that is about to be shown.
        if (beforeFragment != null && beforeFragment != currentFragment) {
            transaction.hide(beforeFragment);
        }
        transaction.show(currentFragment);
        // Allowing state loss keeps a tab switch after the activity has saved its state from
        // throwing, at the cost of possibly losing this change.
        transaction.commitAllowingStateLoss();

        StatusNavUtils.setStatusBarColor(getActivity(), statusColor);

        // Set last, so the same-tab check compares against the tab that was actually applied.
        currentTab = type;
    }

    /**
     * Each of the three tab handlers ignores the clicked view and only picks its tab.
     */
    private void onMessageTabClick(View view) {
        selectTab(TAB_MESSAGE);
    }

    private void onHomeTabClick(View view) {
        selectTab(TAB_HOME);
    }

    private void onMineTabClick(View view) {
        selectTab(TAB_MINE);
    }
}
