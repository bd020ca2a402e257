/*
 * Shows one camera's live video inside a CameraPlayerView. It inflates its own layout (texture
 * view, background, fore-sight overlay, cover image), sizes the player from a stored resolution or
 * from the decoded frame size, and passes incoming frames to mediaSync. Zoom requests made before
 * the surface has drawn are held and applied later. init binds the views, runs initResolution and
 * then setListener, and updateListener later attaches listeners to mediaSync and the texture view,
 * including the scale callback that setListener builds. Size changes pass through
 * playerWidth/playerHeight and are applied on the UI thread, and zoom state sits in three shared
 * fields.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.ResolutionHelper;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.widget.ForeSightView;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnMediaScaleChangedListener;
import com.brirolin.base.toolkit.AppUtil;

public class CameraPlayerSingleView extends CameraPlayerView {
    public static final String CUR_DEVICE_FEATURE = "cur_device_feature";
    /**
     * Key for the global object that holds the current device uuid, read by initResolution and
     * onConfigurationChanged.
     */
    public static final String CUR_DEVICE_UUID = "cur_device_uuid";
    public static final String TAG = "CameraPlayerSingleView";
    public ImageView coverView;
    /**
     * Scale requested before the first frame was drawn; 0 means nothing is waiting. It is applied
     * on the next surface update, or used as the second value in applyPendingZoom when an
     * over-zoom is pending.
     */
    public float analogZoomScale;
    public OnMediaScaleChangedListener mediaScaleListener;
    /**
     * Set by analogOverZoom and cleared by applyPendingZoom. While true, receiveVideoData queues
     * codec-0 frames with flags 1 and timestamp 0, and surface updates leave analogZoomScale
     * untouched.
     */
    public boolean zoomPending;
    public float zoomTarget;
    /**
     * Size saved by updatePlayerViewSize and read later on the UI thread by applyPlayerViewSize.
     */
    public int playerWidth;
    public int playerHeight;

    public CameraPlayerSingleView(Context context) {
        super(context);
    }

    public CameraPlayerSingleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerSingleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Acts only when the width differs from mWidth or the height differs from the base class's
     * getVideoSizeHeight(0). It edits the current layout params in place but does not set them;
     * the saved size is applied later. For example, with w = 1080 equal to mWidth and h equal to
     * the base height, it returns at once and posts nothing.
     */
    @Override
    public void updatePlayerViewSize(ZoomPanTextureView textureView, int w, int h) {
        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        boolean isChange = false;
        if (mWidth != w) {
            cameraParams.width = w;
            isChange = true;
        }

        if (h != super.getVideoSizeHeight(0)) {
            cameraParams.height = h;
            isChange = true;
        }

        if (!isChange) return;
        setCurPlayerHeight(h);

        playerWidth = w;
        playerHeight = h;

        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape, when from equals "VIDEO_FROM" ignoring case, the saved size is the whole
        // screen instead of w by h.
        boolean equals = StringUtils.equalsIgnoreCase(from, "VIDEO_FROM");

        if (isLandscape && equals) {
            playerWidth = AppUtil.getScreenWidth(mContext);
            playerHeight = AppUtil.getScreenHeight(mContext);
        }

        TGLog.d("CameraPlayerView", "updatePlayerViewSize layoutParams" + " width: " + cameraParams.width + " height: " + cameraParams.height);
        // The layout change is applied on the UI thread through applySavedViewSize.
        TGThreadPool.executeOnUiThread(this::applySavedViewSize);
        TGLog.d("CameraPlayerView", "updatePlayerViewSize Params" + " width: " + w + " height: " + h);
    }

    private void applySavedViewSize() {
        applyPlayerViewSize();
    }

    /**
     * Writes the saved size into the texture view's layout params and video size, then calls the
     * base updatePlayerViewSize. It calls the base version, so it does not go back through this
     * class's override and post again.
     */
    public final void applyPlayerViewSize() {
        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
        cameraParams.height = playerHeight;
        cameraParams.width = playerWidth;

        textureView.setLayoutParams(cameraParams);
        textureView.setVideoSize(playerWidth, playerHeight);

        super.updatePlayerViewSize(textureView, playerWidth, playerHeight);
        TGLog.d("CameraPlayerView", "updatePlayerViewSize layoutParams" + ": w :" + playerWidth + " height: " + playerHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TGLog.d(TAG, "analogZoom newConfig.orientation " + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In phone portrait mode, the height of the player window is default to the device's player height, rather than the full screen height.
            RelativeLayout.LayoutParams playerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            playerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            String curDeviceUUID = (String) TGApplicationBase.getInstance().getGlobalObject(CUR_DEVICE_UUID);
            // Prefers the bound device's uuid and falls back to the global one; with neither, the
            // default player height is used.
            String deviceUUID = mDevice != null ? mDevice.uuid : curDeviceUUID;
            if (!StringUtils.isEmpty(deviceUUID) && resolutionHelper != null) {
                // Player window height from the known resolution, falling back to the default player height
                int bestViewHeight = resolutionHelper.calHeight(mWidth);
                playerLayoutParams.height = bestViewHeight == 0 ? (int) getResources().getDimension(R.dimen.player_height) : bestViewHeight;
            } else {
                playerLayoutParams.height = (int) getResources().getDimension(R.dimen.player_height);
            }
            textureView.setLayoutParams(playerLayoutParams);
            // The fore-sight overlay comes back only in portrait and only when enabled; landscape
            // always hides it and fills the parent.
            if (isForeSightEnable) foreSightView.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            textureView.setLayoutParams(layoutParams);
            foreSightView.setVisibility(GONE);
        }
    }

    @Override
    public void receiveVideoData(@NonNull AVFrames avFrames) {
        // While the player is reset, every frame is dropped.
        if (isPlayerRest) return;
        int mediaCodec = avFrames.getMediaCodec();
        fixMediaSyncOnce(mediaCodec);
        // Codec-0 frames never change nCodecId and are queued only for the pending-zoom case
        // below.
        if (mediaCodec == 0) {
            int flags = avFrames.getFlags();
            long timestamp = avFrames.getTimestamp();
            if (flags == 1 && timestamp == 0 && zoomPending) {
                mediaSync.addVideo(avFrames);
            }
            return;
        } else {
            // A switch from one positive codec id to a different one hides the player on the UI
            // thread, and the new frame is still queued.
            if (nCodecId > 0 && nCodecId != mediaCodec) {
                TGThreadPool.executeOnUiThread(this::playerHide);
            }
        }
        nCodecId = mediaCodec;
        mediaSync.addVideo(avFrames);
        // The first frame queued while the texture view is hidden makes it visible on the UI
        // thread.
        if (textureView.getVisibility() != VISIBLE) {
            TGLog.d(TAG, "textureView.getVisibility() " + textureView.getVisibility());
            TGThreadPool.executeOnUiThread(this::showTextureView);
        }
    }

    /**
     * Also hides the loading indicator once video can show.
     */
    private void showTextureView() {
        textureView.setVisibility(VISIBLE);
        loadingHide();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void receiveVideoMiniData(@NonNull AVFrames avFrames) {

    }

    @Override
    public void setBackgroundClick() {
        super.setBackgroundClick();
        // After base setup, background clicks go to onClickListener.
        bgView.setOnClickListener(onClickListener);
    }

    @Override
    public void setDevice(DeviceItem deviceItem) {
        super.setDevice(deviceItem);
        TGLog.i(TAG, "setDevice");
    }

    @Override
    public void setListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Decoding starts only once a surface exists, using the codec id taken from frames
                // already received; audio starts along with it.
                mediaSync.initMediaSync(textureView, nCodecId);
                mediaSync.setPlayType(getMediaType());
                setVideoSize(textureView, width, height);
                audioDecoder.start();
                textureUpdatedReset();
                loadingHide();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Video and audio both stop when the surface goes away, and
                // onSurfaceTextureAvailable restarts them.
                mediaSync.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged isUpdateViewSizeEnable:" + isUpdateViewSizeEnable + ", width = " + width + ", height = " + height);
                // Size changes are ignored unless isUpdateViewSizeEnable is set.
                if (!isUpdateViewSizeEnable) {
                    return;
                }
                setVideoSize(textureView, width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated();
                // A scale held by analogZoom is applied once, with 0 as its second value, on the
                // next surface update and then cleared. This is skipped while an over-zoom is
                // pending, because applyPendingZoom needs that scale.
                if (analogZoomScale > 0 && !zoomPending) {
                    TGLog.d(TAG, "analogZoom onSurfaceTextureUpdated");
                    textureView.analogZoom(analogZoomScale, 0, false);
                    analogZoomScale = 0;
                }
            }
        });

        // The 1 to 4 zoom range is set only when the fore-sight view is disabled.
        if (!isForeSightEnable) textureView.setZoomRange(1, 4);
        // Forwards scale and single clicks to onZoomViewListener when one is set, and consumes
        // double clicks. updateListener later replaces this with onZoomViewListener itself.
        textureView.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public void onScale(float scale) {
                if (onZoomViewListener != null) onZoomViewListener.onScale(scale);
            }

            @Override
            public void onSingleClick(boolean leftHalf) {
                if (onZoomViewListener != null) onZoomViewListener.onSingleClick(leftHalf);
            }

            @Override
            public boolean onDoubleClick(int action) {
                return true;
            }
        });
        // Built here but attached to mediaSync only in updateListener, so setListener must run
        // first or updateListener would attach null; init runs it.
        mediaScaleListener = () -> scheduleAnalogZoom();
    }

    private void scheduleAnalogZoom() {
        TGLog.d(TAG, "analogZoom OnMedia");
        // Waits 1000 before trying the pending over-zoom on the UI thread.
        TGThreadPool.executeOnUiThreadDelayed(this::applyPendingZoom, 1000);
    }

    /**
     * Does nothing unless analogOverZoom set zoomPending. It zooms to zoomTarget with 1000, then
     * makes a second call with zoomTarget, the saved analogZoomScale and 1500. It then clears both
     * fields so later surface updates and callbacks do not apply them again.
     */
    private void applyPendingZoom() {
        if (!zoomPending) return;
        TGLog.d(TAG, "analogZoom OnMedia2 " + zoomTarget + " analogZoomScale: " + analogZoomScale);
        textureView.analogZoom(zoomTarget, 1000, false);
        textureView.analogZoom(zoomTarget, analogZoomScale, 1500, true);
        analogZoomScale = 0;
        zoomPending = false;
    }

    @Override
    public void updateListener() {
        mediaSync.setOnScreencapListener(onScreencapListener);
        mediaSync.setPlayListener(onMediaPlayListener);
        // Format changes go through handleFormatChanged, which also resizes for tall video.
        mediaSync.setFormatChangedListener(this::handleFormatChanged);


        textureView.setOnZoomViewListener(onZoomViewListener);
        textureView.setOnPtzControlTouchListener(ptzControlTouchListener);
        mediaSync.setOnMediaScaleChangedListener(mediaScaleListener);

        mediaSync.setResetListener(resetListener);
    }

    /**
     * Always notifies formatChangedListener, then resizes only when the aligned height is greater
     * than the width. For example, 1080x1920 resizes the view, but 1920x1080 or any equal pair
     * returns.
     */
    private void handleFormatChanged() {
        if (formatChangedListener != null) formatChangedListener.onMediaFormatChanged();

        int alignWidth = mediaSync.getAlignWidth();
        int alignHight = mediaSync.getAlignHight();
        if (alignHight <= alignWidth) return;
        TGLog.i(TAG, "onMediaFormatChanged getAlignWidth: " + alignWidth + " getAlignHight: " + alignHight);
        setVideoSize(textureView, alignWidth, alignHight);
    }

    /**
     * Runs only when a global device uuid is set, and each call replaces resolutionHelper. It
     * needs textureView and its parent, so init calls it after binding views.
     */
    public final void initResolution() {
        String curDeviceUUID = (String) TGApplicationBase.getInstance().getGlobalObject(CUR_DEVICE_UUID);
        TGLog.d(TAG, "分辨率3：uuid = " + curDeviceUUID);
        TGLog.d(TAG, "分辨率3：getHeight = " + ((View) textureView.getParent()).getHeight());
        if (!StringUtils.isEmpty(curDeviceUUID)) {
            resolutionHelper = new ResolutionHelper(mContext, curDeviceUUID);
            // Portrait video sizes the player from its height, otherwise from the view width
            int resolutionWidth = resolutionHelper.getResolutionWidth();
            int resolutionHeight = resolutionHelper.getResolutionHeight();
            // A tall resolution gets its width from calWidth(height). A wide one gets its height
            // from mWidth and is applied only when it is positive and differs from the default
            // player height.
            if (resolutionHeight > resolutionWidth) {
                int w = resolutionHelper.calWidth(resolutionHeight);
                TGLog.d(TAG, "分辨率：h = " + resolutionHeight + ", w = " + w);
                if (w > 0 && resolutionHeight > 0) {
                    updatePlayerViewSize(textureView, w, resolutionHeight);
                }
            } else {
                int h = resolutionHelper.calHeight(mWidth);
                int height = (int) getResources().getDimension(R.dimen.player_height);
                TGLog.d(TAG, "分辨率：h = " + h + ", height = " + height);
                if (h > 0 && h != height) {
                    updatePlayerViewSize(textureView, mWidth, h);
                }
            }
        }
    }

    /**
     * Picks the player height in order: the resolution helper's height (tall video may use the
     * taller parent height; crop devices are capped at mHeight minus 50dp), then the base height
     * when no aligned size exists, then a height worked out from the aligned frame size.
     */
    @Override
    public int getVideoSizeHeight(int height) {
        int h = super.getVideoSizeHeight(height);
        TGLog.d(TAG, "setLivePortraitLayout9 h = " + h + " height = " + height);
        // Despite its name, allZero is true only when both aligned dimensions are non-zero.
        boolean allZero = mediaSync.getAlignWidth() != 0 && mediaSync.getAlignHight() != 0;
        boolean isLandScreen = false;
        if (allZero) {
            int w = mediaSync.getAlignWidth();
            int hh = mediaSync.getAlignHight();

            TGLog.i(TAG, "setLivePortraitLayout9 alignWidth = " + w + " alignHight = " + hh);

            isLandScreen = hh > w;
        }
        if (resolutionHelper != null) {
            int resHeight = resolutionHelper.calHeight(mWidth);
            int parentHeight = ((View) textureView.getParent()).getHeight();
            TGLog.d(TAG, "viewHeight == " + parentHeight);
            if (isLandScreen) {
                resHeight = resolutionHelper.getResolutionHeight();
                TGLog.i(TAG, "resHeight == " + resHeight);
                if (parentHeight > resHeight) {
                    return parentHeight;
                }
            }
            // A height of 0 or less from the helper falls through to the frame-size rules below.
            if (resHeight > 0) {
                if (DeviceHelper.isMustImageCrop(mDevice) && resHeight > mHeight - DimenUtil.dp2px(mContext, 50)) {
                    return mHeight - DimenUtil.dp2px(mContext, 50);
                } else {
                    return resHeight;
                }
            }
        }
        if (!allZero) {
            TGLog.d(TAG, "getAlignWidth == 0000");
            return h;
        }
        int alignWidth = mediaSync.getAlignWidth();
        int hight = mediaSync.getAlignHight();
        // Example: an aligned 1920x1080 frame gives ratio 0.5625, so with mWidth 1080 the derived
        // height is (int) 607.5 = 607.
        float ratio = hight * 1.0f / alignWidth;

        // For tall video the width comes from the parent height. For example, 1080x1920 with a
        // parent 1600 high gives ratio 1.777… and width 900. That size is recorded in the helper,
        // and the larger of the parent height and the argument is returned.
        if (isLandScreen) {
            int viewHeight = ((View) textureView.getParent()).getHeight();
            int viewWidth = (int) (viewHeight / ratio);
            if (resolutionHelper != null) {
                resolutionHelper.addAndSwitchResolution(viewWidth, viewHeight);
            }
            TGLog.d(TAG, "setLivePortraitLayout9 viewHeight = " + viewHeight + " height = " + height);
            if (viewHeight > height) {
                return viewHeight;
            }
            return height;
        } else {
            if (resolutionHelper != null) {
                resolutionHelper.addAndSwitchResolution(mediaSync.getAlignWidth(), mediaSync.getAlignHight());
            }
            int derivedHeight = (int) (mWidth * ratio);
            TGLog.d(TAG, "setLivePortraitLayout9 h2 = " + derivedHeight + "height = " + (mHeight - DimenUtil.dp2px(mContext, 50)));
            // The derived height is used only if it fits in mHeight minus 50dp; otherwise the base
            // height is returned.
            if (derivedHeight <= mHeight - DimenUtil.dp2px(mContext, 50)) {
                return derivedHeight;
            }
            TGLog.d(TAG, "setLivePortraitLayout9 height = " + height);
            return h;
        }
    }

    /**
     * Records endScale for applyPendingZoom, which runs after mediaSync reports a scale change. If
     * a frame has already been drawn, the view first zooms to startScale with 2000.
     */
    @Override
    public void analogOverZoom(float startScale, float endScale, int action, int duration) {
        zoomPending = true;
        zoomTarget = endScale;
        if (isSurfaceTextureUpdated) {
            textureView.analogZoom(startScale, 2000, true);
        }
    }

    @Override
    public void analogZoom(float scale, boolean move, int action, int duration, String zoom_init) {
        // Before the first frame is drawn, a scale is held for onSurfaceTextureUpdated unless
        // zoom_init equals "zoom_init" ignoring case; otherwise it is applied at once.
        if (!isSurfaceTextureUpdated && !StringUtils.equalsIgnoreCase(zoom_init, "zoom_init")) {
            analogZoomScale = scale;
            TGLog.d("ZoomView", "analogZoom analogZoomScale " + scale);
        } else {
            TGLog.d("ZoomView", "analogZoom ==> " + scale);
            textureView.analogZoom(scale, action, move);
        }
    }

    /**
     * In landscape it prefers a positive ratio from the helper, then the aligned width over
     * height. In portrait, devices that must crop use the media ratio only for tall frames, for
     * example 1080x1920 giving 0.5625. All other cases use the base ratio.
     */
    @Override
    public float getAspectRatio() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // First use the aspect ratio of the known resolution.
            if (resolutionHelper != null) {
                float aspectRatio = resolutionHelper.getAspectRatio();
                if (aspectRatio > 0) return aspectRatio;
            }
            // If there is no resolution, try to get the aspect ratio from the media
            if (mediaSync != null) {
                if (mediaSync.getAlignWidth() != 0 && mediaSync.getAlignHight() != 0) {
                    return mediaSync.getAlignWidth() * 1.0f / mediaSync.getAlignHight();
                }
            }
        } else if (DeviceHelper.isMustImageCrop(mDevice)) {
            if (mediaSync != null) {
                int alignWidth = mediaSync.getAlignWidth();
                int alignHight = mediaSync.getAlignHight();
                if (alignHight > alignWidth && alignHight > 0) {
                    return alignWidth * 1.0f / alignHight;
                }
            }
        }
        return super.getAspectRatio();
    }

    /**
     * Shows the cover and loads the path into it with Glide; it does nothing if the layout has no
     * cover view.
     */
    public void showCover(String coverPath) {
        if (null != coverView) {
            coverView.setVisibility(VISIBLE);
            Glide.with(coverView)
                    .load(coverPath)
                    .into(coverView);
        }
    }

    public void hideCover() {
        if (null != coverView) {
            coverView.setVisibility(GONE);
        }
    }

    @Override
    public void setZoomTextView(String zoomText, int zoomTextColorResId) {

    }

    @Override
    public void hideZoomTextView(int vis) {

    }

    /**
     * The base init runs first, then the layout is inflated and views are bound. Only after that
     * do initResolution and setListener run, because both use textureView.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_camera_player_single, this);
        textureView = view.findViewById(R.id.camera_player_view);
        bgView = view.findViewById(R.id.camera_player_view_bg);
        baseLayout = view.findViewById(R.id.player_single_base_layout);
        foreSightView = view.findViewById(R.id.camera_player_fore_sight_view);
        coverView = view.findViewById(R.id.cover);
        initResolution();
        setListener();
    }

    @Override
    public int updateCameraViewSize() {
        int updateH = super.updateCameraViewSize();
        // A result of 0 or less is returned unchanged. In landscape the size is passed swapped,
        // with updateH as the width and mWidth as the height.
        if (updateH <= 0) return updateH;
        if (isLandscape()) {
            updatePlayerViewSize(textureView, updateH, mWidth);
        } else {
            updatePlayerViewSize(textureView, mWidth, updateH);
        }
        return updateH;
    }

    @Override
    public void setFloatView(View view) {

    }

    @Override
    public void setAnchorView(View anchorView) {

    }
}
