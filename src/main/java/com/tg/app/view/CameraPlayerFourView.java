/*
 * Drives a player view with four video channels. Channel 0 uses the inherited mediaSync decoder
 * and textureView. Channels 1 to 3 each pair a DefaultVideoDecoder with the inner TextureView of a
 * TGZoomPanTextureView. The currentPlayer index picks which channel answers pause, aspect-ratio,
 * PTZ and screenshot calls, and which one mediaSyncStart starts. init inflates the subclass
 * layout, lets initView bind the views, builds the three extra decoders on the shared
 * avSyncController, and only then calls setListener, which needs those views. Each surface
 * listener attaches its decoder when its surface appears, sizes the video by whether that view is
 * the first child of mMainLayout, and counts frame updates into per-channel flags.
 */
package com.tg.app.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tg.app.widget.ForeSightView;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.DefaultVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;

public abstract class CameraPlayerFourView extends CameraPlayerView {
    public static final String TAG = "CameraPlayerFourView";
    public static final String CH1 = "_CH1";
    public static final String CH2 = "_CH2";
    public static final String CH3 = "_CH3";

    /**
     * Per-channel counterparts of the inherited isSurfaceTextureUpdated and
     * surfaceTextureUpdatedCount for channels 1 to 3. textureUpdated sets a flag once its count
     * has passed 1, and the matching onSurfaceTextureDestroyed clears the flag but leaves the
     * count as it is.
     */
    public boolean isSurfaceTextureUpdated1;
    public boolean isSurfaceTextureUpdated2;
    public boolean isSurfaceTextureUpdated3;
    public int surfaceTextureUpdatedCount1 = 0;
    public int surfaceTextureUpdatedCount2 = 0;
    public int surfaceTextureUpdatedCount3 = 0;

    /**
     * Decoders for channels 1, 2 and 3. They are created in init and bound to a surface only when
     * the matching texture view reports that its surface is available.
     */
    public VideoDecoder mediaSyncSecond;
    public VideoDecoder mediaSyncThree;
    public VideoDecoder mediaSyncFour;

    /**
     * Compared with the first child of mMainLayout to tell whether the main textureView currently
     * fills the large slot. textureViewSecond to textureViewFour are compared the same way for
     * their own channels.
     */
    public TGZoomPanTextureView zoomTextureView;
    public TGZoomPanTextureView textureViewSecond;
    public TGZoomPanTextureView textureViewThree;
    public TGZoomPanTextureView textureViewFour;
    public View mFloatView;
    public RelativeLayout mMainLayout;
    public RelativeLayout mRlPlayerLayout;
    public RelativeLayout mSecondLayout;
    public RelativeLayout mThreeLayout;
    public RelativeLayout mFourLayout;
    public RelativeLayout mSecondLandLayout;
    public RelativeLayout mThreeLandLayout;
    public RelativeLayout mFourLandLayout;

    public ForeSightView foreSightViewSub;
    public boolean isForeSightSubEnable = false;
    /**
     * Codec ids handed to initMediaSync when each mini surface becomes available, so a change
     * takes effect only on the next surface creation.
     */
    public int nSecondCodecId = 0;
    public int nThreeCodecId = 0;
    public int nFourCodecId = 0;
    /**
     * Built in setListener and installed as the play listener of channels 1 to 3 while the main
     * channel is active.
     */
    public OnMediaPlayListener onMiniPlayListener;
    /**
     * Either flag lets setLiveViewShow show the PiP button outside live play. playbackResetMin
     * clears both unless the view is vertical.
     */
    public boolean isCloudPipVideo = false;
    public boolean isSdCardPipVideo = false;
    public boolean isMiniVideoOpen = true;

    /**
     * True means the channels are overlapped. False is the vertical layout, which isVertical
     * reports and which hides the PiP button.
     */
    public boolean isOpenOverlap = true;

    public void setOpenOverlap(boolean isOpenOverlap) {
        this.isOpenOverlap = isOpenOverlap;
    }

