/*
 * Extends a single-stream camera player with a second and third video stream, each with its own
 * decoder and zoomable texture view. The two extra decoders share the parent's A/V sync controller
 * and its one audio decoder. init inflates the subclass layout, creates the extra decoders and
 * wires surface listeners. When a surface appears it binds its decoder, and each rendered frame
 * feeds a per-stream counter. Clear, start, speed and media-type calls go to all three decoders,
 * and updateListener routes screenshot and play callbacks to the stream that currentPlayer
 * selects. A picture-in-picture toggle button and a switch button slide in and out, and the toggle
 * state is saved per device uuid.
 */
package com.tg.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.app.R;
import com.tg.app.widget.ForeSightView;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.DefaultVideoDecoder;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.data.media.VideoDecoder;

/**
 * Subclasses give the layout through getLayoutID and must bind mMainLayout, the layouts and the
 * texture views in initView. setListener runs right after and uses textureViewSecond and
 * textureViewThree without null checks.
 */
public abstract class CameraPlayerThreeView extends CameraPlayerView {
    public static final String TAG = "CameraPlayerThreeView";

    public static final String CH1 = "_CH1";
    public static final String CH2 = "_CH2";
    public static final String CH3 = "_CH3";

    /**
     * Values compared with currentPlayer: zero means the main stream and one means the second.
     * When the main player is not active, getAspectRatio and updateListener treat any other value
     * as the third stream.
     */
    public interface PlayerFlags {
        int VALUE_ONE = 1;
        int VALUE_ZERO = 0;
    }

    /**
     * Created in init and given the same avSyncController as the main decoder. mediaSyncClear,
     * mediaSyncStart, setSpeed and updateListener call them with no null check.
     */
    public VideoDecoder mediaSyncSecond;
    public VideoDecoder mediaSyncThree;

    public TGZoomPanTextureView textureViewSecond;
    public TGZoomPanTextureView textureViewThree;
    public TGZoomPanTextureView zoomTextureView;

    public ForeSightView foreSightViewSub;
    public boolean isForeSightSubEnable;

    /**
     * Passed to initMediaSync only when the matching surface becomes available, so a change takes
     * effect on the next onSurfaceTextureAvailable.
     */
    public int nSecondCodecId = 0;
    public int nThreeCodecId = 0;

    /**
     * When false for the current cloud or SD-card play type, setPipBtnVisibilityAnimation refuses
     * to show the PiP button. playbackResetMin clears both outside vertical mode.
     */
    public boolean isCloudPipVideo = false;
    public boolean isSdCardPipVideo = false;


    /**
     * isMiniVideoOpen mirrors the toggle button's selected state and is saved per device.
     * isOpenOverlap false means vertical layout.
     */
    public boolean isMiniVideoOpen = true;
    public boolean isOpenOverlap = true;

    public RelativeLayout mMainLayout;
    public RelativeLayout mSecondLayout;
    public RelativeLayout mSecondLandLayout;
    public RelativeLayout mThreeLayout;
    public RelativeLayout mThreeLandLayout;

    public Button mPipVideoBtn;
    public View mSwitchVideoBtn;
    public View mFloatView;

    /**
     * Set true by textureUpdated from a stream's third frame on. The destroy callbacks clear the
     * flags but not the counters.
     */
    public boolean isSurfaceTextureUpdated1;
    public boolean isSurfaceTextureUpdated2;

    public int surfaceTextureUpdatedCount1 = 0;
    public int surfaceTextureUpdatedCount2 = 0;

    public abstract int getLayoutID();


    public CameraPlayerThreeView(Context context) {
        super(context);
    }

