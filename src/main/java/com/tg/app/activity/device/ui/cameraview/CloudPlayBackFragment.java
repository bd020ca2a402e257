/*
 * Plays back a device's cloud-stored recordings for one calendar day and keeps a time rule, an
 * event list and the player status in step with playback. getRecordList asks the CloudPlayback for
 * the day's records. onPlaybackRecordListResp copies and reverses the events and time parts, and
 * onRecordListLoaded hands them to playBackView, sets endTime and picks the start second. Seeks go
 * through onPlayTime. Cloud time callbacks and autoScrollFunc then move nowTimeValue, the current
 * second of the day, forward one tick at a time, while timeRuleJumpNextFunc skips gaps between
 * parts. The flags isScrolling, isPlaybackPause and gettingRecordDay gate these paths. The same
 * screen also fetches an upgrade banner, shows a purchase dialog for locked pre-store events, and
 * downloads the selected event clip.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hjq.permissions.XXPermissions;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.request.Http;
import com.brirolin.core.backend.service.request.HttpResponse;
import com.brirolin.core.data.structure.Ret;
import com.brirolin.core.media.source.impl.cloud.CloudStorageDownloader;
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource;
import com.tg.app.R;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.activity.device.CameraViewActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.CarWatchTimeHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.helper.DeviceUIHelper;
import com.tg.app.helper.TGGlobalConfigHelper;
import com.tg.app.playback.CloudPlayback;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACPlayBackView;
import com.tg.app.view.CameraPlayerSingleView;
import com.tg.app.widget.DownloadProgressDialog;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.http.entity.WatchTime;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.message.adapter.MessageDateAdapter;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Cloud playback screen. It listens to the playback view for time, date and buy actions, and to
 * the media layer for timestamps and play-state changes.
 */
