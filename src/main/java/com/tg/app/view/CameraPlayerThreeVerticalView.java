package com.tg.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.device.feature.DeviceFeature;
import com.tg.app.R;
import com.tg.app.bean.LocalThumbnail;
import com.tg.app.listener.OnCameraZoomListener;
import com.tg.app.listener.OnMulBtnListener;
import com.tg.app.listener.OnPlayerForeSightListener;
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.widget.ForeSightView;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

/**
 * 三路视频绘制视图
 */
public class CameraPlayerThreeVerticalView extends CameraPlayerThreeView {
    public static final String TAG = "CameraPlayerThreeView";
    /**
     * Filled by initDisplayMetrics; read for the landscape width of the full-size container and
     * for the portrait video size in setVideoSize.
     */
    public DisplayMetrics displayMetrics;
    public RelativeLayout singleBaseLayout;
    /**
     * Padding in pixels put around the selected container in portrait so its highlight background
     * shows as a frame; set to 2 dp in initDisplayMetrics.
     */
    public int pipPadding;
    /**
     * Told about selection changes through notifySwitchPlayer; may stay null, in which case
     * notifications are dropped.
     */
    public OnSwitchPlayerListener switchPlayerListener;

    /**
     * Portrait display mode toggle button; its image reflects the current mode and its visibility
     * is driven by updateSwitchButtonVisibility.
     */
    public ImageView modeSwitchImage;
    public OnPortraitModeChangedListener portraitModeListener;

    /**
     * Receives the index held in currentPlayer and an enable flag; updateSelectViewBg passes its
     * own flag through, while switchPlayerHide and switchPlayer(int) always pass true.
     */
    public interface OnSwitchPlayerListener {
        void onSwitchPlayer(int currentPlayer, boolean enable);
    }

    /**
     * Called only from togglePlayerDisplayMode with the new mode, 0 or 1; mode changes made
     * through applyPlayerDisplayMode from other paths do not reach it.
     */
    public interface OnPortraitModeChangedListener {
        void onModeChanged(int mode);
    }

    public void setOnSwitchPlayerListener(OnSwitchPlayerListener listener) {
        this.switchPlayerListener = listener;
    }

    public void setOnPortraitModeChangedListener(OnPortraitModeChangedListener listener) {
        this.portraitModeListener = listener;
    }

