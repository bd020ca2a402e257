/*
 * Two-button lens focus control that turns clicks, long presses and touches on the far and near
 * buttons into calls on an OnFocusTouchListener. A long press starts a continuous command, 26 for
 * far and 25 for near, and records it in ptzCmd. The click that follows on release either stops
 * it, when isSendPTZCmd was set through setSendFocusCmd, or sends a one-step command (+1 far, -1
 * near), and then both fields are cleared. Touch events swap between pressed and normal
 * backgrounds and report up and far flags. Without a listener no command is sent.
 */
package com.zaldefen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.TGLog;

public class TGFocusingView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    public static final String TAG ="TGFocusingView";
    /**
     * Codes passed to onLongCmd for a continuous near or far focus move.
     */
    public static final int TCIC_LENS_FOCAL_NEAR = 25;
    public static final int TCIC_LENS_FOCAL_FAR = 26;

    public ImageView topButton;
    public ImageView bottomButton;
    public OnFocusTouchListener focusTouchListener;

    public TGFocusingView(Context context) {
        super(context);
        initLayout(context);
    }

    public TGFocusingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGFocusingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        TGLog.d(TAG,"onClick id = " + id);
        if (id == R.id.iv_zoom_far) {
            // Far steps by +1 and near by -1 through sendShortCmd.
            sendShortCmd(1);
        } else if (id == R.id.iv_zoom_near) {
            sendShortCmd(-1);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        TGLog.d(TAG, "onLongClick");

        int id = v.getId();
        TGLog.d(TAG,"onClick id = " + id);
        if (id == R.id.iv_zoom_far) {
            sendLongCmd(TCIC_LENS_FOCAL_FAR);
        } else if (id == R.id.iv_zoom_near) {
            sendLongCmd(TCIC_LENS_FOCAL_NEAR);
        }
        // Returning false leaves the long press unconsumed, so the button still runs onClick on
        // release and sendShortCmd follows the long command.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        // Only DOWN and UP (or a cancel) change the background. The far button uses the top
        // drawables and the near button uses the bottom ones.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            int res = R.drawable.btn_background_white_top_gray_r10;
            if (id == R.id.iv_zoom_near) {
                res = R.drawable.btn_background_white_bottom_gray_r10;
            }
            view.setBackgroundResource(res);
        }else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
            int res = R.drawable.btn_background_white_top_r10;
            if (id == R.id.iv_zoom_near) {
                res = R.drawable.btn_background_white_bottom_r10;
            }
            view.setBackgroundResource(res);
        }
        // A cancelled press gets no click, so a running move is stopped here.
        if (event.getAction() == MotionEvent.ACTION_CANCEL && focusTouchListener != null && ptzCmd != -1) {
            focusTouchListener.onStopCmd();
            isSendPTZCmd = false;
            ptzCmd = -1;
        }

        if (focusTouchListener != null) {
            // isUp is true only for ACTION_UP, so a cancel reports false just as a down or move
            // does. isFar is true only for the far button.
            focusTouchListener.onTouch(event.getAction() == MotionEvent.ACTION_UP ? true : false, id == R.id.iv_zoom_far ? true : false);
        }
        // Returning false lets the button's own touch handling run, and that handling produces the
        // click and long-click callbacks.
        return false;
    }

    /**
     * ptzCmd holds the running long command, or -1 when none is running. isSendPTZCmd decides
     * whether the next click stops that command instead of stepping.
     */
    public int ptzCmd = -1;
    public boolean isSendPTZCmd = false;
    public final void sendLongCmd(int ptzcmd) {
        if (focusTouchListener != null) {
            // Only a new or different command is sent, so repeating the running command does
            // nothing. Switching from far (26) to near (25) calls onStopCmd before the new
            // onLongCmd.
            if (ptzCmd == -1) {
                ptzCmd = ptzcmd;
                focusTouchListener.onLongCmd(ptzcmd);
            } else if (ptzcmd != ptzCmd) {
                ptzCmd = ptzcmd;
                focusTouchListener.onStopCmd();
                focusTouchListener.onLongCmd(ptzCmd);
            }
        }
    }

    public final void sendShortCmd(int type) {
        if (focusTouchListener != null) {
            // With isSendPTZCmd set, the click only stops the running move and sends no step.
            // Either way the state is reset to none running and not sending.
            if (isSendPTZCmd) {
                TGLog.d(TAG, "onStopCmd ptzCmd");
                focusTouchListener.onStopCmd();
            } else {
                focusTouchListener.onShortCmd(type);
            }
            isSendPTZCmd = false;
            TGLog.d("PtzControlView", "sendShortCmd = " + type);
            ptzCmd = -1;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initLayout(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_focus, this, true);
        topButton = view.findViewById(R.id.iv_zoom_far);
        bottomButton = view.findViewById(R.id.iv_zoom_near);
        topButton.setOnClickListener(this);
        topButton.setOnTouchListener(this);
        topButton.setOnLongClickListener(this);
        TextView tv = view.findViewById(R.id.tv_focus_tip);
        // The focus tip text is shown only when the locale is simplified Chinese.
        if (LanguageUtils.isSimChinese(context)) {
            tv.setVisibility(VISIBLE);
        } else {
            tv.setVisibility(GONE);
        }

        bottomButton.setOnClickListener(this);
        bottomButton.setOnTouchListener(this);
        bottomButton.setOnLongClickListener(this);
    }

    public void setFocusTouchListener(OnFocusTouchListener listener) {
        this.focusTouchListener = listener;
    }

    public void setSendFocusCmd(boolean isSend) {
        this.isSendPTZCmd = isSend;
    }

    public interface OnFocusTouchListener {

        void onLongCmd(int ptzcmd);

        void onShortCmd(int type);

        void onStopCmd();

        void onTouch(boolean isUp, boolean isFar);
    }

}
