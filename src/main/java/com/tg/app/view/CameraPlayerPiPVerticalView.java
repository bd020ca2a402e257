/*
 * Shows two camera video channels, a main surface (textureView, channel 0) and a second surface
 * (textureViewMini, channel 1), stacked vertically in portrait, side by side in landscape live
 * view, or as one full-size view with a small draggable inset. Frames arrive through
 * receiveVideoData and receiveVideoMiniData and go to mediaSync and mediaSyncMini; the mini
 * decoder is built once, from the first frame with a nonzero codec. currentPlayer picks the
 * selected channel, and the layout builders read it to decide which view gets the border, the
 * inset position, the zoom control, drag and the 1–4 zoom range. Layout is rebuilt on rotation,
 * media-type changes and player switches, and also once from a global layout listener after sizes
 * are known. Whether SD card or cloud playback has ever delivered a second stream is stored per
 * device in preferences; the mini layout stays hidden in playback until such a frame is seen.
 */
package com.tg.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.helper.CameraViewHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.widget.ForeSightView;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.app.widget.ZoomView;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.MjpegVideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

public class CameraPlayerPiPVerticalView extends CameraPlayerPiPView {
    public static final String TAG = "CameraPlayerPiPVerticalView";
    /**
     * Receives notifySwitchPlayer calls with the new currentPlayer and the manual flag passed by
     * the caller.
     */
    public OnSwitchPlayerListener switchPlayerListener;
    /**
     * Thumbnail placeholder behind textureView, filled by setBackgroud and sized together with
     * that texture by every layout builder.
     */
    public ImageView backgroundMain;
    public ImageView backgroundMini;
    /**
     * Zoom controls per channel; they are shown only while the matching showZoomMain or
     * showZoomMini flag is set by initZoom.
     */
    public ZoomView zoomViewMain;
    public ZoomView zoomViewMini;
    public ConstraintLayout viewLayout;
    public TextView zoomTextMain;
    public TextView zoomTextMini;
    /**
     * Set when initZoom gets a feature with index 0. Besides gating zoomViewMain, during live play
     * it turns off pinch scaling on textureViewMini through updateScaleEnable.
     */
    public boolean showZoomMain = false;
    public boolean showZoomMini = false;
    /**
     * 2dp in pixels, set in init. Used as padding around the selected layout so its selected
     * background drawable shows as a border.
     */
    public int selectedPadding;
    public RelativeLayout lineLayoutSub;
    public RelativeLayout lineLayout;
    /**
     * currentPlayer captured by setMediaType while in live play; onLiveViewShown restores it on
     * return to live. -1 means nothing has been saved yet.
     */
    public int savedPlayer = -1;
    /**
     * Set when setMediaType changes the type while live play is active, and cleared by updateView
     * or by setLiveViewShow with a value equal to isPlayLive. While true, globalLayoutListener
     * stays registered and reruns the portrait layout after each layout pass.
     */
    public boolean live2Playback = false;
    public ForeSightView foreSightViewSub;
    /**
     * When true, the mini texture is held at 1x zoom and foreSightViewSub is raised above it
     * during live play.
     */
    public boolean isForeSightSubEnable;
    /**
     * Assigned only in initDisplayMetrics. The layout math treats widthPixels as the portrait
     * screen width and heightPixels as the long side.
     */
    public DisplayMetrics displayMetrics;
    public boolean mediaSyncMiniReDefined = false;
    /**
     * True only while onPlayerReset clears the mini stream; receiveVideoMiniData drops every frame
     * that arrives during that time.
     */
    public boolean miniPlayerReset = false;

