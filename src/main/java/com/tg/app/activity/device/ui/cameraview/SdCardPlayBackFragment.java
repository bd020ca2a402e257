/*
 * Drives playback of recordings stored on the device's card, gated everywhere by the SD-card size
 * reported to setSdCardSize. A day's record list is requested from the playback object, and the
 * answer is copied into eventList and timeRuleList before refreshPlaybackUi places the timeline
 * cursor. Seeking from the timeline goes through onPlayTime, which turns a second of the day into
 * an absolute start time for the camera. Progress lives in nowTimeValue, a second-of-day counter
 * that autoScrollFunc advances through a repeating delayed runnable and that decoder callbacks
 * reset. endTimeValue, the end of the day's latest record, stops the counter. Pausing and date
 * changes first empty the main handler's queue so old ticks cannot move the cursor.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.buffering.VideoBufferingConfigure;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.playback.CameraPlayback;
import com.tg.app.util.LogUtils;
import com.tg.app.util.UriUtil;
import com.tg.app.view.ACPlayBackView;
import com.tg.app.view.CloudAdView;
import com.tg.app.view.EventDisplayMode;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGToast;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.AdBean;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.message.adapter.MessageDateAdapter;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;

/**
 * Serves as both the timeline view's listener (registered in setListener) and the media callback
 * target, so timeline gestures and decoder timestamps both update the same
 * curTimeValue/nowTimeValue pair.
 */
public class SdCardPlayBackFragment extends PlayBackBaseFragment implements PlaybackViewListener, OnMediaPlayListener {
    public static final String TAG = "SdCardPlayBackFragment";

    /**
     * Starts true and is only ever set to true in this class, by the next-part and cloud update
     * callbacks; autoScrollFunc jumps ahead to the next part only while it is false.
     */
    public boolean isNextPartReady = true;

    /**
     * Kept so that a second display-mode toggle within 200 ms can cancel the seek that the first
     * toggle posted.
     */
    public Runnable timeRuleJumpRunnable = null;
    public Runnable refreshRunnable = null;

    /**
     * Second of the day at which the latest record ends; autoScrollFunc stops playback once
     * nowTimeValue reaches it. Set in refreshPlaybackUi and onDisplayModeClick, and 0 when the
     * relevant list is empty.
     */
    public int endTimeValue;

    @Override
    public DateUiStyle dateUiStyle() {
        return DateUiStyle.CALENDAR;
    }

    /**
     * Resets the shown events and asks the playback object for a day's records; the answer arrives
     * later in onPlaybackRecordListResp. Nothing is requested unless ActivityHelper.connectEx
     * passes and mTGPlayback exists.
     */
    @Override
    public void getRecordList(String recordDay) {

        // An empty or null day keeps the previously selected mRecordDay, so rePlayCurrentTime and
        // the date callbacks can reload the current day.
        if (!StringUtils.isEmpty(recordDay)) {
            mRecordDay = recordDay;
        }

        // Cleared before the request so the view never shows the previous day's events while the
        // new list loads.
        eventList.clear();
        playBackView.setEventList(eventList);

        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (ActivityHelper.connectEx(activity, mCamera)) {
            if (mTGPlayback != null) {
                if (DeviceHelper.hasServeForSdcard(mDeviceItem) || isWifiDevice(mDeviceItem) || ActivityHelper.isLocalConnect(activity)) {
                    // Only a positive size or the value -100 triggers the request; any other size
                    // leaves the view with the cleared list.
                    if (mSdCardSize > 0 || mSdCardSize == -100) {
                        showLoadingStatus();
                        mTGPlayback.getRecordList(mRecordDay);
                        // The player spinner is only added when playback is already running and
                        // the day is not cached, because a cached day is expected to answer
                        // without waiting on the device.
                        if (mIsPlayblackRunning && !mTGPlayback.existCached(mRecordDay)) {
                            ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                        }

                    }
                }

                // For a size of -1 the loading state shown earlier is hidden after 2000 ms instead
                // of waiting for a record list that was never requested.
                if (mSdCardSize == -1) {
                    TGThreadPool.executeOnUiThreadDelayed(() -> {
                        hideLoadingStatus(activity);
                    }, 2000);
                }
            }

            if (cameraPlayerView != null) {
                cameraPlayerView.setDateLine(mRecordDay);
            }

        } else {
            TGLog.d(TAG,"[getRecordList] 未连接成功");
        }
    }

    /**
     * Static helper that dereferences the activity and its player view without null checks, so
     * callers must pass a live activity.
     */
    public static void hideLoadingStatus(CameraBaseActivity activity) {
        activity.getPlayerView().setLoadingVisibility(View.GONE);
    }

    /**
     * Leaves mTGPlayback unchanged when there is no camera, which is why the rest of the class
     * null-checks it before use.
     */
    @Override
    public void createTGPlayback() {
        if (mCamera != null) {
            mTGPlayback = new CameraPlayback(getContext(), mCamera);
            mTGPlayback.setDeviceItem(mDeviceItem);
            mTGPlayback.setWifiDevice(isWifiDevice(mDeviceItem));
        }
    }

    private void updatePlaybackTime() {
        playBackView.setCurrentTime(nowTimeValue, false);
    }

    /**
     * True while the user drags the timeline or a new date loads; autoScrollFunc does nothing
     * while it is set, and onPlayTime clears it once a position is chosen.
     */
    public boolean isTimeRuleScorlling = false;

