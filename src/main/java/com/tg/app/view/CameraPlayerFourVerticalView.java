/*
 * Drives a four-cell camera player that shows a main stream and three sub streams, each in its own
 * zoom-pan texture view inside a RelativeLayout cell. Incoming frames are routed by their sub type
 * to one of four decoders, which are created lazily on the first frame that carries a non-zero
 * codec, and the matching cell is made visible on the UI thread. Layout state lives in
 * mPlayerDisplayMode (0 for the 2x2 grid, 1 for a single enlarged cell), currentPlayer and
 * mFullScreenPlayer. Most changes end by recomputing sizes, the selection highlight, touch
 * listeners and the per-cell zoom range. Orientation changes first reset the landscape layout
 * aliases and then rebuild sizes and selection for the new orientation.
 */
package com.tg.app.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.tg.app.listener.OnZoomViewListener;
import com.tg.app.util.LocalThumbnailUtils;
import com.tg.app.widget.ZoomPanTextureView;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.VideoDecoder;
import com.tg.data.media.VideoDecoderFactory;

/**
 * Four-way player view whose cells mMainLayout, mSecondLayout, mThreeLayout and mFourLayout each
 * hold their zoom-pan view at child index 0. Indices 0 to 3 stand for main, second, third and
 * fourth throughout: as channels, as player indices and as full-screen targets.
 */
public class CameraPlayerFourVerticalView extends CameraPlayerFourView {

    public static final String TAG = "CameraPlayerFourView";

    public static final String LOCATION_X = "LOCATION_X";
    public static final String LOCATION_Y = "LOCATION_Y";

    /**
     * Display mode. Value 0 shows all four cells as a grid, and value 1 shows only the cell held
     * in mFullScreenPlayer, enlarged. This class assigns only these two values, and its checks
     * test == 0, == 1 or != 0.
     */
    public int mPlayerDisplayMode = 0;

    /**
     * Per-cell flags. initZoom sets a flag when a zoom feature is supplied for that cell and
     * clears it when the feature is null. updateZoomViewVisibility reads the flags to decide
     * whether each cell may show its zoom view.
     */
    public boolean mShowZoom1 = false;
    public boolean mShowZoom2 = false;
    public boolean mShowZoom3 = false;
    public boolean mShowZoom4 = false;

    /**
     * Padding given to the selected grid cell so the selected background drawable shows as a frame
     * around the video. It is set to 2dp in initDimens, for example 6px at 3x density.
     */
    public int mSelectedPadding;

    /**
     * Player that was selected when the media type was last set during live play; -1 means none.
     * updateLiveLayoutListener restores it as currentPlayer once live play resumes.
     */
    public int mPlayerBeforePlayback = -1;

    /**
     * Width-to-height ratio used for every cell size computed here, for example 1080 / (16/9)
     * gives 607. The field is static and non-final, so a change affects every instance.
     */
    public static float normalAspectRatio = 16f / 9f;

    /**
     * True while switching from live to playback; setMediaType sets it when the new type differs
     * from the current one. While it is true, mGlobalLayoutListener stays registered. updateView
     * clears it, and so does setLiveViewShow when the live state is unchanged.
     */
    public boolean mLive2Playback = false;

    public boolean mediaSyncSecondReDefined = false;
    public boolean mediaSyncThreeReDefined = false;
    public boolean mediaSyncFourReDefined = false;
    public boolean mediaSyncMiniReDefined = false;

    /**
     * Container whose vertical margins setLayoutMargin zeroes. Its params are cast to
     * FrameLayout.LayoutParams, so its parent must be a FrameLayout.
     */
    public RelativeLayout mSingleBaseLayout;

    public OnPortraitModeChangedListener mPortraitModeChangedListener;
    /**
     * Receives (currentPlayer, actionUp) from notifySwitchPlayer whenever the selection or the
     * layout swap changes. It may be null, and every call checks for that.
     */
    public OnSwitchPlayerListener mSwitchPlayerListener;

    public CameraPlayerFourVerticalView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayerFourVerticalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayerFourVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates, once per channel, the decoder for a sub stream on the first frame that carries a
     * codec. Channel 3 fills mediaSyncFour, channel 2 fills mediaSyncThree, and any other value,
     * including 0, fills mediaSyncSecond. Each decoder is bound to its cell's inner texture view
     * and shares avSyncController. It is started only after updateListener runs with the new
     * instance in place. The flag is checked again inside the class-level lock, so a caller that
     * waited on the lock skips creation; because the lock is the class object, all instances of
     * this view serialize here.
     */
    public void fixMediaSyncMiniOnce(int channel, int nCodecId) {
        // Once the channel's decoder exists, these early returns skip the lock, so later frames
        // cost only a field read.
        if (channel == 3 && mediaSyncFourReDefined) return;
        if (channel == 2 && mediaSyncThreeReDefined) return;
        if (channel == 1 && mediaSyncSecondReDefined) return;
        if (channel == 3) {
            synchronized (CameraPlayerFourVerticalView.class) {
                if (!mediaSyncFourReDefined) {
                    TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                    mediaSyncFour = VideoDecoderFactory.create(nCodecId, false);
                    mediaSyncFour.initMediaSync(textureViewFour.mTextureView, nCodecId); // its lens's view, whose surface may be there already
                    mediaSyncFour.setAvSyncController(avSyncController);
                    updateListener();
                    mediaSyncFour.start();
                    mediaSyncFourReDefined = true;
                }
            }
        }else if (channel == 2) {
            synchronized (CameraPlayerFourVerticalView.class) {
                if (!mediaSyncThreeReDefined) {
                    TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                    mediaSyncThree = VideoDecoderFactory.create(nCodecId, false);
                    mediaSyncThree.initMediaSync(textureViewThree.mTextureView, nCodecId); // its lens's view, whose surface may be there already
                    mediaSyncThree.setAvSyncController(avSyncController);
                    updateListener();
                    mediaSyncThree.start();
                    mediaSyncThreeReDefined = true;
                }
            }
        } else {
            if (!mediaSyncSecondReDefined) {
                synchronized (CameraPlayerFourVerticalView.class) {
                    if (!mediaSyncSecondReDefined) {
                        TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                        mediaSyncSecond = VideoDecoderFactory.create(nCodecId, false);
                        mediaSyncSecond.initMediaSync(textureViewSecond.mTextureView, nCodecId); // its lens's view, whose surface may be there already
                        mediaSyncSecond.setAvSyncController(avSyncController);
                        updateListener();
                        mediaSyncSecond.start();
                        mediaSyncSecondReDefined = true;
                    }
                }
            }
        }
    }

