/*
 * Runs a state machine of idle, loading and end. start saves the label, may clear it and disable
 * clicks, and onDraw then spins a 270° arc. complete or fail draw the chosen drawable and post
 * endRunnable, which resets the button after endDrawableKeepDuration and reports the result.
 * cancel drops the pending runnable and returns to idle at once.
 */
package com.tg.app.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

/**
 * A button that turns into a spinning ring while a task runs (start), then shows a complete or
 * fail drawable for a while before it becomes a button again (complete, fail, cancel).
 */
public class LoadingButton extends AppCompatButton {

    /**
     * In idle the normal button shows, in loading the spinner is drawn, and in end the result
     * drawable is drawn until finishEnd runs.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_END = 2;

    /**
     * The drawable shown when loading ends, and whether it stands for success.
     */
    public static class EndDrawable {
        public final Drawable drawable;
        public final boolean success;

        public EndDrawable(Drawable drawable, boolean success) {
            this.drawable = drawable;
            this.success = success;
        }
    }

    /**
     * For a finished run the order is onStart, onEndDrawableAppear, then onCompleted or onFailed
     * after the keep duration. A cancel reports onCanceled instead.
     */
    public interface OnLoadingListener {
        void onStart();

        void onEndDrawableAppear(boolean success, EndDrawable endDrawable);

        void onCompleted();

        void onFailed();

        void onCanceled();
    }

    /**
     * Every method is empty, so callers override only what they need.
     */
    public static class OnLoadingListenerAdapter implements OnLoadingListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onEndDrawableAppear(boolean success, EndDrawable endDrawable) {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onCanceled() {
        }
    }

    public int state = STATE_IDLE;
    public boolean enableShrink = true;
    public boolean disableClickOnLoading = true;
    public int shrinkDuration = 450;
    public int loadingPosition = 0;
    /**
     * The number of milliseconds the result drawable stays before finishEnd runs.
     */
    public int endDrawableKeepDuration = 900;
    /**
     * Set to twice the text size in the constructor. The end drawable is drawn as a square with
     * this side.
     */
    public int loadingEndDrawableSize;
    public Drawable completeDrawable;
    public Drawable failDrawable;
    public EndDrawable endDrawable;
    /**
     * The label captured when loading starts from idle, which reset puts back.
     */
    public CharSequence savedText;
    public float sweepStart = 0;
    public OnLoadingListener onLoadingListener;
    public final Paint loadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF loadingRect = new RectF();
    /**
     * A single instance, so that removeCallbacks can find and drop a pending end.
     */
    public final Runnable endRunnable = this::finishEnd;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingPaint.setStyle(Paint.Style.STROKE);
        loadingPaint.setColor(getCurrentTextColor());
        // The stroke and size follow the text: a 40px text gives a 5.6px stroke and an 80px end
        // drawable.
        loadingPaint.setStrokeWidth(getTextSize() * 0.14f);
        loadingEndDrawableSize = (int) (getTextSize() * 2);
    }

    public LoadingButton setEnableShrink(boolean enableShrink) {
        this.enableShrink = enableShrink;
        return this;
    }

    public LoadingButton setDisableClickOnLoading(boolean disable) {
        this.disableClickOnLoading = disable;
        return this;
    }

    public LoadingButton setShrinkDuration(int duration) {
        this.shrinkDuration = duration;
        return this;
    }

    public LoadingButton setLoadingColor(int color) {
        loadingPaint.setColor(color);
        return this;
    }

    public LoadingButton setLoadingStrokeWidth(int width) {
        loadingPaint.setStrokeWidth(width);
        return this;
    }

    public LoadingButton setLoadingPosition(int position) {
        this.loadingPosition = position;
        return this;
    }

    public LoadingButton setEndDrawableKeepDuration(int duration) {
        this.endDrawableKeepDuration = duration;
        return this;
    }

    public LoadingButton setCompleteDrawable(@DrawableRes int resId) {
        this.completeDrawable = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    public LoadingButton setFailDrawable(@DrawableRes int resId) {
        this.failDrawable = ContextCompat.getDrawable(getContext(), resId);
        return this;
    }

    public LoadingButton setLoadingEndDrawableSize(int size) {
        this.loadingEndDrawableSize = size;
        return this;
    }

    public LoadingButton setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
        return this;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public void start() {
        // A restart while the end drawable shows drops the pending finish, so it cannot reset the
        // new run.
        removeCallbacks(endRunnable);
        // The label is saved only when starting from idle. From loading or end the text may
        // already be empty, and saving it would lose the label.
        if (state == STATE_IDLE) {
            savedText = getText();
        }
        state = STATE_LOADING;
        endDrawable = null;
        if (enableShrink) {
            setText("");
        }
        if (disableClickOnLoading) {
            setClickable(false);
        }
        if (onLoadingListener != null) {
            onLoadingListener.onStart();
        }
        invalidate();
    }

    public void complete() {
        end(true);
    }

    public void fail() {
        end(false);
    }

    public void cancel() {
        removeCallbacks(endRunnable);
        boolean wasBusy = state != STATE_IDLE;
        reset();
        if (wasBusy && onLoadingListener != null) {
            onLoadingListener.onCanceled();
        }
    }

    public final void end(boolean success) {
        // Only a running load can end, so complete or fail while idle or already ended do nothing.
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_END;
        // The chosen drawable may be null if none was set, and onDraw then shows nothing while it
        // waits.
        endDrawable = new EndDrawable(success ? completeDrawable : failDrawable, success);
        if (onLoadingListener != null) {
            onLoadingListener.onEndDrawableAppear(success, endDrawable);
        }
        invalidate();
        // With the default 900 the result stays for 0.9 s, and then finishEnd resets the button
        // and reports.
        postDelayed(endRunnable, endDrawableKeepDuration);
    }

    public final void finishEnd() {
        // Read before reset, because reset clears endDrawable.
        boolean success = endDrawable != null && endDrawable.success;
        reset();
        if (onLoadingListener != null) {
            if (success) {
                onLoadingListener.onCompleted();
            } else {
                onLoadingListener.onFailed();
            }
        }
    }

    public final void reset() {
        // The text is restored only when leaving a busy state.
        if (state != STATE_IDLE && savedText != null) {
            setText(savedText);
        }
        state = STATE_IDLE;
        endDrawable = null;
        // Clicks come back whether or not disableClickOnLoading was set.
        setClickable(true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (state == STATE_LOADING) {
            // The radius is a quarter of the shorter side: a 400x120 button gets a 30px arc
            // centred on the button.
            float r = Math.min(getWidth(), getHeight()) / 4f;
            loadingRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(loadingRect, sweepStart, 270, false, loadingPaint);
            sweepStart = (sweepStart + 10) % 360;
            // Asks for the next frame, so the arc keeps turning as long as the state stays
            // loading.
            postInvalidateOnAnimation();
        } else if (state == STATE_END && endDrawable != null && endDrawable.drawable != null) {
            int half = loadingEndDrawableSize / 2;
            endDrawable.drawable.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
            endDrawable.drawable.draw(canvas);
        }
    }
}
