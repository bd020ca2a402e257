/*
 * Plays an event message's cloud video clip over its cover image and sizes the inner layout to the
 * media's aspect ratio. refresh stores the data holder and builds the cloud source, file parser
 * and play combination once. If the holder asks for a download, it submits the first of up to six
 * timed cloud requests, and each later status callback of 2002 or 2004 submits the next. Cover
 * loads, decoded video sizes and orientation changes all pass through resizeRootView, which posts
 * the layout change to insideLayout. First-frame callbacks hide the loading and cover views, a
 * play stop shows the replay overlay, and replay decodes the cache again.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldefen.view.ScaleGestureImageView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.feature.media.play.combine.MediaPlayCombination;
import com.brirolin.feature.media.play.decoration.MediaCoverDisplay;
import com.brirolin.feature.media.play.decoration.MediaLocalFileParser;
import com.brirolin.feature.media.play.decoration.VideoRotation;
import com.brirolin.feature.media.play.render.MediaPlayRenderListener;
import com.brirolin.feature.media.source.impl.CloudMediaSource;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.message.R;

import java.io.File;

public class MessagePlayerView extends FrameLayout {

    public static final String TAG = "MessagePlayerView";

    /**
     * Gap between the timestamps of successive cloud requests, so the requests cover consecutive
     * 5000 ms windows.
     */
    public static final int CLOUD_STEP_MS = 5 * 1000;
    /**
     * Number of cloud submits made before requestNextCloudFile stops and hands the cache to the
     * local parser.
     */
    public static final int MAX_CLOUD_REQUESTS = 6;

    /**
     * Epoch milliseconds that request offsets are added to; zero means no download was set up, and
     * requestNextCloudFile then returns at once.
     */
    public long videoStartMillis = 0;
    /**
     * Count of submits since the last download start; initPlayer resets it to 0 and each submit
     * increments it.
     */
    public int cloudRequestCount = 0;

    public View insideLayout;
    public View titleView;
    public View backButton;
    public ImageButton screenButton;
    public ImageView coverView;
    public FrameLayout playerContainer;
    public ImageView loadingView;
    public View replayBackground;
    public View replayButton;
    public ImageButton rotateButton;

    /**
     * Updated only in onConfigurationChanged; it chooses the top margin, what the back button does
     * and which orientation the rotate button requests.
     */
    public boolean isLandscape = false;
    /**
     * Becomes true once the cover bitmap has loaded, after which decoded video sizes no longer
     * resize the layout, so the cover's aspect ratio is kept.
     */
    public boolean coverSizeFixed = false;
    /**
     * True from enterCoverZoom until the back press that restores the saved layout params.
     */
    public boolean isCoverZoomed = false;

    /**
     * Folder for exported snapshots and videos, each file named by the current milliseconds.
     */
    public String saveDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;

    public CloudMediaSource cloudMediaSource;
    public MediaLocalFileParser localFileParser;
    public MediaPlayCombination playCombination;
    public MediaCoverDisplay coverDisplay;
    public MessageDataHolder dataHolder;

    /**
     * Called only after every cloud request is done and the local parser finishes with the cache,
     * and only if set before that point.
     */
    public OnVideoReadyListener videoReadyListener;

    /**
     * Snapshots taken when cover zoom starts and restored on back; they stay null until zoom is
     * first entered.
     */
    public RelativeLayout.LayoutParams savedInsideLayoutParams;
    public RelativeLayout.LayoutParams savedCoverLayoutParams;

    public interface OnVideoReadyListener {
        void onVideoReady();
    }

    public void setOnVideoReadyListener(OnVideoReadyListener listener) {
        this.videoReadyListener = listener;
    }

    // ------------------------------------------------------------------ init

    public MessagePlayerView(Context context) {
        this(context, null);
    }

    public MessagePlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor ends here, so every instance inflates its views straight away.
     */
    public MessagePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every view field is null until this runs, and the other methods dereference those fields
     * without checks. The layout starts at 16:9 with the portrait top margin, and later media
     * sizes replace that ratio.
     */
    public final void initView(Context context) {
        TGLog.i(TAG, "[initView] start: ");
        View.inflate(context, R.layout.layout_message_player, this);
        insideLayout = findViewById(R.id.message_play_layout_inside);
        screenButton = findViewById(R.id.btn_image_player_screen);
        titleView = findViewById(R.id.player_title_view);
        backButton = findViewById(R.id.back_player);
        backButton.setOnClickListener(this::onBackClick);
        coverView = findViewById(R.id.cover);
        playerContainer = findViewById(R.id.player_container);
        loadingView = findViewById(R.id.loading);
        replayBackground = findViewById(R.id.replay_bg);
        replayButton = findViewById(R.id.replay);
        replayButton.setOnClickListener(this::onReplayClick);
        rotateButton = findViewById(R.id.btn_camera_player_screen);
        rotateButton.setOnClickListener(this::toggleOrientation);
        screenButton.setOnClickListener(this::enterCoverZoom);
        updateTopMargin();
        resizeRootView(16, 9);
        TGLog.i(TAG, "[initView] done: ");
    }

    /**
     * holder must be non-null, because initPlayer dereferences it without a check before the cover
     * is shown.
     */
    public void refresh(MessageDataHolder holder) {
        TGLog.i(TAG, "[refresh] ... ");
        dataHolder = holder;
        initPlayer();
        showCover();
    }

    /**
     * The player objects are built only while cloudMediaSource is null. Later calls keep the
     * objects made from the first holder's key, device id and ossid, and rerun only the download
     * steps below.
     */
    public final void initPlayer() {
        if (cloudMediaSource == null) {
            cloudMediaSource = new CloudMediaSource(getContext(), dataHolder.getDesKey(), dataHolder.getDeviceItem().id, dataHolder.getEventMessage().getOssid());
            cloudMediaSource.setFirstFrameListener(this::onFirstFrameReceived);
            cloudMediaSource.enableCache(true);
            cloudMediaSource.setMediaSourceStateListener(this::onSourceStatus);

            localFileParser = new MediaLocalFileParser(getContext(), dataHolder.getDesKey());
            playCombination = new MediaPlayCombination(getContext(), DeviceItem.createBasicDevice(dataHolder.getDeviceItem()), cloudMediaSource);
            if (!isRotatedVideo(dataHolder.getDeviceItem())) {
                // Scale type 2 is applied only when the device's rotation is neither 90 nor 270.
                playCombination.setScaleType(2);
            }
            playCombination.setMediaPlayRenderListener(new MediaPlayRenderListener() {
                @Override
                public void onVideoFirstFrameRendered() {
                    TGLog.i(TAG, "[onFirstFrame-Render] create -> render total time = " + (System.currentTimeMillis() - MessagePlayActivity.pageStart) + " ms");
                    hideCoverDelayed();
                }

                @Override
                public void onVideoPlayStateChanged(boolean isStart) {
                    TGLog.i(TAG, "[onVideoPlayStateChanged] isStart = " + isStart);
                    // A stop (isStart false) shows the replay overlay so the user can play the
                    // cached clip again.
                    if (!isStart) {
                        showReplay();
                    }
                }

                @Override
                public void onVideoSizeChanged(int width, int height, boolean isFlip) {
                    // The decoded size is stored on the screen record before the coverSizeFixed
                    // check, so it is kept even when the layout is not resized.
                    localFileParser.screenRecord().setWidth(width);
                    localFileParser.screenRecord().setHeight(height);
                    TGLog.i(TAG, "[onVideoSizeDecoded] " + width + "x" + height + " , reverse = " + isFlip);
                    if (coverSizeFixed) {
                        TGLog.i(TAG, "[onVideoSizeChanged] resize before, ignore");
                        return;
                    }
                    // A flipped frame swaps its sides: 1280x720 is laid out as 720x1280, which
                    // applyVideoSize treats as portrait and turns into a square.
                    if (isFlip) {
                        resizeRootView(height, width);
                    } else {
                        resizeRootView(width, height);
                    }
                }
            });
            // Devices for which isMimicTerocular returns true show the sub video stream, and all
            // others show the main stream, filling playerContainer.
            if (isMimicTerocular(dataHolder.getDeviceItem())) {
                playCombination.attachSubVideoToView(playerContainer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
            } else {
                playCombination.attachMainVideoToView(playerContainer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
            }
            // create runs after the render listener is set and the view is attached.
            playCombination.create();
        }
        if (dataHolder.shouldDownloadVideo()) {
            // Requests begin 3000 ms before the event start. For a start of 10:00:00, the six
            // targets are 09:59:57, 10:00:02, 10:00:07, 10:00:12, 10:00:17 and 10:00:22.
            videoStartMillis = DateUtil.string2Millis(dataHolder.getEventMessage().getStart_time(), "yyyy-MM-dd HH:mm:ss") - 3000;
            cloudRequestCount = 0;
            showLoading();
            // Only the first request is sent from here; onSourceStatus sends the rest, one per
            // matching status callback.
            requestNextCloudFile();
        }
    }

    /**
     * Returns true when the device's "udf" ext attribute has "mimic_terocular" set to "0".
     */
    public static boolean isMimicTerocular(DeviceItem deviceItem) {
        // A null device or empty ext_attrs returns false without parsing.
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        TGLog.d(TAG, "jsonObject = " + jsonObject);
        // A null parse result or a missing or null "udf" object also returns false.
        if (jsonObject == null || !jsonObject.containsKey("udf") || jsonObject.getJSONObject("udf") == null)
            return false;
        if (jsonObject.getJSONObject("udf").containsKey("mimic_terocular")) {
            String value = jsonObject.getJSONObject("udf").getString("mimic_terocular");
            TGLog.d(TAG, "mimic_terocular = " + value);
            return StringUtils.equalsIgnoreCase(value, "0");
        }
        return false;
    }

    // ----------------------------------------------------------- player ops

    public void pause() {
        TGLog.i(TAG, "[pause]");
        if (playCombination != null) {
            playCombination.pause();
        }
    }

    /**
     * Whenever the cloud source already holds cached data, resuming also shows the replay overlay.
     */
    public void resume() {
        TGLog.i(TAG, "resume: ");
        if (playCombination != null) {
            playCombination.resume();
        }
        if (cloudMediaSource != null && cloudMediaSource.hasCache()) {
            showReplay();
        }
    }

    public void destroy() {
        TGLog.i(TAG, "[destroy]");
        if (playCombination != null) {
            playCombination.destroy();
        }
    }

    /**
     * Returns false when the player was never created or the cover has not downloaded; otherwise
     * it returns the export result for a new <millis>.jpg in saveDirectory.
     */
    public boolean saveCover() {
        if (playCombination == null) {
            return false;
        }
        if (coverDisplay != null && coverDisplay.downloaded()) {
            File file = new File(saveDirectory, System.currentTimeMillis() + ".jpg");
            return coverDisplay.export(file.getAbsolutePath());
        }
        return false;
    }

    public boolean saveVideo() {
        if (playCombination == null) {
            return false;
        }
        // Export needs the screen record cache to be ready; otherwise it returns false without
        // writing.
        if (localFileParser.screenRecord().isCacheReady()) {
            File file = new File(saveDirectory, System.currentTimeMillis() + ".mp4");
            return localFileParser.screenRecord().export(file.getAbsolutePath());
        }
        return false;
    }

    // ------------------------------------------------------- back / config

    public void onBackPressed() {
        // The first back press after zooming only undoes the zoom: scaling is turned off, the
        // image is reset through recovery, and both saved params are put back.
        if (isCoverZoomed) {
            isCoverZoomed = false;
            screenButton.setVisibility(View.VISIBLE);
            if (coverView instanceof ScaleGestureImageView) {
                ((ScaleGestureImageView) coverView).setCanScale(false);
                ((ScaleGestureImageView) coverView).recovery();
            }
            insideLayout.setLayoutParams(savedInsideLayoutParams);
            coverView.setLayoutParams(savedCoverLayoutParams);
            return;
        }
        // In landscape, back forces portrait instead of leaving; in portrait it finishes the
        // activity when the context is one.
        if (isLandscape) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the layout is sized to screen width by screen height. With a 2400x1080
        // screen, applyVideoSize takes the landscape branch: 2400*1080/2400 = 1080, so the player
        // fills the screen.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Activity activity = (Activity) getContext();
        if (isLandscape) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rotateButton.setVisibility(View.GONE);
            resizeRootView(UIUtil.getScreenWidth(getContext()), UIUtil.getScreenHeight(getContext()));
        } else {
            // Portrait clears fullscreen and shows the rotate button again, but it makes no resize
            // call here.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            rotateButton.setVisibility(View.VISIBLE);
        }
        updateTopMargin();
    }

    /**
     * The app's own status_bar_height dimen is the fallback; the platform's dimen replaces it when
     * that resource exists. The margin is zero in landscape.
     */
    public final void updateTopMargin() {
        int topMargin = (int) getResources().getDimension(R.dimen.status_bar_height);
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            topMargin = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) insideLayout.getLayoutParams();
        if (isLandscape) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = topMargin;
        }
        insideLayout.setLayoutParams(layoutParams);
    }

    // ------------------------------------------------------- click handlers

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onReplayClick(View view) {
        restartPlayback();
    }

    /**
     * Chooses the opposite of isLandscape; the flag itself changes only when
     * onConfigurationChanged runs.
     */
    private void toggleOrientation(View view) {
        Activity activity = (Activity) getContext();
        if (isLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Turns on pinch scaling and stretches both the inner layout and the cover to match the
     * parent. It first keeps copies so onBackPressed can restore them.
     */
    private void enterCoverZoom(View view) {
        if (coverView instanceof ScaleGestureImageView) {
            ((ScaleGestureImageView) coverView).setCanScale(true);
        }
        RelativeLayout.LayoutParams insideParams = (RelativeLayout.LayoutParams) insideLayout.getLayoutParams();
        // The copy must be taken before the live params object below is changed, because that
        // object is modified in place.
        savedInsideLayoutParams = new RelativeLayout.LayoutParams(insideParams);
        copyLayoutParams(insideParams, savedInsideLayoutParams);
        insideParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        insideParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        insideLayout.setLayoutParams(insideParams);

        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        savedCoverLayoutParams = new RelativeLayout.LayoutParams(coverParams);
        copyLayoutParams(coverParams, savedCoverLayoutParams);
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.addRule(17);
        coverParams.setLayoutDirection(17);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setLayoutParams(coverParams);
        screenButton.setVisibility(View.GONE);
        isCoverZoomed = true;
    }

    // ----------------------------------------------------- UI show / hide

    public final void showReplay() {
        TGLog.i(TAG, "[showReplay] ");
        // Posting puts the change on the view's message queue, so it runs on the UI thread
        // whichever thread the player callback comes from.
        replayBackground.postDelayed(this::showReplayBackground, 0L);
    }

    public final void hideReplay() {
        TGLog.i(TAG, "[hideReplay] ");
        // Posts only when the overlay is visible, so repeated hides queue nothing.
        if (replayBackground.getVisibility() == View.VISIBLE) {
            replayBackground.post(this::hideReplayBackground);
        }
    }

    private void showReplayBackground() {
        replayBackground.setVisibility(View.VISIBLE);
    }

    private void hideReplayBackground() {
        replayBackground.setVisibility(View.GONE);
    }

    public void hideLoading(boolean delayed) {
        // The delayed form waits 2000 ms; requestNextCloudFile uses it after its last request, and
        // the other callers hide at once.
        loadingView.postDelayed(this::hideLoadingView, delayed ? 2000L : 0L);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    public final void hideCoverDelayed() {
        // If the cover is visible, it and the zoom button are hidden 100 ms later; otherwise
        // nothing is queued.
        if (coverView.getVisibility() == View.VISIBLE) {
            coverView.postDelayed(this::hideScreenButtons, 100L);
        }
    }

    private void hideScreenButtons() {
        screenButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
    }

    /**
     * Without an image path it returns and leaves the cover views as they are. Each successful
     * call builds a new MediaCoverDisplay, which replaces the one saveCover and applyVideoSize
     * use.
     */
    public final void showCover() {
        TGLog.i(TAG, "[showCover]");
        if (dataHolder == null || dataHolder.getEventMessage() == null || dataHolder.getEventMessage().getImage_path() == null) {
            TGLog.i(TAG, "[showCover] empty cover!");
            return;
        }
        coverDisplay = new MediaCoverDisplay(
                (Activity) getContext(),
                coverView,
                DeviceItem.createBasicDevice(dataHolder.getDeviceItem()),
                dataHolder.getEventMessage().getImage_path());
        coverDisplay.setCallback(new MediaCoverDisplay.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap, boolean reverse) {
                TGLog.i(TAG, "[showCover][onSuccess] " + bitmap.getWidth() + "x" + bitmap.getHeight() + " , reverse = " + reverse);
                // A reversed bitmap has its sides swapped, as with flipped video frames.
                if (reverse) {
                    resizeRootView(bitmap.getHeight(), bitmap.getWidth());
                } else {
                    resizeRootView(bitmap.getWidth(), bitmap.getHeight());
                }
                coverSizeFixed = true;
            }

            @Override
            public void onFailed() {
                coverView.setVisibility(View.GONE);
                screenButton.setVisibility(View.GONE);
            }
        });
        coverDisplay.load();
        coverView.setVisibility(View.VISIBLE);
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The zoom button stays hidden for paid messages.
        screenButton.setVisibility(dataHolder != null && dataHolder.isPay() ? View.GONE : View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
    }

    // ------------------------------------------------------ source callbacks

    private void onSourceStatus(int status) {
        TGLog.i(TAG, "[onStatus] status = " + status);
        // Only statuses 2002 and 2004 move on to the next offset; any other status is only logged.
        if (status == 2002 || status == 2004) {
            requestNextCloudFile();
        }
    }

    /**
     * Requests the cloud file at the next CLOUD_STEP_MS offset from the event start,
     * up to MAX_CLOUD_REQUESTS times; afterwards parses the cached video.
     */
    public final void requestNextCloudFile() {
        if (videoStartMillis == 0) {
            return;
        }
        if (cloudRequestCount < MAX_CLOUD_REQUESTS) {
            // The long cast keeps the product in 64-bit arithmetic; with a count of 3 the target
            // is videoStartMillis + 15000.
            long target = videoStartMillis + (cloudRequestCount * (long) CLOUD_STEP_MS);
            TGLog.i(TAG, "[requestNextCloudFile] next = " + target);
            cloudMediaSource.submit(target);
            cloudRequestCount++;
        } else {
            TGLog.i(TAG, "[requestNextCloudFile] reach max count.");
            // This branch runs on the callback after the sixth submit, since the count is then 6.
            // Loading hides after 2 s, and the cache is parsed only if it exists and a listener is
            // set.
            hideLoading(true);
            if (cloudMediaSource.hasCache() && videoReadyListener != null) {
                localFileParser.setCallback(new MediaLocalFileParser.Callback() {
                    @Override
                    public void onFinish() {
                        videoReadyListener.onVideoReady();
                    }
                });
                localFileParser.submit(cloudMediaSource.cache());
            }
        }
    }

    /**
     * The first received frame hides the replay overlay and loading view at once, while the cover
     * waits for the first rendered frame.
     */
    private void onFirstFrameReceived() {
        TGLog.i(TAG, "[onFirstFrame-Receive] create -> receive total time = " + (System.currentTimeMillis() - MessagePlayActivity.pageStart) + " ms");
        hideReplay();
        hideLoading(false);
    }

    /**
     * Replays by hiding the overlays and decoding the cached cloud data again; initPlayer must
     * have run first because cloudMediaSource is used directly.
     */
    public final void restartPlayback() {
        hideCoverDelayed();
        hideLoading(false);
        hideReplay();
        cloudMediaSource.decodeCache();
    }

    // --------------------------------------------------------- size helpers

    public final void resizeRootView(int width, int height) {
        TGLog.i(TAG, "[resizeRootView] isLand = " + isLandscape);
        insideLayout.post(() -> applyVideoSize(width, height));
    }

    /**
     * The width is always the screen width. Portrait or square media gets a square box; landscape
     * media gets screenWidth*height/width, so a 1920x1080 clip on a 1080-wide screen gives
     * 1080x607.
     */
    private void applyVideoSize(int width, int height) {
        boolean isPortrait = width <= height;
        int resultWidth = UIUtil.getScreenWidth(getContext());
        int resultHeight = isPortrait ? resultWidth : (int) (resultWidth * 1.0 * height / width * 1.0);
        TGLog.i(TAG, "[resizeRootView] final width = " + resultWidth);
        TGLog.i(TAG, "[resizeRootView] final height = " + resultHeight);
        ViewGroup.LayoutParams params = insideLayout.getLayoutParams();
        params.width = resultWidth;
        params.height = resultHeight;
        insideLayout.setLayoutParams(params);
        if (coverDisplay != null) {
            coverDisplay.resize();
        }
        // For crop devices, the container height is the screen width and its width keeps the media
        // ratio, e.g. 1080*1920/1080 = 1920, wider than the screen.
        if (dataHolder != null && dataHolder.getDeviceItem() != null
                && DeviceItemHelper.isMustImageCrop(dataHolder.getDeviceItem())) {
            ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) layoutParams;
                p.height = UIUtil.getScreenWidth(getContext());
                p.width = p.height * width / height;
                playerContainer.setLayoutParams(p);
            }
        }
        if (playCombination != null) {
            playCombination.resizeVideoTextureView();
        }
    }

    /**
     * Copies only width, height, start margin and top margin onto dst; any other fields keep what
     * dst already had.
     */
    public final void copyLayoutParams(RelativeLayout.LayoutParams src, RelativeLayout.LayoutParams dst) {
        dst.width = src.width;
        dst.height = src.height;
        dst.setMarginStart(src.getMarginStart());
        dst.topMargin = src.topMargin;
    }

    /**
     * The rotation read from the device abilities counts as rotated only at 90 or 270; a null
     * device is never rotated.
     */
    public final boolean isRotatedVideo(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        int rotation = VideoRotation.getRotation(deviceItem.abilities);
        return rotation == 90 || rotation == 270;
    }
}