    public CameraPlayerThreeVerticalView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayerThreeVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerThreeVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Metrics and padding are filled before the parent init runs, so they are already set for
        // any override of this class that the parent's init reaches.
        initDisplayMetrics();
        super.init(context);
    }

    @Override
    public void initView(View v) {
        // The three containers found here are the fixed homes of the three channels; the role
        // references below may later point at different ones.
        mMainLayout = v.findViewById(R.id.player_first_layout); // 大屏背景
        mSecondLayout = v.findViewById(R.id.player_second_layout);  // 小屏背景
        mThreeLayout = v.findViewById(R.id.player_three_layout);
        singleBaseLayout = v.findViewById(R.id.player_single_base_layout);
        foreSightViewSub = v.findViewById(R.id.player_sight_sub_view);

        // 显示模式切换按钮
        modeSwitchImage = v.findViewById(R.id.portraitPlayerDisplayModeSwitch);

        // 父类引用
        bgView = mMainLayout;
        // The tile-role references start on the portrait containers; swapPlayerView rotates them
        // and resetOrientationState sets them back to these values.
        mSecondLandLayout = mSecondLayout;
        mThreeLandLayout = mThreeLayout;

        // The listener is attached before the player views are created, so a tap on the mode
        // switch is handled by togglePlayerDisplayMode regardless of the views' state.
        modeSwitchImage.setOnClickListener(this::onModeSwitchClick);
        createPlayerView();
    }

    public void createPlayerView() {
        // All three views are inflated from the same layout without a parent, so each can be added
        // to its own container below.
        zoomTextureView = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        textureViewSecond = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        textureViewThree = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        zoomTextureView.showSingleFullScreen(false);
        textureViewSecond.showSingleFullScreen(false);
        textureViewThree.showSingleFullScreen(false);
        // Inserted at index 0 so that every getChildAt(0) lookup in this class finds the video
        // view rather than other children declared in the container layout.
        mMainLayout.addView(zoomTextureView, 0);
        mSecondLayout.addView(textureViewSecond, 0);
        mThreeLayout.addView(textureViewThree, 0);
        // From here on textureView stands for channel 0's inner view; the other two channels are
        // always reached through their wrapper's mTextureView.
        textureView = zoomTextureView.mTextureView;
    }

    @Override
    public int getPiPType()
    {
        return 1;
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_camera_player_three_way;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Installed after the parent call; setOnClickListener replaces any listener already on the
        // button, so this handler is the one in effect.
        mSwitchVideoBtn.setOnClickListener(this::onSwitchVideoClick);
    }

    private void onSwitchVideoClick(View view) {
        // While recording, switching channels is refused with a toast, because recording follows
        // the decoder picked by currentPlayer and would lose its target.
        if (isRecording) {
            MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
            return;
        }
        // The outer listener is told only after the swap, so it sees the updated currentPlayer and
        // layout.
        switchPlayer();
        OnMulBtnListener listener = this.onMulBtnListener;
        if (listener != null) {
            listener.onClick(mSwitchVideoBtn);
        }
    }

    @Override
    public void setListener() {
        super.setListener();
        // Dragging is switched off and zoom pinned to 1..1 on all three views first;
        // setTextureViewDragAndZoom later widens the range where orientation and mode allow it.
        textureView.setDrag(false);
        textureView.setZoomRange(1, 1);
        textureViewSecond.mTextureView.setDrag(false);
        textureViewSecond.mTextureView.setZoomRange(1, 1);
        textureViewThree.mTextureView.setDrag(false);
        textureViewThree.mTextureView.setZoomRange(1, 1);
        // Channel 0's gesture handling; the second and third listeners below follow the same rules
        // with their own channel index.
        zoomTextureView.setOnZoomViewListener(new OnZoomViewListener() {



            @Override
            public void onScale(float scalFactor) {
                // Formats with one decimal in the default locale, so a factor of 2.04 shows as
                // "2.0X"; the text stays visible until setZoomHidden runs after a swap.
                zoomTextureView.setScaleZoomText(String.format("%.1f", scalFactor) + "X");
                zoomTextureView.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(scalFactor);
                }
            }

            @Override
            public void onSingleClick(boolean isFullScreen) {
                // Tapping a different channel while recording is blocked; tapping the one being
                // recorded still goes through.
                if (isRecording && currentPlayer != 0) {
                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                    return;
                }

                // In landscape a tap on a tile moves that channel into the full-size slot, and
                // tapping the one already there does nothing; in portrait all three are on screen,
                // so the tap only moves the selection highlight.
                if (isLandscape()) {
                    if (currentPlayer != 0) {
                        currentPlayer = 0;
                        swapPlayerView(zoomTextureView);
                    }
                } else {
                    currentPlayer = 0;
                    updateSelectViewBg(true);
                }
                // The outer listener is told in both orientations once selection is settled.
                if (onZoomViewListener == null) {
                    return;
                }
                onZoomViewListener.onSingleClick(isFullScreen);
            }

            // Every double click is reported as handled, whatever the view id.
            @Override
            public boolean onDoubleClick(int viewId) {
                return true;
            }
        });
        textureViewSecond.setOnZoomViewListener(new OnZoomViewListener() {

            @Override
            public void onScale(float scalFactor) {
                textureViewSecond.setScaleZoomText(String.format("%.1f", scalFactor) + "X");
                textureViewSecond.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(scalFactor);
                }
            }

            @Override
            public void onSingleClick(boolean isFullScreen) {
                // Same recording gate as channel 0, here keyed on channel 1.
                if (isRecording && currentPlayer != 1) {
                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                    return;
                }
                // Swaps only when channel 1 is not already selected, so repeated taps on the
                // full-size view leave the layout alone.
                if (isLandscape()) {
                    if (currentPlayer != 1) {
                        currentPlayer = 1;
                        swapPlayerView(textureViewSecond);
                    }
                } else {
                    currentPlayer = 1;
                    updateSelectViewBg(true);
                }
                if (onZoomViewListener == null) {
                    return;
                }
                onZoomViewListener.onSingleClick(isFullScreen);
            }

            @Override
            public boolean onDoubleClick(int view) {
                return true;
            }
        });
        textureViewThree.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public void onScale(float scalFactor) {
                textureViewThree.setScaleZoomText(String.format("%.1f", scalFactor) + "X");
                textureViewThree.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(scalFactor);
                }
            }

            @Override
            public void onSingleClick(boolean isFullScreen) {
                // Same recording gate, keyed on channel 2.
                if (isRecording && currentPlayer != 2) {
                    MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                    return;
                }
                // In landscape channel 2's view becomes the full-size one; in portrait it only
                // takes the highlight.
                if (isLandscape()) {
                    if (currentPlayer != 2) {
                        currentPlayer = 2;
                        swapPlayerView(textureViewThree);
                    }
                } else {
                    currentPlayer = 2;
                    updateSelectViewBg(true);
                }


                if (onZoomViewListener == null) {
                    return;
                }
                onZoomViewListener.onSingleClick(isFullScreen);
            }

            @Override
            public boolean onDoubleClick(int view) {
                return true;
            }
        });
    }

    /**
     * Picks which tile switchPlayer() brings into the full-size slot: true takes the view in
     * mSecondLandLayout, false the one in mThreeLandLayout; it flips after each successful swap
     * and resetOrientationState sets it back to true.
     */
    public boolean secondLandActive = true;

    // 竖屏显示模式：0 = 三路纵向排列，1 = 一大两小
    public int mPlayerDisplayMode = 1;

    /**
     * Bound from initView to the mode switch button.
     */
    private void onModeSwitchClick(View view) {
        togglePlayerDisplayMode();
    }


    /**
     * Flips between mode 0 and mode 1; any value other than 0 counts as 1, so it becomes 0.
     */
    public final void togglePlayerDisplayMode() {
        int newMode;
        if (mPlayerDisplayMode == 0) {
            newMode = 1;
        } else {
            newMode = 0;
        }
        // Persisted before applying, so applyLiveDisplayMode reads the same choice the next time
        // live view is shown.
        CameraPlayerThreeConfig.setPlayerDisplayMode(newMode);  // 保存
        applyPlayerDisplayMode(newMode);
        // The listener hears the change only after the layout has been rebuilt for the new mode.
        if (portraitModeListener != null) portraitModeListener.onModeChanged(newMode);

    }

    /**
     * The order matters: the total height is settled before the containers get new params, and
     * drag and zoom limits are set last so they override the zoom range that updateForeSight may
     * set on the sub views.
     */
    public final void applyPlayerDisplayMode(final int mode) {
        mPlayerDisplayMode = mode;
        setPlayerDisplayModeSwitchImg(mode);
        // Height first, so a changed total reaches cameraPlayerStatusListener before the
        // containers are resized inside it.
        updatePlayerTotalHeight();
        updateLayoutParams();
        updateForeSight();
        updateListener();
        setTextureViewDragAndZoom();
    }

    private void setPlayerDisplayModeSwitchImg(final int mode) {
        modeSwitchImage.setImageResource(mode == 1 ?
                R.drawable.ic_display_mode_vertical : R.drawable.ic_display_mode_pyramid);
    }

    /**
     * Sizes the full-size container in bgView, whichever physical container currently holds that
     * role, then lays out the two tiles relative to it.
     */
    public final void updateLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = createFullRelativeParams();
        if (isLandscape()) {
            // Landscape width comes from the screen metrics and is capped at the screen's shorter
            // side, and the container is centred.
            layoutParams.width = getLandscapeWidth();
            layoutParams.height = ScreenUtils.getAppScreenHeight();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait height keeps a 16:9 frame across the full width; a 1080 px wide screen
            // gives 1080 / 1.777... = 607.5, truncated to 607 px.
            final float aspectRatio = ScreenUtils.getScreenWidth() / normalAspectRatio;
            layoutParams.height = (int) aspectRatio;
        }
        bgView.setLayoutParams(layoutParams);
        // The tiles depend on bgView's id for their BELOW rule, so they are laid out after it.
        layoutPipViews();
    }

    /**
     * Scales widthPixels by getAspectRatio and caps the result at heightPixels; for example with
     * 2400 x 1080 pixels and a ratio of 0.5 the width would be 1200, which is capped to 1080.
     */
    private int getLandscapeWidth() {
        int landscapeWidth = (int) (displayMetrics.widthPixels * getAspectRatio());
        int maxWidth = displayMetrics.heightPixels;
        return landscapeWidth >= maxWidth ? maxWidth : landscapeWidth;
    }


    /**
     * Places the two tile-role containers for the current orientation and mode, and decides which
     * zoom controls show.
     */
    public final void layoutPipViews() {
        RelativeLayout.LayoutParams secondParams = createFullRelativeParams();
        RelativeLayout.LayoutParams thirdParams = createFullRelativeParams();
        if (isLandscape()) {
            // Landscape tiles share the same mini size from resources; the third sits in the
            // bottom right corner and the second just to its left, with a 0.5 dp gap on each side.
            int width = (int) getResources().getDimension(R.dimen.camera_player_view_mini_width);
            int height = (int) getResources().getDimension(R.dimen.camera_player_view_mini_height);
            thirdParams.width = width;
            thirdParams.height = height;
            thirdParams.leftMargin = DimenUtil.dp2px(getContext(), 0.5f);
            thirdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            thirdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            secondParams.width = width;
            secondParams.height = height;
            secondParams.rightMargin = DimenUtil.dp2px(getContext(), 0.5f);
            secondParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            secondParams.addRule(RelativeLayout.LEFT_OF, mThreeLandLayout.getId());

            // All zoom controls are hidden first, then only the view in the full-size slot gets
            // its control back, and only if initZoom enabled zoom for that channel.
            showZoomViews(false);
            if (bgView instanceof RelativeLayout) {
                View v = ((RelativeLayout) bgView).getChildAt(0);
                if (v instanceof TGZoomPanTextureView) {
                    if (textureViewThree == v) {
                        ((TGZoomPanTextureView) v).showZoomView(showZoomThree);
                    } else if (textureViewSecond == v) {
                        ((TGZoomPanTextureView) v).showZoomView(showZoomSecond);
                    } else {
                        ((TGZoomPanTextureView) v).showZoomView(showZoomMain);
                    }
                }
            }
        } else {
            // Mode 0 stacks three full-width 16:9 rows with 1 dp between them: second below the
            // full-size container, third below the second container.
            if (mPlayerDisplayMode == 0) {
                final int screenWidth = ScreenUtils.getScreenWidth();
                // Despite its name this is the row height; a 1080 px wide screen gives 607 px.
                int dividerWidth = (int) (screenWidth / normalAspectRatio);

                secondParams.width = screenWidth;
                secondParams.height = dividerWidth;
                secondParams.topMargin = DimenUtil.dp2px(getContext(), 1f);
                secondParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                secondParams.addRule(RelativeLayout.BELOW, bgView.getId());

                thirdParams.width = screenWidth;
                thirdParams.height = dividerWidth;
                thirdParams.topMargin = DimenUtil.dp2px(getContext(), 1f);
                thirdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                thirdParams.addRule(RelativeLayout.BELOW, mSecondLayout.getId());
                showZoomViews(true);
            } else {
                // Mode 1 splits the width into two 16:11 tiles under the large view; at 1080 px
                // each tile gets 540 px less 0.5 dp and 540 / 1.4545... = 371 px of height.
                int playerWidth = ScreenUtils.getScreenWidth() / 2;
                int dividerWidth = (int) (playerWidth / minorAspectRatio);
                secondParams.width = playerWidth - DimenUtil.dp2px(getContext(), 0.5f);
                secondParams.height = dividerWidth;
                secondParams.topMargin = DimenUtil.dp2px(getContext(), 1f);
                secondParams.addRule(RelativeLayout.BELOW, bgView.getId());
                secondParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                thirdParams.width = playerWidth - DimenUtil.dp2px(getContext(), 0.5f);
                thirdParams.height = dividerWidth;
                thirdParams.topMargin = DimenUtil.dp2px(getContext(), 1f);
                thirdParams.addRule(RelativeLayout.BELOW, bgView.getId());
                thirdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                showZoomViews(false);
            }
        }
        // Both tiles are raised above the full-size container so they are never drawn beneath it,
        // as they overlap it in landscape.
        mSecondLandLayout.bringToFront();
        mSecondLandLayout.setLayoutParams(secondParams);
        mThreeLandLayout.bringToFront();
        mThreeLandLayout.setLayoutParams(thirdParams);
    }

    /**
     * A channel's zoom control shows only when the caller asks for visibility and initZoom has
     * enabled zoom for that channel; lookups use the fixed containers, not the role references.
     */
    public final void showZoomViews(boolean visibility) {
        View oneView = mMainLayout.getChildAt(0);
        if (oneView instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) oneView).showZoomView(visibility && showZoomMain);
        }
        View twoView = mSecondLayout.getChildAt(0);
        if (twoView instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) twoView).showZoomView(visibility && showZoomSecond);
        }
        View threeView = mThreeLayout.getChildAt(0);
        if (threeView instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) threeView).showZoomView(visibility && showZoomThree);
        }
    }

    /**
     * Starts from MATCH_PARENT in both directions; every caller overwrites the size and adds its
     * own rules.
     */
    public final RelativeLayout.LayoutParams createFullRelativeParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Rebuilds the whole player for a new orientation; onConfigurationChanged calls it after
     * resetOrientationState, and updateView calls it with the current orientation.
     */
    public final void onOrientationChanged(int orientation) {
        // The switch button's params must be ConstraintLayout params, or this cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mSwitchVideoBtn.getLayoutParams();
        // Height, container sizes and listeners are refreshed first so the orientation-specific
        // steps below work on the new layout.
        onLiveViewShown();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.leftMargin = DimenUtil.dp2px(mContext, 15);
            setLivePortraitOverlapLayout();
            // In a vertical layout the pip button is hidden, since all channels are already on
            // screen.
            if (isVertical()) {
                setPipBtnVisibilityAnimation(View.GONE);
            }
            // The foresight overlays stay hidden while playback runs, matching setPlaybackRunning.
            if (!isPlaybackRunning) {
                updateForeSight();
            }
        } else {
            // In landscape, selectedLayout leaves every container with no padding and a
            // transparent background, so no highlight frame is shown.
            selectedLayout();
            setPipBtnVisibilityAnimation(View.VISIBLE);
            layoutParams.leftMargin = DimenUtil.dp2px(mContext, 30);
            setPlaybackLayout(false);
            // The sub-channel foresight overlay belongs to the portrait mode 1 layout only.
            foreSightViewSub.setVisibility(View.GONE);
        }
        // Drag and zoom limits are reapplied last because they depend on orientation and on which
        // view holds the full-size slot.
        setTextureViewDragAndZoom();
        mSwitchVideoBtn.setLayoutParams(layoutParams);
    }

    /**
     * Refreshes the mode button, the player height, the container layout and the touch listeners,
     * in that order.
     */
    public final void onLiveViewShown() {
        updateSwitchButtonVisibility(isPlayLive, !isLandscape(), toolBarShowing);
        updatePlayerTotalHeight();
        updateLayoutParams();
        updateListener();
    }

    /**
     * Recomputes the height the three views need and reports it only when it differs from
     * mCurPlayerHeight, to avoid repeated resize callbacks.
     */
    public final void updatePlayerTotalHeight() {
        int playerTotalHeight = getPlayerTotalHeight();
        if (mCurPlayerHeight != playerTotalHeight) {
            // The new height is stored even when no status listener is set, so a later identical
            // value is not reported again.
            mCurPlayerHeight = playerTotalHeight;
            TGLog.d(TAG, "updatePlayerTotalHeight " + mCurPlayerHeight + "， cameraPlayerStatusListener = " + cameraPlayerStatusListener);
            if (cameraPlayerStatusListener != null) {
                cameraPlayerStatusListener.changePlayerHeight();
                // In portrait both sub containers are made visible together with the height
                // change, as the reported height already includes their space.
                if (!isLandscape()) {
                    mSecondLayout.setVisibility(View.VISIBLE);
                    mThreeLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Fills mCurPlayerHeight lazily before delegating, so a call before any layout pass still
     * works from a computed height instead of 0.
     */
    @Override
    public int getCurPlayerHeight() {
        TGLog.d(TAG, "getCurPlayerHeight " + mCurPlayerHeight);
        if (mCurPlayerHeight == 0) {
            mCurPlayerHeight = getPlayerTotalHeight();
        }
        return super.getCurPlayerHeight();
    }

    /**
     * Mode 0 at 1080 px: (int)(1080 / 1.777...) = 607, times 3 = 1821, plus 2 dp of gaps; mode 1:
     * 607 + (int)(540 / 1.4545...) = 371, giving 978 plus 1 dp. The width is halved in integer
     * arithmetic before the float division.
     */
    private int getPlayerTotalHeight() {
        int height;
        if (isLandscape()) {
            height = ScreenUtils.getAppScreenHeight();
        } else {
            if (mPlayerDisplayMode == 0) {
                height = (int) (ScreenUtils.getAppScreenWidth() / normalAspectRatio) * 3 +
                        SizeUtils.dp2px(2);
            } else {
                final int largeFrameHeight = (int) (ScreenUtils.getAppScreenWidth() / normalAspectRatio);
                final int smallFrameHeight = (int) (ScreenUtils.getAppScreenWidth() / 2 / minorAspectRatio);
                height = largeFrameHeight + smallFrameHeight + SizeUtils.dp2px(1);
            }
        }
        // Capped so at least 130 dp of the app screen stays free below the player; in landscape
        // the cap always applies.
        return Math.min(height, ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(130));
    }

    /**
     * Besides the parent's save, writes one image per channel: the second channel under the "_CH1"
     * suffix, the third under "_CH2" and channel 0 under "_CH3"; setBackgroud later looks up the
     * "_CH1" and "_CH2" thumbnails for the second and third views.
     */
    @Override
    public void screenSaveLocal(String name) {
        super.screenSaveLocal(name);
        screenSaveLocal(getTextureViewBmp(mediaSyncSecond, textureViewSecond.mTextureView,
                1), name + "_CH1");

        screenSaveLocal(getTextureViewBmp(mediaSyncThree, textureViewThree.mTextureView,
                2), name + "_CH2");
        screenSaveLocal(getTextureViewBmp(mediaSync, textureView,
                0), name + "_CH3");
    }

    /**
     * Returns the snapshot of the selected channel: the parent handles the main player,
     * currentPlayer 1 the second view and any other value the third.
     */
    @Override
    public Bitmap getTextureViewBmp() {
        if (isMainPlayer()) {
            return super.getTextureViewBmp();
        }
        if (currentPlayer == 1) {
            return getTextureViewBmp(mediaSyncSecond, textureViewSecond.mTextureView,
                    1);
        }
        return getTextureViewBmp(mediaSyncThree, textureViewThree.mTextureView,
                2);
    }

    /**
     * Gives a snapshot only when the decoder reports a positive aligned height and the channel's
     * surface-updated flag is set; otherwise, including for channels other than 0 to 2, it returns
     * null.
     */
    public Bitmap getTextureViewBmp(VideoDecoder videoDecoder, TextureView currentPlayView,
                                    int channel) {
        boolean ret = false;
        switch (channel) {
            case 0:    // 一级视频通道
                ret = isSurfaceTextureUpdated;
                break;
            case 1:   // 二级视频通道
                ret = isSurfaceTextureUpdated1;
                break;
            case 2:    // 三级视频通道
                ret = isSurfaceTextureUpdated2;
                break;
            default:
                break;
        }
        Bitmap bitmap = null;
        if (videoDecoder.getAlignHight() > 0 && ret) {
            // The bitmap is taken at the decoder's aligned frame size, not the view's on-screen
            // size.
            bitmap = currentPlayView.getBitmap(videoDecoder.getAlignWidth(),
                    videoDecoder.getAlignHight());
        }
        return bitmap;
    }

    /**
     * Clears the single-view margins, moves translation offsets between the main and second views,
     * then reapplies the drag and zoom limits.
     */
    private void setPlaybackLayout(boolean isSwitchingPlayer) {
        setLayoutMargin();
        setTextureViewTranslationX(isSwitchingPlayer);
        setTextureViewDragAndZoom();
    }

    public void setLayoutMargin() {
        // singleBaseLayout must sit in a FrameLayout, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) singleBaseLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        singleBaseLayout.setLayoutParams(layoutParams);
    }

    /**
     * Dragging is always off. In landscape only the view in the full-size slot may pinch-zoom,
     * from 1x to 4x; in portrait all three may zoom 1x to 4x in mode 0, while mode 1 pins them to
     * 1x.
     */
    public void setTextureViewDragAndZoom() {
        textureView.setDrag(false);
        textureViewSecond.mTextureView.setDrag(false);
        textureViewThree.mTextureView.setDrag(false);
        if (isLandscape()) {
            textureView.setScaleEnable(false);
            textureViewSecond.mTextureView.setScaleEnable(false);
            textureViewThree.mTextureView.setScaleEnable(false);
            textureView.setZoomRange(1, 1);
            textureViewSecond.mTextureView.setZoomRange(1, 1);
            textureViewThree.mTextureView.setZoomRange(1, 1);
            // Looked up through bgView so the enabled view follows the swaps, not the fixed
            // channel index.
            if (bgView instanceof RelativeLayout) {
                View v = ((RelativeLayout) bgView).getChildAt(0);
                if (v instanceof TGZoomPanTextureView) {
                    TGZoomPanTextureView tgZoomPanTextureView = (TGZoomPanTextureView) v;
                    tgZoomPanTextureView.mTextureView.setScaleEnable(true);
                    tgZoomPanTextureView.mTextureView.setZoomRange(1, 4);
                }
            }
        } else {
            textureView.setScaleEnable(mPlayerDisplayMode == 0);
            textureViewSecond.mTextureView.setScaleEnable(mPlayerDisplayMode == 0);
            textureViewThree.mTextureView.setScaleEnable(mPlayerDisplayMode == 0);
            textureView.setZoomRange(1, mPlayerDisplayMode == 0 ? 4 : 1);
            textureViewSecond.mTextureView.setZoomRange(1, mPlayerDisplayMode == 0 ? 4 : 1);
            textureViewThree.mTextureView.setZoomRange(1, mPlayerDisplayMode == 0 ? 4 : 1);

        }
    }

    public final void updateSwitchButtonVisibility(boolean isPlay, boolean isPortrait, boolean toolbar) {
        // The mode button shows only while live video plays in portrait with the toolbar shown;
        // any one false hides it with GONE.
        modeSwitchImage.setVisibility(isPlay && isPortrait && toolbar ? VISIBLE : GONE);

    }

    /**
     * Stored so onLiveViewShown and setLiveViewShow can recompute the mode button's visibility
     * later.
     */
    public boolean toolBarShowing = false;

    public void setToolBarShowing(boolean toolBarShowing) {
        this.toolBarShowing = toolBarShowing;
        updateSwitchButtonVisibility(isPlayLive, !isLandscape(), toolBarShowing);
    }

    /**
     * Marks the selected channel's container. In portrait it gets pipPadding and the highlight
     * drawable, in landscape it is cleared like the others; the two unselected containers always
     * end with no padding and a transparent background.
     */
    public void selectedLayout() {
        TGLog.d(TAG, "selectedLayout: " + currentPlayer);
        if (isMainPlayer()) {
            if (isLandscape()) {
                mMainLayout.setPadding(0, 0, 0, 0);
                mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mMainLayout.setPadding(pipPadding, pipPadding, pipPadding, pipPadding);
                mMainLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            }
            mSecondLayout.setBackgroundColor(Color.TRANSPARENT);
            mSecondLayout.setPadding(0, 0, 0, 0);
            mThreeLayout.setBackgroundColor(Color.TRANSPARENT);
            mThreeLayout.setPadding(0, 0, 0, 0);
        } else if (currentPlayer == 1) {
            if (isLandscape()) {
                mSecondLayout.setPadding(0, 0, 0, 0);
                mSecondLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mSecondLayout.setPadding(pipPadding, pipPadding, pipPadding, pipPadding);
                mSecondLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            }
            mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            mMainLayout.setPadding(0, 0, 0, 0);
            mThreeLayout.setBackgroundColor(Color.TRANSPARENT);
            mThreeLayout.setPadding(0, 0, 0, 0);
        } else {
            if (isLandscape()) {
                mThreeLayout.setPadding(0, 0, 0, 0);
                mThreeLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mThreeLayout.setPadding(pipPadding, pipPadding, pipPadding, pipPadding);
                mThreeLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
            }
            mMainLayout.setBackgroundColor(Color.TRANSPARENT);
            mMainLayout.setPadding(0, 0, 0, 0);
            mSecondLayout.setBackgroundColor(Color.TRANSPARENT);
            mSecondLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * With isSwitchingPlayer false both views are reset to no translation. With it true, the
     * offset of the main inner view is read when the main player is selected, otherwise the offset
     * of the second wrapper, and it is written onto the other view: a main offset of 40 moves to
     * the second wrapper while the main view goes to 0.
     */
    private void setTextureViewTranslationX(boolean isSwitchingPlayer) {

        float mainTranslationX = 0;
        float mainTranslationY = 0;
        float secondTranslationX = 0;
        float secondTranslationY = 0;
        if (isSwitchingPlayer) {
            if (isMainPlayer()) {//大画面
                mainTranslationX = textureView.getTranslationX();
                mainTranslationY = textureView.getTranslationY();
            } else { // 小画面
                secondTranslationX = textureViewSecond.getTranslationX();
                secondTranslationY = textureViewSecond.getTranslationY();
            }
        }

        textureView.setTranslationX(secondTranslationX);
        textureView.setTranslationY(secondTranslationY);

        textureViewSecond.setTranslationX(mainTranslationX);
        textureViewSecond.setTranslationY(mainTranslationY);
    }

    /**
     * Creates the second or third sub-channel decoder once: channel 2 builds the third, any other
     * channel the second; each is bound to its view, given the shared sync controller, wired to
     * listeners and started.
     */
    public void fixMediaSyncMiniOnce(int channel, int nCodecId) {// 子通道解码器只创建一次
        // Unlocked fast path: once a decoder exists, every later frame returns here without
        // touching the lock.
        if (channel == 2 && mediaSyncThreeReDefined) {
            return;
        }
        if (channel == 1 && mediaSyncSecondReDefined) {
            return;
        }
        if (channel == 2) {
            // The lock is the class object, so creation is serialised across all instances; the
            // flag is checked again inside because another thread may have built the decoder while
            // this one waited.
            synchronized (CameraPlayerThreeVerticalView.class) {
                if (!mediaSyncThreeReDefined) {
                    TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                    mediaSyncThree = VideoDecoderFactory.create(nCodecId, isMimicTerocular(1));
                    mediaSyncThree.initMediaSync(textureViewThree.mTextureView, nCodecId); // its lens's view, whose surface may be there already
                    mediaSyncThree.setAvSyncController(avSyncController);
                    // Listeners are refreshed before start so the new decoder is wired up before
                    // it begins producing frames.
                    updateListener();
                    mediaSyncThree.start();
                    // The flag is set last, so the fast path only skips creation once the decoder
                    // is fully started.
                    mediaSyncThreeReDefined = true;
                }
            }
        } else {
            if (mediaSyncSecondReDefined) {
                return;
            }
            synchronized (CameraPlayerThreeVerticalView.class) {
                if (!mediaSyncSecondReDefined) {
                    TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                    mediaSyncSecond = VideoDecoderFactory.create(nCodecId, isMimicTerocular(1));
                    mediaSyncSecond.initMediaSync(textureViewSecond.mTextureView, nCodecId); // its lens's view, whose surface may be there already
                    mediaSyncSecond.setAvSyncController(avSyncController);
                    updateListener();
                    mediaSyncSecond.start();
                    mediaSyncSecondReDefined = true;
                }
            }
        }
    }


    /**
     * Both sub decoders are used without a null check, so pause and resume expect
     * receiveVideoMiniData to have created them already.
     */
    @Override
    public void pause() {
        super.pause();
        mediaSyncSecond.pause();
        mediaSyncThree.pause();

    }

    @Override
    public void resume() {
        super.resume();
        mediaSyncSecond.resume();
        mediaSyncThree.resume();
    }

    /**
     * Recording follows the selected channel: the parent handles the main player, otherwise the
     * second or third decoder records and isRecording is set here, which the click handlers use to
     * block switching.
     */
    @Override
    public void recordStart() {
        if (isMainPlayer()) {
            super.recordStart();
        } else if (currentPlayer == 1) {
            mediaSyncSecond.recordStart();
            isRecording = true;
        } else {
            mediaSyncThree.recordStart();
            isRecording = true;
        }
    }

    /**
     * Must mirror recordStart, ending on the decoder picked by the current selection; isRecording
     * is cleared for the sub channels here.
     */
    @Override
    public void recordEnd() {
        if (isMainPlayer()) {
            super.recordEnd();
        } else if (currentPlayer == 1) {
            mediaSyncSecond.recordEnd(mContext);
            isRecording = false;
        } else {
            mediaSyncThree.recordEnd(mContext);
            isRecording = false;
        }
    }


    /**
     * Clears the decoders first, then resets all three views, so no frame is drawn into a view
     * after its reset.
     */
    @Override
    public void playerHide() {
        mediaSyncClear();
        playerViewHide();
        resetSecondTexture();
        resetThreeTexture();
    }

    public final void resetSecondTexture() {
        textureViewSecond.resetTextureViewView();
    }

    public final void resetThreeTexture() {
        textureViewThree.resetTextureViewView();
    }

    /**
     * textureView is re-pointed at the main wrapper's inner view, restoring the alias set in
     * createPlayerView.
     */
    @Override
    public void playerViewHide() {
        zoomTextureView.resetTextureViewView();
        textureView = zoomTextureView.mTextureView;
    }

    /**
     * 判断第二播放器视图是否显示
     *
     * @return true 显示
     */
    public final boolean isSecondTextureVisible() {
        return textureViewSecond.getVisibility() == View.VISIBLE && textureViewSecond.mTextureView.getVisibility() == View.VISIBLE;
    }

    /**
     * 判断第三播放器视图是否显示
     *
     * @return true 显示
     */
    public final boolean isThreeTextureVisible() {
        return textureViewThree.getVisibility() == View.VISIBLE && textureViewThree.mTextureView.getVisibility() == View.VISIBLE;
    }

    /**
     * Frames with codec id 0 are dropped; otherwise the main decoder is created if needed, the
     * codec id stored and the frame queued.
     */
    @Override
    public void receiveVideoData(@NonNull AVFrames avFrames) {
        final int mediaCodec = avFrames.getMediaCodec();
        if (mediaCodec != 0) {
            fixMediaSyncOnce(mediaCodec);
            this.nCodecId = mediaCodec;
            mediaSync.addVideo(avFrames);
            // Visibility changes are posted to the UI thread, since this method may be called from
            // a thread that may not touch views.
            if (textureView.getVisibility() != View.VISIBLE) {
                TGThreadPool.executeOnUiThread(this::showMainTexture);
            }
        }
    }

    /**
     * Dispatches a sub-channel frame by its sub type: 2 goes to the third decoder, any other value
     * to the second. Codec id 0 drops the frame, as for the main channel.
     */
    @Override
    public void receiveVideoMiniData(@NonNull final AVFrames avFrames) {
        final int mediaCodec = avFrames.getMediaCodec();
        final int subType = avFrames.getSubType();
        if (mediaCodec != 0) {
            // The main decoder is ensured too, so it exists even when sub-channel frames arrive
            // first.
            fixMediaSyncOnce(mediaCodec);
            fixMediaSyncMiniOnce(subType, mediaCodec); // its lens's own decoder, for the lens's codec
            if (subType == 2) {
                this.nThreeCodecId = mediaCodec;

            } else {
                this.nSecondCodecId = mediaCodec;

            }
            // The first playback frame of a pip stream marks the pending sd-card or cloud pip as
            // active, saves that per device and reveals the matching container; later frames skip
            // this because the flag is then set.
            if (avFrames.isPlayback()) {
                if (isSdCardPipPending()) {
                    isSdCardPipVideo = true;
                    // Without a device there is no preference key, so the flag stays in memory
                    // only.
                    if (mDevice != null) {
                        PreferenceUtil.setBoolean(mContext, sdCardPipPrefKey(), isSdCardPipVideo);
                    }
                    setPlaybackPip(subType);
                } else if (isCloudPipPending()) {
                    isCloudPipVideo = true;
                    if (mDevice != null) {
                        PreferenceUtil.setBoolean(mContext, cloudPipPrefKey(), isCloudPipVideo);
                    }
                    setPlaybackPip(subType);
                }
            }
            // 按子通道分发视频
            if (subType == 2) {
                mediaSyncThree.addVideo(avFrames);
                if (!isThreeTextureVisible()) {
                    TGThreadPool.executeOnUiThread(this::showThreeTexture);
                }
            } else {
                mediaSyncSecond.addVideo(avFrames);
                if (!isSecondTextureVisible()) {
                    TGThreadPool.executeOnUiThread(this::showSecondTexture);
                }
            }
        }
    }

    /**
     * The four pip checks pair the play type with the stored flag: pending means the type matches
     * but no pip frame has been seen yet; playing or showing means one has.
     */
    public final boolean isCloudPipPending() {
        return isCloudPlayType() && !isCloudPipVideo;
    }

    public final boolean isSdCardPipPending() {
        return isSdcardPlayType() && !isSdCardPipVideo;
    }

    public final boolean isSdCardPipPlaying() {
        return isSdcardPlayType() && isSdCardPipVideo;
    }

    public final boolean isCloudPipShowing() {
        return isCloudPlayType() && isCloudPipVideo;
    }

    /**
     * Per-device preference key, e.g. uuid "abc" gives "abc_cloud_pip"; mDevice must be set or
     * this throws.
     */
    public final String cloudPipPrefKey() {
        return String.format("%s_cloud_pip", mDevice.uuid);
    }

    public final String sdCardPipPrefKey() {
        return String.format("%s_sdcard_pip", mDevice.uuid);
    }

    /**
     * Runs after the parent call and restores both pip flags for this device from preferences,
     * since the key builders read mDevice.uuid.
     */
    @Override
    public void setDevice(@NonNull DeviceItem device) {
        super.setDevice(device);
        isCloudPipVideo = PreferenceUtil.getBoolean(mContext, cloudPipPrefKey());
        isSdCardPipVideo = PreferenceUtil.getBoolean(mContext, sdCardPipPrefKey());
    }

    /**
     * Shows the pip button when the float view is visible, and in a vertical non-live layout
     * reveals the container of the channel whose frame arrived.
     */
    private void setPlaybackPip(int channel) {
        if (mFloatView != null) {
            if (mFloatView.getVisibility() == View.VISIBLE) {
                setPipBtnVisibilityAnimation(View.VISIBLE);
            }
        }
        if (isVertical() && !isLivePlayType()) {
            if (channel == 2) {
                mThreeLayout.setVisibility(View.VISIBLE);
            } else {
                mSecondLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setBackgroud(boolean isLive) {
        // A cached thumbnail is used only if it was updated after the device's start_time and its
        // bitmap is still usable; otherwise the device's image_path is loaded instead.
        LocalThumbnail localThumbnail = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid);
        if (localThumbnail != null
                && localThumbnail.updatedAt > mDevice.start_time
                && localThumbnail.bitmap != null
                && !localThumbnail.bitmap.isRecycled()
        ) {
            setBackgroud(zoomTextureView.mImageView, localThumbnail.bitmap, null, isLive);
        } else {
            setBackgroud(zoomTextureView.mImageView, null, mDevice.image_path, isLive);
        }
        // The second and third views use the same check on thumbnails stored under the "_CH1" and
        // "_CH2" suffixes.
        LocalThumbnail thumbnail1 = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid + "_CH1");
        if (thumbnail1 != null
                && thumbnail1.updatedAt > mDevice.start_time
                && thumbnail1.bitmap != null
                && !thumbnail1.bitmap.isRecycled()
        ) {
            setBackgroud(textureViewSecond.mImageView, thumbnail1.bitmap, null, isLive);
        } else {
            setBackgroud(textureViewSecond.mImageView, null, mDevice.image_path, isLive);
        }
        LocalThumbnail thumbnail2 = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid + "_CH2");
        if (thumbnail2 != null
                && thumbnail2.updatedAt > mDevice.start_time
                && thumbnail2.bitmap != null
                && !thumbnail2.bitmap.isRecycled()
        ) {
            setBackgroud(textureViewThree.mImageView, thumbnail2.bitmap, null, isLive);
        } else {
            setBackgroud(textureViewThree.mImageView, null, mDevice.image_path, isLive);
        }
    }

    @Override
    public void setBackgroundClick() {
        super.setBackgroundClick();
        // All three placeholder images share the same click listener, so a tap on any channel
        // before video shows behaves the same.
        zoomTextureView.mImageView.setOnClickListener(onClickListener);
        textureViewSecond.mImageView.setOnClickListener(onClickListener);
        textureViewThree.mImageView.setOnClickListener(onClickListener);
    }

    @Override
    public int getVideoSizeHeight(int bitmapHeight) {
        // Returns the given height unchanged.
        return bitmapHeight;
    }

    //显示三级视频通道
    private void showThreeTexture() {
        // The container, the wrapper and the inner view are all made visible, matching the two
        // levels that isThreeTextureVisible checks.
        mThreeLayout.setVisibility(View.VISIBLE);
        textureViewThree.setVisibility(View.VISIBLE);
        textureViewThree.mTextureView.setVisibility(View.VISIBLE);
        loadingHide();
    }

    //显示一级视频频道
    private void showMainTexture() {
        // Only the inner view is made visible, as receiveVideoData checks textureView alone.
        textureView.setVisibility(View.VISIBLE);
        loadingHide();
    }

    //显示二级视频频道
    private void showSecondTexture() {
        // Same three levels as the third channel, matching isSecondTextureVisible.
        mSecondLayout.setVisibility(View.VISIBLE);
        textureViewSecond.setVisibility(View.VISIBLE);
        textureViewSecond.mTextureView.setVisibility(View.VISIBLE);
        loadingHide();
    }

    public final void notifySwitchPlayer(boolean enable) {
        if (switchPlayerListener != null) {
            switchPlayerListener.onSwitchPlayer(currentPlayer, enable);
        }
    }

    /**
     * 更新当前选择播放器视图
     *
     * @param enable 是否激活点击事件
     */
    public void updateSelectViewBg(boolean enable) {
        // The listener is told first, then touch listeners, the highlight and the zoom limits are
        // updated for the new selection.
        notifySwitchPlayer(enable);
        updateListener();
        selectedLayout();
        setTextureViewDragAndZoom();
    }

    @Override
    public void updateListener() {
        // Runs after the parent's update, so in portrait mode 0 the PTZ touch listeners are
        // cleared on all three views whatever the parent set.
        super.updateListener();
        if (!isLandscape() && mPlayerDisplayMode == 0) {
            textureView.setOnPtzControlTouchListener(null);
            textureViewSecond.mTextureView.setOnPtzControlTouchListener(null);
            textureViewThree.mTextureView.setOnPtzControlTouchListener(null);
        }
    }

    /**
     * update the layout of the player
     * 更新播放器布局
     *
     * @param textureView
     * @param width
     * @param height
     */
    @Override
    public void updatePlayerViewSize(ZoomPanTextureView textureView, int width, int height) {
        // Only portrait resizes the views; landscape calls are ignored.
        if (!isLandscape()) {
            TGLog.d(TAG, "isUpdateViewSizeEnable " + JSON.toJSONString(isUpdateViewSizeEnable));
            // While isUpdateViewSizeEnable is false every portrait resize is skipped;
            // switchPlayer(int) sets it back to true.
            if (!isUpdateViewSizeEnable) {    // the flag disable update player size
                return;
            }
            // The passed width and height only feed the log; each view is sized to its container's
            // measured size, which is 0 until the container has been measured.
            if (this.textureView == textureView) {
                TGLog.d(TAG, "updatePlayerViewSize textureView: " + width + " height: " + height);
                int w = mMainLayout.getMeasuredWidth();
                int h = mMainLayout.getMeasuredHeight();
                this.textureView.setVideoSize(w, h);
            } else if (textureViewSecond.mTextureView == textureView) {
                int w = mSecondLayout.getMeasuredWidth();
                int h = mSecondLayout.getMeasuredHeight();
                TGLog.d(TAG, "updatePlayerViewSize textureViewSecond: " + w + " height: " + h);
                textureViewSecond.mTextureView.setVideoSize(w, h);
            } else if (textureViewThree.mTextureView == textureView) {
                int w = mThreeLandLayout.getMeasuredWidth();
                int h = mThreeLandLayout.getMeasuredHeight();
                TGLog.d(TAG, "updatePlayerViewSize textureViewThree: " + w + " height: " + h);
                textureViewThree.mTextureView.setVideoSize(w, h);
            }
        }
    }

    @Override
    public void setVideoSize(ZoomPanTextureView textureView, int width, int height) {
        if (!isLandscape()) {
            // In portrait the main view's height is derived from the screen width and
            // getAspectRatio, e.g. 1080 px and a ratio of 16/9 give 607; every view gets the full
            // screen width, and landscape calls are ignored.
            if (textureView == zoomTextureView.mTextureView) {
                height = (int) (displayMetrics.widthPixels / getAspectRatio());
            }
            width = displayMetrics.widthPixels;
            super.setVideoSize(textureView, width, height);
        }
    }

    @Override
    public void setMediaType(int mediaType) {
        TGLog.i(TAG, "setMediaType " + mediaType);
        // Only during live play: the selection is saved so setLivePortraitOverlapLayout can
        // restore it when live view returns.
        if (isLivePlayType()) {
            savedCurrentPlayer = currentPlayer;
            // Compared before the parent call updates this.mediaType, so a change from the live
            // type marks a live-to-playback switch in progress.
            if (mediaType != this.mediaType) {
                live2PlaybackPending = true;
                TGLog.d(TAG, "live2Playback");
            } else {
                live2PlaybackPending = false;
            }
        }
        super.setMediaType(mediaType);
        // In a vertical layout both sub containers are brought back if earlier hidden with GONE.
        if (isVertical()) {
            if (mSecondLayout.getVisibility() == View.GONE) {
                mSecondLayout.setVisibility(View.VISIBLE);
            }
            if (mThreeLayout.getVisibility() == View.GONE) {
                mThreeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setLiveViewShow(boolean isShow) {
        TGLog.i(TAG, "setLiveViewShow " + (isShow ? "true" : "false"));

        // Re-sending the current live state means no switch is in progress, so the pending flag is
        // cleared.
        if (isShow == isPlayLive) {
            live2PlaybackPending = false;
        }
        // In landscape only the flag is stored; the parent's handling and the portrait layout run
        // once the view returns to portrait.
        if (isLandscape()) {
            isPlayLive = isShow;
        } else {
            super.setLiveViewShow(isShow);
            setLivePortraitOverlapLayout();
        }

        updateSwitchButtonVisibility(isShow, !isLandscape(), toolBarShowing);

        // Live view uses the saved portrait mode, and anything else falls back to mode 1.
        applyLiveDisplayMode(isShow);

    }

    /**
     * In a vertical layout it listens for the next layout pass and restores the live selection
     * without enabling click notifications; otherwise, with overlap on, it drops that listener and
     * resets the playback layout.
     */
    public final void setLivePortraitOverlapLayout() {
        if (isVertical()) {
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            if (isVertical()) {
                // savedCurrentPlayer is -1 until setMediaType stores a selection during live play.
                if (isPlayLive && savedCurrentPlayer != -1) {
                    currentPlayer = savedCurrentPlayer;
                }
                updateSelectViewBg(false);
            }
        } else {
            TGLog.d(TAG, "setLiveViewShow onGlobalLayout2 " + JSON.toJSONString(isOpenOverlap));
            if (isOpenOverlap) {
                if (globalLayoutListener != null) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                }
                setPlaybackLayout(false);
            }
        }
    }

    public final void applyLiveDisplayMode(boolean isLive) {
        int mode;
        // The saved mode is used only for live view with a known device feature set; otherwise
        // mode 1 is used.
        if (isLive && mDeviceFeature != null) {
            mode = CameraPlayerThreeConfig.getPlayerDisplayMode();
        } else {
            mode = 1;
        }
        applyPlayerDisplayMode(mode);
    }

    @Override
    public void setOpenOverlap(boolean openOverlap) {
        super.setOpenOverlap(openOverlap);
    }

    /**
     * Stays registered while live2PlaybackPending is true and removes itself on the first layout
     * pass after it becomes false.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            TGLog.d(TAG, "onGlobalLayout live2Playback");
            if (isVertical()) {
                isLandscape();
            }
            // 直播切回放过程中保持监听
            if (!live2PlaybackPending) {
                // Removing it inside the callback is allowed by ViewTreeObserver and stops further
                // calls once the switch has settled.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * 重写父类onConfigurationChanged，处理三个播放器切换的问题
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // resetOrientationState must run before onOrientationChanged, which lays out through the
        // role references it restores.
        super.onConfigurationChanged(newConfig);
        resetOrientationState();
        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Restores the default roles: main container full size, second and third as tiles, except
     * that in landscape the selected sub channel's container takes the full-size role.
     * swapPlayerView may have rotated these, and onOrientationChanged lays out through these
     * references, so this must run before it.
     */
    public final void resetOrientationState() {
        secondLandActive = true;
        bgView = mMainLayout;
        mSecondLandLayout = mSecondLayout;
        mThreeLandLayout = mThreeLayout;
        if (isLandscape() && currentPlayer == 1) {
            bgView = mSecondLayout;
            mSecondLandLayout = mMainLayout;
        } else if (isLandscape() && currentPlayer == 2) {
            bgView = mThreeLayout;
            mThreeLandLayout = mMainLayout;
        }
    }

    /**
     * Height first, so the containers are sized after the total height is reported.
     */
    public final void refreshLayouts() {
        updatePlayerTotalHeight();
        updateLayoutParams();
    }

    /**
     * 切换到活跃画面（支持zoom层级）
     */
    public void switchPlayer() {
        // 根据第二layout激活标记，切换到另一个layout
        TGLog.d(TAG, "switchPlayer mSwitchPlayer " + secondLandActive);
        // Only a tile holding a zoom-pan view at index 0 can be swapped; otherwise nothing changes
        // and the flag stays as it was.
        View view = (secondLandActive ? mSecondLandLayout : mThreeLandLayout).getChildAt(0);
        if (view instanceof TGZoomPanTextureView) {
            // currentPlayer is derived from which fixed container actually owns the view, since
            // the role references may point elsewhere after earlier swaps.
            if (mMainLayout.getChildAt(0) == view) {
                currentPlayer = 0;
            } else if (mSecondLayout.getChildAt(0) == view) {
                currentPlayer = 1;
            } else {
                currentPlayer = 2;
            }
            swapPlayerView((TGZoomPanTextureView) view);
            // Flipped only after a real swap, so repeated presses alternate between the two tiles.
            secondLandActive = !secondLandActive; // 激活标记取反
        }

    }

    @Override
    public void switchPlayerHide() {
        super.switchPlayerHide();
        // While a pip playback stream is active the pip button and layout are left alone.
        if (isSdCardPipPlaying()) {
            return;
        }
        if (isCloudPipShowing()) {
            return;
        }
        setPipBtnVisibility(View.GONE);
        TGLog.d(TAG, "textureViewMini.setVisibility 00 >> " + currentPlayer);
        TGLog.d(TAG, "viewWidth " + getWidth() + " videoWidth: " + textureView.getWidth());
        // Outside a vertical layout a sub channel in the full-size slot is sent back to channel 0
        // and listeners are told.
        if (!isMainPlayer() && !isVertical()) {
            currentPlayer = 0;
            swapPlayerView(zoomTextureView);
            notifySwitchPlayer(true);
        }
    }

    /**
     * Moves the container holding target into the full-size role and hands the old full-size
     * container the tile role target came from; e.g. with target in mThreeLandLayout, bgView
     * becomes that container and mThreeLandLayout the former bgView. If target is in neither tile
     * role, bgView becomes mMainLayout and mMainLayout takes the former bgView.
     */
    public final void swapPlayerView(final TGZoomPanTextureView target) {
        RelativeLayout temp = (RelativeLayout) bgView;

        if (mSecondLandLayout.getChildAt(0) == target) {
            bgView = mSecondLandLayout;
            mSecondLandLayout = temp;
        } else if (mThreeLandLayout.getChildAt(0) == target) {
            bgView = mThreeLandLayout;
            mThreeLandLayout = temp;
        } else {
            bgView = mMainLayout;
            mMainLayout = temp;
        }
        // Layout, zoom limits and listeners are rebuilt around the new roles, and zoom text is
        // hidden so no stale factor shows on the moved view.
        refreshLayouts();
        setTextureViewDragAndZoom();
        updateListener();
        setZoomHidden();
    }

    @Override
    public void switchPlayer(int viewId) {
        // Selecting the channel already current does nothing, and isUpdateViewSizeEnable is left
        // unchanged.
        if (currentPlayer == viewId) return;
        isUpdateViewSizeEnable = true;
        TGLog.d(TAG, "switchPlayer currentPlayer2 : " + currentPlayer + " viewId: " + viewId);
        // Portrait overlap live view resets margins and translations; every other case keeps the
        // translation offset while switching.
        if (isOverlapLive() && !isLandscape()) {
            resetLayouts();
        } else {
            setPlaybackLayout(true);
        }
        notifySwitchPlayer(true);
        updateListener();
    }

    /**
     * Like setPlaybackLayout(false): margins cleared, translations zeroed, zoom limits reapplied.
     */
    public final void resetLayouts() {
        setLayoutMargin();
        setTextureViewTranslationX(false);
        setTextureViewDragAndZoom();
    }

    public void setZoomHidden() {

        // Hides the scale text shown during pinch zoom on all three views.
        zoomTextureView.showScaleZoomText(false);
        textureViewSecond.showScaleZoomText(false);
        textureViewThree.showScaleZoomText(false);
    }

    @Override
    public void setZoomTextView(String text, int channel) {
        // Channels map to the fixed containers, not the role references, so channel 1 always means
        // the second container's view wherever it is shown; unknown channels are ignored.
        switch (channel) {
            case 0:
                View oneView = mMainLayout.getChildAt(0);
                if (oneView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) oneView).setZoomTextView(text);
                }
                break;
            case 1:
                View twoView = mSecondLayout.getChildAt(0);
                if (twoView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) twoView).setZoomTextView(text);
                }
                break;
            case 2:
                View threeView = mThreeLayout.getChildAt(0);
                if (threeView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) threeView).setZoomTextView(text);
                }
                break;
        }
    }

    @Override
    public void hideZoomTextView(int channel) {
        // Same fixed channel mapping as setZoomTextView; unknown channels do nothing.
        switch (channel) {
            case 0:
                View oneView = mMainLayout.getChildAt(0);
                if (oneView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) oneView).hideZoomTextView();
                }
                break;
            case 1:
                View twoView = mSecondLayout.getChildAt(0);
                if (twoView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) twoView).hideZoomTextView();
                }
                break;
            case 2:
                View threeView = mThreeLayout.getChildAt(0);
                if (threeView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) threeView).hideZoomTextView();
                }
                break;
        }
    }

    public void setZoomFactor(float zoomFactor, int channel) {
        TGLog.d("ZoomView", "CameraPlayerPiPVerticalView = " + zoomFactor + ", channel = " + channel);
        // Same fixed mapping; the factor is passed to the channel's wrapper as is.
        switch (channel) {
            case 0:
                View oneView = mMainLayout.getChildAt(0);
                if (oneView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) oneView).setZoomFactor(zoomFactor);
                }
                break;
            case 1:
                View twoView = mSecondLayout.getChildAt(0);
                if (twoView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) twoView).setZoomFactor(zoomFactor);
                }
                break;
            case 2:
                View threeView = mThreeLayout.getChildAt(0);
                if (threeView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) threeView).setZoomFactor(zoomFactor);
                }
                break;
        }
    }

    public void setOnCameraZoomListener(OnCameraZoomListener listener, int channel) {
        // Same fixed mapping; each call replaces the listener on one channel's wrapper only.
        switch (channel) {
            case 0:
                View oneView = mMainLayout.getChildAt(0);
                if (oneView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) oneView).setOnCameraZoomListener(listener);
                }
                break;
            case 1:
                View twoView = mSecondLayout.getChildAt(0);
                if (twoView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) twoView).setOnCameraZoomListener(listener);
                }
                break;
            case 2:
                View threeView = mThreeLayout.getChildAt(0);
                if (threeView instanceof TGZoomPanTextureView) {
                    ((TGZoomPanTextureView) threeView).setOnCameraZoomListener(listener);
                }
                break;
        }
    }

    public void initZoom(DeviceFeature.ZoomFeature zoomFeature, int channel) {
        TGLog.d("ZoomView", "mShowZoom1 = " + showZoomMain + ", mShowZoom2 = " + showZoomSecond
                + ", mShowZoom3 = " + showZoomThree + ", index = " + channel + ", zoomFeature = " + zoomFeature);
        // A non-null feature selects the channel by its own index, not the channel argument,
        // enables that channel's zoom flag and sets up its wrapper; a null feature clears the flag
        // of the channel argument.
        if (zoomFeature != null) {
            View view = null;
            switch (zoomFeature.index) {
                case 0:
                    showZoomMain = true;
                    view = mMainLayout.getChildAt(0);
                    break;
                case 1:
                    showZoomSecond = true;
                    view = mSecondLayout.getChildAt(0);
                    break;
                case 2:
                    showZoomThree = true;
                    view = mThreeLayout.getChildAt(0);
                    break;
            }
            if (view instanceof TGZoomPanTextureView) {
                ((TGZoomPanTextureView) view).initZoom(zoomFeature);
            }
        } else {
            // Clearing a flag hides that channel's zoom control the next time showZoomViews or the
            // landscape layout runs.
            switch (channel) {
                case 0:
                    showZoomMain = false;
                    break;
                case 1:
                    showZoomSecond = false;
                    break;
                case 2:
                    showZoomThree = false;
                    break;
            }
        }
    }

    @Override
    public void analogZoom(float scale, boolean animate, int duration, int channel, String source) {
        // Zoom requests are only logged until the main surface has updated, except those from the
        // "zoom_init" source, compared without regard to case, which are always applied.
        if (!isSurfaceTextureUpdated && !StringUtils.equalsIgnoreCase(source, "zoom_init")) {
            TGLog.d(TAG, "analogZoom analogZoomScale " + scale);
        } else {
            TGLog.d(TAG, "analogZoom ==> " + scale);
            // Same fixed channel mapping as the other zoom methods.
            switch (channel) {
                case 0:
                    View oneView = mMainLayout.getChildAt(0);
                    if (oneView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) oneView).analogZoom(scale, duration, animate);
                    }
                    break;
                case 1:
                    View twoView = mSecondLayout.getChildAt(0);
                    if (twoView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) twoView).analogZoom(scale, duration, animate);
                    }
                    break;
                case 2:
                    View threeView = mThreeLayout.getChildAt(0);
                    if (threeView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) threeView).analogZoom(scale, duration, animate);
                    }
                    break;
            }
        }
    }

    @Override
    public void analogOverZoom(float scale, float overScale, int speed, int channel) {
        // Applied only after the main surface has updated; the scale is sent animated with a
        // duration argument of 2000, and unknown channels are ignored.
        if (isSurfaceTextureUpdated) {
            switch (channel) {
                case 0:
                    View oneView = mMainLayout.getChildAt(0);
                    if (oneView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) oneView).analogZoom(scale, 2000, true);
                    }
                    break;
                case 1:
                    View twoView = mSecondLayout.getChildAt(0);
                    if (twoView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) twoView).analogZoom(scale, 2000, true);
                    }
                    break;
                case 2:
                    View threeView = mThreeLayout.getChildAt(0);
                    if (threeView instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) threeView).analogZoom(scale, 2000, true);
                    }
                    break;
            }
        }
    }

    /**
     * Always reports index 0 with the overlay's x and y ratios; nothing is sent when no listener
     * is set.
     */
    private void dispatchForeSightChanged(float xPercent, float yPercent) {
        OnPlayerForeSightListener foreSightListener = this.foreSightListener;
        if (foreSightListener != null) {
            foreSightListener.onForeSightChanged(0, xPercent, yPercent);
        }
    }

    /**
     * Static and mutable, so a change affects every instance; 16/9 is about 1.778 and 16/11 about
     * 1.455, used as width divided by height.
     */
    public static float normalAspectRatio = 16.0f / 9.0f;//16比9
    public static float minorAspectRatio = 16.0f / 11.0f;//16比11

    /**
     * Main-view guidelines are turned off before updateForeSight decides whether the sub overlay
     * shows.
     */
    public void setForeSightSubEnable(boolean isForeSightEnable) {
        this.isForeSightSubEnable = isForeSightEnable;
        if (foreSightView != null) {
            foreSightView.setShowGuidelines(false);
        }
        updateForeSight();
    }

    @Override
    public void setPlaybackRunning(boolean isPlaybackRunning) {
        // Starting playback hides the sub overlay; stopping it lets updateForeSight decide again.
        super.setPlaybackRunning(isPlaybackRunning);
        if (isPlaybackRunning) {
            foreSightViewSub.setVisibility(GONE);
        } else {
            updateForeSight();
        }
    }

    @Override
    public void updateForeSight() {
        super.updateForeSight();
        // The sub overlay shows only in portrait mode 1 with the feature on; the sub views are
        // pinned to 1x so a pinch does not fight the overlay's touch handling.
        if (isForeSightSubEnable && mPlayerDisplayMode == 1) {
            foreSightViewSub.setShowGuidelines(false);
            foreSightViewSub.setVisibility(VISIBLE);
            foreSightViewSub.bringToFront();
            textureViewSecond.mTextureView.setZoomRange(1, 1);
            textureViewThree.mTextureView.setZoomRange(1, 1);
            // A new listener is set on each call, replacing the previous one.
            foreSightViewSub.setListener((xRatio, yRatio) -> {
                dispatchForeSightChanged(xRatio, yRatio);
            });
        } else {
            foreSightViewSub.setVisibility(GONE);
        }
    }

    @Override
    public void updateView() {
        TGLog.d(TAG, "updateView live2Playback " + " " + (isPlayLive ? " true" : " false"));
        // Clears the pending live-to-playback state before relayout, so the layout listener can
        // remove itself on its next pass.
        live2PlaybackPending = false;
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    public final void initDisplayMetrics() {
        // 2 dp in pixels, about 6 px at a density of 3.
        pipPadding = DimenUtil.dp2px(getContext(), 2f);
        displayMetrics = getResources().getDisplayMetrics();
    }

    // 存储当前播放通道（0=Main, 1=Second, 2=Three）
    public int savedCurrentPlayer = -1;
    // 直播切回放标记
    public boolean live2PlaybackPending = false;

    // zoom flag
    public boolean showZoomMain = false;
    /**
     * Set by initZoom for a channel that has a zoom feature and cleared when none is given;
     * showZoomViews and the landscape layout only show a zoom control where its flag is set.
     */
    public boolean showZoomSecond = false;
    public boolean showZoomThree = false;

    // sub-channel decoder created flags
    public boolean mediaSyncSecondReDefined = false;
    public boolean mediaSyncThreeReDefined = false;
}
