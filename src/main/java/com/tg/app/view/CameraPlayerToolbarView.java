/*
 * Builds the camera player's bottom toolbar by inflating one layout and looking up its mute,
 * resolution, capture, screenshot, PTZ, microphone, speed, full-screen, timeline and player-switch
 * controls, shrinking their icons on narrow screens. Clicks on bound controls are funnelled
 * through onClick into a single CameraPlayerToolbarViewClickListener callback, so nothing happens
 * until setToolbarViewClickListener has been called. Visibility of each control depends on shared
 * state (minimalistStyle, resolutionVisible, uiHelper) and on the current orientation, and
 * onConfigurationChanged re-applies that state and moves the control group between anchors. The
 * show and hide methods slide the whole toolbar vertically using the view's shared
 * ViewPropertyAnimator.
 */
package com.tg.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.appcommon.android.LanguageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;

public class CameraPlayerToolbarView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "CameraPlayerToolbarView";

    /**
     * Speed keys matched by setSpeedIcon after any "X" is stripped, so "2X" and "2" both select
     * the 2x icon.
     */
    public static final String SPEED_1 = "1";
    public static final String SPEED_2 = "2";
    public static final String SPEED_4 = "4";
    public static final String SPEED_8 = "8";

    public ImageButton muteButton;
    public ImageButton resolutionButton;
    public CameraPlayerToolbarViewClickListener toolbarClickListener;
    public View controlToolbar;
    public LinearLayout timelineLayout;
    public ImageView timelineIcon;
    public TextView timelineText;
    public ImageButton fullScreenButton;
    public ImageButton ptzButton;
    public ImageButton micphoneButton;
    public ImageButton speedButton;
    public TextView changePlayerText;
    public ImageButton screenCapButton;
    public ImageButton screenshotButton;

    /**
     * When true, capture, screenshot and resolution buttons are only shown in landscape; read by
     * onConfigurationChanged, setResolutionVisibility and showLockDellImageIcon.
     */
    public boolean minimalistStyle = false;
    public DeviceFeature deviceFeature;
    public DeviceUIHelper uiHelper;

    /**
     * 清晰度按钮是否应显示
     */
    public boolean resolutionVisible = false;

    public TextView getChangePlayerView() {
        return changePlayerText;
    }

    public String getSpeedDescription() {
        return speedButton.getContentDescription().toString();
    }

    public void hidePTZ() {
        // 隐藏云台
        ptzButton.setVisibility(View.GONE);
    }

    public interface CameraPlayerToolbarViewClickListener {
        /**
         * 切换静音
         */
        void onMuteOnClick();

        void onMicphoneLandClick();

        void onPlayBackControlClick();

        void onPtzControlClick();

        /**
         * Acts as a final veto in setResolutionVisibility: returning false hides the resolution
         * button even after the toolbar asked for it.
         */
        boolean isShow();

        void onSpeedClick(View view);

        /**
         * 切换全屏
         */
        void onScreenFullClick();

        /**
         * 切换分辨率
         */
        void onResolutionChanged(View anchor);

        void onScreenCapClick();

        void onScreenShotResult();

        void onChangePlayerClick(View anchor);
    }

    public CameraPlayerToolbarView(Context context) {
        super(context);
        initView(context);
    }

    public CameraPlayerToolbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CameraPlayerToolbarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Same end state as animateShow but with zero duration, so the toolbar is back in place
     * immediately.
     */
    public void ShowNoForAnimate() {
        // Clearing the listener matters because animate() returns the same animator each time, and
        // a leftover hide listener would otherwise set the view to GONE when this animation ends.
        ViewPropertyAnimator animator = animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(0)
                .setListener(null);
        animator.start();
        setVisibility(View.VISIBLE);
    }

    /**
     * Slides the toolbar down by its own height over 240 ms and only then sets it GONE, so layout
     * space is kept until the slide finishes; alpha is left unchanged.
     */
    public void animateHide() {
        int height = getHeight();
        ViewPropertyAnimator animator = animate()
                .translationY(height)
                .setDuration(240)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.GONE);
                    }
                });
        animator.start();
    }

    /**
     * Resets translation and alpha so a toolbar hidden by animateHide comes back fully opaque;
     * visibility is set right away so the slide is visible.
     */
    public void animateShow() {
        ViewPropertyAnimator animator = animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(240)
                .setListener(null);
        animator.start();
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // With no listener attached every click is dropped, including the simulated click that
        // show() posts.
        if (toolbarClickListener == null) {
            return;
        }

        // Dispatch is by view id, so a control only reaches the listener if its id is listed here
        // and bindClickListeners registered it; the resolution, speed and player-switch callbacks
        // receive the clicked view, e.g. to anchor a popup.
        int vId = v.getId();
        if (vId == R.id.btn_camera_player_mute) {
            toolbarClickListener.onMuteOnClick();
        } else if (vId == R.id.btn_camera_player_micphone) {
            toolbarClickListener.onMicphoneLandClick();
        } else if (vId == R.id.btn_camera_player_screencap) {
            toolbarClickListener.onScreenCapClick();
        } else if (vId == R.id.btn_camera_player_screen) {
            toolbarClickListener.onScreenFullClick();
        } else if (vId == R.id.btn_camera_player_screenshot) {
            toolbarClickListener.onScreenShotResult();
        } else if (vId == R.id.btn_camera_player_resolution) {
            toolbarClickListener.onResolutionChanged(v);
        } else if (vId == R.id.btn_camera_player_speed) {
            toolbarClickListener.onSpeedClick(v);
        } else if (vId == R.id.btn_camera_player_control) {
            toolbarClickListener.onPtzControlClick();
        } else if (vId == R.id.ll_camera_player_timeline) {
            toolbarClickListener.onPlayBackControlClick();
        } else if (vId == R.id.tv_camera_change_player) {
            toolbarClickListener.onChangePlayerClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGLog.d(TAG, "onConfigurationChanged");

        // Re-applies the originally requested resolution visibility, because in minimalist mode
        // the answer depends on orientation.
        setResolutionVisibility(resolutionVisible);

        // In portrait the microphone button is always hidden and the full-screen button shown; in
        // landscape the microphone button is left as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            fullScreenButton.setVisibility(View.VISIBLE);
            micphoneButton.setVisibility(View.GONE);
            if (minimalistStyle) {
                screenCapButton.setVisibility(View.GONE);
                screenshotButton.setVisibility(View.GONE);
            }

            // The cast requires the control group's parent to be a RelativeLayout; rules
            // accumulate on this same params object, so the landscape anchors are removed before
            // anchoring after the left group.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlToolbar.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.START_OF);
            layoutParams.addRule(RelativeLayout.END_OF, R.id.ll_camera_player_left);
            controlToolbar.setLayoutParams(layoutParams);

        } else {
            // 横屏
            fullScreenButton.setVisibility(View.GONE);
            if (minimalistStyle) {
                screenCapButton.setVisibility(View.VISIBLE);
                screenshotButton.setVisibility(View.VISIBLE);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlToolbar.getLayoutParams();
            // Landscape anchors the control group before the timeline; when uiHelper reports
            // playback display 0 it is instead pinned to the parent's end edge.
            layoutParams.removeRule(RelativeLayout.END_OF);
            layoutParams.addRule(RelativeLayout.START_OF, R.id.ll_camera_player_timeline);

            // 适配切换
            if (uiHelper != null && uiHelper.getPlaybackDisplay() == 0) {
                layoutParams.removeRule(RelativeLayout.START_OF);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            controlToolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * An orientation value of 1 always hides the timeline; any other value shows it only when
     * playback is requested and the app context also reports landscape.
     */
    public void onOrientationChanged(int newOrientation, boolean isShowPlayback) {
        if (newOrientation == 1) {
            timelineLayout.setVisibility(View.GONE);
        } else {
            final Context context = TGApplicationBase.getApplicationContext();
            timelineLayout.setVisibility(isShowPlayback && AppUtil.isLandscape(context) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Restores clickability of the capture, screenshot and resolution buttons once a save has
     * finished; this class never disables them itself.
     */
    public void screenSaveEnd() {
        screenCapButton.setClickable(true);
        screenshotButton.setClickable(true);
        resolutionButton.setClickable(true);
    }

    /**
     * true shows the muted icon, false the unmuted one.
     */
    public void seMute(boolean flag) {
        // 处理静音
        muteButton.setImageResource(flag ? R.drawable.ic_brirolin_global_icon_mute_on_white :
                R.drawable.ic_brirolin_global_icon_mute_off_white);
    }

    public void setBtnFullScreenVisibility(boolean visible) {
        fullScreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChangePlayerText(String text) {
        changePlayerText.setText(text);
    }

    public void setChangePlayerVisibility(boolean visible) {
        changePlayerText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The date is first shown in month-day form; in simplified Chinese, if the raw string equals
     * today's date string, the text is replaced by the "today" resource.
     */
    public void setDateLine(String dateLine) {
        String finalDate = DateUtil.getFormatMd(dateLine);
        timelineText.setText(finalDate);
        // 简体中文下“今天”
        if (TextUtils.equals(dateLine, DateUtil.getTodayDate()) && LanguageUtils.isSimChinese(getContext())) {
            timelineText.setText(R.string.date_today_record);
        }
    }

    public void setMinimalistStyle(boolean minimalistStyle) {
        this.minimalistStyle = minimalistStyle;

        // Visible unless minimalist in portrait: e.g. minimalist=true in landscape gives VISIBLE,
        // minimalist=true in portrait gives GONE, minimalist=false is always VISIBLE.
        boolean visibleScreenShot = (!minimalistStyle) || (ScreenUtils.isLandscape());
        screenshotButton.setVisibility(visibleScreenShot ? View.VISIBLE : View.GONE);
        screenCapButton.setVisibility(visibleScreenShot ? View.VISIBLE : View.GONE);
    }

    public void setMuteEnable(boolean enabled) {
        muteButton.setEnabled(enabled);
        muteButton.setClickable(enabled);
    }

    /**
     * Only hides the PTZ and microphone buttons; passing false restores nothing, so supportPTZ or
     * supportSpeaker must be called to bring them back.
     */
    public void setPlayback(boolean isPlayback) {
        if (isPlayback) {
            ptzButton.setVisibility(View.GONE);
            micphoneButton.setVisibility(View.GONE);
        }
    }

    public void setResolutionImageResource(int resId) {
        resolutionButton.setImageResource(resId);
    }

    /**
     * Stores the requested value before narrowing it, so rotation can re-evaluate: minimalist and
     * portrait with true gives GONE, and after rotating to landscape onConfigurationChanged calls
     * this with true again and the button appears unless isShow() returns false.
     */
    public void setResolutionVisibility(boolean visible) {
        resolutionVisible = visible;

        // 极简模式下仅横屏时显示
        if (minimalistStyle) {
            visible = visible && ScreenUtils.isLandscape();
        }

        resolutionButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        // 可显示，提供监听，返回不能显示
        if (visible && toolbarClickListener != null) {
            if (!toolbarClickListener.isShow()) {
                resolutionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 禁用并置灰 screenCap 按钮
     */
    public void setScreenCapDisable() {
        screenCapButton.setEnabled(false);
        screenCapButton.setAlpha(0.4f);
    }

    /**
     * 启用 screenCap 按钮
     */
    public void setScreenCapEnable() {
        screenCapButton.setEnabled(true);
        screenCapButton.setAlpha(1.0f);
    }

    /**
     * Empty input leaves both icon and description unchanged; unrecognised speeds such as "16X"
     * fall back to the 1x icon but still store the raw text.
     */
    public void setSpeedIcon(String currentSpeed) {
        if (StringUtils.isEmpty(currentSpeed)) {
            return;
        }
        int resId = R.mipmap.icon_camera_playback_speed_left;
        String speed = currentSpeed.replace("X", "");
        switch (speed) {
            case SPEED_1:
                resId = R.mipmap.icon_camera_playback_speed_left;
                break;
            case SPEED_2:
                resId = R.mipmap.icon_camera_playback_speed_left2;
                break;
            case SPEED_4:
                resId = R.mipmap.icon_camera_playback_speed_left4;
                break;
            case SPEED_8:
                resId = R.mipmap.icon_camera_playback_speed_left8;
                break;
            default:
                break;
        }
        speedButton.setImageDrawable(ResourcesUtil.getDrawable(resId));
        // The unstripped text, e.g. "2X", is kept here and later returned by getSpeedDescription.
        speedButton.setContentDescription(currentSpeed);
    }

    public void setSpeedVisibility(boolean visible) {
        speedButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarViewClickListener(CameraPlayerToolbarViewClickListener cameraPlayerToolbarViewClickListener) {
        this.toolbarClickListener = cameraPlayerToolbarViewClickListener;
    }

    public void showMute(boolean visible) {
        muteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * After the 240 ms slide ends, a click on the player-switch text is posted, which runs through
     * onClick and calls onChangePlayerClick with that text view as anchor.
     */
    public void show() {
        ViewPropertyAnimator showAnim = animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(240)
                .setListener(new AnimatorListenerAdapter() {
                    // This listener stays on the shared animator until a later call replaces it,
                    // as animateShow and ShowNoForAnimate do with null.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        getChangePlayerView().post(() -> performChangePlayerClick());
                    }

                    private void performChangePlayerClick() {
                        getChangePlayerView().performClick();
                    }
                });
        showAnim.start();
        setVisibility(VISIBLE);
    }

    /**
     * Reduces the toolbar to the mute button, plus capture and screenshot buttons in minimalist
     * landscape mode; in other cases those two are left as they were, and the control group and
     * every timeline view are set GONE.
     */
    public void showLockDellImageIcon() {
        muteButton.setVisibility(View.VISIBLE);
        if (minimalistStyle) {
            boolean visibleScreenShot = (!minimalistStyle) || (ScreenUtils.isLandscape());
            if (visibleScreenShot) {
                screenCapButton.setVisibility(View.VISIBLE);
                screenshotButton.setVisibility(View.VISIBLE);
            }
        }
        resolutionButton.setVisibility(View.GONE);
        fullScreenButton.setVisibility(View.GONE);
        ptzButton.setVisibility(View.GONE);
        micphoneButton.setVisibility(View.GONE);
        speedButton.setVisibility(View.GONE);
        controlToolbar.setVisibility(View.GONE);
        timelineLayout.setVisibility(View.GONE);
        timelineText.setVisibility(View.GONE);
        timelineIcon.setVisibility(View.GONE);
    }

    public void supportPTZ() {
        ptzButton.setVisibility(View.VISIBLE);
    }

    public void supportSpeaker() {
        micphoneButton.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after the views are looked up in initView; the control group and timeline icon get
     * no listener, and the timeline row as a whole triggers the playback callback.
     */
    public final void bindClickListeners() {
        muteButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        changePlayerText.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        screenshotButton.setOnClickListener(this);
        screenCapButton.setOnClickListener(this);
        ptzButton.setOnClickListener(this);
        micphoneButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        timelineLayout.setOnClickListener(this);
    }

    /**
     * Sets width and height to the same pixel value, making the control square; a view without
     * layout params is left untouched.
     */
    public final void setViewSize(View view, int targetPx) {
        if (view.getLayoutParams() instanceof ViewGroup.LayoutParams) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = targetPx;
            lp.height = targetPx;
            view.setLayoutParams(lp);
        }
    }

    public final void initView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so all lookups below are against the toolbar itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_camera_player_toolbar_view, this);

        muteButton = layout.findViewById(R.id.btn_camera_player_mute);
        resolutionButton = layout.findViewById(R.id.btn_camera_player_resolution);
        fullScreenButton = layout.findViewById(R.id.btn_camera_player_screen);
        screenshotButton = layout.findViewById(R.id.btn_camera_player_screenshot);
        screenCapButton = layout.findViewById(R.id.btn_camera_player_screencap);

        ptzButton = layout.findViewById(R.id.btn_camera_player_control);
        micphoneButton = layout.findViewById(R.id.btn_camera_player_micphone);
        speedButton = layout.findViewById(R.id.btn_camera_player_speed);

        controlToolbar = layout.findViewById(R.id.ll_camera_player_control_toolbar);
        timelineLayout = layout.findViewById(R.id.ll_camera_player_timeline);
        timelineText = layout.findViewById(R.id.tv_camera_player_timeline);

        changePlayerText = layout.findViewById(R.id.tv_camera_change_player);
        timelineIcon = layout.findViewById(R.id.ll_camera_player_timeline_iv);

        bindClickListeners();

        // 屏幕宽度小于370dp时，按 (屏幕宽度 - 70) / 6 重新计算所有图标的宽高
        int dpSW = UIUtil.getScreenWidthDp(getContext());
        // Screens at least 370 dp wide keep the layout's own sizes; the 50 dp value is only
        // logged.
        int minWidthDP = 370;
        int targetBtnPx = UIUtil.dip2px(getContext(), 50);

        Log.i(TAG, "initView: screenWidthDP = " + dpSW);
        Log.i(TAG, "initView: targetMinWidthDp = " + minWidthDP);
        Log.i(TAG, "initView: targetButtonWidth = " + targetBtnPx);

        if (dpSW < minWidthDP) {

            // Reserves 70 dp for other content and splits the rest between six icons, e.g. a 360
            // dp screen gives (360 - 70) / 6 = 48 dp per icon, converted to pixels; nine views
            // receive this size.
            int drawOtherWidth = 35 + 35;
            int newButtonWidth = (dpSW - drawOtherWidth) / 6;
            int newTargetBtnPx = UIUtil.dip2px(getContext(), newButtonWidth);

            Log.i(TAG, "initView: need to resize, newWidthDP = " + newButtonWidth);

            setViewSize(muteButton, newTargetBtnPx);
            setViewSize(screenCapButton, newTargetBtnPx);
            setViewSize(screenshotButton, newTargetBtnPx);
            setViewSize(resolutionButton, newTargetBtnPx);

            setViewSize(ptzButton, newTargetBtnPx);
            setViewSize(fullScreenButton, newTargetBtnPx);
            setViewSize(timelineIcon, newTargetBtnPx);

            setViewSize(speedButton, newTargetBtnPx);
            setViewSize(micphoneButton, newTargetBtnPx);
        } else {
            Log.i(TAG, "initView: no need to resize");
        }
    }

    /**
     * Only stores the feature object; nothing in this class reads it.
     */
    public void setDeviceFeature(@NonNull DeviceFeature feature) {
        this.deviceFeature = feature;
    }

    /**
     * May be null; onConfigurationChanged then skips the playback-display check and keeps the
     * landscape anchor before the timeline.
     */
    public void setDeviceUIHelper(DeviceUIHelper uiHelper) {
        this.uiHelper = uiHelper;
    }
}
