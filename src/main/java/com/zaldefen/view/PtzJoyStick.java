/*
 * Turns touches on a circular pad into pan-tilt commands sent through the
 * OnPtzControlTouchListener inherited from PtzView. Touch events on the circle store the finger
 * position in touchPosition, and getTouchPosition exposes it. That same field decides whether a
 * direction drawable or the plain drawable is shown. The circle reports direction codes to
 * onDirectionChanged, which starts a long command, or stops it and starts another when the
 * direction changes. Lifting the finger ends the press with a stop or a short command. The
 * inherited ptzCmd and isSendPTZCmd carry this state between callbacks, and the icon is resized
 * after each time the view is shown.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.appcommon.android.TGLog;
import com.widget.CircleConsoleView;

/**
 * Registers itself with its CircleConsoleView in initView, so direction callbacks and touch events
 * for the circle both arrive here and share the ptzCmd and isSendPTZCmd fields of PtzView.
 */
public class PtzJoyStick extends PtzView implements CircleConsoleView.OnCircleConsoleViewTouchListener {
    public static final String TAG = PtzJoyStick.class.getSimpleName();

    public OnResetListener resetListener;
    public ImageView joyStickIcon;
    public CircleConsoleView circleConsoleView;
    /**
     * Last finger position as {x, y} relative to the circle view, or null while no finger is down;
     * set on ACTION_DOWN and ACTION_MOVE and cleared on ACTION_UP and ACTION_CANCEL.
     */
    public float[] touchPosition;

    /**
     * Side of the square icon, in dp, used when the parent is larger than this in both width and
     * height; converted to pixels on every resize.
     */
    public static final int PRESET_CIRCLE_SIZE_DP = 200;

    public PtzJoyStick(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Click handler of the reset button; does nothing when no reset listener has been set.
     */
    private void onResetClicked(final View v) {
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    /**
     * Sends a short command with the current ptzCmd, which is still -1 if no direction has been
     * reported since the last release; returns false, so the long click is reported as not
     * handled.
     */
    private boolean onCircleLongClick(final View v) {
        TGLog.d(PtzControlView.TAG, "circleConsoleView.setOnLongClickListener onShortCmd");
        onPtzControlTouchListener.onShortCmd(ptzCmd);
        return false;
    }

    /**
     * Makes the icon square: the preset size when the parent is both wider and taller than it,
     * otherwise the icon's own measured height. Example: with a 400 px preset, a 600x500 parent
     * gives 400x400, while a 600x300 parent with a 250 px tall icon gives 250x250.
     */
    private void resizeCircleToParent() {
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();
        final int presetCircleSize = DimenUtil.dp2px(getContext(), PRESET_CIRCLE_SIZE_DP);
        final boolean shouldUsePreset = parentHeight > presetCircleSize && parentWidth > presetCircleSize;
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...presetCircleSize  " + presetCircleSize);
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...parent width " + parentWidth);
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...parent height  " + parentHeight);
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...shouldUsePreset  " + shouldUsePreset);
        final int height = joyStickIcon.getMeasuredHeight();
        // A height of 0 means the icon has not been measured yet, so its size is left alone;
        // setVisibility(VISIBLE) queues another attempt.
        if (height <= 0) {
            Log.i(PTZ_VIEW_TAG, "resizeCircle:height = 0 , skip ...");
            return;
        }
        Log.i(PTZ_VIEW_TAG, "resizeCircle: height = " + height);
        // The cast requires the icon's parent in the inflated layout to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) joyStickIcon.getLayoutParams();
        lp.width = shouldUsePreset ? presetCircleSize : height;
        lp.height = shouldUsePreset ? presetCircleSize : height;
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...lp.width  " + lp.width);
        Log.i(PTZ_VIEW_TAG, "resizeCircle ...lp.height  " + lp.height);
        joyStickIcon.setLayoutParams(lp);

        final int margin = (int) (lp.width * 0.15);
        Log.i(PTZ_VIEW_TAG, "resizeCircle: margin = " + margin);
    }

    /**
     * Direction codes 1 to 4 map to left, right, up and down; any other code leaves cmd at 0,
     * which equals AVIOCTRL_PTZ_STOP. Without a command listener the method returns early and the
     * icon does not change either.
     */
    @Override
    public void onDirectionChanged(int direction) {
        if (onPtzControlTouchListener == null) {
            return;
        }

        int cmd = 0;
        switch (direction) {
            case 1:
                // A direction can arrive while no finger position is stored, and then the plain
                // icon is shown instead of the directional one.
                if (null == touchPosition) {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                } else {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick_left);
                }
                cmd = PtzView.AVIOCTRL_PTZ_LEFT;
                break;
            case 2:
                cmd = PtzView.AVIOCTRL_PTZ_RIGHT;
                if (null == touchPosition) {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                } else {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick_right);
                }
                break;
            case 3:
                if (null == touchPosition) {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                } else {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick_top);
                }
                cmd = PtzView.AVIOCTRL_PTZ_UP;
                break;
            case 4:
                if (null == touchPosition) {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                } else {
                    joyStickIcon.setImageResource(R.drawable.ptz_joy_stick_down);
                }
                cmd = PtzView.AVIOCTRL_PTZ_DOWN;
                break;
        }
        TGLog.d(TAG, "cmd = " + cmd);

