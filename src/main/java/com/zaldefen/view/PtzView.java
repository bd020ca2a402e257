/*
 * Base layout shared by pan-tilt controls: it holds the command ids, the optional direction icons
 * and the state a subclass keeps during a press. ptzCmd is the active command id, or -1 when none
 * is active. isSendPTZCmd is set from outside through setSendPTZCmd and read when a press ends.
 * Commands leave through the listener set by setOnPtzControlTouchListener.
 */
package com.zaldefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGLog;

public class PtzView extends RelativeLayout {

    /**
     * Command ids passed to the listener. They are not consecutive values, so match them by
     * constant rather than by range.
     */
    public static final int AVIOCTRL_PTZ_STOP = 0x0;

    public static final int AVIOCTRL_PTZ_UP = 0x1;

    public static final int AVIOCTRL_PTZ_DOWN = 0x2;

    public static final int AVIOCTRL_PTZ_LEFT = 0x3;

    public static final int AVIOCTRL_PTZ_RIGHT = 0x6;

    /**
     * These icons are not assigned in this class; setLandscape changes only the icons a subclass
     * has set and skips any that are null.
     */
    public ImageView topIcon;

    public ImageView downIcon;

    public ImageView leftIcon;

    public ImageView rightIcon;

    public boolean mIsLandscape;

    /**
     * In PtzJoyStick, releasing the finger sends a stop when this is true and a short command when
     * it is false, then clears the flag.
     */
    public boolean isSendPTZCmd = false;

    /**
     * -1 when no command is active; otherwise the id of the running command, which is 0 for a
     * direction PtzJoyStick does not map.
     */
    public int ptzCmd = -1;

    public OnPtzControlTouchListener onPtzControlTouchListener;

    public PtzView(Context context) {
        super(context);
    }

    public void setImageView(@DrawableRes int id) {

    }

    /**
     * Hidden icons are INVISIBLE rather than GONE, so they keep their space and the rest of the
     * layout does not shift.
     */
    private void setIconsVisibility(boolean isVisible) {
        if (isVisible) {
            if (topIcon != null) topIcon.setVisibility(View.VISIBLE);
            if (downIcon != null) downIcon.setVisibility(View.VISIBLE);
            if (leftIcon != null) leftIcon.setVisibility(View.VISIBLE);
            if (rightIcon != null) rightIcon.setVisibility(View.VISIBLE);
        } else {
            if (topIcon != null) topIcon.setVisibility(View.INVISIBLE);
            if (downIcon != null) downIcon.setVisibility(View.INVISIBLE);
            if (leftIcon != null) leftIcon.setVisibility(View.INVISIBLE);
            if (rightIcon != null) rightIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Icons are shown in portrait and hidden in landscape.
     */
    public void setLandscape(boolean isLandscape) {
        mIsLandscape = isLandscape;
        this.setIconsVisibility(!isLandscape);
    }

    public void setSendPTZCmd(boolean sendPTZCmd) {
        isSendPTZCmd = sendPTZCmd;
        TGLog.d(PtzControlView.TAG, "setSendPTZCmd ：" + isSendPTZCmd);
    }


    public PtzView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PtzView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPtzControlTouchListener(OnPtzControlTouchListener listener) {
        this.onPtzControlTouchListener = listener;
    }

    /**
     * In PtzJoyStick, a change of direction reaches the listener as onStopCmd followed by
     * onLongCmd with the new id.
     */
    public interface OnPtzControlTouchListener {
        void onShortCmd(int cmdId);//短按命令

        void onLongCmd(int cmdId);//长按命令

        void onStopCmd();//停止命令
    }
}