    /**
     * Clears the live-to-playback flag, which also lets mGlobalLayoutListener remove itself on its
     * next call. It then reapplies the whole layout for the orientation in the current
     * configuration.
     */
    @Override
    public void updateView() {
        TGLog.d(TAG, "updateView live2Playback  " + (isPlayLive ? " true" : " false"));
        mLive2Playback = false;
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    /**
     * Re-showing the current mode clears the live-to-playback flag. In landscape only isPlayLive
     * is recorded and no layout work is done. In portrait the base class performs the switch and
     * the live layout listener is updated. In both cases the display mode is then forced back to
     * the grid.
     */
    @Override
    public void setLiveViewShow(boolean playLive) {
        TGLog.i(TAG, "setLiveViewShow " + (playLive ? "true" : "false"));
        if (playLive == isPlayLive) {
            mLive2Playback = false;
        }
        if (isLandscape()) {
            this.isPlayLive = playLive;
        } else {
            super.setLiveViewShow(playLive);
            updateLiveLayoutListener();
        }
        //直播切换到窗口模式
        resetDisplayModeOnLive(playLive);
    }

    @Override
    public void setOpenOverlap(boolean openOverlap) {
        super.setOpenOverlap(openOverlap);
    }

    public void setToolBarShowing(boolean showing) {
        showAllScreenIcon(showing);
    }

    /**
     * Shows or hides the single full-screen button on all four cells together; setToolBarShowing
     * drives it from the toolbar state.
     */
    public void showAllScreenIcon(boolean showing) {
        zoomTextureView.showSingleFullScreen(showing);
        textureViewSecond.showSingleFullScreen(showing);
        textureViewThree.showSingleFullScreen(showing);
        textureViewFour.showSingleFullScreen(showing);
    }

    /**
     * The dimensions are read before super.init, so mSelectedPadding and displayMetrics are
     * already set when the base initialisation runs.
     */
    @Override
    public void init(Context context) {
        initDimens();
        super.init(context);
    }

    public final void initDimens() {
        mSelectedPadding = DimenUtil.dp2px(getContext(), 2);
        displayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * Returns the height unchanged; this view makes no adjustment to the reported video height.
     */
    @Override
    public int getVideoSizeHeight(int videoHeight) {
        return videoHeight;
    }

    /**
     * Cached in initDimens. setVideoSize reads widthPixels from it, so initDimens must have run
     * before any video sizing.
     */
    public DisplayMetrics displayMetrics;

    /**
     * In vertical orientation this registers the global layout listener. If live is playing and a
     * player was saved before playback, that player is restored as the selection, and
     * updateSelectViewBg(false) re-highlights it and notifies with actionUp false. Otherwise, when
     * overlap is open, the listener is removed and the playback layout is applied without
     * animation.
     */
    public final void updateLiveLayoutListener(){
        if (isVertical()) {
            getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            if (isVertical()) {
                if (isPlayLive && mPlayerBeforePlayback != -1) {
                    currentPlayer = mPlayerBeforePlayback;
                }
                updateSelectViewBg(false);
            }
        } else {
            TGLog.d(TAG, "setLiveViewShow onGlobalLayout2 " + JSON.toJSONString(isOpenOverlap));
            if (isOpenOverlap) {
                if (mGlobalLayoutListener != null) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
                }
                setPlaybackLayout(false);
            }
        }
    }

    /**
     * Runs on every global layout pass and unregisters itself on the first pass where
     * mLive2Playback is false. It therefore outlives one pass only during a live-to-playback
     * switch.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            TGLog.d(TAG, "onGlobalLayout live2Playback");
            if (isVertical()) {
                isLandscape();
            }
            // the listener stays registered only while switching from live to playback
            if (!mLive2Playback) {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };

    /**
     * Recomputes the total height first, notifying the status listener if it changed, and then the
     * cell layout params for the current orientation and mode.
     */
    public final void updatePlayerSizeAndParams() {
        updatePlayerTotalHeight();
        updatePlayerLayoutParams();
    }

    /**
     * Acts only when the computed height differs from mCurPlayerHeight, so repeated calls cost
     * little. The new height is stored even with no status listener set. The listener callback,
     * and in portrait the cell visibility refresh, happen only when a listener is set.
     */
    public final void updatePlayerTotalHeight() {
        int playerTotalHeight = getPlayerTotalHeight();
        if (mCurPlayerHeight != playerTotalHeight) {
            mCurPlayerHeight = playerTotalHeight;
            TGLog.i(TAG, "updatePlayerTotalHeight " + playerTotalHeight + "， cameraPlayerStatusListener = " + cameraPlayerStatusListener);
            if (cameraPlayerStatusListener != null) {
                cameraPlayerStatusListener.changePlayerHeight();
                if (!isLandscape()) {
                    updatePlayerVisibility();
                }
            }
        }
    }

    /**
     * In portrait the height is the 16:9 height of the screen width plus 102dp; in landscape it is
     * the full app screen height. Both are capped at the app screen height minus 130dp. Example at
     * 3x density on a 1080x2340 portrait screen: 1080/1.778 = 607, plus 306 = 913, which is under
     * 2340 - 390 = 1950, so the result is 913. In landscape with an app height of 1080, the cap
     * gives 690.
     */
    private int getPlayerTotalHeight() {
        int playerHeight = isLandscape() ? ScreenUtils.getAppScreenHeight() :
                (int) (ScreenUtils.getAppScreenWidth() / normalAspectRatio) + SizeUtils.dp2px(102);
        return Math.min(playerHeight, ScreenUtils.getAppScreenHeight() - SizeUtils.dp2px(130));
    }

    /**
     * Fills mCurPlayerHeight lazily while it is still 0, so the first query before any layout pass
     * gets a computed value. It then returns the base class result.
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
     * Sizes the cells for the current orientation and display mode. Afterwards every cell's
     * full-screen button image and full-screen params are synced, whichever branch ran.
     */
    public final void updatePlayerLayoutParams() {
        final int viewWidth = ScreenUtils.getScreenWidth();
        TGLog.i(TAG, "updatePlayerLayoutParams mPlayerDisplayMode = " + mPlayerDisplayMode + ", isLandscape = " + isLandscape() + ", fullScreenPlayer = " + mFullScreenPlayer+ ", currentPlayer = " + currentPlayer + ", isOverlapLive = " + isOverlapLive());
        boolean landscape = isLandscape();
        // In landscape the local names are crossed: width holds half the screen height and height
        // holds the cell width. Example on a 2340x1080 landscape screen: width = 539 and height =
        // (int)(539*16/9) = 958, which is under the 1169 cap. The parent becomes 1918 by 1080 and
        // setPlayerSize makes each cell 958 wide and 539 tall.
        if (landscape) {
            int width = ScreenUtils.getScreenHeight() / 2 - 1;
            int height = (int) (width * normalAspectRatio);
            if (height > ScreenUtils.getScreenWidth() / 2 - 1) {
                height = ScreenUtils.getScreenWidth() / 2 - 1;
            }
            ViewGroup.LayoutParams layoutParams = mRlPlayerLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = height * 2 + 2;
                layoutParams.height = ScreenUtils.getScreenHeight();
                mRlPlayerLayout.setLayoutParams(layoutParams);
            }
            TGLog.i(TAG, "isLandscape: true width = " + height + ", height = " + width +", getScreenWidth = " + ScreenUtils.getScreenWidth() +", getScreenHeight = " + ScreenUtils.getScreenHeight() +", layoutParams = " + layoutParams);
            setPlayerSize(height, width);
            // A non-zero mode is passed through clickFullScreen with mFullScreenPlayer. That call
            // flips the mode, and it returns without any change if mFullScreenPlayer is -1.
            if (mPlayerDisplayMode != 0) {
                clickFullScreen(mFullScreenPlayer);
            }
        }else {
            //正常模式
            if (mPlayerDisplayMode == 0) {
                int width = ScreenUtils.getScreenWidth() / 2 - 1;
                int height = (int) (width / normalAspectRatio);
                ViewGroup.LayoutParams layoutParams = mRlPlayerLayout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mRlPlayerLayout.setLayoutParams(layoutParams);
                }
                TGLog.i(TAG, "isLandscape: false width = " + width + ", height = " + height);
                TGLog.i(TAG, "isLandscape: false getScreenWidth = " + ScreenUtils.getScreenWidth() +", getScreenHeight = " + ScreenUtils.getScreenHeight() );
                setPlayerSize(width, height);
            } else {
                // Portrait with a non-zero mode: the second and third cells take the full width
                // less 0.5dp at a 16:9 height and sit 1dp below bgView, at the left and right
                // edges. The main and fourth cells get plain match-parent params. For example, a
                // 1080-wide screen gives a height of 607.
                int width = ScreenUtils.getScreenWidth();
                int height = (int) (width / normalAspectRatio);

                RelativeLayout.LayoutParams rootLayoutParams = createLayoutParams();
                RelativeLayout.LayoutParams rootLayoutParams2 = createLayoutParams();
                RelativeLayout.LayoutParams rootLayoutParams3 = createLayoutParams();
                RelativeLayout.LayoutParams rootLayoutParams4 = createLayoutParams();

                rootLayoutParams2.width = viewWidth - DimenUtil.dp2px(getContext(), 0.5f);
                rootLayoutParams2.height = height;
                rootLayoutParams2.topMargin = DimenUtil.dp2px(getContext(), 1f);
                rootLayoutParams2.addRule(RelativeLayout.BELOW, bgView.getId());
                rootLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                rootLayoutParams3.width = viewWidth - DimenUtil.dp2px(getContext(), 0.5f);
                rootLayoutParams3.height = height;
                rootLayoutParams3.topMargin = DimenUtil.dp2px(getContext(), 1f);
                rootLayoutParams3.addRule(RelativeLayout.BELOW, bgView.getId());
                rootLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                mMainLayout.setLayoutParams(rootLayoutParams);
                mSecondLayout.setLayoutParams(rootLayoutParams2);
                mThreeLayout.setLayoutParams(rootLayoutParams3);
                mFourLayout.setLayoutParams(rootLayoutParams4);
            }
        }
        zoomTextureView.setFullScreenButtonImage(mPlayerDisplayMode == 1);
        textureViewSecond.setFullScreenButtonImage(mPlayerDisplayMode == 1);
        textureViewThree.setFullScreenButtonImage(mPlayerDisplayMode == 1);
        textureViewFour.setFullScreenButtonImage(mPlayerDisplayMode == 1);
        zoomTextureView.setFullScreenLayoutParams(landscape);
        textureViewSecond.setFullScreenLayoutParams(landscape);
        textureViewThree.setFullScreenLayoutParams(landscape);
        textureViewFour.setFullScreenLayoutParams(landscape);
    }

    /**
     * Lays the four cells out as a 2x2 grid of equal size. The first and second cells share the
     * top row at the start and end edges, and the third and fourth sit below them. Each cell keeps
     * a 1dp margin toward its neighbours, and all four are made visible.
     */
    public final void setPlayerSize(int width, int height) {
        RelativeLayout.LayoutParams rootLayoutParams = createLayoutParams();
        RelativeLayout.LayoutParams rootLayoutParams2 = createLayoutParams();
        RelativeLayout.LayoutParams rootLayoutParams3 = createLayoutParams();
        RelativeLayout.LayoutParams rootLayoutParams4 = createLayoutParams();

        rootLayoutParams.width = width;
        rootLayoutParams.height = height;
        rootLayoutParams.rightMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams.bottomMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);

        rootLayoutParams2.width = width;
        rootLayoutParams2.height = height;
        rootLayoutParams2.leftMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams2.bottomMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);

        rootLayoutParams3.width = width;
        rootLayoutParams3.height = height;
        rootLayoutParams3.rightMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams3.topMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams3.addRule(RelativeLayout.BELOW, mMainLayout.getId());
        rootLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_START);

        rootLayoutParams4.width = width;
        rootLayoutParams4.height = height;
        rootLayoutParams4.leftMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams4.topMargin = DimenUtil.dp2px(getContext(), 1f);
        rootLayoutParams4.addRule(RelativeLayout.BELOW, mSecondLayout.getId());
        rootLayoutParams4.addRule(RelativeLayout.ALIGN_PARENT_END);

        mMainLayout.setLayoutParams(rootLayoutParams);
        mSecondLayout.setLayoutParams(rootLayoutParams2);
        mThreeLayout.setLayoutParams(rootLayoutParams3);
        mFourLayout.setLayoutParams(rootLayoutParams4);

        mMainLayout.setVisibility(View.VISIBLE);
        mSecondLayout.setVisibility(View.VISIBLE);
        mThreeLayout.setVisibility(View.VISIBLE);
        mFourLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns new match-parent params on every call. Callers then overwrite width, height and
     * rules, so no params object is shared between cells.
     */
    public final RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Same as updatePlayerSizeAndParams followed by updateListener, so the touch listeners match
     * the new sizes and mode.
     */
    public final void refreshPlayerLayout() {
        updatePlayerTotalHeight();
        updatePlayerLayoutParams();
        updateListener();
    }

    /**
     * Grid mode shows every cell. Any other mode shows only the cell whose index equals
     * currentPlayer, so a currentPlayer outside 0 to 3 hides all four.
     */
    public final void updatePlayerVisibility() {
        if (mPlayerDisplayMode == 0) {
            mMainLayout.setVisibility(View.VISIBLE);
            mSecondLayout.setVisibility(View.VISIBLE);
            mThreeLayout.setVisibility(View.VISIBLE);
            mFourLayout.setVisibility(View.VISIBLE);
        } else {
            mMainLayout.setVisibility(currentPlayer == 0 ? View.VISIBLE : View.GONE);
            mSecondLayout.setVisibility(currentPlayer == 1 ? View.VISIBLE : View.GONE);
            mThreeLayout.setVisibility(currentPlayer == 2 ? View.VISIBLE : View.GONE);
            mFourLayout.setVisibility(currentPlayer == 3 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.layout_camera_player_four_way;
    }

    /**
     * Before any swap, bgView and the three landscape aliases point at the four grid cells.
     * changeLayoutForView later swaps these aliases, and resetLayoutOnOrientation restores this
     * mapping.
     */
    @Override
    public void initView(View view) {
        mMainLayout = view.findViewById(R.id.player_first_layout);
        mSecondLayout = view.findViewById(R.id.player_second_layout);
        mThreeLayout = view.findViewById(R.id.player_three_layout);
        mFourLayout = view.findViewById(R.id.player_four_layout);
        mRlPlayerLayout = view.findViewById(R.id.rl_player_parent);
        mSingleBaseLayout = view.findViewById(R.id.player_single_base_layout);
        foreSightViewSub = view.findViewById(R.id.player_sight_sub_view);
        bgView = mMainLayout;
        mSecondLandLayout = mSecondLayout;
        mThreeLandLayout = mThreeLayout;
        mFourLandLayout= mFourLayout;
        createPlayerView();
    }
    /**
     * Each texture view is inserted at child index 0 of its cell, which is why every per-channel
     * lookup elsewhere reads getChildAt(0). textureView is pointed at the main cell's inner view.
     * Each cell's full-screen button toggles full screen for its own index.
     */
    public void createPlayerView() {
        zoomTextureView = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        textureViewSecond = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        textureViewThree = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);
        textureViewFour = (TGZoomPanTextureView) View.inflate(getContext(), R.layout.layout_tgzoompantextureview, null);

        mMainLayout.addView(zoomTextureView, 0);
        mSecondLayout.addView(textureViewSecond, 0);
        mThreeLayout.addView(textureViewThree, 0);
        mFourLayout.addView(textureViewFour, 0);

        textureView = zoomTextureView.mTextureView;

        zoomTextureView.mSingleFullScreen.setOnClickListener(this::onMainFullScreenClick);
        textureViewSecond.mSingleFullScreen.setOnClickListener(this::onSecondFullScreenClick);
        textureViewThree.mSingleFullScreen.setOnClickListener(this::onThreeFullScreenClick);
        textureViewFour.mSingleFullScreen.setOnClickListener(this::onFourFullScreenClick);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
    }

    /**
     * When a feature is given, the cell is chosen by zoomFeature.index, not by the index argument,
     * and its flag is set before the view is initialised. A feature index outside 0 to 3 sets
     * nothing and leaves view null. When no feature is given, only the flag for the index argument
     * is cleared.
     */
    public void initZoom(DeviceFeature.ZoomFeature zoomFeature, int index) {
        TGLog.d("ZoomView", "mShowZoom1 = " + mShowZoom1 + ", mShowZoom2 = " + mShowZoom2 + ", mShowZoom3 = " + mShowZoom3 + ", mShowZoom4 = " + mShowZoom4 + ", index = " + index + ", zoomFeature = " + zoomFeature);
        if (zoomFeature != null) {
            View view = null;
            switch (zoomFeature.index) {
                case 0:
                    mShowZoom1 = true;
                    view = mMainLayout.getChildAt(0);
                    break;
                case 1:
                    mShowZoom2 = true;
                    view = mSecondLayout.getChildAt(0);
                    break;
                case 2:
                    mShowZoom3 = true;
                    view = mThreeLayout.getChildAt(0);
                    break;
                case 3:
                    mShowZoom4 = true;
                    view = mFourLayout.getChildAt(0);
                    break;
            }
            if (view instanceof TGZoomPanTextureView) {
                ((TGZoomPanTextureView) view).initZoom(zoomFeature);
            }
        } else {
            switch (index) {
                case 0:
                    mShowZoom1 = false;
                    break;
                case 1:
                    mShowZoom2 = false;
                    break;
                case 2:
                    mShowZoom3 = false;
                    break;
                case 3:
                    mShowZoom4 = false;
                    break;
            }
        }
    }

    /**
     * Maps channel 0 to 3 to the view at child 0 of the matching cell. Any other channel, or a
     * child that is not a zoom-pan view, leaves everything unchanged. setOnCameraZoomListener and
     * setZoomFactor use the same lookup.
     */
    @Override
    public void hideZoomTextView(int channel) {
        View childAt = null;
        switch (channel) {
            case 0:
                childAt = mMainLayout.getChildAt(0);
                break;
            case 1:
                childAt = mSecondLayout.getChildAt(0);
                break;
            case 2:
                childAt = mThreeLayout.getChildAt(0);
                break;
            case 3:
                childAt = mFourLayout.getChildAt(0);
                break;
        }
        if (childAt instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt).hideZoomTextView();
        }
    }

    public void setOnCameraZoomListener(OnCameraZoomListener listener, int channel) {
        View childAt = null;
        switch (channel) {
            case 0:
                childAt = mMainLayout.getChildAt(0);
                break;
            case 1:
                childAt = mSecondLayout.getChildAt(0);
                break;
            case 2:
                childAt = mThreeLayout.getChildAt(0);
                break;
            case 3:
                childAt = mFourLayout.getChildAt(0);
                break;
        }
        if (childAt instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt).setOnCameraZoomListener(listener);
        }
    }

    /**
     * Index-to-cell lookup for 0 to 3; it returns null for any other value.
     */
    public final RelativeLayout getPlayerLayout(int player) {
        switch (player) {
            case 0:
                return mMainLayout;
            case 1:
                return mSecondLayout;
            case 2:
                return mThreeLayout;
            case 3:
                return mFourLayout;
            default:
                return null;
        }
    }

    /**
     * The landscape aliases, and in portrait the display mode, are reset before
     * onOrientationChanged rebuilds the layout. A swap made in landscape therefore does not carry
     * into the new orientation.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        resetLayoutOnOrientation(newConfig.orientation);
        onOrientationChanged(newConfig.orientation);
    }

    /**
     * Ignores the text and index. Each cell shows its own zoom text from the onScale handlers set
     * in setListener.
     */
    @Override
    public void setZoomTextView(String text, int index) {}

    public void setOnPortraitModeChangedListener(OnPortraitModeChangedListener onPortraitModeChangedListener) {
        mPortraitModeChangedListener = onPortraitModeChangedListener;
    }

    public void setOnSwitchPlayerListener(OnSwitchPlayerListener onSwitchPlayerListener) {
        this.mSwitchPlayerListener = onSwitchPlayerListener;
    }

    /**
     * Restores the picture-in-picture flags from preferences stored under keys built from the
     * device uuid, so the flags persist beyond the lifetime of this view.
     */
    @Override
    public void setDevice(@NonNull DeviceItem device) {
        super.setDevice(device);
        isCloudPipVideo = PreferenceUtil.getBoolean(mContext, getCloudPipKey());
        isSdCardPipVideo = PreferenceUtil.getBoolean(mContext, getSdcardPipKey());
    }

    /**
     * Stores the flag, hides the guidelines on the main overlay if it exists, and lets
     * updateForeSight decide whether the sub overlay is shown.
     */
    public void setForeSightSubEnable(boolean isForeSightSubEnable) {
        this.isForeSightSubEnable = isForeSightSubEnable;
        if (foreSightView != null) {
            foreSightView.setShowGuidelines(false);
        }
        updateForeSight();
    }

    /**
     * Forces mode 1 for the given player. Unlike clickFullScreen it neither toggles nor
     * range-checks. An index outside 0 to 3 hides all cells and sets no params, because
     * getPlayerLayout returns null.
     */
    public void changeFullScreenPlayer(int player) {
        mPlayerDisplayMode = 1;
        setPlayerLayout(player);
    }

    /**
     * Sets mode 1 or 0 and re-lays out around the current selection.
     */
    public void setFullScreenPlayer(boolean fullScreen) {
        this.mPlayerDisplayMode = fullScreen ? 1 : 0;
        setPlayerLayout(currentPlayer);
    }

    /**
     * The decoders are cleared first, then the main view is reset through playerViewHide, and then
     * the three sub views are reset.
     */
    @Override
    public void playerHide() {
        mediaSyncClear();
        playerViewHide();
        textureViewSecond.resetTextureViewView();
        textureViewThree.resetTextureViewView();
        textureViewFour.resetTextureViewView();
    }

    /**
     * After the reset, textureView is read again from the main cell, so it keeps referring to the
     * main cell's inner view.
     */
    @Override
    public void playerViewHide() {
        zoomTextureView.resetTextureViewView();
        textureView = zoomTextureView.mTextureView;
    }

    /**
     * The four image views behind the video share the base class click listener.
     */
    @Override
    public void setBackgroundClick() {
        super.setBackgroundClick();
        zoomTextureView.mImageView.setOnClickListener(onClickListener);
        textureViewSecond.mImageView.setOnClickListener(onClickListener);
        textureViewThree.mImageView.setOnClickListener(onClickListener);
        textureViewFour.mImageView.setOnClickListener(onClickListener);
    }

    /**
     * The base class ends the main player's recording. Otherwise player 1 ends the second decoder,
     * player 3 the fourth, and any other value the third, and in each of these cases the recording
     * flag is cleared.
     */
    @Override
    public void recordEnd() {
        if (isMainPlayer()) {
            super.recordEnd();
        }else {
            if (currentPlayer == 1) {
                mediaSyncSecond.recordEnd(mContext);
                isRecording = false;
            }else if (currentPlayer == 3) {
                mediaSyncFour.recordEnd(mContext);
                isRecording = false;
            }else {
                mediaSyncThree.recordEnd(mContext);
                isRecording = false;
            }
        }
    }

    /**
     * Player 0 starts recording in the base class. Players 1 to 3 start the matching decoder, and
     * the check below sets isRecording for them. Any other index starts nothing.
     */
    @Override
    public void recordStart() {
        switch (currentPlayer) {
            case 0:
                super.recordStart();
                break;
            case 1:
                mediaSyncSecond.recordStart();
                break;
            case 2:
                mediaSyncThree.recordStart();
                isRecording = true;
                break;
            case 3:
                mediaSyncFour.recordStart();
                break;
            default:
                break;
        }
        if (currentPlayer > 0 && currentPlayer <= 3) {
            isRecording = true;
        }
    }

    @Override
    public void resume() {
        super.resume();
        mediaSyncSecond.resume();
        mediaSyncThree.resume();
        mediaSyncFour.resume();
    }

    @Override
    public void pause() {
        super.pause();
        mediaSyncSecond.pause();
        mediaSyncThree.pause();
        mediaSyncFour.pause();
    }

    /**
     * During live play this remembers the selected player so updateLiveLayoutListener can restore
     * it later. It also marks a live-to-playback switch when the type changes. The base class
     * applies the type before cell visibility is refreshed.
     */
    @Override
    public void setMediaType(int playerType) {
        TGLog.i(TAG,  "setMediaType " + playerType);
        if (isLivePlayType()) {
            mPlayerBeforePlayback = currentPlayer;
            if (playerType != mediaType) {//直播切换回放
                mLive2Playback = true;
                TGLog.d(TAG, "live2Playback");
            } else {
                mLive2Playback = false;
            }
        }
        super.setMediaType(playerType);
        updatePlayerVisibility();
    }

    /**
     * Frames with codec 0 are dropped before any decoder is created. The main decoder is created
     * and the codec recorded before the display-mode filter, so a frame hidden by full-screen mode
     * still prepares the decoder. If the main view is hidden, showing it is posted to the UI
     * thread.
     */
    @Override
    public void receiveVideoData(@NonNull AVFrames avFrames) {
        int nCodecId = avFrames.getMediaCodec();
        if (0 == nCodecId) {
            return;
        }
        fixMediaSyncOnce(nCodecId);
        this.nCodecId = nCodecId;
        if (shouldIgnoreChannel(0)) {
            return;
        }
        mediaSync.addVideo(avFrames);
        if (textureView.getVisibility() != VISIBLE) {
            TGThreadPool.executeOnUiThread(this::showMainPlayer);
        }
    }

    /**
     * For sub-stream frames the sub type picks the channel. The main decoder and the channel's own
     * decoder are both ensured before the codec is recorded for channel 1, 2 or 3.
     */
    @Override
    public void receiveVideoMiniData(@NonNull AVFrames avFrames) {
        int nCodecId = avFrames.getMediaCodec();
        int channel = avFrames.getSubType();
        TGLog.i(TAG,  "receiveVideoMiniData codec: " + nCodecId + " subType: " +channel);
        if (0 == nCodecId) {
            return;
        }
        fixMediaSyncOnce(nCodecId);
        fixMediaSyncMiniOnce(channel, nCodecId); // its lens's own decoder, for the lens's codec
        if (channel == 2) {
            nThreeCodecId = nCodecId;
        } else if (channel == 3) {
            nFourCodecId = nCodecId;
        } else if (channel == 1) {
            nSecondCodecId = nCodecId;
        }
        // On a playback frame of a sub stream while the SD card or cloud picture-in-picture flag
        // is still unset, the flag is set. It is stored in preferences under the device key when
        // mDevice is set, and the matching cell is shown. SD card is checked first, so at most one
        // flag changes per frame.
        if (avFrames.isPlayback()) {
            if (isSdcardPipPending()) {
                isSdCardPipVideo = true;
                if (mDevice != null) {
                    PreferenceUtil.setBoolean(mContext, getSdcardPipKey(), isSdCardPipVideo);
                }
                setPlaybackPip(channel);
            } else if (isCloudPipPending()) {
                isCloudPipVideo = true;
                if (mDevice != null) {
                    PreferenceUtil.setBoolean(mContext, getCloudPipKey(), isCloudPipVideo);
                }
                setPlaybackPip(channel);
            }
        }
        // In portrait full-screen mode, frames for other channels are dropped here, after decoder
        // creation. Channel 0, or any value outside 1 to 3, reaches no decoder below.
        if (shouldIgnoreChannel(channel)) {
            return;
        }
        if (channel == 2) {
            mediaSyncThree.addVideo(avFrames);
            if (!isThreePlayerShowing()) {
                TGThreadPool.executeOnUiThread(this::showPlayerThree);
            }
        } else if (channel == 3) {
            mediaSyncFour.addVideo(avFrames);
            if (!isFourPlayerShowing()) {
                TGThreadPool.executeOnUiThread(this::showPlayerFour);
            }
        } else if (channel == 1) {
            mediaSyncSecond.addVideo(avFrames);
            if (!isSecondPlayerShowing()) {
                TGThreadPool.executeOnUiThread(this::showPlayerSecond);
            }
        }
    }

    /**
     * Pending means the current play type is SD card, or cloud for isCloudPipPending, and that
     * type's picture-in-picture flag has not yet been set.
     */
    public final boolean isSdcardPipPending() {
        return isSdcardPlayType() && !isSdCardPipVideo;
    }

    public final boolean isCloudPipPending() {
        return isCloudPlayType() && !isCloudPipVideo;
    }

    /**
     * Acts only in vertical orientation and outside live play. Channel 2 shows the third cell, and
     * any other channel shows the second.
     */
    private void setPlaybackPip(int channel){
        if (isVertical() && !isLivePlayType()) {
            //回放 画中画显示
            if (channel == 2){
                mThreeLayout.setVisibility(VISIBLE);
            }else {
                mSecondLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * A cell counts as showing only when both its wrapper view and its inner texture view are
     * visible. If either one is hidden, the next frame posts another show call.
     */
    public final boolean isSecondPlayerShowing() {
        return textureViewSecond.getVisibility() == VISIBLE
                && textureViewSecond.mTextureView.getVisibility() == VISIBLE;
    }

    public final boolean isThreePlayerShowing() {
        return textureViewThree.getVisibility() == VISIBLE
                && textureViewThree.mTextureView.getVisibility() == VISIBLE;
    }

    public final boolean isFourPlayerShowing() {
        return textureViewFour.getVisibility() == VISIBLE
                && textureViewFour.mTextureView.getVisibility() == VISIBLE;
    }

    /**
     * Runs on the UI thread through executeOnUiThread. This one and the three below make their
     * views visible and then hide the loading indicator.
     */
    private void showMainPlayer() {
        textureView.setVisibility(VISIBLE);
        loadingHide();
    }

    private void showPlayerSecond() {
        mSecondLayout.setVisibility(VISIBLE);
        textureViewSecond.setVisibility(VISIBLE);
        textureViewSecond.mTextureView.setVisibility(VISIBLE);
        loadingHide();
    }

    private void showPlayerThree() {
        mThreeLayout.setVisibility(VISIBLE);
        textureViewThree.setVisibility(VISIBLE);
        textureViewThree.mTextureView.setVisibility(VISIBLE);
        loadingHide();
    }

    private void showPlayerFour() {
        mFourLayout.setVisibility(VISIBLE);
        textureViewFour.setVisibility(VISIBLE);
        textureViewFour.mTextureView.setVisibility(VISIBLE);
        loadingHide();
    }

    /**
     * Landscape never ignores a channel. In portrait only mode 1 ignores, dropping every channel
     * except mFullScreenPlayer. For example, with player 2 full screen, channel 1 frames are
     * dropped while channel 2 frames pass. In grid mode nothing is ignored.
     */
    public final boolean shouldIgnoreChannel(int channel) {
        if (isLandscape()) {
            return false;
        } else {
            return mPlayerDisplayMode == 1 && mFullScreenPlayer != channel;
        }
    }

    /**
     * After the base hide, nothing more happens while SD card or cloud picture-in-picture is
     * showing. Otherwise the pip button is hidden. When the orientation is not vertical and a sub
     * player is selected, the selection returns to player 0.
     */
    @Override
    public void switchPlayerHide() {
        super.switchPlayerHide();
        if (isSdcardPipShowing()) {
            return;
        } else if (isCloudPipShowing()) {
            return;
        }
        setPipBtnVisibility(GONE);
        TGLog.d(TAG, "textureViewMini.setVisibility 00 >> " + currentPlayer);
        TGLog.d(TAG, "viewWidth " + getWidth() + " videoWidth: " + textureView.getWidth());
        if (!isMainPlayer() && !isVertical()) {
            switchPlayer(0);
        }
    }

    /**
     * Selecting the player that is already current does nothing. Otherwise the new index is
     * stored, view resizing is enabled for updatePlayerViewSize, the overlap or playback layout is
     * applied, and listeners are notified with actionUp true.
     */
    @Override
    public void switchPlayer(int currentPlayer) {
        TGLog.i(TAG, "switchPlayer viewId " + currentPlayer);
        if (this.currentPlayer == currentPlayer) return;
        this.currentPlayer = currentPlayer;

        isUpdateViewSizeEnable =true;
        if (isOverlapLive() && !isLandscape()) {
            setOverlapLayout();
        }
        else {
            setPlaybackLayout(true);
        }
        notifySwitchPlayer(true);
        updateListener();
    }

    /**
     * setPlaybackLayout and setOverlapLayout do the same two steps: zero the single base layout's
     * vertical margins, then reset drag and zoom.
     */
    private void setPlaybackLayout(boolean animation) {
        setLayoutMargin();
        setTextureViewDragAndZoom();
    }

    public final void setOverlapLayout() {
        setLayoutMargin();
        setTextureViewDragAndZoom();
    }

    public void setLayoutMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSingleBaseLayout.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;
        mSingleBaseLayout.setLayoutParams(params);
    }

    /**
     * Drag is disabled on all four views. Only the selected player's zoom range is set, to 1 to 4
     * in mode 1 and 1 to 1 otherwise; the other three keep the range they already had. A
     * currentPlayer outside 0 to 3 changes no range.
     */
    public final void setTextureViewDragAndZoom() {
        textureView.setDrag(false);
        textureViewSecond.mTextureView.setDrag(false);
        textureViewThree.mTextureView.setDrag(false);
        textureViewFour.mTextureView.setDrag(false);
        float min = 1;
        float max = 1;
        // only the selected player may zoom, and only in full screen mode
        if (currentPlayer == 0) {
            if (mPlayerDisplayMode == 1) {
                max = 4;
            }
            textureView.setZoomRange(min, max);
        } else if (currentPlayer == 1) {
            if (mPlayerDisplayMode == 1) {
                max = 4;
            }
            textureViewSecond.mTextureView.setZoomRange(min, max);
        } else if (currentPlayer == 2) {
            if (mPlayerDisplayMode == 1) {
                max = 4;
            }
            textureViewThree.mTextureView.setZoomRange(min, max);
        } else if (currentPlayer == 3) {
            if (mPlayerDisplayMode == 1) {
                max = 4;
            }
            textureViewFour.mTextureView.setZoomRange(min, max);
        }
    }

    /**
     * For each cell, a stored local thumbnail is used when it is newer than the device's
     * start_time and its bitmap is present and not recycled. Otherwise the device image path is
     * loaded. The keys are uuid, uuid_CH1, uuid_CH2 and uuid_CH3, the same suffixes
     * screenSaveLocal appends to file names. mDevice must be set before this is called.
     */
    @Override
    public void setBackgroud(boolean isFull){
        LocalThumbnail main = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid);
        if (main != null && main.updatedAt > mDevice.start_time && main.bitmap != null && !main.bitmap.isRecycled()){
            setBackgroud(zoomTextureView.mImageView, main.bitmap, null, isFull);
        }else {
            setBackgroud(zoomTextureView.mImageView, null, mDevice.image_path, isFull);
        }
        LocalThumbnail second = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid+"_CH1");
        if (second != null && second.updatedAt > mDevice.start_time && second.bitmap != null && !second.bitmap.isRecycled()){
            setBackgroud(textureViewSecond.mImageView, second.bitmap, null, isFull);
        }else {
            setBackgroud(textureViewSecond.mImageView, null, mDevice.image_path, isFull);
        }
        LocalThumbnail three = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid+"_CH2");
        if (three != null && three.updatedAt > mDevice.start_time && three.bitmap != null && !three.bitmap.isRecycled()){
            setBackgroud(textureViewThree.mImageView, three.bitmap, null, isFull);
        }else {
            setBackgroud(textureViewThree.mImageView, null, mDevice.image_path, isFull);
        }
        LocalThumbnail four = LocalThumbnailUtils.getInstance().getLocalThumbnail(mDevice.uuid+"_CH3");
        if (four != null && four.updatedAt > mDevice.start_time && four.bitmap != null && !four.bitmap.isRecycled()){
            setBackgroud(textureViewFour.mImageView, four.bitmap, null, isFull);
        }else {
            setBackgroud(textureViewFour.mImageView, null, mDevice.image_path, isFull);
        }
    }

    /**
     * The base saves the main picture. Each sub cell's frame is then grabbed and saved under
     * fileName plus _CH1, _CH2 or _CH3. A grab is null when that decoder has no aligned height yet
     * or its surface has not updated.
     */
    @Override
    public void screenSaveLocal(String fileName) {
        super.screenSaveLocal(fileName);
        screenSaveLocal(getTextureViewBmp(mediaSyncSecond,textureViewSecond.mTextureView,1), fileName+"_CH1"
        );
        screenSaveLocal(getTextureViewBmp(mediaSyncThree,textureViewThree.mTextureView,2), fileName+"_CH2"
        );
        screenSaveLocal(getTextureViewBmp(mediaSyncFour,textureViewFour.mTextureView,3), fileName+"_CH3"
        );
    }

    /**
     * Chooses the frame source from the selection: the base handles player 0, player 1 uses the
     * second decoder and view, player 3 the fourth, and any other value the third.
     */
    @Override
    public Bitmap getTextureViewBmp() {
        if (isMainPlayer()) {
            return super.getTextureViewBmp();
        } else if (currentPlayer == 1) {
            return getTextureViewBmp(mediaSyncSecond, textureViewSecond.mTextureView, currentPlayer);
        } else if (currentPlayer == 3) {
            return getTextureViewBmp( mediaSyncFour, textureViewFour.mTextureView,currentPlayer);
        }
        return getTextureViewBmp(mediaSyncThree, textureViewThree.mTextureView,currentPlayer);
    }

    /**
     * Returns null unless the decoder reports an aligned height above 0 and the channel's
     * surface-updated flag is set; a channel outside 0 to 3 always gives null. The bitmap is taken
     * at the decoder's aligned width and height, not at the view size.
     */
    public Bitmap getTextureViewBmp(VideoDecoder videoDecoder, TextureView textureView,int channel) {
        boolean isSurfaceTextureUpdated = false;
        switch (channel) {
            case 0:
                isSurfaceTextureUpdated = CameraPlayerFourVerticalView.this.isSurfaceTextureUpdated;
                break;
            case 1:
                isSurfaceTextureUpdated = CameraPlayerFourVerticalView.this.isSurfaceTextureUpdated1;
                break;
            case 2:
                isSurfaceTextureUpdated = CameraPlayerFourVerticalView.this.isSurfaceTextureUpdated2;
                break;
            case 3:
                isSurfaceTextureUpdated = CameraPlayerFourVerticalView.this.isSurfaceTextureUpdated3;
                break;
            default:
                isSurfaceTextureUpdated = false;
                break;
        }
        return videoDecoder.getAlignHight() > 0
                && isSurfaceTextureUpdated
                ? textureView.getBitmap(videoDecoder.getAlignWidth(), videoDecoder.getAlignHight())
                : null;
    }

    /**
     * Single-codec variant that builds all three sub decoders with one codec, shares
     * avSyncController, calls updateListener and then starts all three. Unlike the per-channel
     * method, it does not bind the decoders to texture views, it uses its own flag, and it locks
     * on CameraPlayerView.class.
     */
    public void fixMediaSyncMiniOnce(int nCodecId) {
        if (!mediaSyncMiniReDefined) {
            synchronized (CameraPlayerView.class) {
                if (!mediaSyncMiniReDefined) {
                    TGLog.i(TAG, "[createMediaSyncMiniOnce] nCodecId = %x", nCodecId);
                    mediaSyncSecond = VideoDecoderFactory.create(nCodecId, false);
                    mediaSyncSecond.setAvSyncController(avSyncController);
                    mediaSyncThree = VideoDecoderFactory.create(nCodecId, false);
                    mediaSyncThree.setAvSyncController(avSyncController);
                    mediaSyncFour = VideoDecoderFactory.create(nCodecId, false);
                    mediaSyncFour.setAvSyncController(avSyncController);
                    updateListener();
                    mediaSyncSecond.start();
                    mediaSyncThree.start();
                    mediaSyncFour.start();
                    mediaSyncMiniReDefined = true;
                }
            }
        }
    }

    /**
     * After the base listeners run, every view starts with drag off and zoom fixed at 1x;
     * setTextureViewDragAndZoom later widens only the selected view. Each cell then gets a
     * listener that toggles full screen on double tap, changes the selection on single tap, and
     * shows the current scale.
     */
    @Override
    public void setListener() {
        super.setListener();

        textureView.setDrag(false);
        textureView.setZoomRange(1,1);

        textureViewSecond.mTextureView.setDrag(false);
        textureViewSecond.mTextureView.setZoomRange(1,1);

        textureViewThree.mTextureView.setDrag(false);
        textureViewThree.mTextureView.setZoomRange(1,1);

        textureViewFour.mTextureView.setDrag(false);
        textureViewFour.mTextureView.setZoomRange(1,1);

        zoomTextureView.setOnZoomViewListener(new OnZoomViewListener() {
            // Toggles full screen for this cell when no outer listener is set, or when the outer
            // listener's onDoubleClick accepts the index. It always returns false to the view.
            @Override
            public boolean onDoubleClick(int index) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(index)) {
                    clickFullScreen(0);
                } else {
                    if (onZoomViewListener == null) {
                        clickFullScreen(0);
                    }
                }
                return false;
            }

            // The selection changes only when an outer listener exists and its onDoubleClick(0)
            // returns true. While another player is recording, a toast is shown and the tap ends
            // there. In landscape the tapped view is swapped into the background slot; in portrait
            // it becomes the highlighted selection. The tap is then forwarded as
            // onSingleClick(true).
            @Override
            public void onSingleClick(boolean enable) {

                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(0)) {
                    if (isRecording && currentPlayer != 0){
                        MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                        return;
                    }
                    if (isLandscape()) {
                        if (currentPlayer != 0) {
                            currentPlayer = 0;
                            changeLayoutForView(zoomTextureView);
                        }
                    } else {
                        currentPlayer = 0;
                        updateSelectViewBg(true);
                    }

                }
                if ( onZoomViewListener == null) return;
                onZoomViewListener.onSingleClick(true);
            }

            // Shows the scale with one decimal and an X suffix, so 2.0 becomes "2.0X", then
            // forwards the value to the outer listener.
            @Override
            public void onScale(float v) {
                zoomTextureView.setScaleZoomText(String.format("%.1f", v) + "X");
                zoomTextureView.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(v);
                }
            }
        });


        // Same handling as the main cell, for index 1: double tap toggles full screen for cell 1,
        // and single tap selects player 1.
        textureViewSecond.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public boolean onDoubleClick(int index) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(index)) {
                    clickFullScreen(1);
                } else {
                    if (onZoomViewListener == null) {
                        clickFullScreen(1);
                    }
                }
                return false;
            }

            @Override
            public void onSingleClick(boolean enable) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(1)) {
                    if (isRecording && currentPlayer != 1){
                        MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                        return;
                    }
                    if (isLandscape()) {
                        if (currentPlayer != 1) {
                            currentPlayer = 1;
                            changeLayoutForView(textureViewSecond);
                        }
                    } else {
                        currentPlayer = 1;
                        updateSelectViewBg(true);
                    }
                }
                if ( onZoomViewListener == null) return;
                onZoomViewListener.onSingleClick(true);
            }

            @Override
            public void onScale(float v) {
                textureViewSecond.setScaleZoomText(String.format("%.1f", v) + "X");
                textureViewSecond.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(v);
                }
            }
        });

        // Same handling as the main cell, for index 2.
        textureViewThree.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public boolean onDoubleClick(int index) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(index)) {
                    clickFullScreen(2);
                } else {
                    if (onZoomViewListener == null) {
                        clickFullScreen(2);
                    }
                }
                return false;
            }

            @Override
            public void onSingleClick(boolean enable) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(2)) {
                    if (isRecording && currentPlayer != 2){
                        MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                        return;
                    }
                    if (isLandscape()) {
                        if (currentPlayer != 2) {
                            currentPlayer = 2;
                            changeLayoutForView(textureViewThree);
                        }
                    } else {
                        currentPlayer = 2;
                        updateSelectViewBg(true);
                    }

                }
                if ( onZoomViewListener == null) return;
                onZoomViewListener.onSingleClick(true);
            }

            @Override
            public void onScale(float v) {
                textureViewThree.setScaleZoomText(String.format("%.1f", v) + "X");
                textureViewThree.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(v);
                }
            }
        });

        // Same handling as the main cell, for index 3.
        textureViewFour.setOnZoomViewListener(new OnZoomViewListener() {
            @Override
            public boolean onDoubleClick(int index) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(index)) {
                    clickFullScreen(3);
                } else {
                    if (onZoomViewListener == null) {
                        clickFullScreen(3);
                    }
                }
                return false;
            }

            @Override
            public void onSingleClick(boolean enable) {
                if (onZoomViewListener != null && onZoomViewListener.onDoubleClick(3)) {
                    if (isRecording && currentPlayer != 3){
                        MsgCenterToast.show(getContext(), R.string.camera_player_screencap);
                        return;
                    }
                    if (isLandscape()) {
                        if (currentPlayer != 3) {
                            currentPlayer = 3;
                            changeLayoutForView(textureViewFour);
                        }
                    } else {
                        currentPlayer = 3;
                        updateSelectViewBg(true);
                    }
                }
                if ( onZoomViewListener == null) return;
                onZoomViewListener.onSingleClick(true);
            }

            @Override
            public void onScale(float v) {
                textureViewFour.setScaleZoomText(String.format("%.1f", v) + "X");
                textureViewFour.showScaleZoomText(true);
                if (onZoomViewListener != null) {
                    onZoomViewListener.onScale(v);
                }
            }
        });
    }

    /**
     * Applies the display mode around one player. Grid mode resets mFullScreenPlayer to -1, shows
     * all cells and hides every zoom view. Mode 1 records the player, clears the previous
     * selection's highlight, and shows only that cell and its zoom view. The status listener
     * learns the mode and player before any sizes are applied.
     */
    public void setPlayerLayout(int playerId) {
        TGLog.i(TAG, "setPlayerLayout player: " + playerId +" mPlayerDisplayMode: " + mPlayerDisplayMode);
        RelativeLayout rlPlayer = getPlayerLayout(playerId);
        if (mPlayerDisplayMode == 0) {
            mFullScreenPlayer = -1;
            mMainLayout.setVisibility(View.VISIBLE);
            mSecondLayout.setVisibility(View.VISIBLE);
            mThreeLayout.setVisibility(View.VISIBLE);
            mFourLayout.setVisibility(View.VISIBLE);
            updateZoomViewVisibility(false, -1);
        } else {
            mFullScreenPlayer = playerId;
            if (currentPlayer != playerId) {
                RelativeLayout beforePlaye = getPlayerLayout(currentPlayer);
                beforePlaye.setPadding(0, 0, 0, 0);
                beforePlaye.setBackgroundColor(0);
            }

            mMainLayout.setVisibility(playerId == 0 ? View.VISIBLE : View.GONE);
            mSecondLayout.setVisibility(1 == playerId ? View.VISIBLE : View.GONE);
            mThreeLayout.setVisibility(2 == playerId ? View.VISIBLE : View.GONE);
            mFourLayout.setVisibility(3 == playerId ? View.VISIBLE : View.GONE);

            updateZoomViewVisibility(false, playerId);
        }
        if (cameraPlayerStatusListener != null) {
            cameraPlayerStatusListener.onPlayerModeChange(mPlayerDisplayMode, playerId);
        }
        if (rlPlayer != null) {
            View childAt = rlPlayer.getChildAt(0);
            if (childAt instanceof TGZoomPanTextureView) {
                ((TGZoomPanTextureView) childAt).setFullScreenButtonImage(mPlayerDisplayMode == 1);
            }
            RelativeLayout.LayoutParams params = createLayoutParams();
            int height;
            int width;
            // Landscape mode 1 uses the full screen height with a 16:9 width capped at the screen
            // width; 1080 high gives 1920 wide on a 2340 screen. The landscape grid uses half the
            // height less 1 with a width capped at half the screen width less 1, giving 539 by
            // 958. Portrait uses half or full screen width at 16:9, giving 539 by 303 or 1080 by
            // 607.
            if (isLandscape()) {
                if (mPlayerDisplayMode == 1) {
                    height = ScreenUtils.getScreenHeight();
                    width = (int) (height * normalAspectRatio);
                    if (width > ScreenUtils.getScreenWidth()) {
                        width = ScreenUtils.getScreenWidth();
                    }
                } else {
                    height = ScreenUtils.getScreenHeight() / 2 - 1;
                    width = (int) (height * normalAspectRatio);
                    if (width > ScreenUtils.getScreenWidth() / 2 - 1) {
                        width = ScreenUtils.getScreenWidth() / 2 - 1;
                    }
                }
            } else {
                if (mPlayerDisplayMode != 1) {
                    width = ScreenUtils.getScreenWidth() / 2 - 1;
                    height = (int) (width / normalAspectRatio);
                } else {
                    width = ScreenUtils.getScreenWidth();
                    height = (int) (width / normalAspectRatio);
                }
            }
            params.width = width;
            params.height = height;
            if (mPlayerDisplayMode == 1) {
                // When the full-screen player differs from the selection, it becomes the
                // selection. If no zoom listener is set, the method returns here, before the
                // params below and the final drag and zoom pass are applied.
                if (currentPlayer != playerId) {
                    currentPlayer = playerId;
                    updateSelectViewBg(true);
                    if (onZoomViewListener == null) return;
                    onZoomViewListener.onSingleClick(false);
                }
                params.addRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The enlarged cell is pinned to all four parent edges and drops the selection
                // padding and background. bringToFront moves it to the end of the parent's child
                // order so it draws above its siblings.
                rlPlayer.setLayoutParams(params);
                rlPlayer.setPadding(0, 0, 0, 0);
                rlPlayer.setBackgroundColor(0);
                rlPlayer.bringToFront();
                rlPlayer.requestLayout();
                rlPlayer.invalidate();
            } else {
                // In the grid each upper cell is anchored to its top corner, each lower one below it, with a 1dp gap on its inner
                // sides. The cell being laid out also gets the selection padding and the selected
                // background.
                switch (playerId) {
                    case 0:
                        params.rightMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.bottomMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 1:
                        params.leftMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.bottomMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.addRule(RelativeLayout.START_OF, mMainLayout.getId());
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case 2:
                        params.rightMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.topMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.addRule(RelativeLayout.BELOW, mMainLayout.getId());
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        break;
                    case 3:
                        params.leftMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.topMargin = DimenUtil.dp2px(getContext(), 1f);
                        params.addRule(RelativeLayout.BELOW, mSecondLayout.getId());
                        params.addRule(RelativeLayout.START_OF, mThreeLayout.getId());
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        break;
                    default:
                        break;
                }
                rlPlayer.setLayoutParams(params);
                rlPlayer.setPadding(mSelectedPadding,mSelectedPadding,mSelectedPadding,mSelectedPadding);
                rlPlayer.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
                requestLayout();
                invalidate();
            }
        }
        setTextureViewDragAndZoom();
    }

    /**
     * Ignores players outside 0 to 3 and otherwise flips between grid and mode 1, laying out
     * around the given player. For example, in the grid, tapping cell 2's button enlarges cell 2,
     * and tapping it again returns to the grid.
     */
    public final void clickFullScreen(int currentPlayer) {
        TGLog.i(TAG, "clickFullScreen player: " + currentPlayer);
        if (currentPlayer > 3 || currentPlayer < 0) {
            return;
        }
        if (mPlayerDisplayMode == 1) {
            mPlayerDisplayMode = 0;
        } else {
            mPlayerDisplayMode = 1;
        }
        setPlayerLayout(currentPlayer);
    }

    /**
     * Player shown alone in mode 1, or -1 in grid mode. shouldIgnoreChannel uses it to drop other
     * channels' frames in portrait.
     */
    public int mFullScreenPlayer = -1;

    /**
     * Forces grid mode whatever the value of isLive.
     */
    public final void resetDisplayModeOnLive(boolean isLive) {
        applyPlayerDisplayMode(0);
    }

    /**
     * Stores the mode and then refreshes sizes, the sub foresight overlay, listeners and zoom
     * range in that order, so each later step reads the new mode.
     */
    public final void applyPlayerDisplayMode(int displayMode) {
        mPlayerDisplayMode = displayMode;
        updatePlayerSizeAndParams();
        updateForeSight();
        updateListener();
        setTextureViewDragAndZoom();
    }

    /**
     * Notifies listeners of the selection, refreshes touch listeners, moves the highlight (grid
     * mode only) and resets zoom ranges so only the new selection can zoom.
     */
    public void updateSelectViewBg(boolean actionUp) {
        notifySwitchPlayer(actionUp);
        updateListener();
        selectedLayout();
        setTextureViewDragAndZoom();
    }

    public final void notifySwitchPlayer(boolean actionUp) {
        if (mSwitchPlayerListener != null) {
            mSwitchPlayerListener.onSwitchPlayer(currentPlayer, actionUp);
        }
    }

    /**
     * Example: with bgView on the main cell, tapping the second cell's view makes bgView the
     * second cell and the second alias the main cell. If the view already sits in bgView, no alias
     * matches and nothing is swapped, but sizes, selection and listeners are still refreshed.
     */
    public final void changeLayoutForView(TGZoomPanTextureView view) {
        TGLog.i(TAG, "changeUI");
        // swap the layout holding the tapped view with the current background layout
        RelativeLayout currentBgView = (RelativeLayout) bgView;
        if (mSecondLandLayout.getChildAt(0) == view) {
            bgView = mSecondLandLayout;
            mSecondLandLayout = currentBgView;
        } else if (mThreeLandLayout.getChildAt(0) == view) {
            bgView = mThreeLandLayout;
            mThreeLandLayout = currentBgView;
        } else if (mFourLandLayout.getChildAt(0) == view) {
            bgView = mFourLandLayout;
            mFourLandLayout = currentBgView;
        }
        notifySwitchPlayer(true);
        updatePlayerSizeAndParams();
        setTextureViewDragAndZoom();
        selectedLayout();
        updateListener();
    }

    /**
     * After the base installs its listeners, portrait grid mode removes the PTZ touch listener
     * from all four views, so no cell takes PTZ touch in the portrait grid. Landscape and mode 1
     * keep whatever the base installed.
     */
    @Override
    public void updateListener() {
        super.updateListener();
        if (!isLandscape() && mPlayerDisplayMode == 0) {
            textureView.setOnPtzControlTouchListener(null);
            textureViewSecond.mTextureView.setOnPtzControlTouchListener(null);
            textureViewThree.mTextureView.setOnPtzControlTouchListener(null);
            textureViewFour.mTextureView.setOnPtzControlTouchListener(null);
        }
    }

    /**
     * The sub overlay is shown only when it is enabled and mode 1 is active. It then hides its
     * guidelines, moves to the front, fixes the second and third views at 1x zoom, and forwards
     * drag deltas. Otherwise it is hidden.
     */
    @Override
    public void updateForeSight() {
        super.updateForeSight();
        if (isForeSightSubEnable && mPlayerDisplayMode == 1) {
            foreSightViewSub.setShowGuidelines(false);
            foreSightViewSub.setVisibility(View.VISIBLE);
            foreSightViewSub.bringToFront();
            textureViewSecond.mTextureView.setZoomRange(1, 1);
            textureViewThree.mTextureView.setZoomRange(1, 1);
            foreSightViewSub.setListener((deltaX, deltaY) -> dispatchForeSightChanged(deltaX, deltaY));
        } else {
            foreSightViewSub.setVisibility(View.GONE);
        }
    }

    /**
     * Deltas from the sub overlay are reported to the foresight listener with channel 0.
     */
    private void dispatchForeSightChanged(float deltaX, float deltaY) {
        if (foreSightListener != null) {
            foreSightListener.onForeSightChanged(0, deltaX, deltaY);
        }
    }

    /**
     * Zoom is applied once the main surface has updated, or when s equals "zoom_init" ignoring
     * case; the latter lets an initial zoom through before the main surface has updated. Channels
     * outside 0 to 3 are ignored.
     */
    @Override
    public void analogZoom(float index, boolean b, int duration, int channel, String s) {
        if (isSurfaceTextureUpdated || StringUtils.equalsIgnoreCase(s, "zoom_init")) {
            TGLog.d(TAG, "analogZoom ==> " + index);
            switch (channel){
                case 3:
                    textureViewFour.mTextureView.analogZoom(index, duration, b);
                    break;
                case 2:
                    textureViewThree.mTextureView.analogZoom(index, duration, b);
                    break;
                case 1:
                    textureViewSecond.mTextureView.analogZoom(index, duration, b);
                    break;
                case 0:
                    textureView.analogZoom(index, duration, b);
                    break;
            }
        } else {
            TGLog.d(TAG, "analogZoom analogZoomScale " + index);
        }
    }

    /**
     * Requires the main surface-updated flag, then calls analogZoom to the given scale on the
     * matching cell's view with a fixed duration argument of 2000. A channel outside 0 to 3, or a
     * child that is not a zoom-pan view, does nothing.
     */
    @Override
    public void analogOverZoom(float scale, float cx, int cy, int channel) {
        if (isSurfaceTextureUpdated) {
            switch (channel){
                case 3:
                    View childAt3 = mFourLayout.getChildAt(0);
                    if (childAt3 instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) childAt3).analogZoom(scale, 2000, true);
                    }
                    break;
                case 2:
                    View childAt2 =mThreeLayout.getChildAt(0);
                    if (childAt2 instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) childAt2).analogZoom(scale, 2000,true);
                    }
                    break;
                case 1:
                    View childAt = mSecondLayout.getChildAt(0);
                    if (childAt instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) childAt).analogZoom(scale, 2000,true);
                    }
                    break;
                case 0:
                    View childAt0 = mMainLayout.getChildAt(0);
                    if (childAt0 instanceof TGZoomPanTextureView) {
                        ((TGZoomPanTextureView) childAt0).analogZoom(scale, 2000,true);
                    }
                    break;
            }
        }
    }

    /**
     * While playback runs, the sub overlay is hidden; once it stops, updateForeSight decides
     * again.
     */
    @Override
    public void setPlaybackRunning(boolean running) {
        super.setPlaybackRunning(running);
        if (running) {
            foreSightViewSub.setVisibility(View.GONE);
        } else {
            updateForeSight();
        }
    }

    /**
     * Acts only in portrait; landscape ignores the call. Every view gets half the screen width.
     * The main view's height is replaced by half of the width divided by getAspectRatio(), for
     * example (int)(1080/1.5)/2 = 360 for a ratio of 1.5. The other views keep the height passed
     * in.
     */
    @Override
    public void setVideoSize(ZoomPanTextureView textureView, int viewWidth, int viewHeight) {
        if (!isLandscape()){
            if (textureView == zoomTextureView.mTextureView){
                viewHeight = (int)(displayMetrics.widthPixels/getAspectRatio()) / 2;
            }
            super.setVideoSize(textureView,displayMetrics.widthPixels/2,viewHeight);
        }
    }

    /**
     * Acts only in portrait and only after switchPlayer has enabled resizing. The given view is
     * matched to its cell and receives that cell's measured size; the passed width and height are
     * only logged. The third and fourth cells are read through the landscape aliases, which equal
     * the grid cells after resetLayoutOnOrientation.
     */
    @Override
    public void updatePlayerViewSize(ZoomPanTextureView textureView, int width, int height) {
        if (isLandscape()) return;
        TGLog.d(TAG,"isUpdateViewSizeEnable "+JSON.toJSONString(isUpdateViewSizeEnable));
        if (!isUpdateViewSizeEnable) return;

        if (this.textureView == textureView) {
            TGLog.d(TAG, "updatePlayerViewSize textureView: " + width + " height: " + height);
            int viewWidth = mMainLayout.getMeasuredWidth();
            int viewHeight = mMainLayout.getMeasuredHeight();
            this.textureView.setVideoSize(viewWidth, viewHeight);
        } else if (textureViewSecond.mTextureView == textureView) {
            int viewWidth = mSecondLayout.getMeasuredWidth();
            int viewHeight = mSecondLayout.getMeasuredHeight();
            TGLog.d(TAG, "updatePlayerViewSize textureViewSecond: " + viewWidth + " height: " + viewHeight);
            textureViewSecond.mTextureView.setVideoSize(viewWidth, viewHeight);
        } else if (textureViewThree.mTextureView == textureView) {
            int viewWidth = mThreeLandLayout.getMeasuredWidth();
            int viewHeight = mThreeLandLayout.getMeasuredHeight();
            TGLog.d(TAG, "updatePlayerViewSize textureViewThree: " + viewWidth + " height: " + viewHeight);
            textureViewThree.mTextureView.setVideoSize(viewWidth, viewHeight);
        } else if (textureViewFour.mTextureView == textureView) {
            int viewWidth = mFourLandLayout.getMeasuredWidth();
            int viewHeight = mFourLandLayout.getMeasuredHeight();
            TGLog.d(TAG, "updatePlayerViewSize textureViewThree: " + viewWidth + " height: " + viewHeight);
            textureViewFour.mTextureView.setVideoSize(viewWidth, viewHeight);
        }

    }

    /**
     * Acts only in grid mode. The selected cell gets the padding and the selected drawable, and
     * the other three lose both. currentPlayer values 0, 1 and 3 pick their own cells; any other
     * value highlights the third cell.
     */
    public void selectedLayout() {
        TGLog.i(TAG, "selectedLayout: " + currentPlayer);
        if (mPlayerDisplayMode == 0) {
            if (currentPlayer == 0) {
                mMainLayout.setPadding(mSelectedPadding, mSelectedPadding, mSelectedPadding, mSelectedPadding);
                mMainLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
                mSecondLayout.setBackgroundColor(0);
                mSecondLayout.setPadding(0, 0, 0, 0);
                mThreeLayout.setBackgroundColor(0);
                mThreeLayout.setPadding(0, 0, 0, 0);
                mFourLayout.setBackgroundColor(0);
                mFourLayout.setPadding(0, 0, 0, 0);
            } else if (currentPlayer == 1) {
                mSecondLayout.setPadding(mSelectedPadding, mSelectedPadding, mSelectedPadding, mSelectedPadding);
                mSecondLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
                mMainLayout.setBackgroundColor(0);
                mMainLayout.setPadding(0, 0, 0, 0);
                mThreeLayout.setBackgroundColor(0);
                mThreeLayout.setPadding(0, 0, 0, 0);
                mFourLayout.setBackgroundColor(0);
                mFourLayout.setPadding(0, 0, 0, 0);
            } else if (currentPlayer == 3) {
                mFourLayout.setPadding(mSelectedPadding, mSelectedPadding, mSelectedPadding, mSelectedPadding);
                mFourLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
                mMainLayout.setBackgroundColor(0);
                mMainLayout.setPadding(0, 0, 0, 0);
                mThreeLayout.setBackgroundColor(0);
                mThreeLayout.setPadding(0, 0, 0, 0);
                mSecondLayout.setBackgroundColor(0);
                mSecondLayout.setPadding(0, 0, 0, 0);
            } else {
                mThreeLayout.setPadding(mSelectedPadding, mSelectedPadding, mSelectedPadding, mSelectedPadding);
                mThreeLayout.setBackgroundResource(R.drawable.player_view_pip_vertical_selected);
                mMainLayout.setBackgroundColor(0);
                mMainLayout.setPadding(0, 0, 0, 0);
                mSecondLayout.setBackgroundColor(0);
                mSecondLayout.setPadding(0, 0, 0, 0);
                mFourLayout.setBackgroundColor(0);
                mFourLayout.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Each cell first shows its zoom view only if both b and its flag are true. The cell matching
     * currentPlayer then shows it according to its flag alone. Example: (false, 2) hides all but
     * cell 2, which shows only if mShowZoom3 is set; (false, -1) hides all four.
     */
    public final void updateZoomViewVisibility(boolean b, int currentPlayer) {
        View childAt = mMainLayout.getChildAt(0);
        if (childAt instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt).showZoomView(b && mShowZoom1);
            if (currentPlayer == 0) {
                ((TGZoomPanTextureView) childAt).showZoomView(mShowZoom1);
            }
        }
        View childAt2 = mSecondLayout.getChildAt(0);
        if (childAt2 instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt2).showZoomView(b && mShowZoom2);
            if (currentPlayer == 1) {
                ((TGZoomPanTextureView) childAt2).showZoomView(mShowZoom2);
            }
        }
        View childAt3 = mThreeLayout.getChildAt(0);
        if (childAt3 instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt3).showZoomView(b && mShowZoom3);
            if (currentPlayer == 2) {
                ((TGZoomPanTextureView) childAt3).showZoomView(mShowZoom3);
            }
        }
        View childAt4 = mFourLayout.getChildAt(0);
        if (childAt4 instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt4).showZoomView(b && mShowZoom4);
            if (currentPlayer == 3) {
                ((TGZoomPanTextureView) childAt4).showZoomView(mShowZoom4);
            }
        }
    }

    /**
     * Passes the zoom factor to the zoom-pan view of the channel's cell; channels outside 0 to 3
     * are ignored.
     */
    public void setZoomFactor(float zoomFactor, int channel) {
        TGLog.d("ZoomView", "CameraPlayerPiPVerticalView = "+zoomFactor+", channel = "+channel);
        View childAt = null;
        switch (channel) {
            case 0:
                childAt = mMainLayout.getChildAt(0);
                break;
            case 1:
                childAt = mSecondLayout.getChildAt(0);
                break;
            case 2:
                childAt = mThreeLayout.getChildAt(0);
                break;
            case 3:
                childAt = mFourLayout.getChildAt(0);
                break;
        }
        if (childAt instanceof TGZoomPanTextureView) {
            ((TGZoomPanTextureView) childAt).setZoomFactor(zoomFactor);
        }
    }
    public interface OnPortraitModeChangedListener {
        void onModeChanged(int isPortrait);
    }


    /**
     * actionUp is false only when updateLiveLayoutListener restores the selection; every other
     * caller here passes true.
     */
    public interface OnSwitchPlayerListener {
        void onSwitchPlayer(int currentPlayer, boolean actionUp);
    }

    /**
     * Picture-in-picture counts as showing only when the current play type matches and the stored
     * flag is set. The keys have the form "<uuid>_cloud_pip" and "<uuid>_sdcard_pip".
     */
    public final boolean isCloudPipShowing() {
        return isCloudPlayType() && isCloudPipVideo;
    }

    public final String getCloudPipKey() {
        return String.format("%s_cloud_pip", mDevice.uuid);
    }

    public final boolean isSdcardPipShowing() {
        return isSdcardPlayType() && isSdCardPipVideo;
    }

    public final String getSdcardPipKey() {
        return String.format("%s_sdcard_pip", mDevice.uuid);
    }

    /**
     * Restores bgView and the landscape aliases to the grid cells. Portrait also returns to grid
     * mode with no full-screen player; landscape keeps the current mode.
     */
    public final void resetLayoutOnOrientation(int orientation) {
        bgView = mMainLayout;
        mSecondLandLayout = mSecondLayout;
        mThreeLandLayout = mThreeLayout;
        mFourLandLayout = mFourLayout;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPlayerDisplayMode = 0;
            mFullScreenPlayer = -1;
        }
    }

    /**
     * Rebuilds sizes and listeners first. Portrait then updates the live layout listener and, when
     * playback is not running, the sub overlay. Landscape reapplies the highlight and the playback
     * layout and hides the sub overlay. Zoom ranges are reset last in both cases.
     */
    public final void onOrientationChanged(int orientation) {
        refreshPlayerLayout();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateLiveLayoutListener();
            if (!isPlaybackRunning) {
                updateForeSight();
            }
        } else {
            selectedLayout();
            setPlaybackLayout(false);
            foreSightViewSub.setVisibility(View.GONE);
        }
        setTextureViewDragAndZoom();
    }
    /**
     * Each cell's full-screen button toggles full screen for its own index through
     * clickFullScreen; the three handlers below do the same for indices 1 to 3.
     */
    private void onMainFullScreenClick(View view) {
        clickFullScreen(0);
    }

    private void onSecondFullScreenClick(View view) {
        clickFullScreen(1);
    }

    private void onThreeFullScreenClick(View view) {
        clickFullScreen(2);
    }

    private void onFourFullScreenClick(View view) {
        clickFullScreen(3);
    }
}
