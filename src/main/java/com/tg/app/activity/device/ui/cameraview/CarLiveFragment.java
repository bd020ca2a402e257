package com.tg.app.activity.device.ui.cameraview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.data.bean.DeviceItem;

/**
 * Live view of a GPS car recorder reached over the cloud: the car has no pan-tilt head, so below
 * the player there are only the bottom controls (snapshot, record, quality) and the service page.
 */
public class CarLiveFragment extends CameraLiveViewFragment {

    public static CarLiveFragment newInstance(DeviceFeature deviceFeature, DeviceItem deviceItem, boolean isLandscape) {
        CarLiveFragment fragment = new CarLiveFragment();
        fragment.setArguments(newBundle(deviceFeature, deviceItem, isLandscape));
        return fragment;
    }

    /**
     * No PTZ controls on a car.
     */
    @Override
    public int getPtzControlViewVisible() {
        return View.GONE;
    }

    @Override
    public void setSendPTZCmd(boolean isSendPTZCmd) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_live, container, false);
        cameraViewLayout = view.findViewById(R.id.cameraview);
        View bottom = view.findViewById(R.id.bottom_control_view);
        screenshotGroup = bottom.findViewById(R.id.screenshotGroup);
        screenCapGroup = bottom.findViewById(R.id.screencapGroup);
        qualityGroup = bottom.findViewById(R.id.qualityGroup);
        qualityText = bottom.findViewById(R.id.qualityText);
        initWebView(view);
        return view;
    }
}
