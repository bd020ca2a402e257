package com.tg.app.activity.device.ui.cameraview;

import android.view.View;

import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.adapter.TGViewPagerAdapter;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.data.bean.DeviceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Live view of a Wi-Fi desk lamp with a camera that watches the sitting posture: the lamp
 * fragment with the sitting page (alert sounds and the sitting switch) next to the live page,
 * which a plain lamp does not get.
 */
public class CameraSittingLampFragment extends CameraLampFragment {

    public static CameraSittingLampFragment newInstance(DeviceFeature deviceFeature, DeviceItem deviceItem, boolean isLandscape) {
        CameraSittingLampFragment fragment = new CameraSittingLampFragment();
        fragment.setArguments(CameraLiveViewFragment.newBundle(deviceFeature, deviceItem, isLandscape));
        return fragment;
    }

    @Override
    public void setPagerAdapter() {
        if (mViewPager.getAdapter() != null) {
            return;
        }
        ArrayList<View> sittingViews = lampModuleHelper.getListView(true);
        mTabSwitchView.setVisibility(View.VISIBLE);
        showPtzView(0);
        if (sittingViews != null && sittingViews.size() > 0) {
            mViewPager.setAdapter(new TGViewPagerAdapter(sittingViews));
        }
        if (mTabSwitchView.getViewNum() != 2) {
            mTabSwitchView.setText(ResourcesUtil.getString(R.string.txt_lamp_sitting), getContext());
            if (!LanguageUtils.isSimChinese(getContext())) {
                List<Integer> images = new ArrayList<>();
                images.add(R.drawable.ic_brirolin_global_icon_live_main_color);
                images.add(R.drawable.ic_brirolin_sitting);
                mTabSwitchView.setImages(getContext(), images);
            }
        }
    }
}
