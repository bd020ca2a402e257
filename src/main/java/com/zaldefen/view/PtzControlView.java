/*
 * Draws a circular direction pad and turns touches on it into long, stop and short commands for
 * onPtzControlTouchListener. initViews inflates the layout, binds the background and the four
 * arrow icons, hands this view to circleConsoleView and installs the touch listeners. Touch events
 * record touchPosition. onDirectionChanged swaps the artwork and starts or switches the long
 * command, and lifting the finger resets the artwork and the state. ptzCmd holds the running
 * command, with -1 meaning none, and both paths share it. resizeCircle squares the background and
 * spaces the arrows; it is posted to the UI thread from initViews and on each switch to VISIBLE.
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

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.module.commonui.R;
import com.brirolin.base.toolkit.DimenUtil;
import com.tg.appcommon.android.TGLog;
import com.widget.CircleConsoleView;

public class PtzControlView extends PtzView implements CircleConsoleView.OnCircleConsoleViewTouchListener{
    public static final String TAG = PtzControlView.class.getSimpleName();
    public CircleConsoleView circleConsoleView;
    /**
     * Latest touch point as {x, y} in circleConsoleView's coordinates. It is null whenever no
     * finger is down, and onDirectionChanged uses that to choose neutral or highlighted artwork.
     */
    public float[] touchPosition;
    public ImageView backgroundImage;

    /**
     * Side length in dp that the background circle takes when this view has room for it in both
     * dimensions.
     */
    public static final int PRESET_CIRCLE_SIZE_DP  = 200;

    /**
     * Example: suppose presetCircleSize comes to 600 px. In a 1080x700 view both sides exceed 600,
     * so the background becomes 600x600 and the margin is (int)(600*0.15)=90. In a 1080x500 view
     * the preset does not fit, so a background measured 480 high becomes 480x480 and the margin is
     * 72.
     */
    private void resizeCircle() {
        int cc_w = this.getMeasuredWidth();
        int cc_h = this.getMeasuredHeight();

        int presetCircleSize = DimenUtil.dp2px(getContext(),PRESET_CIRCLE_SIZE_DP);
        boolean shouldUsePreset =
                cc_h > presetCircleSize && cc_w > presetCircleSize;
        Log.i("PTZ_VIEW_TAG","resizeCircle ...presetCircleSize  "+ presetCircleSize);
        Log.i("PTZ_VIEW_TAG","resizeCircle ...parent width "+ cc_w);
        Log.i("PTZ_VIEW_TAG","resizeCircle ...parent height  "+cc_h);
        Log.i("PTZ_VIEW_TAG","resizeCircle ...shouldUsePreset  "+shouldUsePreset);
        int height = backgroundImage.getMeasuredHeight();
        // A height of zero or less means backgroundImage has not been laid out yet. The layout
        // params stay untouched until a later scheduleResize retries.
        if (height<=0) {
            Log.i("PTZ_VIEW_TAG","resizeCircle:height = 0 , skip ...");
            return;
        }
        Log.i("PTZ_VIEW_TAG","resizeCircle: height = "+ height);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();

        // Both branches give a square, so w and h are always equal.
        int w =shouldUsePreset ? presetCircleSize : height;
        int h =  !shouldUsePreset ? height : presetCircleSize;
       lp.width = w;
       lp.height = h;
        Log.i("PTZ_VIEW_TAG","resizeCircle ...lp.width  "+lp.width);
        Log.i("PTZ_VIEW_TAG","resizeCircle ...lp.height  "+lp.height);
        backgroundImage.setLayoutParams(lp);

        // Each arrow is inset from its matching edge by 15% of the circle's side, so the arrows
        // scale with the circle.
        int finalHeight = lp.width;
        int margin = (int) (finalHeight * 0.15);
        Log.i("PTZ_VIEW_TAG","resizeCircle: margin = "+ margin);

        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topIcon.getLayoutParams();
        topLp.topMargin = margin;
        topIcon.setLayoutParams(topLp);
        RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
        leftLp.leftMargin = margin;
        leftIcon.setLayoutParams(leftLp);
        RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams)
                rightIcon.getLayoutParams();
        rightLp.rightMargin = margin;
        rightIcon.setLayoutParams(rightLp);
        RelativeLayout.LayoutParams downLp = (RelativeLayout.LayoutParams)
                downIcon.getLayoutParams();
        downLp.bottomMargin = margin;
        downIcon.setLayoutParams(downLp);
    }

    public PtzControlView(Context context) {
        super(context);
        initViews(context);
    }

    public PtzControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PtzControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public float[] getTouchPosition() {
        // Returns the live array rather than a copy.
        return touchPosition;
    }

    @Override
    public void onDirectionChanged(int direction) {
        // With no listener, the artwork is not updated either.
        if(onPtzControlTouchListener == null) {
            return;
        }
        int cmd = 0;
        // Direction 3 maps to up, 2 to right, 4 to down and 1 to left; any other value leaves cmd
        // at 0. In landscape only the background changes. In portrait every arrow is set, and the
        // pressed one is highlighted only while touchPosition is non-null, so a report arriving
        // after the finger lifts shows neutral artwork.
        switch (direction) {
            case 3:
                cmd = AVIOCTRL_PTZ_UP;
                if(mIsLandscape) {
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land_top);
                    }
                }else{
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                        topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new_top);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                        topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_main_color);
                    }
                    downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_gray);
                }
                break;
            case 2:
                cmd = AVIOCTRL_PTZ_RIGHT;
                if(mIsLandscape) {
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land_right);
                    }
                }else{
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new_right);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_main_color);
                    }
                    topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                    downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_gray);
                }
                break;
            case 4:
                cmd = AVIOCTRL_PTZ_DOWN;
                if(mIsLandscape) {
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land_bottom);
                    }
                }else{
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                        topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                        downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_gray);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new_bottom);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                        rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                        topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                        downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_main_color);
                    }
                }
                break;
            case 1:
                cmd = AVIOCTRL_PTZ_LEFT;
                if(mIsLandscape) {
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land_left);
                    }
                }else{
                    if(touchPosition == null) {
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                    }else{
                        backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new_left);
                        leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_main_color);
                    }
                    rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                    topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                    downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_gray);
                }
                break;
        }
        TGLog.d(TAG, "cmd = " + cmd);
        // -1 means no long command is running, so the first direction starts one. A new direction
        // stops the old command before starting the new one. The same direction reported again
        // sends nothing, so repeated reports while the finger moves do not resend commands.
        if(ptzCmd == -1) {
            ptzCmd = cmd;
            TGLog.d(TAG, "onLongCmd cmd =" + cmd);
            onPtzControlTouchListener.onLongCmd(ptzCmd);
        }else if(cmd != ptzCmd){
            ptzCmd = cmd;
            TGLog.d(TAG, "onLongCmd2 cmd =" + cmd);
            onPtzControlTouchListener.onStopCmd();
             onPtzControlTouchListener.onLongCmd(ptzCmd);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Sizes measured while the view is hidden may be zero or stale, so each switch to VISIBLE
        // runs the resize again.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            scheduleResize();
        }
    }

    public final void scheduleResize() {
        Log.i("PTZ_VIEW_TAG", "resizeCircle ... ");
        // Covers any call made before initViews has assigned backgroundImage.
        if (backgroundImage == null) {
            Log.i("PTZ_VIEW_TAG", "resizeCircle view is null");
            return;
        }
        // Posting defers resizeCircle to a later pass of the UI thread's queue, rather than
        // running it inside the constructor or setVisibility.
        backgroundImage.post(()->{
            resizeCircle();
        });
    }

    public final void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then added, so its root gets the layout
        // params that addView supplies instead of its XML ones.
        View view = layoutInflater.inflate(R.layout.layout_ptz_control, null);
        addView(view);
        backgroundImage = view.findViewById(R.id.iv_ptz_control);
        topIcon = view.findViewById(R.id.ic_up);
        downIcon  = view.findViewById(R.id.ic_down);
        leftIcon = view.findViewById(R.id.ic_left);
        rightIcon = view.findViewById(R.id.ic_right);

        Log.i("PTZ_VIEW_TAG", "initView: start ..." );
        // The posted resizeCircle reads all four arrow icons, which are assigned above.
        scheduleResize();

        circleConsoleView = view.findViewById(R.id.circleConsoleView);
        // Passes this view to circleConsoleView as its OnCircleConsoleViewTouchListener.
        circleConsoleView.setHandleReaction(this);
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A non-clickable view still consumes every touch, so the pad does nothing and the
                // event goes no further.
                if(!isClickable()) {
                    return true;
                }
                switch (event.getAction()) {
                    // Lifting the finger resets the artwork, then stops the running command or
                    // sends ptzCmd as a short command, depending on isSendPTZCmd. ptzCmd may still
                    // be -1 if no direction was reported. A cancelled gesture only stops a command
                    // that was started and sends no short command.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        touchPosition = null;
                        if(mIsLandscape){
                            backgroundImage.setImageResource(R.mipmap.ptz_control_bg_land);
                        }else{
                            backgroundImage.setImageResource(R.mipmap.ptz_control_bg_new);
                            leftIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_left_gray);
                            rightIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_right_gray);
                            topIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_up_gray);
                            downIcon.setImageResource(R.drawable.ic_brirolin_global_icon_ptz_down_gray);
                        }
                        circleConsoleView.invalidate();
                        TGLog.d(TAG, "onStopCmd onPtzControlTouchListener = "+onPtzControlTouchListener+ " isSendPTZCmd = "+ isSendPTZCmd+" ptzCmd = "+ptzCmd);
                        // ptzCmd and isSendPTZCmd are reset only when a listener is set.
                        if(onPtzControlTouchListener != null) {
                            if(isSendPTZCmd || (event.getAction() == MotionEvent.ACTION_CANCEL && ptzCmd != -1)) {
                                TGLog.d(TAG, "onStopCmd ptzCmd");
                                onPtzControlTouchListener.onStopCmd();
                            }else if(event.getAction() == MotionEvent.ACTION_UP){
                                TGLog.d(TAG, "onShortCmd1 ptzCmd = "+ptzCmd);
                                onPtzControlTouchListener.onShortCmd(ptzCmd);
                            }
                            isSendPTZCmd = false;
                            TGLog.d(TAG, "isSendPTZCmd === false");
                            // Setting ptzCmd back to -1 makes the next onDirectionChanged take its
                            // first branch and start a fresh long command.
                            ptzCmd = -1;
                        }
                        return true;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Each event gets a new array, so a holder of the array that
                        // getTouchPosition returned earlier keeps the old point.
                        touchPosition = new float[2];
                        touchPosition[0] = event.getX();
                        touchPosition[1] = event.getY();
                        circleConsoleView.invalidate();
                        return true;
                    default:
                        // Other actions, such as extra pointers, are left unconsumed.
                        return false;
                }
            }
        };
        circleConsoleView.setOnTouchListener(onTouchListener);
        OnLongClickListener onLongClickListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TGLog.d(TAG,"circleConsoleView.setOnLongClickListener onShortCmd");
                // Sends whatever ptzCmd holds, which is -1 when no direction is active. Returning
                // false leaves the long click unconsumed.
                onPtzControlTouchListener.onShortCmd(ptzCmd);
                return false;
            }
        };
        circleConsoleView.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setImageView(@DrawableRes int resId) {
        // The next direction report or finger lift replaces this image.
        backgroundImage.setImageResource(resId);
    }
}
