/*
 * Shows a two-arrow pan/tilt control, laid out as left/right when orientation is 0 and as up/down
 * otherwise, and turns presses on its arrows into movement commands for the inherited
 * onPtzControlTouchListener. Orientation is fixed before initView inflates the layout and binds
 * the two arrows to either the left/right or the top/down icon fields. Touch events only swap
 * pressed and released artwork. A tap goes through sendShortCmd and a long press through
 * sendLongCmd, while the inherited ptzCmd and isSendPTZCmd track whether a move is running.
 * setLandscape picks which of the two visual styles the touch handler restores on release.
 */
package com.tg.lamp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaldefen.view.PtzView;
import com.ns.yc.yccardviewlib.shadow.ShadowLayout;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.lamp.R;

public class PtzDirectionView extends PtzView implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener  {
    public static final String TAG = PtzDirectionView.class.getSimpleName();
    // 0 = horizontal, anything else = vertical
    public int orientation = 0;
    public RelativeLayout rlBackground;
    public LinearLayout ptzLayout;
    public ShadowLayout shadowLayout;


    /**
     * Leaves orientation at 0, so this constructor always inflates the horizontal left/right
     * layout.
     */
    public PtzDirectionView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The orientation must be set before initView, because initView picks both the layout and the
     * icon fields from it; changing the field later does not re-inflate.
     */
    public PtzDirectionView(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
        initView(context);
    }