    public boolean isVertical(){
        return !isOpenOverlap;
    }

    public boolean isOverlapLive(){
        return isPlayLive && isOpenOverlap;
    }

    public boolean isVerticalLive(){
        return isPlayLive && isVertical();
    }

    @Override
    public void setFloatView(View floatView) {
        mFloatView = floatView;
    }

    @Override
    public void setAnchorView(View anchor) {

    }

    @Override
    public void anchorViewShow() {
        super.anchorViewShow();
    }

    @Override
    public void anchorViewHide() {
        super.anchorViewHide();
    }

    /**
     * Any index other than 0 counts as a mini player, including values outside 1 to 3.
     */
    @Override
    public boolean isMinPlayer() {
        return currentPlayer != 0;
    }

    public CameraPlayerFourView(Context context) {
        super(context);
    }

    public CameraPlayerFourView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerFourView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutID();

    /**
     * Order matters here: initView must assign the texture views before setListener dereferences
     * them, and the decoders must exist before the listeners or later start calls use them. All
     * three decoders share the inherited avSyncController.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View root = LayoutInflater.from(context).inflate(getLayoutID(), this);
        initView(root);
        mediaSyncSecond = new DefaultVideoDecoder();
        mediaSyncThree = new DefaultVideoDecoder();
        mediaSyncFour = new DefaultVideoDecoder();
        mediaSyncSecond.setAvSyncController(avSyncController);
        mediaSyncThree.setAvSyncController(avSyncController);
        mediaSyncFour.setAvSyncController(avSyncController);
        setListener();
    }

    /**
     * Asks only the active channel's decoder; an index outside 0 to 3 falls back to the
     * superclass.
     */
    @Override
    public boolean isVideoPause() {
        switch (currentPlayer) {
            case 0:
                return mediaSync.isVideoPause();
            case 1:
                return mediaSyncSecond.isVideoPause();
            case 2:
                return mediaSyncThree.isVideoPause();
            case 3:
                return mediaSyncFour.isVideoPause();
            default:
                return super.isVideoPause();
        }
    }

    /**
     * Uses the aligned width over the aligned height of the active channel's decoder; for example,
     * 1920 by 1080 gives about 1.78. If either dimension is not yet positive, the superclass ratio
     * is returned. A non-main index other than 1 or 3 is read from mediaSyncThree.
     */
    @Override
    public float getAspectRatio() {
        float aspectRatio = super.getAspectRatio();
        if (isMainPlayer()) {
            if (mediaSync.getAlignWidth() > 0 && mediaSync.getAlignHight() > 0) {
                return mediaSync.getAlignWidth() * 1.0f / mediaSync.getAlignHight();
            }
        } else {
            if (currentPlayer == 1) {
                if (mediaSyncSecond.getAlignWidth() > 0 && mediaSyncSecond.getAlignHight() > 0) {
                    return mediaSyncSecond.getAlignWidth() * 1.0f / mediaSyncSecond.getAlignHight();
                }
            } else if (currentPlayer == 3) {
                if (mediaSyncFour.getAlignWidth() > 0 && mediaSyncFour.getAlignHight() > 0) {
                    return mediaSyncFour.getAlignWidth() * 1.0f / mediaSyncFour.getAlignHight();
                }
            } else {
                if (mediaSyncThree.getAlignWidth() > 0 && mediaSyncThree.getAlignHight() > 0) {
                    return mediaSyncThree.getAlignWidth() * 1.0f / mediaSyncThree.getAlignHight();
                }
            }
        }
        return aspectRatio;
    }

    /**
     * In vertical mode the PiP button is hidden. Otherwise it is shown for live play or for a PiP
     * cloud or SD-card video, and in any other case it is left as the superclass set it.
     */
    @Override
    public void setLiveViewShow(boolean liveViewShow) {
        super.setLiveViewShow(liveViewShow);
        if (isVertical()) {
            setPipBtnVisibility(GONE);
        } else {
            if (isLivePlayType() || isCloudPipVideo || isSdCardPipVideo) {
                setPipBtnVisibility(VISIBLE);
            }
        }
    }

