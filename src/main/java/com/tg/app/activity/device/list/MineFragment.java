/*
 * Builds the mine page by attaching a MineViewContainer, sized from the screen width, into a plain
 * container layout. Loading requests from the container go to BaseFragment's loading methods. When
 * the device-list fragment has been linked through setDeviceListFragment before the view is
 * created, the container receives its device count and is registered with it. A native ad is
 * requested each time the fragment is shown again and switched off when it is hidden.
 */
package com.tg.app.activity.device.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.blankj.utilcode.util.ScreenUtils;
import com.ixdevex.icam.feat.advert.TGAdvertEventCallback;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.app.R;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

public class MineFragment extends BaseFragment {
    public static final String TAG = "HomeFragmentTAG";
    public ViewGroup containerView;
    public DeviceListFragment deviceListFragment;
    public MineViewContainer mineViewContainer;

    /**
     * Arguments are always an empty Bundle; nothing is read from them here.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();

        Bundle arg = new Bundle();
        mineFragment.setArguments(arg);

        return mineFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containerView = (ViewGroup) inflater.inflate(R.layout.fragment_brirolin_common_container, container, false);
        mineViewContainer = new MineViewContainer(getActivity());
        // Height is (screen width − 60dp) × 9 / 16 + 109dp in integer math. For example, 1080px at
        // density 3: (1080 − 180) × 9 = 8100, / 16 = 506, + 327 = 833.
        int length = (UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60.0f)) * 9 / 16 +
                DimenUtil.dp2px(TGApplicationBase.getApplication(), 109f);
        mineViewContainer.attach(containerView, length);
        // Bridges the container's loading requests to the fragment's own showLoading and
        // hideLoading; button clicks are ignored.
        mineViewContainer.setCallback(new MineViewContainer.Callback() {

            @Override
            public void hideLoadingView() {
                hideLoading();
            }

            @Override
            public void onClickButton() {

            }

            @Override
            public void showLoadingView(String msg) {
                showLoading(msg);
            }
        });
        // HomeFragment links the device list before adding this fragment, so it is usually set
        // here; the link lets the device list update the count later.
        if (deviceListFragment != null) {
            mineViewContainer.setDeviceCount(deviceListFragment.getDeviceCount());
            deviceListFragment.setMineViewContainer(mineViewContainer);
        }

        return containerView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TGLog.i(TAG,"[onHiddenChanged] hidden:"+hidden);
        if (hidden) {
            if (mineViewContainer != null) {
                mineViewContainer.setShowAd(false);
            }
        } else {
            if (mineViewContainer != null) {
                // Same height formula as in onCreateView, recomputed in case the screen width
                // changed.
                int length = (UIUtil.getScreenWidth(requireActivity()) - DimenUtil.dp2px(TGApplicationBase.getApplication(), 60.0f)) * 9 / 16 +
                        DimenUtil.dp2px(TGApplicationBase.getApplication(), 109f);
                mineViewContainer.loadMeListNativeAd(length, new TGAdvertEventCallback() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed(@Nullable String s) {

                    }

                    @Override
                    public void onAdLoadFail(@NonNull String code, @NonNull String msg) {

                    }

                    @Override
                    public void onAdLoaded(@Nullable Boolean aBoolean) {
                        // The ad is shown at the screen width minus 40dp, a different size from
                        // the 60dp-based height passed in for loading.
                        int width = ScreenUtils.getScreenWidth() - DimenUtil.dp2px(TGApplicationBase.getApplication(), 40.0f);

                        mineViewContainer.showNativeAd(width);

                    }

                    @Override
                    public boolean isLoadAdTimeOut() {
                        return false;
                    }

                    @Override
                    public void onAdShown() {

                    }
                });
            }
        }
    }

    /**
     * Never handles back, so HomeFragment also returns false on the mine tab.
     */
    public boolean onBackKeyClicked() {
        return false;
    }

    /**
     * Must be called before onCreateView for the device count and container link to be set up.
     */
    public void setDeviceListFragment(DeviceListFragment deviceListFragment) {
        this.deviceListFragment = deviceListFragment;
    }
}