    public CameraPlayerPiPVerticalView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayerPiPVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerPiPVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_camera_player_pip_vertical;
    }

    @Override
    public int getPiPType() {
        return 1;
    }

    @Override
    public int getVideoSizeHeight(int height) {
        // The height is passed through unchanged; this layout needs no per-type adjustment.
        return height;
    }

    @Override
    public void init(Context context) {
        // displayMetrics is assigned before super.init, so it is already set if base
        // initialization reaches any of the overridden layout methods here that read it.
        initDisplayMetrics();
        super.init(context);
        selectedPadding = DimenUtil.dp2px(context, 2);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Assigned after super.setAnchorView, so this handler replaces any click listener set on
        // mSwitchVideoBtn during that call.
        mSwitchVideoBtn.setOnClickListener(this::onSwitchBtnClick);
    }

    @Override
    public void initView(View view) {
        // Views named with 1 belong to the main channel (0) and views named with 2 belong to the
        // mini channel (1); every per-channel branch below follows this pairing.
        mMainLayout = view.findViewById(R.id.player_view_pip_vertical_main);
        mMiniLayout = view.findViewById(R.id.player_view_pip_vertical_mini);
        backgroundMain = view.findViewById(R.id.camera_player_pip_view_vertical_bg_main);
        backgroundMini = view.findViewById(R.id.camera_player_pip_view_vertical_bg_mini);
        viewLayout = view.findViewById(R.id.camera_player_view_layout);
        zoomViewMain = view.findViewById(R.id.camera_player1_zoomview);
        zoomViewMini = view.findViewById(R.id.camera_player2_zoomview);
        zoomTextMain = view.findViewById(R.id.tv_zoom1);
        zoomTextMini = view.findViewById(R.id.tv_zoom2);
        foreSightView = view.findViewById(R.id.camera_player1_fore_sight_view);
        foreSightViewSub = view.findViewById(R.id.camera_player2_fore_sight_view);
        lineLayout = view.findViewById(R.id.camera_player_line);
        lineLayoutSub = view.findViewById(R.id.camera_player2_line);
    }

    @Override
    public void setDevice(@NonNull DeviceItem deviceItem) {
        super.setDevice(deviceItem);
        if (deviceItem == null) {
            return;
        }
        // Restores, per device uuid, whether cloud or SD card playback has already shown a second
        // stream. The pending/showing checks near the end of the class read these flags.
        isCloudPipVideo = PreferenceUtil.getBoolean(mContext, cloudPipPrefKey());
        isSdCardPipVideo = PreferenceUtil.getBoolean(mContext, sdCardPipPrefKey());
    }

    @Override
    public void setBackgroundClick() {
        super.setBackgroundClick();
        backgroundMain.setOnClickListener(onClickListener);
        backgroundMini.setOnClickListener(onClickListener);
    }

    @Override
    public void setBackgroud(boolean isForce) {
        // Uses the cached local thumbnail only if it was updated after mDevice.start_time and its
        // bitmap still exists and is not recycled; otherwise the device image_path is used. For
        // example updatedAt 100 with start_time 150 counts as stale and falls back to the path.
        // The mini background uses the same rule under the uuid + "_MINI" key.
        LocalThumbnail localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid);
        if (localThumbnail != null && localThumbnail.updatedAt > mDevice.start_time && localThumbnail.bitmap != null && !localThumbnail.bitmap.isRecycled()) {
            super.setBackgroud(backgroundMain, localThumbnail.bitmap, null, isForce);
        } else {
            super.setBackgroud(backgroundMain, null, mDevice.image_path, isForce);
        }
        localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid + "_MINI");
        if (localThumbnail != null && localThumbnail.updatedAt > mDevice.start_time && localThumbnail.bitmap != null && !localThumbnail.bitmap.isRecycled()) {
            super.setBackgroud(backgroundMini, localThumbnail.bitmap, null, isForce);
        } else {
            super.setBackgroud(backgroundMini, null, mDevice.image_path, isForce);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Both textures start with drag off and zoom fixed at 1x. The layout builders later widen
        // the range for the selected view or for views without fore-sight.
        textureView.setDrag(false);
        textureViewMini.setDrag(false);
        textureView.setZoomRange(1f, 1f);
        textureViewMini.setZoomRange(1f, 1f);
        // Tap handling for the main texture. The result depends on the layout mode (landscape side
        // by side, vertical portrait, or full view plus inset) and on which channel is selected.
        textureView.setOnZoomViewListener(
                new OnZoomViewListener() {

                    @Override
                    public void onScale(float scale) {
                        if (onZoomViewListener != null) {
                            onZoomViewListener.onScale(scale);
                        }
                    }

                    @Override
                    public void onSingleClick(boolean isSelected) {
                        TGLog.d("ZoomView", "textureView showZoom1 = " + showZoomMain + ", showZoom2 = " + showZoomMini);
                        Configuration configuration = getResources().getConfiguration();
                        // Landscape side-by-side mode: the mini video is open, mimicTerocular is
                        // -1 and noPTZ() holds. Both views stay in place, so a tap only moves the
                        // selection to channel 0 and then forwards the click.
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isMiniVideoOpen && mimicTerocular == -1 && noPTZ()) {
                            if (!isMainPlayer()) {
                                // Changing the selected channel is refused during recording; a
                                // toast is shown and the click is not forwarded.
                                if (isRecording) {
                                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                                    return;
                                }
                                currentPlayer = 0;
                                // Forces isSelected to true so the listener sees a selecting tap,
                                // whatever flag the texture reported.
                                isSelected = true;
                                updateSelectViewBg(true);
                            }
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                            return;
                        }

                        // In vertical portrait both views are stacked in full, so selecting main
                        // needs no relayout: updateSelectViewBg only notifies, refreshes listeners
                        // and moves the border.
                        if (isVerticalModePortrait()) {
                            if (!isMainPlayer()) {
                                // Switching is not allowed while recording
                                if (isRecording) {
                                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                                    return;
                                }
                                currentPlayer = 0;
                                isSelected = true;
                                updateSelectViewBg(true);
                            }
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                            return;
                        }

                        // Full-plus-inset mode: a tap on the already selected main view goes to
                        // the listener; a tap on main while it is the inset swaps the views
                        // through switchPlayer(0), unless isSwitchAllowed forbids it.
                        if (isMainPlayer()) {
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                        } else if (isSwitchAllowed()) {
                            switchPlayer(0);
                        }
                    }

                    @Override
                    public boolean onDoubleClick(int channel) {
                        // Double taps are answered with true and nothing else is done.
                        return true;
                    }
                }
        );

        // Mirror of the main handler for channel 1, with one extra rule in vertical portrait.
        textureViewMini.setOnZoomViewListener(
                new OnZoomViewListener() {

                    @Override
                    public void onScale(float scale) {
                        if (onZoomViewListener != null) {
                            onZoomViewListener.onScale(scale);
                        }
                    }

                    @Override
                    public void onSingleClick(boolean isSelected) {
                        TGLog.d("ZoomView", "textureViewMini showZoom1 = " + showZoomMain + ", showZoom2 = " + showZoomMini);
                        Configuration configuration = getResources().getConfiguration();
                        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && isMiniVideoOpen && mimicTerocular == -1 && noPTZ()) {
                            if (isMainPlayer()) {
                                if (isRecording) {
                                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                                    return;
                                }
                                currentPlayer = 1;
                                isSelected = true;
                                updateSelectViewBg(true);
                            }
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                            return;
                        }

                        if (isVerticalModePortrait()) {
                            // While SD card or cloud playback has not yet shown a second stream,
                            // setMediaType hides the mini layout, so taps on it are ignored.
                            if (playbackPipNone()) {
                                return;
                            }
                            if (isMainPlayer()) {
                                if (isRecording) {
                                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                                    return;
                                }
                                currentPlayer = 1;
                                isSelected = true;
                                updateSelectViewBg(true);
                            }
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                            return;
                        }

                        // In inset mode, tapping the mini inset while main is selected swaps to
                        // channel 1; tapping it while already selected forwards the click.
                        if (isMainPlayer()) {
                            if (isSwitchAllowed()) {
                                switchPlayer(1);
                            }
                        } else {
                            if (onZoomViewListener == null) return;
                            onZoomViewListener.onSingleClick(isSelected);
                        }
                    }

                    @Override
                    public boolean onDoubleClick(int channel) {
                        return true;
                    }
                }
        );
    }

    // Switching is blocked in landscape while global object 7 is a true Boolean
    public final boolean isSwitchAllowed() {
        // A missing or non-Boolean global object always allows switching; only a Boolean true
        // combined with landscape blocks it.
        Object object = TGApplicationBase.getInstance().getGlobalObject(7);
        return (!(object instanceof Boolean) || !isLandscape() || !((boolean) object));
    }

    // Forwards fore-sight changes of the sub view as channel 1
    private void dispatchForeSightChanged(float x, float y) {
        if (foreSightListener != null) {
            foreSightListener.onForeSightChanged(1, x, y);
        }
    }

    /**
     * During live play, pinch scaling on each texture is turned off when the other channel has a
     * zoom control. For example, live with showZoomMini true disables scaling on textureView.
     * Outside live play both textures stay scalable.
     */
    public final void updateScaleEnable() {
        TGLog.d("ZoomView", "changeTextureViewScaleEnable mShowZoom1 : " + showZoomMain + " mShowZoom2: " + showZoomMini + " isLivePlayType: " + isLivePlayType());
        textureView.setScaleEnable(!isLivePlayType() || !showZoomMini);
        textureViewMini.setScaleEnable(!isLivePlayType() || !showZoomMain);
    }


    @Override
    public void pause() {
        super.pause();
        // The mini decoder is paused and resumed together with the base player, so the second
        // stream does not keep running on its own.
        mediaSyncMini.pause();
    }

    @Override
    public void resume() {
        super.resume();
        mediaSyncMini.resume();
    }

    @Override
    public void recordStart() {
        super.recordStart();
        // While recording, the seek bar of the unselected channel's zoom control is disabled;
        // recordEnd enables it again.
        setSeekBarEnabled(false);
    }

    @Override
    public void recordEnd() {
        super.recordEnd();
        setSeekBarEnabled(true);
    }

    /**
     * Acts only on the zoom control of the channel that is not selected, and only if that control
     * is enabled. For example, with main selected and showZoomMini true, zoomViewMini is the one
     * changed.
     */
    private void setSeekBarEnabled(boolean enabled) {
        if (isMainPlayer()) {
            if (showZoomMini) {
                zoomViewMini.setSeekBarEnabled(enabled);
            }
        } else if (showZoomMain) {
            zoomViewMain.setSeekBarEnabled(enabled);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each rotation rebuilds the layout for the new orientation through
        // updateOrientationLayout.
        updateOrientationLayout(newConfig.orientation);
    }

    @Override
    public void onPlayerReset(int status) {
        super.onPlayerReset(status);
        TGLog.i(TAG, "onPlayerReset " + status);
        // For status 1 the mini stream is reset: the flag makes receiveVideoMiniData drop frames
        // while the mini decoder queue is cleared and textureViewMini is reattached hidden, and
        // then the flag is lifted.
        if (status == 1) {
            miniPlayerReset = true;
            mediaSyncMini.clear();
            restoreMiniView();
            miniPlayerReset = false;
        }
    }


    @Override
    public void playerHide() {
        TGLog.trace("playerHide");
        // Clears the decoders before hiding, then hides the main view by reattaching it and
        // reattaches the mini view hidden as well.
        mediaSyncClear();
        playerViewHide();
        restoreMiniView();
    }

    @Override
    public void playerViewHide() {
        // The main texture is removed and added again with the same LayoutParams object, so it
        // keeps its size and position but comes back hidden.
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        mMainLayout.removeView(textureView);
        textureView.setVisibility(GONE);
        mMainLayout.addView(textureView, layoutParams);
    }

    @Override
    public void hideZoomTextView(int channel) {
        // Channel 0 means the main zoom label; any other value means the mini label.
        if (channel == 0) {
            zoomTextMain.setVisibility(View.GONE);
        } else {
            zoomTextMini.setVisibility(View.GONE);
        }
    }

    @Override
    public void setZoomTextView(String text, int channel) {
        if (channel == 0) {
            zoomTextMain.setVisibility(View.VISIBLE);
            zoomTextMain.setText(text);
        } else {
            zoomTextMini.setVisibility(View.VISIBLE);
            zoomTextMini.setText(text);
        }
    }

    @Override
    public void updatePlayerViewSize(ZoomPanTextureView panTextureView, int width, int height) {
        TGLog.d(TAG, "isUpdateViewSizeEnable " + JSON.toJSONString(isUpdateViewSizeEnable));
        // Size updates are ignored until isUpdateViewSizeEnable is set, which switchPlayer does on
        // every accepted switch.
        if (!isUpdateViewSizeEnable) {
            return;
        }
        // The target is matched by identity with one of the two textures; any other view is
        // ignored. An MJPEG decoder also gets the display size so it can scale frames to match.
        if (textureView == panTextureView) {
            TGLog.d(TAG, "updatePlayerViewSize textureView: " + width + " height: " + height);
            textureView.setVideoSize(width, height);
            int totalWidth = width;
            if (mediaSync instanceof MjpegVideoDecoder) {
                ((MjpegVideoDecoder) mediaSync).setDispWidth(totalWidth);
                ((MjpegVideoDecoder) mediaSync).setDispHeight(height);
            }
        } else if (textureViewMini == panTextureView) {
            TGLog.d(TAG, "updatePlayerViewSize textureViewMini: " + width + " height: " + height);
            textureViewMini.setVideoSize(width, height);
            int totalWidth = width;
            if (mediaSyncMini instanceof MjpegVideoDecoder) {
                ((MjpegVideoDecoder) mediaSyncMini).setDispWidth(totalWidth);
                ((MjpegVideoDecoder) mediaSyncMini).setDispHeight(height);
            }
        }
    }

    @Override
    public void setOpenOverlap(boolean openOverlap) {
        super.setOpenOverlap(openOverlap);

    }

    @Override
    public void setLiveViewShow(boolean is) {
        TGLog.i(TAG, "setLiveViewShow " + (is ? "true" : "false"));
        // A call that repeats the current live state ends the live-to-playback phase, so
        // globalLayoutListener removes itself after its next run.
        if (is == isPlayLive) {
            live2Playback = false;
        }

        // In landscape the live/playback layout change is skipped here; updateOrientationLayout
        // builds landscape layouts.
        if (isLandscape()) {
            return;
        }
        super.setLiveViewShow(is);
        onLiveViewShown();
    }

    @Override
    public void receiveVideoData(@NonNull AVFrames avFrames) {

        TGLog.d(TAG, "receiveVideoData " + isPlayerRest + " " + shouldHideForPlayer(true));
        TGLog.d(TAG, "receiveVideoData " + avFrames.getTimes() + "  " + avFrames.getSortNo() + " " + avFrames.getTimestamp() + " getFlags: " + avFrames.getFlags());

        if (isPlayerRest) {
            return;
        }
        if (avFrames.getMediaCodec() == 0) {
            return;
        }

        fixMediaSyncOnce(avFrames.getMediaCodec());
        nCodecId = avFrames.getMediaCodec();

        // Outside vertical portrait, when main is not selected and the PiP view is not shown, main
        // frames are not decoded and the texture is hidden.
        if (shouldHideForPlayer(true)) {
            // Visibility changes are posted through executeOnUiThread so they run on the UI
            // thread, whatever thread delivers the frame.
            TGThreadPool.executeOnUiThread(this::hideMainTexture);
            return;
        }
        mediaSync.addVideo(avFrames);

        // The reveal is posted only while the texture is hidden, so after a reset or hide only the
        // first frame posts it, not every frame.
        if (textureView.getVisibility() != VISIBLE) {
            TGThreadPool.executeOnUiThread(this::showMainTexture);
        }
    }

    /**
     * Shows the main texture and removes the loading indicator once frames are flowing again.
     */
    private void showMainTexture() {
        textureView.setVisibility(VISIBLE);
        loadingHide();
    }

    private void hideMainTexture() {
        textureView.setVisibility(GONE);
    }


    @Override
    public void receiveVideoMiniData(@NonNull AVFrames avFrames) {

        // Mini-channel frame intake. It follows the main path, except that the mini decoder is
        // created here and playback frames can unlock the PiP layout.
        TGLog.d(TAG, "receiveVideoData Mini " + miniPlayerReset + " " + shouldHideForPlayer(false));
        TGLog.d(TAG, "receiveVideoData Mini " + avFrames.getTimes() + "  " + avFrames.getSortNo() + " " + avFrames.getTimestamp() + " getFlags: " + avFrames.getFlags());

        if (miniPlayerReset) {
            return;
        }
        if (avFrames.getMediaCodec() == 0) {
            return;
        }

        fixMediaSyncMiniOnce(avFrames.getMediaCodec());
        nMiniCodecId = avFrames.getMediaCodec();
        // The first mini playback frame on a device where SD card or cloud PiP is still pending
        // marks it available, stores that under the device's preference key and posts
        // showPipLayout. For example, SD playback with isSdCardPipVideo false sets it true, writes
        // "<uuid>_sdcard_pip", and later frames no longer match the pending check.
        if (avFrames.isPlayback()) {
            if (isSdCardPipPending()) {
                isSdCardPipVideo = true;
                // The preference key is built from mDevice.uuid, so the write happens only when a
                // device is set.
                if (mDevice != null) {
                    PreferenceUtil.setBoolean(mContext, sdCardPipPrefKey(), isSdCardPipVideo);
                }
                TGThreadPool.executeOnUiThread(this::showPipLayout);
            } else if (isCloudPipPending()) {
                isCloudPipVideo = true;
                if (mDevice != null) {
                    PreferenceUtil.setBoolean(mContext, cloudPipPrefKey(), isCloudPipVideo);
                }
                TGThreadPool.executeOnUiThread(this::showPipLayout);
            }
        }

        if (shouldHideForPlayer(false)) {
            TGThreadPool.executeOnUiThread(this::hideMiniTexture);
            return;
        }
        mediaSyncMini.addVideo(avFrames);

        // As with the main stream, the reveal is posted only while the mini texture is hidden.
        if (!isMiniTextureVisible()) {
            TGLog.d(TAG, "textureViewMini.getVisibility() " + textureViewMini.getVisibility());
            TGThreadPool.executeOnUiThread(() -> onMiniFrameReady(avFrames));
        }

    }

    private void hideMiniTexture() {
        textureViewMini.setVisibility(GONE);
    }

    public final boolean isMiniTextureVisible() {
        return textureViewMini.getVisibility() == VISIBLE;
    }

    /**
     * Shows the mini texture on the UI thread and removes the loading indicator.
     */
    private void onMiniFrameReady(@NonNull AVFrames avFrames) {
        TGLog.d(TAG, "textureViewMini.setVisibility 1: " + JSON.toJSONString(avFrames.isPlayback()));
        textureViewMini.setVisibility(VISIBLE);
        loadingHide();
    }




    @Override
    public void analogZoom(float scaleFactor, boolean isAbsoluteZoom, int valueAnimator, int channel, String from) {
        TGLog.d("ZoomView", "analogZoom analogZoom " + scaleFactor);
        // Until the surface texture has been updated, zoom requests are only logged, except those
        // from "zoom_init". Channel 0 zooms the main texture and any other value the mini texture.
        if (!isSurfaceTextureUpdated && !StringUtils.equalsIgnoreCase(from, "zoom_init")) {
            TGLog.d("ZoomView", "analogZoom analogZoomScale " + scaleFactor);
        } else {
            TGLog.d("ZoomView", "analogZoom ==> " + scaleFactor);
            if (channel == 0) {
                textureView.analogZoom(scaleFactor, valueAnimator, isAbsoluteZoom);
            } else {
                textureViewMini.analogZoom(scaleFactor, valueAnimator, isAbsoluteZoom);
            }
        }
    }

    @Override
    public void analogOverZoom(float scaleFactor, float valueAnimator, int count, int channel) {
        TGLog.d("ZoomView", "analogOverZoom startScale " + scaleFactor);
        // Applies only after the surface texture has updated, as an absolute zoom, passing 2000 as
        // analogZoom's valueAnimator argument.
        if (isSurfaceTextureUpdated) {
            if (channel == 0) {
                textureView.analogZoom(scaleFactor, 2000, true);
            } else {
                textureViewMini.analogZoom(scaleFactor, 2000, true);
            }
        }
    }

    @Override
    public void setMediaType(int mediaType) {
        TGLog.i(TAG, "setMediaType " + mediaType);
        // isLivePlayType() is checked before super.setMediaType, so it still reports the old type.
        // Leaving live play saves the selection, and a type change marks live2Playback.
        if (isLivePlayType()) {
            savedPlayer = currentPlayer;
            if (mediaType != this.mediaType) {
                live2Playback = true;
                TGLog.d(TAG, "live2Playback");
            } else {
                live2Playback = false;
            }
        }
        super.setMediaType(mediaType);

        // After the type change, in vertical mode: playback whose PiP stream is still pending
        // hides the mini layout and removes the main border and padding; otherwise a hidden mini
        // layout is shown again and the selection border reapplied. For example, live to SD
        // playback on a device that has never shown SD PiP saves currentPlayer, sets live2Playback
        // and hides the mini layout.
        if (isVertical()) {
            if (!isLivePlayType() && (isSdCardPipPending() || isCloudPipPending())) {
                mMiniLayout.setVisibility(GONE);
                mMainLayout.setPadding(0, 0, 0, 0);
                mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (mMiniLayout.getVisibility() == GONE) {
                    mMiniLayout.setVisibility(VISIBLE);
                    selectedLayout();
                }
            }
        }
        // The live/playback state has changed, so pinch-scale permissions are recomputed.
        updateScaleEnable();
    }

    @Override
    public void setMimicTerocular(int mode) {
        TGLog.d("ZoomView", "setMimicTerocular mimicTerocular = " + mode);
        super.setMimicTerocular(mode);
        boolean abreast = false;
        // At most one divider line is shown, channel 0 taking precedence, matching
        // showMimicTerocularLine.
        if (isMimicTerocular(0)) {
            lineLayout.setVisibility(VISIBLE);
        } else if (isMimicTerocular(1)) {
            lineLayoutSub.setVisibility(VISIBLE);
        }
        if (mPipVideoBtn != null) {
            // The PiP button gets the side-by-side icon only in landscape with mimicTerocular -1
            // and noPTZ(); every other case uses the other icon.
            if (mimicTerocular == -1 && noPTZ() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                abreast = true;
            }
            TGLog.i("CameraPlayerPiPView", "setFloatView abreast = " + abreast + " mDeviceFeature = " + mDeviceFeature);
            int drawableRes = abreast ? R.drawable.camera_player_video_pip_switch : R.drawable.camera_player_video_pip_switch_mimic;
            Drawable drawable = ContextCompat.getDrawable(mContext, drawableRes);
            mPipVideoBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void updateView() {
        TGLog.d(TAG, "updateView live2Playback  " + (isPlayLive ? " true" : " false"));
        // Ends any live-to-playback phase before rebuilding the layout for the current
        // orientation.
        live2Playback = false;
        updateOrientationLayout(getResources().getConfiguration().orientation);
    }

    /**
     * Despite its name, channel acts as a switch: 0 slides in the zoom controls allowed by the
     * show flags, and any other value slides out every visible control. Devices that do not
     * support multi-channel are skipped.
     */
    public void setZoomView(int channel, boolean isLive) {
        if (!DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            return;
        }
        int layoutDirection = getLayoutDirection();
        if (channel == 0) {
            if (showZoomMain) {
                zoomViewMain.setVisibility(View.VISIBLE);
                // setListener(null) keeps a hide callback from an earlier slide-out off this
                // slide-in animation.
                zoomViewMain.animate().translationX(0).setDuration(240).setListener(null).start();
            }
            if (showZoomMini) {
                zoomViewMini.setVisibility(View.VISIBLE);
                zoomViewMini.animate().translationX(0).setDuration(240).setListener(null).start();
            }
            updateScaleEnable();
            // Main is raised first and mini second, so the mini control ends up on top where the
            // two overlap.
            bringToFrontZoom(0);
            bringToFrontZoom(1);
            Configuration configuration = getResources().getConfiguration();
            // After showing: in landscape side by side only flagged controls stay; in landscape
            // inset only the selected channel keeps its control. In portrait, devices without
            // vertical multi-channel playback lose both controls outside live.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (isMiniVideoOpen && mimicTerocular == -1 && noPTZ()) {
                    if (!showZoomMain) {
                        hideZoomPair(zoomViewMain, zoomTextMain);
                    }
                    if (!showZoomMini) {
                        hideZoomPair(zoomViewMini, zoomTextMini);
                    }
                } else {
                    if (isMainPlayer()) {
                        hideZoomPair(zoomViewMini, zoomTextMini);
                    } else {
                        hideZoomPair(zoomViewMain, zoomTextMain);
                    }
                }
            } else {
                if (!CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, mContext)) {
                    if (!isLive) {
                        hideZoomPair(zoomViewMain, zoomTextMain);
                        hideZoomPair(zoomViewMini, zoomTextMini);
                    }
                }
            }
        } else {
            if (zoomViewMain.getVisibility() == View.VISIBLE) {
                // Slides each control 80dp toward the end edge, negated for right-to-left layouts,
                // and hides it with its label when the 240ms animation ends.
                int translationX = DimenUtil.dp2px(mContext, 80);
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    translationX = -translationX;
                }
                zoomViewMain.animate().translationX(translationX).setDuration(240).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideZoomPair(zoomViewMain, zoomTextMain);
                    }
                }).start();
            }
            if (zoomViewMini.getVisibility() == View.VISIBLE) {
                int translationX = DimenUtil.dp2px(mContext, 80);
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    translationX = -translationX;
                }
                zoomViewMini.animate().translationX(translationX).setDuration(240).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        hideZoomPair(zoomViewMini, zoomTextMini);
                    }
                }).start();
            }
        }
    }

    /**
     * Raises a channel's zoom control and label above the textures. When both channels are raised,
     * the one raised last is on top.
     */
    public void bringToFrontZoom(int channel) {
        if (channel == 0) {
            zoomViewMain.bringToFront();
            zoomTextMain.bringToFront();
        } else {
            zoomViewMini.bringToFront();
            zoomTextMini.bringToFront();
        }
    }

    /**
     * The switch button toggles channels, then notifies the button listener and forwards a
     * selecting single click. Recording blocks all of it.
     */
    private void onSwitchBtnClick(View view) {
        if (isRecording) {
            MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
            return;
        }
        switchPlayer();
        if (onMulBtnListener != null) {
            onMulBtnListener.onClick(mSwitchVideoBtn);
        }
        if (onZoomViewListener == null) return;
        onZoomViewListener.onSingleClick(true);
    }

    /**
     * For multi-channel devices: selecting a channel shows its zoom control at rest, makes the
     * other texture visible and raises it with its fore-sight and divider overlays as the inset,
     * and hides the other channel's control. The unselected zoom is raised first so the selected
     * one is on top.
     */
    public void switchZoom(int currentPlayer) {
        if (DeviceHelper.supportMultiChannels(mDeviceFeature, mDevice)) {
            if (currentPlayer == 0) {
                if (showZoomMain) {
                    zoomViewMain.setTranslationX(0);
                    zoomViewMain.setVisibility(View.VISIBLE);
                    textureViewMini.setVisibility(VISIBLE);
                    textureViewMini.bringToFront();
                    if (isForeSightSubEnable) {
                        foreSightViewSub.bringToFront();
                    }
                    if (isMimicTerocular(1)) {
                        lineLayoutSub.bringToFront();
                    }
                }
                if (showZoomMini) {
                    hideZoomPair(zoomViewMini, zoomTextMini);
                }
            } else {
                if (showZoomMini) {
                    zoomViewMini.setTranslationX(0);
                    zoomViewMini.setVisibility(View.VISIBLE);
                    textureView.setVisibility(VISIBLE);
                    textureView.bringToFront();
                    if (isForeSightEnable) {
                        foreSightView.bringToFront();
                    }
                    if (isMimicTerocular(0)) {
                        lineLayout.bringToFront();
                    }
                }
                if (showZoomMain) {
                    hideZoomPair(zoomViewMain, zoomTextMain);
                }
            }
            updateScaleEnable();
            bringToFrontZoom(1 - currentPlayer);
            bringToFrontZoom(currentPlayer);
        }
        // With no listener the UI counts as live. Outside live, devices without vertical
        // multi-channel playback lose both zoom controls, even after the branch above.
        boolean isLive = true;
        if (onCameraPlayerListener != null) {
            isLive = onCameraPlayerListener.isRealTimeUI();
        }
        if (!CameraViewHelper.supportMultiChannelsPlaybackVertical(mDeviceFeature, mDevice, mContext)) {
            if (!isLive) {
                hideZoomPair(zoomViewMain, zoomTextMain);
                hideZoomPair(zoomViewMini, zoomTextMini);
            }
        }
    }

    public final void hideZoomPair(LinearLayout zoomLayout, TextView zoomText) {
        TGLog.d("ZoomView", "zoomView" + zoomLayout + ", zoomTextView = " + zoomText);
        zoomLayout.setVisibility(GONE);
        zoomText.setVisibility(GONE);
    }

    @Override
    public void setPlaybackLayout(boolean isLandscape, boolean isSwitchAnim, boolean liveView) {
        // Default inset size comes from the portrait dimensions. In landscape, rightMargin places
        // the inset at the right edge of the centred video: heightPixels 2400 and
        // getLandscapeWidth 2000 give (2400 - 2000) / 2 = 200.
        int miniWidth = (int) getResources().getDimension(R.dimen.camera_player_view_mini_width);
        int miniHeight = (int) getResources().getDimension(R.dimen.camera_player_view_mini_height);
        int rightMargin = 0;
        if (isLandscape) {
            miniWidth = (int) getResources().getDimension(R.dimen.camera_player_view_mini_width_land);
            miniHeight = (int) getResources().getDimension(R.dimen.camera_player_view_mini_height_land);
            rightMargin = (displayMetrics.heightPixels - getLandscapeWidth()) / 2;
        }
        setLayoutMargin();
        // Landscape live with side by side enabled uses two halves; every other case uses a
        // full-size selected view with the other as a bottom-right inset.
        if (liveView && isLandscape) {
            setLiveLandLayout();
        } else {
            resetLayouts();
            // The translation is copied before setPipLayout changes the views, so a swap keeps the
            // inset where the user dragged it.
            setTextureViewTranslationX(isSwitchAnim);
            setPipLayout(miniWidth, miniHeight, rightMargin, 0);
            setTextureViewDragAndZoom();
            if (isLandscape) {
                if (isMainPlayer()) {
                    hideZoomPair(zoomViewMini, zoomTextMini);
                } else {
                    hideZoomPair(zoomViewMain, zoomTextMain);
                }
            }
        }
        // Fore-sight overlays and divider lines are hidden on every call; updateOrientationLayout
        // shows them again when portrait returns.
        foreSightViewSub.setVisibility(View.GONE);
        foreSightView.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        lineLayoutSub.setVisibility(View.GONE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mSwitchVideoBtn.setVisibility(GONE);
        }
        Configuration configuration = getResources().getConfiguration();
        // In landscape side-by-side mode, the PiP button label shows whether the mini video is
        // open.
        if (mimicTerocular == -1 && noPTZ()
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && mPipVideoBtn != null
        ) {
            mPipVideoBtn.setText(isMiniVideoOpen ? R.string.camera_video_mini : R.string.camera_video_mini_abreast);
        }
    }

    /**
     * On an animated swap the new inset takes over the offset of the previous inset, and the
     * full-size view is reset to 0. For example, after switching to main, textureViewMini gets the
     * translation textureView had as the inset; without the animation both reset to 0.
     */
    private void setTextureViewTranslationX(boolean isSwitchAnim) {
        float xMain = 0;
        float xMini = 0;
        float yMain = 0;
        float yMini = 0;
        if (isSwitchAnim) {
            if (isMainPlayer()) {
                xMini = textureView.getTranslationX();
                yMini = textureView.getTranslationY();
            } else {
                xMain = textureViewMini.getTranslationX();
                yMain = textureViewMini.getTranslationY();
            }
        }
        textureView.setTranslationX(xMain);
        textureView.setTranslationY(yMain);
        textureViewMini.setTranslationX(xMini);
        textureViewMini.setTranslationY(yMini);
    }

    /**
     * The selected full-size view can zoom from 1x to 4x but not be dragged; the inset stays at 1x
     * and can be dragged.
     */
    public final void setTextureViewDragAndZoom() {
        if (isMainPlayer()) {
            textureView.setZoomRange(1f, 4f);
            textureView.setDrag(false);
            textureViewMini.setZoomRange(1f, 1f);
            textureViewMini.setDrag(true);
        } else {
            textureViewMini.setZoomRange(1f, 4f);
            textureViewMini.setDrag(false);
            textureView.setZoomRange(1f, 1f);
            textureView.setDrag(true);
        }
    }


    public void setLayoutMargin() {
        // Clear the vertical margins of the view layout
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        viewLayout.setLayoutParams(layoutParams);
    }


    /**
     * Places the two channels side by side in landscape, mini on the left and main on the right.
     * Each gets half of displayMetrics.heightPixels minus 1dp: 2400px at 3px per dp gives 1197px.
     * Each texture is centred with height width / aspect ratio, about 673px for 16:9.
     */
    public void setLiveLandLayout() {

        TGLog.d(TAG, "setLiveLandLayout");
        // getRealMetrics gives the full physical display size, including areas the default metrics
        // may leave out; it sets the container heights.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);

        setLayoutMargin();

        int width = displayMetrics.heightPixels;

        TGLog.d(TAG, "layoutParams displayMetrics.heightPixels height: " + displayMetrics.heightPixels + " displayMetrics.widthPixels = " + displayMetrics.widthPixels
                + " dm.heightPixels = " + dm.heightPixels + " dm.widthPixels = " + dm.widthPixels + "\uff0cwidth = " + width);

        ConstraintLayout.LayoutParams layoutParams = getLandMainLayoutParams();
        layoutParams.width = width / 2 - DimenUtil.dp2px(mContext, 1);
        layoutParams.height = dm.heightPixels;

        TGLog.d(TAG, "layoutParams setLiveLandLayout height: " + layoutParams.height + " " + getAspectRatio() + " layoutParams.width = " + layoutParams.width);
        mMainLayout.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams miniLayoutParams = getLandMiniLayoutParams();
        miniLayoutParams.width = width / 2 - DimenUtil.dp2px(mContext, 1);
        miniLayoutParams.height = dm.heightPixels;

        TGLog.d(TAG, "miniLayoutParams setLiveLandLayout height: " + miniLayoutParams.height + " " + getAspectRatio() + " miniLayoutParams.width = " + miniLayoutParams.width);
        mMiniLayout.setLayoutParams(miniLayoutParams);

        RelativeLayout.LayoutParams textureLayoutParams = getLandTextureLayoutParams(layoutParams.width, (int) (layoutParams.width / getAspectRatio()));
        backgroundMain.setLayoutParams(textureLayoutParams);
        textureView.setLayoutParams(textureLayoutParams);

        // Same border logic as selectedLayout: the selected half gets padding, the selected
        // background and is raised, and the other half loses both.
        if (isMainPlayer()) {
            mMainLayout.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
            mMainLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            mMiniLayout.setBackgroundColor(Color.TRANSPARENT);
            mMainLayout.bringToFront();
            mMiniLayout.setPadding(0, 0, 0, 0);
        } else {
            mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            mMiniLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            mMiniLayout.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
            mMiniLayout.bringToFront();
            mMainLayout.setPadding(0, 0, 0, 0);
        }

        // Overlays reuse the texture's LayoutParams so they cover exactly the video area.
        if (isForeSightEnable) {
            if (foreSightView != null) {
                foreSightView.setLayoutParams(textureLayoutParams);
            }
        }
        if (isMimicTerocular(0)) {
            lineLayout.setLayoutParams(textureLayoutParams);
        }
        backgroundMain.setVisibility(VISIBLE);


        RelativeLayout.LayoutParams backgroundMiniLayoutParams = getLandTextureLayoutParams(miniLayoutParams.width, (int) (miniLayoutParams.width / getAspectRatio()));
        backgroundMini.setLayoutParams(backgroundMiniLayoutParams);
        backgroundMini.setVisibility(VISIBLE);


        textureViewMini.setLayoutParams(backgroundMiniLayoutParams);
        if (isForeSightSubEnable) {
            if (foreSightViewSub != null) {
                foreSightViewSub.setLayoutParams(backgroundMiniLayoutParams);
            }
        }
        if (isMimicTerocular(1)) {
            lineLayoutSub.setLayoutParams(backgroundMiniLayoutParams);
        }

        // reset the scroll locations
        textureView.setTranslationX(0);
        textureView.setTranslationY(0);
        textureViewMini.setTranslationX(0);
        textureViewMini.setTranslationY(0);

        // With fore-sight enabled, zoom is locked at 1x so the overlay stays aligned with the
        // picture; the overlay is raised only during live play. Neither half can be dragged.
        if (isForeSightEnable) {
            textureView.setZoomRange(1f, 1f);
            if (isPlayLive) {
                foreSightView.bringToFront();
            }
        } else {
            textureView.setZoomRange(1f, 4f);
        }
        textureView.setDrag(false);

        if (isForeSightSubEnable) {
            textureViewMini.setZoomRange(1f, 1f);
            if (isPlayLive) {
                foreSightViewSub.bringToFront();
            }
        } else {
            textureViewMini.setZoomRange(1f, 4f);
        }
        textureViewMini.setDrag(false);

        // Zoom controls come back for every channel that has one, because both halves are full
        // size here.
        if (showZoomMain) {
            zoomViewMain.setVisibility(VISIBLE);
        }
        if (showZoomMini) {
            zoomViewMini.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stacks main above mini in portrait. If the view is shorter than 1.2 times player_height, the
     * split is uneven: getHeight 1000 and player_height 900 give 1000 < 1080, so main gets 810 and
     * mini 2 * 500 - 810 = 190, each texture filling its layout. Otherwise each half is 500 with
     * equal vertical weight.
     */
    public void setLivePortraitLayout() {
        TGLog.d(TAG, "setLivePortraitLayout");
        setLayoutMargin();

        int height = (int) getHalfHeight();
        int minHeight = getPlayerHeight();
        int viewWidth = getVideoWidth();
        // videoHeight is computed before the uneven branch changes viewWidth; in that branch both
        // texture heights are replaced by the layout heights anyway.
        int videoHeight = (int) (viewWidth / getAspectRatio());
        boolean isCrossLiveLayout = false;
        if (getHeight() < (minHeight * 1.2f)) {
            isCrossLiveLayout = true;
        }

        TGLog.d(TAG, "setLivePortraitLayout height: " + height + " " + getAspectRatio());
        TGLog.d(TAG, "setLivePortraitLayout " + viewWidth + " " + minHeight);
        TGLog.d(TAG, "setLivePortraitLayout height: " + videoHeight + ", isLess = " + isCrossLiveLayout);

        ConstraintLayout.LayoutParams layoutParams = getMainLayoutParams();

        if (isCrossLiveLayout) {
            layoutParams.height = minHeight * 9 / 10;
            viewWidth = displayMetrics.widthPixels;
        } else {
            layoutParams.height = height;
            layoutParams.verticalWeight = 1;
        }

        layoutParams.width = displayMetrics.widthPixels;

        mMainLayout.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams miniLayoutParams = getMiniLayoutParams();

        if (isCrossLiveLayout) {
            miniLayoutParams.height = height * 2 - layoutParams.height;
        } else {
            miniLayoutParams.height = height;
            miniLayoutParams.verticalWeight = 1;
        }
        miniLayoutParams.width = displayMetrics.widthPixels;

        mMiniLayout.setLayoutParams(miniLayoutParams);

        // The main texture aligns to the bottom of its half and the mini texture to the top, so
        // the two videos meet at the split.
        RelativeLayout.LayoutParams textureLayoutParams = getMainTextureLayoutParams(viewWidth, videoHeight);
        if (isCrossLiveLayout) {
            textureLayoutParams.height = layoutParams.height;
        } else {
            textureLayoutParams.height = videoHeight;
        }

        backgroundMain.setLayoutParams(textureLayoutParams);
        textureView.setLayoutParams(textureLayoutParams);


        if (isForeSightEnable) {
            if (foreSightView != null) {
                foreSightView.setLayoutParams(textureLayoutParams);
            }
        }
        if (isMimicTerocular(0)) {
            lineLayout.setLayoutParams(textureLayoutParams);
        }
        backgroundMain.setVisibility(VISIBLE);
        TGLog.d(TAG, "setLivePortraitLayout m width" + "\uff1a" + viewWidth + " height :" + textureLayoutParams.height);

        // Zoom controls are positioned from each texture's final height so they sit centred on the
        // video.
        RelativeLayout.LayoutParams zoomViewParams = getMainZoomViewParams(textureLayoutParams.height);
        zoomViewMain.setLayoutParams(zoomViewParams);


        RelativeLayout.LayoutParams textureMiniLayoutParams = getMiniTextureLayoutParams(viewWidth, videoHeight);
        if (isCrossLiveLayout) {
            TGLog.d(TAG, "===>>>>>  :");
            textureMiniLayoutParams.height = miniLayoutParams.height;
        } else {
            textureMiniLayoutParams.height = videoHeight;

            TGLog.d(TAG, "===>>>>> dddddddddddddddddddddd :");
        }

        backgroundMini.setLayoutParams(textureMiniLayoutParams);
        backgroundMini.setVisibility(VISIBLE);

        textureViewMini.setLayoutParams(textureMiniLayoutParams);

        RelativeLayout.LayoutParams zoomViewMiniParams = getMiniZoomViewParams(textureMiniLayoutParams.height);
        zoomViewMini.setLayoutParams(zoomViewMiniParams);

        if (isForeSightSubEnable) {
            if (foreSightViewSub != null) {
                foreSightViewSub.setLayoutParams(textureMiniLayoutParams);
            }
        }
        if (isMimicTerocular(1)) {
            lineLayoutSub.setLayoutParams(textureMiniLayoutParams);
        }

        TGLog.d(TAG, "setLivePortraitLayout s width" + "\uff1a" + viewWidth + " height :" + textureMiniLayoutParams.height);

        // Same 2dp as selectedPadding. Only the selected half gets padding here; the border
        // drawable is set elsewhere.
        int padding = DimenUtil.dp2px(mContext, 2);
        // reset the scroll locations
        textureView.setTranslationX(0);
        textureView.setTranslationY(0);
        textureViewMini.setTranslationX(0);
        textureViewMini.setTranslationY(0);

        // Same zoom and drag rules as the landscape live layout: fore-sight locks a channel at 1x,
        // and drag is off for both.
        if (isForeSightEnable) {
            textureView.setZoomRange(1f, 1f);
            if (isPlayLive) {
                foreSightView.bringToFront();
            }
        } else {
            textureView.setZoomRange(1f, 4f);
        }
        textureView.setDrag(false);

        if (isForeSightSubEnable) {
            textureViewMini.setZoomRange(1f, 1f);
            if (isPlayLive) {
                foreSightViewSub.bringToFront();
            }
        } else {
            textureViewMini.setZoomRange(1f, 4f);
        }
        textureViewMini.setDrag(false);


        if (isMainPlayer()) {
            mMainLayout.setPadding(padding, padding, padding, padding);
        } else {
            mMiniLayout.setPadding(padding, padding, padding, padding);
        }
        // Both halves are made visible, which reverses the mini layout hiding setMediaType applies
        // to playback with PiP pending.
        mMainLayout.setVisibility(VISIBLE);
        mMiniLayout.setVisibility(VISIBLE);

    }

    /**
     * Outside overlap live and vertical playback, the width follows half the height times the
     * aspect ratio, capped at the view width: half height 500 at 16:9 gives 888, below a width of
     * 1080. Otherwise the full screen width is used.
     */
    private int getVideoWidth() {
        if (!isOverlapLive() && !isVerticalPlayback()) {
            return Math.min((int) (getHalfHeight() * getAspectRatio()), getWidth());
        }
        return displayMetrics.widthPixels;
    }


    /**
     * In vertical mode, registers globalLayoutListener so the portrait layout is redone once the
     * measured height is known, restores the saved live selection, and lays out right away if in
     * portrait. Outside vertical mode with overlap open, the listener is removed and a portrait
     * full-plus-inset layout is built.
     */
    public final void onLiveViewShown() {
        if (isVertical()) {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            if (isVertical()) {
                if (isPlayLive && savedPlayer != -1) {
                    currentPlayer = savedPlayer;
                }
                updateSelectViewBg(false);
                if (isVertical() && !isLandscape()) {
                    setLivePortraitLayout();
                }
            }

        } else {
            TGLog.d(TAG, "setLiveViewShow onGlobalLayout2 " + JSON.toJSONString(isOpenOverlap));
            if (isOpenOverlap) {
                if (globalLayoutListener != null) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
                setPlaybackLayout(false, false, false);
            }
        }
    }

    /**
     * Reruns the portrait layout after a layout pass, because getHeight is 0 until the view is
     * measured. It removes itself after one run unless live2Playback is set, in which case it
     * keeps reapplying after every pass.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            TGLog.d(TAG, "onGlobalLayout live2Playback");
            if (isVertical() && !isLandscape()) {
                setLivePortraitLayout();
            }

            // Stays registered while switching from live to playback
            if (!live2Playback) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * Portrait: 15dp switch-button margin, live layout rebuilt, and in vertical mode the PiP
     * button hidden and fore-sight overlays and divider lines restored. Landscape: 30dp margin,
     * PiP button shown, landscape layout built (side by side when mimicTerocular is -1, noPTZ()
     * holds and the mini video is open), and fore-sight overlays hidden.
     */
    public final void updateOrientationLayout(int orientation) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSwitchVideoBtn.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.leftMargin = DimenUtil.dp2px(mContext, 15);
            onLiveViewShown();
            if (isVertical()) {
                setPipBtnVisibilityAnimation(GONE);
                if (isForeSightSubEnable) {
                    foreSightViewSub.setVisibility(VISIBLE);
                }
                if (isForeSightEnable) {
                    TGLog.d(TAG, "foreSightView7 = " + (!isLivePlayType() && isForeSightEnable));
                    foreSightView.setVisibility(VISIBLE);
                }
                showMimicTerocularLine();
            }
        } else {
            setPipBtnVisibilityAnimation(VISIBLE);
            layoutParams.leftMargin = DimenUtil.dp2px(mContext, 30);
            setPlaybackLayout(true, false, mimicTerocular == -1 && noPTZ() && isMiniVideoOpen);
            foreSightViewSub.setVisibility(GONE);
            TGLog.d(TAG, "foreSightView4 = " + (!isLivePlayType() && isForeSightEnable));
            foreSightView.setVisibility(GONE);
        }
        // The margin was changed on the existing params object, so the params are set again to
        // apply it.
        mSwitchVideoBtn.setLayoutParams(layoutParams);
        setPipVideoBtnDrawable();
    }

    public final void showMimicTerocularLine() {
        TGLog.d("ZoomView", "setMimicTerocularLineShow mimicTerocular = " + mimicTerocular);
        // Divider visibility only: it shows the line for channel 0 or channel 1, never both.
        if (isMimicTerocular(0)) {
            lineLayout.setVisibility(VISIBLE);
        } else if (isMimicTerocular(1)) {
            lineLayoutSub.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateForeSight() {
        super.updateForeSight();
        if (isForeSightSubEnable && foreSightViewSub != null) {
            foreSightViewSub.setVisibility(View.GONE);
            textureViewMini.setZoomRange(1f, 1f);
            foreSightViewSub.setListener(CameraPlayerPiPVerticalView.this::dispatchForeSightChanged);
        }

    }

    public void setForeSightSubEnable(boolean foreSightEnable) {
        // The flag is stored before updateForeSight runs, because that method reads it.
        isForeSightSubEnable = foreSightEnable;
        updateForeSight();
    }

    @Override
    public void updateMediaType() {
        super.updateMediaType();
        // Outside live play the sub fore-sight overlay is hidden, matching what the base does for
        // the main overlay.
        if (!isLivePlayType()) {
            if (isForeSightSubEnable) {
                foreSightViewSub.setVisibility(View.GONE);
            }
        }
    }


    public boolean isVerticalModePortrait() {
        return isVertical() && !isLandscape();
    }


    public final void restoreMiniView() {
        // Detach and re-attach the mini texture view, hidden
        ViewGroup.LayoutParams layoutParams = textureViewMini.getLayoutParams();
        // Visibility is set before the reattach and the same LayoutParams object is reused, so
        // size and position stay as they were.
        textureViewMini.setVisibility(GONE);
        mMiniLayout.removeView(textureViewMini);
        mMiniLayout.addView(textureViewMini, layoutParams);
    }

    /**
     * Turns the unselected channel into the inset: its container fills the parent and is raised,
     * its texture is miniWidth by miniHeight at the bottom-right with the given margins, and its
     * background thumbnail is hidden so only the inset video shows.
     */
    public final void setPipLayout(int miniWidth, int miniHeight, int rightMargin, int bottomMargin) {
        ConstraintLayout.LayoutParams mainLayoutParams = getFullConstraintLayoutParams();
        RelativeLayout.LayoutParams textureParams = new RelativeLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        textureParams.width = miniWidth;
        textureParams.height = miniHeight;
        textureParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textureParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textureParams.rightMargin = rightMargin;
        textureParams.bottomMargin = bottomMargin;
        if (isMainPlayer()) {
            backgroundMini.setVisibility(GONE);
            mMiniLayout.setLayoutParams(mainLayoutParams);
            textureViewMini.setLayoutParams(textureParams);
            mMiniLayout.bringToFront();
            TGLog.d(TAG, "textureViewMini1  w:" + textureParams.width + " H: " + textureParams.height);
        } else {
            backgroundMain.setVisibility(GONE);
            mMainLayout.setLayoutParams(mainLayoutParams);
            textureView.setLayoutParams(textureParams);
            mMainLayout.bringToFront();
            TGLog.d(TAG, "textureView1 w:" + textureParams.width + " H: " + textureParams.height);
        }
    }

    /**
     * Both containers fill the parent with no padding or border. The selected texture then gets
     * centred full params: in landscape getLandscapeWidth with full height, in portrait the screen
     * width by player_height.
     */
    public final void resetLayouts() {
        mMiniLayout.setBackgroundColor(Color.TRANSPARENT);
        mMainLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams fullRelativeLayoutParams = createFullRelativeParams();
        if (isLandscape()) {
            fullRelativeLayoutParams.width = getLandscapeWidth();
            TGLog.d(TAG, "displayMetrics 2 width :" + displayMetrics.widthPixels + " dis: " + getLandscapeWidth());
        } else {
            fullRelativeLayoutParams.width = displayMetrics.widthPixels;
            fullRelativeLayoutParams.height = getPlayerHeight();
        }
        TGLog.d(TAG, "displayMetrics width :" + displayMetrics.widthPixels + " dis: " + displayMetrics.heightPixels + " video height: " + fullRelativeLayoutParams.height);
        ConstraintLayout.LayoutParams constraintParams = getFullConstraintLayoutParams();
        mMainLayout.setLayoutParams(constraintParams);
        mMiniLayout.setLayoutParams(constraintParams);
        mMiniLayout.setPadding(0, 0, 0, 0);
        mMainLayout.setPadding(0, 0, 0, 0);
        setLayout(fullRelativeLayoutParams);
    }

    public final RelativeLayout.LayoutParams createFullRelativeParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which turns on the rule.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return layoutParams;
    }

    /**
     * Only the selected channel's background, texture and zoom control are placed here;
     * setPipLayout places the unselected one. The zoom control is 150dp tall, 15dp from the end
     * and centred.
     */
    private void setLayout(RelativeLayout.LayoutParams relativeLayoutParams) {
        RelativeLayout.LayoutParams zoomViewLayout = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(mContext, 150));
        zoomViewLayout.rightMargin = DimenUtil.dp2px(mContext, 15);
        zoomViewLayout.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        zoomViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (isMainPlayer()) {
            backgroundMain.setLayoutParams(relativeLayoutParams);
            backgroundMain.setVisibility(VISIBLE);
            textureView.setLayoutParams(relativeLayoutParams);
            zoomViewMain.setLayoutParams(zoomViewLayout);
            TGLog.d(TAG, "textureView w:" + relativeLayoutParams.width + " H: " + relativeLayoutParams.height);
        } else {
            backgroundMini.setLayoutParams(relativeLayoutParams);
            backgroundMini.setVisibility(VISIBLE);
            TGLog.d(TAG, "textureViewMini w:" + relativeLayoutParams.width + " H: " + relativeLayoutParams.height);
            textureViewMini.setLayoutParams(relativeLayoutParams);
            zoomViewMini.setLayoutParams(zoomViewLayout);
        }
    }

    public final void setLivePortraitOverlapLayout() {
        TGLog.d(TAG, "setLivePortraitOverlapLayout");
        int miniWidth = (int) getResources().getDimension(R.dimen.camera_player_view_mini_width);
        int miniHeight = (int) getResources().getDimension(R.dimen.camera_player_view_mini_height);
        setLayoutMargin();
        resetLayouts();
        setTextureViewTranslationX(false);
        // Offsets the inset by half the difference between the two player height dimensions, minus
        // 25dp in overlap live. For example 1000 and 900 give 50, and 50 - 75 at 3px per dp gives
        // -25.
        int bottomMargin = (int) ((getResources().getDimension(R.dimen.camera_view_player_height) - getPlayerHeight()) / 2);
        if (isOverlapLive()) {
            bottomMargin -= DimenUtil.dp2px(mContext, 25);
        }
        setPipLayout(miniWidth, miniHeight, 0, bottomMargin);
        setTextureViewDragAndZoom();
    }


    @Override
    public void switchPlayerHide() {
        super.switchPlayerHide();
        // When SD card or cloud PiP is already showing, both views stay as they are.
        if (isSdCardPipShowing()) {
            return;
        }
        if (isCloudPipShowing()) {
            return;
        }
        setPipBtnVisibility(View.GONE);
        TGLog.d(TAG, "textureViewMini.setVisibility 00 >> " + currentPlayer);
        textureViewMini.setVisibility(GONE);
        textureView.setVisibility(GONE);
        TGLog.d(TAG, "viewWidth " + getWidth() + " videoWidth: " + textureView.getWidth());
        boolean isMain = isMainPlayer();
        boolean isVerticalMode = isVertical();
        // Outside vertical mode, a hidden player with mini selected falls back to main.
        // switchPlayer(0) returns early during recording.
        if (!isMain && !isVerticalMode) {
            switchPlayer(0);
        }
    }

    /**
     * Toggles between the channels; switchPlayer(int) still applies its recording check.
     */
    public void switchPlayer() {
        TGLog.d(TAG, "switchPlayer currentPlayer " + currentPlayer);
        if (isMainPlayer()) {
            switchPlayer(1);
        } else {
            switchPlayer(0);
        }
    }

    @Override
    public void switchPlayer(int viewId) {
        // Repeating the current channel does nothing. currentPlayer is set before the listener and
        // layout calls because they all read it through isMainPlayer.
        if (currentPlayer == viewId) {
            return;
        }
        if (isRecording) {
            MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
            return;
        }
        isUpdateViewSizeEnable = true;
        TGLog.d(TAG, "switchPlayer currentPlayer2 : " + currentPlayer + " viewId: " + viewId);
        currentPlayer = viewId;
        if (onCameraPlayerListener != null) {
            onCameraPlayerListener.onChanged(viewId);
        }

        // Portrait overlap live gets the overlap inset layout; every other case gets the
        // full-plus-inset layout with the swap animation.
        if (isOverlapLive() && !isLandscape()) {
            setLivePortraitOverlapLayout();
        } else {
            setPlaybackLayout(isLandscape(), true, false);
        }
        // Notifies with the manual flag true, refreshes listeners, then moves the zoom controls to
        // the new channel.
        notifySwitchPlayer(true);
        updateListener();
        switchZoom(viewId);
    }

    /**
     * Double-checked creation: the unsynchronized check avoids taking the lock for every frame,
     * and the second check inside the lock stops two threads from both building a decoder. The
     * lock is the CameraPlayerView class object, shared by all instances.
     */
    public void fixMediaSyncMiniOnce(int nCodecId) {
        if (mediaSyncMiniReDefined) {
            return;
        }

        synchronized(CameraPlayerView.class) {
            if (mediaSyncMiniReDefined) {
                return;
            }

            TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
            // The decoder is bound to textureViewMini and the shared avSyncController, and
            // listeners are refreshed before start, so it is fully set up when it begins decoding.
            // The flag is set last.
            mediaSyncMini = VideoDecoderFactory.create(nCodecId, isMimicTerocular(1));
            mediaSyncMini.initMediaSync(textureViewMini, nCodecId); // its view, whose surface may be there already
            mediaSyncMini.setAvSyncController(avSyncController);
            TGLog.i(TAG, "[createMediaSyncMiniOnce] mediaSyncMini = " + mediaSyncMini);
            updateListener();
            mediaSyncMini.start();
            mediaSyncMiniReDefined = true;
        }
    }



    /**
     * A size of 0 with all four edges tied to the parent means match constraints, so the container
     * fills the parent.
     */
    private ConstraintLayout.LayoutParams getFullConstraintLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.width = 0;
        layoutParams.height = 0;
        return layoutParams;
    }

    private int getPlayerHeight() {
        return (int) getResources().getDimension(R.dimen.player_height);
    }

    public final void initDisplayMetrics() {
        displayMetrics = getResources().getDisplayMetrics();

    }


    /**
     * A non-null feature picks its channel by zoomFeature.index and ignores channelId; only a null
     * feature uses channelId, to turn off that channel's control. For example, a feature with
     * index 1 and channelId 0 enables the mini control.
     */
    public void initZoom(DeviceFeature.ZoomFeature zoomFeature, int channelId) {
        TGLog.d("ZoomView", "mShowZoom1 = " + showZoomMain + ", mShowZoom2 = " + showZoomMini + ", index = " + channelId + ", zoomFeature = " + zoomFeature);
        if (zoomFeature != null) {
            if (zoomFeature.index == 0) {
                showZoomMain = true;
                zoomViewMain.initZoom(zoomFeature);
            } else {
                showZoomMini = true;
                zoomViewMini.initZoom(zoomFeature);
            }
        } else {
            if (channelId == 0) {
                showZoomMain = false;
                TGLog.d("ZoomView", "mShowZoom1 = ");
                zoomViewMain.setVisibility(View.GONE);
            } else {
                showZoomMini = false;
                TGLog.d("ZoomView", "mShowZoom2 = ");
                zoomViewMini.setVisibility(View.GONE);
            }
        }
        updateScaleEnable();
    }

    public void setOnCameraZoomListener(OnCameraZoomListener listener, int zoomIndex) {
        // Index 0 means the main zoom control; any other value means the mini one.
        if (zoomIndex == 0) {
            zoomViewMain.setOnCameraZoomListener(listener);

        } else {
            zoomViewMini.setOnCameraZoomListener(listener);
        }
    }

    public void parseZoomParam(DeviceFeature.ZoomFeature zoomFeature) {
        // A null feature is ignored; otherwise index 0 goes to the main control and any other
        // index to the mini one.
        if (zoomFeature == null) {
            return;
        }
        if (zoomFeature.index == 0) {
            zoomViewMain.parseZoomParam(zoomFeature);
        } else {
            zoomViewMini.parseZoomParam(zoomFeature);
        }
    }


    public void setZoomFactor(float factor, int channel) {
        TGLog.d("ZoomView", "CameraPlayerPiPVerticalView = " + factor + ", channel = " + channel);
        if (channel == 0) {
            zoomViewMain.setZoomFactor(factor);
        } else {
            zoomViewMini.setZoomFactor(factor);
        }
    }



    /**
     * Portrait stacking: main sits above mini and mini below main, each with a 1dp margin toward
     * the other.
     */
    public ConstraintLayout.LayoutParams getMainLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToTop = R.id.player_view_pip_vertical_mini;
        layoutParams.bottomMargin = DimenUtil.dp2px(mContext, 1);
        return layoutParams;
    }

    /**
     * Landscape placement uses left/right instead of start/end, so mini is always on the left and
     * main on the right, even in right-to-left layouts.
     */
    public ConstraintLayout.LayoutParams getLandMainLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.leftToRight = R.id.player_view_pip_vertical_mini;
        layoutParams.leftMargin = DimenUtil.dp2px(mContext, 1);
        return layoutParams;
    }

    public ConstraintLayout.LayoutParams getMiniLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = R.id.player_view_pip_vertical_main;
        layoutParams.topMargin = DimenUtil.dp2px(mContext, 1);
        return layoutParams;
    }

    public ConstraintLayout.LayoutParams getLandMiniLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.rightToLeft = R.id.player_view_pip_vertical_main;
        layoutParams.rightMargin = DimenUtil.dp2px(mContext, 1);
        return layoutParams;
    }


    public RelativeLayout.LayoutParams getMainTextureLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(
                width, height);
        textureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return textureLayoutParams;
    }

    public RelativeLayout.LayoutParams getLandTextureLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(
                width, height);
        textureLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        return textureLayoutParams;
    }

    public RelativeLayout.LayoutParams getMiniTextureLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(
                width, height);
        textureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return textureLayoutParams;
    }

    /**
     * Centres the 150dp control in the texture height: 600px at 3px per dp gives (600 - 450) / 2 =
     * 75. A texture shorter than 150dp gives a negative margin.
     */
    public RelativeLayout.LayoutParams getMainZoomViewParams(int layoutHeight) {
        RelativeLayout.LayoutParams zoomViewParams = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(mContext, 150));
        zoomViewParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        zoomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zoomViewParams.rightMargin = DimenUtil.dp2px(mContext, 15);
        // Centers the 150dp zoom view vertically within the texture height
        zoomViewParams.bottomMargin = (layoutHeight - DimenUtil.dp2px(mContext, 150)) / 2;
        return zoomViewParams;
    }

    public RelativeLayout.LayoutParams getMiniZoomViewParams(int layoutHeight) {
        RelativeLayout.LayoutParams zoomView = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, DimenUtil.dp2px(mContext, 150));
        zoomView.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
        zoomView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        zoomView.rightMargin = DimenUtil.dp2px(mContext, 15);
        // Centers the 150dp zoom view vertically within the texture height
        zoomView.topMargin = (layoutHeight - DimenUtil.dp2px(mContext, 150)) / 2;
        return zoomView;
    }


    /**
     * Landscape video width is widthPixels times the aspect ratio, capped at heightPixels: 1080 at
     * 16:9 gives 1920, under 2400; 1440 would give 2560, capped at 2400.
     */
    private int getLandscapeWidth() {
        // Landscape video width is limited to the screen height
        int landscapeWidth = (int) (displayMetrics.widthPixels * getAspectRatio());
        int totalWidth = displayMetrics.heightPixels;
        if (landscapeWidth >= totalWidth) {
            landscapeWidth = totalWidth;
        }
        return landscapeWidth;
    }

    /**
     * True during SD card or cloud playback while no second stream has been seen for the device.
     */
    public boolean playbackPipNone() {
        return isSdCardPipPending() || isCloudPipPending();
    }

    /**
     * Preference keys are scoped by device uuid, so they need mDevice to be set.
     */
    public final String cloudPipPrefKey() {
        return String.format("%s_cloud_pip", mDevice.uuid);
    }

    public final String sdCardPipPrefKey() {
        return String.format("%s_sdcard_pip", mDevice.uuid);
    }

    /**
     * Showing means the current playback type has already delivered a second stream; pending,
     * below, means it has not yet.
     */
    public final boolean isSdCardPipShowing() {
        return isSdcardPlayType() && isSdCardPipVideo;
    }

    public final boolean isCloudPipShowing() {
        return isCloudPlayType() && isCloudPipVideo;
    }

    public final boolean isSdCardPipPending() {
        return isSdcardPlayType() && !isSdCardPipVideo;
    }

    public final boolean isCloudPipPending() {
        return isCloudPlayType() && !isCloudPipVideo;
    }

    /**
     * Posted from the frame thread. The PiP button is animated in only if the float view is
     * visible, and the mini layout is revealed with its selection border only in vertical
     * playback.
     */
    public final void showPipLayout() {
        if (mFloatView != null && mFloatView.getVisibility() == VISIBLE) {
            setPipBtnVisibilityAnimation(VISIBLE);
        }
        if (isVertical() && !isLivePlayType()) {
            mMiniLayout.setVisibility(VISIBLE);
            selectedLayout();
        }
    }

    /**
     * getHeight is 0 before the first layout, so callers get 0 until then.
     */
    public float getHalfHeight() {
        return getHeight() * 1f / 2;
    }

    public final void notifySwitchPlayer(boolean is) {
        if (switchPlayerListener != null) {
            switchPlayerListener.onSwitchPlayer(currentPlayer, is);
        }
    }

    /**
     * Draws the selection border. It does nothing while PiP is pending, because the mini layout is
     * hidden then and setMediaType has already cleared the main border.
     */
    public void selectedLayout() {
        TGLog.d(TAG, "selectedLayout currentPlayer " + currentPlayer);
        if (isSdCardPipPending() || isCloudPipPending()) {
            return;
        }
        if (isMainPlayer()) {
            mMainLayout.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
            mMainLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            mMiniLayout.setBackgroundColor(Color.TRANSPARENT);
            mMainLayout.bringToFront();
            mMiniLayout.setPadding(0, 0, 0, 0);
        } else {
            mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            mMiniLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            mMiniLayout.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
            mMiniLayout.bringToFront();
            mMainLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Notifies first, then refreshes listeners, then moves the border.
     */
    public void updateSelectViewBg(boolean isNotice) {
        notifySwitchPlayer(isNotice);
        updateListener();
        selectedLayout();
    }

    public void setOnSwitchPlayerListener(OnSwitchPlayerListener listener) {
        switchPlayerListener = listener;
    }

    public interface OnSwitchPlayerListener {
        void onSwitchPlayer(int player, boolean isManual);
    }


    /**
     * Returns true only outside vertical portrait, for the channel that is not selected, and only
     * while getPipShowStatus is false. For example, in landscape with main selected, mini frames
     * are dropped unless the PiP is shown.
     */
    public final boolean shouldHideForPlayer(boolean isMain) {
        if (isVerticalModePortrait()) return false;
        if (isMainPlayer() == isMain) return false;
        return !getPipShowStatus();
    }

}
