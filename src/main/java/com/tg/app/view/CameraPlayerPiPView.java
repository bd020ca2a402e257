/*
 * Adds a second (mini) video channel to the camera player view, with its own texture view and its
 * own decoder next to the main channel it inherits. init inflates the subclass layout, finds both
 * texture views, builds the mini decoder on the shared AV sync controller and wires the surface
 * listeners. isMainPlayer() then decides which channel gets the play, screenshot and PTZ touch
 * listeners, recording, bitmap capture and the aspect ratio. The pip button toggles
 * isMiniVideoOpen, switching between the side-by-side and overlay layouts, and stores the choice
 * per device uuid. Per-channel frame counters decide when a channel's bitmap may be captured.
 */
package com.tg.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.DefaultVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;

public abstract class CameraPlayerPiPView extends CameraPlayerView {
    public static final String TAG = "CameraPlayerPiPView";
    /**
     * Suffix added to the save path of whichever channel is not saved under the plain path in
     * screenSaveLocal.
     */
    public static final String CH_MINI = "_MINI";
    //副画面渲染视图
    public ZoomPanTextureView textureViewMini;
    //副画面播放监听
    public OnMediaPlayListener onMiniPlayListener;

    public OnCameraPlayerPiPViewListener onCameraPlayerListener;
    public interface OnCameraPlayerPiPViewListener {
        boolean isRealTimeUI();
        void onChanged(int pipType);
    }

    //纹理通道序号
    public interface TextureChannel {
        /**
         * Same channel numbers as the literal ints passed to textureUpdated and getTextureViewBmp:
         * 0 is the main channel, 1 the mini channel.
         */
        int MINI = 1;
        int MAIN = 0;
    }

    //副画面视频解码
    public VideoDecoder mediaSyncMini;
    //副画面编码类型
    public int nMiniCodecId = 0;
    //定义点播副视图状态
    public boolean isCloudPipVideo = false;
    //定义本地副视图状态
    public boolean isSdCardPipVideo = false;
    //悬浮视图
    public View mFloatView;
    //小窗按钮
    public Button mPipVideoBtn;
    //主视图图布局
    public RelativeLayout mMainLayout;
    //副视图图布局
    public RelativeLayout mMiniLayout;

    //切换画面按钮
    public View mSwitchVideoBtn;

    //打开小窗口
    public boolean isMiniVideoOpen = true;
    //是否画中画叠加模式
    public boolean isOpenOverlap = true;

    /**
     * Mini-channel copies of the inherited surfaceTextureUpdatedCount and isSurfaceTextureUpdated.
     * The flag turns true only on the third update: counts 0 and 1 fail the test, and count 2
     * passes it. It is cleared when the mini surface is destroyed.
     */
    public int surfaceTextureUpdatedCount1 = 0;
    public boolean isSurfaceTextureUpdated1;

    public CameraPlayerPiPView(Context context) {
        super(context);
    }

    public CameraPlayerPiPView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerPiPView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutID();

    public abstract void initView(View view);

    @Override
    public void init(Context context) {
        super.init(context);
        // The layout is attached to this view, so it must contain camera_player_pip_view and
        // camera_player_pip_view_mini. initView runs before the two texture views are looked up
        // below.
        View view = LayoutInflater.from(context).inflate(getLayoutID(), this);
        initView(view);

        textureView = view.findViewById(R.id.camera_player_pip_view);
        textureViewMini = view.findViewById(R.id.camera_player_pip_view_mini);

        // The mini decoder shares avSyncController with the main one. It must exist before
        // setListener, because the surface callbacks use it.
        mediaSyncMini = new DefaultVideoDecoder();
        mediaSyncMini.setAvSyncController(avSyncController);

        setListener();
    }

