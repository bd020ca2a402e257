package com.tg.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldefen.view.PtzView;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.ResolutionHelper;
import com.tg.app.listener.OnMulBtnListener;
import com.tg.app.listener.OnPlayerForeSightListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.widget.ForeSightView;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.AudioDecoder;
import com.tg.data.media.AvSyncController;
import com.tg.data.media.DefaultVideoDecoder;
import com.tg.data.media.MjpegVideoDecoder;
import com.tg.data.media.OnMediaFormatChangedListener;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.OnMediaPlayerResetListener;
import com.tg.data.media.OnScreencapListener;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

public abstract class CameraPlayerView extends FrameLayout {
    public static final String LOG_TAG = "CameraPlayerView";
    /**
     * Player ids; onPlayerReset acts only on PLAYER_ID_MAIN, and isMainPlayer/isMinPlayer compare
     * currentPlayer against the first two.
     */
    public static final int PLAYER_ID_MAIN = 0;
    public static final int PLAYER_ID_MINI = 1;
    public static final int PLAYER_ID_THREE = 2;
    public static final int PLAYER_ID_FOUR = 3;


    /**
     * Values for the from field, which starts as PREVIEW_FROM and is only stored and returned in
     * this class.
     */
    public static final String PREVIEW_FROM = "PREVIEW_FROM";
    public static final String VIDEO_FROM = "VIDEO_FROM";

    /**
     * One controller shared by audioDecoder and mediaSync; whenever mediaSync is replaced the new
     * decoder is attached to it again so audio and video keep one clock.
     */
    public AvSyncController avSyncController = new AvSyncController();
    public ZoomPanTextureView textureView;
    public RelativeLayout baseLayout;
    public View bgView;
    public VideoDecoder mediaSync;
    public AudioDecoder audioDecoder;
    public boolean mediaSyncCreated = false;
    /**
     * Becomes true on the third textureUpdated call since the last reset (counts 0, 1, 2 are
     * passed over), and getTextureViewBmp returns null until then.
     */
    public boolean isSurfaceTextureUpdated;
    public int surfaceTextureUpdatedCount = 0;
    public int currentPlayer;//0大，1小
    /**
     * 1 is cloud, 2 is live and 3 is SD card, per isCloudPlayType, isLivePlayType and
     * isSdcardPlayType.
     */
    public int mediaType;
    public DeviceFeature mDeviceFeature;
    public int nCodecId = 0;
    public boolean isPlayLive;
    public boolean isForeSightEnable;
    public ResolutionHelper resolutionHelper;
    // 是否是mjpeg模式
    public boolean isMjpegVideo = false;
    /**
     * Any value other than 1 keeps audio muted, as setSpeed and setMuteOn enforce.
     */
    public int speed = 1;
    public Context mContext;
    public DeviceItem mDevice;
    //当前播放器的宽高
    public int mWidth = 0;
    public int mHeight = 0;
    public int mCurPlayerHeight = 0;
    public boolean isUpdateViewSizeEnable;
    public ForeSightView foreSightView;
    /**
     * -1 matches no type passed so far; isMimicTerocular(0) is passed to
     * VideoDecoderFactory.create.
     */
    public int mimicTerocular = -1;
    public OnZoomViewListener onZoomViewListener;
    public View.OnClickListener onClickListener;
    public OnPlayerForeSightListener foreSightListener;
    public OnMediaFormatChangedListener formatChangedListener;
    public OnMediaPlayListener onMediaPlayListener;
    public OnScreencapListener onScreencapListener;
    public PtzView.OnPtzControlTouchListener ptzControlTouchListener;
    public OnMediaPlayerResetListener resetListener;
    public boolean isRecording = false;
    public boolean isPlaybackRunning = false;
    /**
     * True only while onPlayerReset is clearing the main decoder and hiding the texture view.
     */
    public boolean isPlayerRest = false;
    public OnMulBtnListener onMulBtnListener;
    public CameraPlayerStatusListener cameraPlayerStatusListener;
    /**
     * The requested mute state, kept even while a non-1 speed forces mute, so setSpeed(1) can
     * restore it.
     */
    public boolean muteOn = false;
    // 业务来源
    public String from = PREVIEW_FROM;


