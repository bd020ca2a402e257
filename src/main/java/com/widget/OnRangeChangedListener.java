package com.widget;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

    /** Lets the listener adjust the value a drag ends on (e.g. snap it); the bar takes what it returns (0: the value as dragged). */
    default float onModifyProgress(float progress) {
        return progress;
    }
}
