package com.widget;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

    /** Lets the listener adjust the progress a user drags to (e.g. to a zoom step). */
    default float onModifyProgress(float progress) {
        return progress;
    }
}