    /**
     * PTZ commands go to the active channel's inner texture view. A non-main index other than 2 or
     * 3 goes to textureViewSecond.
     */
    @Override
    public void setSendPTZCmd(boolean sendPTZCmd) {
        if (isMainPlayer()) {
            super.setSendPTZCmd(sendPTZCmd);
        } else {
            if (currentPlayer == 3) {
                textureViewFour.mTextureView.setSendPTZCmd(sendPTZCmd);
            } else if (currentPlayer == 2) {
                textureViewThree.mTextureView.setSendPTZCmd(sendPTZCmd);
            } else {
                textureViewSecond.mTextureView.setSendPTZCmd(sendPTZCmd);
            }
        }
    }

    /**
     * Speed is applied to every channel, not only the active one, so switching channels keeps the
     * same speed.
     */
    @Override
    public void setSpeed(int speed) {
        super.setSpeed(speed);
        mediaSyncSecond.setSpeed(speed);
        mediaSyncThree.setSpeed(speed);
        mediaSyncFour.setSpeed(speed);
    }

    /**
     * The null checks skip decoders that init has not created yet.
     */
    @Override
    public void updateMediaType() {
        super.updateMediaType();
        if (mediaSyncSecond != null) {
            mediaSyncSecond.setPlayType(getMediaType());
        }
        if (mediaSyncThree != null) {
            mediaSyncThree.setPlayType(getMediaType());
        }
        if (mediaSyncFour != null) {
            mediaSyncFour.setPlayType(getMediaType());
        }
    }

    public abstract void initView(View root);

