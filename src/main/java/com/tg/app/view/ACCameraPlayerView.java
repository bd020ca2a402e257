/*
 * Drives a camera player screen built on LinearLayout. It inflates a layout and picks a single,
 * picture-in-picture, three-way or four-way player view for the device. It then routes live and
 * playback state, zoom, focus, lens, PTZ, resolution, speed, recording and screenshot actions
 * between that player view, the toolbar and a host listener. Construction builds a first player
 * view from application-wide current-device objects; setDeviceItem, setDeviceUIHelper and
 * setDeviceFeature then fill in the device and may swap the player view, after which
 * bindPlayerListeners reattaches the stored listeners. Updates that may arrive off the UI thread
 * are posted through TGThreadPool.executeOnUiThread.
 */
package com.tg.app.view;

import io.objectbox.query.QueryBuilder;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.alibaba.fastjson.JSON;
import com.zaldefen.view.PlayerTopInfoView;
import com.zaldefen.view.PtzView;
import com.zaldefen.view.SolarBatteryView;
import com.zaldefen.view.TGFocusingView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.activity.device.settings.config.DeviceConfigManager;
import com.tg.app.adapter.PlaybackSpeedAdapter;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.AppHelper;
import com.tg.app.helper.CameraBottomSheetDialogHelper;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceFeatureHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceModelHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.listener.OnMulBtnListener;
import com.tg.app.listener.OnPlayerForeSightListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.CropVideoCapability;
import com.tg.app.util.LogUtils;
import com.tg.app.util.ObjectBoxUtil;
import com.tg.app.widget.ZoomView;
import com.tg.appcommon.android.AbImageUtil;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.DeviceSettingsInfo_;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.DeviceModelBean;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnMediaFormatChangedListener;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnScreencapListener;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoFileRecorder;

import io.objectbox.Box;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Besides hosting its child views, it is the click listener for the record-time strip and the
 * status view, both wired in createZoomListeners; onClick reports such clicks to the host and ends
 * a recording when the strip is tapped.
 */
