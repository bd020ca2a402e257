package com.widget;

public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

    /** The progress a user's drag lands on; a listener may move it (snap to a stop). */
    default float onModifyProgress(float progress) {
        return progress;
    }
}
