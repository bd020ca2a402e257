/*
 * Presents camera zoom controls for one channel: either a vertical seek bar whose progress runs
 * from 1 up to the device's maximum zoom factor, or a pair of in/out buttons. Changes are reported
 * through an OnCameraZoomListener. initZoom picks the mode from a ZoomFeature, and the seek bar
 * stays hidden until then. Seek-bar values are snapped to steps by modifyZoomFactor. updateZoom
 * turns the bar's progress into a 0–1 factor kept in the shared ZoomHelper, while button mode
 * sends plain integer commands.
 */
package com.tg.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.appcommon.android.TGLog;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;
import com.widget.VerticalRangeSeekBar;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ZoomView extends LinearLayout {

    public static final String TAG = "ZoomView";
    /**
     * The zoom type passed to onZoom says how its value is read: with 0 the value is a command (1,
     * -1, 23, 24 or 0 from this view), and with 1 it is the normalized factor from updateZoom.
     */
    public static final int CAMERA_ZOOM_TYPE_UNKOWN = 0;
    public static final int CAMERA_ZOOM_TYPE_DEFINE = 1;
    public static final int TCIC_LENS_ZOOM_IN = 23;
    public static final int TCIC_LENS_ZOOM_OUT = 24;
    public static final int TCIC_PTZ_STOP = 0;
    public VerticalRangeSeekBar seekBar;
    public LinearLayout zoomButtonsLayout;
    public OnCameraZoomListener zoomListener;

    public ZoomView(Context context) {
        super(context);
        initView(context);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // Set by a long click so that releasing the button sends a stop command
    public boolean touching = false;

    public void initZoom(DeviceFeature.ZoomFeature param) {
        seekBar.setVisibility(GONE);
        if (param == null) {
            return;
        }
        zoomHelper.parseParam(param);
        // A maximum above 1 selects seek-bar mode, with progress in factor units from 1 to the
        // maximum; otherwise only the buttons are shown.
        if (param.maxFactor > 1.0f) {
            seekBar.setSteps(zoomHelper.getStep());
            if (zoomHelper.getStep() != 0)
                seekBar.setRange(1.0f, Math.max(zoomHelper.getMaxFactor(), 1.0f));
            seekBar.setVisibility(VISIBLE);
            zoomButtonsLayout.setVisibility(GONE);
        } else {
            showZoomButtons();
        }
    }

    public final ZoomHelper zoomHelper = new ZoomHelper();

    /**
     * Snaps a seek-bar value to the nearest step. Each step is (max - 1) / steps wide: with max 4
     * and 6 steps that is 0.5, so 2.3 gives 1.3 / 0.5 = 2.6, rounds to 3, and returns 3 × 0.5 + 1
     * = 2.5. With a step count of 0 the width is infinite and the product NaN, so BigDecimal
     * throws and 1 is returned.
     */
    public float modifyZoomFactor(float source) {
        float nStep = (zoomHelper.getMaxFactor() - 1f) / zoomHelper.getStep();
        try {
            float tmp = new BigDecimal((source - 1) / nStep).setScale(0, RoundingMode.HALF_UP).floatValue();
            TGLog.i(TAG, "progress = " + source + ",nStep = " + nStep + ", tmp = " + tmp);
            float modifyValue = new BigDecimal(nStep * tmp + 1f).setScale(1, RoundingMode.HALF_UP).floatValue();
            return modifyValue;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Takes a normalized factor and mirrors it on the bar only while the bar is shown: 0.5 with
     * max 4 maps to progress 1 + 0.5 × 3 = 2.5, which is then snapped.
     */
    public void setZoomFactor(float factor) {
        zoomHelper.setZoomFactor(factor);
        TGLog.i(TAG, "zoomFactor = " + factor + ",seekBar.getVisibility = " + seekBar.getVisibility());
        if (seekBar.getVisibility() == View.VISIBLE) {
            float progress = 1 + factor * (zoomHelper.getMaxFactor() - 1);
            if (progress < 0) {
                progress = 1;
            }
            progress = modifyZoomFactor(progress);
            TGLog.i(TAG, "zoomFactor = " + factor + ",zoomFactor = " + zoomHelper.getMaxFactor() + ", zoomview Visible = " +
                    getVisibility() + ", progress =" + progress + ", channel =" + zoomHelper.getIndex());
            seekBar.setProgress(progress);
        }
    }

    public void setSeekBarEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public final void showZoomButtons() {
        zoomButtonsLayout.setVisibility(VISIBLE);
        seekBar.setVisibility(GONE);
    }

    /**
     * Runs on a button press. In seek-bar mode the progress is truncated to a whole factor and
     * moved one unit, so 2.5 becomes 3 on zoom in or 1 on zoom out, and updateZoom reports it. In
     * button mode a single +1 or -1 command is sent.
     */
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_zoom_in) {
            if (seekBar.getVisibility() == VISIBLE) {
                float newProgress = (int) seekBar.getLeftSeekBar().getProgress();
                newProgress += 1;
                if (newProgress <= seekBar.getMaxProgress()) {
                    seekBar.setProgress(newProgress);
                    updateZoom(false);
                }
            } else {
                sendZoomCommand(1);
            }
        } else if (id == R.id.iv_zoom_out) {
            if (seekBar.getVisibility() == VISIBLE) {
                int progress = (int) seekBar.getLeftSeekBar().getProgress();
                progress -= 1;
                if (progress >= 0) {
                    seekBar.setProgress(progress);
                    updateZoom(false);
                }
            } else {
                sendZoomCommand(-1);
            }
        }
    }

    /**
     * A long press starts continuous zoom and sets touching, so the release sends a stop.
     */
    private boolean onZoomOutLongClick(View view) {
        sendZoomCommand(TCIC_LENS_ZOOM_OUT);
        touching = true;
        return false;
    }

    private boolean onZoomInLongClick(View view) {
        sendZoomCommand(TCIC_LENS_ZOOM_IN);
        touching = true;
        return false;
    }

    /**
     * A press acts on ACTION_DOWN. ACTION_UP and ACTION_CANCEL fall through to the stop check, and
     * every other action returns early.
     */
    private boolean onZoomButtonTouch(View view, MotionEvent event) {
        // Every path returns false, leaving the event unconsumed so the button's own handling
        // still runs and can detect the long press that sets touching.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onClick(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        // The stop goes out only after a long press; a plain tap already acted on ACTION_DOWN.
        if (touching) {
            sendZoomCommand(TCIC_PTZ_STOP);
            touching = false;
        }
        return false;
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_zoom, null);
        seekBar = rootView.findViewById(R.id.seekbar_zoom);
        addView(rootView);
        View zoomIn = rootView.findViewById(R.id.iv_zoom_in);
        View zoomOut = rootView.findViewById(R.id.iv_zoom_out);
        zoomButtonsLayout = rootView.findViewById(R.id.ll_1);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                TGLog.i(TAG, "isFromUser:" + isFromUser + ",leftValue = " + leftValue + ", right = " + rightValue + ", seekbar-left = " + view.getLeftSeekBar().getProgress());
                // Only changes flagged as from the user are forwarded, as snapped live values.
                if (isFromUser && zoomListener != null) {
                    float zoomProgress = modifyZoomFactor(leftValue);
                    TGLog.i(TAG, "onRangeChanged = " + zoomProgress);
                    zoomListener.onZoomChanging(zoomProgress, zoomHelper.getIndex());
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                TGLog.i(TAG, "isLeft = " + isLeft);
                if (isLeft) {
                    float val = view.getLeftSeekBar().getProgress();
                    TGLog.i(TAG, "val = " + val);
                }
                // The final factor is reported once, when the drag ends, with isSeekbar true.
                updateZoom(true);
            }

            @Override
            public float onModifyProgress(float progress) {
                float modifyValue = modifyZoomFactor(progress);
                TGLog.i(TAG, "onModifyProgress = " + modifyValue);
                return modifyValue;
            }
        });
        zoomIn.setOnTouchListener((v, event) -> onZoomButtonTouch(v, event));
        zoomOut.setOnTouchListener((v, event) -> onZoomButtonTouch(v, event));
        zoomIn.setOnLongClickListener(v -> onZoomInLongClick(v));
        zoomOut.setOnLongClickListener(v -> onZoomOutLongClick(v));
    }

    public boolean isFar(float father) {
        return zoomHelper.isFar(father);
    }

    /**
     * Unlike initZoom, only updates the helper and leaves both controls' visibility as it is.
     */
    public void parseZoomParam(DeviceFeature.ZoomFeature param) {
        zoomHelper.parseParam(param);
    }

    /**
     * Inverse of setZoomFactor: progress 2.5 with max 4 gives (2.5 - 1) / 3 = 0.5, kept to six
     * decimals. The helper is updated only when a listener is set.
     */
    public final void updateZoom(boolean isSeekbar) {
        float progress = seekBar.getLeftSeekBar().getProgress();
        TGLog.i(TAG, "updateZoom =  borderFactor " + zoomHelper.getBorderFactor() + ", zoomFactor = " + zoomHelper.getZoomFactor()
                + ", progress = " + progress + ", isSeekbar = " + isSeekbar);
        if (zoomListener != null) {
            float currentZoom = (progress - 1f) / (zoomHelper.getMaxFactor() - 1f);
            currentZoom = new BigDecimal(currentZoom)
                    .setScale(6, RoundingMode.HALF_DOWN)
                    .floatValue();
            zoomHelper.setZoomFactor(currentZoom);
            zoomListener.onZoom(CAMERA_ZOOM_TYPE_DEFINE, zoomHelper.getZoomFactor(),
                    isSeekbar, zoomHelper.getIndex());
            zoomListener.onZoomChangeState(zoomHelper.getBorderFactor(),
                    progress,
                    zoomHelper.getIndex());
        }
    }

    public final void sendZoomCommand(int zoom) {
        if (zoomListener != null) {
            zoomListener.onZoom(CAMERA_ZOOM_TYPE_UNKOWN, zoom, false, zoomHelper.getIndex());
        }
    }

    public void setOnCameraZoomListener(OnCameraZoomListener listener) {
        zoomListener = listener;
    }

}