    /**
     * Installs one SurfaceTextureListener per channel, then builds onMiniPlayListener. init calls
     * this after the decoders are built.
     */
    @Override
    public void setListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The decoder is bound to the surface before the zero-size check, so it stays
                // attached even when sizing and audio start are skipped.
                mediaSync.initMediaSync(textureView, nCodecId);
                mediaSync.setPlayType(getMediaType());
                if (width == 0 || height == 0) {
                    return;
                }
                // The first child of mMainLayout is the view in the large slot. Only for that view
                // are the superclass setVideoSize and the update-tracking reset used; a view in a
                // small slot just sizes itself.
                View last = mMainLayout.getChildAt(0);
                if (last == zoomTextureView) {
                    setVideoSize(textureView, width, height);
                    textureUpdatedReset();
                } else {
                    textureView.setVideoSize(width, height);
                }
                // Every channel starts the shared audioDecoder when its surface appears and stops
                // it when its surface is destroyed, so one channel's teardown stops audio for all.
                audioDecoder.start();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                isSurfaceTextureUpdated = false;
                mediaSync.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureView width:" + width + " height:" + height);
                if (width == 0 || height == 0) {
                    return;
                }
                // Size changes reach setVideoSize only while the main texture holds the large
                // slot; otherwise the new size is ignored here.
                View last = mMainLayout.getChildAt(0);
                if (last == zoomTextureView) {
                    setVideoSize(textureView, width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // Index 0 counts into the inherited fields; indexes 1 to 3 use this class's
                // counters.
                textureUpdated(0);
            }
        });

        textureViewSecond.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Unlike the main channel, mini surfaces are bound, sized and start audio without
                // a zero-size check.
                mediaSyncSecond.initMediaSync(textureViewSecond.mTextureView, nSecondCodecId);
                mediaSyncSecond.setPlayType(getMediaType());
                View last = mMainLayout.getChildAt(0);
                if (last == textureViewSecond) {
                    setVideoSize(textureViewSecond.mTextureView, width, height);
                    textureUpdatedReset();
                } else {
                    textureViewSecond.mTextureView.setVideoSize(width, height);
                }
                audioDecoder.start();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                isSurfaceTextureUpdated1 = false;
                mediaSyncSecond.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureViewMini width:" + width + " height:" + height);
                if (width == 0 || height == 0) {
                    return;
                }
                // Mini channels always size only their own texture view on resize, whichever slot
                // they are in.
                textureViewSecond.mTextureView.setVideoSize(width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(1);
            }
        });

        textureViewThree.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mediaSyncThree.initMediaSync(textureViewThree.mTextureView, nThreeCodecId);
                mediaSyncThree.setPlayType(getMediaType());
                View last = mMainLayout.getChildAt(0);
                if (last == textureViewThree) {
                    setVideoSize(textureViewThree.mTextureView, width, height);
                    textureUpdatedReset();
                } else {
                    textureViewThree.mTextureView.setVideoSize(width, height);
                }
                audioDecoder.start();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                isSurfaceTextureUpdated2 = false;
                mediaSyncThree.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureViewMini width:" + width + " height:" + height);
                if (width == 0 || height == 0) {
                    return;
                }
                textureViewThree.mTextureView.setVideoSize(width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(2);
            }
        });

        textureViewFour.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mediaSyncFour.initMediaSync(textureViewFour.mTextureView, nFourCodecId);
                mediaSyncFour.setPlayType(getMediaType());
                View last = mMainLayout.getChildAt(0);
                if (last == textureViewFour) {
                    setVideoSize(textureViewFour.mTextureView, width, height);
                    textureUpdatedReset();
                } else {
                    textureViewFour.mTextureView.setVideoSize(width, height);
                }
                audioDecoder.start();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                isSurfaceTextureUpdated3 = false;
                mediaSyncFour.stop();
                audioDecoder.stop();
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureViewMini width:" + width + " height:" + height);
                if (width == 0 || height == 0) {
                    return;
                }
                textureViewFour.mTextureView.setVideoSize(width, height);
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(3);
            }
        });

        // Forwards each mini-channel frame update to onMediaPlayListener with a pts of 0 in place
        // of its own, so mini channels never report their own timestamps. The other callbacks are
        // dropped.
        onMiniPlayListener = new OnMediaPlayListener() {
            @Override
            public void onMediaPlayUpdated(long pts) {
                if (onMediaPlayListener != null) onMediaPlayListener.onMediaPlayUpdated(0L);
            }

            @Override
            public void onMediaCloudPlayUpdated(long pts) {

            }

            @Override
            public void onMediaPlayChanged(boolean finish) {

            }

            @Override
            public void onMediaPlayFirstTimestamp(long timestamp) {

            }
        };
    }

    /**
     * Reset listeners go to all four decoders. The format-changed listener and the PTZ touch
     * listener stay on channel 0 only, and the screenshot listener goes to the active channel
     * alone.
     */
    @Override
    public void updateListener() {
        mediaSync.setResetListener(resetListener);
        mediaSyncSecond.setResetListener(resetListener);
        mediaSyncThree.setResetListener(resetListener);
        mediaSyncFour.setResetListener(resetListener);
        mediaSync.setFormatChangedListener(formatChangedListener);

        textureView.setOnPtzControlTouchListener(ptzControlTouchListener);
        textureViewSecond.mTextureView.setOnPtzControlTouchListener(null);
        textureViewThree.mTextureView.setOnPtzControlTouchListener(null);
        textureViewFour.mTextureView.setOnPtzControlTouchListener(null);
        // With channel 0 active, it gets onMediaPlayListener and the other three get
        // onMiniPlayListener.
        if (isMainPlayer()) {// 第一路
            mediaSyncSecond.setOnScreencapListener(null);
            mediaSyncThree.setOnScreencapListener(null);
            mediaSyncFour.setOnScreencapListener(null);
            mediaSync.setOnScreencapListener(onScreencapListener);
            mediaSync.setPlayListener(onMediaPlayListener);
            mediaSyncSecond.setPlayListener(onMiniPlayListener);
            mediaSyncThree.setPlayListener(onMiniPlayListener);
            mediaSyncFour.setPlayListener(onMiniPlayListener);
        } else {
            // With a mini channel active, both it and mediaSync report to onMediaPlayListener. The
            // two inactive mini decoders keep whatever play listener they had before.
            if (currentPlayer == 1) {
                mediaSync.setOnScreencapListener(null);
                mediaSyncThree.setOnScreencapListener(null);
                mediaSyncFour.setOnScreencapListener(null);
                mediaSyncSecond.setOnScreencapListener(onScreencapListener);
                mediaSyncSecond.setPlayListener(onMediaPlayListener);
                mediaSync.setPlayListener(onMediaPlayListener);
            } else if (currentPlayer == 3) {
                mediaSync.setOnScreencapListener(null);
                mediaSyncSecond.setOnScreencapListener(null);
                mediaSyncThree.setOnScreencapListener(null);
                mediaSyncFour.setOnScreencapListener(onScreencapListener);
                mediaSyncFour.setPlayListener(onMediaPlayListener);
                mediaSync.setPlayListener(onMediaPlayListener);
            } else {
                mediaSync.setOnScreencapListener(null);
                mediaSyncSecond.setOnScreencapListener(null);
                mediaSyncFour.setOnScreencapListener(null);
                mediaSyncThree.setOnScreencapListener(onScreencapListener);
                mediaSyncThree.setPlayListener(onMediaPlayListener);
                mediaSync.setPlayListener(onMediaPlayListener);
            }
        }
    }

    @Override
    public void mediaSyncClear() {
        super.mediaSyncClear();
        mediaSyncSecond.clear();
        mediaSyncThree.clear();
        mediaSyncFour.clear();
    }

    /**
     * If onZoomViewListener's onDoubleClick(0) returns true, all four decoders start and the
     * per-channel switch is skipped.
     */
    @Override
    public void mediaSyncStart() {
        TGLog.i(TAG, "mediaSyncStart currentPlayer " + currentPlayer);
        if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(0)) {
            TGLog.i(TAG, "onDoubleClick");
            super.mediaSyncStart();
            mediaSyncSecond.start();
            mediaSyncThree.start();
            mediaSyncFour.start();
            return;
        }
        // Otherwise only the active channel starts, and a mini channel starts audioDecoder too. An
        // index outside 0 to 3 starts nothing.
        switch (currentPlayer) {
            case 0:
                super.mediaSyncStart();
                break;
            case 1:
                mediaSyncSecond.start();
                audioDecoder.start();
                break;
            case 2:
                mediaSyncThree.start();
                audioDecoder.start();
                break;
            case 3:
                mediaSyncFour.start();
                audioDecoder.start();
                break;
        }
    }

    /**
     * The vertical layout keeps the PiP flags; otherwise both are cleared.
     */
    @Override
    public void playbackResetMin() {
        if (isVertical()) {
            return;
        }
        isSdCardPipVideo = false;
        isCloudPipVideo = false;
    }

    /**
     * The flag turns on at the third update for a channel: calls that find counts 0 and 1 fail the
     * check, and the call that finds 2 sets it. An index outside 0 to 3 is ignored.
     */
    public void textureUpdated(int sti) {
        if (sti == 0) {
            if (surfaceTextureUpdatedCount > 1) {
                isSurfaceTextureUpdated = true;
            }
            surfaceTextureUpdatedCount++;
        } else if (sti == 1) {
            if (surfaceTextureUpdatedCount1 > 1) {
                isSurfaceTextureUpdated1 = true;
            }
            surfaceTextureUpdatedCount1++;
        } else if (sti == 2) {
            if (surfaceTextureUpdatedCount2 > 1) {
                isSurfaceTextureUpdated2 = true;
            }
            surfaceTextureUpdatedCount2++;
        } else if (sti == 3) {
            if (surfaceTextureUpdatedCount3 > 1) {
                isSurfaceTextureUpdated3 = true;
            }
            surfaceTextureUpdatedCount3++;
        }
    }
}