    /**
     * Seeks playback to timeValue, given in seconds of mRecordDay, when the user releases the
     * timeline or the cursor is set programmatically. It plays from that second if a recorded part
     * covers it, and otherwise stops decoding and schedules a jump to the next part.
     */
    @Override
    public void onPlayTime(int timeValue, boolean showLoading, boolean isSwitchPlaybackEvent) {

        // No card, or a device that is switched off, ignores the seek entirely, leaving live view
        // and all flags untouched.
        if (getSdCardSize() <= 0 || DeviceHelper.isOff(mDeviceItem)) {
            return;
        }

        stopLive();

        isPlaybackPause = false;
        // The previous position is kept in curTimeValue before nowTimeValue takes the new one, so
        // other code can compare the old and new cursor.
        curTimeValue = nowTimeValue;
        nowTimeValue = timeValue;
        isTimeRuleScorlling = false;

        playBackView.setTimeVisible(View.GONE);
        cameraPlayerView.setPlaybackTimeVisiable(View.GONE);
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();

        TGLog.i(TAG, " onScrollStateChanged onPlayTime :" + DateUtil.formatTimeHHmmss(timeValue) + " curTimeValue:" + curTimeValue + " nowTimeValue:" + nowTimeValue
                + " mIsPlayblackRunning:" + mIsPlayblackRunning + " mRecordDay:" + mRecordDay + " mDeviceItem:" + mDeviceItem + " mCamera:" + mCamera + " mTGPlayback:" + mTGPlayback
                + " cameraPlayerView:" + cameraPlayerView + "" + " mPlaybackRunnableHelper:" + mPlaybackRunnableHelper + "" + " mPlaybackRunListener:" + mPlaybackRunListener + ""
                + " mTimeZone:" + mTimeZone + "" + " mDeviceUIHelper:" + mDeviceUIHelper + "" + " mSdCardSize:" + mSdCardSize + "" + " mIsAnimationsStart:" + mIsAnimationsStart + "" +
                " mJumpEventTime:" + mJumpEventTime + "" + " mErrorMessageListener:" + mErrorMessageListener + "" + " mIsPlayblackRunning:" + mIsPlayblackRunning
                + " mLostFilePopupWindowHelper:" + mLostFilePopupWindowHelper + " ossFailed:" + ossFailed + " endTime:" + endTimeValue + ""
                + " isPlaybackPause:" + isPlaybackPause + " isTimeRuleScorlling:" + isTimeRuleScorlling + " isLandscape:" + isLandscape
                + " mMessageDateAdapter:" + isTimeRuleScorlling + " eventList:" + isTimeRuleScorlling + " timeRuleList:" + timeRuleList + " mDeviceItem:" + mDeviceItem + " mCamera:" + mCamera + " mTGPlayback:" + mTGPlayback
                + " cameraPlayerView:" + cameraPlayerView + "" + " mPlaybackRunnableHelper:" + mPlaybackRunnableHelper + "" + " mPlaybackRunListener:" + mPlaybackRunListener + ""
                + " mTimeZone:" + mTimeZone + "" + " mDeviceUIHelper:" + mDeviceUIHelper + "" + " mSdCardSize:" + mSdCardSize + "" + " mIsAnimationsStart:" + mIsAnimationsStart + "" +
                " mJumpEventTime:" + mJumpEventTime + "" + " mErrorMessageListener:" + mErrorMessageListener + "" + " mIsPlayblackRunning:" + mIsPlayblackRunning
                + " mLostFilePopupWindowHelper:" + mLostFilePopupWindowHelper + " ossFailed:" + ossFailed + " endTime:" + endTimeValue + ""
                + " isPlaybackPause:" + isPlaybackPause + " isTimeRuleScorlling:" + isTimeRuleScorlling + " isLandscape:" + isLandscape
                + " mMessageDateAdapter:" + mMessageDateAdapter + " eventList:" + eventList + " time");

        if (timeRuleList.size() > 0) {

            // The second test allows a 5-second lead-in: seeking to 100 when a part starts at 103
            // still plays, because 105 lies inside that part.
            if (mTGPlayback != null && (mTGPlayback.isContainsTime(timeValue) || mTGPlayback.isContainsTime(timeValue + 5))) {
                String time = DateUtil.formatTimeHHmmss(timeValue);
                String newTimeStr = String.format("%s %s", mRecordDay, time);
                TGLog.d(TAG, " onScrollStateChanged newTimeStr :" + newTimeStr);
                // The day and the HH:mm:ss of the second are joined into one string and converted
                // to epoch milliseconds; for example, 3725 becomes "<mRecordDay> 01:02:05".
                long startTime = DateUtil.get2MillisYMDHHMMSS(newTimeStr);

                if (mTGPlayback != null) {
                    TGLog.d(TAG, "tgPlayback tgPlayback");

                    logPlayback("onPlayTime:" + newTimeStr);
                    // The sync is paused, the current display stopped and the playback cleared
                    // before the new request, so nothing from the old position is still playing
                    // when the new start time is sent.
                    cameraPlayerView.mediaSyncPause();
                    stopPlaybackShow();
                    mTGPlayback.clear();
                    // In single-player mode the 0-based player index is sent as index + 1; 0 is
                    // sent otherwise, the same convention used by stopPlaybackShow and
                    // onchangePlayerClick.
                    int player = cameraPlayerView.getCurrentPlayer()+1;
                    TGLog.i(TAG, "tgPlayback tgPlayback player " + player+", isSinglePlayModeForSDCard "+cameraPlayerView.isSinglePlayModeForSDCard());
                    if (cameraPlayerView.isSinglePlayModeForSDCard()){
                        mTGPlayback.playbackRecord(startTime, false,player);
                    }else {
                        mTGPlayback.playbackRecord(startTime, false, 0);
                    }

                }

                if (cameraPlayerView != null) {
                    // A true showLoading hides the spinner here; the spinner is shown only when
                    // showLoading is false and the camera is connected.
                    if (showLoading) {
                        cameraPlayerView.setLoadingVisibility(View.GONE);
                    } else if (mCamera != null && mCamera.isConnected()) {
                        TGLog.d(TAG, "tgPlayback setLoadingVisibility");
                        ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                    }

                    cameraPlayerView.mediaSyncStart();
                    if (activity != null) {
                        // Playing a part calls requestDeviceSleep, while every path that ends
                        // without playback calls removeSleep instead.
                        activity.requestDeviceSleep();
                    }
                }
            } else {
                // 不包含时间，直接跳转时间断
                // 关闭播放中的解码
                TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                if (cameraPlayerView != null) {
                    cameraPlayerView.setPlayerStatus(10);
                    cameraPlayerView.mediaSyncPause();
                }
                if (mTGPlayback != null) {
                    mTGPlayback.clear();
                }
                if (mCamera != null) {
                    mCamera.playback_Stop();
                }
                if (activity != null) {
                    activity.removeSleep();
                    activity.reportPlayerInfo();
                }
                mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(600);
            }

        } else {
            // An empty time-part list means the day has nothing to play, so the player status is
            // chosen by showNoRecordStatus.
            showNoRecordStatus();
            if (activity != null) {
                activity.removeSleep();
            }
        }
    }

    /**
     * Called repeatedly while the timeline is dragged. The auto-scroll and jump-next runnables are
     * cancelled before the guards run, so they stay cancelled even when the method returns early.
     */
    @Override
    public void onTimeScrolled(String time) {
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        mPlaybackRunnableHelper.removeTimeRuleViewJumpNextRunnable();
        setEnterSetupCMD();

        if (getSdCardSize() <= 0 || DeviceHelper.isOff(mDeviceItem)) {
            return;
        }

        // Any is_open value other than 1 shows status 4 and skips the drag preview.
        if (mDeviceItem != null && mDeviceItem.is_open != 1) {
            cameraPlayerView.setPlayerStatus(4);
            return;
        }

        //停止播放
        stopLive();
        // Set after stopLive so autoScrollFunc stops advancing the cursor until onPlayTime clears
        // the flag.
        isTimeRuleScorlling = true;


        if (timeRuleList.size() > 0) {
            // In landscape the dragged time is drawn over the player; in portrait it is drawn on
            // the timeline, and the other label is hidden in each case.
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
            showNoRecordStatus();
        }

    }

