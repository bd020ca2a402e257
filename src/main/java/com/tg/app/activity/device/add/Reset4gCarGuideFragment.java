/*
 * Guide step before adding a device. The next button stays disabled and faded until the user ticks
 * the checkbox, and then it reports each click to the listener. The device type from the arguments
 * changes the title only when it is 5.
 */
package com.tg.app.activity.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tg.app.R;
import com.tg.app.listener.OnAddDeviceListener;

public class Reset4gCarGuideFragment extends Fragment {

    /**
     * Set by the host; clicks on next are dropped while it is null.
     */
    public OnAddDeviceListener listener;
    private static final String EXT_ADD_DEVICE_TYPE = "ext_add_device_type";
    public int deviceType;

    public Reset4gCarGuideFragment() {

    }

    /**
     * Stores the type in the arguments, which onCreate reads back.
     */
    public static Reset4gCarGuideFragment newInstance(int deviceType) {
        Reset4gCarGuideFragment fragment = new Reset4gCarGuideFragment();
        Bundle args = new Bundle();
        args.putInt(EXT_ADD_DEVICE_TYPE, deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the same argument again; by this point, onCreateView has already run with the
        // value from onCreate.
        if (getArguments() != null) {
            deviceType = getArguments().getInt(EXT_ADD_DEVICE_TYPE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getInt(EXT_ADD_DEVICE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_4g_car_guide, container, false);
        TextView tvDeviceAddTipsText = view.findViewById(R.id.tv_device_wifi_add_title);
        if (deviceType == 5) {
            tvDeviceAddTipsText.setText(R.string.wifi_4g_device_add);
        }
        CheckBox checkBox = view.findViewById(R.id.cb_listener);
        Button next_button = view.findViewById(R.id.btn_before_add_next);
        // Alpha 0.4 marks the disabled state and 1.0 the enabled one; the checkbox listener
        // switches alpha and enabled state together.
        next_button.setAlpha(0.4f);
        next_button.setEnabled(false);
        next_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickBtnForDevice();
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                next_button.setEnabled(isChecked);
                if (isChecked) {
                    next_button.setAlpha(1.0f);
                } else {
                    next_button.setAlpha(0.4f);
                }
            }
        });

        return view;
    }

    public void setOnAddDeviceListener(OnAddDeviceListener listener) {
        this.listener = listener;
    }

}