        // A ptzCmd of -1 means no command is running, so the first direction starts a long
        // command. Example: left then up sends onLongCmd(3), then onStopCmd and onLongCmd(1);
        // repeated left callbacks send nothing further.
        if (ptzCmd == -1) {
            ptzCmd = cmd;
            TGLog.d(PtzControlView.TAG, "onLongCmd cmd =" + cmd);
            onPtzControlTouchListener.onLongCmd(ptzCmd);
        } else if (cmd != ptzCmd) {
            ptzCmd = cmd;
            TGLog.d(PtzControlView.TAG, "onLongCmd2 cmd =" + cmd);
            //方向改变时先发送停止命令,再发送新的长按命令
            onPtzControlTouchListener.onStopCmd();
            onPtzControlTouchListener.onLongCmd(ptzCmd);
        }
    }

    private static final String PTZ_VIEW_TAG = "PTZ_VIEW_TAG";

    /**
     * Each time the view becomes VISIBLE, the icon is sized again against the parent's current
     * measurements.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            postResizeCircle();
        }
    }

    /**
     * Posts the resize to the icon's message queue so it runs later on the UI thread, after the
     * current work, when measured sizes are more likely to be set. It is a no-op until initView
     * has found the icon.
     */
    public final void postResizeCircle() {
        Log.i(PTZ_VIEW_TAG, "resizeCircle ... ");
        if (null == joyStickIcon) {
            Log.i(PTZ_VIEW_TAG, "resizeCircle view is null");
            return;
        }
        joyStickIcon.post(() -> resizeCircleToParent());
    }

    /**
     * Called by every constructor. The layout is inflated without a root and then added, so
     * addView gives it default layout params in place of the root attributes in the XML.
     */
    public final void initView(Context context) {
        View ptzJoyStickView = LayoutInflater.from(context).inflate(R.layout.layout_ptz_joy_stick, null);
        addView(ptzJoyStickView);
        joyStickIcon = ptzJoyStickView.findViewById(R.id.iv_ptz_control);
        Log.i(PTZ_VIEW_TAG, "initView: start ...");
        postResizeCircle();


        circleConsoleView = ptzJoyStickView.findViewById(R.id.circleConsoleView);
        // Makes this view the receiver of the circle's onDirectionChanged callbacks.
        circleConsoleView.setHandleReaction(this);
        OnTouchListener onTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // While this view is not clickable, touches are consumed but ignored: no command
                // is sent and touchPosition keeps its last value.
                if (!isClickable()) {
                    return true;
                }

                boolean handleTouch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        touchPosition = null;
                        joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                        circleConsoleView.invalidate();
                        handleTouch = true;

                        TGLog.d(PtzControlView.TAG, "onStopCmd onPtzControlTouchListener = " + onPtzControlTouchListener + " isSendPTZCmd = " + isSendPTZCmd + " ptzCmd = " + ptzCmd);
                        // On release, a long command flagged as sent through setSendPTZCmd is
                        // stopped; otherwise one short command with the current ptzCmd is sent.
                        // Example: direction left with isSendPTZCmd false sends onShortCmd(3).
                        // Both fields are reset only when a listener exists.
                        if (onPtzControlTouchListener != null) {
                            if (isSendPTZCmd) {
                                TGLog.d(PtzControlView.TAG, "onStopCmd ptzCmd");
                                onPtzControlTouchListener.onStopCmd();
                            } else {
                                TGLog.d(PtzControlView.TAG, "onShortCmd1 ptzCmd = " + ptzCmd);
                                onPtzControlTouchListener.onShortCmd(ptzCmd);
                            }
                            isSendPTZCmd = false;
                            TGLog.d(PtzControlView.TAG, "isSendPTZCmd === false");
                            ptzCmd = -1;
                        }
                        break;
                    // Cancel: the gesture was taken away, so any running command is stopped and
                    // no short command is sent.
                    case MotionEvent.ACTION_CANCEL:
                        touchPosition = null;
                        joyStickIcon.setImageResource(R.drawable.ptz_joy_stick);
                        circleConsoleView.invalidate();
                        handleTouch = true;
                        if (onPtzControlTouchListener != null) {
                            // Unlike release, cancel sends a stop whenever a direction is active,
                            // even if the sent flag is false, and it never sends a short command.
                            if (isSendPTZCmd || ptzCmd != -1) {
                                onPtzControlTouchListener.onStopCmd();
                            }
                            isSendPTZCmd = false;
                            ptzCmd = -1;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // A new array for each event, so a caller still holding an earlier array
                        // from getTouchPosition keeps the old coordinates.
                        touchPosition = new float[2];
                        touchPosition[0] = event.getX();
                        touchPosition[1] = event.getY();
                        circleConsoleView.invalidate();
                        handleTouch = true;
                        break;
                }
                // Returning true for these actions means the circle's own onTouchEvent is not
                // called for them.
                return handleTouch;
            }
        };
        circleConsoleView.setOnTouchListener(onTouchListener);
        circleConsoleView.setOnLongClickListener(v -> onCircleLongClick(v));

        // The reset button is hidden, but its click handler is still wired to resetListener.
        ptzJoyStickView.findViewById(R.id.reset).setVisibility(GONE);
        ptzJoyStickView.findViewById(R.id.reset).setOnClickListener(v -> onResetClicked(v));
    }

    public PtzJoyStick(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PtzJoyStick(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public float[] getTouchPosition() {
        return touchPosition;
    }

    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    /**
     * Reset listener.
     */
    public interface OnResetListener {
        void onReset();
    }
}
