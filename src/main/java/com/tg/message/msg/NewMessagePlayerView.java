/*
 * A FrameLayout that plays one event message's cloud-stored clip, showing a cover image until the
 * decoded video renders. refresh stores the MessageDataHolder and either shows a cover-only
 * cloud-storage tip or calls setupPlayer. setupPlayer builds a cloud source, a local file parser
 * and a play combination once, then requests segments from three seconds before the event start,
 * in five-second steps, up to six times, each further step driven by source status callbacks.
 * Render and timestamp listeners resize the box, hide the cover, drive the progress bar and show a
 * replay overlay after each five-second window. Full screen works by backing up and restoring
 * layout params.
 */
package com.tg.message.msg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldefen.view.ScaleGestureImageView;
import com.magicindicator.buildins.UIUtil;
import com.brirolin.base.toolkit.AppUtil;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.base.toolkit.StatusBarUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.media.source.impl.cloud.CloudStorageDownloader;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource;
import com.brirolin.feature.media.play.combine.MediaPlayCombination;
import com.brirolin.feature.media.play.decoration.MediaCoverDisplay;
import com.brirolin.feature.media.play.decoration.MediaLocalFileParser;
import com.brirolin.feature.media.play.decoration.VideoRotation;
import com.brirolin.feature.media.play.render.MediaPlayRenderListener;
import com.brirolin.feature.media.play.render.MediaPlayTimestampListener;
import com.brirolin.feature.media.source.impl.CloudMediaSource;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.router.TGBusiness;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.message.R;

import java.io.File;

public class NewMessagePlayerView extends FrameLayout {
    public static final String TAG = "NewMessagePlayerView";
    /**
     * Caps segment submissions per setupPlayer run; with REQUEST_STEP_MS the offsets from
     * startTimestamp are 0, 5000, 10000, 15000, 20000 and 25000 ms.
     */
    public static final int MAX_REQUEST_COUNT = 6;
    /**
     * Length of the clip saveVideo downloads, counted from the event's start_ts.
     */
    public static final int CLIP_DURATION_MS = 30 * 1000;
    /**
     * Spacing between requested segment timestamps, and also the length of a progress window
     * before playback pauses and the replay overlay appears.
     */
    public static final int REQUEST_STEP_MS = 5 * 1000;
    /**
     * Suffix joined to the device uuid, so each device keeps its own mute preference.
     */
    public static final String KEY_MUTE_ON = "key_mute_on";
    public FullScreenListener fullScreenListener;
    public OnVideoReadyListener videoReadyListener;
    /**
     * Filled by enterFullScreen and restored by exitFullScreen and onBackPressed; null until full
     * screen is first entered.
     */
    public RelativeLayout.LayoutParams rootLayoutParamsBackup;
    public RelativeLayout.LayoutParams coverLayoutParamsBackup;
    public Activity activity;
    public MediaPlayCombination playCombination;
    public CloudMediaSource cloudSource;
    public MediaLocalFileParser localFileParser;
    /**
     * Target folder for saveCover and saveVideo, which name files by the current time in
     * milliseconds.
     */
    public String saveDirectory
            = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
    public MessageDataHolder dataHolder;
    public boolean isLandscape = false;
    public boolean firstFrameRendered = false;
    /**
     * Stays 0 until setupPlayer schedules a download; while 0, requestNextCloudFile returns
     * without requesting.
     */
    public long startTimestamp = 0;
    public int requestCount = 0;
    /**
     * Set once the cover bitmap loads; after that onVideoSizeChanged skips resizing, so the
     * cover's size decides the box.
     */
    public boolean resized = false;
    public View rootLayout;
    /**
     * Null before any toggle; onBackPressed treats null like false.
     */
    public Boolean fullScreenState = null;
    public View imageToolBar;
    public ImageButton backButton;
    public ImageButton screenButton;
    public ImageView coverView;
    public FrameLayout playerContainer;
    public ImageView loadingView;
    public View replayBg;
    public View replayView;
    public MessagePlayerProgressView progressView;
    public MediaCoverDisplay coverDisplay;
    public boolean isMuteOn = false;
    /**
     * First pts of the current progress window; 0 means the next timestamp opens a new window.
     */
    public long rangeStartTs = 0;
    public boolean aiSentry = false;
    /**
     * Registered on playCombination in setupPlayer; these callbacks come from the player.
     */
    public final MediaPlayRenderListener renderListener = new MediaPlayRenderListener() {
        @Override
        public void onVideoFirstFrameRendered() {
            TGLog.i(TAG, "[onFirstFrame-Render] create -> render total time = "
                    + (System.currentTimeMillis() - MessagePlayActivity.pageStart) + " ms");
            firstFrameRendered = true;

            // The cover is hidden 100 ms later, and only if still visible, so the rendered frame
            // is beneath it first.
            scheduleCoverHide();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, boolean reversed) {
            // The decoded size is always written to the parser's screen record, even when the
            // resize below is skipped.
            localFileParser.screenRecord().setWidth(width);
            localFileParser.screenRecord().setHeight(height);
            TGLog.i(TAG, "[onVideoSizeDecoded] " + width + "x" + height + " , reverse = " + reversed);
            if (resized) {
                TGLog.i(TAG, "[onVideoSizeChanged] resize before, ignore");
                return;
            }
            // A reversed frame swaps its sides before sizing, so a 1080x1920 reversed frame is
            // laid out as 1920x1080.
            if (reversed) {
                updateVideoSize(height, width);
            } else {
                updateVideoSize(width, height);
            }
        }

        @Override
        public void onVideoPlayStateChanged(boolean isPlaying) {
            TGLog.i(TAG, "[onVideoPlayStateChanged] isStart = " + isPlaying);
            // Stopping resets the render flag and shows the replay overlay; starting does the
            // reverse.
            if (!isPlaying) {
                firstFrameRendered = false;
                showReplay();
            } else {
                firstFrameRendered = true;
                hideReplay();
            }
        }
    };
    /**
     * Last pts reported by the timestamp listener.
     */
    public long currentTimestamp = 0;
    public boolean paused = false;