    public CameraPlayerView(Context context) {
        super(context);
        init(context);
    }

    public CameraPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only stores the handler in onClickListener; a single tap is then reported to
     * onZoomViewListener as onSingleClick(false).
     */
    public void setBackgroundClick() {
        onClickListener = this::onBackgroundClick;
    }

    private void onBackgroundClick(View v) {
        if (null != onZoomViewListener) {
            onZoomViewListener.onSingleClick(false);
        }
    }

    public abstract void setFloatView(View view);

    public abstract void analogZoom(float scale, boolean fling, int centerX, int centerY, String from);

    public abstract void analogOverZoom(float centerX, float centerY, int width, int height);

    public abstract void setAnchorView(View variableViewBig);

    /**
     * 设置播放器高度
     */
    public void setCurPlayerHeight(int curPlayerHeight) {
        this.mCurPlayerHeight = curPlayerHeight;
    }

    public int getCurPlayerHeight() {
        return this.mCurPlayerHeight;
    }

    public void anchorViewHide() {
    }

    public void anchorViewShow() {
    }

    /**
     * 设置播放器位置
     */
    public void resetPlayerLocation() {
    }

    /**
     * 大小切换
     */
    public void switchPlayer(int type) {
    }

    public void switchPlayerHide() {
    }

    public void setSendPTZCmd(boolean isSendPTZCmd) {
        textureView.setSendPTZCmd(isSendPTZCmd);
    }

    public abstract void setZoomTextView(String str, int screenMode);

    public abstract void hideZoomTextView(int screenMode);

    /**
     * Runs from every constructor; it creates the default decoders and ties both to the shared
     * controller. In crop mode mHeight becomes a 16:9 height plus 50dp, e.g. width 1080 gives
     * 1080*9/16 = 607 plus 50dp.
     */
    public void init(Context context) {
        mContext = context;
        mediaSync = new DefaultVideoDecoder();
        audioDecoder = new AudioDecoder();
        audioDecoder.setAvSyncController(avSyncController);
        mediaSync.setAvSyncController(avSyncController);
        mWidth = AppUtil.getScreenWidth(mContext);

        if(DeviceHelper.isMustImageCrop(mDevice)) {
            mHeight = mWidth * 9 / 16 + DimenUtil.dp2px(mContext, 50);
        }
    }

    public abstract void updateView();

    /**
     * The argument is not used. In crop mode the height is screen width * 16 / 9 plus 50dp (1080
     * gives 1920 plus 50dp); otherwise it is the R.dimen.player_height dimension.
     */
    public int getVideoSizeHeight(int height) {
        if(DeviceHelper.isMustImageCrop(mDevice)) {
            return (AppUtil.getScreenWidth(mContext) * 16 / 9) + DimenUtil.dp2px(mContext, 50);
        }
        int marginHeight = (int) getResources().getDimension(R.dimen.player_height);
        return marginHeight;
    }

    public float getAspectRatio() {
        return 16 / 9F;
    }