    public PtzDirectionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads ptz_orientation before initView for the same reason; the field initializer has already
     * run by then, so the attribute value is not overwritten.
     */
    public PtzDirectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView(context);
    }

    @Override
    public void onClick(View v) {
        // These codes must stay in step with onLongClick.
        int id = v.getId();
        TGLog.d(TAG, "onClick id = " + id);
        // iv_arrow_first means left in the horizontal layout and up in the vertical one, and
        // iv_arrow_second means right or down; any other id sends nothing.
        if (id == R.id.iv_arrow_first) {
            sendShortCmd(this.orientation == 0 ? AVIOCTRL_PTZ_LEFT : AVIOCTRL_PTZ_UP);
        } else if (id == R.id.iv_arrow_second) {
            sendShortCmd(this.orientation == 0 ? AVIOCTRL_PTZ_RIGHT : AVIOCTRL_PTZ_DOWN);
        }
    }

    /**
     * Both layouts use the same arrow ids, so the arrows land in leftIcon/rightIcon when
     * orientation is 0 and in topIcon/downIcon otherwise. The other pair is never assigned here,
     * which is why every style method branches on orientation the same way. Each arrow gets touch,
     * click and long-click listeners, all handled by this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {
        View view = null;
        if (this.orientation == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_ptz_dir_hor, this, true);
            rlBackground = view.findViewById(R.id.rl_bkg);
            ptzLayout = view.findViewById(R.id.ll_ptz_layout);
            // 阴影
            shadowLayout = view.findViewById(R.id.shadow_shadow_layout);
            leftIcon = view.findViewById(R.id.iv_arrow_first);
            rightIcon = view.findViewById(R.id.iv_arrow_second);
            leftIcon.setOnClickListener(this);
            leftIcon.setOnTouchListener(this);
            leftIcon.setOnLongClickListener(this);
            rightIcon.setOnTouchListener(this);
            rightIcon.setOnClickListener(this);
            rightIcon.setOnLongClickListener(this);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_ptz_dir_ver, this, true);
            // 阴影
            shadowLayout = view.findViewById(R.id.shadow_shadow_layout);
            rlBackground = view.findViewById(R.id.rl_bkg);
            ptzLayout = view.findViewById(R.id.ll_ptz_layout);
            topIcon = view.findViewById(R.id.iv_arrow_first);
            downIcon = view.findViewById(R.id.iv_arrow_second);
            topIcon.setOnTouchListener(this);
            topIcon.setOnLongClickListener(this);
            topIcon.setOnClickListener(this);
            downIcon.setOnTouchListener(this);
            downIcon.setOnLongClickListener(this);
            downIcon.setOnClickListener(this);

        }

        rlBackground.setGravity(Gravity.CENTER);


    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {

        // A missing ptz_orientation attribute yields 0, the horizontal layout; the TypedArray is
        // recycled once the single value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PtzDirectionView);
        orientation = typedArray.getInt(R.styleable.PtzDirectionView_ptz_orientation, 0);

        typedArray.recycle();
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setLandscape(boolean landscape) {
        // onTouch reads this flag to choose pressed and released artwork; the matching style is
        // also applied at once.
        this.mIsLandscape = landscape;
        if (mIsLandscape) {
            applyLandscapeStyle();
        } else {
            applyNormalStyle();
        }
    }

    /**
     * The arrow backgrounds are not touched here; in portrait, onTouch clears the released arrow's
     * background itself.
     */
    public final void applyNormalStyle() {
        rlBackground.setBackgroundResource(R.color.camera_content_new_bg);
        ptzLayout.setBackgroundResource(R.drawable.audio_chat_btn_background);
        shadowLayout.setShadowColor(ResourcesUtil.getResources().getColor(R.color.white_rounded_btn_shadow_color));
        if (orientation == 0) {
            leftIcon.setImageResource(R.drawable.ic_arrow_left);
            rightIcon.setImageResource(R.drawable.ic_arrow_right);
        } else {
            topIcon.setImageResource(R.drawable.ic_arrow_top);
            downIcon.setImageResource(R.drawable.ic_arrow_bottom);
        }
    }

    /**
     * Setting the arrow backgrounds to transparent also undoes any pressed background that onTouch
     * set on ACTION_DOWN.
     */
    public final void applyLandscapeStyle() {
        rlBackground.setBackgroundResource(R.color.transparent);
        ptzLayout.setBackgroundResource(R.drawable.audio_chat_btn_land_background);
        shadowLayout.setShadowColor(ResourcesUtil.getResources().getColor(R.color.transparent));
        if (orientation == 0) {
            leftIcon.setImageResource(R.drawable.ic_global_land_press_arrow_left);
            rightIcon.setImageResource(R.drawable.ic_global_land_press_arrow_right);
            leftIcon.setBackgroundResource(R.color.transparent);
            rightIcon.setBackgroundResource(R.color.transparent);
        } else {
            topIcon.setImageResource(R.drawable.ic_global_land_press_arrow_up);
            downIcon.setImageResource(R.drawable.ic_global_land_press_arrow_bottom);
            topIcon.setBackgroundResource(R.color.transparent);
            downIcon.setBackgroundResource(R.color.transparent);

        }
    }

    /**
     * Returning false leaves the long click unconsumed, so Android still delivers onClick on
     * release, and sendShortCmd then resets ptzCmd to -1.
     */
    @Override
    public boolean onLongClick(View v) {
        TGLog.d(TAG, "onLongClick");
        int id = v.getId();
        TGLog.d(TAG, "onClick id = " + id);
        if (id == R.id.iv_arrow_first) {
            sendLongCmd(this.orientation == 0 ? AVIOCTRL_PTZ_LEFT : AVIOCTRL_PTZ_UP);
        } else if (id == R.id.iv_arrow_second) {
            sendLongCmd(this.orientation == 0 ? AVIOCTRL_PTZ_RIGHT : AVIOCTRL_PTZ_DOWN);
        }

        return false;
    }

    /**
     * Always returns false, so the click and long-click listeners still receive the same gesture.
     * On ACTION_DOWN the touched arrow gets a pressed icon and background, chosen by the landscape
     * flag, the arrow id and the orientation. On release or cancel the resting look is restored.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v instanceof ImageView) {
                // These fallbacks apply only to an ImageView whose id matches neither arrow; in
                // landscape the fallback background becomes the pressed left one.
                int resId = R.drawable.ic_global_press_arrow_left;
                int bgResId = R.drawable.ptz_background_left_hor;
                // For example, in landscape with orientation 1, pressing iv_arrow_second gives
                // ic_global_press_arrow_bottom on ptz_background_press_down_ver; in portrait the
                // same icon sits on ptz_background_down_ver.
                if (mIsLandscape) {
                    bgResId = R.drawable.ptz_background_press_left_hor;
                    if (id == R.id.iv_arrow_first) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_global_press_arrow_left : R.drawable.ic_global_press_arrow_up;
                        bgResId = this.orientation == 0
                                ? R.drawable.ptz_background_press_left_hor : R.drawable.ptz_background_press_up_ver;
                    } else if (id == R.id.iv_arrow_second) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_global_press_arrow_right : R.drawable.ic_global_press_arrow_bottom;
                        bgResId = this.orientation == 0
                                ? R.drawable.ptz_background_press_right_hor : R.drawable.ptz_background_press_down_ver;

                    }
                } else {
                    if (id == R.id.iv_arrow_first) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_global_press_arrow_left : R.drawable.ic_global_press_arrow_up;
                        bgResId = this.orientation == 0
                                ? R.drawable.ptz_background_left_hor : R.drawable.ptz_background_up_ver;
                    } else if (id == R.id.iv_arrow_second) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_global_press_arrow_right : R.drawable.ic_global_press_arrow_bottom;
                        bgResId = this.orientation == 0
                                ? R.drawable.ptz_background_right_hor : R.drawable.ptz_background_down_ver;

                    }
                }

                ((ImageView) v).setImageResource(resId);
                v.setBackgroundResource(bgResId);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // In landscape the whole style is reapplied, which resets both arrows. In portrait the
            // container is restyled and only the released arrow gets its plain icon and a
            // transparent background.
            if (mIsLandscape) {
                if (v instanceof ImageView) {
                    applyLandscapeStyle();
                }
            } else {
                rlBackground.setBackgroundResource(R.color.camera_content_new_bg);
                ptzLayout.setBackgroundResource(R.drawable.audio_chat_btn_background);
                shadowLayout.setShadowColor(ResourcesUtil.getResources().getColor(R.color.white_rounded_btn_shadow_color));
                if (v instanceof ImageView) {
                    int resId = R.drawable.ic_arrow_left;
                    if (id == R.id.iv_arrow_first) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_arrow_left : R.drawable.ic_arrow_top;
                    } else if (id == R.id.iv_arrow_second) {
                        resId = this.orientation == 0
                                ? R.drawable.ic_arrow_right : R.drawable.ic_arrow_bottom;
                    }

                    ((ImageView) v).setImageResource(resId);
                    v.setBackgroundResource(R.color.transparent);
                }
            }

        }
        // A cancelled press gets no click, so a running move is stopped here.
        if (event.getAction() == MotionEvent.ACTION_CANCEL && onPtzControlTouchListener != null && ptzCmd != -1) {
            onPtzControlTouchListener.onStopCmd();
            // Resetting ptzCmd to -1 lets the next long press start a fresh move in sendLongCmd.
            isSendPTZCmd = false;
            ptzCmd = -1;
        }
        return false;
    }

    /**
     * With no listener nothing is sent and both flags keep their values. If isSendPTZCmd is set,
     * the tap stops the running move instead of sending a step. In both cases the flags are then
     * reset, so the next long press starts from idle.
     */
    public final void sendShortCmd(int cmd) {
        if (null != onPtzControlTouchListener) {
            if (isSendPTZCmd) {
                TGLog.d(TAG, "onStopCmd ptzCmd");
                onPtzControlTouchListener.onStopCmd();
            } else {
                TGLog.d(TAG, "onShortCmd111 ptzCmd =" + cmd);
                onPtzControlTouchListener.onShortCmd(cmd);
            }
            isSendPTZCmd = false;
            TGLog.d("PtzControlView", "sendShortCmd = " + cmd);

            ptzCmd = -1;
        }
    }

    /**
     * A ptzCmd of -1 means no move is running, so the command starts one. A different direction
     * stops the current move first: with ptzCmd LEFT, a long press on RIGHT gives onStopCmd and
     * then onLongCmd(RIGHT). Repeating the running direction sends nothing, and isSendPTZCmd is
     * not changed here.
     */
    public final void sendLongCmd(int cmd) {
        if (null != onPtzControlTouchListener) {
            if (ptzCmd == -1) {
                ptzCmd = cmd;
                TGLog.d(TAG, "onLongCmd cmd =" + cmd);
                onPtzControlTouchListener.onLongCmd(ptzCmd);
            } else if (cmd != ptzCmd) {
                ptzCmd = cmd;
                TGLog.d(TAG, "onLongCmd2 cmd =" + cmd);
                onPtzControlTouchListener.onStopCmd();
                onPtzControlTouchListener.onLongCmd(ptzCmd);
            }
        }
    }

}