    @Override
    public void setListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A zero width or height skips everything, including binding the decoder and
                // starting audio.
                if (width != 0 && height != 0) {
                    mediaSync.initMediaSync(textureView, nCodecId);
                    mediaSync.setPlayType(getMediaType());
                    // When the main channel is primary, it takes the shared setVideoSize path and
                    // resets the frame counters. Otherwise only the view's own size is set.
                    if (isMainPlayer()) {
                        setVideoSize(textureView, width, height);
                        textureUpdatedReset();
                    } else {
                        textureView.setVideoSize(width, height);
                    }
                    // One audio decoder serves both channels: either surface becoming available
                    // starts it, and either surface being destroyed stops it.
                    audioDecoder.start();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Clearing the flag makes getTextureViewBmp return null for channel 0 until new
                // frames pass the counter again.
                isSurfaceTextureUpdated = false;
                mediaSync.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureView width:" + width + " height:" + height);
                if (width != 0 && height != 0) {
                    if (isMainPlayer()) {
                        setVideoSize(textureView, width, height);
                    } else if (!isPlayLive) {
                        textureView.setVideoSize(width, height);
                    }
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(0);
            }
        });

        textureViewMini.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // This runs whatever the width and height, so the mini decoder is bound even for
                // an empty surface.
                mediaSyncMini.initMediaSync(textureViewMini, nMiniCodecId);
                mediaSyncMini.setPlayType(getMediaType());
                // The roles are the reverse of the main listener: the mini view takes the shared
                // sizing path and the counter reset only when it is the primary channel.
                if (isMainPlayer()) {
                    textureViewMini.setVideoSize(width, height);
                } else {
                    setVideoSize(textureViewMini, width, height);
                    textureUpdatedReset();
                }
                audioDecoder.start();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                isSurfaceTextureUpdated1 = false;
                mediaSyncMini.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureViewMini width:" + width + " height:" + height);
                // The mini view sets only its own size when the main channel is primary and in
                // playback. In every other case, including live with main primary, it uses the
                // shared path.
                if (isMainPlayer() && !isPlayLive) {
                    textureViewMini.setVideoSize(width, height);
                } else {
                    setVideoSize(textureViewMini, width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(1);
            }
        });

        // Attached to the non-primary decoder by updateListener. Each update is forwarded to
        // onMediaPlayListener with timestamp 0 instead of its own, so only the primary channel's
        // timestamps reach the outer listener. The other callbacks do nothing.
        onMiniPlayListener = new OnMediaPlayListener() {
            @Override
            public void onMediaPlayUpdated(long timestamp) {
                if (onMediaPlayListener != null) {
                    //转发给主通道监听
                    onMediaPlayListener.onMediaPlayUpdated(0L);
                }
            }

            @Override
            public void onMediaCloudPlayUpdated(long timestamp) {

            }

            @Override
            public void onMediaPlayFirstTimestamp(long timestamp) {
            }

            @Override
            public void onMediaPlayChanged(boolean isAudio) {

            }

        };
    }

    @Override
    public void updateListener() {
        // Both decoders get the reset listener whatever their role.
        mediaSyncMini.setResetListener(resetListener);
        mediaSync.setResetListener(resetListener);
        // The primary decoder gets the screenshot and play listeners and its view gets PTZ
        // touches. The other view's PTZ listener is cleared, so touches drive one channel only,
        // and the secondary decoder gets onMiniPlayListener.
        if (isMainPlayer()) {
            mediaSync.setOnScreencapListener(onScreencapListener);
            mediaSync.setPlayListener(onMediaPlayListener);
            //主通道设置触摸事件
            textureView.setOnPtzControlTouchListener(ptzControlTouchListener);
            textureViewMini.setOnPtzControlTouchListener(null);

            mediaSyncMini.setPlayListener(onMiniPlayListener);
            mediaSyncMini.setResetListener(resetListener);
        } else {
            mediaSyncMini.setOnScreencapListener(onScreencapListener);
            mediaSyncMini.setPlayListener(onMediaPlayListener);
            //副通道设置触摸事件
            textureViewMini.setOnPtzControlTouchListener(ptzControlTouchListener);
            textureView.setOnPtzControlTouchListener(null);

            mediaSync.setPlayListener(onMiniPlayListener);
        }
    }

    @Override
    public void playbackResetMin() {
        // Only in overlap mode are the playback pip flags cleared; vertical mode keeps them.
        if (!isVertical()) {
            isSdCardPipVideo = false;
            isCloudPipVideo = false;
        }
    }

    @Override
    public void setAnchorView(View view) {
        // setPipBtnVisibilityAnimation uses mSwitchVideoBtn without a null check, so this must run
        // before the buttons are shown or hidden.
        FrameLayout mCameraPlayerControlLayout = view.findViewById(R.id.camera_player_control_layout);
        View mPipOverlapView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_player_pip_overlap_control, mCameraPlayerControlLayout);
        mSwitchVideoBtn = mPipOverlapView.findViewById(R.id.btn_player_view_pip_switch);
    }

    @Override
    public void setLiveViewShow(boolean show) {
        super.setLiveViewShow(show);
        // Vertical mode always hides the pip button. In overlap mode it is shown for live or when
        // a playback pip flag is set; otherwise its visibility is left as it is.
        if (isVertical()) {
            setPipBtnVisibility(View.GONE);
        } else {
            if (isLivePlayType() || isCloudPipVideo || isSdCardPipVideo) {
                setPipBtnVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setFloatView(View view) {
        this.mFloatView = view;
        // With a null view, mPipVideoBtn keeps its old value. The float view must contain
        // rb_video_mini, because initMiniVideoOpen sets a click listener on it without a check.
        if (mFloatView == null) return;
        mPipVideoBtn = mFloatView.findViewById(R.id.rb_video_mini);
        initMiniVideoOpen();
        setPipVideoBtnDrawable();
    }

    @Override
    public void setDeviceFeature(DeviceFeature deviceFeature) {
        super.setDeviceFeature(deviceFeature);
        // Recomputes the button icon and label once the new feature set is in place.
        setPipVideoBtnDrawable();
    }

    public void setPipVideoBtnDrawable() {
        if (mPipVideoBtn != null) {
            // "abreast" means mimicTerocular is -1, there is no PTZ and the screen is landscape;
            // that gives the side-by-side icon. The label is only changed in that mode.
            boolean abreast = mimicTerocular == -1 && noPTZ() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            TGLog.i(TAG, "CameraPlayerPiPView setFloatView abreast = " + abreast + " mDeviceFeature = " + mDeviceFeature);
            Drawable drawable = ContextCompat.getDrawable(mContext, abreast ? R.drawable.camera_player_video_pip_switch : R.drawable.camera_player_video_pip_switch_mimic);
            mPipVideoBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (abreast) {
                mPipVideoBtn.setText(isMiniVideoOpen ? R.string.camera_video_mini : R.string.camera_video_mini_abreast);
            }
        }
    }

    public final void initMiniVideoOpen() {
        setPipVideoBtnListener();
        if (mDevice != null) {
            boolean abreast = mimicTerocular == -1 && noPTZ() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The default is !abreast: a side-by-side device with no stored value starts with mini
            // closed, and others start open. The key ends with the uuid, so each device keeps its
            // own choice.
            isMiniVideoOpen = PreferenceUtil.getBoolean(mContext, "pre_player_video_mini_open" + mDevice.uuid, !abreast);
            TGLog.i(TAG, "initMiniVideoOpen isMiniVideoOpen = " + isMiniVideoOpen);
            mPipVideoBtn.setSelected(isMiniVideoOpen);
        }
    }

    public final void setPipVideoBtnListener() {
        mPipVideoBtn.setOnClickListener(v -> {
            //全局标记为真时交由外部处理
            Object isRealTimeUI = TGApplicationBase.getInstance().getGlobalObject(7);
            if (isRealTimeUI instanceof Boolean && (Boolean) isRealTimeUI) {
                if (onMulBtnListener != null) {
                    onMulBtnListener.onClick(mPipVideoBtn);
                }
                return;
            }
            isMiniVideoOpen = !isMiniVideoOpen;
            mPipVideoBtn.setSelected(isMiniVideoOpen);
            TGLog.d(TAG, "setMiniVideoBtnListener mimicTerocular = " + mimicTerocular);
            // Side-by-side: opening shows both views and asks setPlaybackLayout for the mini-open
            // layout. Closing asks for the single layout, then shows the non-primary view and
            // brings it to the front.
            if (mimicTerocular == -1 && noPTZ() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //双画面并排显示
                mPipVideoBtn.setText(isMiniVideoOpen ? R.string.camera_video_mini : R.string.camera_video_mini_abreast);
                if (isMiniVideoOpen) {
                    textureView.setVisibility(View.VISIBLE);
                    textureViewMini.setVisibility(View.VISIBLE);
                    setPlaybackLayout(true, false, true);
                } else {
                    setPlaybackLayout(true, false, false);
                    if (isMainPlayer()) {
                        textureViewMini.setVisibility(View.VISIBLE);
                        textureViewMini.bringToFront();
                    } else {
                        textureView.setVisibility(View.VISIBLE);
                        textureView.bringToFront();
                    }
                }
            } else {
                //主副显示切换
                if (isMiniVideoOpen) {
                    textureView.setVisibility(View.VISIBLE);
                    textureViewMini.setVisibility(View.VISIBLE);
                    if (mMainLayout != null) {
                        mMainLayout.setVisibility(View.VISIBLE);
                    }
                    if (mMiniLayout != null) {
                        mMiniLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isMainPlayer()) {
                        if (mMiniLayout != null) {
                            mMiniLayout.setVisibility(View.GONE);
                        }
                        textureViewMini.setVisibility(View.GONE);
                        textureViewMini.bringToFront();
                    } else {
                        if (mMainLayout != null) {
                            mMainLayout.setVisibility(View.GONE);
                        }
                        textureView.setVisibility(View.GONE);
                        textureView.bringToFront();
                    }
                }
            }

            // For the vertical subclass, the zoom for channel 0 and then channel 1 is brought to
            // the front after the reordering above.
            if (this instanceof CameraPlayerPiPVerticalView) {
                ((CameraPlayerPiPVerticalView) this).bringToFrontZoom(0);
            }
            if (this instanceof CameraPlayerPiPVerticalView) {
                ((CameraPlayerPiPVerticalView) this).bringToFrontZoom(1);
            }
            //保存用户是否开启画中画
            if (mDevice != null) {
                // Uses the same key that initMiniVideoOpen reads, so the toggle survives a restart
                // for this device.
                PreferenceUtil.setBoolean(mContext, "pre_player_video_mini_open" + mDevice.uuid, isMiniVideoOpen);
                TGLog.i(TAG, "setBoolean initMiniVideoOpen isMiniVideoOpen = " + isMiniVideoOpen);
            }

            // The outer listener is told only after the new state is saved.
            if (onMulBtnListener != null) {
                onMulBtnListener.onClick(mPipVideoBtn);
            }

        });
    }

    /**
     * Empty here. The side-by-side toggle calls it with miniOpen, so any layout change has to come
     * from an override.
     */
    public void setPlaybackLayout(boolean isPlaying, boolean isReplay, boolean miniOpen) {
    }

    /**
     * 获取画中画是否显示
     *
     * @return 是否显示画中画
     */
    public boolean getPipShowStatus() {
        // With mimicTerocular -1 and no PTZ this is always true, whatever the toggle. Orientation
        // is not checked here, unlike the side-by-side test.
        if (mimicTerocular == -1 && noPTZ()) {
            return true;
        } else {
            return isMiniVideoOpen;
        }
    }

    @Override
    public void updateMediaType() {
        super.updateMediaType();
        // mediaSyncMini is null until init assigns it, hence the check.
        if (mediaSyncMini != null) {
            mediaSyncMini.setPlayType(getMediaType());
        }
    }

    @Override
    public void screenSaveLocal(String saveVideoPath) {
        // With mimicTerocular 0, the main save goes to the suffixed path and the mini bitmap to
        // the plain one. For path "a" that gives main "a_MINI" and mini "a"; otherwise they are
        // the other way round. The mini bitmap is null until channel 1 has passed its frame
        // counter.
        if (this.mimicTerocular == 0) {
            //将两路码流保存
            super.screenSaveLocal(saveVideoPath + CH_MINI);
            screenSaveLocal(getTextureViewBmp(mediaSyncMini, textureViewMini, 1), saveVideoPath);
        } else {
            //将两路码流保存
            super.screenSaveLocal(saveVideoPath);
            screenSaveLocal(getTextureViewBmp(mediaSyncMini, textureViewMini, 1), saveVideoPath + CH_MINI);
        }
    }

    @Override
    public void recordStart() {
        // Only the primary channel records. On the mini path, isRecording is set here directly.
        if (isMainPlayer()) {
            super.recordStart();
        } else {
            mediaSyncMini.recordStart();
            isRecording = true;
        }
    }

    @Override
    public void recordEnd() {
        if (isMainPlayer()) {
            super.recordEnd();
        } else {
            mediaSyncMini.recordEnd(mContext);
            isRecording = false;
        }
    }

    @Override
    public Bitmap getTextureViewBmp() {
        // Returns the frame of whichever channel is primary.
        if (isMainPlayer()) {
            return super.getTextureViewBmp();
        } else {
            return getTextureViewBmp(mediaSyncMini, textureViewMini, 1);
        }
    }

    /**
     * model picks the readiness flag: 0 for main, 1 for mini, and any other value leaves it false,
     * so the result is null. A bitmap needs a positive aligned height and a set flag. It is sized
     * to the decoder's aligned width and height, not the view size.
     */
    public Bitmap getTextureViewBmp(VideoDecoder videoDecoder, TextureView textureView, int model) {
        boolean isSurfaceTextureUpdatedInner = false;
        switch (model) {
            case 0:
                isSurfaceTextureUpdatedInner = isSurfaceTextureUpdated;
                break;
            case 1:
                isSurfaceTextureUpdatedInner = isSurfaceTextureUpdated1;
                break;
            default:
                break;
        }
        Bitmap bitmap = null;
        if (videoDecoder.getAlignHight() > 0 && isSurfaceTextureUpdatedInner) {
            bitmap = textureView.getBitmap(videoDecoder.getAlignWidth(), videoDecoder.getAlignHight());
        }
        return bitmap;
    }

    /**
     * Each call counts one frame for channel 0 or 1. The ready flag is set from the third frame
     * on, so the first two frames are never captured. Any other id does nothing.
     */
    public void textureUpdated(int triggerId) {
        if (0 == triggerId) {
            if (surfaceTextureUpdatedCount > 1) {
                isSurfaceTextureUpdated = true;
            }
            surfaceTextureUpdatedCount++;
        } else if (1 == triggerId) {
            if (surfaceTextureUpdatedCount1 > 1) {
                isSurfaceTextureUpdated1 = true;
            }
            surfaceTextureUpdatedCount1++;
        }
    }

    @Override
    public void mediaSyncStart() {
        super.mediaSyncStart();
        // Both decoders are started, main first; clear and setSpeed below also go to both, so the
        // channels play at the same rate.
        mediaSyncMini.start();
    }

    @Override
    public void mediaSyncClear() {
        super.mediaSyncClear();
        mediaSyncMini.clear();
    }

    public VideoDecoder getMediaSyncMini() {
        return mediaSyncMini;
    }

    public TextureView getTextureViewMini() {
        return textureViewMini;
    }

    @Override
    public void setSpeed(int speed) {
        super.setSpeed(speed);
        mediaSyncMini.setSpeed(speed);
    }

    @Override
    public void setSendPTZCmd(boolean sendPTZCmd) {
        // The PTZ command flag goes to the view of the primary channel.
        if (isMainPlayer()) {
            super.setSendPTZCmd(sendPTZCmd);
        } else {
            textureViewMini.setSendPTZCmd(sendPTZCmd);
        }
    }

    public boolean isOverlapLive() {
        // Live and overlap mode; isVertical is simply the opposite of isOpenOverlap.
        return isPlayLive && isOpenOverlap;
    }

    /**
     * 非画中画竖屏状态
     *
     * @return 是否垂直模式
     */
    public boolean isVertical() {
        return !isOpenOverlap;
    }

    public boolean isVerticalLive() {
        return isPlayLive && isVertical();
    }

    public boolean isVerticalPlayback() {
        return isVertical() && !isPlayLive;
    }

    public void setOnCameraPlayerListener(OnCameraPlayerPiPViewListener onCameraPlayerListener) {
        this.onCameraPlayerListener = onCameraPlayerListener;
    }

    public void setOpenOverlap(boolean isOpenOverlap) {
        this.isOpenOverlap = isOpenOverlap;
    }

    @Override
    public float getAspectRatio() {
        // Starts from the parent's ratio. isMimicTerocular(0) uses the mini decoder,
        // isMimicTerocular(1) the main one, and otherwise the primary channel's decoder is used. A
        // zero aligned size keeps the parent value; 1920x1080 gives about 1.778.
        float ratio = super.getAspectRatio();
        if (isMimicTerocular(0) || isMimicTerocular(1)) {
            if (isMimicTerocular(0)) {
                if (mediaSyncMini.getAlignWidth() > 0 && mediaSyncMini.getAlignHight() > 0) {
                    ratio = mediaSyncMini.getAlignWidth() * 1.0F / (float) mediaSyncMini.getAlignHight();
                }
            } else {
                if (mediaSync.getAlignWidth() > 0 && mediaSync.getAlignHight() > 0) {
                    ratio = mediaSync.getAlignWidth() * 1.0F / (float) mediaSync.getAlignHight();
                }
            }
        } else {
            if (isMainPlayer()) {
                if (mediaSync.getAlignWidth() > 0 && mediaSync.getAlignHight() > 0) {
                    //视频有效区域比例
                    ratio = mediaSync.getAlignWidth() * 1.0F / (float) mediaSync.getAlignHight();
                }
            } else {
                if (mediaSyncMini.getAlignWidth() > 0 && mediaSyncMini.getAlignHight() > 0) {
                    //视频有效区域比例
                    ratio = mediaSyncMini.getAlignWidth() * 1.0F / (float) mediaSyncMini.getAlignHight();
                }
            }
        }
        return ratio;
    }

    public abstract int getPiPType();

    @Override
    public void anchorViewShow() {
        super.anchorViewShow();
        // Playback and overlap live always show the button; vertical live shows it only in
        // landscape.
        if (!isPlayLive || isOverlapLive()) {
            setPipBtnVisibilityAnimation(View.VISIBLE);
        } else {
            if (isLandscape()) {
                setPipBtnVisibilityAnimation(View.VISIBLE);
            }
        }
    }

    @Override
    public void anchorViewHide() {
        super.anchorViewHide();
        setPipBtnVisibilityAnimation(View.GONE);
    }

    public void setPipBtnVisibilityAnimation(int visibility) {
        // Vertical portrait never shows the buttons, and this check comes before the null check.
        if (isVertical() && !isLandscape() && visibility == View.VISIBLE) {
            return;
        }
        if (mPipVideoBtn == null) {
            return;
        }
        TGLog.d("ACCameraPlayerView", "visible = " + visibility);
        // The selected state is synced before the cloud and SD card checks, which return early
        // when that playback type has no pip video.
        mPipVideoBtn.setSelected(isMiniVideoOpen);
        if (visibility == View.VISIBLE) {
            if (isCloudPlayType() && !isCloudPipVideo) {
                return;
            }
            if (isSdcardPlayType() && !isSdCardPipVideo) {
                return;
            }
            // Showing slides both buttons back to their resting position and clears any listener.
            // The switch button is GONE in landscape and visible in portrait.
            mPipVideoBtn.animate().translationY(0F).setDuration(240).setListener(null).start();
            mSwitchVideoBtn.animate().translationX(0F).setDuration(240).setListener(null).start();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mSwitchVideoBtn.setVisibility(View.GONE);
            } else {
                mSwitchVideoBtn.setVisibility(View.VISIBLE);
            }
            mPipVideoBtn.setVisibility(View.VISIBLE);
        } else {
            // Hiding slides the pip button up by its height plus 30dp: a 100px button with 30dp as
            // 90px moves to -190. It becomes GONE when the 240 ms animation ends.
            int xOffset = DimenUtil.dp2px(mContext, 30F);
            int yDp = -(mPipVideoBtn.getHeight() + xOffset);
            mPipVideoBtn.animate().translationY(yDp).setDuration(240).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mPipVideoBtn.setVisibility(View.GONE);
                }
            }).start();
            int xDp = DimenUtil.dp2px(mContext, 15F);
            // The switch button slides left by its width plus 15dp and becomes GONE when its
            // animation ends.
            mSwitchVideoBtn.animate().translationX(-(mSwitchVideoBtn.getWidth() + xDp)).setDuration(240).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mSwitchVideoBtn.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    @Override
    public void setPipBtnVisibility(int visibility) {
        // All visibility requests go through the animated path and its guards.
        setPipBtnVisibilityAnimation(visibility);
    }

}