    public NewMessagePlayerView(Context context) {
        this(context, null);
    }

    public NewMessagePlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated here, so every view field is bound once construction finishes.
     */
    public NewMessagePlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Parses ext_attrs as JSON and reads udf.mimic_terocular; returns true only when that value
     * equals "0" ignoring case, so {"udf":{"mimic_terocular":"0"}} gives true, while a null
     * device, empty attrs, a missing udf object or a missing key give false. setupPlayer uses the
     * result to attach the sub video instead of the main one.
     */
    public static boolean isMimicTerocular(DeviceItem deviceItem) {
        if (deviceItem == null || TextUtils.isEmpty(deviceItem.ext_attrs)) {
            return false;
        }

        JSONObject jsonObject = JSON.parseObject(deviceItem.ext_attrs);
        TGLog.d(TAG, "jsonObject = " + jsonObject);
        if (jsonObject == null || !jsonObject.containsKey("udf") || jsonObject.getJSONObject("udf") == null || !jsonObject.getJSONObject("udf").containsKey("mimic_terocular")) {
            return false;
        }
        String value = jsonObject.getJSONObject("udf").getString("mimic_terocular");
        TGLog.d(TAG, "mimic_terocular = " + value);
        return StringUtils.equalsIgnoreCase(value, "0");
    }

    /**
     * Releases the play combination when setupPlayer has built one; otherwise does nothing.
     */
    public void destroy() {
        TGLog.i(TAG, "[destroy]");
        if (null != playCombination) {
            playCombination.destroy();
        }
    }

    /**
     * Status 2002 or 2004 from the cloud source asks for the next segment; every other status is
     * only logged.
     */
    private void onPlayerStatus(int status) {
        TGLog.i(TAG, "[onStatus] status = " + status);
        if (status == 2002 || status == 2004) {
            requestNextCloudFile();
        }
    }

    /**
     * Needs dataHolder with a device item, so refresh must run first; pushes the stored per-device
     * mute flag to the progress view.
     */
    public void initData() {
        isMuteOn = PreferenceUtil.getBoolean(getContext(), dataHolder.getDeviceItem().uuid + KEY_MUTE_ON);
        progressView.setPlayerSound(isMuteOn);
    }