    /**
     * Handles decoder progress for cloud playback; timestamp is in epoch seconds.
     */
    @Override
    public void onMediaCloudPlayUpdated(long timestamp) {
        isNextPartReady = true;
        // Values below 1000000000 are treated as invalid and ignored, but isNextPartReady has
        // already been set.
        if (timestamp < 1000000000) {
            return;
        }

        long timeMillis = timestamp * 1000;

        int nowtimeValue = DateUtil.getSecondDay(timeMillis, mTimeZone);
        curTimeValue = nowTimeValue;
        long delay = 0;
        // For a frame from the day before mRecordDay, the cursor is pinned to 0 and the next tick
        // waits until midnight: at second 86000 of that day, delay is 86400 - 86000 = 400 seconds.
        if (DateUtil.isBeforeDays(mTimeZone, timeMillis, mRecordDay)) {
            delay = 86400 - nowtimeValue;
            nowTimeValue = 0;
        } else {
            nowTimeValue = nowtimeValue;
        }

        TGThreadPool.executeOnUiThread(this::updatePlaybackTime);

        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        // The tick delay is one timeline second at the current speed, plus any wait until
        // midnight; at speed 2 with a delay of 400 this is 500 + 400000 ms.
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed() + delay * 1000);

        TGLog.d(TAG, "onScrollStateChanged onMediaCloudPlayUpdated: " + timestamp + "  " + DateUtil
                .formatTimeHHmmss(nowTimeValue));
    }

    /**
     * Because && binds tighter than ||, the end check runs when live video is running or when the
     * next part is ready; it shows status 11 once the cursor has passed endTimeValue.
     */
    @Override
    public void onMediaPlayUpdated(long timestamp) {
        if (mCamera != null && mCamera.isRunningLiveVideo() || isNextPartReady) {
            if (nowTimeValue > endTimeValue) {
                TGLog.d(TAG, "onMediaPlayUpdated ");
                TGThreadPool.executeOnUiThread(this::showPlaybackFinished);
            }
        }
    }

    private void showPlaybackFinished() {
        cameraPlayerView.setPlayerStatus(11);
    }

    @Override
    public void onMediaPlayFirstTimestamp(final long timestamp) {
    }

    /**
     * Each status change also refreshes the enabled state of the screenshot, recording and speed
     * controls, since all three depend on isCameraNormalStatus.
     */
    @Override
    public void setCameraPlayerStatus(int status) {
        super.setCameraPlayerStatus(status);
        refreshScreenshotGroup();
        refreshScreenCapGroup();
        refreshSpeedGroup();
    }

    /**
     * The speed control always stays visible; it is only dimmed to 0.3 and disabled when playback
     * is not running or the camera status is not normal.
     */
    public final void refreshSpeedGroup() {
        if (speedGroup != null) {
            speedGroup.setVisibility(View.VISIBLE);
            boolean isRun = mIsPlayblackRunning && isCameraNormalStatus();
            speedGroup.setAlpha(isRun ? 1 : 0.3f);
            speedGroup.setEnabled(isRun);
        }
    }

    /**
     * Pauses or resumes playback from the player control. The main handler queue is emptied either
     * way, so the auto-scroll tick must be restarted by the setCurrentTime call on resume.
     */
    @Override
    public void playBackControl(boolean isPause) {
        isPlaybackPause = isPause;
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        if (isPause) {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
            getTGPlayback().onPause();
            onPlaybackPause();
        } else {
            getTGPlayback().onResume();
            // Resuming re-seeks to the stored nowTimeValue through the timeline with true as the
            // second argument, which is the same flag the explicit seeks in this class pass.
            playBackView.setCurrentTime(nowTimeValue, true);
        }
        refreshScreenCapGroup();
        refreshSpeedGroup();
    }

    /**
     * Receives the epoch-second start of the next recorded part that the device is sending. It
     * moves the cursor there, after a wait when the part begins before the selected day.
     */
    @Override
    public void onPlaybackSDNextTimePart(long timestamp) {
        TGLog.d(TAG, "pts == " + timestamp + ", mRecordDay " + mRecordDay);
        //判断下一节点是不是今天
        isNextPartReady = true;
        long timeMillis = timestamp * 1000;
        // A part that starts after mRecordDay is ignored, so the cursor stops advancing at the day
        // boundary.
        if (DateUtil.isAfterDays(mTimeZone, timeMillis, mRecordDay)) {
            TGLog.d(TAG, "isAfterDays ");
            return;
        }
        int time = DateUtil.getSecondDay(timeMillis, mTimeZone);
        TGLog.d("time = " + time + ", currentTime = " + nowTimeValue);

        TGLog.d("onPlaybackSDNextTimePart time :" + DateUtil.formatTimeHHmmss(time) + " onPlaybackSDNextTimePart currentTime " + DateUtil.formatTimeHHmmss(nowTimeValue));
        //如果小于今天，则跳转到零点
        long delay = 0;
        // For a part from the previous day, time becomes 0 and the move waits until midnight: a
        // part at second 86300 gives a delay of 100 seconds.
        if (DateUtil.isBeforeDays(mTimeZone, timeMillis, mRecordDay)) {
            delay = 86400 - time;
            time = 0;
        }
        TGLog.d(TAG, "onPlaybackSDNextTimePart time :" + DateUtil.formatTimeHHmmss(time) + " " + timestamp);
        TGLog.d(TAG, "time :" + DateUtil.formatTimeHHmmss(time) + " " + timestamp);

        if (cameraPlayerView != null && mPlaybackRunListener != null) {
            mPlaybackRunListener.onPlaybackRun(isJump(time, nowTimeValue));
        }

        int finalTime = time;
        // time is copied into an effectively final local so the lambda can capture it; with a
        // delay of 0 the post runs on the next main-loop pass.
        TGThreadPool.getMainHandler().postDelayed(() -> advancePlaybackTime(finalTime), delay * 1000);
    }

    /**
     * Moves the cursor to a new second and restarts the one-second tick. In list mode, reaching
     * the selected event's end rewinds and pauses instead.
     */
    private void advancePlaybackTime(int newTimeValue) {
        if (handleEventEndReached(newTimeValue)) {
            return;
        }

        curTimeValue = nowTimeValue;
        nowTimeValue = newTimeValue;
        TGLog.d(TAG, "1 nowTimeValue = " + nowTimeValue);
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        logPlayback("onPlaybackSDNextTimePart " + DateUtil.formatTimeHHmmss(nowTimeValue));
        // One tick per timeline second at the playback speed; at speed 2 the tick runs every 500
        // ms.
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
    }

    /**
     * Matches any device_type containing the lowercase substring "wifi"; a null item or an empty
     * type gives false.
     */
    static public boolean isWifiDevice(DeviceItem deviceItem) {
        return deviceItem != null && !TextUtils.isEmpty(deviceItem.device_type) && deviceItem.device_type.contains("wifi");
    }

    @Override
    public int getPlayType() {
        return 1;
    }

    /**
     * Deleting and downloading card recordings are not offered from this screen; both actions only
     * show the same toast.
     */
    @Override
    public void onDeleteRecord() {
        TGToast.showToast(getString(R.string.device_function_not_supported));
    }

    @Override
    public void onDownloadRecord() {
        TGToast.showToast(getString(R.string.device_function_not_supported));
    }

    @Override
    public void playbackMediaSyncPause() {
        cameraPlayerView.mediaSyncPause();
    }

    /**
     * Resets the buffer threshold for the current player mode, refreshes playback unless the
     * device is off, and loads the cloud ad when it applies.
     */
    @Override
    public void onResume() {
        TGLog.d("resume" + mIsPlayblackRunning);
        super.onResume();
        // Single-player mode gets a 2000 ms adaptive buffering ceiling, and the combined mode gets
        // 1000 ms.
        if (cameraPlayerView.isSinglePlayModeForSDCard()){
            VideoBufferingConfigure.setMaxAdaptiveThreshold(2000L);
        }else {
            VideoBufferingConfigure.setMaxAdaptiveThreshold(1000L);
        }
        TGLog.i(TAG,"VideoBuffering [setMaxAdaptiveThreshold ] 1000");
        // A switched-off device shows the off state and returns before buffers are cleared or
        // playback is resumed.
        if (DeviceHelper.isOff(mDeviceItem)) {
            setPlaybackOff();
            return;
        }

        // Stale playback data is cleared from the camera only when playback was already running
        // before the pause.
        if (mIsPlayblackRunning) {
            clearCameraBuffer();
        }

        resume();

        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        // The ad is only requested when a card is present, the connection is not local, and the
        // device has no cloud service.
        if (getSdCardSize() > 0 && !activity.isLocalConnect() && !DeviceHelper.hasCloudeService(mDeviceItem)) {
            loadCloudAd();
        }
    }

    /**
     * Fires the ad request on an IO thread and handles the answer on the main thread; the click
     * listener is attached right away, without waiting for the answer.
     */
    public final void loadCloudAd() {
        TGHttp.getInstance()
                .getAd(buildCloudAdParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<AdBean>() {
                    @Override
                    public void onSuccess(AdBean adBean) {
                        if (adBean != null) {
                            // A closed ad hides the view and drops the reference, so later
                            // responses and close clicks find adView null.
                            if (adBean.isClosed()) {
                                if (adView != null) {
                                    adView.setVisibility(View.GONE);
                                }
                                adView = null;
                            } else {
                                if (adView != null) {
                                    adView.setContentText(adBean.getText());
                                    adView.setUrl(adBean.getUrl());
                                    // The ad stays hidden in landscape and is shown only in
                                    // portrait.
                                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                    adView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                    }
                });

        // The listener is only attached if adView exists when this method runs; a view that is
        // created later gets no listener from this call.
        if (adView != null) {
            adView.setAdClickListener(new CloudAdView.OnAdClickListener() {
                @Override
                public void onAdCloseBtnClick() {
                    LogUtils.onEventClickByName("ad_sdcard_cloud", "close");
                    closeCloudAd();
                }

                @Override
                public void onAdContentClick(String url) {
                    if (mDeviceItem != null) {
                        UriUtil.openServePlay(getActivity(), url, mDeviceItem.id, mDeviceItem.uuid, 0, 0);
                    }
                    LogUtils.onEventClickByName("ad_sdcard_cloud", "open");
                }
            });
        }
    }

    /**
     * Dereferences mDeviceItem without a null check, so both ad calls require a device item to be
     * set.
     */
    public final HashMap<String, String> buildCloudAdParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(mDeviceItem.id));
        params.put("type", "CLOUD_SERVICE_STORAGE");
        params.put("scene", "playing_video_in_sd_card");
        return params;
    }

    /**
     * adView is dropped only after the server accepts the close; if the request fails, the
     * reference is kept.
     */
    public final void closeCloudAd() {
        TGHttp.getInstance()
                .adClose(buildCloudAdParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        adView = null;
                    }
                });
    }

    /**
     * Clears the device's playback buffer only over a live connection; when disconnected this does
     * nothing.
     */
    public final void clearCameraBuffer() {
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.playback_clearBuffer();
        }
    }

    /**
     * Stops all playback work: pending main-handler posts are removed first so no tick runs after
     * the playback is cleared. The local playback, media sync, live stream and device playback are
     * then stopped in that order.
     */
    @Override
    public void onPlaybackPause() {
        // 删除所有消息，移除所有异步的绘制刷新
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);

        if (mTGPlayback != null) {
            mTGPlayback.clear();
            mTGPlayback.stop();
        }
        cameraPlayerView.mediaSyncPause();
        stopLive();

        if (mCamera != null) {
            mCamera.playback_Pause();
        }
    }

    /**
     * Replays from the stored cursor when a day is loaded and playing, shows the off state for a
     * switched-off device, and otherwise reloads the selected day's record list.
     */
    @Override
    public void rePlayCurrentTime() {
        if (timeRuleList.size() > 0 && mIsPlayblackRunning) {
            playBackView.setCurrentTime(nowTimeValue, true,"time_set_from_manual");
        } else if (DeviceHelper.isOff(mDeviceItem)) {
            setPlaybackOff();
        } else {
            getRecordList(mRecordDay);
        }
    }

    /**
     * Handles a new calendar day: it pauses everything and reloads the record list for mRecordDay,
     * which is expected to be updated already.
     */
    @Override
    public void onCalendarDateChanged() {
        if (getSdCardSize() <= 0) {
            if (mDeviceUIHelper != null) {
                mDeviceUIHelper.setIsScrolled(false);
            }
            return;
        }

        if (mDeviceItem != null && mDeviceItem.is_open != 1) {
            cameraPlayerView.setPlayerStatus(4);
            return;
        }


        // Cancelling all posts and stopping the timeline's scroll keeps a leftover tick or fling
        // from seeking into the old day's data.
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        playBackView.scrollStop();

        isTimeRuleScorlling = true;
        if (mDeviceUIHelper != null) {
            mDeviceUIHelper.setIsScrolled(true);
        }
        // The size has already been checked as positive above, so the else branch (status 6) is
        // not reached from this method.
        if (mSdCardSize > 0) {
            ActivityHelper.showLoading(getActivity(), cameraPlayerView);
        } else {
            cameraPlayerView.setPlayerStatus(6);
        }

        // Playback must be paused before getRecordList clears eventList, because the running tick
        // reads the lists.
        onPlaybackPause();

        getRecordList(mRecordDay);

        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity != null) {
            activity.reportPlayerInfo();
        }
    }

    /**
     * Keeps the playback object's device item in step with the fragment's item, so later record
     * requests use the current device.
     */
    @Override
    public void setDeviceItem(DeviceItem mDeviceItem) {
        super.setDeviceItem(mDeviceItem);
        if (mTGPlayback != null) {
            mTGPlayback.setDeviceItem(mDeviceItem);
        }
    }

    @Override
    public void configurationView(int orientation) {
        super.configurationView(orientation);
        refreshBottomControl();
    }

    /**
     * Applies a new card size reported for the device and updates the no-card UI. It loads records
     * when a card first appears.
     */
    @Override
    public void setSdCardSize(int sdCardSize, boolean isSuccess) {
        // The old size is saved before super overwrites mSdCardSize, so the change from no card to
        // card can be detected below.
        int tmpSdCardSize = mSdCardSize;
        super.setSdCardSize(sdCardSize, isSuccess);
        TGLog.trace(TAG);
        TGLog.d(TAG, "[setSdCardSize] sdCardSize = " + sdCardSize + ", mSdCardSize = " + mSdCardSize + ",mRecordDay" + mRecordDay + ",newData = " + isSuccess);
        hideStatus();

        // Sizes from -998 to 0 count as no card; -999 is excluded and leaves the view as it is,
        // the same value onActivityCreated answers with a loading state.
        if (mSdCardSize <= 0 && mSdCardSize > -999) {
            if (playBackView != null) {
                playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
                playBackView.setSdCardNone();
                TGLog.d(TAG, "[setSdCardSize] sd card size " + mSdCardSize);
            }
        }

        // The no-card status 6 is applied only when the player already shows some status other
        // than 0.
        if (cameraPlayerView != null && cameraPlayerView.getPlayerStatus() != 0) {
            if (mSdCardSize <= 0 && mSdCardSize > -999) {
                cameraPlayerView.setPlayerStatus(6);
            }
        }

        // Records are fetched only on a successful report where the size moves from 0 or below to
        // above 0; a repeat report of an existing card does not reload them.
        if (isSuccess) {
            if (tmpSdCardSize <= 0 && mSdCardSize > 0) {
                getRecordList(mRecordDay);
            }
        }
        refreshBottomControl();
    }

    /**
     * The screenshot and recording groups are made visible here, and their enabled state is
     * handled later by the refresh methods.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshBottomControl();
        screenshotGroup.setVisibility(View.VISIBLE);
        screenCapGroup.setVisibility(View.VISIBLE);
        refreshSpeedGroup();
        TGLog.d("回放生命周期", "SD onViewCreated");
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        super.setLandscape(isLandscape);
        refreshBottomControl();
    }

    /**
     * removeView runs before super.onDestroy, and the running flag is cleared last so later
     * callbacks see playback as stopped.
     */
    @Override
    public void onDestroy() {
        removeView();
        super.onDestroy();
        TGLog.d("onDestroy====");
        mIsPlayblackRunning = false;
    }

    @Override
    public void onStop() {
        TGLog.d(TAG, "onStop");
        removeView();
        super.onStop();
    }

    public final void logPlayback(String msg) {
        TGLog.i("播放逻辑", msg);
    }

    /**
     * Chooses the first screen state once the view and activity exist, showing loading, off,
     * no-card or the day's records.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TGLog.d(TAG, "[onActivityCreated] sd card size " + mSdCardSize, "mIsAnimationsStart " + mIsAnimationsStart, "mRecordDay " + mRecordDay);
        // Loading is shown both while the card size is still -999 and while the device is not
        // connected.
        if (mSdCardSize == -999 || !ActivityHelper.connectEx((CameraBaseActivity) getActivity(), mCamera)) {
            showLoadingStatus();
        }
        updateMediaBuffer();
        boolean scrolled = mDeviceUIHelper != null && mDeviceUIHelper.isScrolled();
        boolean isWifiDevice = isWifiDevice(mDeviceItem);

        // The checks run in priority order: foreign ICCID, then device off, then an empty card
        // after a user scroll, then any no-card size. Only when none apply are records loaded.
        if (DeviceHelper.isDeviceForeignIccid(mDeviceItem)) {
            setVideoNone();
        } else if (mDeviceItem != null && mDeviceItem.is_open != 1) {
            cameraPlayerView.setPlayerStatus(4);
        } else if (scrolled && mSdCardSize == 0) {
            cameraPlayerView.setPlayerStatus(6);
            playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
            playBackView.setSdCardNone();
        } else if (mSdCardSize <= 0 && mSdCardSize > -999) {
            playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
            playBackView.setSdCardNone();
        } else {
            // Records are requested here only once mIsAnimationsStart is set.
            if (mIsAnimationsStart) {
                getRecordList(mRecordDay);
            }

            if (scrolled && isWifiDevice) {
                ActivityHelper.showLoading(getActivity(), cameraPlayerView);
            }
        }
    }

    /**
     * Camera buffers are flushed only when live video was actually running, before the base class
     * stops it.
     */
    @Override
    public void stopLive() {

        boolean isRunningLiveVideo = mCamera != null && mCamera.isRunningLiveVideo();
        if (isRunningLiveVideo) {
            clearCameraBuffer();
        }
        super.stopLive();
    }

    /**
     * Runs once per timeline second while playing: it advances the cursor by one, stops at the
     * day's end, and reschedules itself. When playback is not running or a drag is in progress, it
     * stops the chain and reports the stop.
     */
    @Override
    public void autoScrollFunc() {
        TGLog.d("autoScrollFunc mIsPlayblackRunning == " + mIsPlayblackRunning);
        if (mIsPlayblackRunning && !isTimeRuleScorlling && mTGPlayback != null) {
            curTimeValue = nowTimeValue;
            // A 1-second step per tick, posted every 1000/speed ms, means that at speed 2 the
            // cursor moves two timeline seconds per real second.
            nowTimeValue++;

            TGLog.d(TAG, "nowTimeValue " + nowTimeValue + " endTime " + endTimeValue +
                    "ispause " + isPlaybackPause + "isVideoPause" + cameraPlayerView.isVideoPause());
            // Reaching endTimeValue fully stops the device playback, pins the cursor there,
            // empties the main queue and shows status 11.
            if (nowTimeValue >= endTimeValue) {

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

            // In list mode, the end of the selected event takes priority over the normal step and
            // ends this tick.
            if (handleEventEndReached(nowTimeValue)) {
                return;
            }
            playBackView.scrollEventTime(nowTimeValue, false, false);
            playBackView.setCurrentTime(nowTimeValue, false);

            // Inside a part, the next tick is scheduled as usual. Outside a part with
            // isNextPartReady true, nothing is posted, and the chain waits for a next-part
            // callback to restart it.
            if (mTGPlayback.isContainsTime(nowTimeValue)) {
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
            } else if (!isNextPartReady) {
                if (playBackView.getTimeRuleView() != null) {
                    playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                }
                int nextPartStartTim = mTGPlayback.getNextPartStartTime(nowTimeValue);
                playBackView.setCurrentTime(nextPartStartTim, false);
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000);
            }
        } else {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
            if (mPlaybackRunListener != null) {
                TGLog.d("autoScrollFunc");
                mPlaybackRunListener.onStopPlayback();
            }
        }
    }

    /**
     * In list mode with a selected event, rewinds to 5 seconds before the event's start once the
     * given time reaches the event's end, then pauses. Returns true only in that case.
     */
    public final boolean handleEventEndReached(int nowTimeValue) {
        EventMessageBean eventMessageBean = playBackView.getPlayEvent();
        if (playBackView.isListMode() && eventMessageBean != null) {
            // The nowTimeValue parameter shadows the field, so the comparison uses the passed time
            // while assignments go to this.nowTimeValue.
            int startTimeValue = eventMessageBean.getStartTimeSec() - 5;
            int endTimeValue = eventMessageBean.getEndTimeSec();
            TGLog.d("暂停播放", "time " + this.nowTimeValue + ",start " + startTimeValue + ",end " + endTimeValue);
            // For an event from 3600 to 3660, a time of 3660 resets the cursor to 3595 and pauses
            // playback.
            if (nowTimeValue >= endTimeValue) {
                this.nowTimeValue = startTimeValue;
                playBackView.scrollEventTime(startTimeValue, false, false);
                playBackView.setCurrentTime(this.nowTimeValue, false);
                cameraPlayerView.getPlayerView().pause();
                playBackControl(true);
                cameraPlayerView.showPlaybackControl();
                return true;
            }
        }
        return false;
    }

    /**
     * Registers this fragment on the timeline, and registers the date strip and playback-view
     * callbacks.
     */
    @Override
    public void setListener() {
        playBackView.setPlaybackViewListener(this);
        if (mMessageDateAdapter != null) {
            mMessageDateAdapter.setOnDateItemListener(new MessageDateAdapter.OnDateItemListener() {
                @Override
                public void onClick(int dateIdx) {
                    if (getSdCardSize() <= 0) {
                        mDeviceUIHelper.setIsScrolled(false);
                        return;
                    }

                    if (mDeviceItem != null && mDeviceItem.is_open != 1) {
                        cameraPlayerView.setPlayerStatus(4);
                        return;
                    }

                    // Clearing mJumpEventTime makes refreshPlaybackUi start from the day's first
                    // record rather than a pending event jump.
                    mJumpEventTime = "";
                    TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                    playBackView.scrollStop();

                    isTimeRuleScorlling = true;
                    mDeviceUIHelper.setIsScrolled(true);
                    if (mSdCardSize > 0) {
                        ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                    } else {
                        cameraPlayerView.setPlayerStatus(6);
                    }
                    onPlaybackPause();

                    // The index maps onto a 30-day strip: dateIdx 29 gives an offset of 0, the
                    // same offset refreshPlaybackUi uses to test mRecordDay, and dateIdx 0 gives
                    // 29.
                    String selectedDate = DateUtil.getLastSomeDate(30 - dateIdx - 1, mTimeZone);
                    getRecordList(selectedDate);
                    CameraBaseActivity activity = (CameraBaseActivity) getActivity();
                    if (activity != null) {
                        activity.reportPlayerInfo();
                    }
                }

                @Override
                public boolean canScrolled() {
                    return getSdCardSize() > 0;
                }
            });
        }
        playBackView.setOnPlaybackListener(new ACPlayBackView.OnPlaybackListener() {
            @Override
            public void onBuyClick() {
                // Opens the cloud-service screen for this device with result code 1; it
                // dereferences mDeviceItem without a null check.
                Intent intent = new Intent(getContext(), CloudServiceActivity.class);
                DeviceSettingsInfo info = new DeviceSettingsInfo();
                info.deviceID = mDeviceItem.id;
                intent.putExtra("settings_ext_device_info", info);
                intent.putExtra("ext_cloud_service_type", 1);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onTimeChangedClick(String time) {

            }

            @Override
            public void onNoServe() {
                if (mErrorMessageListener != null) {
                    mErrorMessageListener.onNoServe();
                }
            }

            @Override
            public boolean canScrolled() {
                return getSdCardSize() > 0;
            }

            @Override
            public void onDeviceOff() {
                cameraPlayerView.setPlayerStatus(4);
            }
        });
    }

    /**
     * Handles a failed file download for a playback part. It marks the failure and jumps to the
     * next part at once.
     */
    @Override
    public void onPlaybackOssFailed(long pts, int count) {
        // The popup is delayed until the third reported failure, while the jump to the next part
        // happens on every failure.
        ossFailed = true;
        // 失败3次以上才弹窗
        if (count >= 3) {
            TGThreadPool.executeOnUiThreadDelayed(this::showLostFilePopup, 500);
        }
        mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0);
    }

    /**
     * Skipped when playback has already finished; car devices get their own message text.
     */
    private void showLostFilePopup() {
        if (isPlaybackFinish()) {
            return;
        }
        int tips;
        tips = DeviceHelper.isCar(mDeviceItem) ? R.string.car_cloud_file_lost : R.string.cloud_file_lost;
        mLostFilePopupWindowHelper.show(getContext(), tips);
    }

    /**
     * Skips over the gap after a part that cannot be played, moving the cursor 5 seconds ahead or
     * to the next part's start. When no part follows, playback stops.
     */
    @Override
    public void timeRuleJumpNextFunc() {
        if (mIsPlayblackRunning) {
            int currentTime = playBackView.getTimeRuleView().getCurrentTime();
            if (mTGPlayback != null) {
                if (cameraPlayerView != null) {
                    // While decoded video is still buffered, the jump is abandoned so the buffered
                    // frames can finish playing.
                    if (cameraPlayerView.getMediaSync().getVideoBufferSize() > 0) {
                        return;
                    }

                    cameraPlayerView.mediaSyncPause();
                }
                if (mPlaybackRunListener != null) {
                    mPlaybackRunListener.onPlaybackRun(true);
                }

                // A 5-second step: from 3600 the check is made at 3605.
                currentTime += 5;

                logPlayback("timeRuleJumpNextFunc");

                if (mTGPlayback.isContainsTime(currentTime)) {
                    if (!mTGPlayback.isContainsTime(currentTime)) {
                        playBackView.setCurrentTime(currentTime, false, "time_set_from_auto");
                        mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0);
                    } else {
                        playBackView.setCurrentTime(currentTime, true, "time_set_from_auto");
                    }
                } else {
                    if (playBackView.getTimeRuleView() != null) {
                        playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                    }
                    // The search for the next part starts from the position before the 5-second
                    // step.
                    int nextPartStartTim = mTGPlayback.getNextPartStartTime(currentTime - 5);
                    // -1 means no later part exists, so status 11 is shown and playback is paused.
                    if (nextPartStartTim == -1) {
                        // 播放结束停止回放重置
                        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);

                        if (cameraPlayerView != null) {
                            cameraPlayerView.setPlayerStatus(11);
                            onPlaybackPause();
                        }
                    } else {
                        // The seek lands one second past the part's start: a part at 7200 is
                        // entered at 7201.
                        playBackView.setCurrentTime(nextPartStartTim + 1, true, "time_set_from_auto");
                    }
                }
            }
        } else {
            if (mPlaybackRunListener != null) {
                TGLog.d("timeRuleJumpNextFunc");
                mPlaybackRunListener.onStopPlayback();
            }
        }
    }

    /**
     * Car devices that are playing get a minimum frame buffer of 60; when playback is not running,
     * the base class settings apply.
     */
    @Override
    public void updateMediaBuffer() {
        if (mIsPlayblackRunning) {
            if (DeviceHelper.isCar(mDeviceItem)) {
                if (cameraPlayerView.getMediaSync() != null) {
                    cameraPlayerView.getMediaSync().setFrameBufferMin(60);
                }
            }
        } else {
            super.updateMediaBuffer();
        }
    }

    /**
     * Copies the playback object's events and time parts into the shared lists on the calling
     * thread, then refreshes the views on the UI thread.
     */
    @Override
    public void onPlaybackRecordListResp(boolean isSuccess) {
        if (mTGPlayback != null) {
            eventList.clear();
            timeRuleList.clear();
            eventList.addAll(mTGPlayback.getEventList());
            // Both lists are reversed, so index 0 holds the entry the playback object listed last;
            // endTimeValue and the start positions are read from that order.
            Collections.reverse(eventList);

            timeRuleList.addAll(mTGPlayback.getTimeRuleList());
            Collections.reverse(timeRuleList);

            TGLog.d("onPlaybackRecordListResp", "DeviceHelper.isCar(deviceItem = "+ DeviceHelper.isCar(mDeviceItem) +  ", playType = " + getPlayType()+ "data size" + eventList.size());
            // Events are dropped for devices that are none of car, pure low-power or new-app, so
            // only time parts drive those devices.
            if (!DeviceHelper.isCar(mDeviceItem) && !DeviceItemHelper.isPureLowPowerDevice(mDeviceItem) && !DeviceHelper.isSupportNewApp(mDeviceItem)) {
                eventList.clear();
            }

            TGThreadPool.executeOnUiThread(this::refreshPlaybackUi);
        }
    }

    /**
     * Pushes the new lists into the timeline, updates the controls, and places the cursor from a
     * pending event jump, today's end or the first record.
     */
    public final void refreshPlaybackUi() {
        TGLog.d(TAG, "[refreshUi] EventList " + eventList.size() + ", timeRuleList " + timeRuleList.size());
        playBackView.setEventList(eventList);
        playBackView.setTimePartList(timeRuleList);
        hideStatus();
        refreshScreenshotGroup();
        refreshScreenCapGroup();
        refreshSpeedGroup();
        // Emptiness is checked for the list the current display mode shows; an empty day moves the
        // cursor to 86400, the end of the day.
        if ((playBackView.isListMode() && eventList.isEmpty()) || (!playBackView.isListMode() && timeRuleList.isEmpty())) {
            if (cameraPlayerView != null && mIsPlayblackRunning) {
                showNoRecordStatus();
            }

            showEmptyDataStatus();
            playBackView.setCurrentTime(86400, false);
            return;
        }

        // Relies on the reversed order: index 0 of the active list supplies the day's end.
        endTimeValue = playBackView.isListMode() ? eventList.get(0).getEndTimeSec() : timeRuleList.get(0).endTime;

        TGLog.i(TAG, "endTime " + endTimeValue + ", mJumpEventTime = " + mJumpEventTime);
        if (!TextUtils.isEmpty(mJumpEventTime)) {
            // A pending event jump starts 5 seconds early: if getSecondDay gives 43210, playback
            // starts at 43205.
            int second = DateUtil.getSecondDay(mJumpEventTime) - 5;
            mIsPlayblackRunning = true;
            playBackView.setCurrentTime(second, true);
        } else if (TextUtils.equals(mRecordDay, DateUtil.getLastSomeDate(0, mTimeZone)) && !mIsPlayblackRunning) {
            playBackView.setCurrentTime(endTimeValue, false);
        } else {
            // List mode starts from the first event's start, while time-part mode starts from the
            // last element's start, the opposite end after the reversal.
            int startTime = playBackView.isListMode() ? eventList.get(0).getStartTimeSec() : timeRuleList.get(timeRuleList.size() - 1).startTime;
            mIsPlayblackRunning = true;
            playBackView.setCurrentTime(startTime, true,"time_set_from_manual");
        }
    }

    /**
     * Only acts when the day has no time parts. Status 4 is used for an off, idle device, then 3
     * for a disconnected, offline one, then 6 for a zero-size card, and 9 otherwise.
     */
    public final void showNoRecordStatus() {
        if (timeRuleList.size() == 0) {
            int status = 9;
            if (mDeviceItem != null && mDeviceItem.is_open != 1 && !mIsPlayblackRunning) {
                status = 4;
            } else if (mCamera != null && !mCamera.isConnected() && !DeviceHelper.isOnline(mDeviceItem)) {
                status = 3;
            } else if (mSdCardSize == 0) {
                status = 6;
            }
            if (cameraPlayerView != null) {
                cameraPlayerView.setPlayerStatus(status);
            }
        }
    }

    /**
     * Restarts playback on the newly selected player at the stored cursor, after clamping the
     * cursor into the day's recorded range.
     */
    public void onchangePlayerClick() {
        cameraPlayerView.mediaSyncPause();
        stopPlaybackShow();
        mTGPlayback.clear();


        // The range ends at the active list's index 0 end and starts at its last element's start;
        // both default to 0 when the list is empty.
        int endTime = 0;
        if (playBackView.isListMode() && !eventList.isEmpty()) {
            endTime = eventList.get(0).getEndTimeSec();
        } else if (!playBackView.isListMode() && !timeRuleList.isEmpty()) {
            endTime = timeRuleList.get(0).endTime;
        }

        int startTime = 0;
        if (playBackView.isListMode() && !eventList.isEmpty()) {
            startTime = eventList.get(eventList.size() - 1).getStartTimeSec();
        } else if (!playBackView.isListMode() && !timeRuleList.isEmpty()) {
            startTime = timeRuleList.get(timeRuleList.size() - 1).startTime;
        }

        // A cursor outside the range is reset to index 0's start. With empty lists the range is 0
        // to 0 and no branch matches, so a positive cursor is kept.
        if (nowTimeValue > endTime || nowTimeValue < startTime) {
            if (playBackView.isListMode() && !eventList.isEmpty()) {
                nowTimeValue = eventList.get(0).getStartTimeSec();
            } else if (!playBackView.isListMode() && !timeRuleList.isEmpty()) {
                nowTimeValue = timeRuleList.get(0).startTime;
            }
        }

        String time = DateUtil.formatTimeHHmmss(nowTimeValue);
        String newTimeStr = String.format("%s %s", mRecordDay, time);
        TGLog.d(TAG, " onScrollStateChanged newTimeStr :" + newTimeStr);
        long startTimes = DateUtil.get2MillisYMDHHMMSS(newTimeStr);

        TGLog.i(TAG, "onchangePlayerClick nowTimeValue " + nowTimeValue
                + " currentTime " + DateUtil.formatTimeHHmmss(nowTimeValue)
                + " startTime " + startTime + " isSinglePlayModeForSDCard " + cameraPlayerView.isSinglePlayModeForSDCard()
                + " getCurrentPlayer " + cameraPlayerView.getCurrentPlayer());
        // Single-player mode plays only the selected channel (index + 1); otherwise channel 0 is
        // requested.
        if (cameraPlayerView.isSinglePlayModeForSDCard() ){
            mTGPlayback.playbackRecord(startTimes, false, cameraPlayerView.getCurrentPlayer() + 1);
        }else {
            mTGPlayback.playbackRecord(startTimes, false, 0);

        }

        if (cameraPlayerView != null) {
            if (mCamera != null && mCamera.isConnected()) {
                TGLog.d(TAG, "tgPlayback setLoadingVisibility");
                ActivityHelper.showLoading(getActivity(), cameraPlayerView);
            }
            cameraPlayerView.mediaSyncStart();

        }
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity != null) {
            // Unlike onPlayTime, this path calls removeSleep after starting playback.
            activity.removeSleep();
        }
    }

    /**
     * Stops only the current player's display in single-player mode and all displays otherwise.
     */
    public final void stopPlaybackShow() {
        if (mTGPlayback == null) {
            return;
        }
        int player = cameraPlayerView.getCurrentPlayer() + 1;
        if (cameraPlayerView.isSinglePlayModeForSDCard()) {
            mTGPlayback.stopShow(player);
        } else {
            mTGPlayback.stopShow();
        }
    }

    /**
     * The bottom controls are shown only in portrait and only with a positive card size.
     */
    public final void refreshBottomControl() {
        if (bottomControlView != null) {
            bottomControlView.setVisibility(isLandscape || mSdCardSize <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Screenshots are allowed only with a normal camera status and at least one time part for the
     * day.
     */
    public final void refreshScreenshotGroup() {
        if (screenshotGroup != null) {
            //已经连接的情况下回放的screenshot才允许点击
            boolean isEnabled = isCameraNormalStatus() && !timeRuleList.isEmpty();
            screenshotGroup.setEnabled(isEnabled);
            screenshotGroup.setAlpha(isEnabled ? 1 : 0.3f);
        }
    }

    /**
     * Recording additionally requires playback not to be paused.
     */
    public final void refreshScreenCapGroup() {
        if (screenCapGroup != null) {
            //已经连接的情况下回放的screenshot才允许点击, 暂停时不允许点击
            boolean isEnabled = isCameraNormalStatus() && !timeRuleList.isEmpty() && !isPlaybackPause;
            screenCapGroup.setEnabled(isEnabled);
            screenCapGroup.setAlpha(isEnabled ? 1 : 0.3f);
        }
    }

    /**
     * Showing the controls places the timeline below the date container; hiding them removes that
     * rule and redraws the time parts so the layout does not keep the old anchor.
     */
    @Override
    public void showPlaybackControl(boolean isShow) {
        RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) playBackView.getLayoutParams();
        if (isShow) {
            // The event panel is shown only when there are events and the device is one of the
            // types that keeps events in onPlaybackRecordListResp.
            if (eventList.size() > 0 && (DeviceHelper.isCar(mDeviceItem) || DeviceItemHelper.isPureLowPowerDevice(mDeviceItem) || DeviceHelper.isSupportNewApp(mDeviceItem))) {
                playBackView.show();
            }
            showDateView();
            timeParam.addRule(RelativeLayout.BELOW, R.id.dateContainer);
            playBackView.showIndicatorLayout();
        } else {
            playBackView.hide();
            hideDateView();
            timeParam.removeRule(RelativeLayout.BELOW);
            playBackView.setTimePartList(timeRuleList);
            playBackView.setBuyCloudServiceHidden(true);
            playBackView.setTimeVisible(View.GONE);

        }
    }

    /**
     * IO-control data is forwarded to the playback object only when it is a CameraPlayback, after
     * the base class has handled it.
     */
    @Override
    public void receiveData(int avIndex, byte[] data) {
        super.receiveData(avIndex, data);
        if (mTGPlayback != null && mTGPlayback instanceof CameraPlayback) {
            ((CameraPlayback) this.mTGPlayback).receiveIOCtrlData(avIndex, data);
        }
    }

    /**
     * Switches between list and combined display, recomputes endTimeValue for the newly active
     * list, and after 200 ms moves the cursor to that list's start and pauses.
     */
    @Override
    public void onDisplayModeClick() {
        // SD 卡回放事件显示模式切换
        if (playBackView == null) {
            return;
        }

        playBackView.changeEventDisplayMode(playBackView.isListMode() ? EventDisplayMode.COMBINE_MODE : EventDisplayMode.LIST_MODE);

        // The end value is recomputed for the mode just selected, since the two lists can end at
        // different seconds.
        if (playBackView.isListMode()) {
            endTimeValue = eventList.isEmpty() ? 0 : eventList.get(0).getEndTimeSec();
        } else {
            endTimeValue = timeRuleList.isEmpty() ? 0 : timeRuleList.get(0).endTime;
        }
        // Any seek still pending from an earlier toggle is removed before the new one is posted.
        playBackView.removeCallbacks(timeRuleJumpRunnable);
        timeRuleJumpRunnable = this::seekToStartTime;
        playBackView.postDelayed(timeRuleJumpRunnable, 200);
    }

    // 跳转到首个事件或时间段的开始时间并暂停播放
    private void seekToStartTime() {
        // Uses index 0 of the active list for the start, in both modes, and 0 when the list is
        // empty.
        int currentTime = 0;
        if (playBackView.isListMode()) {
            currentTime = eventList.isEmpty() ? 0 : eventList.get(0).getStartTimeSec();
        } else {
            currentTime = timeRuleList.isEmpty() ? 0 : timeRuleList.get(0).startTime;
        }

        nowTimeValue = currentTime;
        playBackView.scrollEventTime(currentTime, false, false);
        playBackView.setCurrentTime(currentTime, false);

        // Pausing here leaves the cursor on the new start until the user presses play.
        cameraPlayerView.getPlayerView().pause();
        playBackControl(true);
        cameraPlayerView.showPlaybackControl();
    }

}
