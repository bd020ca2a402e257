/*
 * First step of the battery add flow: a two-page guide inside one fragment. The first tap on Next
 * switches the text and images from the configure page to the reset page. The next tap replaces
 * this fragment with BatteryConfigWifiFragment in fl_lan_add_container.
 */
package com.tg.app.activity.device.add;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tg.app.R;

public class BatteryGuideFragment extends Fragment implements View.OnClickListener {
    public TextView titleText;
    public TextView descriptionText;
    public ImageView guideImage;
    public ImageView stepImage;

    public BatteryGuideFragment() {

    }

    @Override
    public void onClick(View view) {
        // The current page is told apart by comparing the title text with the configure string.
        // Any other title, including the reset page's, moves on to the Wi-Fi step. Changing either
        // string, or the title the layout starts with, therefore changes this flow.
        String title = titleText.getText().toString();
        if (TextUtils.equals(title, getResources().getString(R.string.battery_add_configure_device))) {
            titleText.setText(R.string.battery_add_reset_device);
            descriptionText.setText(R.string.battery_add_reset_device_description);
            guideImage.setImageResource(R.mipmap.battery_add_reset);
            stepImage.setImageResource(R.mipmap.battery_add_step2);
        } else {
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved. The cost is that this transaction can be lost if the activity is restored.
            BatteryConfigWifiFragment mFragment = new BatteryConfigWifiFragment();
            getFragmentManager().beginTransaction()
                    .replace(R.id.fl_lan_add_container, mFragment, BatteryConfigWifiFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_battery_guide, container, false);
        titleText = view.findViewById(R.id.tv_battery_guide_title);
        descriptionText = view.findViewById(R.id.tv_battery_guide_description);
        guideImage = view.findViewById(R.id.iv_battery_guid_img);
        stepImage = view.findViewById(R.id.iv_battery_guid_step);

        view.findViewById(R.id.btn_battery_add_next).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
