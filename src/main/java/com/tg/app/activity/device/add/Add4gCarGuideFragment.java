/*
 * Guide step of the device-add flow. Its button is enabled only while a confirmation box is
 * checked. Taps on that button and on the help text are passed to an OnAddDeviceListener that the
 * host sets. newInstance stores the device type and FROM_UI marker as arguments, and onCreate
 * reads them back into fields. In onCreateView, type 5 changes the title, and type 8 opens
 * LocationGrantGuideActivity when fine location is not granted. The branded app variant rewrites
 * the texts.
 */
package com.tg.app.activity.device.add;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tg.app.R;
import com.tg.app.helper.AppHelper;
import com.tg.app.listener.OnAddDeviceListener;
import com.tg.appcommon.android.TGLog;

public class Add4gCarGuideFragment extends Fragment {

    /**
     * Stays 0 when the fragment has no arguments, so neither the type 5 nor the type 8 branch
     * runs.
     */
    public int deviceType;
    public String fromUi;

    public OnAddDeviceListener addDeviceListener;

    public static final String LOG_TAG = "Add4gCarGuideFragment";

    public Add4gCarGuideFragment() {
    }

    /**
     * Passes values through the arguments bundle, which the fragment keeps when it is recreated,
     * rather than through constructor parameters.
     */
    public static Add4gCarGuideFragment newInstance(int deviceType, final String fromUi) {
        Add4gCarGuideFragment fragment = new Add4gCarGuideFragment();
        Bundle args = new Bundle();
        args.putInt("ext_add_device_type", deviceType);
        args.putString(Add4gCarDeviceActivity.FROM_UI, fromUi);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceType = getArguments().getInt("ext_add_device_type");
            fromUi = getArguments().getString(Add4gCarDeviceActivity.FROM_UI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View linearLayout = inflater.inflate(R.layout.fragment_4g_car_guide, container, false);
        TextView tvAddTitle = linearLayout.findViewById(R.id.tv_device_wifi_add_title);
        // Type 5 swaps in the Wi-Fi/4G title. Other types keep the layout's title.
        if (deviceType == 5) {
            tvAddTitle.setText(R.string.wifi_4g_device_add);
        }
        TextView phoneAddHelp = linearLayout.findViewById(R.id.tv_device_ap_add_help);
        phoneAddHelp.setOnClickListener(v -> onNoSoundClick(v));

        CheckBox cbListener = linearLayout.findViewById(R.id.cb_listener);
        Button btnBeforeAddNext = linearLayout.findViewById(R.id.btn_before_add_next);
        // Starts dimmed to match the unchecked box. The checkbox listener then keeps alpha and
        // enabled state in step.
        btnBeforeAddNext.setAlpha(0.4f);
        btnBeforeAddNext.setOnClickListener(v -> onNextClick(v));
        cbListener.setOnCheckedChangeListener((buttonView, isChecked) -> updateNextButtonState(btnBeforeAddNext, buttonView, isChecked));

        // Type 8 is the AP-mode type sent by Add4gCarDeviceActivity. Only fine location is
        // checked, and the guide opens each time the view is created without it.
        if (deviceType == 8) {
            TGLog.i(LOG_TAG, "onCreateView check permission 没有权限");
            boolean hasLocationPermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!hasLocationPermission) {
                LocationGrantGuideActivity.launch(getActivity());
            }
        }

        // Done last so the branded texts override the title set for type 5.
        if (AppHelper.isDuomigeApp()) {
            AppHelper.setDuoigeText(tvAddTitle, cbListener, phoneAddHelp);
        }
        return linearLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void onNextClick(View view) {
        // With no listener set, the tap is ignored.
        if (addDeviceListener != null) {
            addDeviceListener.onClickBtnForDevice();
        }
    }

    /**
     * Checked gives an enabled button at alpha 1. Unchecked gives a disabled button at alpha 0.4.
     */
    public static void updateNextButtonState(Button btn, CompoundButton buttonView, boolean isChecked) {
        btn.setEnabled(isChecked);
        if (isChecked) {
            btn.setAlpha(1f);
        } else {
            btn.setAlpha(0.4f);
        }
    }

    private void onNoSoundClick(View view) {
        if (addDeviceListener != null) {
            addDeviceListener.onNoSoundBtnForDevice();
        }
    }

    /**
     * The host must call this for the next and help taps to do anything. Each call replaces the
     * earlier listener.
     */
    public void setOnAddDeviceListener(OnAddDeviceListener addDeviceListener) {
        this.addDeviceListener = addDeviceListener;
    }
}