    /**
     * Back steps out of full screen first; otherwise a landscape view rotates to portrait and
     * consumes the press; only then is the hosting activity finished.
     */
    public void onBackPressed() {
        if (fullScreenState != null && fullScreenState) {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenOff();
            }
            fullScreenState = false;
            if (coverView instanceof ScaleGestureImageView) {
                ((ScaleGestureImageView) coverView).setCanScale(false);
                ((ScaleGestureImageView) coverView).recovery();
            }
            // The backups exist here because fullScreenState becomes true only in enterFullScreen,
            // which fills them first.
            rootLayout.setLayoutParams(rootLayoutParamsBackup);
            coverView.setLayoutParams(coverLayoutParamsBackup);

            imageToolBar.setVisibility(View.GONE);
            screenButton.setVisibility(View.VISIBLE);

            Activity activity = (Activity) getContext();

        } else {


            if (isLandscape) {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            }

            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    public void pause() {
        TGLog.i(TAG, "[pause]");
        if (playCombination != null) {
            playCombination.pause();
        }
    }

    public boolean isPause() {
        return this.paused;
    }

    /**
     * Stores the holder, then either shows the cover and storage tip for display type 500 with
     * aiSentry set, or sets up the player and shows the cover.
     */
    public void refresh(MessageDataHolder dataHolder) {
        TGLog.i(TAG, "[refresh] ... ");

        this.dataHolder = dataHolder;
        if (dataHolder.getDisplayType() == 500 && aiSentry) {
            showCover();
            boolean haveStorage = dataHolder.mDeviceItem.haveStorage;
            // The tip shows only when the device lacks storage, and the full-screen button is
            // hidden whenever the tip is visible.
            progressView.setVisibility(haveStorage ? View.GONE : View.VISIBLE);
            progressView.showCloudStorage(progressView.getVisibility() == View.VISIBLE, activity.getString(R.string.upgrade_cloud_storage));
            screenButton.setVisibility(progressView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else {
            // No player is built in the other branch, so saveCover returns false there unless an
            // earlier refresh built one.
            setupPlayer();
            showCover();
        }
    }

    /**
     * Resumes the player, then shows the replay overlay whenever cached data exists.
     */
    public void resume() {
        TGLog.i(TAG, "resume: ");
        if (playCombination != null) {
            playCombination.resume();
        }
        if (cloudSource != null && cloudSource.hasCache()) {
            showReplay();
        }
    }

    /**
     * Needs both a built player and a downloaded cover; returns the export result, or false if
     * either is missing.
     */
    public boolean saveCover() {
        if (playCombination == null) {
            return false;
        }

        if (null != coverDisplay && coverDisplay.downloaded()) {
            File file = new File(saveDirectory, System.currentTimeMillis() + ".jpg");
            return coverDisplay.export(file.getAbsolutePath());
        }
        return false;
    }

    /**
     * Returns without calling the consumer when the holder, device or event is missing. start_ts
     * is in seconds, so start_ts 1000 downloads 1000000 to 1030000 ms into DCIM.
     */
    public void saveVideo(Consumer<Ret> consumer) {
        if (dataHolder == null || dataHolder.mDeviceItem == null || dataHolder.eventMessage == null) {
            return;
        }

        CloudStorageDownloader downloader = new CloudStorageDownloader(getContext(), dataHolder.mDeviceItem.uuid);

        long ts = dataHolder.eventMessage.getStart_ts() * 1000L;

        downloader.setDataSource(
                new CloudStorageMediaSource.DataSource(ts, ts + CLIP_DURATION_MS, dataHolder.eventMessage.getOssid())
        );
        downloader.download(
                new File(saveDirectory, System.currentTimeMillis() + ".mp4").getAbsolutePath(),
                consumer
        );
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setIsAiSentry(boolean aiSentry) {
        this.aiSentry = aiSentry;
    }

    public void setOnVideoReadyListener(OnVideoReadyListener listener) {
        this.videoReadyListener = listener;
    }

    public void setPause(boolean pause) {
        this.paused = pause;
    }

    /**
     * The loading drawable must be an AnimationDrawable, or the cast throws.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    /**
     * Binds the inflated views, wires the replay, settings, full-screen and back buttons, and
     * sizes the box 16:9 until real dimensions arrive.
     */
    public final void initView(Context context) {
        TGLog.i(TAG, "[initView] start: ");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_message_player, this);
        rootLayout = view.findViewById(R.id.message_play_layout_inside);
        imageToolBar = view.findViewById(R.id.imageToolBar);
        backButton = view.findViewById(R.id.backToolBar);
        screenButton = view.findViewById(R.id.btn_image_player_screen);
        coverView = view.findViewById(R.id.cover);
        playerContainer = view.findViewById(R.id.player_container);
        loadingView = view.findViewById(R.id.loading);
        replayBg = view.findViewById(R.id.replay_bg);
        replayView = view.findViewById(R.id.replay);
        replayView.setOnClickListener(this::onReplayClick);
        progressView = view.findViewById(R.id.player_progress);

        setPause(isPause());

        updateVideoSize(16, 9);

        TGLog.i(TAG, "[initView] done: ");

        // Prefers the uuid and device_id from the event message; if either is empty, falls back to
        // the device item's uuid and id. A device_id that fails to parse leaves did at 0.
        progressView.getmSettingItemTextView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDataBean.ItemsBean eventMessage = dataHolder.eventMessage;
                String deviceUuid = eventMessage == null ? "" : eventMessage.getUuid();
                String deviceId = eventMessage == null ? "" : eventMessage.getDevice_id();
                long did = 0;
                if (StringUtils.isEmpty(deviceUuid)||StringUtils.isEmpty(deviceId)){
                    DeviceItem deviceItem = dataHolder.getDeviceItem();
                    if (deviceItem != null) {
                        deviceUuid = deviceItem.uuid;
                        did = deviceItem.id;
                    }
                }else {
                    try {
                        did = Long.parseLong(deviceId);
                    }catch (Exception e){

                    }
                }
                // Navigation happens only when the holder has a device item, even if the event
                // supplied the ids.
                if (dataHolder.getDeviceItem() != null) {
                    TGBusiness.getAppModule().
                            goToSentryServicePageNew(activity, deviceUuid, did,2,
                                    "message.details_clicktoactivateduring.videoplayback" ,dataHolder.getDeviceItem());
                }
            }
        });

        screenButton.setOnClickListener(v -> enterFullScreen(context, v));

        backButton.setOnClickListener(v -> exitFullScreen(v));
    }