public class ACCameraPlayerView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "ACCameraPlayerView";

    /**
     * Target size used by startRecording to scale recorded video to 1920 by 1080 when the device
     * model needs conversion during playback or at the high live quality.
     */
    public static final int MAGE_1080P_W = 1920;

    public static final int MAGE_1080P_H = 1080;

    /**
     * Host-side callbacks. Every method returns void, so this view only reports actions and state
     * through it. The same instance is also handed to the status view in
     * setPlayerViewClickListener, and most calls here are skipped while the field holding it is
     * null.
     */
    public interface ACCameraPlayerViewClickListener {

        void onOpenServe();

        void onDeviceOpenClick();

        /**
         * Called with false after a camera view size change that returns a positive result, and
         * when the three-way or four-way view changes portrait mode.
         */
        void onAdjustHeight(boolean isDown);

        void onHelpClick(boolean isDown);

        void onScreenClick();

        void onShowNav(boolean show);

        void onShowBar();

        /**
         * Receives the list built by getSpeed: the currently selected label first, followed by
         * every selectable speed label.
         */
        void onShowSpeed(List<String> transValue);

        /**
         * Receives the list built by getResolution, passed through AppHelper.getModifyList when
         * mustModify holds: the current quality label first, then the selectable labels.
         */
        void onShowResolution(List<String> transValue);

        /**
         * Receives a power-of-two speed value derived from the chosen list position in
         * onSelectSpeedClick, such as 1, 2, 4 or 8.
         */
        void onSpeedClick(int i);

        /**
         * Gets the player view's current channel and the quality value from resolveQualityIndex
         * after the user picks a resolution.
         */
        void onResolutionChanged(int currentPlayer, int resId);

        void onMicphoneLandClick();

        void onPlayBackControlClick();

        void onPtzControlClick();

        void onScreenFullClick();

        void onChangePlayerClick();

        /**
         * fromUser is the checked radio button's isPressed() value at the moment onLensesChecked
         * runs.
         */
        void onLensesChanged(int index, boolean fromUser);

        void onScreenCapClick();

        /**
         * false is reported as soon as the save returns a non-zero result; true only after a zero
         * result, once the thumbnail has been queued.
         */
        void onScreenShotResult(boolean result);

        /**
         * Forwarded from switchPlayer after the player view itself has switched to the given
         * channel.
         */
        void onSwitchPlayer(int pos, boolean fromUser);

        void setPtzControlViewVisible(boolean show);

        void onWifiSettings();

        void onReconnectClick();

        /**
         * Called from setResolution with the stored quality value and the first entry of the
         * resolution list, which is the current quality label.
         */
        void onCurrentResolutionChanged(int quality, String transValue);

        void onMuteOnClick();

        /**
         * Asked to send a stream quality command for one channel; setStreamCtrlCMD in this class
         * issues it for one channel or for channels 0 to 3.
         */
        void setStreamCtrlCMD(int quality, int currentPlayer);
    }

    public CameraPlayerToolbarView toolbarView;

    public CameraPlayerPlayBackControlView playBackControlView;

    public LinearLayout permissionDescLayout;

    public LinearLayout recordTimeLayout;

    public TextView recordTimeText;

    /**
     * Zoom slider for single-view devices; multi-channel layouts keep it GONE and drive each
     * channel's own zoom instead.
     */
    public ZoomView zoomView;

    public TGFocusingView focusView;

    public TextView zoomTextView;

    public PlayerTopInfoView topInfoView;

    public CameraPlayerStatusView statusView;

    /**
     * Shown in place of statusView by setLivePlayerStatus and hidden again by
     * hideLivePlayerStatus.
     */
    public TextView livePlayerStatusText;

    public TextView viewZoomText;

    public ImageView thumbnailImage;

    public LinearLayout thumbnailLayout;

    public TextView playbackTimeText;

    /**
     * Near/far radio pair; onLensesChecked restyles both buttons and stores lensesType 0 for near
     * and 1 for far.
     */
    public RadioGroup lensesGroup;

    public RadioButton farLensesButton;

    public RadioButton nearLensesButton;

    /**
     * Current player view. createPlayerView picks its class at construction and setDeviceFeature
     * may replace it, which is why stored listeners are re-applied through bindPlayerListeners
     * after a swap.
     */
    public CameraPlayerView playerView;

    public CameraPlayerPtzView ptzView;

    public ConstraintLayout playerContainer;

    /**
     * Tapping it asks the host for the playback control; setPlayerStatus shows it only in
     * landscape for status 10 or 11.
     */
    public View playbackTimeline;

    /**
     * Remaining watch time, filled by updateWatchTime and hidden whenever a null value or no
     * remaining time arrives.
     */
    public TextView watchTimeView;

    public ACCameraPlayerViewClickListener cameraPlayerViewClickListener;

    /**
     * Told whether playback was paused or resumed, as the last step of setPlaybackState.
     */
    public CameraPlayerPlayBackControlView.OnControlClickListener onControlClickListener;

    /**
     * Per-user, per-device preference for the swapped picture-in-picture variant, read through
     * ActivityHelper.getSwapScreen and used by createPiPView and setDeviceFeature.
     */
    public boolean swapScreen = false;

    /**
     * Raised for the duration of playerHide; while it is true the receive methods drop incoming
     * audio and video frames.
     */
    public boolean mResetPlayer = false;

    /**
     * When true, setCameraType keeps the resolution button hidden in live mode.
     */
    public boolean isResolutionHide = false;

    /**
     * Last value passed to setUpdateViewSize, replayed onto a replacement player view by
     * setDeviceFeature.
     */
    public boolean updateViewSize = true;

    /**
     * Whether the live picture is shown; replayed to a new player view and used by initZoomLenses
     * to decide whether multi-channel PTZ is refreshed.
     */
    public boolean liveViewShown = true;

    /**
     * Formatted bitrate kept until refreshSpeedAndSignal runs on the UI thread; an empty value
     * leaves the speed text untouched.
     */
    public String bitratetext = "";

    public String signalText = "";

    /**
     * True while playback is paused; showPlaybackControl reads it to pick the resume or pause
     * button and to disable screen capture while paused.
     */
    public boolean playbackPaused = false;

    /**
     * Optional overlay view handed to multi-channel player views; setDeviceFeature passes it to
     * whatever player view results, even when it is null.
     */
    public View floatView;

    /**
     * Builds the first player view and inserts it at index 0 of playerContainer, beneath the
     * overlays inflated from the layout. The class depends on the device's channel support,
     * checked in the order three-way, four-way, two-way picture-in-picture, with a single view as
     * the fallback.
     */
    public final void createPlayerView() {
        // Zero width and height with all four edges tied to id 0, ConstraintLayout's parent id,
        // make the view stretch to fill the container.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.bottomToBottom = 0;
        params.rightToRight = 0;
        params.leftToLeft = 0;
        params.topToTop = 0;
        // This runs from the constructor, before deviceItem is assigned, so the device is read
        // from application-wide objects; the feature may be null and is null-checked where it is
        // dereferenced.
        String cur_device_uuid = (String) TGApplicationBase.getInstance().getGlobalObject("cur_device_uuid");
        DeviceFeature cur_device_feature = (DeviceFeature) TGApplicationBase.getInstance().getGlobalObject("cur_device_feature");
        boolean enableforesite = getIsOpenForeSight();
        if (DeviceHelper.supportThreeWayChannels(cur_device_feature, deviceItem)) {
            TGLog.d(TAG, "addPlayerView supportThreeWayChannels");
            CameraPlayerThreeVerticalView pVerticalView = new CameraPlayerThreeVerticalView(context);
            setThreePlayerViewListener(pVerticalView);
            pVerticalView.setOpenOverlap(false);
            pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
            // In the three-way layout foresight is off on the main picture; the sub pictures get
            // it only when the per-device setting is on and the feature reports any of the three
            // location flags.
            pVerticalView.setForeSightEnable(false);
            pVerticalView.setForeSightSubEnable(enableforesite && cur_device_feature != null
                    && (cur_device_feature.supportLocInPic || cur_device_feature.supportLocInPic2 || cur_device_feature.supportLocInPic3));
            this.playerView = pVerticalView;

            TGLog.d("ZoomView", "addPlayerView pVerticalView");
            // The anchor and float view are passed only to the multi-channel layouts; the single
            // view below gets neither here.
            playerView.setAnchorView(playerContainer);
            playerView.setOnMulBtnListener(mulBtnListener);
            playerContainer.addView(this.playerView, 0, params);
            if (floatView != null) {
                playerView.setFloatView(floatView);
            }
        } else if (DeviceHelper.supportFourWayChannels(cur_device_feature, deviceItem)) {
            TGLog.d(TAG, "addPlayerView supportFourWayChannels");
            CameraPlayerFourVerticalView pVerticalView = new CameraPlayerFourVerticalView(context);

            setFourPlayerViewListener(pVerticalView);
            pVerticalView.setOpenOverlap(false);
            pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
            pVerticalView.setForeSightEnable(false);
            pVerticalView.setForeSightSubEnable(enableforesite && cur_device_feature != null
                    && (cur_device_feature.supportLocInPic || cur_device_feature.supportLocInPic2 || cur_device_feature.supportLocInPic3 || cur_device_feature.supportLocInPic4));
            this.playerView = pVerticalView;
            TGLog.d("ZoomView", "addPlayerView supportFourWayChannels");
            playerView.setAnchorView(playerContainer);
            playerView.setOnMulBtnListener(mulBtnListener);
            playerContainer.addView(this.playerView, 0, params);
            if (floatView != null) {
                playerView.setFloatView(floatView);
            }
        } else if (!StringUtils.isEmpty(cur_device_uuid) && DeviceHelper.supportMultiChannels(cur_device_feature, deviceItem)
                && cur_device_feature != null && StringUtils.equalsIgnoreCase(cur_device_uuid, cur_device_feature.uuid)) {
            // The two-way layout needs a non-empty global uuid that matches the stored feature's
            // uuid without regard to case, so a feature stored for another device falls through to
            // the single view.
            TGLog.d(TAG, "addPlayerView addPlayerView");
            // swapScreen must be refreshed before createPiPView, which reads it to choose the
            // swapped or normal variant.
            swapScreen = swapScreenFor(cur_device_uuid);

            CameraPlayerPiPVerticalView pVerticalView = createPiPView();
            pVerticalView.setOpenOverlap(false);
            pVerticalView.setOnCameraPlayerListener(new CameraPlayerPiPView.OnCameraPlayerPiPViewListener() {
                @Override
                public void onChanged(int checked) {
                    // A checked value of 1 selects the far lens and anything else the near lens,
                    // through setLensesChanged, which does nothing unless live with two lenses.
                    setLensesChanged(checked == 1 ? true : false);
                }

                @Override
                public boolean isRealTimeUI() {
                    // deviceUIHelper is read when the callback fires, not now, so it must have
                    // been set through setDeviceUIHelper by then; a playback display of 0 counts
                    // as the real-time UI.
                    return deviceUIHelper.getPlaybackDisplay() == 0;
                }
            });
            TGLog.d(TAG, "枪球联动打开2:" + enableforesite);
            // cur_device_feature is non-null here because the branch condition checked it.
            pVerticalView.setForeSightEnable(cur_device_feature.supportLocInPic && enableforesite);
            pVerticalView.setForeSightSubEnable(cur_device_feature.supportLocInPic2 && enableforesite);
            pVerticalView.setMimicTerocular(cur_device_feature.mimicTerocular);
            pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
            this.playerView = pVerticalView;

            TGLog.d("ZoomView", "addPlayerView pVerticalView");
            playerView.setAnchorView(playerContainer);
            playerView.setOnMulBtnListener(mulBtnListener);
            playerContainer.addView(this.playerView, 0, params);
            if (floatView != null) {
                playerView.setFloatView(floatView);
            }
        } else {

            // Fallback for devices without multi-channel support or when no matching feature is
            // stored globally.
            playerView = new CameraPlayerSingleView(context);
            playerView.setOnMulBtnListener(mulBtnListener);

            TGLog.d(TAG, "addPlayerView CameraPlayerSingleView");
            playerContainer.addView(this.playerView, 0, params);
        }
    }

    /**
     * Lets the four-way view report portrait mode changes so the host can resize and toggle its
     * PTZ panel.
     */
    private void setFourPlayerViewListener(CameraPlayerFourVerticalView pVerticalView) {
        pVerticalView.setOnPortraitModeChangedListener(this::onFourPortraitChanged);
    }

    private void setThreePlayerViewListener(CameraPlayerThreeVerticalView pVerticalView) {
        pVerticalView.setOnPortraitModeChangedListener(this::onThreeWayPortraitChanged);
    }

    public void setFloatView(View floatView) {

        this.floatView = floatView;
    }

    /**
     * The status view gets the same listener so its own buttons reach the host; statusView must
     * already exist, so this is called after construction.
     */
    public void setPlayerViewClickListener(ACCameraPlayerViewClickListener clickListener) {
        this.cameraPlayerViewClickListener = clickListener;
        statusView.setPlayerViewClickListener(clickListener);

    }

    /**
     * Only calls the superclass: the layout is not inflated and the view fields stay null unless
     * initView is called afterwards.
     */
    public ACCameraPlayerView(Context context) {
        super(context, null);
    }

    /**
     * Inflates the layout and builds the player view through initView.
     */
    public ACCameraPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ACCameraPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Context context;

    public DeviceItem deviceItem;

    public DeviceFeature deviceFeature;

    public DeviceModelBean deviceModel;
    /**
     * 0 means live; 1 and 2 are two playback kinds, tested together with playbackRunning in
     * isPlaybackRecording and isSecondaryPlaybackMode and mapped to player media types by
     * applyMediaType.
     */
    public int cameraType;

    /**
     * Media read permissions requested together through PermissionUtil before screen recording and
     * screenshots.
     */
    public final String[] screenCapPermissions = {"android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_AUDIO"};

    public OnPlayerForeSightListener foreSightListener;

    /**
     * Scales a bitmap into an exact width and height with separate x and y factors, so the aspect
     * ratio is not kept. For example a 1920 by 1080 frame drawn into 258 by 150 uses factors of
     * about 0.134 and 0.139. The result is RGB_565, two bytes per pixel with no alpha channel.
     */
    public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width * 1.0f / srcWidth, height * 1.0f / srcHeight, 0.0f, 0.0f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint());
        return result;
    }

    /**
     * getResolution returns the current label followed by the options; with more than two entries
     * this returns true when the current label equals the first option, so [HD, HD, SD] gives true
     * and [SD, HD, SD] false.
     */
    public boolean isHighResolution() {
        List<String> resolution = getResolution();
        if (resolution.size() > 2)
            return StringUtils.equalsIgnoreCase(resolution.get(0), resolution.get(1));
        return false;
    }

    public void setLampMuteOn(boolean mute) {
        if (playerView != null) {
            playerView.setMuteOn(mute);
        }
    }

    /**
     * A stored cloud resolution of 0 counts only in the second playback mode with playback
     * running; mDeviceSettingsInfo comes from initDeviceInfo.
     */
    public final boolean isCloudResolutionZero() {
        if (isSecondaryPlaybackMode()) {
            if (mDeviceSettingsInfo != null && mDeviceSettingsInfo.cloudResolution == 0)
                return true;
        }
        return false;
    }

    public void playbackResetMin() {
        if (playerView != null) {
            playerView.playbackResetMin();
        }
    }

    public void updateView() {
        if (playerView != null) {
            playerView.updateView();
        }
    }

    /**
     * Converts a zoom slider scale into an analog zoom on the player view for one channel. val
     * maps the slider onto the device's analog range; single-zoom devices scale directly, while
     * others compare the scale against zoomDivider and may cross-fade with analogOverZoom before
     * the main analogZoom call. Returns early without a player view, feature, zoom feature for the
     * index or a non-zero analogMultiple, and does nothing when isAnalogZoom rejects the scale.
     */
    public void analogZoom(float scale, int duration, boolean reset, int index, String from) {
        if (playerView != null && deviceFeature != null) {

            DeviceFeature.ZoomFeature zoomFeature = deviceFeature.getZoomFeature(index);
            if (zoomFeature == null) return;
            // nearChecked is flipped below the divider, so coverConfig ends up true whenever the
            // scale lies on the opposite side of the divider from the checked lens.
            boolean nearChecked = nearLensesButton.isChecked();
            // Example: startFactor 2 and analogMultiple 4 give val 0.25. The division runs before
            // the zero check; with analogMultiple 0 val is a non-finite float, but the method
            // returns before using it.
            float val = (zoomFeature.startFactor - 1.0f) / zoomFeature.analogMultiple;
            if (zoomFeature.analogMultiple == 0) {
                TGLog.d("ZoomView", "startF = " + val + ", zoomFeature.analogMultiple = " + zoomFeature.analogMultiple);
                return;
            }
            TGLog.d("ZoomView", "startF = " + val + ", zoomFeature.isAnalogZoom(scale) = " + zoomFeature.isAnalogZoom(scale) + ", zoomFeature.isSingleZoom() =" + zoomFeature.isSingleZoom());
            boolean overDivider = scale > zoomFeature.zoomDivider;

            if (zoomFeature.isAnalogZoom(scale)) {
                float zoom;
                boolean animationType;
                boolean coverConfig = false;
                if (zoomFeature.isSingleZoom()) {
                    // Single-zoom path: zoom is scale * val + 1, rounded half-up to one decimal,
                    // so with val 0.25 a scale of 2 gives 1.5.
                    zoom = new BigDecimal(scale * val + 1).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    animationType = true;
                } else {
                    // A reset snaps straight back to 1.0 without animation and skips the
                    // cross-fade, because coverConfig stays false.
                    if (reset) {
                        zoom = 1.0f;
                        animationType = false;
                    } else {
                        float startValue = scale * val + 1.0f;
                        if (overDivider) {
                            // Above the divider the value is recomputed from maxFactor: with
                            // maxFactor 10, scale 4 rounds to 40.0, divided by startFactor 2 gives
                            // 20.0.
                            startValue = new BigDecimal(scale * zoomFeature.maxFactor).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() / zoomFeature.startFactor;
                            TGLog.d(TAG, "analogZoom 1 : " + startValue);
                        } else {
                            nearChecked = !nearChecked;
                        }
                        zoom = new BigDecimal(startValue).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        coverConfig = nearChecked;
                        animationType = true;
                    }
                    if (coverConfig) {
                        // Cross-fade range: startF is the zoom at the divider, so divider 3 with
                        // val 0.25 gives 1.75, rounded to 1.8. Below the divider it runs from 1.0
                        // to 1.8; above it the ends swap to 1.8 then 1.0.
                        float startF = (zoomFeature.zoomDivider * val) + 1.0f;
                        float overScaleStartValue = 1.f;
                        float overScaleEndValue = new BigDecimal(startF).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        if (overDivider) {
                            overScaleStartValue = overScaleEndValue;
                            overScaleEndValue = 1.f;
                        }
                        TGLog.d(TAG, "analogZoom " + zoom + " overScaleStart: " + overScaleStartValue + " overScaleEnd: " + overScaleEndValue);
                        playerView.analogOverZoom(overScaleStartValue, overScaleEndValue, duration, index);
                    }
                }
                TGLog.d("ZoomView", "analogZoom " + zoom + " animation: " + JSON.toJSONString(animationType) + " index: " + index + ", duration = " + duration);
                // Every accepted path ends here, so in the cross-fade case analogOverZoom and
                // analogZoom run back to back with the same duration.
                playerView.analogZoom(zoom, animationType, duration, index, from);
            }
        }
    }

    /**
     * 0 for the near lens and 1 for the far lens, set by onLensesChecked and setLensesType.
     */
    public int lensesType;

    /**
     * Last zoom factor per channel 0 to 3; updateZoomLenses also mirrors them into deviceFeature,
     * and initZoomLenses configures anything only when zoomPosition is at least 0.
     */
    public float zoomPosition;
    public float zoomPosition2;
    public float zoomPosition3;
    public float zoomPosition4;

    /**
     * Quality value last passed to setResolution; in the fallback paths without a feature
     * resolution list, 5 stands for the lower quality label.
     */
    public int resolutionQuality;

    /**
     * Current user id from the pre_user_id preference, appended to per-device preference keys such
     * as the battery and record display settings.
     */
    public int userId = 0;

    /**
     * Derives the lens from a zoom factor by truncation, so 1.7 becomes 1 and 0.9 becomes 0. On
     * two-lens devices a zoom past the lens switch point forces the far lens, single-channel
     * devices mirror it into currentPlayer, and the matching radio button is checked, which also
     * triggers onLensesChecked.
     */
    private void setLensesType(float type) {
        this.lensesType = (int) type;

        if (deviceFeature != null && deviceFeature.support2Lenses) {
            if (isZoomBeyondLensSwitch()) {
                lensesType = 1;
            }

            if (!deviceFeature.supportMultiChannels)
                deviceFeature.currentPlayer = lensesType;
            TGLog.d("type = " + lensesType + ", supportZoom = " + deviceFeature.supportZoom);
            if (deviceFeature.supportZoom) {
                // With zoom support the zoom view decides which lens counts as far; without it, 0
                // is near and any other value far.
                if (zoomView.isFar(lensesType)) {
                    farLensesButton.setChecked(true);
                    updatePtzForLens(1);
                } else {
                    nearLensesButton.setChecked(true);
                    updatePtzForLens(0);
                }
            } else {
                if (lensesType == 0) {
                    nearLensesButton.setChecked(true);

                    updatePtzForLens(0);
                } else {
                    farLensesButton.setChecked(true);

                    updatePtzForLens(1);
                }
            }
        }
    }

    /**
     * Shows or hides PTZ for the selected lens. The argument is flipped when asking about PTZ
     * support: index 1 asks about channel 0 and index 0 about channel 1. PTZ also counts as
     * unavailable whenever the UI is not in real-time display.
     */
    public final void updatePtzForLens(int checkedIndex) {
        boolean showPTZ = DeviceFeatureHelper.supportPTZ(deviceFeature, checkedIndex == 1 ? 0 : 1) && deviceUIHelper.getPlaybackDisplay() == 0;
        // Two lenses on one channel: landscape gets a toolbar PTZ button, portrait gets the touch
        // listener but no button. The later check clears both when PTZ is unavailable, and the
        // host is told whether to show its PTZ panel.
        if (deviceFeature != null && deviceFeature.support2Lenses && !deviceFeature.supportMultiChannels) {
            if (AppUtil.isLandscape(getContext())) {
                if (showPTZ) {
                    playerView.setPtzControlTouchListener(ptzTouchListener);
                    toolbarView.supportPTZ();
                } else {
                    toolbarView.hidePTZ();
                }
            } else {
                playerView.setPtzControlTouchListener(showPTZ ? ptzTouchListener : null);
                toolbarView.hidePTZ();
            }

            if (!showPTZ) {
                playerView.setPtzControlTouchListener(null);
                toolbarView.hidePTZ();
            }

            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.setPtzControlViewVisible(showPTZ);
            }

        } else if (deviceFeature != null && deviceFeature.supportMultiChannels) {

            // Multi-channel devices switch the touch listener and toolbar button together and do
            // not notify the host.
            playerView.setPtzControlTouchListener(showPTZ ? ptzTouchListener : null);
            if (showPTZ) {
                toolbarView.supportPTZ();
            } else {
                toolbarView.hidePTZ();
            }

        }
    }

    /**
     * Runs on the UI thread from updatePlaybackControl. It clears playbackPaused first, then shows
     * the control only when the toolbar is neither marked hidden nor invisible and show is true.
     */
    private void applyPlaybackControl(boolean show) {
        playbackPaused = false;
        if (toolbarHidden) {
            hidePlayBackCtlView();
        } else if (toolbarView.getVisibility() == View.VISIBLE && show) {

            showPlaybackControl();
        } else {
            hidePlayBackCtlView();
        }
    }

    /**
     * The top info battery indicator shows only when the per-device preference allows it and the
     * device has a battery; showBatteryImage hides batteryStatusView in every case.
     */
    private void refreshBatteryView() {
        showBatteryImage();
        boolean showBattery = isBatteryPrefEnabled();
        showBattery = showBattery && hasBatteryDevice();
        topInfoView.showBattery(showBattery);
    }

    /**
     * The key combines the device uuid and userId; a missing key counts as enabled, so the battery
     * preference defaults to on.
     */
    public final boolean isBatteryPrefEnabled() {
        if (!PreferenceUtil.contains(getContext(), "pre_settings_battery_uuid_" + getUuid() + userId)) {
            return true;
        }
        return PreferenceUtil.getBoolean(getContext(), "pre_settings_battery_uuid_" + getUuid() + userId);
    }


    /**
     * A signal of -1, which updateBitrate posts, refreshes only the bitrate text; otherwise the
     * signal text is cleared and an image chosen by DeviceHelper.setSignalImage is shown.
     */
    private void refreshSpeedAndSignal(int signal) {
        if (!StringUtils.isEmpty(bitratetext)) {
            topInfoView.getSpeedView().setText(bitratetext);
        }
        if (signal != -1) {
            topInfoView.getSignalView().setText("");
            DeviceHelper.setSignalImage(deviceItem, topInfoView.getSignalView(), signal);
        }
    }

    /**
     * Re-reads the swap preference for a multi-channel device shown in a picture-in-picture view.
     * When it differs, the field is updated and setDeviceFeature runs with a non-empty from value,
     * which keeps that field and lets the picture-in-picture branch rebuild the variant; returns
     * true only in that case.
     */
    public boolean swapScreen(DeviceFeature deviceFeature) {

        if (DeviceFeatureHelper.supportMultiChannels(deviceFeature) && (playerView instanceof CameraPlayerPiPVerticalView)) {
            int user_id = PreferenceUtil.getInt(context, "pre_user_id");
            boolean swapScreenNew = ActivityHelper.getSwapScreen(context, deviceFeature.uuid, user_id);
            if (this.swapScreen != swapScreenNew) {
                this.swapScreen = swapScreenNew;
                setDeviceFeature(deviceFeature, "swapScreen");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty uuid; otherwise reads the per-user swap flag for that device.
     */
    public final boolean swapScreenFor(String cur_device_uuid) {
        if (StringUtils.isEmpty(cur_device_uuid)) return false;
        int user_id = PreferenceUtil.getInt(context, "pre_user_id");
        return ActivityHelper.getSwapScreen(context, cur_device_uuid, user_id);
    }

    /**
     * The swapped class extends CameraPlayerPiPVerticalView, so callers can treat both alike;
     * setDeviceFeature relies on this when deciding whether to rebuild.
     */
    public final CameraPlayerPiPVerticalView createPiPView() {
        TGLog.d(TAG, "new CameraPlayerPiPVerticalView isSwapScreen2:" + swapScreen);
        return swapScreen ? new CameraPlayerPiPSwapVerticalView(context) : new CameraPlayerPiPVerticalView(context);
    }

    /**
     * Re-enables size updates; in portrait it also hides the zoom text.
     */
    public void setPlayerViewSizePortrait() {
        TGLog.d(TAG, "setPlayerViewSizePortrait");
        setUpdateViewSize(true);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setZoomHidden();
        }
    }

    /**
     * While the media sync is cleared and the player hidden, mResetPlayer makes the receive
     * methods drop frames; it is lowered again afterwards.
     */
    public void playerHide() {

        mResetPlayer = true;
        if (playerView != null) {
            playerView.mediaSyncClear();
            playerView.playerHide();
        }
        mResetPlayer = false;
    }

    public void resetPlayerLocation() {

        if (playerView != null) {
            playerView.resetPlayerLocation();
        }
    }

    public void setCameraViewSize(int width) {

        if (playerView != null) {
            playerView.setCameraViewSize(width);
        }
    }

    /**
     * Posts the resize to the UI thread; the host hears onAdjustHeight(false) only when the player
     * view reports a positive result.
     */
    public void updateCameraViewSize() {
        TGThreadPool.executeOnUiThread(this::adjustCameraViewSize);
    }

    private void adjustCameraViewSize() {
        if (playerView != null) {

            setUpdateViewSize(true);
            int result = playerView.updateCameraViewSize();
            if (result > 0 && this.cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.onAdjustHeight(false);
            }
        }
    }

    /**
     * The flag is stored as well so setDeviceFeature can apply it to a replacement player view.
     */
    public void setUpdateViewSize(boolean enable) {
        this.updateViewSize = enable;
        if (playerView != null) {
            playerView.setUpdateViewSizeEnable(enable);
        }
    }

    /**
     * Decides whether the top info view shows the recording badge. The display preference must
     * allow it; a record capability of 2 forces it on and 1 forces it off. Other values fall back
     * to stored settings, needing a positive total, record type 2 and media support; without
     * stored settings the answer is false.
     */
    public final boolean isVideoRecording() {

        boolean showRecord = isRecordSettingEnabled();
        if (!showRecord) return false;
        byte recordFun = DeviceFeatureHelper.getRecordFun(deviceFeature);
        if (recordFun == 2) return true;
        if (recordFun == 1) return false;
        if (mDeviceSettingsInfo == null) return false;
        return mDeviceSettingsInfo.total > 0 && mDeviceSettingsInfo.recordType == 2 && !DeviceFeatureHelper.isNoMedia(deviceFeature);
    }

    /**
     * Without a stored preference, the default comes from DeviceHelper.isShowRecord for the device
     * and its stored settings.
     */
    public final boolean isRecordSettingEnabled() {
        if (!PreferenceUtil.contains(getContext(), "pre_settings_video_uuid_" + getUuid() + userId)) {
            return DeviceHelper.isShowRecord(deviceItem, mDeviceSettingsInfo);
        }
        return PreferenceUtil.getBoolean(getContext(), "pre_settings_video_uuid_" + getUuid() + userId);
    }

    /**
     * Prefers the device item's uuid, then the stored settings' uuid, else an empty string.
     */
    private String getUuid() {
        String uuid = deviceItem == null ? "" : deviceItem.uuid;
        if (StringUtils.isEmpty(uuid)) {
            uuid = mDeviceSettingsInfo != null ? mDeviceSettingsInfo.uuid : "";
        }
        return uuid;
    }

    /**
     * 初始化View
     */
    public final void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_player_view, this);
        // The container must be found and the player view created before findViews, because
        // findViews ends in initDeviceInfo, which reads playerView once a device is known.
        playerContainer = view.findViewById(R.id.player_view);
        createPlayerView();
        findViews(view);
        // createZoomListeners wires views found by findViews, so it must come after it.
        createZoomListeners();


        // The toolbar starts pushed 60dp down and the zoom and focus views 40dp sideways in
        // opposite directions, so they begin off their resting places and slide in later;
        // right-to-left layouts negate the sideways offset.
        int dip = DimenUtil.dp2px(context, 60);
        int dp2px = DimenUtil.dp2px(context, 40);
        toolbarView.animate().translationY(dip).start();
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            dp2px = -dp2px;
        zoomView.animate().translationX(dp2px).start();
        focusView.animate().translationX(-dp2px).start();
        userId = PreferenceUtil.getInt(getContext(), "pre_user_id");
    }

    /**
     * 查找Views
     */
    public final void findViews(View view) {
        // The player view is not looked up here because createPlayerView already added it to the
        // container.
        this.toolbarView = view.findViewById(R.id.rel_camera_player_toolbar);
        permissionDescLayout = view.findViewById(R.id.ll_camera_permission);
        recordTimeLayout = view.findViewById(R.id.ll_camera_player_record_time);
        recordTimeText = view.findViewById(R.id.tv_camera_player_record_time);
        zoomView = view.findViewById(R.id.camera_player_zoomview);
        focusView = view.findViewById(R.id.camera_player_focus);
        zoomTextView = view.findViewById(R.id.tv_zoom);
        statusView = view.findViewById(R.id.camera_player_status);
        livePlayerStatusText = view.findViewById(R.id.livePlayerStatus);
        viewZoomText = view.findViewById(R.id.tv_camera_player_view_zoom);
        thumbnailImage = view.findViewById(R.id.iv_camera_player_thumbnail);
        thumbnailLayout = view.findViewById(R.id.ll_camera_player_thumbnail);
        playbackTimeText = view.findViewById(R.id.tv_camera_player_playback_time);
        lensesGroup = view.findViewById(R.id.rg_camera_lenses);
        farLensesButton = view.findViewById(R.id.rb_lenses_far);
        nearLensesButton = view.findViewById(R.id.rb_lenses_near);
        batteryStatusView = view.findViewById(R.id.camera_player_battery_status_laytout);

        solarBatteryView = view.findViewById(R.id.camera_player_solar_battery);

        ptzView = view.findViewById(R.id.camera_player_ptz);
        playbackTimeline = view.findViewById(R.id.ll_camera_player_playback_timeline);
        watchTimeView = view.findViewById(R.id.tv_camera_player_watch_time);
        playBackControlView = view.findViewById(R.id.camera_player_playback_control);
        topInfoView = view.findViewById(R.id.camera_player_top_info);
        simBanner = view.findViewById(R.id.sim_banner);
        // During construction deviceItem is still null, so the settings query is skipped and only
        // the recording badge and top info are set up.
        initDeviceInfo();
    }

    /**
     * Must be set through setDeviceUIHelper before any path that reads getPlaybackDisplay, such as
     * bindPlayerListeners in portrait, updatePtzForLens, or the zoom and focus visibility methods.
     */
    public DeviceUIHelper deviceUIHelper;
    public SimServicePayBanner simBanner;
    public OnMediaPlayListener mediaPlayListener;
    public OnMediaFormatChangedListener formatChangedListener;
    public OnScreencapListener screencapListener;


    /**
     * Loads the stored settings for the device, applies the quality for the current channel, and
     * refreshes the recording badge, top info and focus listener. It runs at construction and
     * again from setDeviceItem and setDeviceFeature.
     */
    @SuppressLint("SetTextI18n")
    public void initDeviceInfo() {
        if (deviceItem != null) {
            Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (deviceSettingsInfoBox != null) {
                // ObjectBox query on an exact, case-sensitive uuid match; findFirst returns null
                // when nothing is stored, which leaves mDeviceSettingsInfo null.
                mDeviceSettingsInfo = deviceSettingsInfoBox.query().equal(DeviceSettingsInfo_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (mDeviceSettingsInfo != null) {
                    int settingResolution = mDeviceSettingsInfo.getQuality();
                    // Channel 0 uses getQuality and channels 1 to 3 use quality2 to quality4; any
                    // other channel keeps the channel 0 value.
                    if (playerView.getCurrentPlayer() == 1) {
                        settingResolution = mDeviceSettingsInfo.quality2;
                    } else if (playerView.getCurrentPlayer() == 2) {
                        settingResolution = mDeviceSettingsInfo.quality3;
                    } else if (playerView.getCurrentPlayer() == 3) {
                        settingResolution = mDeviceSettingsInfo.quality4;
                    }
                    setResolution(settingResolution);
                }
            }
        }
        userId = PreferenceUtil.getInt(getContext(), "pre_user_id");

        // The isVideoRecording result decides whether the recording badge is visible.
        boolean noSolarNoBatteryNoThirdparty = isVideoRecording();
        TGLog.d("VideoType", "showVideoRecording 12 = " + noSolarNoBatteryNoThirdparty);
        topInfoView.getRecording().setVisibility(noSolarNoBatteryNoThirdparty ? View.VISIBLE : View.GONE);
        // Here the stored settings' uuid is preferred over the device item's, the reverse of
        // getUuid.
        String uuid = mDeviceSettingsInfo == null ? "" : mDeviceSettingsInfo.uuid;
        if (StringUtils.isEmpty(uuid)) {
            uuid = deviceItem == null ? "" : deviceItem.uuid;
        }
        topInfoView.showUI(uuid, true);
        topInfoView.showView(uuid, true);
        solarBatteryView.setVisibility(View.GONE);

        // A fresh forwarding wrapper is installed on each call; it forwards to whatever
        // focusTouchListener holds when a touch arrives.
        bindFocusTouchListener();
    }

    /**
     * Only portrait hides the speed button; landscape leaves its visibility to other calls.
     */
    public void onConfigurationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbarView.setSpeedVisibility(false);
        }
    }

    public void setLiveViewShow(boolean show) {
        setLiveViewShow(show, false);
    }

    /**
     * Starting playback hides the top info view and the toolbar PTZ button; stopping it leaves
     * both for other calls to restore.
     */
    public void setPlaybackRunning(boolean show) {
        this.playbackRunning = show;
        playerView.setPlaybackRunning(show);
        if (show) {
            topInfoView.setVisibility(View.GONE);
        }
        if (playbackRunning) {
            toolbarView.hidePTZ();
        }
    }

    /**
     * For picture-in-picture, overlap is on only when the live view is hidden and the device lacks
     * multi-channel vertical playback. Showing live reapplies multi-channel PTZ, hiding it removes
     * the SIM banner, and in running playback the four-way view leaves full-screen mode.
     */
    public void setLiveViewShow(boolean show, boolean isPlayback) {
        this.liveViewShown = show;
        if (playerView != null) {
            if (playerView instanceof CameraPlayerPiPVerticalView) {
                ((CameraPlayerPiPVerticalView) playerView).setOpenOverlap(!show ? !CameraViewHelper.supportMultiChannelsPlaybackVertical(deviceFeature, deviceItem, getContext()) : false);
            }
            playerView.setLiveViewShow(liveViewShown);
        }

        if (show) {
            showMultiChannelsPtz();
        } else {
            simBanner.setVisibility(View.GONE);
        }
        if (isPlayback && playbackRunning) {
            if (playerView instanceof CameraPlayerFourVerticalView) {
                ((CameraPlayerFourVerticalView) playerView).setFullScreenPlayer(false);
            }
        }
    }

    /**
     * Statuses other than 0 and 1 hide the toolbar, controls and SIM banner. Statuses 6 and 8
     * reach the status view only while playback is running. The playback timeline appears only in
     * landscape for statuses 10 and 11.
     */
    public void setPlayerStatus(int playerStatus) {
        boolean show_action = true;
        if (playerStatus != 0 && playerStatus != 1) {
            hideToolbarAndControls();
            simBanner.setVisibility(View.GONE);
        }

        if (!playbackRunning && (playerStatus == 8 || playerStatus == 6)) {
            show_action = false;
        }
        if (show_action)
            statusView.setPlayerStatus(playerStatus);

        if (isLandscapeOrientation() && (playerStatus == 11 || playerStatus == 10)) {
            playbackTimeline.setVisibility(View.VISIBLE);
        } else {
            playbackTimeline.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the toolbar hidden so applyPlaybackControl keeps the control hidden, and clears the
     * watch time display.
     */
    public final void hideToolbarAndControls() {
        toolbarHidden = true;
        toolbarView.animateHide();
        playBackControlView.setVisibility(View.GONE);
        playerView.anchorViewHide();

        setWatchTime(null);
    }

    /**
     * Shows a text with a drawable above it and hides the status view; hideLivePlayerStatus
     * reverses both.
     */
    public void setLivePlayerStatus(Drawable drawable, String text) {
        if (livePlayerStatusText != null) {
            livePlayerStatusText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, drawable, null, null);
            livePlayerStatusText.setText(text);
            livePlayerStatusText.setVisibility(View.VISIBLE);
        }

        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }

    }

    public void hideLivePlayerStatus() {
        if (livePlayerStatusText != null) {
            livePlayerStatusText.setVisibility(View.GONE);
        }

        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    public void hidePlayBackCtlView() {
        playBackControlView.setVisibility(View.GONE);
    }

    public int getLoadingVisibility() {
        return statusView.getLoadingVisibility();
    }

    public void setLoadingVisibility(int visibility) {
        setLoadingVisibility(visibility, null);
    }

    /**
     * Showing the loading state hides the timeline, playback control, PTZ direction overlay and
     * watch time; the toolbar is hidden too unless the device is multi-channel.
     */
    public void setLoadingVisibility(int visibility, String text) {
        playbackTimeline.setVisibility(View.GONE);
        statusView.setLoadingVisibility(visibility, text);
        if (visibility == View.VISIBLE) {
            playBackControlView.setVisibility(View.GONE);
            if (!DeviceHelper.supportMultiChannels(deviceFeature, deviceItem))
                setToolbarVisibility(View.GONE);
            ptzDirectionHide();
            setWatchTime(null);
        }
    }

    public void ptzDirectionHide() {
        ptzView.hide();
    }

    public int getPlayerStatus() {
        return statusView.getPlayerStatus();
    }

    public void setErrorText(String errorText) {
        statusView.setErrorText(errorText);
    }

    public void setOnCameraPlayerStatusListener(CameraPlayerStatusView.OnCameraPlayerStatusListener listener) {
        if (statusView != null) {
            statusView.setOnCameraPlayerStatusListener(listener);
        }
    }

    public void setSendPTZCmd(boolean show) {
        if (playerView != null) {
            playerView.setSendPTZCmd(show);
        }
    }

    /**
     * Rebinds immediately so the current player view gets the new listener, subject to the PTZ and
     * display checks in bindPlayerListeners.
     */
    public void setOnPtzControlTouchListener(PtzView.OnPtzControlTouchListener ptzControlTouchListener) {
        this.ptzTouchListener = ptzControlTouchListener;
        bindPlayerListeners();
    }

    /**
     * Stored only; initZoomLenses hands it to the zoom views.
     */
    public void setOnCameraZoomListener(OnCameraZoomListener onCameraZoomListener) {
        cameraZoomListener = onCameraZoomListener;
    }

    public void setDispInfo(int num, int dispInfoBits) {
        playerView.setDispInfo(num, dispInfoBits);
    }

    public void ptzDirection(int direction, boolean dragging) {
        ptzView.direction(direction, dragging);
    }

    public void setResolutionHide(boolean flag) {
        isResolutionHide = flag;
    }

    public void setChangePlayerVisibility(boolean flag) {
        this.toolbarView.setChangePlayerVisibility(flag);
    }

    public void setDateLine(String text) {
        toolbarView.setDateLine(text);
    }

    public void setPlaybackTimeText(String text) {
        playbackTimeText.setText(text);
    }


    public void setSpeedVisibility(boolean playbackOrLand) {
        toolbarView.setSpeedVisibility(playbackOrLand);
    }

    public void setPlaybackTimeVisiable(int visiable) {
        playbackTimeText.setVisibility(visiable);
    }

    /**
     * May be called from any thread; a null value hides the watch time.
     */
    public void setWatchTime(WatchTime watchTime) {
        TGThreadPool.executeOnUiThread(() -> updateWatchTime(watchTime));
    }

    /**
     * Remaining seconds are total minus used, shown as whole minutes rounded up. For example 600
     * total and 450 used leave 150 seconds, 2.5 minutes, shown as 3 with the plural string; 60
     * seconds gives 1 and the singular string. Zero or less hides the view, though the text is
     * still set.
     */
    private void updateWatchTime(WatchTime time) {
        if (time == null) {
            watchTimeView.setVisibility(View.GONE);
            return;
        }
        int watch_t = time.getTotal() - time.getUsed();
        watchTimeView.setVisibility(watch_t > 0 ? VISIBLE : GONE);
        int min = (int) (Math.ceil(watch_t / 60f));

        String string = getResources().getString(R.string.car_watch_times);
        Spanned spanned = HtmlCompat.fromHtml(String.format(min == 1 ? getResources().getString(R.string.car_watch_time) : string, min), HtmlCompat.FROM_HTML_MODE_LEGACY);
        watchTimeView.setText(spanned);

    }

    public void setSendFoucsCmd(boolean show) {
        if (focusView != null) {
            focusView.setSendFocusCmd(show);
        }
    }

    /**
     * Each of these setters stores its listener and rebinds all of them, so they work whether
     * called before or after the player view is replaced.
     */
    public void setFormatChangedListener(OnMediaFormatChangedListener formatChangedListener) {
        this.formatChangedListener = formatChangedListener;
        bindPlayerListeners();
    }

    public void setOnMediaPlayListener(OnMediaPlayListener i) {
        this.mediaPlayListener = i;
        bindPlayerListeners();
    }

    public void setOnScreencapListener(OnScreencapListener l) {
        screencapListener = l;
        bindPlayerListeners();
    }

    /**
     * Set on the current player view directly as well as stored; bindPlayerListeners reapplies it
     * after a swap.
     */
    public void setOnPlayerForeSightListener(OnPlayerForeSightListener l) {
        foreSightListener = l;
        playerView.setForeSightListener(l);
    }

    public CameraPlayerView.CameraPlayerStatusListener playerStatusListener;

    public void setCameraPlayerStatusListener(CameraPlayerView.CameraPlayerStatusListener l) {
        TGLog.d(TAG, "playerView = " + playerView + "， cameraPlayerStatusListener = " + l);
        playerStatusListener = l;
        bindPlayerListeners();
    }


    public PtzView.OnPtzControlTouchListener ptzTouchListener;
    public OnZoomViewListener zoomViewListener;
    public TGFocusingView.OnFocusTouchListener focusTouchListener;

    /**
     * The player view never gets this listener directly; innerZoomListener forwards to it, so it
     * can change without rebinding.
     */
    public void setOnZoomViewListener(OnZoomViewListener onZoomViewListener) {
        this.zoomViewListener = onZoomViewListener;
    }

    public void setFocusTouchListener(TGFocusingView.OnFocusTouchListener onFocusTouchListener) {
        focusTouchListener = onFocusTouchListener;
    }

    /**
     * Wrapper bound to the player view: it shows the zoom text except in the three-way view and
     * forwards to zoomViewListener when one is set.
     */
    public OnZoomViewListener innerZoomListener;

    /**
     * Wires the inner zoom wrapper, click handlers, lens radio group, toolbar callbacks, timeline
     * and playback control, so it needs the views from findViews.
     */
    public final void createZoomListeners() {
        innerZoomListener = new OnZoomViewListener() {
            @SuppressLint({"DefaultLocale", "SetTextI18n"})
            @Override
            public void onScale(float scale) {
                if (!(playerView instanceof CameraPlayerThreeVerticalView)) {
                    // The scale is shown with one decimal in the default locale, for example 2.46
                    // becomes 2.5X.
                    viewZoomText.setText(String.format("%.1f", scale) + "X");
                    viewZoomText.setVisibility(View.VISIBLE);
                }
                if (zoomViewListener != null) {
                    zoomViewListener.onScale(scale);
                }
            }

            @Override
            public void onSingleClick(boolean scroll) {
                if (zoomViewListener != null) {
                    zoomViewListener.onSingleClick(scroll);
                }
            }

            @Override
            public boolean onDoubleClick(int index) {
                // With no outer listener the double click counts as handled.
                return zoomViewListener == null || zoomViewListener.onDoubleClick(index);
            }
        };
        recordTimeLayout.setOnClickListener(this);

        statusView.setOnClickListener(this);
        lensesGroup.setOnCheckedChangeListener(this::onLensesChecked);
        toolbarView.setToolbarViewClickListener(new CameraPlayerToolbarView.CameraPlayerToolbarViewClickListener() {
            @Override
            public boolean isShow() {
                // The four-way view reports visible only outside display mode 0; any other view
                // reports true.
                return !(playerView instanceof CameraPlayerFourVerticalView)
                        || ((CameraPlayerFourVerticalView) playerView).mPlayerDisplayMode != 0;
            }

            @Override
            public void onSpeedClick(View speedLayout) {
                // While the record-time strip is visible, opening the speed menu is refused with a
                // toast.
                if (recordTimeLayout.getVisibility() == View.VISIBLE) {
                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                } else {
                    List<String> speed = getSpeed();
                    if (cameraPlayerViewClickListener != null) {
                        cameraPlayerViewClickListener.onShowSpeed(speed);
                        cameraPlayerViewClickListener.onShowBar();
                    }
                }
            }

            @Override
            public void onScreenFullClick() {
                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onScreenFullClick();
                    // After full screen, non-live modes show the speed button; the
                    // picture-in-picture view then zooms its current channel unless the device
                    // must crop images.
                    if (!isCameraLive())
                        toolbarView.setSpeedVisibility(true);
                }
                if (!DeviceHelper.isMustImageCrop(deviceItem))
                    screenFullPlay();
            }

            @Override
            public void onResolutionChanged(View view) {
                resolutionChanged();
            }

            @Override
            public void onChangePlayerClick(View view) {
                // The change-player button opens a channel picker popup anchored to that button.
                showSpeedPopup(view, getCurrentPlayer());
            }

            @Override
            public void onMicphoneLandClick() {
                setZoomViewVisibility(View.GONE, true);
                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onMicphoneLandClick();
                    cameraPlayerViewClickListener.onShowBar();
                }
            }

            @Override
            public void onMuteOnClick() {
                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onMuteOnClick();
                }
            }

            @Override
            public void onPtzControlClick() {

                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onPtzControlClick();
                    cameraPlayerViewClickListener.onShowBar();
                }
                setZoomViewVisibility(View.GONE, true);
            }

            @Override
            public void onPlayBackControlClick() {
                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onPlayBackControlClick();
                }
                setZoomViewVisibility(View.GONE, true);
            }

            @Override
            public void onScreenCapClick() {
                screenCapClick();
            }

            @Override
            public void onScreenShotResult() {
                screenShotResult();
            }
        });

        // The timeline and the playback control both reach the host, the control through
        // onPlaybackControlToggle.
        playbackTimeline.setOnClickListener(this::onPlaybackTimelineClick);
        playBackControlView.setClickListener(this::onPlaybackControlToggle);
    }

    private void onPlaybackTimelineClick(View view) {
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onPlayBackControlClick();
        }

    }

    /**
     * Display mode 1 shows the host's PTZ panel; any other mode hides it, and the host is asked to
     * readjust height either way.
     */
    private void onThreeWayPortraitChanged(int model) {
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onAdjustHeight(false);
            cameraPlayerViewClickListener.setPtzControlViewVisible(model == 1);
        }
    }

    private void onFourPortraitChanged(int model) {
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onAdjustHeight(false);
            cameraPlayerViewClickListener.setPtzControlViewVisible(model == 1);
        }
    }

    /**
     * While recording, pause and resume are refused with a toast; otherwise setPlaybackState
     * applies the requested state.
     */
    private void onPlaybackControlToggle(boolean isPlayback) {
        if (recordTimeLayout.getVisibility() == View.VISIBLE) {
            MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
        } else {
            TGLog.i(TAG, "showPlaybackControl setClickListener " + JSON.toJSONString(playbackPaused));
            setPlaybackState(isPlayback);
        }
    }

    /**
     * Runs for user taps and for setChecked calls made in this class. It restyles both buttons and
     * records lensesType; on non-multi-channel devices it also updates currentPlayer and PTZ and
     * tells the host, passing the checked button's pressed state as fromUser.
     */
    private void onLensesChecked(RadioGroup group, int checkedId) {
        RadioButton farButton = group.findViewById(R.id.rb_lenses_far);
        RadioButton nearButton = group.findViewById(R.id.rb_lenses_near);
        View checkedView = lensesGroup.findViewById(checkedId);

        if (checkedId == R.id.rb_lenses_far) {
            farButton.setBackgroundResource(R.drawable.btn_radio_far_near_checked_bg);
            farButton.setTextColor(getResources().getColor(R.color.far_near_btn_selected));
            nearButton.setBackgroundResource(0);
            nearButton.setTextColor(getResources().getColor(R.color.far_near_btn_not_selected));
            lensesType = 1;
        } else {
            nearButton.setBackgroundResource(R.drawable.btn_radio_far_near_checked_bg);
            nearButton.setTextColor(getResources().getColor(R.color.far_near_btn_selected));
            farButton.setBackgroundResource(0);
            farButton.setTextColor(getResources().getColor(R.color.far_near_btn_not_selected));
            lensesType = 0;
        }
        TGLog.i(TAG, "setPrimaryView  " + (checkedId == R.id.rb_lenses_far ? 1 : 0));
        if (!DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)) {
            if (deviceFeature != null)
                deviceFeature.currentPlayer = lensesType;
            updatePtzForLens(lensesType);
            cameraPlayerViewClickListener.onLensesChanged(lensesType, checkedView.isPressed());
        }
    }

    public boolean batteryFlag;
    public OnCameraZoomListener cameraZoomListener;
    /**
     * Starts true; setToolbarVisibilityImpl clears it when the toolbar is shown and
     * hideToolbarAndControls sets it again.
     */
    public boolean toolbarHidden = true;
    /**
     * Set by setPlaybackRunning; read by the playback mode checks, status handling and PTZ
     * visibility.
     */
    public boolean playbackRunning = false;


    /**
     * Re-applies the stored listeners to the current player view, so it must run after the player
     * view is replaced. PTZ touches are enabled for PTZ devices in landscape, and in portrait only
     * during real-time display.
     */
    public final void bindPlayerListeners() {

        playerView.setOnMediaPlayListener(mediaPlayListener);
        playerView.setOnScreencapListener(screencapListener);
        playerView.setFormatChangedListener(formatChangedListener);
        playerView.setOnZoomViewListener(innerZoomListener);
        playerView.setCameraPlayerStatusListener(playerStatusListener);
        playerView.setResetListener();

        playerView.setForeSightListener(foreSightListener);

        // The portrait case reads deviceUIHelper, so it must be set before this runs on a PTZ
        // device.
        if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
            if (AppUtil.isLandscape(getContext())) {
                playerView.setPtzControlTouchListener(ptzTouchListener);
            } else {
                if (deviceUIHelper.getPlaybackDisplay() == 0) {
                    playerView.setPtzControlTouchListener(ptzTouchListener);
                } else {
                    playerView.setPtzControlTouchListener(null);
                }
            }
        } else {
            playerView.setPtzControlTouchListener(null);
        }

    }

    public TextView viewZoomNoneText;

    /**
     * 初始化一些设置
     */
    public void initZoomLenses() {
        // Sets up zoom and lens controls from the feature and stored zoom positions. Single-view
        // devices use the slider and lens pair; multi-channel layouts hide both and configure each
        // channel's zoom, starting an analog zoom where the feature asks for one.
        if (deviceFeature != null)
            TGLog.d("ZoomView", "deviceFeature =" + deviceFeature + ", zoomPos = " + zoomPosition + ", zoomPos2 = " + zoomPosition2 + ", zoomPos3 = " + zoomPosition3 + ", zoomPos4 = " + zoomPosition4
                    + ", deviceFeature.supportZoom = " + deviceFeature.supportZoom + ",deviceFeature.support2Lenses=" + deviceFeature.support2Lenses);
        // Nothing is configured when zoomPosition is negative or no feature is known; the final
        // check still hides the slider for multi-channel devices.
        if (zoomPosition >= 0 && deviceFeature != null) {
            if (deviceFeature.supportZoom) {
                zoomView.setOnCameraZoomListener(cameraZoomListener);
                zoomView.initZoom(deviceFeature.getZoomFeature(0));
                zoomView.setZoomFactor(zoomPosition);
                lensesGroup.setVisibility(View.GONE);
            } else {
                hideLayoutAndText(zoomView, zoomTextView);
            }

            // Channel checks run four-way, two-way, three-way here, unlike createPlayerView; each
            // branch acts only when the player view already has the matching class.
            if (DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem)) {

                lensesGroup.setVisibility(View.GONE);
                if (playerView instanceof CameraPlayerFourVerticalView) {
                    zoomView.setVisibility(View.GONE);
                    ((CameraPlayerFourVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 0);
                    ((CameraPlayerFourVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 1);
                    ((CameraPlayerFourVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 2);
                    ((CameraPlayerFourVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 3);
                    ((CameraPlayerFourVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(0), 0);
                    ((CameraPlayerFourVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(1), 1);
                    ((CameraPlayerFourVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(2), 2);
                    ((CameraPlayerFourVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(3), 3);
                    ((CameraPlayerFourVerticalView) playerView).setZoomFactor(zoomPosition, 0);
                    ((CameraPlayerFourVerticalView) playerView).setZoomFactor(zoomPosition2, 1);
                    ((CameraPlayerFourVerticalView) playerView).setZoomFactor(zoomPosition3, 2);
                    ((CameraPlayerFourVerticalView) playerView).setZoomFactor(zoomPosition4, 3);
                    if (deviceFeature.getZoomFeature(0) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom = " + deviceFeature.getZoomFeature(0).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(0).startAnalogZoom) {
                            // Duration 0 applies the stored zoom without animation.
                            analogZoom(zoomPosition, 0, false, 0, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(1) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom1 = " + deviceFeature.getZoomFeature(1).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(1).startAnalogZoom) {
                            analogZoom(zoomPosition2, 0, false, 1, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(2) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom2 = " + deviceFeature.getZoomFeature(2).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(2).startAnalogZoom) {
                            analogZoom(zoomPosition3, 0, false, 2, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(3) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom3 = " + deviceFeature.getZoomFeature(3).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(3).startAnalogZoom) {
                            analogZoom(zoomPosition4, 0, false, 3, "zoom_init");
                        }
                    }
                }
            } else if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)) {


                lensesGroup.setVisibility(View.GONE);
                if (playerView instanceof CameraPlayerPiPVerticalView) {
                    zoomView.setVisibility(View.GONE);
                    ((CameraPlayerPiPVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 0);
                    ((CameraPlayerPiPVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 1);
                    ((CameraPlayerPiPVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(0), 0);
                    ((CameraPlayerPiPVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(1), 1);
                    ((CameraPlayerPiPVerticalView) playerView).setZoomFactor(zoomPosition, 0);
                    ((CameraPlayerPiPVerticalView) playerView).setZoomFactor(zoomPosition2, 1);
                    if (deviceFeature.getZoomFeature(0) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom = " + deviceFeature.getZoomFeature(0).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(0).startAnalogZoom) {
                            analogZoom(zoomPosition, 0, false, 0, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(1) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom1 = " + deviceFeature.getZoomFeature(1).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(1).startAnalogZoom) {
                            analogZoom(zoomPosition2, 0, false, 1, "zoom_init");
                        }
                    }
                }
            } else if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem)) {
                lensesGroup.setVisibility(View.GONE);
                if (playerView instanceof CameraPlayerThreeVerticalView) {
                    zoomView.setVisibility(View.GONE);
                    ((CameraPlayerThreeVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 0);
                    ((CameraPlayerThreeVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 1);
                    ((CameraPlayerThreeVerticalView) playerView).setOnCameraZoomListener(cameraZoomListener, 2);
                    ((CameraPlayerThreeVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(0), 0);
                    ((CameraPlayerThreeVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(1), 1);
                    ((CameraPlayerThreeVerticalView) playerView).initZoom(deviceFeature.getZoomFeature(2), 2);
                    ((CameraPlayerThreeVerticalView) playerView).setZoomFactor(zoomPosition, 0);
                    ((CameraPlayerThreeVerticalView) playerView).setZoomFactor(zoomPosition2, 1);
                    ((CameraPlayerThreeVerticalView) playerView).setZoomFactor(zoomPosition3, 2);
                    if (deviceFeature.getZoomFeature(0) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom = " + deviceFeature.getZoomFeature(0).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(0).startAnalogZoom) {
                            analogZoom(zoomPosition, 0, false, 0, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(1) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom1 = " + deviceFeature.getZoomFeature(1).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(1).startAnalogZoom) {
                            analogZoom(zoomPosition2, 0, false, 1, "zoom_init");
                        }
                    }
                    if (deviceFeature.getZoomFeature(2) != null) {
                        TGLog.d("ZoomView", "startAnalogZoom1 = " + deviceFeature.getZoomFeature(2).startAnalogZoom);
                        if (deviceFeature.getZoomFeature(2).startAnalogZoom) {
                            analogZoom(zoomPosition3, 0, false, 2, "zoom_init");
                        }
                    }
                }
            } else {
                if (deviceFeature.getZoomFeature(0) != null) {
                    TGLog.d("ZoomView", "startAnalogZoom = " + deviceFeature.getZoomFeature(0).startAnalogZoom);
                    if (deviceFeature.getZoomFeature(0).startAnalogZoom) {
                        analogZoom(zoomPosition, 0, false, 0, "zoom_init");
                    }
                }

                // The lens pair is shown only when the toolbar is visible, live mode is on and the
                // feature allows shortcuts.
                if (deviceFeature.support2Lenses) {
                    setLensesType(zoomPosition);
                    if (toolbarView.getVisibility() == View.VISIBLE && isCameraLive() && !deviceFeature.noShortcut) {
                        lensesGroup.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (liveViewShown) {
                showMultiChannelsPtz();
            }
        }

        if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) || DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) ||
                DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem)) {
            zoomView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a reported factor for channel 0 to 3 and mirrors it into deviceFeature; other indexes
     * store nothing but are still applied. A matching multi-channel view takes the factor and the
     * method returns; otherwise the slider and selected lens follow it.
     */
    public void updateZoomLenses(float zoomFactor, int index) {
        TGLog.d("ZoomView", "zoomPos = " + zoomFactor + ", channel = " + index);
        switch (index) {
            case 0:
                this.zoomPosition = zoomFactor;
                if (deviceFeature != null)
                    deviceFeature.zoomPos = zoomFactor;
                break;
            case 1:
                this.zoomPosition2 = zoomFactor;
                if (deviceFeature != null)
                    deviceFeature.zoomPos2 = zoomFactor;
                break;
            case 2:
                this.zoomPosition3 = zoomFactor;
                if (deviceFeature != null)
                    deviceFeature.zoomPos3 = zoomFactor;
                break;
            case 3:
                this.zoomPosition4 = zoomFactor;
                if (deviceFeature != null)
                    deviceFeature.zoomPos4 = zoomFactor;
                break;
        }

        // The same channel checks as initZoomLenses, each requiring the player view to have the
        // matching class before it takes the factor.
        if (DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem)) {
            if (playerView instanceof CameraPlayerFourVerticalView) {
                ((CameraPlayerFourVerticalView) playerView).setZoomFactor(zoomFactor, index);
                return;
            }
        }

        if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)) {
            if (playerView instanceof CameraPlayerPiPVerticalView) {
                ((CameraPlayerPiPVerticalView) playerView).setZoomFactor(zoomFactor, index);
                return;
            }
        }

        if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem)) {
            if (playerView instanceof CameraPlayerThreeVerticalView) {
                ((CameraPlayerThreeVerticalView) playerView).setZoomFactor(zoomFactor, index);
                return;
            }
        }
        zoomView.setZoomFactor(zoomFactor);
        setLensesType(zoomFactor);
    }

    /**
     * Checks a lens button only in live mode on a two-lens device, which fires onLensesChecked;
     * deviceFeature must be non-null here.
     */
    public void setLensesChanged(boolean isFar) {
        if (isLensesAvailable()) {
            if (isFar) {
                farLensesButton.setChecked(true);
            } else {
                nearLensesButton.setChecked(true);
            }
        }
    }

    /**
     * Toggles to whichever lens is not checked.
     */
    public void setLensesChanged() {
        if (isLensesAvailable()) {
            if (lensesGroup.getCheckedRadioButtonId() == R.id.rb_lenses_far) {
                nearLensesButton.setChecked(true);
            } else {
                farLensesButton.setChecked(true);
            }
        }
    }

    /**
     * Unlike setLensesChanged, this checks a button regardless of mode or lens support.
     */
    public void setPrimaryView(int index) {
        if (index == 1) {
            farLensesButton.setChecked(true);
        } else {
            nearLensesButton.setChecked(true);
        }
    }

    public final boolean isLensesAvailable() {
        return isCameraLive() && deviceFeature.support2Lenses;
    }

    /**
     * Both playback mode checks require playbackRunning as well as the camera type.
     */
    public final boolean isPlaybackRecording() {
        return playbackRunning && cameraType == 1;
    }

    public final boolean isSecondaryPlaybackMode() {
        return playbackRunning && cameraType == 2;
    }

    public final boolean isCameraLive() {
        return cameraType == 0;
    }

    /**
     * HD target sizes apply when the live stream is at the high quality, in the second playback
     * mode with cloud resolution 0, or in the first playback mode while running.
     */
    public final boolean shouldUseHdSize() {
        return isHighResolutionLive() || isCloudResolutionZero() || isPlaybackRecording();
    }

    /**
     * Each click is reported to the host as a screen click first; with no host listener the click
     * is ignored. Tapping the record-time strip stops recording and resets the recording UI.
     */
    @Override
    public void onClick(View view) {
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onScreenClick();
        } else {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.ll_camera_player_record_time) {
            //结束录像
            TGLog.d(TAG, "click " + "recordEnd");
            recordEnd();
            screenSaveEnd();
        }
    }

    /**
     * Maps a chosen label to a list position. The first entry is the current label, so matches
     * start at index 1 and position i becomes option i - 1. When the label occurs more than once
     * and voColumn is not -1, voColumn is used instead. For example [HD, HD, SD] with HD picked
     * and voColumn -1 selects option 0.
     */
    public void onSelectResolutionClick(String str, int voColumn) {
        List<String> transValue = getResolution();
        if (AppHelper.mustModify(transValue)) {
            AppHelper.getModifyList(transValue);
        }
        int size = 0;
        for (int i = 1; i < transValue.size(); i++) {
            if (str.equals(transValue.get(i))) {
                size++;
            }
        }
        if (size > 1 && voColumn != -1) {
            onClickSelectResolution(transValue, voColumn);
        } else {
            for (int i = 1; i < transValue.size(); i++) {
                if (str.equals(transValue.get(i))) {
                    onClickSelectResolution(transValue, i - 1);
                    return;
                }
            }
        }
    }


    /**
     * Position i in the speed list, counted from 1 after the current label, becomes 1 << (i - 1),
     * so the second listed speed gives 2 and the fourth 8; the same value sets the toolbar icon
     * and goes to the host.
     */
    public void onSelectSpeedClick(String str) {
        List<String> speeds = getSpeed();
        for (int i = 1; i < speeds.size(); i++) {
            if (str.equals(speeds.get(i))) {
                int speedIndex = 1 << (i - 1);
                toolbarView.setSpeedIcon(String.valueOf(speedIndex));
                if (cameraPlayerViewClickListener != null)
                    cameraPlayerViewClickListener.onSpeedClick(speedIndex);
                break;
            }
        }
    }

    public final boolean isHighResolutionLive() {
        return isLiveStreaming() && isHighResolution();
    }

    /**
     * Grabs the current frame and saves it on a background thread. When the feature's
     * mimicTerocular equals the current channel, the frame is split by CropVideoCapability and
     * each part saved; otherwise one image is saved. Nothing happens without a frame.
     */
    public void saveBmp2Gallery() {
        TGLog.d(TAG, "saveBmp2Gallery " + "");
        Bitmap bitmap = getTextureViewBmp();
        TGLog.d(TAG, "saveBmp2Gallery " + "8");
        if (bitmap == null) return;
        if (deviceFeature != null && deviceFeature.mimicTerocular == playerView.getCurrentPlayer()) {
            TGThreadPool.execute(() -> saveCroppedScreenshots(bitmap));
        } else {
            TGLog.d(TAG, "saveBmp2Gallery bmp w:" + bitmap.getWidth() + " h:" + bitmap.getHeight());
            TGThreadPool.execute(() -> saveSingleScreenshot(bitmap));
        }
    }

    /**
     * Each crop is scaled to the feature's HD or SD full size when known; otherwise a 16:9 crop
     * under 1280 by 720 pixels is enlarged to that size. The thumbnail uses the whole frame, and
     * the host hears a result for each part.
     */
    private void saveCroppedScreenshots(Bitmap b) {
        List<Bitmap> bitmaps = CropVideoCapability.getCropBitmaps(b);
        for (Bitmap bitmap : bitmaps) {
            int[] size;
            if (shouldUseHdSize()) {
                size = getHDFullSize();
            } else {
                size = getSDFullSize();
            }
            if (size != null && size.length >= 2)
                bitmap = AbImageUtil.getScaleBitmap(bitmap, size[0], size[1], false);
            else if (bitmap.getWidth() * 9 == bitmap.getHeight() * 16 && bitmap.getWidth() * bitmap.getHeight() < 1280 * 720) {
                bitmap = AbImageUtil.getScaleBitmap(bitmap, 1280, 720, false);
            }
            showThumbnail(b, ImageUtils.saveFile(context, bitmap));
        }
    }

    /**
     * A known full size wins; otherwise a 16:9 frame with fewer pixels than 1280 by 720 is
     * enlarged. For example 640 by 360 qualifies, since 640*9 equals 360*16 and 230400 is below
     * 921600, while 1920 by 1080 is left unchanged.
     */
    private void saveSingleScreenshot(Bitmap b) {
        int[] size;
        if (shouldUseHdSize()) {
            size = getHDFullSize();
        } else {
            size = getSDFullSize();
        }
        if (size != null && size.length >= 2)
            b = AbImageUtil.getScaleBitmap(b, size[0], size[1], false);
        else if (b.getWidth() * 9 == b.getHeight() * 16 && b.getWidth() * b.getHeight() < 1280 * 720) {
            b = AbImageUtil.getScaleBitmap(b, 1280, 720, false);
        }
        showThumbnail(b, ImageUtils.saveFile(context, b));
    }

    /**
     * r is the result of ImageUtils.saveFile, with 0 treated as success. Failure is reported
     * before the thumbnail work and success after it. This runs on a worker thread, so the
     * thumbnail is posted to the UI thread and a tracking event is logged.
     */
    public void showThumbnail(Bitmap bitmap, int r) {
        if (r != 0 && cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onScreenShotResult(false);
        }
        if (bitmap != null) {
            Bitmap thumbnailBitmap = getBitmap(bitmap, DimenUtil.dp2px(context, 86), DimenUtil.dp2px(context, 50));
            TGThreadPool.executeOnUiThread(() -> showThumbnailBitmap(thumbnailBitmap));
            //统计
            LogUtils.matTrackCustomKVEvent(getContext(), "live_play", "LPJ");
        }
        if (r == 0 && cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onScreenShotResult(true);
        }
    }

    private void showThumbnailBitmap(Bitmap bitmap) {
        thumbnailImage.setImageBitmap(bitmap);
        //显示缩率图
        thumbnailLayout.setVisibility(View.VISIBLE);
    }

    public void hideThumbnail() {
        thumbnailLayout.setVisibility(View.GONE);
    }

    /**
     * 主界面录像
     */
    public void recordingUpdate(long durationMillis) {
        //录像时间计时
        String formatTimeHHmmss = DateUtil.formatTimeHHmmss((int) (durationMillis / 1000));
        // Drops the first three characters of the formatted duration, which for an HH:mm:ss string
        // removes the hours, so 00:01:05 is shown as 01:05.
        formatTimeHHmmss = formatTimeHHmmss.substring(3);
        recordTimeText.setText(formatTimeHHmmss);
        // The strip is revealed only by the update at zero milliseconds; later ticks just change
        // the text.
        if (durationMillis == 0 && recordTimeLayout.getVisibility() == View.GONE) {
            TGLog.d(TAG, "click " + "recordingUpdate");
            recordTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped entirely in the four-way view's display mode 0. While recording it shows a toast;
     * otherwise the host gets the resolution list and is asked to show its bar.
     */
    public void resolutionChanged() {
        if (playerView instanceof CameraPlayerFourVerticalView
                && ((CameraPlayerFourVerticalView) playerView).mPlayerDisplayMode == 0) {
            return;
        }
        if (recordTimeLayout.getVisibility() == View.VISIBLE) {
            MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
        } else {
            List<String> transValue = getResolution();
            if (AppHelper.mustModify(transValue)) {
                AppHelper.getModifyList(transValue);
            }
            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.onShowResolution(transValue);
                cameraPlayerViewClickListener.onShowBar();
            }
        }
    }

    /**
     * The host hears about the tap before the permission check; startRecording is passed as the
     * action, and the state callback shows the permission explanation strip while permission is
     * missing.
     */
    public void screenCapClick() {
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onScreenCapClick();
        }
        String message_no_permission = getContext().getString(com.module.appcommon.R.string.no_permission_to_work_with_screenvideo);
        String message_permission = getContext().getString(com.module.appcommon.R.string.enable_permission_storage);
        PermissionUtil permissionUtil = new PermissionUtil(context);
        permissionUtil.checkPermissionAndGetState(isPremission -> onScreenCapPermissionResult(isPremission), this::startRecording, message_no_permission, message_permission, screenCapPermissions);
    }

    /**
     * Same permission flow as screenCapClick, but the action is saveBmp2Gallery and the host is
     * not told first.
     */
    public void screenShotResult() {
        String message_no_permission = getContext().getString(com.module.appcommon.R.string.no_permission_to_work_with_screenvideo);
        String message_permission = getContext().getString(com.module.appcommon.R.string.enable_permission_storage);
        PermissionUtil permissionUtil = new PermissionUtil(context);
        permissionUtil.checkPermissionAndGetState(isPremission -> onScreenShotPermissionResult(isPremission), this::saveBmp2Gallery, message_no_permission, message_permission, screenCapPermissions);
    }

    private void onScreenCapPermissionResult(boolean isPremission) {
        permissionDescLayout.setVisibility(isPremission == true ? View.GONE : View.VISIBLE);
    }

    private void onScreenShotPermissionResult(boolean isPremission) {
        permissionDescLayout.setVisibility(isPremission ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets scaling on the shared VideoFileRecorder before starting: converted device models in
     * playback or at the high live quality record at 1920 by 1080; otherwise a 16:9 frame under
     * 1280 by 720 is recorded at 1280 by 720. Nothing here turns scaling back off.
     */
    public final void startRecording() {

        boolean transImage = DeviceModelHelper.isMustConvert(deviceModel);
        TGLog.i(TAG, "isTransImage = " + transImage + "，isPlaybackRunning = " + playbackRunning + ", isHighResolution = " + isHighResolution());
        if (transImage && (playbackRunning || isHighResolution())) {
            VideoFileRecorder.getInstance().setScaleVideo(true);
            VideoFileRecorder.getInstance().setScaleWitdh(MAGE_1080P_W);
            VideoFileRecorder.getInstance().setScaleHeight(MAGE_1080P_H);

        } else {
            Bitmap bitmap = getTextureViewBmp();
            if (bitmap != null && bitmap.getWidth() * 9 == bitmap.getHeight() * 16 && bitmap.getWidth() * bitmap.getHeight() < 1280 * 720) {
                VideoFileRecorder.getInstance().setScaleVideo(true);
                VideoFileRecorder.getInstance().setScaleWitdh(1280);
                VideoFileRecorder.getInstance().setScaleHeight(720);
            }
        }
        if (playerView != null) {
            playerView.recordStart();
        }
    }

    public void recordEnd() {
        if (playerView != null) {
            playerView.recordEnd();
        }
    }

    /**
     * Resets the recording UI: hides the time strip and permission note and tells the toolbar that
     * saving ended.
     */
    public void screenSaveEnd() {
        TGLog.d(TAG, "click " + "screenSaveEnd");
        recordTimeLayout.setVisibility(View.GONE);
        toolbarView.screenSaveEnd();
        permissionDescLayout.setVisibility(View.GONE);
    }

    public PopupWindow speedPopup;

    /**
     * Shows a popup listing channels 0 to 3 with the current one marked. The list is built with
     * the current label first and that entry is then dropped, so popup position p means channel p.
     * Picking a different channel switches the four-way view and notifies the host.
     */
    public final void showSpeedPopup(View anchor, int currentPlayer) {
        List<String> choicesList = new ArrayList<>();

        //当前的选中的
        String pic = CameraBottomSheetDialogHelper.getPicture(currentPlayer);
        choicesList.add(pic);
        choicesList.add(CameraBottomSheetDialogHelper.getPicture(0));
        choicesList.add(CameraBottomSheetDialogHelper.getPicture(1));
        choicesList.add(CameraBottomSheetDialogHelper.getPicture(2));
        choicesList.add(CameraBottomSheetDialogHelper.getPicture(3));

        //加载我们定义布局view
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_popwindow_playback_speed, null);
        ListView lv_speed = inflate.findViewById(R.id.list_playback_speed);
        String[] speed = new String[choicesList.size() - 1];
        for (int i = 0; i < choicesList.size(); i++) {
            if (i != 0) {
                speed[i - 1] = choicesList.get(i);
            }
        }

        PlaybackSpeedAdapter playbackSpeedAdapter = new PlaybackSpeedAdapter(speed);

        playbackSpeedAdapter.setCurrent(pic);

        lv_speed.setAdapter(playbackSpeedAdapter);

        if (speedPopup != null && speedPopup.isShowing())
            speedPopup.dismiss();
        speedPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) passes unspecified specs, so the content is measured at its natural size.
        inflate.measure(0, 0);
        speedPopup.setOutsideTouchable(true); //空白处收起弹窗

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x_point = location[0];
        int y_point = location[1];

        // If the anchor reports 0 for either screen coordinate, the last position saved in
        // preferences is used; any other position is saved for next time.
        if (x_point == 0 || y_point == 0) {
            location[0] = PreferenceUtil.getInt(getContext(), "LOCATION_X");
            location[1] = PreferenceUtil.getInt(getContext(), "LOCATION_Y");
        } else {
            PreferenceUtil.setInt(getContext(), "LOCATION_X", location[0]);
            PreferenceUtil.setInt(getContext(), "LOCATION_Y", location[1]);
        }


        //然后再设置popupwindow的位置并且保存
        int popupWidth_new = (int) getResources().getDimension(R.dimen.playback_speed_item_width);
        int popupHeight_new = (int) (getResources().getDimension(R.dimen.playback_speed_item_height) * speed.length);

        int dx = (popupWidth_new - anchor.getWidth()) / 2;
        int dy = popupHeight_new + 0;
        TGLog.i(TAG, "showSpeedPopwindow location: " + location[0] + " " + location[1] + " " + anchor.getWidth() + " " + anchor.getHeight() + " " + popupWidth_new + " " + dy + " " + dx);

        speedPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - dx, location[1] - dy);//显示弹窗
        lv_speed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes speed, which lines up with channel numbers; oldPlayer is read
                // before the switch so the host hears about it only for a real change.
                String transValue = speed[position];
                int oldPlayer = getCurrentPlayer();
                onchangePlayerClick(transValue, position);
                if (oldPlayer != position && cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.onChangePlayerClick();
                }
                //弹窗消失
                speedPopup.dismiss();
            }
        });


        speedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Only the four-way view switches its full-screen channel; other views ignore the choice.
     */
    public void onchangePlayerClick(String transValue, int voColumn) {
        if (playerView instanceof CameraPlayerFourVerticalView) {
            toolbarView.setChangePlayerVisibility(true);
            toolbarView.setChangePlayerText(transValue);
            ((CameraPlayerFourVerticalView) playerView).changeFullScreenPlayer(voColumn);
        }
    }

    /**
     * Zooms the picture-in-picture view onto its current channel; other player views are left
     * alone.
     */
    public void screenFullPlay() {
        if (playerView instanceof CameraPlayerPiPVerticalView) {
            ((CameraPlayerPiPVerticalView) playerView).switchZoom(playerView.getCurrentPlayer());
        }
    }

    public void audioSyncPts(long audioSyncPts) {
        if (playerView != null)
            playerView.setVideoSyncPts(audioSyncPts);
    }

    public void mediaSyncStart() {
        if (playerView != null)
            playerView.mediaSyncStart();
    }

    /**
     * Marks playback paused and clears queued media in the player view.
     */
    public void mediaSyncPause() {
        playbackPaused = true;
        if (playerView != null) {
            playerView.mediaSyncClear();
        }
    }

    public void showPlayerTopInfoView(boolean isPlayNew) {
        topInfoView.setVisibility(isPlayNew ? View.VISIBLE : View.GONE);
    }

    public void hidePlayTopInfoView(String cur_device_uuid) {
        topInfoView.showView(cur_device_uuid, false);

    }

    /**
     * The frame rate text is built on the UI thread from a localized label and the number.
     */
    public void updateFrameRate(int frame) {
        TGThreadPool.executeOnUiThread(() -> showFrameRate(frame));
    }

    private void showFrameRate(int frame) {
        topInfoView.setFrameRate(ResourcesUtil.getString(R.string.setting_frame_rate) + " " + frame);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateBitrate(float bitrate) {
        // Both updates post to the UI thread; the bitrate path passes -1 so only the speed text
        // changes.
        this.bitratetext = StringUtils.getBitrateString(bitrate);

        postSignalUpdate(-1);
    }

    @SuppressLint("SetTextI18n")
    public void updateSignalLevel(int signal, int signalLevel) {
        // The level goes on to the signal icon; the text is kept in signalText.
        signalText = getResources().getString(R.string.camera_player_signal_level) + signalLevel + "%";

        postSignalUpdate(signalLevel);
    }

    public final void postSignalUpdate(int signalLevel) {
        TGThreadPool.executeOnUiThread(() -> refreshSpeedAndSignal(signalLevel));
    }

    /**
     * Showing slides the lens pair back into place over 240 ms; hiding slides it left by its width
     * plus 40dp and sets GONE when the animation ends, so it stays visible while sliding out.
     */
    private void setLensesView(int isVisiable) {
        if (isVisiable == VISIBLE) {
            lensesGroup.animate().translationX(0).setDuration(240).setListener(null).start();
            lensesGroup.setVisibility(View.VISIBLE);
        } else {
            int dp2px = DimenUtil.dp2px(context, 40);
            lensesGroup.animate().translationX(-lensesGroup.getWidth() - dp2px).setDuration(240).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    lensesGroup.setVisibility(View.GONE);
                }
            }).start();
        }
    }


    /**
     * Shorthand for setZoomViewVisibility without the immediate-hide flag.
     */
    public void setZoomView(int visibile) {
        setZoomViewVisibility(visibile, false);
    }

    /**
     * Four-way view only: sets the change-player button and label from the current channel and
     * hides the resolution button. Entering full screen outside a recreate forces the toolbar and
     * its change-player button visible and enabled.
     */
    public void setFullScreenPlayer(boolean isFullScreen, boolean isRecreate) {
        if (playerView instanceof CameraPlayerFourVerticalView) {
            toolbarView.setChangePlayerVisibility(isFullScreen);
            toolbarView.setResolutionVisibility(false);
            toolbarView.setChangePlayerText(CameraBottomSheetDialogHelper.getPicture(playerView.getCurrentPlayer()));
            ((CameraPlayerFourVerticalView) playerView).setFullScreenPlayer(isFullScreen);
            if (!isRecreate && isFullScreen) {
                toolbarView.setVisibility(VISIBLE);
                toolbarView.setChangePlayerVisibility(true);
                toolbarView.getChangePlayerView().setEnabled(true);
                toolbarView.show();
            }
        }
    }

    /**
     * Shows or hides the zoom slider. In playback display it is simply hidden. Showing slides it
     * back and keeps it GONE for multi-channel devices; hiding slides it 80dp out, sign flipped
     * for right-to-left, and hides slider and text when the slide ends, or at once with isFocus.
     * The picture-in-picture view gets the same visibility.
     */
    public final void setZoomViewVisibility(final int visible, boolean isFocus) {
        TGLog.d("ZoomView", "setZoomView visible = " + visible + ", newVisible = " + isFocus
                + ", mDeviceUIHelper.getPlaybackDisplay()" + deviceUIHelper.getPlaybackDisplay() + ", getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation);
        int layoutDirection = getLayoutDirection();

        if (!DeviceFeatureHelper.supportMultiChannels(deviceFeature) && deviceFeature != null) {
            // For single-channel devices the texture view's own pinch scaling is re-evaluated on
            // each call.
            changeTextureViewScaleEnable();
        }

        if (visible == VISIBLE) {
            if (deviceUIHelper.getPlaybackDisplay() != 0) {//回放时不显示zoom
                zoomView.setVisibility(GONE);
            } else {
                if (isFocus) {
                    if (deviceUIHelper.getPlaybackDisplay() == 0
                            || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        zoomView.setVisibility(DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) || DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) ||
                                DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem) ? GONE : VISIBLE);
                    }
                }
                zoomView.animate().translationX(0).setDuration(240).setListener(null).start();
                if (deviceUIHelper.getPlaybackDisplay() == 0
                        || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    zoomView.setVisibility(DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) || DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) ||
                            DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem) ? GONE : VISIBLE);
                }
            }
        } else {
            int dx = DimenUtil.dp2px(context, 80);
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                dx = -dx;
            }
            if (isFocus) {
                zoomView.setVisibility(GONE);
            }
            zoomView.animate().translationX(dx).setDuration(240).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideLayoutAndText(zoomView, zoomTextView);
                }
            }).start();
        }
        if (DeviceFeatureHelper.supportMultiChannels(deviceFeature) && playerView instanceof CameraPlayerPiPVerticalView) {
            ((CameraPlayerPiPVerticalView) playerView).setZoomView(visible, deviceUIHelper.getPlaybackDisplay() == 0);
        }
    }


    /**
     * The three-way view configures its own drag and zoom; otherwise the texture view may scale
     * itself except while live streaming on a zoom-capable device.
     */
    public void changeTextureViewScaleEnable() {
        if (deviceFeature != null) {
            if (playerView instanceof CameraPlayerThreeVerticalView) {
                ((CameraPlayerThreeVerticalView) playerView).setTextureViewDragAndZoom();
            } else {
                playerView.textureView.setScaleEnable(!(isLiveStreaming() && deviceFeature.supportZoom));
            }
        }
    }

    /**
     * True only when playback is not running and the camera type is live.
     */
    public final boolean isLiveStreaming() {
        return !playbackRunning && cameraType == 0;
    }

    public final void hideLayoutAndText(LinearLayout zoomView, TextView zoomTextView) {
        zoomView.setVisibility(GONE);
        zoomTextView.setVisibility(GONE);
    }

    /**
     * Same slide pattern as the zoom slider but in the opposite direction, showing the focus view
     * only for focus-capable devices; multi-channel devices also get the zoom slider hidden.
     * isLand plays the role isFocus has for the slider.
     */
    public void setFocusingView(int visible, boolean isLand) {
        TGLog.d("ZoomView", "setFocusingView visible = " + visible + ", newVisible = " + isLand
                + ", mDeviceUIHelper.getPlaybackDisplay()" + deviceUIHelper.getPlaybackDisplay() + ", getResources().getConfiguration().orientation = " + getResources().getConfiguration().orientation);

        int layoutDirection = getLayoutDirection();
        if (visible == VISIBLE) {
            if (deviceUIHelper.getPlaybackDisplay() != 0) {
                focusView.setVisibility(GONE);
            } else {
                if (isLand) {
                    if (deviceUIHelper.getPlaybackDisplay() == 0 || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        focusView.setVisibility(DeviceFeatureHelper.supportFocus(deviceFeature) ? VISIBLE : GONE);
                    }
                }
                focusView.animate().translationX(0).setDuration(240).setListener(null).start();
                if (deviceUIHelper.getPlaybackDisplay() == 0 || (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                    focusView.setVisibility(DeviceFeatureHelper.supportFocus(deviceFeature) ? VISIBLE : GONE);
                }
            }
        } else {
            int dx = DimenUtil.dp2px(context, 80);
            if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                dx = -dx;
            }
            if (isLand) {
                focusView.setVisibility(GONE);
            }
            focusView.animate().translationX(-dx).setDuration(240).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    focusView.setVisibility(GONE);
                }
            }).start();
        }
        if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) || DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) ||
                DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem)) {
            zoomView.setVisibility(GONE);
        }
    }

    public void hideZoomTextView(int index) {
        zoomTextView.setVisibility(GONE);
        // Per-channel zoom text is used only when the device's channel layout and the actual
        // player view class agree.
        boolean supportTwoWayChannels = DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerPiPVerticalView;
        boolean supportFourWayChannels = DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerFourVerticalView;
        boolean supportThreeWayChannels = DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerThreeVerticalView;
        boolean supportMultiChannels = supportTwoWayChannels || supportFourWayChannels || supportThreeWayChannels;
        TGLog.d("supportMultiChannels = " + supportMultiChannels + ", index = " + index);
        if (supportMultiChannels) playerView.hideZoomTextView(index);
    }

    /**
     * When they agree, the shared text is hidden and the channel's own label is set; otherwise the
     * shared text shows the value.
     */
    public void setZoomTextView(String zoomText, int index) {
        boolean supportTwoWayChannels = DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerPiPVerticalView;
        boolean supportFourWayChannels = DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerFourVerticalView;
        boolean supportThreeWayChannels = DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerThreeVerticalView;
        boolean supportMultiChannels = supportTwoWayChannels || supportFourWayChannels || supportThreeWayChannels;
        TGLog.d("supportMultiChannels = " + supportMultiChannels + ", index = " + index);
        if (supportMultiChannels) {
            zoomTextView.setVisibility(GONE);
            playerView.setZoomTextView(zoomText, index);
        } else {
            zoomTextView.setVisibility(VISIBLE);
            zoomTextView.setText(zoomText);
        }
    }

    /**
     * isPlayback true means pause: the flag is stored, the control redrawn, the host told to show
     * navigation only when not paused, the player paused or resumed, and the control listener
     * notified last.
     */
    public void setPlaybackState(boolean isPlayback) {
        playbackPaused = isPlayback;

        showPlaybackControl();
        if (cameraPlayerViewClickListener != null) {
            cameraPlayerViewClickListener.onScreenClick();
            cameraPlayerViewClickListener.onShowNav(!playbackPaused);
        }
        if (isPlayback) {
            playerView.pause();
        } else {
            playerView.resume();
        }
        if (onControlClickListener != null) {
            onControlClickListener.onControl(isPlayback);
        }
    }

    /**
     * Does nothing in live mode. Paused shows the resume button and disables screen capture;
     * playing shows pause and enables it.
     */
    public void showPlaybackControl() {
        if (isCameraLive()) return;
        TGLog.i("ACCameraPlayerViewshowPlaybackControl", "showPlaybackControl " + JSON.toJSONString(playbackPaused));
        playBackControlView.setVisibility(VISIBLE);
        if (playbackPaused) {
            playBackControlView.showResume();
            toolbarView.setScreenCapDisable();
        } else {
            playBackControlView.showPause();
            toolbarView.setScreenCapEnable();
        }
    }

    public void setOnControlClickListener(CameraPlayerPlayBackControlView.OnControlClickListener onControlClickListener) {
        this.onControlClickListener = onControlClickListener;
    }

    public boolean isPlaybackPause() {
        return playbackPaused;
    }

    /**
     * Live clears pause, hides the playback control and speed, shows resolution unless hidden or
     * in the four-way view, and brings back supported zoom and focus controls. Other types show
     * speed only in landscape and hide resolution, zoom, focus and lenses. Both end by updating
     * texture scaling, media type and the SIM banner.
     */
    public void setCameraType(int type) {
        cameraType = type;
        TGLog.i(TAG, "setCameraType " + type);
        if (isCameraLive()) {
            playbackPaused = false;
            toolbarView.setScreenCapEnable();
            playBackControlView.setVisibility(GONE);
            toolbarView.setSpeedVisibility(false);
            TGLog.i(TAG, "isResolutionHide");
            if (playerView instanceof CameraPlayerFourVerticalView) {
                toolbarView.setResolutionVisibility(false);
            } else {
                toolbarView.setResolutionVisibility(!isResolutionHide);
            }
            if (deviceFeature != null) {
                if (deviceFeature.supportZoom) {
                    // Zoom returns only while the toolbar is on screen, keeping the slider in step
                    // with it.
                    if (toolbarView.getVisibility() == View.VISIBLE) setZoomView(View.VISIBLE);
                }
                if (DeviceFeatureHelper.supportFocus(deviceFeature))
                    setFocusingView(View.VISIBLE, false);
            }
        } else {
            toolbarView.setSpeedVisibility(isLandscapeOrientation());
            toolbarView.setResolutionVisibility(false);
            setZoomView(GONE);
            setFocusingView(GONE, false);
            setLensesView(GONE);
        }
        changeTextureViewScaleEnable();
        applyMediaType();
        setSimServicePayBannerShow();
    }

    public final boolean isLandscapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Maps camera type to a player media type: 2 to 1, 1 to 3, anything else, including live 0, to
     * 2. Media type 3 also hides the picture-in-picture button.
     */
    public final void applyMediaType() {
        int mediaType;
        if (cameraType == 2) {
            mediaType = 1;
        } else if (cameraType == 1) {
            mediaType = 3;
        } else {
            mediaType = 2;
        }

        if (playerView != null) {
            playerView.setMediaType(mediaType);
        }

        if (mediaType == 3) {
            playerView.setPipBtnVisibility(View.GONE);
        }
    }

    /**
     * Stored settings for the device, loaded by initDeviceInfo; null until a device with stored
     * settings is set.
     */
    public DeviceSettingsInfo mDeviceSettingsInfo;

    /**
     * A field initializer, so it already exists when the constructor calls initView and
     * createPlayerView hands it out.
     */
    public final OnMulBtnListener mulBtnListener = new OnMulBtnListener() {
        @Override
        public void onClick(View mulBtn) {
            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.onShowBar();
            }
        }
    };

    public void screenSaveLocal() {
        if (deviceItem != null) {
            playerView.screenSaveLocal(deviceItem.uuid);
        }
    }

    public void setDeviceFeature(DeviceFeature deviceFeature) {
        setDeviceFeature(deviceFeature, null);
    }

    /**
     * Applies a feature and reshapes the player view to fit. A null argument is replaced by one
     * derived from deviceItem; if still null, only the device is passed on. An empty from re-reads
     * the swap preference. Four-way and three-way views are reused when in place;
     * picture-in-picture is rebuilt only when the wrong variant is present. Listeners, device data
     * and sizing are then reapplied and settings reloaded. deviceItem must be set, as its device
     * type is read.
     */
    public void setDeviceFeature(DeviceFeature deviceFeature, String from) {
        if (deviceFeature == null) {
            deviceFeature = DeviceFeatureHelper.getDeviceFeatureByDevice(deviceItem);
        }

        this.deviceFeature = deviceFeature;
        if (StringUtils.isEmpty(from))
            this.swapScreen = isSwapScreenEnabled();
        if (deviceFeature == null) {
            playerView.setDevice(deviceItem);
            return;
        }
        setSolarDeviceRecordType();

        if (toolbarView != null) {
            toolbarView.showMute(deviceFeature.supportMicrophone);
        }

        if (deviceFeature.supportZoom) {
            this.zoomView.parseZoomParam(deviceFeature.getZoomFeature(0));
        }
        boolean enableforesite = getIsOpenForeSight();
        TGLog.d("ACCameraPlayerView", "枪球联动打开:" + enableforesite);
        if (DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem)) {
            CameraPlayerFourVerticalView pVerticalView;
            // The old player view is detached from whatever parent it has before the new one goes
            // in at index 0.
            if (!(playerView instanceof CameraPlayerFourVerticalView)) {
                pVerticalView = new CameraPlayerFourVerticalView(context);
                setFourPlayerViewListener(pVerticalView);
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                params.bottomToBottom = 0;
                params.rightToRight = 0;
                params.leftToLeft = 0;
                params.topToTop = 0;
                if (playerView != null) {
                    ViewParent parent = playerView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(playerView);
                    }
                }
                playerContainer.addView(pVerticalView, 0, params);
            } else {
                pVerticalView = (CameraPlayerFourVerticalView) playerView;
            }
            pVerticalView.setOpenOverlap(false);
            pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
            pVerticalView.setForeSightEnable(false);
            pVerticalView.setForeSightSubEnable(enableforesite &&
                    (deviceFeature.supportLocInPic || deviceFeature.supportLocInPic2 || deviceFeature.supportLocInPic3 || deviceFeature.supportLocInPic4));

            playerView = pVerticalView;
            TGLog.d("ZoomView", "addPlayerView pVerticalView");
            playerView.setAnchorView(playerContainer);
            if (floatView != null) {
                playerView.setFloatView(floatView);
            }

        } else if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem)) {
            CameraPlayerThreeVerticalView pVerticalView;
            if (!(playerView instanceof CameraPlayerThreeVerticalView)) {
                pVerticalView = new CameraPlayerThreeVerticalView(context);

                setThreePlayerViewListener(pVerticalView);

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
                params.bottomToBottom = 0;
                params.rightToRight = 0;
                params.leftToLeft = 0;
                params.topToTop = 0;
                if (playerView != null) {
                    ViewParent parent = playerView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(playerView);
                    }
                }
                playerContainer.addView(pVerticalView, 0, params);
            } else {
                pVerticalView = (CameraPlayerThreeVerticalView) playerView;
            }
            pVerticalView.setOpenOverlap(false);
            pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
            pVerticalView.setForeSightEnable(false);
            pVerticalView.setForeSightSubEnable(enableforesite &&
                    (deviceFeature.supportLocInPic || deviceFeature.supportLocInPic2 || deviceFeature.supportLocInPic3));
            playerView = pVerticalView;
            TGLog.d("ZoomView", "addPlayerView pVerticalView");
            playerView.setAnchorView(playerContainer);
            if (floatView != null) {
                playerView.setFloatView(floatView);
            }
        } else if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) && (!(playerView instanceof CameraPlayerPiPVerticalView) || !StringUtils.isEmpty(from))) {
            // This picture-in-picture branch also runs when from is non-empty, so a swapScreen
            // change can replace the variant of an existing picture-in-picture view.
            CameraPlayerPiPVerticalView pVerticalView = null;
            TGLog.d(TAG, "new CameraPlayerPiPVerticalView isSwapScreen2:" + swapScreen);
            boolean isCreated = false;
            if (swapScreen) {
                TGLog.d(TAG, "new CameraPlayerPiPSwapVerticalView from:" + from);
                // isCreated means the present view already is the wanted variant; the swapped
                // class extends the normal one, so the normal case must exclude it explicitly.
                isCreated = playerView instanceof CameraPlayerPiPSwapVerticalView;
                if (!isCreated) {
                    pVerticalView = new CameraPlayerPiPSwapVerticalView(context);
                    TGLog.d(TAG, "-- CameraPlayerPiPSwapVerticalView --");
                }
            } else {
                TGLog.d(TAG, "new CameraPlayerPiPVerticalView from:" + from);
                isCreated = (playerView instanceof CameraPlayerPiPVerticalView) && !(playerView instanceof CameraPlayerPiPSwapVerticalView);
                if (!isCreated) {
                    pVerticalView = new CameraPlayerPiPVerticalView(context);
                    TGLog.d(TAG, "-- CameraPlayerPiPVerticalView --");
                }
            }
            TGLog.d(TAG, "isCreated:" + isCreated);
            if (!isCreated) {
                // The new view reuses the old view's layout params and takes its place at index 0.
                ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
                playerContainer.removeView(playerView);
                boolean openOverlap = false;
                // Overlap is used only outside real-time display, when the device lacks
                // multi-channel vertical playback; foresight is set only without overlap.
                if (deviceUIHelper.getPlaybackDisplay() != 0) {
                    openOverlap = !CameraViewHelper.supportMultiChannelsPlaybackVertical(deviceFeature, deviceItem, context);
                }
                pVerticalView.setOpenOverlap(openOverlap);
                pVerticalView.setOnCameraPlayerListener(new CameraPlayerPiPView.OnCameraPlayerPiPViewListener() {
                    @Override
                    public void onChanged(int checked) {
                        setLensesChanged(checked == 1 ? true : false);
                    }

                    @Override
                    public boolean isRealTimeUI() {
                        return deviceUIHelper.getPlaybackDisplay() == 0;
                    }
                });

                playerView = pVerticalView;
                if (!openOverlap) {
                    pVerticalView.setForeSightEnable(deviceFeature.supportLocInPic && enableforesite);
                    pVerticalView.setForeSightSubEnable(deviceFeature.supportLocInPic2 && enableforesite);
                }
                pVerticalView.setOnSwitchPlayerListener(this::switchPlayer);
                pVerticalView.setMimicTerocular(deviceFeature.mimicTerocular);
                TGLog.d("ZoomView", "addPlayerView pVerticalView pVerticalView = " + pVerticalView);
                playerView.setAnchorView(playerContainer);
                playerContainer.addView(playerView, 0, layoutParams);
            }
        } else {
            // Views that need no rebuild just get main-picture foresight.
            playerView.setForeSightEnable(deviceFeature.supportLocInPic && enableforesite);
        }


        playerView.setOnMulBtnListener(mulBtnListener);
        // Media sync is initialised on every feature change, with a flag derived from the device
        // type.
        playerView.initMediaSync(DeviceTypeHelper.isLockBell(deviceItem.device_type));

        if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerPiPVerticalView) {
            ((CameraPlayerPiPVerticalView) playerView).parseZoomParam(deviceFeature.getZoomFeature(0));
            ((CameraPlayerPiPVerticalView) playerView).parseZoomParam(deviceFeature.getZoomFeature(1));
        }
        TGLog.d(TAG, "CameraPlayerPiPVerticalView mFloatView = " + floatView);
        playerView.setAnchorView(playerContainer);
        playerView.setFloatView(floatView);
        // Rebinding here carries the stored listeners over to a replaced view.
        bindPlayerListeners();
        playerView.setDeviceFeature(deviceFeature);
        playerView.setDevice(deviceItem);
        playerView.setLiveViewShow(liveViewShown);
        playerView.setUpdateViewSizeEnable(updateViewSize);

        toolbarView.setDeviceFeature(deviceFeature);
        initDeviceInfo();
    }

    /**
     * Foresight defaults to on when no device is set; otherwise the per-device setting from
     * DeviceConfigManager decides.
     */
    private boolean getIsOpenForeSight() {
        boolean enableforesite = true;
        if (deviceItem != null)
            enableforesite = DeviceConfigManager.getConfigForeSightById(String.valueOf(deviceItem.uuid));
        return enableforesite;
    }

    /**
     * Re-applies foresight after the setting changes. The three-way view turns main-picture
     * foresight off again and enables the sub pictures instead. Other views, including the
     * four-way view, receive only the main-picture setting here.
     */
    public void updateForeSightState() {
        if (deviceFeature == null) {
            return;
        }
        boolean isOpenForeSight = getIsOpenForeSight();
        playerView.setForeSightEnable(deviceFeature.supportLocInPic && isOpenForeSight);
        if (playerView instanceof CameraPlayerPiPVerticalView) {
            ((CameraPlayerPiPVerticalView) playerView).setForeSightSubEnable(deviceFeature.supportLocInPic2 && isOpenForeSight);
        } else if (playerView instanceof CameraPlayerThreeVerticalView) {
            playerView.setForeSightEnable(false);
            ((CameraPlayerThreeVerticalView) playerView).setForeSightSubEnable(isOpenForeSight
                    && (deviceFeature.supportLocInPic || deviceFeature.supportLocInPic2 || deviceFeature.supportLocInPic3));
        }
    }

    /**
     * Sets the device, passes it to the status view, refreshes the swap flag from preferences and
     * reloads stored settings.
     */
    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
        if (statusView != null) {
            statusView.setDeviceItem(deviceItem);
        }
        swapScreen = this.isSwapScreenEnabled();
        initDeviceInfo();
    }


    /**
     * The feature's uuid takes precedence over the device item's; with neither, the swap is off.
     */
    public final boolean isSwapScreenEnabled() {
        int user_id = PreferenceUtil.getInt(context, "pre_user_id");
        if (deviceFeature != null) {
            return ActivityHelper.getSwapScreen(context, deviceFeature.uuid, user_id);
        } else if (deviceItem != null) {
            return ActivityHelper.getSwapScreen(context, deviceItem.uuid, user_id);
        }
        return false;
    }

    /**
     * Two-lens zoom devices on one channel: a zoom at or past the first zoom feature's positive
     * zoomDivider counts as beyond the switch, for example divider 3 with zoomPosition 3.5.
     */
    public final boolean isZoomBeyondLensSwitch() {
        if (deviceFeature.is2LensesCapZoom() && !deviceFeature.supportMultiChannels) {
            if (deviceFeature.getZoomFeature(0).zoomDivider > 0 && zoomPosition >= deviceFeature.getZoomFeature(0).zoomDivider) {
                return true;
            }
        }
        return false;
    }

    public void updatePlaybackControl(boolean b) {
        TGThreadPool.executeOnUiThread(() -> applyPlaybackControl(b));
    }

    /**
     * Stores the quality and picks the toolbar icon. With a feature, QualityUIHelper maps quality
     * to an icon, moved one step up when both AppHelper.mustModify and isQmsyApp hold. Without a
     * feature, 5 gets the lower icon and other values the higher, each moved up under mustModify
     * or isQmsyApp. Finally the host gets the quality and current label.
     */
    public void setResolution(int quality) {
        TGLog.i("设置清晰度", String.valueOf(quality));
        resolutionQuality = quality;
        List<String> resolution = new ArrayList<>();
        if (deviceFeature != null) {
            resolution = deviceFeature.getSupportResolutions();
        }
        if (deviceFeature != null) {
            int resId = QualityUIHelper.getQualityResId(deviceFeature, quality);
            if (resId > 0) {
                if (AppHelper.mustModify(resolution) && AppHelper.isQmsyApp()) {
                    // this app shows each quality with the next higher icon
                    if (resId == R.mipmap.icon_camera_player_sd) {
                        resId = R.mipmap.icon_camera_player_hd;
                    } else if (resId == R.mipmap.icon_camera_player_hd) {
                        resId = R.mipmap.icon_camera_player_fhd;
                    } else if (resId == R.mipmap.icon_camera_player_fhd && resolution.size() == 3 && StringUtils.equalsIgnoreCase(resolution.get(0), "fhd")) {
                        // The step up to the top icon happens only for a three-entry list whose
                        // first entry equals fhd without regard to case.
                        resId = R.mipmap.icon_camera_player_uhd;
                    }
                }
                toolbarView.setResolutionImageResource(resId);
            }
        } else {
            if (resolutionQuality == 5) {
                if (AppHelper.mustModify(resolution) || AppHelper.isQmsyApp()) {
                    toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_hd);
                } else {
                    toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_sd);
                }
            } else {
                if (AppHelper.mustModify(resolution) || AppHelper.isQmsyApp()) {
                    toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_fhd);
                } else {
                    toolbarView.setResolutionImageResource(R.mipmap.icon_camera_player_hd);
                }
            }
        }
        if (cameraPlayerViewClickListener != null) {
            List<String> transValue = getResolution();
            if (!transValue.isEmpty()) {
                if (AppHelper.mustModify(transValue)) {
                    AppHelper.getModifyList(transValue);
                }
                cameraPlayerViewClickListener.onCurrentResolutionChanged(resolutionQuality, transValue.get(0));
            }
        }
    }

    /**
     * Sends the speed to the player view and shows its value on the toolbar icon.
     */
    public void setSpeed(int speedValue) {
        if (playerView != null) {
            playerView.setSpeed(speedValue);
        }
        toolbarView.setSpeedIcon(String.valueOf(speedValue));
    }

    /**
     * Four-way view only. voColumn 1 picks the first option when the list has more than two
     * entries and otherwise keeps 5; other values pick the last option, so [HD, FHD, SD] resolves
     * option 1, the SD entry. For voColumn 1 the command goes to the given channel and the
     * resolution button shows if the double click is handled; otherwise it goes to channels 0 to 3
     * and the button hides.
     */
    public void setStreamCtrlCMD(int voColumn, int channel) {
        if (playerView instanceof CameraPlayerFourVerticalView) {
            List<String> transValue = getResolution();
            if (AppHelper.mustModify(transValue)) {
                AppHelper.getModifyList(transValue);
            }
            int quality = 5;
            if (voColumn == 1) {
                if (transValue.size() > 2) {
                    quality = resolveQualityIndex(transValue, 0);
                }
            } else {
                quality = resolveQualityIndex(transValue, transValue.size() - 2);
            }
            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.setStreamCtrlCMD(quality, channel);
                setResolution(quality);
                if (voColumn == 1) {
                    cameraPlayerViewClickListener.setStreamCtrlCMD(quality, channel);
                    if (zoomViewListener != null && zoomViewListener.onDoubleClick(channel)) {
                        toolbarView.setResolutionVisibility(true);
                    }
                } else {
                    cameraPlayerViewClickListener.setStreamCtrlCMD(quality, 0);
                    cameraPlayerViewClickListener.setStreamCtrlCMD(quality, 1);
                    cameraPlayerViewClickListener.setStreamCtrlCMD(quality, 2);
                    cameraPlayerViewClickListener.setStreamCtrlCMD(quality, 3);
                    toolbarView.setResolutionVisibility(false);
                }
            }
        }
    }

    /**
     * Acts only when the requested visibility differs from the toolbar's current one.
     */
    public void setToolbarVisibility(int visible) {
        if (toolbarView.getVisibility() != visible) {
            setToolbarVisibilityImpl(visible);
        }
    }

    /**
     * In live mode zoom, focus and lens controls follow the toolbar where supported, with lenses
     * kept hidden on multi-channel devices; other modes hide all three. Showing clears
     * toolbarHidden, hides the timeline, refreshes multi-channel resolution, brings the toolbar in
     * and shows the playback control outside live mode; hiding removes both.
     */
    public void setToolbarVisibilityImpl(int visible) {
        if (isCameraLive()) {
            if (deviceFeature != null) {
                if (deviceFeature.supportZoom)
                    setZoomView(visible);
                if (deviceFeature.mfocus)
                    setFocusingView(visible, false);
                if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)) {
                    setLensesView(GONE);
                } else if (deviceFeature.support2Lenses && !deviceFeature.noShortcut) {
                    setLensesView(visible);
                }
            }
        } else {
            setZoomView(GONE);
            setFocusingView(GONE, false);
            setLensesView(GONE);
        }

        if (visible == View.VISIBLE) {
            playbackTimeline.setVisibility(View.GONE);
            toolbarHidden = false;
            if (DeviceHelper.supportMultiChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerPiPVerticalView) {
                refreshResolution();
            }
            if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem) && playerView instanceof CameraPlayerThreeVerticalView) {
                refreshResolution();
            }
            if (playerView instanceof CameraPlayerFourVerticalView) {
                // The four-way view shows the toolbar without animation.
                toolbarView.ShowNoForAnimate();
            } else {
                toolbarView.animateShow();
            }
            if (!isCameraLive()) showPlaybackControl();
            playerView.anchorViewShow();
        } else {
            hidePlayBackCtlView();
            hideToolbarAndControls();
        }

        if (playerView instanceof CameraPlayerThreeVerticalView) {
            ((CameraPlayerThreeVerticalView) playerView).setToolBarShowing(visible == View.VISIBLE);
        }

        if (playerView instanceof CameraPlayerFourVerticalView) {
            ((CameraPlayerFourVerticalView) playerView).setToolBarShowing(visible == View.VISIBLE);

            // In the four-way view the PTZ button depends on playback and PTZ support; without PTZ
            // the channel popup is also dismissed.
            boolean ptzSupported = DeviceFeatureHelper.supportPTZ(deviceFeature);
            if (playbackRunning) {
                toolbarView.hidePTZ();
            } else if (ptzSupported) {
                toolbarView.supportPTZ();
            } else {
                toolbarView.hidePTZ();
                dismissSpeedPopup();
            }
        }
    }

    /**
     * Repeats the quality step of initDeviceInfo with a fresh query, falling back to the global
     * current uuid when the device item has none.
     */
    public final void refreshResolution() {
        Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
        if (deviceSettingsInfoBox != null) {
            String uuid = deviceItem == null ? "" : deviceItem.uuid;
            if (StringUtils.isEmpty(uuid)) {
                uuid = (String) TGApplicationBase.getInstance().getGlobalObject("cur_device_uuid");
            }
            DeviceSettingsInfo deviceSettingsInfo = deviceSettingsInfoBox.query().equal(DeviceSettingsInfo_.uuid, uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
            if (deviceSettingsInfo != null) {
                int settingResolution = deviceSettingsInfo.getQuality();
                if (playerView.getCurrentPlayer() == 1) {
                    settingResolution = deviceSettingsInfo.quality2;
                } else if (playerView.getCurrentPlayer() == 2) {
                    settingResolution = deviceSettingsInfo.quality3;
                } else if (playerView.getCurrentPlayer() == 3) {
                    settingResolution = deviceSettingsInfo.quality4;
                }
                setResolution(settingResolution);
            }
        }
    }

    /**
     * Adds the toolbar PTZ button when the feature supports PTZ on multiple channels; this method
     * never hides it.
     */
    public final void showMultiChannelsPtz() {
        if (DeviceFeatureHelper.supportMultiChannelsPtz(deviceFeature) && DeviceFeatureHelper.supportPTZ(deviceFeature))
            toolbarView.supportPTZ();
    }

    /**
     * Solar devices pass their stored record type to the solar battery view; other devices skip
     * the query.
     */
    public void setSolarDeviceRecordType() {
        if (DeviceHelper.isSolar(deviceItem)) {
            Box<DeviceSettingsInfo> deviceSettingsInfoBox = ObjectBoxUtil.getDeviceSettingsInfo();
            if (deviceSettingsInfoBox != null) {
                DeviceSettingsInfo deviceSettingsInfo = deviceSettingsInfoBox.query().equal(DeviceSettingsInfo_.uuid, deviceItem.uuid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
                if (deviceSettingsInfo != null) {
                    solarBatteryView.setRecordType(deviceSettingsInfo.recordType);
                }
            }
        }
    }

    public void setMinimalistStyle(boolean isMinimalist) {
        if (toolbarView != null)
            toolbarView.setMinimalistStyle(isMinimalist);
    }

    /**
     * previous is the channel to show: it becomes the feature's current player, multi-channel
     * views switch, the host is told and the channel's stored quality is applied. PTZ visibility
     * is refreshed for every view type.
     */
    public void switchPlayer(int previous, boolean fromUser) {

        if (deviceFeature != null) {
            deviceFeature.currentPlayer = (previous);
        }
        if (playerView instanceof CameraPlayerPiPVerticalView || playerView instanceof CameraPlayerThreeVerticalView || playerView instanceof CameraPlayerFourVerticalView) {
            playerView.switchPlayer(previous);
            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.onSwitchPlayer(previous, fromUser);
            }
            refreshResolution();
        }
        showPTZ();
    }

    public void switchPlayerHide() {
        if (playerView != null) {
            playerView.switchPlayerHide();
        }
    }

    /**
     * Returns -1 for any view other than the four-way view.
     */
    public int getPlayerDisplayMode() {
        if (playerView instanceof CameraPlayerFourVerticalView) {
            return ((CameraPlayerFourVerticalView) playerView).mPlayerDisplayMode;
        }
        return -1;
    }

    public void setBackgroud() {
        if (playerView != null)
            playerView.setBackgroud();
    }

    public boolean isMultiChannels() {
        return playerView instanceof CameraPlayerThreeView || playerView instanceof CameraPlayerPiPView;
    }

    /**
     * Re-runs zoom, focus and size setup, then adjusts the toolbar. Portrait uses 10dp side
     * padding, hides the timeline and, except on multi-channel devices, the PTZ button, and
     * re-evaluates the SIM banner. Landscape pins the toolbar to the parent's left, right and
     * bottom with 30dp padding, adds speaker and PTZ buttons in live mode and hides the banner.
     */
    public void onOrientationChanged(int o, boolean isLand, boolean isPlayback) {
        initZoomLenses();
        initFocusView();
        setUpdateViewSize(true);
        setZoomHidden();
        TGLog.i(TAG, "onOrientationChanged");
        toolbarView.onOrientationChanged(o, isLand);

        if (o == Configuration.ORIENTATION_PORTRAIT) {
            playbackTimeline.setVisibility(View.GONE);
            int padding = DimenUtil.dp2px(context, 10);
            toolbarView.setPadding(padding, 0, padding, toolbarView.getPaddingBottom());

            if (isLand)
                toolbarView.setPlayback(isPlayback);
            if (!DeviceHelper.supportMultiChannels(deviceFeature, deviceItem))//两画面的时候不隐藏
                toolbarView.hidePTZ();
            setSimServicePayBannerShow();
        } else {
            //横屏
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbarView.getLayoutParams();
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            int padding = DimenUtil.dp2px(context, 30);
            toolbarView.setPadding(padding, 0, padding, toolbarView.getPaddingBottom());
            playbackTimeline.setPadding(padding, 0, padding, toolbarView.getPaddingBottom());
            toolbarView.setLayoutParams(layoutParams);
            if (isCameraLive()) {
                if (deviceFeature != null && deviceFeature.supportSpeaker) {
                    toolbarView.supportSpeaker();
                }
                if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
                    toolbarView.supportPTZ();
                }
            }
            simBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Each callback checks focusTouchListener when it fires, so the outer listener can be set
     * later through setFocusTouchListener.
     */
    public final void bindFocusTouchListener() {
        focusView.setFocusTouchListener(new TGFocusingView.OnFocusTouchListener() {
            @Override
            public void onTouch(boolean isRtp, boolean isSupportTwoWayTalk) {
                if (focusTouchListener != null)
                    focusTouchListener.onTouch(isRtp, isSupportTwoWayTalk);
            }

            @Override
            public void onLongCmd(int cmd) {
                if (focusTouchListener != null)
                    focusTouchListener.onLongCmd(cmd);
            }

            @Override
            public void onShortCmd(int cmd) {
                if (focusTouchListener != null)
                    focusTouchListener.onShortCmd(cmd);
            }

            @Override
            public void onStopCmd() {
                if (focusTouchListener != null)
                    focusTouchListener.onStopCmd();
            }
        });
    }

    /**
     * Outside live multi-channel PTZ in landscape, a true mText switches the toolbar to playback
     * buttons. Otherwise PTZ devices show the PTZ button in landscape and hide it in portrait, and
     * the speaker button appears in live landscape.
     */
    public void showControlBtn(boolean mText) {
        boolean multiPtzLand = isCameraLive() && DeviceFeatureHelper.supportMultiChannelsPtz(deviceFeature) && isLandscapeOrientation();
        if (!multiPtzLand && mText) {
            toolbarView.setPlayback(true);
        } else if (deviceFeature != null) {
            if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
                if (isLandscapeOrientation()) {
                    toolbarView.supportPTZ();
                } else {
                    toolbarView.hidePTZ();
                }
            }
            if (deviceFeature.supportSpeaker && isCameraLive() && isLandscapeOrientation()) {
                toolbarView.supportSpeaker();
            }
        }
    }

    /**
     * Landscape: PTZ touch on, with the toolbar button only in live mode. Portrait in real-time
     * display: on, except the three-way view in display mode 1, and the host's PTZ panel shows
     * unless DeviceHelper reports two-way or four-way support. Portrait playback, or no PTZ
     * support: off.
     */
    public void showPTZ() {
        if (DeviceFeatureHelper.supportPTZ(deviceFeature)) {
            if (AppUtil.isLandscape(getContext())) {
                playerView.setPtzControlTouchListener(ptzTouchListener);
                if (isCameraLive()) {
                    toolbarView.supportPTZ();
                } else {
                    toolbarView.hidePTZ();
                }
            } else if (deviceUIHelper.getPlaybackDisplay() == 0) {
                if (DeviceHelper.supportThreeWayChannels(deviceFeature, deviceItem)) {
                    if (CameraPlayerThreeConfig.getPlayerDisplayMode() == 1) {
                        playerView.setPtzControlTouchListener(null);
                        toolbarView.hidePTZ();
                    } else {
                        playerView.setPtzControlTouchListener(ptzTouchListener);
                        toolbarView.supportPTZ();
                    }
                } else {
                    playerView.setPtzControlTouchListener(ptzTouchListener);
                    toolbarView.supportPTZ();
                }
                boolean ptzControlVisible = !AppUtil.isLandscape(getContext()) && !DeviceHelper.supportMultiChannels(deviceFeature, deviceItem)
                        && !DeviceHelper.supportFourWayChannels(deviceFeature, deviceItem);
                if (cameraPlayerViewClickListener != null) {
                    cameraPlayerViewClickListener.setPtzControlViewVisible(ptzControlVisible);
                }
            } else {
                playerView.setPtzControlTouchListener(null);
                toolbarView.hidePTZ();
            }
        } else {
            playerView.setPtzControlTouchListener(null);
            toolbarView.hidePTZ();
            if (cameraPlayerViewClickListener != null) {
                cameraPlayerViewClickListener.setPtzControlViewVisible(false);
            }
        }
    }

    /**
     * Calls showLockDellImageIcon on the toolbar and shows mute only when the feature reports a
     * microphone.
     */
    public void showLockDellImageIcon() {
        if (toolbarView != null) {
            toolbarView.showLockDellImageIcon();
            toolbarView.showMute(deviceFeature != null && deviceFeature.supportMicrophone);
        }
    }

    public void showCloseDeviceBtn(boolean isFrom) {
        statusView.setVisibility(isFrom ? View.VISIBLE : View.GONE);
    }

    public void updateBatteryShowStatus() {
        TGThreadPool.executeOnUiThread(() -> this.refreshBatteryView());
    }

    public CameraBatteryStatusView batteryStatusView;

    public SolarBatteryView solarBatteryView;

    public void showBatteryImage() {
        batteryStatusView.setVisibility(View.GONE);
    }

    /**
     * Same battery visibility rule as refreshBatteryView, run directly; the level and mode reach
     * the top info view only when that indicator is shown.
     */
    public void updateBatteryImageStatus(int battery, int mode, int batteryLow) {
        TGLog.d("=== getDeviceStatusInfo updateBatteryImageStatus show = "
                + DeviceHelper.isSolar(deviceItem) + ", mode = " + mode + ", batteryLow = " + batteryLow + ", battery= " + battery);
        showBatteryImage();
        boolean showBattery = isBatteryPrefEnabled();
        showBattery = showBattery && hasBatteryDevice();
        topInfoView.showBattery(showBattery);
        if (showBattery) {
            // && binds tighter than ||, so this is a low-power device with the fixed firmware id,
            // or any firmware id that isSpecialFirmwareId accepts.
            boolean isBatteryShow = DeviceItemHelper.isLowPowerDevice(deviceItem) && StringUtils.equalsIgnoreCase("aj_bat_pip_002", deviceItem.firmware_id) || AppHelper.isSpecialFirmwareId(deviceItem.firmware_id);

            topInfoView.setBattery(isBatteryShow, mode, battery);

        }
    }

    public final boolean hasBatteryDevice() {
        return (deviceFeature != null && deviceFeature.isBatteryCam) || (DeviceHelper.isBatteryDevice(deviceItem));
    }

    /**
     * Computes the flag on the calling thread and posts the update; unlike
     * updateBatteryImageStatus it checks neither preference nor battery support.
     */
    public void updateBatteryTextStatus(int battery, int status) {
        boolean isBatteryShow = DeviceItemHelper.isLowPowerDevice(deviceItem) && StringUtils.equalsIgnoreCase("aj_bat_pip_002", deviceItem.firmware_id);

        TGThreadPool.executeOnUiThread(() -> setBatteryStatus(isBatteryShow, battery, status));
    }


    private void setBatteryStatus(boolean isBatteryShow, int battery, int status) {
        topInfoView.setBattery(isBatteryShow, status, battery);
    }

    public void audioReset() {
        if (playerView != null) {
            playerView.audioReset();
        }
    }

    /**
     * Needs a player view; saveBmp2Gallery and startRecording read frames through it.
     */
    public Bitmap getTextureViewBmp() {
        return playerView.getTextureViewBmp();
    }

    /**
     * Returns the input unchanged when no SD size is known.
     */
    public Bitmap sdFullBitmap(Bitmap bitmap) {
        int[] size = getSDFullSize();
        if (size != null && (size.length >= 2)) {
            return AbImageUtil.getScaleBitmap(bitmap, size[0], size[1], false);
        } else {
            return bitmap;
        }
    }

    /**
     * Returns the input unchanged when no HD size is known.
     */
    public Bitmap fullBitmap(Bitmap bitmap) {
        int[] size = getHDFullSize();
        if (size != null && (size.length >= 2)) {
            return AbImageUtil.getScaleBitmap(bitmap, size[0], size[1], false);
        } else {
            return bitmap;
        }
    }

    /**
     * The feature's size wins; otherwise the device item's SD tag is parsed. A result needs at
     * least two entries, used as width and height by the scaling calls; otherwise null.
     */
    public int[] getSDFullSize() {
        int[] size = deviceFeature != null ? deviceFeature.getSDFullSize() : null;
        if (size != null && (size.length >= 2)) {
            return size;
        } else {
            size = deviceItem != null ? DeviceFeature.getFullSize(deviceItem.sdFullTag) : null;
            if (size != null && (size.length >= 2)) {
                return size;
            }
        }
        return null;
    }

    public int[] getHDFullSize() {
        int[] size = deviceFeature != null ? deviceFeature.getHDFullSize() : null;
        if (size != null && (size.length >= 2)) {
            return size;
        } else {
            size = deviceItem != null ? DeviceFeature.getFullSize(deviceItem.hdFullTag) : null;
            if (size != null && (size.length >= 2)) {
                return size;
            }
        }
        return null;
    }

    /**
     * 0 without a player view.
     */
    public int getCurrentPlayer() {
        return playerView == null ? 0 : playerView.currentPlayer;
    }

    /**
     * Position of the stored quality in the feature's quality list, as computed by
     * QualityUIHelper.
     */
    public int getIndex() {
        return QualityUIHelper.getIndex(deviceFeature, resolutionQuality);
    }

    public CameraPlayerView getPlayerView() {
        return playerView;
    }

    public int getToolbarVisibility() {
        return toolbarView.getVisibility();
    }

    public VideoDecoder getMediaSync() {
        if (playerView != null) {
            return playerView.getMediaSync();
        }
        return null;
    }

    /**
     * Muting also clears queued audio in the player view; receiveAudioData drops frames while
     * muted.
     */
    public void setMuteOn(boolean isOn) {
        muted = isOn;
        if (isOn && playerView != null)
            playerView.audioSyncClear();
        toolbarView.seMute(isOn);
    }

    public void setMuteEnable(boolean isMute) {
        toolbarView.setMuteEnable(isMute);
    }

    public boolean muted;

    /**
     * Audio is dropped while muted, while playerHide is resetting, or without a player view; the
     * video methods below drop frames only in the last two cases.
     */
    public void receiveAudioData(AVFrames avFrame) {
        if (!muted && !mResetPlayer && playerView != null)
            playerView.receiveAudioData(avFrame);
    }

    public void receiveVideoMiniData(AVFrames avFrame) {
        if (playerView != null && !mResetPlayer)
            playerView.receiveVideoMiniData(avFrame);
    }

    public void receiveVideoData(AVFrames avFrame) {
        if (playerView != null && !mResetPlayer)
            playerView.receiveVideoData(avFrame);
    }


    public boolean isVideoPause() {
        return playerView != null && playerView.isVideoPause();
    }

    public int getCurPlayerHeight() {
        if (playerView != null)
            return playerView.getCurPlayerHeight();
        return 0;
    }

    /**
     * Same selection logic as getSpeed, but the selection is not part of the result: only the
     * speed labels are returned, three of them for camera type 1.
     */
    public List<String> getSpeedNew() {
        String CurrentSpeed = toolbarView.getSpeedDescription();
        String[] speeds = getResources().getStringArray(R.array.playback_speeds);
        if (cameraType == 1) {
            String[] stringArray = Arrays.copyOf(speeds, 3);
            speeds = stringArray;
        }
        String selected = CurrentSpeed;
        switch (CurrentSpeed) {
            case "2":
                selected = speeds[1];
                break;
            case "4":
                selected = speeds[2];
                break;
            case "8":
                if (speeds.length > 3) {
                    selected = speeds[3];
                }
                break;
            default:
                selected = speeds[0];
        }

        return Arrays.asList(speeds);
    }

    /**
     * Returns the selected label followed by all speed labels, cut to the first three for camera
     * type 1. The toolbar's speed description picks the selection: 2, 4 and 8 map to the second,
     * third and fourth labels, anything else to the first. For camera type 1 with description 8,
     * the raw 8 stays as the selection, since no fourth label exists.
     */
    public List<String> getSpeed() {
        String CurrentSpeed = toolbarView.getSpeedDescription();
        List<String> list = new ArrayList<>();
        String[] speeds = getResources().getStringArray(R.array.playback_speeds);
        if (cameraType == 1) {
            String[] stringArray = Arrays.copyOf(speeds, 3);
            speeds = stringArray;
        }
        String selected = CurrentSpeed;
        switch (CurrentSpeed) {
            case "2":
                selected = speeds[1];
                break;
            case "4":
                selected = speeds[2];
                break;
            case "8":
                if (speeds.length > 3) {
                    selected = speeds[3];
                }
                break;
            default:
                selected = speeds[0];
        }

        list.add(selected);
        list.addAll(Arrays.asList(speeds));
        return list;
    }

    /**
     * Returns the current quality label followed by the options. Without a feature list the string
     * array is used reversed; Collections.reverse on the Arrays.asList view also reverses the
     * array itself, so the index reads afterwards see reversed order, quality 5 taking entry 1 and
     * others entry 0. A feature with a resolution list replaces both through QualityUIHelper.
     */
    private List<String> getResolution() {
        String resovae;
        String[] resolution = getResources().getStringArray(R.array.camera_live_resolution);
        List<String> list = Arrays.asList(resolution);
        Collections.reverse(list);

        if (resolutionQuality == 5) {
            resovae = resolution[1];
        } else {
            resovae = resolution[0];
        }
        if (deviceFeature != null) {
            if (deviceFeature.getSupportResolutions() != null) {
                list = QualityUIHelper.getQualitys(deviceFeature);
                resovae = QualityUIHelper.getQualityType(deviceFeature, resolutionQuality);
            }
        }
        List<String> arrayList = new ArrayList<>();
        arrayList.add(resovae);
        arrayList.addAll(list);
        return arrayList;
    }

    /**
     * Resolves the option at index and applies it, then tells the host with the current channel;
     * the host listener must be set.
     */
    public void onClickSelectResolution(List<String> strings, int index) {
        int resolutionResId = resolveQualityIndex(strings, index);
        setResolution(resolutionResId);
        cameraPlayerViewClickListener.onResolutionChanged(playerView.getCurrentPlayer(), resolutionResId);
    }

    /**
     * index skips the leading current label, so option index reads entry index + 1. With a feature
     * list the feature maps the index directly. Otherwise the default is 1, and 5 is returned for
     * the normal definition label, or for high definition under isQmsyApp, after mustModify lists
     * have shifted each label one step down.
     */
    public final int resolveQualityIndex(List<String> strings, int index) {
        String resovae = strings.get(index + 1);
        int resolutionResId = 1;

        if (deviceFeature != null && deviceFeature.getSupportResolutions() != null) {
            resolutionResId = deviceFeature.getQualityTypeIndex(index);
        } else {
            if (AppHelper.mustModify(strings)) {
                if (StringUtils.equals(getResources().getString(R.string.high_definition), resovae))
                    resovae = getResources().getString(R.string.normal_definition);
                else if (StringUtils.equals(getResources().getString(R.string.full_high_definition), resovae))
                    resovae = getResources().getString(R.string.high_definition);
            }
            if (AppHelper.isQmsyApp()) {
                if (TextUtils.equals(getResources().getString(R.string.high_definition), resovae)) {
                    resolutionResId = 5;
                }
            } else {
                if (TextUtils.equals(getResources().getString(R.string.normal_definition), resovae)) {
                    resolutionResId = 5;
                }
            }
        }
        return resolutionResId;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setDeviceModelBean(DeviceModelBean deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Shares the helper with the status and toolbar views, which must already exist, so this is
     * called after construction.
     */
    public void setDeviceUIHelper(DeviceUIHelper deviceUIHelper) {
        this.deviceUIHelper = deviceUIHelper;
        statusView.setDeviceUIHelper(deviceUIHelper);
        toolbarView.setDeviceUIHelper(deviceUIHelper);
    }

    public void setFrom(String from) {
        if (playerView != null)
            playerView.setFrom(from);
    }

    /**
     * Statuses 11 and 18 count as finished playback.
     */
    public boolean isPlaybackFinish() {
        return getPlayerStatus() == 11 || getPlayerStatus() == 18;
    }

    public boolean isSinglePlayModeForSDCard() {
        return playerView instanceof CameraPlayerFourVerticalView;
    }

    /**
     * Shows the focus view only for focus-capable devices and hides it otherwise.
     */
    public void initFocusView() {
        if (DeviceFeatureHelper.supportFocus(deviceFeature)) {
            setFocusingView(View.VISIBLE, false);
        } else {
            setFocusingView(View.GONE, false);
        }
    }

    public void dismissSpeedPopup() {
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }

    /**
     * Hides the shared zoom text; the three-way view hides its own as well.
     */
    public void setZoomHidden() {
        viewZoomText.setVisibility(GONE);
        if (playerView instanceof CameraPlayerThreeVerticalView) {
            ((CameraPlayerThreeVerticalView) playerView).setZoomHidden();
        }
    }

    /**
     * Shown for 4G devices with a SIM card in real-time display and portrait. Its top margin is
     * the view height minus half the player height minus 40dp, capped at 40dp and left unchanged
     * when not positive. For example at 3x density a 1200px view with a 600px player height gives
     * 780, capped to 120px.
     */
    public void setSimServicePayBannerShow() {
        if (DeviceItemHelper.is4GDeviceWithSimCard(deviceItem)
                && deviceUIHelper.getPlaybackDisplay() == 0
                && !isLandscapeOrientation()) {
            simBanner.updateView(deviceItem);

            int margin = DimenUtil.dp2px(context, 40);
            float rawTop = getHeight() - getResources().getDimension(R.dimen.player_height) / 2.0f - margin;
            int top = (int) rawTop;
            if (top > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) simBanner.getLayoutParams();
                layoutParams.topMargin = top > margin ? margin : top;
                simBanner.setLayoutParams(layoutParams);
            }
        } else {
            simBanner.setVisibility(View.GONE);
        }
    }
}
