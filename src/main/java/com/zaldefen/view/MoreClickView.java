/*
 * Counts taps on a plain view and reports, after each release, how many of five remain. A pending
 * handler message puts the count back to five one second after the latest press.
 */
package com.zaldefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGLog;

/**
 * 连续点击指定次数
 *
 */
public class MoreClickView extends View {
    public setOnMoreClickListener listener;
    public static final int MAX_CLICK_COUNT = 5;
    /**
     * Starts at MAX_CLICK_COUNT and drops by one on each release.
     */
    public int clickCount = MAX_CLICK_COUNT;

    public MoreClickView(Context context) {
        super(context);
    }

    public MoreClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press cancels the pending reset and schedules a new one 1000 ms later. Example:
            // five quick taps report 4, 3, 2, 1, then 0 with isClickAllCount true; holding a press
            // longer than a second resets to 5 before its release counts down to 4.
            resetHandler.removeMessages(0);
            resetHandler.sendEmptyMessageDelayed(0, 1000);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            clickCount--;
            TGLog.d("onTouchEvent " + clickCount);
            if (listener != null) {
                listener.onClick(clickCount, clickCount == 0);
            }
        }
        // Consumes every event, so the ACTION_UP of the same gesture is delivered here.
        return true;
    }

    @SuppressLint("HandlerLeak")
    public final Handler resetHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            clickCount = MAX_CLICK_COUNT;
        }
    };

    public void setOnMoreClickListener(setOnMoreClickListener listener) {
        this.listener = listener;
    }

    public interface setOnMoreClickListener {
        public void onClick(int curLeftCount, boolean isClickAllCount);
    }

}
