/*
 * A playback bar holding a play/pause button, a full-screen button and a RangeSeekBar. The bar's
 * progress is the number of milliseconds past startTs. setRange must be called first to fix
 * startTs and the bar's span. After that, setProgress turns absolute timestamps into offsets, but
 * ignores them while the caller has flagged a user drag with setTrackingTouch(true). animateHide
 * and animateShow slide the whole bar vertically.
 */
package com.tg.lamp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DateUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.lamp.R;
import com.widget.OnRangeChangedListener;
import com.widget.RangeSeekBar;

public class LampPlayerProgressView extends LinearLayout {

    public RangeSeekBar rangeSeekBar;
    public ImageButton fullScreenButton;
    public ImageButton pausePlayButton;
    public long startTs;
    public long endTs;
    /**
     * Set from outside through setTrackingTouch. While true, setProgress leaves the thumb alone so
     * a drag is not overwritten by playback updates.
     */
    public boolean isTrackingTouch = false;

    public LampPlayerProgressView(Context context) {
        super(context);
        initView(context);
    }

    public LampPlayerProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LampPlayerProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lamp_player_progress, this, true);

        pausePlayButton = view.findViewById(R.id.lamp_play_pause);
        fullScreenButton = view.findViewById(R.id.btn_lamp_player_screen);
        rangeSeekBar = view.findViewById(R.id.lamp_sb_single);

    }


    public void animateHide() {
        // Slides down by its own height over 240 ms, then becomes GONE so it stops taking layout
        // space.
        int height = getHeight();
        ViewPropertyAnimator animator = this
                .animate()
                .translationY(height)
                .setDuration(240);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    public void animateShow() {
        ViewPropertyAnimator animator = this.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(240);
        // animate() hands back the same animator each time, so the hide listener would otherwise
        // still be attached and set GONE when this show animation ends.
        animator.setListener(null);
        animator.start();
        // Visibility is restored at once, not at animation end, so the slide back up is visible.
        // Alpha is reset to 1 in case something else faded the bar.
        setVisibility(VISIBLE);
    }

    public int getMaxProgress() {
        return (int) rangeSeekBar.getMaxProgress();
    }

    public ImageButton getPlayerFull() {
        return fullScreenButton;
    }

    public ImageButton getPlayerPause() {
        return pausePlayButton;
    }

    public int getProgress() {
        return (int) rangeSeekBar.getLeftSeekBar().getProgress();
    }

    public long getStartTs() {
        return startTs;
    }

    public boolean getTrackingTouch() {
        return isTrackingTouch;
    }

    public boolean isFinished() {
        // Both sides are truncated to int, so a fractional progress just below the maximum can
        // already count as finished.
        return getProgress() == getMaxProgress();
    }

    public boolean paused = false;

    public boolean isPause() {
        return paused;
    }

    public void setFinished() {
        rangeSeekBar.setProgress(rangeSeekBar.getMaxProgress());
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        rangeSeekBar.setOnRangeChangedListener(listener);
    }

    public void setPause(boolean pause) {
        paused = pause;
        // Paused shows the resume icon, playing shows the pause icon.
        pausePlayButton.setImageResource(pause ?
                R.drawable.ic_brirolin_global_icon_play_resume_white : R.drawable.ic_brirolin_global_icon_play_pause_white
        );
    }

    public void setProgress(long time) {
        TGLog.d("LampVideoTabFragment", "isTrackingTouch  = " + isTrackingTouch + ", times = " + time);

        if (!isTrackingTouch) {

            // The value is an offset in milliseconds from startTs. Example: startTs 10000 and time
            // 13000 give 3000. A time before startTs, such as 9000, is clamped to 0.
            long lightIntensity = time - startTs;

            TGLog.d("LampVideoTabFragment", "lightIntensity = " + lightIntensity + ", times = " + time);
            if (lightIntensity < 0) {
                lightIntensity = 0;
            }

            rangeSeekBar.setProgress(lightIntensity);
        }
    }

    public void setRange(long start, long end) {
        // startTs is the start moved back five seconds and passed through
        // DateUtil.getTimestampFiveSec. This leaves room before the requested start.
        startTs = DateUtil.getTimestampFiveSec(start - (1000 * 5));
        endTs = end;

        // The end is pushed up so the span is a whole number of 5000 ms steps. Example: startTs
        // 10000 and end 22000 give a span of 12000, remainder 2000, so endTs = 10000 + (2 + 1) *
        // 5000 = 25000. A span of zero or less yields a remainder that is not above zero and is
        // left as is.
        if ((end - startTs) % (1000 * 5) > 0) {
            endTs = startTs + (((end - startTs) / (1000 * 5) + 1) * (1000 * 5));
        }
        TGLog.d("LampVideoTabFragment", "this.startTs == " + startTs);
        TGLog.d("LampVideoTabFragment", "end===== " + (endTs - startTs));
        float a = endTs - startTs;
        // A span that is zero or negative is replaced by 5000 so the seek bar never gets an empty
        // or reversed range.
        if (a <= 0) {
            a = 1000 * 5;
        }
        rangeSeekBar.setRange(0, a);
        // A new range always starts in the playing state, showing the pause icon.
        setPause(false);
    }

    public void setTrackingTouch(boolean trackingTouch) {
        isTrackingTouch = trackingTouch;
    }

}