    public CameraPlayerThreeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerThreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflates into this view, so initView must find every layout and texture view before
        // setListener runs below.
        initView(LayoutInflater.from(context).inflate(getLayoutID(), this));
        mediaSyncSecond = new DefaultVideoDecoder();
        mediaSyncSecond.setAvSyncController(avSyncController);
        mediaSyncThree = new DefaultVideoDecoder();
        mediaSyncThree.setAvSyncController(avSyncController);
        setListener();
    }

    @Override
    public void updateMediaType() {
        super.updateMediaType();
        // These guards let this run before init has created the extra decoders.
        if (mediaSyncSecond != null) {
            mediaSyncSecond.setPlayType(getMediaType());
        }
        if (mediaSyncThree != null) {
            mediaSyncThree.setPlayType(getMediaType());
        }
    }

    /**
     * Returns the saved toggle state, not whether the mini view is on screen.
     */
    public boolean getPipShowStatus() {
        return isMiniVideoOpen;
    }

    public abstract int getPiPType();

    public boolean isVertical() {
        return !isOpenOverlap;
    }

    /**
     * The helpers combine isPlayLive with layout mode, where vertical means overlap is off.
     */
    public boolean isVerticalLive() {
        return isPlayLive && isVertical();
    }

    public boolean isVerticalPlayback() {
        return isVertical() && !isPlayLive;
    }

    public boolean isOverlapLive() {
        return isPlayLive && isOpenOverlap;
    }

    public void setOpenOverlap(boolean openOverlap) {
        isOpenOverlap = openOverlap;
    }

    @Override
    public void setAnchorView(View anchorView) {
        // mSwitchVideoBtn stays null until this runs, yet setPipBtnVisibilityAnimation uses it
        // once mPipVideoBtn is set.
        FrameLayout layout = anchorView.findViewById(R.id.camera_player_control_layout);
        View contain = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_player_pip_overlap_control, layout);
        mSwitchVideoBtn = contain.findViewById(R.id.btn_player_view_pip_switch);
    }

    @Override
    public void setFloatView(View floatView) {
        // Must be set before initPipState, which registers the click listener on this button and
        // restores the saved state.
        mFloatView = floatView;
        mPipVideoBtn = floatView.findViewById(R.id.rb_video_mini);
        initPipState();
    }

    @Override
    public void anchorViewHide() {
        super.anchorViewHide();
        setPipBtnVisibilityAnimation(View.GONE);
    }

    @Override
    public void anchorViewShow() {
        super.anchorViewShow();

        // Playback always asks to show the buttons, but live only does so in overlap or landscape.
        // The animation method still blocks vertical portrait.
        if (!isPlayLive || isOverlapLive() || isLandscape()) {
            setPipBtnVisibilityAnimation(View.VISIBLE);
        }
    }


    @Override
    public void setPipBtnVisibility(int visible) {
        setPipBtnVisibilityAnimation(visible);
    }

    public void setPipBtnVisibilityAnimation(int visible) {
        // In vertical portrait a show request is refused, but a hide request still runs.
        if (isVertical() && !isLandscape() && (visible == View.VISIBLE)) {
            return;
        }

        if (mPipVideoBtn == null) {
            return;
        }

        TGLog.d("ACCameraPlayerView", "visible = " + visible);

        // The selection is synced before the play-type early returns below, so it updates even
        // when the button stays hidden.
        mPipVideoBtn.setSelected(isMiniVideoOpen);
        if (visible == View.VISIBLE) {

            // Cloud or SD-card playback without a PiP stream keeps the buttons hidden. Live play
            // always goes on.
            if (isCloudPlayType() && !isCloudPipVideo) {
                return;
            }

            if (isSdcardPlayType() && !isSdCardPipVideo) {
                return;
            }


            //二级 屏幕 显示
            mPipVideoBtn.animate()
                    .translationY(0)
                    .setDuration(240)
                    .setListener(null)
                    .start();

            //开启局部
            mSwitchVideoBtn.animate()
                    .translationX(0)
                    .setDuration(240)
                    .setListener(null)
                    .start();
            // The switch button slides back but ends GONE, so only the PiP button becomes visible.
            // setListener(null) above removes the hide listener so that ending this animation
            // cannot set either button GONE.
            mSwitchVideoBtn.setVisibility(View.GONE);
            mPipVideoBtn.setVisibility(View.VISIBLE);
        } else {
            //二级屏幕 隐藏
            int delta = DimenUtil.dp2px(mContext, 30);
            // Example: a 40 px button plus 30 dp (90 px at density 3) gives -130, lifting it fully
            // above its place before the end callback sets it GONE.
            int target = -(mPipVideoBtn.getHeight() + delta);
            mPipVideoBtn.animate()
                    .translationY(target)
                    .setDuration(240)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mPipVideoBtn.setVisibility(View.GONE);
                        }
                    }).start();

            //开启局部隐藏
            delta = DimenUtil.dp2px(mContext, 15);
            // Same idea horizontally, with a 15 dp margin, sliding the button left by its width
            // plus the margin.
            target = -(mSwitchVideoBtn.getWidth() + delta);

            mSwitchVideoBtn.animate()
                    .translationX(target)
                    .setDuration(240)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mSwitchVideoBtn.setVisibility(View.GONE);
                        }
                    }).start();
        }
    }

    @Override
    public void setSendPTZCmd(boolean sendPTZCmd) {
        // When the main player is not active, the flag always goes to the second texture view,
        // even when the third stream is current.
        if (isMainPlayer()) {
            super.setSendPTZCmd(sendPTZCmd);
        } else {
            textureViewSecond.mTextureView.setSendPTZCmd(sendPTZCmd);
        }
    }

    @Override
    public void mediaSyncClear() {
        super.mediaSyncClear();
        // The extra decoders follow the main one, so init must have run first.
        mediaSyncSecond.clear();
        mediaSyncThree.clear();
    }

    @Override
    public void mediaSyncStart() {
        super.mediaSyncStart();
        mediaSyncSecond.start();
        mediaSyncThree.start();
    }

    @Override
    public void setSpeed(int speed) {
        super.setSpeed(speed);
        mediaSyncSecond.setSpeed(speed);
        mediaSyncThree.setSpeed(speed);
    }

    @Override
    public void setListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mediaSync.initMediaSync(textureView, nCodecId);
                mediaSync.setPlayType(getMediaType());
                // Zero-size surfaces skip sizing and the audio start. The second and third
                // listeners have no such guard.
                if (width != 0 && height != 0) {
                    if (mMainLayout.getChildAt(0) == zoomTextureView) {
                        // When the zoom view holds slot 0 of mMainLayout, the main stream is the
                        // large one: the view-level setVideoSize runs and the update counters
                        // reset. Otherwise the texture view only records its own size.
                        setVideoSize(textureView, width, height);
                        textureUpdatedReset();
                    } else {
                        textureView.setVideoSize(width, height);
                    }
                    // All three surfaces start the shared audioDecoder when they become available.
                    audioDecoder.start();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Each surface clears its own isSurfaceTextureUpdated flag, and every one stops
                // the one shared audio decoder.
                isSurfaceTextureUpdated = false;
                mediaSync.stop();
                audioDecoder.stop();
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                TGLog.d(TAG, "onSurfaceTextureSizeChanged textureView width:" + width + " height:" + height);
                // Size changes resize the main stream only while it fills the main layout slot.
                if (width != 0 && height != 0 && mMainLayout.getChildAt(0) == zoomTextureView) {
                    setVideoSize(textureView, width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // The index 0, 1 or 2 picks the counter and flag in textureUpdated.
                textureUpdated(0);
            }
        });

        textureViewSecond.mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mediaSyncSecond.initMediaSync(textureViewSecond.mTextureView, nSecondCodecId);
                mediaSyncSecond.setPlayType(getMediaType());
                // The second stream gets the full sizing path and counter reset only while it sits
                // in slot 0 of mMainLayout.
                if (mMainLayout.getChildAt(0) == textureViewSecond) {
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
                if (width != 0 && height != 0) {
                    textureViewSecond.mTextureView.setVideoSize(width, height);
                }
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
                // The third stream follows the same slot-0 rule as the second.
                if (mMainLayout.getChildAt(0) == textureViewThree) {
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
                if (width != 0 && height != 0) {
                    textureViewThree.mTextureView.setVideoSize(width, height);
                }
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                textureUpdated(2);
            }
        });

        // Mini-stream play updates reach the outer listener with 0 instead of their time. Cloud,
        // first-timestamp and change events are dropped.
        onMiniPlayListener = new OnMediaPlayListener() {
            @Override
            public void onMediaPlayUpdated(long millisecond) {
                if (onMediaPlayListener != null) {
                    onMediaPlayListener.onMediaPlayUpdated(0);
                }
            }

            @Override
            public void onMediaCloudPlayUpdated(long millisecond) {
            }

            @Override
            public void onMediaPlayFirstTimestamp(long timestamp) {
            }

            @Override
            public void onMediaPlayChanged(boolean isFinish) {
            }
        };
    }

    @Override
    public void updateListener() {
        // All three decoders report resets to one listener. Only mediaSync gets the format-changed
        // listener, and only the main texture view gets PTZ touch.
        mediaSync.setResetListener(resetListener);
        mediaSyncSecond.setResetListener(resetListener);
        mediaSyncThree.setResetListener(resetListener);
        mediaSync.setFormatChangedListener(formatChangedListener);
        textureView.setOnPtzControlTouchListener(ptzControlTouchListener);
        textureViewSecond.mTextureView.setOnPtzControlTouchListener(null);
        textureViewThree.mTextureView.setOnPtzControlTouchListener(null);

        // One decoder gets the screenshot listener: the main one here, or else the one
        // currentPlayer picks. In main mode the mini streams report through onMiniPlayListener.
        // Otherwise the current mini stream and mediaSync both report straight to
        // onMediaPlayListener, and the other mini decoder's play listener is left as it was.
        if (isMainPlayer()) {
            mediaSync.setOnScreencapListener(onScreencapListener);
            mediaSync.setPlayListener(onMediaPlayListener);
            mediaSyncSecond.setOnScreencapListener(null);
            mediaSyncThree.setOnScreencapListener(null);
            mediaSyncThree.setPlayListener(onMiniPlayListener);

            mediaSyncSecond.setPlayListener(onMiniPlayListener);
            mediaSyncSecond.setResetListener(resetListener);
        } else {
            if (currentPlayer == 1) {
                mediaSync.setOnScreencapListener(null);
                mediaSyncThree.setOnScreencapListener(null);

                mediaSyncSecond.setOnScreencapListener(onScreencapListener);
                mediaSyncSecond.setPlayListener(onMediaPlayListener);
                mediaSync.setPlayListener(onMediaPlayListener);
            } else {
                mediaSync.setOnScreencapListener(null);
                mediaSyncSecond.setOnScreencapListener(null);

                mediaSyncThree.setOnScreencapListener(onScreencapListener);
                mediaSyncThree.setPlayListener(onMediaPlayListener);
                mediaSync.setPlayListener(onMediaPlayListener);
            }
        }

    }


    /**
     * Trace: the first call sees 0 and the second sees 1, so neither sets the flag. The third sees
     * 2 and sets it. Each call then raises the counter, and unknown types are ignored.
     */
    public void textureUpdated(int type) {
        if (type == 0) {
            if (surfaceTextureUpdatedCount > 1) {
                isSurfaceTextureUpdated = true;
            }
            surfaceTextureUpdatedCount++;
        } else if (type == 1) {
            if (surfaceTextureUpdatedCount1 > 1) {
                isSurfaceTextureUpdated1 = true;
            }
            surfaceTextureUpdatedCount1++;
        } else if (type == 2) {
            if (surfaceTextureUpdatedCount2 > 1) {
                isSurfaceTextureUpdated2 = true;
            }
            surfaceTextureUpdatedCount2++;
        }
    }


    @Override
    public boolean isMinPlayer() {
        // Any non-zero currentPlayer counts as mini, the third stream included.
        return currentPlayer != PlayerFlags.VALUE_ZERO;
    }

    @Override
    public void setLiveViewShow(boolean isShow) {
        super.setLiveViewShow(isShow);
        // Vertical always hides the buttons. Otherwise they show for live, or for cloud or SD-card
        // with a PiP stream, and nothing is hidden when none applies.
        if (isVertical()) {
            setPipBtnVisibility(View.GONE);
        } else {
            if (isLivePlayType() || isCloudPipVideo || isSdCardPipVideo) {
                setPipBtnVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void playbackResetMin() {
        // Only overlap mode clears the flags; vertical keeps them.
        if (!isVertical()) {
            isCloudPipVideo = false;
            isSdCardPipVideo = false;
        }
    }

    @Override
    public float getAspectRatio() {
        // Starts from the parent ratio and replaces it only when the selected decoder reports
        // positive aligned sizes. For example, 1920 by 1088 gives about 1.765.
        float aspectRatio = super.getAspectRatio();
        if (isMainPlayer()) {
            if (mediaSync.getAlignWidth() > 0 && mediaSync.getAlignHight() > 0) {
                aspectRatio = mediaSync.getAlignWidth() * 1f / mediaSync.getAlignHight();
            }
        } else if (currentPlayer == PlayerFlags.VALUE_ONE) {
            if (mediaSyncSecond.getAlignWidth() > 0 && mediaSyncSecond.getAlignHight() > 0) {
                aspectRatio = mediaSyncSecond.getAlignWidth() * 1f / mediaSyncSecond.getAlignHight();
            }
        } else {
            if (mediaSyncThree.getAlignWidth() > 0 && mediaSyncThree.getAlignHight() > 0) {
                aspectRatio = mediaSyncThree.getAlignWidth() * 1f / mediaSyncThree.getAlignHight();
            }
        }
        return aspectRatio;
    }

    private void togglePipVideo(View view) {
        // When the global object under key 7 is Boolean true, the click only goes to
        // onMulBtnListener, with no toggle and no save.
        Object object = TGApplicationBase.getInstance().getGlobalObject(7);
        if (object instanceof Boolean) {
            boolean isDefaultMini = (boolean) object;
            if (isDefaultMini) {
                if (onMulBtnListener != null) {
                    onMulBtnListener.onClick(mPipVideoBtn);
                }
                return;
            }
        }

        isMiniVideoOpen = !isMiniVideoOpen;
        mPipVideoBtn.setSelected(isMiniVideoOpen);
        // Landscape layouts follow the toggle at once. Portrait layouts are not changed here.
        if (isLandscape()) {
            mThreeLandLayout.setVisibility(isMiniVideoOpen ? View.VISIBLE : View.GONE);
            mSecondLandLayout.setVisibility(!isMiniVideoOpen ? View.GONE : View.VISIBLE);
        }
        if (mDevice != null) {
            // The key joins a prefix with the device uuid, so each device keeps its own setting.
            // Nothing is saved while mDevice is null.
            PreferenceUtil.setBoolean(mContext, "pre_player_video_mini_open" + mDevice.uuid, isMiniVideoOpen);
        }

        if (onMulBtnListener != null) {
            onMulBtnListener.onClick(mPipVideoBtn);
        }
    }


    /**
     * Assigned in setListener, so updateListener installs null if it runs before that.
     */
    public OnMediaPlayListener onMiniPlayListener;

    /**
     * Registers the click first, then restores the saved state, which is true when nothing is
     * stored. Without mDevice the field keeps its value. mPipVideoBtn must already be set.
     */
    public final void initPipState() {
        setPipClickListener();
        if (null != mDevice) {
            isMiniVideoOpen = PreferenceUtil.getBoolean(mContext, "pre_player_video_mini_open" + mDevice.uuid, true);

            mPipVideoBtn.setSelected(isMiniVideoOpen);
        }
    }

    public final void setPipClickListener() {
        mPipVideoBtn.setOnClickListener(this::togglePipVideo);
    }

    /**
     * Called from init with the inflated root, before the extra decoders and listeners exist.
     */
    public abstract void initView(View view);

}