    /**
     * Computes the size of bgView and hands it to updatePlayerViewSize; the view argument is
     * passed through unchanged.
     */
    public void setVideoSize(ZoomPanTextureView view, int width, int height) {
        int mainVideoWidth = width;
        int mainVideoHeight = height;
        TGLog.d(LOG_TAG, "setLivePortraitLayout " + mainVideoWidth + " height: " + height + "，orientation = " + getResources().getConfiguration().orientation);
        TGLog.d(LOG_TAG, "setVideoSize width = " + mWidth + ", height = " + mHeight + ", videoWidth = " + mediaSync.getAlignWidth() + ", videoHeight = " + mediaSync.getAlignHight());
        TGLog.d(LOG_TAG, "setVideoSize getAspectRatio = " + getAspectRatio());
        // 竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, width changes only for a tall video, e.g. decoded 720x1280 with height
            // 1920 gives width 720*1920/1280 = 1080; wide video keeps the given width.
            mainVideoHeight = getVideoSizeHeight(mainVideoHeight);
            // 视频高>宽时，按视频比例计算宽度
            if (mediaSync.getAlignHight() > mediaSync.getAlignWidth()) {
                mainVideoWidth = mediaSync.getAlignWidth() * mainVideoHeight / mediaSync.getAlignHight();
            }
            TGLog.d(LOG_TAG, "setLivePortraitLayout2 " + mainVideoWidth + " mainVideoHeight: " + mainVideoHeight);
        } else {
            // 按比例算出的宽度超过可用宽度时，改用可用宽度计算高度
            float fittedHeight = width * 1.0f / getAspectRatio();
            mainVideoWidth = (int) (mainVideoHeight * getAspectRatio());
            if (mainVideoWidth > width) {
                mainVideoHeight = (int) fittedHeight;
                mainVideoWidth = width;
            }
        }
        TGLog.d(LOG_TAG, "setLivePortraitLayout2 " + mainVideoWidth + " mainVideoHeight: " + mainVideoHeight);
        TGLog.trace(LOG_TAG);
        updatePlayerViewSize(view, mainVideoWidth, mainVideoHeight);
    }

    public boolean isCloudPlayType() {
        return mediaType == 1;
    }

    public boolean isSdcardPlayType() {
        return mediaType == 3;
    }

    public boolean isLivePlayType() {
        return mediaType == 2;
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 刷新设备云类型/SD卡类型切换UI
     */
    public void updateMediaType() {
        // Non-live playback hides the foresight view and restores the 1..4 zoom range that
        // updateForeSight locks to 1..1.
        if (!isLivePlayType() && isForeSightEnable) {
            if (null != foreSightView) {
                foreSightView.setVisibility(View.GONE);
            }
            textureView.setZoomRange(1.0f, 4.0f);
        }
        // Passes the type to the decoder; it runs on every setMediaType call.
        if (mediaSync != null) {
            mediaSync.setPlayType(getMediaType());
        }
    }

    public int getVideoBufferSize() {
        return mediaSync.getVideoBufferSize();
    }

    public boolean isVideoPause() {
        return mediaSync.isVideoPause();
    }

    public void setOnScreencapListener(OnScreencapListener screencapListener) {
        this.onScreencapListener = screencapListener;
        updateListener();
    }

    public abstract void setListener();

    public abstract void updateListener();

    public Bitmap getTextureViewBmp() {
        return getTextureViewBmp(mediaSync, textureView);
    }

    /**
     * Captures the texture at the decoder's aligned size. It returns null while the decoder height
     * is not positive or fewer than three texture updates have been seen.
     */
    public Bitmap getTextureViewBmp(VideoDecoder videoDecoder, TextureView textureView) {
        Bitmap bitmap = null;
        if (videoDecoder.getAlignHight() > 0 && isSurfaceTextureUpdated) {
            int width = videoDecoder.getAlignWidth();
            int height = videoDecoder.getAlignHight();
            bitmap = textureView.getBitmap(width, height);
        }
        return bitmap;
    }

    public void screenSaveLocal(String uuid) {
        screenSaveLocal(getTextureViewBmp(), uuid);
    }

    /**
     * Needs a non-null bitmap and a non-empty uuid. Matching zero pixels at (0,0) and (20,20)
     * count as a black frame and are not saved. getPixel(20, 20) needs the bitmap to be at least
     * 21 pixels in each dimension.
     */
    public void screenSaveLocal(Bitmap bitmap, String uuid) {
        if (null != bitmap && !StringUtils.isEmpty(uuid)) {
            if (bitmap.getPixel(0, 0) == bitmap.getPixel(20, 20) && bitmap.getPixel(0, 0) == 0) {
                //黑屏截图时 不用做缩略图
                return;
            }
            LocalThumbnailUtils.getInstance().saveLocalThumbnail(bitmap, uuid);
        }
    }

    public void setPtzControlTouchListener(PtzView.OnPtzControlTouchListener ptzControlTouchListener) {
        this.ptzControlTouchListener = ptzControlTouchListener;
        updateListener();
    }

    public void setResetListener() {
        // The callback posts to the UI thread, so onPlayerReset, which re-adds the texture view,
        // always runs there.
        resetListener = (id) -> postPlayerReset(id);
        updateListener();
    }

    private void postPlayerReset(int playerId) {
        TGThreadPool.executeOnUiThread(() -> doPlayerReset(playerId));
    }

    private void doPlayerReset(int playerId) {
        onPlayerReset(playerId);
    }

    /**
     * Only the main player is reset: its decoder is cleared and the texture view hidden, with
     * isPlayerRest true for the duration. Other ids are ignored here.
     */
    public void onPlayerReset(int playerId) {
        if (playerId == PLAYER_ID_MAIN) {
            isPlayerRest = true;
            mediaSync.clear();
            playerViewHide();
            isPlayerRest = false;
        }
    }

    //小窗窗口切换重置
    public void playbackResetMin() {
    }

    public void setOnZoomViewListener(OnZoomViewListener zoomViewListener) {
        this.onZoomViewListener = zoomViewListener;
        updateListener();
    }

    public void setForeSightEnable(boolean foreSightEnable) {
        isForeSightEnable = foreSightEnable;
        updateForeSight();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The view is shown only when foresight is enabled and playback is not running. When it is
     * enabled, zoom is fixed at 1 and position changes are forwarded as player 0.
     */
    public void updateForeSight() {
        if (null != foreSightView) {
            foreSightView.setVisibility(!isPlaybackRunning && isForeSightEnable ? View.VISIBLE : View.GONE);
        }
        if (isForeSightEnable && null != foreSightView) {
            textureView.setZoomRange(1, 1);
            foreSightView.setListener(this::dispatchForeSightChanged);
        }
    }

    private void dispatchForeSightChanged(float x, float y) {
        if (null != foreSightListener) {
            foreSightListener.onForeSightChanged(0, x, y);
        }
    }

    public void setForeSightListener(OnPlayerForeSightListener listener) {
        foreSightListener = listener;
    }

    public void setFormatChangedListener(OnMediaFormatChangedListener formatChangedListener) {
        this.formatChangedListener = formatChangedListener;
        updateListener();
    }

    public void setOnMediaPlayListener(OnMediaPlayListener mediaPlayListener) {
        this.onMediaPlayListener = mediaPlayListener;
        updateListener();
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Setting the device immediately loads the background for it.
     */
    public void setDevice(DeviceItem device) {
        mDevice = device;
        setBackgroud();
    }

    //SDK参数集合 param
    public void setDeviceFeature(DeviceFeature feature) {
        // The feature must be non-null, since currentPlayer is read from it directly.
        mDeviceFeature = feature;
        currentPlayer = feature.currentPlayer;
    }

    public boolean isMimicTerocular(int type) {
        return mimicTerocular == type;
    }

    //设置仿双目 param
    public void setMimicTerocular(int type) {
        mimicTerocular = type;
    }

    public void setPlaybackRunning(boolean playbackRunning) {
        isPlaybackRunning = playbackRunning;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        updateMediaType();
    }

    public boolean isMainPlayer() {
        return currentPlayer == PLAYER_ID_MAIN;
    }

    public boolean isMinPlayer() {
        return currentPlayer == PLAYER_ID_MINI;
    }

    public int getCurrentPlayer() {
        return currentPlayer;
    }

    public void setOnMulBtnListener(OnMulBtnListener onMulBtnListener) {
        this.onMulBtnListener = onMulBtnListener;
    }

    /**
     * Removing and re-adding with the same layout params moves the hidden texture view to the end
     * of baseLayout's child order.
     */
    public void playerViewHide() {
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        baseLayout.removeView(textureView);
        textureView.setVisibility(GONE);
        baseLayout.addView(textureView, params);
    }

    /**
     * Clears both decoders before hiding, so buffered frames do not linger behind the hidden view.
     */
    public void playerHide() {
        mediaSyncClear();
        playerViewHide();
    }

    public void setPipBtnVisibility(int visibility) {

    }

    public void setCameraPlayerStatusListener(CameraPlayerStatusListener cameraPlayerStatusListener) {
        this.cameraPlayerStatusListener = cameraPlayerStatusListener;
    }

    /**
     * 播放器状态改变
     */
    public interface CameraPlayerStatusListener {
        void changePlayerHeight();

        void uploadLoading(boolean visible);

        void onPlayerModeChange(int currentPlayer, int type);
    }

    /**
     * Returns 0 when the decoded size is unknown and reports the size to resolutionHelper. In
     * landscape it returns mWidth*w/h. In portrait the target is mWidth*h/w, e.g. 1080*720/1280 =
     * 607.
     */
    public int updateCameraViewSize() {
        int w = mediaSync.getAlignWidth();
        int h = mediaSync.getAlignHight();
        if (h <= 0 || w <= 0) {
            return 0;
        }

        if (null != resolutionHelper) {
            resolutionHelper.addAndSwitchResolution(w, h);
        }

        if (isLandscape()) {
            return mWidth * w / h;
        } else {
            int targetHeight = mWidth * h / w;
            TGLog.i(LOG_TAG, "setLivePortraitLayout19 " +
                    "width = " + mWidth + ", height = " + mHeight +
                    ", w = " + w + ", height = " + h +
                    ", h = " + targetHeight);
            if(DeviceHelper.isMustImageCrop(mDevice)) {
                // In crop mode the height budget is mHeight minus 50dp and width follows the video
                // ratio. If that width exceeds the screen, it is clamped and the height
                // recomputed; mWidth is changed as a side effect.
                int cropHeight = mHeight - DimenUtil.dp2px(mContext, 50);
                mWidth = cropHeight * w / h;
                if(mWidth > AppUtil.getScreenWidth(mContext)) {
                    mWidth = AppUtil.getScreenWidth(mContext);
                    cropHeight = mWidth * h / w;
                }

                TGLog.i(LOG_TAG, "setLivePortraitLayout20 " +
                        "width = " + mWidth + ", height = " + mHeight +
                        ", w = " + w + ", height = " + h +
                        ", h = " + cropHeight);

                return cropHeight;
            } else {
                // Outside crop mode the height is returned only if it fits mHeight minus 50dp;
                // otherwise the method returns 0.
                if (targetHeight <= (mHeight - DimenUtil.dp2px(mContext, 50))) {
                    return targetHeight;
                }
            }
        }

        return 0;
    }

    /**
     * In crop mode mHeight is replaced outright; otherwise it can only grow, so a smaller height
     * is ignored.
     */
    public void setCameraViewSize(int height) {

        if(DeviceHelper.isMustImageCrop(mDevice)) {
            mHeight = height;
        } else {
            mHeight = Math.max(mHeight, height);
        }

        TGLog.d(LOG_TAG, "setLivePortraitLayout8 setCameraViewSize" +
                " width = " + mWidth + ", height = " + mHeight +
                ", w = " + AppUtil.getScreenWidth(mContext) + ", h = " + AppUtil.getScreenHeight(mContext));
    }



    public void prinfInfo() {
        TGLog.d(LOG_TAG, "prinfInfo width = " + mediaSync.getAlignWidth()
                + ", height = " + mediaSync.getAlignHight());
    }

    /**
     * Double-checked creation locked on the class object, so all player instances share one lock.
     * The order is: create from the codec id, bind to textureView, attach the controller, apply
     * listeners, start, and only then set the flag.
     */
    public void fixMediaSyncOnce(int nCodecId) {
        if (!mediaSyncCreated) {
            synchronized (CameraPlayerView.class) {
                if (!mediaSyncCreated) {//双重校验锁
                    TGLog.i(LOG_TAG, "[createMediaSyncOnce] nCodecId = %x", nCodecId);

                    mediaSync = VideoDecoderFactory.create(nCodecId, isMimicTerocular(0));
                    mediaSync.initMediaSync(textureView, nCodecId); // its view, whose surface may be there already
                    mediaSync.setAvSyncController(avSyncController);

                    int w = mediaSync.getAlignWidth();
                    int h = mediaSync.getAlignHight();

                    TGLog.i(LOG_TAG, "setLivePortraitLayout11 [createMediaSyncOnce] w = %x， h = %x", w, h);
                    TGLog.i(LOG_TAG, "[createMediaSyncOnce] mediaSync = " + mediaSync);

                    updateListener();
                    mediaSync.start();

                    mediaSyncCreated = true;
                }
            }
        }
    }

    public void updatePlayerViewSize(ZoomPanTextureView view, int width, int height) {
        TGLog.d(LOG_TAG, "updatePlayerViewSize ZoomPanTextureView width:" + width + " height:" + height);
        // Zero sizes are skipped. Layout params are set only when they differ, which avoids a
        // needless relayout. Any exception, such as bgView having no layout params, leaves the
        // size unchanged.
        if (width != 0 && height != 0) {
            try {
                ViewGroup.LayoutParams params = bgView.getLayoutParams();
                boolean changed = false;
                if (params.width != width || params.height != height) {
                    changed = true;
                    params.width = width;
                    params.height = height;
                }
                if (changed) {
                    bgView.setLayoutParams(params);
                }
            } catch (Exception e) {
            }
        }
    }

    public void setDispInfo(int dispWidth, int dispHeight) {
        // Display size only matters to the MJPEG decoder; other decoders ignore this call.
        if (mediaSync instanceof MjpegVideoDecoder) {
            ((MjpegVideoDecoder) mediaSync).setDispWidth(dispWidth);
            ((MjpegVideoDecoder) mediaSync).setDispHeight(dispHeight);
        }
    }

    public void initMediaSync(boolean isCloudVideo) {
        // Switches to MJPEG only the first time cloud video is requested. The old decoder is
        // cleared and hidden first, and the new one inherits the current speed and listeners. It
        // is not started or bound to textureView here.
        if (!isMjpegVideo && isCloudVideo) {
            isMjpegVideo = isCloudVideo;
            playerHide();
            mediaSync = new MjpegVideoDecoder();
            mediaSync.setAvSyncController(avSyncController);
            TGLog.d(LOG_TAG, "videoSyncThread mediaSync");
            mediaSync.setSpeed(speed);
            updateListener();
        }
    }

    /**
     * The flag is set after the decoder call, so isRecording stays false if recordStart throws.
     */
    public void recordStart() {
        TGLog.i(LOG_TAG, "recordStart go");
        mediaSync.recordStart();
        isRecording = true;
    }

    public void recordEnd() {
        mediaSync.recordEnd(mContext);
        isRecording = false;
    }

    public boolean noPTZ() {
        // Returns false when the feature is unknown; only a known device lacking both PTZ kinds
        // counts as having no PTZ.
        return mDeviceFeature != null && !mDeviceFeature.supportPTZ && !mDeviceFeature.supportPTZ2;
    }

    public void pause() {
        audioPause();
        if (mediaSync != null) {
            mediaSync.pause();
        }
    }

    public void resume() {
        audioResume();
        if (mediaSync != null) {
            mediaSync.resume();
        }
    }

    private void applyAudioMute(boolean muteOn) {
        audioDecoder.setMuteOn(muteOn);
    }

    /**
     * 设置静音状态 同步到AudioTrack
     */
    public void setMuteOn(boolean muteOn) {
        // Mute applies at once and unmute after 300 ms, and only if this is still the latest
        // request and speed is 1. E.g. setMuteOn(false) followed by setMuteOn(true) within 300 ms
        // makes the delayed unmute see a changed muteOn and do nothing.
        this.muteOn = muteOn;
        TGThreadPool.executeOnUiThreadDelayed(() -> {
            if (this.muteOn == muteOn && (muteOn || speed == 1)) {
                applyAudioMute(muteOn);
            }
        }, muteOn ? 0 : 300);
    }

    public void setSpeed(int speed) {
        // mediaSync must be non-null here, unlike in pause and resume.
        this.speed = speed;
        mediaSync.setSpeed(speed);
        // 倍速不等于1，声音一直静音
        if (speed != 1) {
            audioDecoder.setMuteOn(true);
        } else {        // 倍速等于1，恢复静音状态
            audioDecoder.setMuteOn(muteOn);
        }
        audioDecoder.setPlaySpeed(speed);
    }

    public void setVideoSyncPts(long pts) {
        audioDecoder.setVideoSyncPts(pts);
    }

    /**
     * 接收音频数据
     *
     * @param frames frames
     */
    public void receiveAudioData(@NonNull AVFrames frames) {
        audioDecoder.addAudio(frames);
    }

    /**
     * 接收视频数据
     *
     * @param frames frames
     */
    public abstract void receiveVideoData(@NonNull AVFrames frames);

    public abstract void receiveVideoMiniData(@NonNull AVFrames frames);

    /**
     * Clears video and audio together; audioSyncClear clears audio alone.
     */
    public void mediaSyncClear() {
        mediaSync.clear();
        audioDecoder.clear();
    }

    public void audioSyncClear() {
        audioDecoder.clear();
    }

    public void mediaSyncStop() {
        mediaSync.stop();
        audioDecoder.stop();
    }

    public void mediaSyncStart() {
        mediaSync.start();
        audioDecoder.start();
    }

    public VideoDecoder getMediaSync() {
        return mediaSync;
    }

    /**
     * Call when a new stream or surface starts so snapshots wait for fresh frames again.
     */
    public void textureUpdatedReset() {
        surfaceTextureUpdatedCount = 0;
        isSurfaceTextureUpdated = false;
    }

    public void textureUpdated() {
        if (surfaceTextureUpdatedCount > 1) {
            isSurfaceTextureUpdated = true;
        }
        surfaceTextureUpdatedCount++;
    }

    //音频数据重置
    public void audioReset() {
        // Rebuilds the audio track in the decoder; the null checks in these audio methods cover a
        // decoder that was never created.
        if (null != audioDecoder) {
            audioDecoder.initAudioTrack();
        }
    }

    public void audioResume() {
        if (null != audioDecoder) {
            audioDecoder.resume();
        }
    }

    public void audioPause() {
        if (null != audioDecoder) {
            audioDecoder.pause();
        }
    }

    public void setLiveViewShow(boolean playLive) {
        isPlayLive = playLive;
    }

    public void setBackgroud() {
        setBackgroundClick();
        // The click handler is set before these early exits, so it is in place even when no image
        // is loaded for a finishing Activity.
        if (getContext() == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (mDevice != null) {
            // 设备离线或关闭时传入 true
            setBackgroud(!DeviceHelper.isOnline(mDevice) || mDevice.is_open != 1);
        }
    }

    public void setBackgroud(boolean cycle) {
        // mDevice must be non-null. A local thumbnail wins only if it is newer than start_time and
        // its bitmap is not recycled; otherwise image_path is loaded.
        LocalThumbnail localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid);
        // 本地缩略图比设备启动时间新时优先使用
        if (localThumbnail != null && localThumbnail.updatedAt > mDevice.start_time) {
            Bitmap bitmap = localThumbnail.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                setBackgroud(bgView, localThumbnail.bitmap, null, cycle);
                return;
            }
        }
        setBackgroud(bgView, null, mDevice.image_path, cycle);
    }

    @SuppressLint("CheckResult")
    public void setBackgroud(View view, Bitmap bitmap, String file, boolean cycle) {
        // When mContext is an Activity, nothing is loaded once it is finishing or destroyed.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // A bitmap is used only when file is empty, and a file only when bitmap is null; when both
        // are given, nothing is loaded.
        if (TextUtils.isEmpty(file) && bitmap != null && !bitmap.isRecycled()) {
            ImageUtils.loadImage(mContext, view, bitmap, true, 0, cycle, false, null);
        } else {
            if (!TextUtils.isEmpty(file) && bitmap == null) {
                ImageUtils.loadImage(mContext, view, file, cycle);
            }
        }
    }

    public void setUpdateViewSizeEnable(boolean updateViewSizeEnable) {
        isUpdateViewSizeEnable = updateViewSizeEnable;
    }


    public void loadingHide() {
        // Hiding the loading indicator is left to the status listener; nothing happens if none is
        // set.
        if (null != cameraPlayerStatusListener) {
            cameraPlayerStatusListener.uploadLoading(false);
        }
    }
}