    /**
     * Returns early when there is no image path. Otherwise builds a new cover display each call
     * and loads it; success resizes the box from the bitmap and sets resized, and failure hides
     * the cover and the full-screen button.
     */
    public final void showCover() {
        TGLog.i(TAG, "[showCover]");
        if (dataHolder == null || dataHolder.getEventMessage() == null || dataHolder.getEventMessage().getImage_path() == null) {
            TGLog.i(TAG, "[showCover] empty cover!");
            return;
        }
        TGLog.i(TAG, "[showCover] show cover: " + dataHolder.getEventMessage().getImage_path());
        coverDisplay = new MediaCoverDisplay(
                (Activity) getContext(),
                coverView,
                DeviceItem.createBasicDevice(dataHolder.getDeviceItem()),
                dataHolder.getEventMessage().getImage_path()
        );
        coverDisplay.setCallback(new MediaCoverDisplay.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap, boolean reversed) {
                TGLog.i(TAG, "[showCover][onSuccess] " + bitmap.getWidth() + "x" + bitmap.getHeight() + " , reverse = " + reversed);
                if (reversed) {
                    updateVideoSize(bitmap.getHeight(), bitmap.getWidth());
                } else {
                    updateVideoSize(bitmap.getWidth(), bitmap.getHeight());
                }
                resized = true;
            }

            @Override
            public void onFailed() {
                coverView.setVisibility(View.GONE);
                screenButton.setVisibility(GONE);
            }
        });
        coverDisplay.load();
        coverView.setVisibility(View.VISIBLE);
        // 有封面图，就先用自适应模式显示封面，成功加载后会更新真实宽高
        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Paid messages hide the full-screen button at once; the failure callback may also hide it
        // later.
        screenButton.setVisibility(((null != dataHolder && dataHolder.isPay())? GONE: VISIBLE));
    }

    /**
     * Clears the render flag and progress window now, but posts prepareReplay with zero delay so
     * the overlay is set up on a later pass of the message queue.
     */
    public final void showReplay() {
        TGLog.i(TAG, "[showReplay] ");

        firstFrameRendered = false;
        rangeStartTs = 0;

        replayBg.postDelayed(() -> prepareReplay(), 0);
    }

    /**
     * Each call submits startTimestamp plus requestCount steps; with start 100000 and requestCount
     * 2 it submits 110000. Once six are sent, loading hides after two seconds and any cache is
     * parsed to signal readiness.
     */
    public final void requestNextCloudFile() {
        if (startTimestamp == 0) {
            return;
        }
        if (requestCount < MAX_REQUEST_COUNT) {
            long next = startTimestamp + requestCount * REQUEST_STEP_MS;
            TGLog.i(TAG, "[requestNextCloudFile] next = " + next);
            cloudSource.submit(next);
            requestCount += 1;
        } else {
            TGLog.i(TAG, "[requestNextCloudFile] reach max count.");

            hideLoading(true);

            // notifyVideoReady calls the listener without a null check, so this guard must stay.
            if (cloudSource.hasCache() && videoReadyListener != null) {
                // 装载最后一次数据
                localFileParser.setCallback(() -> notifyVideoReady());
                localFileParser.submit(cloudSource.cache());
            }
        }
    }

    /**
     * The objects are built only while cloudSource is null, so later refreshes reuse the source
     * made with the first holder's key, device id and ossid and only restart the download
     * schedule.
     */
    public final void setupPlayer() {
        if (cloudSource == null) {
            cloudSource = new CloudMediaSource(
                    getContext(),
                    dataHolder.getDesKey(),
                    dataHolder.getDeviceItem().id,
                    dataHolder.getEventMessage().getOssid()
            );
            cloudSource.setFirstFrameListener(() -> onFirstFrameReceived());
            cloudSource.enableCache(true);
            cloudSource.setMediaSourceStateListener(status -> onPlayerStatus(status));

            localFileParser = new MediaLocalFileParser(getContext(), dataHolder.getDesKey());

            playCombination = new MediaPlayCombination(
                    getContext(),
                    DeviceItem.createBasicDevice(dataHolder.getDeviceItem()),
                    cloudSource
            );
            // Devices whose rotation is not 90 or 270 get scale type 2; rotated ones keep the
            // player default.
            if (!isRotatedVideo(dataHolder.getDeviceItem())) {
                playCombination.setScaleType(2);
            }

            // With the progress bar visible, the first pts opens a five-second window; a window
            // starting at 40000 pauses playback and shows replay once pts reaches 45000. With it
            // hidden, only the window start is recorded.
            playCombination.setMediaPlayTimestampListener(new MediaPlayTimestampListener() {
                @Override
                public void onTimestampUpdated(long ts) {
                    TGLog.i(TAG, "[onTimestampUpdated] pts = " + ts + " , diff = " + (ts - rangeStartTs));
                    currentTimestamp = ts;
                    if (dataHolder != null
                            && progressView.getVisibility() == View.VISIBLE) {
                        if (rangeStartTs == 0) {
                            rangeStartTs = ts;
                            progressView.setRange(rangeStartTs, rangeStartTs + REQUEST_STEP_MS);
                        } else {
                            // Compares against the progress view's start, which setRange set from
                            // rangeStartTs.
                            if (ts - progressView.getStartTs() >= REQUEST_STEP_MS) {
                                playCombination.pause();
                                rangeStartTs = 0;
                                showReplay();
                            }
                            progressView.setProgress(ts);
                        }
                    } else if (rangeStartTs == 0) {
                        rangeStartTs = ts;
                    }
                }
            });
            playCombination.setMediaPlayRenderListener(renderListener);

            if (isMimicTerocular(dataHolder.getDeviceItem())) {
                playCombination.attachSubVideoToView(
                        playerContainer,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                );
            } else {
                playCombination.attachMainVideoToView(
                        playerContainer,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                );
            }

            // create runs last, after listeners are set and the video view is attached.
            playCombination.create();
        }
        // Start time is parsed as "yyyy-MM-dd HH:mm:ss", moved back 3000 ms, the counter reset and
        // the first request sent; later requests follow status callbacks.
        if (dataHolder.shouldDownloadVideo()) {
            startTimestamp = DateUtil.string2Millis(dataHolder.getEventMessage().getStart_time(), "yyyy-MM-dd HH:mm:ss");
            startTimestamp -= 3000;
            requestCount = 0;
            showLoading();
            requestNextCloudFile();
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Posting defers the resize to rootLayout's message queue, so calls from the constructor or
     * player callbacks take effect there.
     */
    public final void updateVideoSize(int width, int height) {
        TGLog.i(TAG, "[resizeRootView] isLand = " + isLandscape);
        rootLayout.post(() -> resizeRootView(width, height));
    }

    public final void scheduleCoverHide() {
        if (coverView.getVisibility() == View.VISIBLE) {
            coverView.postDelayed(() -> hideCover(), 100);
        }
    }

    /**
     * Width is the screen width minus 20 dp; on a 1080 px screen at 3x density that is 1020. A
     * 1920x1080 source gives a height of 1020 * 1080 / 1920 = 573, while any source with width <=
     * height gives a 1020x1020 box.
     */
    private void resizeRootView(int width, int height) {

        final boolean isLand = width <= height;
        final int finalWidth = UIUtil.getScreenWidth(getContext()) - DimenUtil.dp2px(getContext(), 20);
        final int finalHeight = isLand ? finalWidth : (int) (finalWidth * 1.0 * height / width);

        TGLog.i(TAG, "[resizeRootView] final width = " + finalWidth);
        TGLog.i(TAG, "[resizeRootView] final height = " + finalHeight);
        TGLog.i(TAG, "[resizeRootView] final width2 = " + AppUtil.getScreenWidth(getContext()));
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = finalWidth;
        layoutParams.height = finalHeight;
        rootLayout.setLayoutParams(layoutParams);


        // The cover is refitted after the root box changes size.
        if (null != coverDisplay) {
            coverDisplay.resize();
        }
        // For crop devices the container takes a fixed height of containerHeight and a width scaled
        // from the source in integer maths. A 16x9 source gives 16 * 1020 / 9 = 1813, which is
        // wider than the box. height must not be 0 on this path.
        if (dataHolder != null && dataHolder.getDeviceItem() != null && DeviceItemHelper.isMustImageCrop(dataHolder.getDeviceItem())) {
            ViewGroup.LayoutParams pCoverLayoutParams = playerContainer.getLayoutParams();
            if (pCoverLayoutParams instanceof RelativeLayout.LayoutParams) {
                final int containerHeight = UIUtil.getScreenWidth(getContext()) - DimenUtil.dp2px(getContext(), 20);
                RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) pCoverLayoutParams;
                containerParams.height = containerHeight;
                final int containerWidth = width * containerHeight / height;
                containerParams.width = containerWidth;
                playerContainer.setLayoutParams(containerParams);
            }
        }
        // 按新的尺寸调整视频渲染视图
        if (null != playCombination) {
            playCombination.resizeVideoTextureView();
        }
    }

    /**
     * Only rotations of exactly 90 or 270 from the device abilities count; a null device counts as
     * not rotated.
     */
    public final boolean isRotatedVideo(DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }

        int rotate = VideoRotation.getRotation(deviceItem.abilities);

        return rotate == 90 || rotate == 270;
    }

    /**
     * Fires from the cloud source when the first frame arrives, before rendering, and hides replay
     * and loading at once.
     */
    private void onFirstFrameReceived() {
        TGLog.i(TAG, "[onFirstFrame-Receive] create -> receive total time = "
                + (System.currentTimeMillis() - MessagePlayActivity.pageStart) + " ms");
        hideReplay();
        hideLoading(false);
    }

    public final void hideReplay() {
        TGLog.i(TAG, "[hideReplay] ");

        if (replayBg.getVisibility() == VISIBLE) {
            replayBg.post(() -> hideReplayBg());
        }
        // The storage tip is refreshed even when the overlay was already hidden.
        progressView.post(() -> updateCloudStorageTip());
    }

    private void hideReplayBg() {
        replayBg.setVisibility(View.GONE);
    }

    /**
     * Same storage check as prepareReplay but passes false to showCloudStorage; returns quietly
     * when the holder or device is missing.
     */
    private void updateCloudStorageTip() {
        if (dataHolder == null) {
            return;
        }
        if (dataHolder.mDeviceItem == null) {
            return;
        }
        if (dataHolder.mDeviceItem.haveStorage) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.showCloudStorage(false, activity.getString(R.string.update_cloud_storage));
        }
    }

    /**
     * Called only from requestNextCloudFile after it checks that the listener is set.
     */
    private void notifyVideoReady() {
        videoReadyListener.onVideoReady();
    }

    /**
     * The overlay is shown and the progress reset before the null checks, so they appear even
     * without a holder; paused is cleared only when a device item exists.
     */
    private void prepareReplay() {
        replayBg.setVisibility(View.VISIBLE);
        progressView.init();

        if (dataHolder == null) {
            return;
        }
        if (dataHolder.mDeviceItem == null) {
            return;
        }
        if (dataHolder.mDeviceItem.haveStorage) {
            progressView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.VISIBLE);
            progressView.showCloudStorage(true, activity.getString(R.string.update_cloud_storage));
        }
        paused = false;
    }

    private void onReplayClick(View v) {
        replay();
    }

    /**
     * Needs setupPlayer to have run, since playCombination and cloudSource are used without
     * checks; resumes the player and decodes the cached data again.
     */
    public final void replay() {
        scheduleCoverHide();
        hideLoading(false);
        hideReplay();
        progressView.init();
        playCombination.resume();
        cloudSource.decodeCache();
    }

    /**
     * Both layouts must use RelativeLayout params, or the casts throw. The originals are changed
     * in place, so the backups are separate copies taken first.
     */
    private void enterFullScreen(Context context, View view) {
        if (coverView instanceof ScaleGestureImageView) {
            ((ScaleGestureImageView) coverView).setCanScale(true);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        rootLayoutParamsBackup = new RelativeLayout.LayoutParams(layoutParams);
        copyLayoutParams(layoutParams, rootLayoutParamsBackup);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        rootLayout.setLayoutParams(layoutParams);


        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        coverLayoutParamsBackup = new RelativeLayout.LayoutParams(coverParams);
        copyLayoutParams(coverParams, coverLayoutParamsBackup);
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverParams.setLayoutDirection(Gravity.CENTER);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        coverView.setLayoutParams(coverParams);

        screenButton.setVisibility(View.GONE);
        imageToolBar.setVisibility(View.VISIBLE);
        fullScreenState = true;

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenOn();
        }
        // The status bar is switched for the full-screen view through the given context, which
        // must be an Activity.
        StatusBarUtil.setLightStatusBar((Activity) context, false);
    }

    /**
     * Mirrors the full-screen branch of onBackPressed and relies on the backups enterFullScreen
     * made.
     */
    private void exitFullScreen(View view) {
        imageToolBar.setVisibility(GONE);
        fullScreenState = false;
        screenButton.setVisibility(View.VISIBLE);

        if (coverView instanceof ScaleGestureImageView) {
            ((ScaleGestureImageView) coverView).setCanScale(false);
            ((ScaleGestureImageView) coverView).recovery();
        }

        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenOff();
        }

        rootLayout.setLayoutParams(rootLayoutParamsBackup);
        coverView.setLayoutParams(coverLayoutParamsBackup);

    }

    private void hideCover() {
        coverView.setVisibility(View.GONE);
    }

    /**
     * A true delay hides the loading view after 2000 ms; false posts it for the next queue pass.
     */
    public void hideLoading(boolean delay) {
        loadingView.postDelayed(() -> hideLoadingView(), delay ? 2000 : 0);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(GONE);
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }

    /**
     * Copies only the size and the start, top and bottom margins from src into dst.
     */
    public final void copyLayoutParams(RelativeLayout.LayoutParams src, RelativeLayout.LayoutParams dst) {
        dst.width = src.width;
        dst.height = src.height;
        dst.setMarginStart(src.getMarginStart());
        dst.topMargin = src.topMargin;
        dst.bottomMargin = src.bottomMargin;
    }

    /**
     * onFullScreenOn follows enterFullScreen; onFullScreenOff comes from exitFullScreen and the
     * full-screen branch of onBackPressed.
     */
    public interface FullScreenListener {
        void onFullScreenOn();

        void onFullScreenOff();
    }

    /**
     * Fired only after every segment request is used and the cached data has been parsed.
     */
    public interface OnVideoReadyListener {
        void onVideoReady();
    }
}
