/*
 * Base for live-view fragments that binds the player container and shows the loading view, and
 * keeps battery-powered devices awake. keepAwake and releaseAwake share one lazily created
 * AwakeInstruction built on deviceFacade. Because onStop always calls releaseAwake, a device kept
 * awake through keepAwake is released whenever the fragment stops. The results of both
 * instructions are only logged.
 */
package com.tg.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.media.source.impl.live.LiveResolutions;
import com.brirolin.core.universal.instructions.AwakeInstruction;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveFragment extends LiveBaseFragment {

    /**
     * The list reference is final and never replaced; only its contents can change.
     */
    public final List<LiveResolutions> resolutions = new ArrayList<>();
    public int currentResolution = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Handles no message codes of its own and always returns false once the parent has seen the
     * message.
     */
    @Override
    public boolean doMessage(@NonNull Message msg) {
        super.doMessage(msg);
        switch (msg.what) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        playerContainer = findViewById(com.tg.app.R.id.player_container);
        loadingView = findViewById(com.tg.app.R.id.loading);
        // The loading view starts out visible as soon as the views are bound.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 电池设备：保持唤醒
     */
    public void keepAwake() {
        if (DeviceHelper.isBatteryDevice(mDevice)) {
            // Created on first use by either keepAwake or releaseAwake, then reused by both, so
            // one instruction object serves the whole fragment.
            if (awakeInstruction == null) {
                awakeInstruction = new AwakeInstruction(deviceFacade);
            }
            awakeInstruction.keepAwake(LiveFragment::logKeepAwakeResult);
        }
    }

    /**
     * Both result loggers use the same fixed tag and only record success or failure.
     */
    public static void logKeepAwakeResult(Ret ret) {
        if (ret.getSuccess()) {
            TGLog.i("CarHomeFragment", "keepAwake success");
        } else {
            TGLog.i("CarHomeFragment", "keepAwake failed");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs after the parent's onStop; releaseAwake is final, so subclasses cannot skip this
        // release.
        releaseAwake();
    }

    public static void logLeaveAwakeResult(Ret ret) {
        if (ret.getSuccess()) {
            TGLog.i("CarHomeFragment", "leaveAwake success");
        } else {
            TGLog.i("CarHomeFragment", "leaveAwake failed");
        }
    }

    /**
     * 电池设备：退出唤醒
     */
    public final void releaseAwake() {
        // Non-battery devices return here, so nothing is sent to them on stop.
        if (DeviceHelper.isBatteryDevice(mDevice)){
            if (awakeInstruction == null) {
                awakeInstruction = new AwakeInstruction(deviceFacade);
            }
            awakeInstruction.leaveAwake(LiveFragment::logLeaveAwakeResult);
        }
    }

}