public class CloudPlayBackFragment extends PlayBackBaseFragment implements
        PlaybackViewListener, OnMediaPlayListener {
    public static final String TAG = "CloudPlayBackFragmentTAG";
    /**
     * Second of the day at which playback stops. onRecordListLoaded sets it from index 0 of the
     * reversed list, and autoScrollFunc and onMediaPlayUpdated compare nowTimeValue against it.
     */
    public int endTime;
    /**
     * onMediaPlayUpdated takes its gap-skipping branch only while this is false.
     * onMediaCloudPlayUpdated and onPlaybackSDNextTimePart set it to true.
     */
    public boolean hasTimeUpdate = true;
    /**
     * True while the user drags the rule or a date reload runs. autoScrollFunc does not advance
     * while it is set, and onPlayTime clears it.
     */
    public boolean isScrolling = false;
    /**
     * Day of the record-list request in flight; the empty string means none. getRecordList ignores
     * a second request for the same day until onPlaybackRecordListResp or
     * setCurrentGettingRecordDay resets this.
     */
    public String gettingRecordDay = "";
    public View bannerLayout;
    public ImageView bannerBgImage;
    public TextView bannerTitleText;
    public TextView bannerUpgradeText;
    /**
     * Built once in the constructor with openCloudServePreStore as its purchase action.
     * bindDialogListeners and onDestroy therefore reach the same instance.
     */
    public final StoragePurchaseGuidanceDialog purchaseGuidanceDialog;
    /**
     * Replaced by each showDownloadDialog call. onDownloadFinished dismisses only the most recent
     * one.
     */
    public DownloadProgressDialog downloadDialog;

    public CloudPlayBackFragment() {
        purchaseGuidanceDialog = new StoragePurchaseGuidanceDialog(this::openCloudServePreStore);
    }

    @Override
    public DateUiStyle dateUiStyle() {
        return DateUiStyle.CALENDAR;
    }

    /**
     * A calendar pick has already stored the new day, so only the reload is needed.
     */
    @Override
    public void onCalendarDateChanged() {
        reloadByDate();
    }

    /**
     * Returns 1 only when dateAmount is true and index lies before day; otherwise it returns 0.
     * For example, index 3 with day 5 gives 1, and index 5 with day 5 gives 0.
     */
    @Override
    public int getDateStatus(boolean dateAmount, int index, int day) {
        if (dateAmount && index < day) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.play_back_cloud_fragment;
    }

    @Override
    public int getPlayType() {
        return 2;
    }

    /**
     * Runs the base handling, then shows the not-supported toast, because this screen deletes no
     * cloud records.
     */
    @Override
    public void onDeleteRecord() {
        super.onDeleteRecord();
        TGToast.showToast(getString(R.string.device_function_not_supported));
    }

    /**
     * The download action saves the currently selected event clip; see saveCoverToSdCard.
     */
    @Override
    public void onDownloadRecord() {
        saveCoverToSdCard();
    }

    /**
     * Removes the views and dismisses the purchase dialog before the base teardown, so the dialog
     * does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        TGLog.d(TAG,"onDestroy");
        removeView();
        if (purchaseGuidanceDialog != null) {
            purchaseGuidanceDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Cloud timestamp callback, with pts in epoch seconds. It marks that a time update arrived,
     * then drops any pts below 1000000000. Otherwise it converts pts to a second of the record day
     * and stores it in nowTimeValue. It then pushes that second to the rule and restarts the
     * auto-scroll tick.
     */
    @Override
    public void onMediaCloudPlayUpdated(long pts) {
        hasTimeUpdate = true;

        if (pts < 1000000000L) {
            return;
        }

        // DateUtil works in milliseconds, so the seconds are scaled by 1000.
        long ptsMillis = pts * 1000;

        long nextDelay = 0;

        // The previous position is kept in curTimeValue before nowTimeValue is overwritten.
        curTimeValue = nowTimeValue;
        int nextTime = DateUtil.getSecondDay(ptsMillis, mTimeZone);
        // If the timestamp lies on a day before mRecordDay, the rule is parked at 0. The next tick
        // waits the rest of that day, e.g. second 86390 gives nextDelay 10 s (10000 ms).
        if (DateUtil.isBeforeDays(mTimeZone, ptsMillis, mRecordDay)) {
            nextDelay = (86400 - nextTime) * 1000L;
            nextTime = 0;
        }

        nowTimeValue = nextTime;
        // The rule update is posted to the UI thread instead of touching the view here.
        TGThreadPool.executeOnUiThread(this::setCurrentTimeNow);
        // Any pending tick is removed first so that only one auto-scroll chain runs. The delay is
        // 1000/speed ms in integer division, plus nextDelay: speed 2 gives 500 ms and speed 4
        // gives 250 ms.
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(
                1000 / mTGPlayback.getSpeed() + nextDelay);

        TGLog.d(TAG, "onScrollStateChanged onMediaCloudPlayUpdated: " + pts + "  " + DateUtil.formatTimeHHmmss(nowTimeValue));
    }

    /**
     * When playback stops, a jump-next check is rescheduled after 1000/speed ms, replacing any
     * pending one, so that a gap after the current part is skipped. When playback starts, the call
     * goes to the base handling.
     */
    @Override
    public void onMediaPlayChanged(boolean isPlaying) {
        if (!isPlaying) {
            logPlayAction("onMediaPlayChanged");
            mPlaybackRunnableHelper.removeTimeRuleViewJumpNextRunnable();
            mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(1000 / mTGPlayback.getSpeed());
        } else {
            super.onMediaPlayChanged(true);
        }
    }


    /**
     * Two cases. While not in live video and before any cloud time update, a position with no
     * recording at nowTimeValue or five seconds later jumps to the next part. In every other case,
     * passing endTime switches the player to the finished status on the UI thread.
     */
    @Override
    public void onMediaPlayUpdated(long pts) {
        if (mCamera != null && !mCamera.isRunningLiveVideo() && !hasTimeUpdate) {
            // The five-second look-ahead stops a position just before a part from being treated as
            // a gap.
            if (mTGPlayback != null && !mTGPlayback.isContainsTime(nowTimeValue) && !mTGPlayback.isContainsTime(nowTimeValue + 5)) {
                if (playBackView.getTimeRuleView() != null) {
                    playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                }
                // Only a positive start second causes a jump; for any other value the player is
                // left as it is.
                int nextStartTime = mTGPlayback.getNextPartStartTime(nowTimeValue);
                if (nextStartTime > 0) {

                    // Buffered frames are dropped before the seek so they are not shown at the new
                    // position. The sync is then restarted, and the seek targets one second into
                    // the part, e.g. 7200 becomes 7201.
                    cameraPlayerView.getMediaSync().clear();
                    playBackView.setCurrentTime(nextStartTime + 1, true);
                    cameraPlayerView.getMediaSync().start();
                }
            }
        } else {
            if (nowTimeValue > endTime) {
                TGLog.d(TAG, "onMediaPlayUpdated ");
                TGThreadPool.executeOnUiThread(this::setPlayerStatusFinish);
            }
        }

    }

    /**
     * Hides the lost-file popup so it does not stay on screen while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        TGLog.d(TAG,"onPause");
        if (mLostFilePopupWindowHelper != null) {
            mLostFilePopupWindowHelper.hide();
        }
    }

    /**
     * Seek entry point, ignored while live video runs. It stops live and records the target
     * second. With no loaded parts it shows the no-data status. If the target second or the one
     * five seconds later is recorded, it restarts cloud playback there. Otherwise the target is in
     * a gap: pending main-thread work and buffered media are cleared and a gap status is set, 21
     * for 4G cloud devices and 10 otherwise.
     */
    @Override
    public void onPlayTime(final int time, final boolean bIsManual, boolean forcePlay) {
        if (mCamera != null && mCamera.isRunningLiveVideo()) {
            TGLog.i(TAG, "[filtered-play] onPlayTime");
            return;
        }
        isPlaybackPause = false;
        TGLog.i(TAG, "当天时间：" + mRecordDay);
        // The drag-time labels shown by onTimeScrolled are hidden again once the seek happens.
        playBackView.setTimeVisible(View.GONE);
        stopLive();
        curTimeValue = nowTimeValue;
        nowTimeValue = time;

        isScrolling = false;
        cameraPlayerView.setPlaybackTimeVisiable(View.GONE);
        CameraViewActivity activity = (CameraViewActivity) getActivity();
        TGLog.d(" onScrollStateChanged onPlayTime :" + DateUtil.formatTimeHHmmss(time));

        TGLog.d(" timeRuleList.size() :" + timeRuleList.size() + ", auto = " + bIsManual);
        if (timeRuleList.size() > 0) {
            if (mTGPlayback != null && (mTGPlayback.isContainsTime(time) || mTGPlayback.isContainsTime(time + 5))) {
                TGLog.d(" mTGPlayback.isContainsTime(time) :" + mTGPlayback.isContainsTime(time));
                TGLog.d(" mTGPlayback.isContainsTime(time + 5) :" + mTGPlayback.isContainsTime(time + 5));
                if (!TextUtils.isEmpty(mRecordDay)) {
                    // When the day is known, the second is normalised by DateUtil.getTimeFiveSec
                    // before the timestamp is built.
                    nowTimeValue = DateUtil.getTimeFiveSec(nowTimeValue);
                }
                String times = DateUtil.formatTimeHHmmss(nowTimeValue);
                // Builds the string "day HH:mm:ss". For example, second 3725 formats as 01:02:05.
                // getTimeStamp turns it into epoch seconds in the device time zone, and the
                // multiplication gives milliseconds.
                String newTimeStr = String.format("%s %s", mRecordDay, times);
                TGLog.d(" onScrollStateChanged newTimeStr :" + newTimeStr);
                long startTime = Long.parseLong(DateUtil.getTimeStamp(newTimeStr, mTimeZone)) * 1000;
                if (mTGPlayback != null) {
                    TGLog.d("tgPlayback playbackRecord: " + newTimeStr);
                    logPlayAction("onPlayTime:" + newTimeStr);
                    // The media sync is paused and old data cleared before the new request, so
                    // frames from the previous position are not mixed in.
                    cameraPlayerView.mediaSyncPause();

                    mTGPlayback.clear();
                    mTGPlayback.playbackRecord(startTime, false, 0);
                }

                if (cameraPlayerView != null) {
                    // The loading indicator is shown only when bIsManual is false.
                    if (!bIsManual) {
                        ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                    }
                    cameraPlayerView.mediaSyncStart();
                    if (activity != null) {
                        activity.removeSleep();
                    }
                }
            } else {
                // Removes every pending callback and message on the shared main handler, so any
                // delayed tick or jump posted there is dropped before the gap status is shown.
                TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);

                if (cameraPlayerView != null) {
                    if (DeviceHelper.is4GSupportCloud(mDeviceItem)) {
                        cameraPlayerView.setPlayerStatus(21);
                    } else {
                        cameraPlayerView.setPlayerStatus(10);
                    }
                    cameraPlayerView.getMediaSync().clear();
                }

                if (mTGPlayback != null) {
                    mTGPlayback.clear();
                }
                if (activity != null) {
                    activity.removeSleep();
                    activity.reportPlayerInfo();
                }
            }
        } else {
            setNoDataStatus();
            if (activity != null) {
                activity.removeSleep();
            }
        }
    }

    /**
     * Stops and clears the playback source, pauses the media sync and stops live. autoScrollFunc,
     * timeRuleJumpNextFunc, playBackControl and reloadByDate call it to halt playback.
     */
    @Override
    public void onPlaybackPause() {
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        if (mTGPlayback != null) {
            mTGPlayback.clear();
            mTGPlayback.stop();
        }
        cameraPlayerView.mediaSyncPause();
        stopLive();
    }

    /**
     * Record-list callback. Car primary devices show their service state instead. The request
     * guard is cleared so the same day can be fetched again. The lists are refilled only when the
     * device has cloud service, 4G storage, a pre-store window for this day, or the lamp
     * professional service; otherwise they stay empty and onRecordListLoaded shows no data.
     * hasError is only logged.
     */
    @Override
    public void onPlaybackRecordListResp(boolean hasError) {

        if (DeviceHelper.isCarPrimary(mDeviceItem)) {
            TGThreadPool.executeOnUiThread(this::setCarPrimaryService);
            return;
        }
        gettingRecordDay = "";
        if (mTGPlayback != null) {

            TGLog.d("hasError =" + hasError);
            TGLog.trace();
            eventList.clear();
            timeRuleList.clear();
            boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
            boolean is4G4NoScard = DeviceHelper.isSupportStorage4GDevice(mDeviceItem);
            if (DeviceHelper.hasCloudeService(mDeviceItem) ||
                    is4G4NoScard ||
                    isPre ||
                    DeviceHelper.hasLampServerProfessional(mDeviceItem)) {
                eventList.addAll(mTGPlayback.getEventList());
                // After reversal, onRecordListLoaded takes endTime from index 0 and the default
                // start from the last index, so both lists are reversed the same way.
                Collections.reverse(eventList);
                timeRuleList.addAll(mTGPlayback.getTimeRuleList());
                Collections.reverse(timeRuleList);
                TGLog.d("onPlaybackRecordListResp", "DeviceHelper.isCar(deviceItem = " + DeviceHelper.isCar(mDeviceItem) + ", playType = " + getPlayType());

            }

            // The view update runs on the UI thread.
            TGThreadPool.executeOnUiThread(() -> {
                onRecordListLoaded();
            });
        }
    }

    /**
     * A cloud segment failed to load, where current is a millisecond timestamp and times is the
     * failure count. From the third failure on, a lost-file tip appears after 500 ms. While
     * buffered video remains, nothing else happens; otherwise, unless the user paused, a jump to
     * the next time is posted at once.
     */
    @Override
    public void onPlaybackOssFailed(long current, int times) {
        ossFailed = true;

        TGLog.i("播放丢失", "是否暂停 " + isPlaybackPause + "，失败次数 " + times
                + "，是否播放结束 " + isPlaybackFinish() + "，time " + current
                + "，nowTimeValue " + nowTimeValue + "，endTime " + endTime);

        if (times >= 3) {
            // The segment counts as old once it is more than 600000 ms behind now. For example, a
            // segment 15 minutes old gives true, and showLostFileTip picks the upload-failed text;
            // a 2-minute-old one picks the uploading text.
            final boolean hasUploading = (System.currentTimeMillis() - current) > 10 * 60 * 1000;
            TGThreadPool.executeOnUiThreadDelayed(() -> showLostFileTip(hasUploading), 500);
        }
        // Playback can go on from buffered frames, so skipping ahead waits until the buffer is
        // empty.
        if (cameraPlayerView.getMediaSync() != null && cameraPlayerView.getMediaSync().getVideoBufferSize() > 0) {
            return;
        }

        if (!isPlaybackPause) {
            logPlayAction("onPlaybackOssFailed");
            mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0);
        }
    }

    /**
     * No tip is shown once playback has finished.
     */
    private void showLostFileTip(boolean isUploadEnd) {
        if (isPlaybackFinish()) {
            return;
        }
        mLostFilePopupWindowHelper.show(getContext(),
                isUploadEnd ? R.string.cloud_upload_fail : R.string.cloud_uploading);
    }

    /**
     * Start of the next recorded part, with pts in epoch seconds. Parts after the record day are
     * ignored. Parts from the previous day are clamped to second 0 with a delay. The progress
     * listener is told that playback runs, and autoScrollTo is posted on the UI thread after
     * nextDelay.
     */
    @Override
    public void onPlaybackSDNextTimePart(final long pts) {
        TGLog.d(TAG, "pts == " + pts + ", mRecordDay " + mRecordDay);
        hasTimeUpdate = true;
        long nextPartPts = pts * 1000;
        if (DateUtil.isAfterDays(mTimeZone, nextPartPts, mRecordDay)) {
            TGLog.d(TAG, "isAfterDays ");
            return;
        }
        int time = DateUtil.getSecondDay(nextPartPts, mTimeZone);

        long nextDelay = 0;
        // A part starting on the previous day is clamped to 0. autoScrollTo is delayed by the
        // remaining seconds of that day, e.g. 86390 gives a delay of 10 s (10000 ms).
        if (DateUtil.isBeforeDays(mTimeZone, nextPartPts, mRecordDay)) {
            nextDelay = (86400 - time) * 1000L;
            time = 0;
        }
        TGLog.d(TAG, "onPlaybackSDNextTimePart time :" + DateUtil.formatTimeHHmmss(time) + " " + pts);
        TGLog.d(TAG, "time :" + DateUtil.formatTimeHHmmss(time) + " " + pts);
        if (cameraPlayerView != null) {
            // 启动进度控制
            if (mPlaybackRunListener != null) {
                mPlaybackRunListener.onPlaybackRun(true);
            }
        }

        // A final copy of time for the lambda, since time is reassigned above.
        int finalSec = time;
        TGThreadPool.executeOnUiThreadDelayed(() -> {
            autoScrollTo(finalSec);
        }, nextDelay);
    }

    private void setPlayerStatusFinish() {
        cameraPlayerView.setPlayerStatus(11);
    }

    /**
     * The banner views are bound before fetchBanner so that showBanner finds them when the
     * response arrives. The control groups then get their first visibility and enabled state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bannerLayout = view.findViewById(R.id.cloud_service_upgrade_banner);
        bannerBgImage = view.findViewById(R.id.cloud_service_banner_bg);
        bannerTitleText = view.findViewById(R.id.cloud_service_banner_title);
        bannerUpgradeText = view.findViewById(R.id.cloud_service_banner_upgrade);

        fetchBanner();
        updateBottomControl();
        // Screenshot and recording stay visible. updateScreenshotGroup and updateScreenCapGroup
        // only enable or dim them.
        screenshotGroup.setVisibility(View.VISIBLE);
        screenCapGroup.setVisibility(View.VISIBLE);
        updateDownloadGroup();
        updateSpeedGroup();
        TGLog.d("回放生命周期", "Cloud onViewCreated");
    }

    /**
     * Visible always. It is enabled at full opacity only when the selected event index lies inside
     * eventList and the camera is in normal status; otherwise it is dimmed to 0.3 and disabled.
     * For example, position -1 disables it.
     */
    public final void updateDownloadGroup() {
        if (downloadGroup != null) {
            downloadGroup.setVisibility(View.VISIBLE);
            boolean isEnable = currentPlayEventPosition >= 0 && currentPlayEventPosition < eventList.size() && isCameraNormalStatus();
            downloadGroup.setAlpha(isEnable ? 1.0f : 0.3f);
            downloadGroup.setEnabled(isEnable);
        }
    }

    /**
     * Posts to /app/system/banner with fixed source fields, the current epoch seconds and the
     * device id when known. onBannerResponse handles the reply.
     */
    public final void fetchBanner() {
        Map<String, Object> params = new HashMap<>();
        params.put("from", "device_cloud");
        params.put("scene", "foreground");
        params.put("click_page", "foreground");
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        if (mDeviceItem != null) {
            params.put("device_id", mDeviceItem.id);
        }
        Http.build()
                .host(CoreApiUrl.TG_HOST)
                .path("/app/system/banner")
                .params(params)
                .post(this::onBannerResponse);
    }

    /**
     * The bottom bar shows only in portrait when the device has cloud storage, a pre-store window
     * for the day or 4G storage, and the day is not locked. The null checks keep inPrestore from
     * seeing a missing device or day.
     */
    public final void updateBottomControl() {
        boolean is4GDevice = DeviceHelper.isSupportStorage4GDevice(this.mDeviceItem);
        boolean isPre = mDeviceItem != null
                && mRecordDay != null
                && DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
        boolean visible = (hasStorage() || isPre || is4GDevice) &&
                !isDayLockedByCurrent();

        if (bottomControlView != null) {
            bottomControlView.setVisibility(isLandscape || !visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Rotation changes whether the bottom bar may show.
     */
    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        updateBottomControl();
    }


    /**
     * Car primary devices show their service state and skip the normal resume. Other devices
     * resume playback and then show the web view.
     */
    @Override
    public void onResume() {
        TGLog.d(TAG, "resume" + mIsPlayblackRunning);
        super.onResume();

        if (DeviceHelper.isCarPrimary(mDeviceItem)) {
            setCarPrimaryService();
            return;
        }
        resume();

        showWebView();
    }

    /**
     * One tick of the playback clock. It runs only while playback runs, the user is not scrolling,
     * a playback exists and it is not paused; otherwise the pending tick is cancelled. Each tick
     * adds one second. At endTime everything is stopped and the finished status is set, e.g.
     * endTime 3600 with nowTimeValue 3599 stops on the next tick. Inside a part the next tick
     * follows after 1000/speed ms. If neither the second nor the one five seconds later is
     * recorded, no tick is scheduled and the chain ends until a callback restarts it.
     */
    @Override
    public void autoScrollFunc() {
        if (mIsPlayblackRunning && !isScrolling && mTGPlayback != null && !isPlaybackPause) {
            curTimeValue = nowTimeValue;
            nowTimeValue = curTimeValue + 1;
            TGLog.i(TAG, "nowTimeValue " + nowTimeValue + " endTime " + endTime);
            if (nowTimeValue >= endTime) {
                onPlaybackPause();
                if (mCamera != null) {
                    mCamera.playback_Stop();
                }
                if (playBackView.getTimeRuleView() != null) {
                    playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                }
                playBackView.scrollEventTime(nowTimeValue, false, false);
                TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                cameraPlayerView.setPlayerStatus(11);
                return;
            }
            // A list-mode event that has ended rewinds and pauses, and this tick chain ends there.
            if (pauseAtEventEnd(nowTimeValue)) {
                return;
            }
            playBackView.scrollEventTime(nowTimeValue, false, false);
            playBackView.setCurrentTime(nowTimeValue, false);
            if (mTGPlayback.isContainsTime(nowTimeValue)) {
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
            } else if (mTGPlayback.isContainsTime(nowTimeValue + 5)) {
                // A part begins within five seconds, so the clock waits at a fixed 1000 ms
                // regardless of speed.
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000L);
            }
        } else {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
        }
    }

    /**
     * A playback is created only when a camera exists; without one mTGPlayback stays null, and the
     * many null checks below cover that case.
     */
    @Override
    public void createTGPlayback() {
        if (mCamera != null) {
            mTGPlayback = new CloudPlayback(getContext(), mCamera);
            mTGPlayback.setDeviceItem(mDeviceItem);
            mTGPlayback.setWifiDevice(DeviceHelper.isWifiDevice(mDeviceItem));
        }
    }

    /**
     * Called while the rule is dragged. The HH:mm:ss text becomes seconds, and on a pre-store day
     * a locked second is ignored entirely. Otherwise live stops and isScrolling pauses the auto
     * ticks. The dragged time shows on the player in landscape or on the rule in portrait, and
     * with no parts the no-data status is set instead.
     */
    @Override
    public void onTimeScrolled(String time) {
        int seconds = DateUtil.getSecondDayHHMMSS(time);
        if (DeviceHelper.inPrestore(mDeviceItem, mRecordDay)
                && DeviceHelper.inPrestoreLocked(mDeviceItem, mRecordDay, seconds)) {
            return;
        }
        setEnterSetupCMD();
        stopLive();
        isScrolling = true;
        if (timeRuleList.size() > 0) {
            if (isLandscape) {
                cameraPlayerView.setPlaybackTimeVisiable(View.VISIBLE);
                cameraPlayerView.setPlaybackTimeText(time);
                playBackView.setTimeVisible(View.GONE);
            } else {
                playBackView.setTimeVisible(View.VISIBLE);
                cameraPlayerView.setPlaybackTimeVisiable(View.GONE);
                playBackView.setRuleTime(time);
            }
        } else {
            setNoDataStatus();
        }
    }

    /**
     * The media sync is paused unless the user already paused, but it is always paused when the
     * activity is finishing.
     */
    @Override
    public void playbackMediaSyncPause() {
        if (!isPlaybackPause || getActivity().isFinishing()) {
            cameraPlayerView.mediaSyncPause();
        }
    }

    /**
     * Devices with a foreign ICCID show no video. With parts loaded and playback running, the
     * current second is seek-replayed as a manual set unless paused; otherwise the day's record
     * list is requested again.
     */
    @Override
    public void rePlayCurrentTime() {
        if (DeviceHelper.isDeviceForeignIccid(mDeviceItem)) {
            setVideoNone();
            return;
        }
        if (timeRuleList.size() > 0 && mIsPlayblackRunning) {
            if (isPlaybackPause) {
                return;
            }
            playBackView.setCurrentTime(nowTimeValue, true, "time_set_from_manual");
        } else {
            getRecordList(mRecordDay);
        }
    }

    /**
     * For car primary devices the lists and date list are reset, the empty lists are pushed to the
     * view, the watch time decides the status and the buy-service entry is shown.
     */
    @Override
    public void setCarPrimaryService() {
        if (DeviceHelper.isCarPrimary(mDeviceItem)) {
            timeRuleList.clear();
            initDateList();
            eventList.clear();
            playBackView.setTimePartList(timeRuleList);
            playBackView.setEventList(eventList);
            checkCarWatchTime();
            playBackView.setEventList(eventList);
            playBackView.setBuyCloudServiceShow(true, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
        }
    }

    /**
     * Skips ahead when playback stalls. It returns during live video, when playback is not
     * running, or while media is still buffered. From the rule's current second it tries five
     * seconds later. If that second is recorded it seeks there. If not, it looks up the next part:
     * -1 ends playback with the finished status; any other value seeks one second into that part.
     */
    @Override
    public void timeRuleJumpNextFunc() {
        if (mCamera != null && mCamera.isRunningLiveVideo()) {
            TGLog.i(TAG, "[filtered-play] timeRuleJumpNextFunc");
            return;
        }
        if (!mIsPlayblackRunning) {
            return;
        }
        int currentTime = playBackView.getTimeRuleView().getCurrentTime();
        if (mTGPlayback != null) {
            if (cameraPlayerView != null) {
                if (cameraPlayerView.getMediaSync().getVideoBufferSize() > 0) {
                    return;
                }
                cameraPlayerView.mediaSyncPause();
            }
            if (mPlaybackRunListener != null) {
                mPlaybackRunListener.onPlaybackRun(true);
            }
            // The step is five seconds, e.g. current 100 gives 105.
            int nextTime = currentTime + 5;
            if (pauseAtEventEnd(nextTime)) {
                return;
            }
            TGLog.d("nextTime = " + nextTime + ", times = " + DateUtil.formatTimeHHmmss(nextTime));
            if (mTGPlayback.isContainsTime(nextTime)) {
                TGLog.d("nextTime1 = " + nextTime + ", times = " + DateUtil.formatTimeHHmmss(nextTime));
                if (!mTGPlayback.isContainsTime(nextTime)) {
                    logPlayAction("timeRuleJumpNextFunc --- 1");
                    playBackView.setCurrentTime(nextTime, false, "time_set_from_auto");
                    mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0L);
                } else {
                    logPlayAction("timeRuleJumpNextFunc --- 2");
                    playBackView.setCurrentTime(nextTime, true, "time_set_from_auto");
                }
            } else {
                if (playBackView.getTimeRuleView() != null) {
                    playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                }
                int nextPartStartTime = mTGPlayback.getNextPartStartTime(currentTime);
                TGLog.d("time = " + nextPartStartTime + ", times = " + DateUtil.formatTimeHHmmss(nextPartStartTime)
                        + ", curTime = " + currentTime);
                // -1 means no later part exists on this day.
                if (nextPartStartTime == -1) {
                    TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                    if (cameraPlayerView != null) {
                        cameraPlayerView.setPlayerStatus(11);
                        onPlaybackPause();
                    }
                } else {
                    logPlayAction("timeRuleJumpNextFunc --- 3");
                    playBackView.setCurrentTime(nextPartStartTime + 1, true, "time_set_from_auto");
                }
            }
        }
    }

    /**
     * In list mode, stops playback at the start of the playing event once the given time reaches its end.
     */
    public final boolean pauseAtEventEnd(int time) {
        EventMessageBean playEvent = playBackView.getPlayEvent();
        if (playBackView.isListMode() && playEvent != null) {
            int startTimeSec = playEvent.getStartTimeSec();
            int endTimeSec = playEvent.getEndTimeSec();
            TGLog.d("暂停播放", "time " + nowTimeValue + ",start " + startTimeSec + ",end " + endTimeSec);
            // The given time has reached the event end, e.g. event 600–660 with time 660.
            // nowTimeValue goes back to 600, the rule moves there, the player pauses and the
            // controls show. Callers stop their tick when this returns true.
            if (time >= endTimeSec) {
                nowTimeValue = startTimeSec;
                playBackView.scrollEventTime(startTimeSec, false, false);
                playBackView.setCurrentTime(nowTimeValue, false);
                cameraPlayerView.getPlayerView().pause();
                playBackControl(true);
                cameraPlayerView.showPlaybackControl();
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when no time parts are loaded. With a storage source it sets 17 for car primary,
     * 22 for 4G cloud and 13 otherwise. Without one it shows the no-service view in portrait and
     * sets 15 or 16 depending on car expiry. Live is stopped first in every case.
     */
    public final void setNoDataStatus() {
        stopLive();
        if (timeRuleList.size() == 0) {
            boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
            int status;
            if (DeviceHelper.isSupportStorage4GDevice(mDeviceItem) || hasStorage() || isPre) {
                if (DeviceHelper.isCarPrimary(mDeviceItem)) {
                    TGLog.d(TAG, "isCarPrimary--test");
                    status = 17;
                } else {
                    if (DeviceHelper.is4GSupportCloud(mDeviceItem)) {
                        status = 22;
                    } else {
                        status = 13;
                    }
                }
            } else {
                if (!isLandscape) {
                    cloudNoneService();//云无服务
                }
                status = DeviceHelper.isCarExpired(mDeviceItem) ? 15 : 16;
            }

            if (cameraPlayerView != null) {
                cameraPlayerView.setPlayerStatus(status);
            }
        }
    }

    /**
     * Each control group depends on isCameraNormalStatus, so all of them are refreshed after the
     * base stores the new status.
     */
    @Override
    public void setCameraPlayerStatus(int status) {
        super.setCameraPlayerStatus(status);
        updateScreenshotGroup();
        updateScreenCapGroup();
        updateDownloadGroup();
        updateSpeedGroup();
    }

    /**
     * Visible always; it is enabled only while playback runs and the camera is in normal status.
     */
    public final void updateSpeedGroup() {
        if (speedGroup != null) {
            speedGroup.setVisibility(View.VISIBLE);
            boolean isEnable = mIsPlayblackRunning && isCameraNormalStatus();
            speedGroup.setAlpha(isEnable ? 1.0f : 0.3f);
            speedGroup.setEnabled(isEnable);
        }
    }

    /**
     * Screenshots need the camera in normal status and at least one loaded time part.
     */
    public final void updateScreenshotGroup() {
        if (screenshotGroup != null) {
            boolean isEnable = isCameraNormalStatus() && timeRuleList.size() > 0;
            screenshotGroup.setEnabled(isEnable);
            screenshotGroup.setAlpha(isEnable ? 1.0f : 0.3f);
        }
    }

    /**
     * Recording needs the same as a screenshot and also that playback is not paused.
     */
    public final void updateScreenCapGroup() {
        if (screenCapGroup != null) {
            boolean isEnable = isCameraNormalStatus() && timeRuleList.size() > 0 && !isPlaybackPause;
            screenCapGroup.setEnabled(isEnable);
            screenCapGroup.setAlpha(isEnable ? 1.0f : 0.3f);
        }
    }

    /**
     * The pause flag is set first, so later checks of isPlaybackPause already see the new state.
     * Pending main-thread work is dropped. Stopping removes the tick and pauses the playback
     * source. Resuming seeks to nowTimeValue with playback on. The recording button follows the
     * new flag.
     */
    @Override
    public void playBackControl(boolean isStop) {
        isPlaybackPause = isStop;

        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        if (isStop) {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
            getTGPlayback().onPause();
            onPlaybackPause();
        } else {
            playBackView.setCurrentTime(nowTimeValue, true);
        }
        updateScreenCapGroup();
    }

    /**
     * In landscape, the date row shows and the rule is placed below it. The rule appears only with
     * a storage source; otherwise the no-service view shows. In portrait the date row and rule
     * hide, the layout rule is removed, and the parts are pushed again with the buy entry and time
     * label hidden.
     */
    @Override
    public void showPlaybackControl(boolean isLandscape) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playBackView.getLayoutParams();
        if (isLandscape) {
            showDateView();
            params.addRule(RelativeLayout.BELOW, R.id.dateContainer);
            boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
            if ((!DeviceHelper.isSupportStorage4GDevice(mDeviceItem) && !hasStorage() && !isPre)) {
                cloudNoneService();//云无服务
            } else {
                playBackView.show();
            }
            playBackView.showIndicatorLayout();
        } else {
            hideDateView();
            playBackView.hide();
            params.removeRule(RelativeLayout.BELOW);
            playBackView.setTimePartList(timeRuleList);
            playBackView.setBuyCloudServiceHidden(true);
            playBackView.setTimeVisible(View.GONE);
        }
    }

    /**
     * Sets up per device type once the activity exists. Foreign ICCID shows no video, and car
     * primary checks watch time. Otherwise the record list is fetched only after the animations
     * started, when a storage source exists and the day is not locked; with no storage source the
     * no-service view shows.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateMediaBuffer();
        if (DeviceHelper.isDeviceForeignIccid(mDeviceItem)) {
            setVideoNone();
        } else if (DeviceHelper.isCarPrimary(mDeviceItem)) {
            checkCarWatchTime();
            playBackView.setBuyCloudServiceShow(true, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
        } else {
            boolean is4G4NoScard = DeviceHelper.isSupportStorage4GDevice(mDeviceItem);
            boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);

            if (mIsAnimationsStart && (hasStorage() || isPre || is4G4NoScard) &&
                    !isDayLockedByCurrent()) {
                getRecordList(mRecordDay);
            }
            if ((!is4G4NoScard && !hasStorage() && !isPre)) {
                cloudNoneService();//云无服务
            }
        }
    }


    /**
     * Orientation changes may hide or show the bottom bar.
     */
    @Override
    public void configurationView(int orientation) {
        super.configurationView(orientation);
        updateBottomControl();
    }

    /**
     * Views are removed on stop as well as in onDestroy.
     */
    @Override
    public void onStop() {
        TGLog.d(TAG, "onStop");
        removeView();
        super.onStop();
    }


    /**
     * Connects the playback view, the date strip and the dialogs to this fragment.
     * bindDialogListeners runs last, after the view listeners are set.
     */
    @Override
    public void setListener() {
        playBackView.setPlaybackViewListener(this);

        if (mMessageDateAdapter != null) {
            mMessageDateAdapter.setOnDateItemListener(new MessageDateAdapter.OnDateItemListener() {
                @Override
                public void onClick(int position) {
                    // 选择日期
                    mRecordDay = DateUtil.getLastSomeDate(30 - position - 1, mTimeZone); // 根据点击的位置获取日期
                    reloadByDate();
                }

                @Override
                public boolean canScrolled() {
                    return DeviceUIHelper.canScrolled(mDeviceItem);
                }
            });
        }

        playBackView.setOnPlaybackListener(new ACPlayBackView.OnPlaybackListener() {

            @Override
            public void onTimeChangedClick(String date) {
            }

            // The statistics event is sent only for devices that are neither cars nor a lamp, lock
            // bell, doorbell or bird feeder.
            public final void logReplayButton() {
                if (DeviceHelper.isCar(mDeviceItem)) {
                    DeviceHelper.isCarExpired(mDeviceItem);
                } else if (!DeviceHelper.isLamp(mDeviceItem) && !DeviceHelper.isLockBell(mDeviceItem)
                        && !DeviceHelper.isDoorBell(mDeviceItem) && !DeviceHelper.isBirdFeeder(mDeviceItem)) {
                    LogUtils.onEvent("Statistics_Cloudstorage_replaybutton");
                }
            }

            // Picks the purchase page in order. A free-receive offer opens its URL, the bean first
            // and then the data. 4G storage or overseas 4G devices open the configured SIM storage
            // URL, with device id 0 and uuid "" when no device is set. Doorbells, lock bells and
            // bird feeders open the VIP page. Everything else uses openServe. The button press is
            // logged in every case.
            @Override
            public void onBuyClick() {
                if (isFreeReceiveCloudService) {
                    if (mFreeReceiveCloudServiceBean != null) {
                        ActivityHelper.openCloudServicePage(requireContext(), mDeviceItem, mFreeReceiveCloudServiceBean.getUrl());
                    } else if (mFreeReceiveCloudServiceData != null) {
                        ActivityHelper.openCloudServicePage(requireContext(), mDeviceItem, mFreeReceiveCloudServiceData.getUrl());
                    }
                } else if (DeviceHelper.showSupportStorage4GDevice(mDeviceItem)
                        || (DeviceHelper.is4GDevice(mDeviceItem)
                        && isOverseasDevice())) {
                    String buyUrl = TGGlobalConfigHelper.getInstance().getLimitTrafficSimStorageServiceBuy();
                    UriUtil.openServePlay(
                            requireActivity(),
                            buyUrl,
                            mDeviceItem == null ? 0L : mDeviceItem.id,
                            mDeviceItem == null ? "" : mDeviceItem.uuid,
                            0,
                            1
                    );
                } else {
                    if (DeviceHelper.isDoorBell(mDeviceItem) || DeviceHelper.isLockBell(mDeviceItem) ||
                            DeviceHelper.isBirdFeeder(mDeviceItem)
                    ) {
                        ActivityHelper.openVIPService(getActivity(), mDeviceItem);
                    } else {
                        DeviceHelper.openServe(mDeviceItem, getActivity(), "play.cloud_event.cloudstorage");
                    }

                }
                logReplayButton();
            }

            // Forwarded only when an error listener is set.
            @Override
            public void onNoServe() {
                if (mErrorMessageListener != null) {
                    mErrorMessageListener.onNoServe();
                }
            }

            @Override
            public void onDeviceOff() {
                cameraPlayerView.setPlayerStatus(4);
            }

            @Override
            public boolean canScrolled() {
                return DeviceUIHelper.canScrolled(mDeviceItem);
            }
        });
        bindDialogListeners();
    }

    /**
     * A failed request or an unparseable body leaves the banner as it is.
     */
    private void onBannerResponse(HttpResponse rsp) {
        if (rsp.isSuccess()) {

            CloudServiceBanner banner = rsp.parse(CloudServiceBanner.class);
            if (banner == null) {
                return;
            }

            showBanner(banner);
        }
    }

    /**
     * The banner and the buy button are exclusive: showing the banner hides the button, and hiding
     * it brings the button back. The click listener captures this banner's link.
     */
    public final void showBanner(CloudServiceBanner banner) {

        if (banner.show) {
            bannerLayout.setVisibility(View.VISIBLE);
            playBackView.showBuyCloudServiceBtn(false);
            bannerTitleText.setText(banner.title);
            bannerUpgradeText.setText(banner.buttonText);
            bannerUpgradeText.setOnClickListener(v -> onBannerClick(banner, v));
            ImageUtils.loadImage(requireContext(), bannerBgImage, banner.bannerImage);
        } else {
            bannerLayout.setVisibility(View.GONE);
            playBackView.showBuyCloudServiceBtn(true);
        }
    }

    /**
     * The spm query is appended to buttonLink before the cloud service page opens.
     */
    private void onBannerClick(CloudServiceBanner banner, View view) {
        LogUtils.onEvent("Statistics_Cloudstorage_replaybanner");
        String url = banner.buttonLink + "?spm=play.banner_nosd.cloudstorage";
        ActivityHelper.openCloudServicePage(view.getContext(), mDeviceItem, url);
    }

    /**
     * Pushes the lists to the view. Emptiness is judged by events in list mode and by parts
     * otherwise. Empty: the no-data status is set only while playback runs, the empty view shows
     * unless the service error view is visible, and the rule parks at 86400, the end of the day.
     * Otherwise a pending jump time wins and is consumed. If the day is the current one and
     * nothing is playing, the rule parks at endTime without playing. In all other cases playback
     * starts at the start of the last entry.
     */
    public final void onRecordListLoaded() {
        playBackView.setEventList(eventList);
        playBackView.setTimePartList(timeRuleList);
        hideStatus();
        updateScreenshotGroup();
        updateScreenCapGroup();
        if ((playBackView.isListMode() && eventList.isEmpty()) || (!playBackView.isListMode() && timeRuleList.isEmpty())) {
            if (cameraPlayerView != null && mIsPlayblackRunning) {
                setNoDataStatus();
            }
            if (mDeviceItem != null && mServiceShowErrorView.getVisibility() != View.VISIBLE) {
                showEmptyDataStatus();
            }
            playBackView.setCurrentTime(86400, false);
            return;
        }

        boolean isList = playBackView.isListMode();
        endTime = isList ? eventList.get(0).getEndTimeSec() : timeRuleList.get(0).endTime;
        TGLog.d("endTime " + endTime);
        TGLog.d("getRecordList mJumpEventTime = " + mJumpEventTime + ",mTimeZone = " + mTimeZone + ", mIsPlayblackRunning = " + mIsPlayblackRunning);
        if (!TextUtils.isEmpty(mJumpEventTime)) {

            int startTime = DateUtil.getSecondDay(mJumpEventTime);
            TGLog.d("startTime = " + startTime);
            mIsPlayblackRunning = true;
            playBackView.setCurrentTimeJump(startTime, true);
            // Cleared so a jump target is used only once.
            mJumpEventTime = "";
        } else {
            if (TextUtils.equals(mRecordDay, DateUtil.getLastSomeDate(0, mTimeZone)) && !mIsPlayblackRunning) {
                playBackView.setCurrentTime(endTime, false);
            } else {
                int startTime = isList ? eventList.get(eventList.size() - 1).getStartTimeSec() : timeRuleList.get(timeRuleList.size() - 1).startTime;
                mIsPlayblackRunning = true;
                playBackView.setCurrentTime(startTime, true);
            }
        }
    }


    /**
     * Each call creates a new dialog; onDownloadFinished dismisses the last one.
     */
    public final void showDownloadDialog() {
        downloadDialog = new DownloadProgressDialog();
        downloadDialog.show(this);
    }

    /**
     * Completion callback of download(); it only logs. The UI reacts through the status observer
     * instead.
     */
    public static void logDownloadResult(Ret ret) {
        TGLog.d("云存下载", "结果" + ret.getMessage());
    }

    /**
     * Closing the purchase dialog hides the cover image, and event taps go to
     * onEventPositionSelected.
     */
    public final void bindDialogListeners() {
        purchaseGuidanceDialog.setOnDisappear(this::hideCoverIfShown);
        playBackView.setOnEventListener(this::onEventPositionSelected);
    }

    /**
     * The position is stored and the download and speed groups refreshed before the range check,
     * so an out-of-range tap disables download. On a pre-store day, a locked event pauses
     * playback, sets status 7 and, unless the dialog is already showing, shows the purchase dialog
     * and the event cover. The dialog gives the kept hours as save_seconds/3600, e.g. 259200 gives
     * 72; a negative value gives an empty message.
     */
    private void onEventPositionSelected(int position) {
        TGLog.d("事件列表", "当前position" + position);
        currentPlayEventPosition = position;
        updateDownloadGroup();
        updateSpeedGroup();
        if (position < 0 || position >= eventList.size()) {
            return;
        }
        EventMessageBean event = eventList.get(position);
        if (event != null && DeviceHelper.inPrestore(mDeviceItem, mRecordDay)) {
            if (DeviceHelper.inPrestoreLocked(mDeviceItem, mRecordDay, event.getStartTimeSec())) {
                cameraPlayerView.getPlayerView().pause();
                playBackControl(true);
                cameraPlayerView.setPlayerStatus(7);
                if (!purchaseGuidanceDialog.isVisible()) {
                    purchaseGuidanceDialog.setTitle(getString(R.string.cloud_storage_purchase_guidance_title));
                    int saveSeconds = mDeviceItem.server_data.save_seconds;
                    String message;
                    if (saveSeconds >= 0) {
                        message = StringUtils.getString(R.string.cloud_storage_purchase_guidance_msg, saveSeconds / 3600);
                    } else {
                        message = "";
                    }
                    purchaseGuidanceDialog.setMessage(message);
                    purchaseGuidanceDialog.setPreviewUrl(event.getImage_path());
                    purchaseGuidanceDialog.show(this);
                    CameraPlayerSingleView playerView = getCameraPlayerSingleView();
                    if (playerView != null) {
                        playerView.showCover(event.getImage_path());
                    }
                    LogUtils.onEvent("Statistics_cloudstorage_beforevideoshow");
                }
            }
        }
    }

    /**
     * Returns Unit to match the dialog's Kotlin callback type; it returns null on both paths.
     */
    private Unit hideCoverIfShown() {
        CameraPlayerSingleView playerView = getCameraPlayerSingleView();
        if (playerView == null) {
            return null;
        }
        playerView.hideCover();
        return null;
    }

    /**
     * Purchase action of the pre-store dialog: opens the service page with its own spm tag and
     * logs the tap.
     */
    private Unit openCloudServePreStore() {
        DeviceHelper.openServe(mDeviceItem, requireActivity(), "play.cloud_event_pre.cloudstorage");
        LogUtils.onEvent("Statistics_cloudstorage_beforevideo");
        return null;
    }

    /**
     * Moves the clock to the given second and restarts a single tick chain at 1000/speed ms.
     */
    private void autoScrollTo(int time) {
        curTimeValue = nowTimeValue;
        nowTimeValue = time;
        TGLog.d(TAG, "nowTimeValue = " + nowTimeValue);

        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(
                1000 / mTGPlayback.getSpeed());
    }

    /**
     * Downloads the selected event's video into DCIM as a file named by the current milliseconds
     * with an .mp4 extension. It does nothing without a device or a valid selection. If image and
     * video read access is missing it only asks for it, with a no-op callback, so the user must
     * tap again. Event start and end strings are parsed in the device time zone into milliseconds
     * and passed with the event's ossid to the downloader.
     */
    public final void saveCoverToSdCard() {
        if (mDeviceItem == null || eventList == null || currentPlayEventPosition < 0 || currentPlayEventPosition >= eventList.size()) {
            return;
        }
        boolean isGrantPermission = XXPermissions.isGranted(requireActivity(), "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        if (!isGrantPermission) {
            String title = getContext().getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
            String message = getContext().getString(com.module.appcommon.R.string.enable_permission_storage);
            new PermissionUtil(requireActivity()).checkPermissionFirst(CloudPlayBackFragment::noopPermissionCallback, title, message,
                    new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"});
            TGLog.i(TAG, "saveCoverToSdCard: no permission");
            return;
        }
        showDownloadDialog();
        EventMessageBean eventItem = eventList.get(currentPlayEventPosition);
        // The parse uses the device time zone, so the event times map to the right instants.
        DateFormat format = TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(mTimeZone);
        TGLog.d("event list timezone", mTimeZone.getDisplayName());
        long start = TimeUtils.string2Millis(eventItem.getStart_time(), format);
        long end = TimeUtils.string2Millis(eventItem.getEnd_time(), format);
        CloudStorageDownloader downloader = new CloudStorageDownloader(requireContext(), mDeviceItem.uuid);
        downloader.setTimeZone(mTimeZone);
        CloudStorageMediaSource.DataSource source = new CloudStorageMediaSource.DataSource(start, end, eventItem.getOssid());
        downloader.setDataSource(source);
        downloader.setDownloaderStatusObserver(new CloudStorageDownloader.DownloaderStatusObserver() {
            @Override
            public void onStart() {
                TGLog.d("云存下载", "onStart");
            }

            @Override
            public void onError(int code, @NonNull String message) {
                TGLog.d("云存下载", "onError code: " + code + " msg: " + message);
                CloudPlayBackFragment.this.notifyDownloadResult(false);
            }

            @Override
            public void onComplete(@NonNull List<CloudStorageDownloader.DownloadResult> list) {
                // Success when at least one result reports success.
                boolean isSuccess = ListStreams.toStream(list).anyMatch(CloudStorageDownloader.DownloadResult::getSuccess);
                TGLog.d("云存下载", "onComplete2 下载结果：" + isSuccess);
                CloudPlayBackFragment.this.notifyDownloadResult(isSuccess);
            }

            @Override
            public void onComplete(int oldState, boolean isEncrypted, @NonNull String info) {
                TGLog.d("云存下载", "onComplete1");
            }
        });
        String dir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        downloader.download(file.getAbsolutePath(), CloudPlayBackFragment::logDownloadResult);
    }

    /**
     * Empty callback for the permission request, since the download is not retried after a grant.
     */
    public static void noopPermissionCallback() {
    }

    public final void notifyDownloadResult(boolean isSuccess) {
        // Downloader callbacks are moved onto the view's thread. Once the fragment's view is
        // gone the result is dropped.
        View view = getView();
        if (view == null) {
            return;
        }
        view.post(() -> onDownloadFinished(isSuccess));
    }

    /**
     * Shows the success or failure toast, dismisses the latest dialog and clears the player's
     * playback state, which setPlaybackStateForEvent sets to true.
     */
    private void onDownloadFinished(boolean isSuccess) {
        if (isSuccess) {
            Toast.makeText(getContext(), getString(R.string.download_record_succeed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), getString(R.string.download_record_failed), Toast.LENGTH_SHORT).show();
        }
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        cameraPlayerView.setPlaybackState(false);
    }

    /**
     * Applies only to devices with a no-SD-card server and a known day; otherwise it returns
     * false. The earliest kept date lies save_days - 1 days back, e.g. 7 gives 6 days back. The
     * result is DateUtil.compareToDate of that date and mRecordDay.
     */
    public final boolean isSaveDaysExpired() {
        if (!DeviceItemHelper.isNoScardServer(mDeviceItem) ||
                mRecordDay == null) {
            return false;
        }
        String earliestDate = DateUtil.getLastSomeDate(DeviceHelper.getServer(mDeviceItem).save_days - 1, mTimeZone);
        return DateUtil.compareToDate(earliestDate, mRecordDay);
    }

    /**
     * Moves the rule to nowTimeValue without starting playback.
     */
    private void setCurrentTimeNow() {
        playBackView.setCurrentTime(nowTimeValue, false);
    }

    /**
     * Drops pending main-thread work, stops scrolling, marks isScrolling and pauses playback
     * before reloading. Without a storage source and with an error listener set, the listener is
     * told there is no service, no-SD servers also show the no-service view, and the method
     * returns. With a storage source, car primary devices return and others show loading. The buy
     * entry is then hidden and the list requested.
     */
    public final void reloadByDate() {
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        playBackView.scrollStop();
        isScrolling = true;
        if (mDeviceUIHelper != null) {
            mDeviceUIHelper.setIsScrolled(true);
        }
        onPlaybackPause();
        boolean is4G4NoScard = DeviceHelper.isSupportStorage4GDevice(mDeviceItem);
        boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
        if (!is4G4NoScard && !hasStorage() && !isPre) {
            if (mErrorMessageListener != null) {
                mErrorMessageListener.onNoServe();
                if (DeviceItemHelper.isNoScardServer(mDeviceItem)) {
                    cloudNoneService();
                }
                return;
            }
        } else {
            if (DeviceHelper.isCarPrimary(mDeviceItem)) {
                return;
            }
            ActivityHelper.showLoading(getActivity(), cameraPlayerView);
        }
        playBackView.setBuyCloudServiceHidden(true);
        getRecordList(mRecordDay);
        CameraBaseActivity activity = (CameraViewActivity) getActivity();
        if (activity != null) {
            activity.reportPlayerInfo();
        }
    }

    /**
     * Watch time comes from the hosting activity. Expired gives status 17 and ended gives 20;
     * otherwise the status is left as it is.
     */
    public final void checkCarWatchTime() {
        CameraViewActivity activity = (CameraViewActivity) getActivity();
        if (activity != null && activity.getWatchTime() != null) {
            WatchTime watchTime = activity.getWatchTime();
            if (CarWatchTimeHelper.isCarPrimaryWatchExpired(watchTime)) {
                cameraPlayerView.setPlayerStatus(17);
            } else if (CarWatchTimeHelper.isCarPrimaryWatchEnd(watchTime)) {
                cameraPlayerView.setPlayerStatus(20);
            }
        }
    }

    /**
     * Marks the player as in playback only when a device exists and the selected index is inside
     * eventList.
     */
    public final void setPlaybackStateForEvent() {
        if (mDeviceItem == null || eventList == null || currentPlayEventPosition < 0
                || currentPlayEventPosition >= eventList.size()) {
            return;
        }
        cameraPlayerView.setPlaybackState(true);
        EventMessageBean eventItem = eventList.get(currentPlayEventPosition);
        eventItem.getStartTimeSec();
        eventItem.getEndTimeSec();
    }

    /**
     * Placeholder event tagged "empty" spanning 00:00:00 to endTime on the record day. It gets id
     * 1000 only when the record day equals getTodayDate and endTime is 86400.
     */
    @Nullable
    public final EventMessageBean buildEmptyEvent(int endTime) {
        EventMessageBean emptyEvent = new EventMessageBean();
        if (TextUtils.equals(DateUtil.getTodayDate(), getRecordDay())) {
            if (endTime == 86400) {
                emptyEvent.setId(1000);
            }
        }
        emptyEvent.setTag("empty");
        emptyEvent.setEnd_time(String.format("%s %s", getRecordDay(), DateUtil.formatTimeHHmmss(endTime)));
        emptyEvent.setStart_time(String.format("%s %s", getRecordDay(), DateUtil.formatTimeHHmmss(0)));
        return emptyEvent;
    }

    /**
     * For 4G cloud devices, fills the event list with "empty" placeholders. An empty list becomes
     * one whole-day placeholder. Otherwise the running bound starts at 86400. Each event ending
     * before the bound gets a gap from its end to the bound, and the bound then becomes that
     * event's end. A final placeholder covers 0 to the last event's start. Events 7200–7300 then
     * 3600–3700 give gaps 7300–86400 and 3700–7300 and a head of 0–3600.
     */
    public final void fillEventGaps() {
        if (DeviceHelper.is4GSupportCloud(mDeviceItem) && eventList != null) {
            List<EventMessageBean> array = new ArrayList<>();
            int end = 86400;
            int itemCount = eventList.size();
            if (itemCount == 0) {
                EventMessageBean emptyEvent = buildEmptyEvent(end);
                if (emptyEvent != null) {
                    eventList.clear();
                    array.add(emptyEvent);
                    eventList.addAll(array);
                }
                return;
            }
            for (int i = 0; i < itemCount; i++) {
                EventMessageBean messageEvent = eventList.get(i);
                if (messageEvent.getEndTimeSec() < end) {
                    EventMessageBean gapEvent = new EventMessageBean();
                    gapEvent.setTag("empty");
                    String startTime = String.format("%s %s", getRecordDay(), DateUtil.formatTimeHHmmss(messageEvent.getEndTimeSec()));
                    String endTime = String.format("%s %s", getRecordDay(), DateUtil.formatTimeHHmmss(end));
                    gapEvent.setStart_time(startTime);
                    gapEvent.setEnd_time(endTime);
                    if (TextUtils.equals(DateUtil.getTodayDate(), getRecordDay())) {
                        long millis = System.currentTimeMillis();
                        int nowSec = DateUtil.getSecondDay(millis, mTimeZone);
                        // On the current day a gap gets id 1000 only once the current second has
                        // passed the event's end.
                        if (nowSec > messageEvent.getEndTimeSec()) {
                            gapEvent.setId(1000);
                        }
                    }
                    array.add(gapEvent);
                }
                end = messageEvent.getEndTimeSec();
                array.add(messageEvent);
                if (i == itemCount - 1) {
                    EventMessageBean emptyEvent = buildEmptyEvent(messageEvent.getStartTimeSec());
                    if (emptyEvent != null) {
                        array.add(emptyEvent);
                    }
                }
            }
            eventList.clear();
            eventList.addAll(array);
        }
    }

    /**
     * All playback-logic traces share one log tag.
     */
    public final void logPlayAction(String message) {
        TGLog.i("播放逻辑", message);
    }

    /**
     * Sets the guard that getRecordList checks, so a caller can mark a day as already being
     * requested or clear the guard.
     */
    public void setCurrentGettingRecordDay(String recordDay) {
        gettingRecordDay = recordDay;
    }

    /**
     * Reads the device's storage flag, so mDeviceItem must be set.
     */
    public final boolean hasStorage() {
        return mDeviceItem.haveStorage;
    }

    /**
     * Returns null unless the player view exists and is a CameraPlayerSingleView.
     */
    public final CameraPlayerSingleView getCameraPlayerSingleView() {
        if (cameraPlayerView == null) {
            return null;
        }
        if (cameraPlayerView.getPlayerView() == null) {
            return null;
        }
        if (!(cameraPlayerView.getPlayerView() instanceof CameraPlayerSingleView)) {
            return null;
        }
        return (CameraPlayerSingleView) cameraPlayerView.getPlayerView();
    }

    /**
     * A repeat request for the day already in flight is ignored. A non-empty date replaces
     * mRecordDay, and an empty one reuses it. Events are cleared in the view first. With a storage
     * source, car primary devices show their service state and return; the others show loading and
     * ask the playback for the list. Without one, a running player shows no-service in portrait
     * and gets status 23 for lamps or 7 otherwise.
     */
    @Override
    public void getRecordList(final String date) {
        TGLog.trace(TAG);
        if (gettingRecordDay != null && gettingRecordDay.equals(date)) {
            TGLog.i(TAG, "[getRecordList] ignore this request \"" + date + "\", because already requesting ...");
            return;
        }
        if (!com.brirolin.base.toolkit.StringUtils.isEmpty(date)) {
            mRecordDay = date;
        }

        eventList.clear();
        playBackView.setEventList(eventList);

        boolean isPre = DeviceHelper.inPrestore(mDeviceItem, mRecordDay);
        boolean is4G4NoScard = DeviceHelper.isSupportStorage4GDevice(mDeviceItem);
        if (mTGPlayback != null) {
            if (is4G4NoScard || hasStorage() || isPre) {
                if (DeviceHelper.isCarPrimary(mDeviceItem)) {
                    setCarPrimaryService();
                    return;
                }
                showLoadingStatus();
                if (mIsPlayblackRunning) {
                    ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                }

                mTGPlayback.getRecordList(mRecordDay);
            } else {
                if (mIsPlayblackRunning) {
                    if (!isLandscape) {
                        cloudNoneService();//云无服务
                    }
                    if (DeviceHelper.isLamp(mDeviceItem)) {
                        cameraPlayerView.setPlayerStatus(23);
                    } else {
                        cameraPlayerView.setPlayerStatus(7);
                    }
                }
            }

        }
        if (cameraPlayerView != null) {
            cameraPlayerView.setDateLine(mRecordDay);
        }
        // The guard is set on every path that reaches here, even with no storage source or no
        // playback. A repeat request for this day is ignored until it is reset.
        gettingRecordDay = mRecordDay;
    }

    /**
     * The first timestamp is not used; timing comes from the cloud time callbacks.
     */
    @Override
    public void onMediaPlayFirstTimestamp(long pts) {
    }
}
