/*
 * Failure step of the battery add flow, shown when the progress step's countdown runs out. It
 * colours the status bar for failure and offers two buttons. Both buttons finish the hosting
 * activity.
 */
package com.tg.app.activity.device.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.base.BaseFragment;
import com.brirolin.base.toolkit.StatusNavUtils;
import com.tg.app.R;
import com.tg.app.activity.device.DeviceListActivity;

public class BatteryFailedFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = BatteryFailedFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatusNavUtils.setStatusBarColor(getActivity(), getResources().getColor(R.color.battery_add_header_failed_color));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mActivity is kept here because the click handler uses it to build the device-list
        // intent.
        mActivity = getActivity();
        final View v = inflater.inflate(R.layout.fragment_battery_failed, container, false);
        v.findViewById(R.id.btn_battery_add_next).setOnClickListener(this);
        v.findViewById(R.id.back_to_home_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The home button starts the device list and then falls through to the break. Whichever
        // button was tapped, the hosting activity is finished afterwards, so Next simply leaves
        // the add flow.
        switch (v.getId()) {
            case R.id.back_to_home_button:
                Intent intent = new Intent();
                intent.setClass(mActivity, DeviceListActivity.class);
                startActivity(intent);
            case R.id.btn_battery_add_next:
                break;
        }
        getActivity().finish();
    }
}
