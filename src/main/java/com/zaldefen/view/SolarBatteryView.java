/*
 * Shows a battery icon with a recording-mode label. updateBatteryStatus and setRecordType store
 * their values in public fields and then call updateView. updateView draws the icon through
 * BatteryHelper and picks the label from recordType and eventFlag. init, which runs in every
 * constructor, finds the views that updateView uses.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.zaldefen.helper.BatteryHelper;
import com.module.commonui.R;

public class SolarBatteryView extends LinearLayout {
    public TextView textView;
    public ImageView batteryIcon;
    public View lineView;

    /**
     * All four fields start at 0; with recordType 0, updateView draws the icon but leaves the
     * label as it is.
     */
    public int batteryLevel = 0;
    public int chargeState = 0;
    public int recordType = 0;
    public int eventFlag = 0;

    public SolarBatteryView(Context context) {
        super(context);
        init(context);
    }

    public SolarBatteryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SolarBatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setImageResource(@DrawableRes int drawable) {
        batteryIcon.setImageResource(drawable);
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
        updateView();
    }

    public void updateBatteryStatus(int batteryStatus, int batteryLevel, int eventFlag) {
        // The view is hidden only when both values are -1; if just one is -1, the view stays shown
        // and the values are stored as they are.
        if (batteryStatus == -1 && batteryLevel == -1) {
            setVisibility(GONE);
        } else {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            this.batteryLevel = batteryLevel;
            this.chargeState = batteryStatus;
            this.eventFlag = eventFlag;
            updateView();
        }

    }

    /**
     * For example, recordType 3 with eventFlag 0 shows the full-recording text and any other
     * eventFlag shows the event text; record types other than 1, 2 or 3 do not change the label.
     */
    public final void updateView() {
        BatteryHelper.setBattery(batteryIcon, chargeState, batteryLevel, false);
        // 1: 事件录像, 2: 全天录像, 3: 根据 eventFlag 决定
        if (recordType == 3) {
            if (eventFlag == 0) {
                textView.setText(R.string.txt_recording_full);
            } else {
                textView.setText(R.string.txt_event_recording);
            }
        } else if (recordType == 1) {
            textView.setText(R.string.txt_event_recording);
        } else if (recordType == 2) {
            textView.setText(R.string.txt_recording_full);
        }
    }

    public final void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.solar_battery, this, true);
        batteryIcon = view.findViewById(R.id.iv_battery);
        textView = view.findViewById(R.id.tv_text);
        lineView = view.findViewById(R.id.view_line);
    }
}
