/*
 * Plays back a camera's SD-card recordings for one day on the message screen. It fetches the
 * record list, turns it into an event list and a time-part list, and moves a cursor (nowTimeValue,
 * in seconds of the day) along the time rule while the camera streams. Record-list replies reach
 * onPlaybackRecordListResp, which reverses both lists and posts refreshUi to choose where playback
 * starts; onPlayTime restarts the stream at a chosen second. Stream callbacks resync the cursor to
 * the stream pts and re-arm the one-second autoScrollFunc tick, which stops at endTimeValue and,
 * in list mode, pauses at the end of the selected event. Pause, date changes and day end clear
 * every pending main-handler callback, which cancels queued ticks and delayed resyncs together.
 */
package com.tg.app.activity.device.ui.cameraview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.base.CameraBaseActivity;
import com.tg.app.camera.Camera;
import com.tg.app.helper.ActivityHelper;
import com.tg.app.helper.DeviceHelper;
import com.tg.app.playback.CameraPlayback;
import com.tg.app.view.ACPlayBackView;
import com.tg.app.view.EventDisplayMode;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.media.OnMediaPlayListener;
import com.tg.message.adapter.MessageDateAdapter;

import java.util.Collections;

/**
 * 消息普通模式sdcard回放
 */
public class MessagePlayBackFragment extends PlayBackBaseFragment implements PlaybackViewListener, OnMediaPlayListener {
    public static final String TAG = "SdCardPlayBackFragment";

    /**
     * Starts true and is set true again by both stream callbacks. While it is true, autoScrollFunc
     * leaves a gap between parts alone instead of jumping to the next part start, and
     * onMediaPlayUpdated may show the end status.
     */
    public boolean cloudPlayReady = true;
    //是否正在滑动
    public boolean isTimeRuleScrolling = false;
    /**
     * End second for the day, taken from the first entry of the active list (eventList in list
     * mode, timeRuleList otherwise) after onPlaybackRecordListResp has reversed them;
     * autoScrollFunc ends playback once the cursor reaches it.
     */
    public int endTimeValue;
    /**
     * Pending cursor reset after a display-mode switch, kept so a second quick switch can remove
     * the first before its 200 ms delay runs out.
     */
    public Runnable displayModeRunnable = null;
    public Runnable pendingRunnable = null;


    /**
     * Selects the calendar date picker for this playback screen.
     */
    @Override
    public PlayBackBaseFragment.DateUiStyle dateUiStyle() {
        return PlayBackBaseFragment.DateUiStyle.CALENDAR;
    }

    /**
     * One-second tick of the playback cursor, which re-posts itself. It removes itself and reports
     * a stop when playback is not running, the user is dragging the rule, or there is no playback
     * object. Otherwise it moves the cursor by one second, ends playback at endTimeValue, defers
     * to skipPastEvent in list mode, and re-arms at 1000/speed ms while the cursor is inside a
     * recorded part; speed 2 gives 500 ms per recorded second.
     */
    @Override
    public void autoScrollFunc() {
        if (!mIsPlayblackRunning || isTimeRuleScrolling || mTGPlayback == null) {
            mPlaybackRunnableHelper.removeAutoScrollRunnable();
            if (mPlaybackRunListener != null) {
                TGLog.d("autoScrollFunc");
                mPlaybackRunListener.onStopPlayback();
            }
            return;
        }
        // Keeps the previous second before stepping, so curTimeValue and nowTimeValue always
        // differ by the last move.
        curTimeValue = nowTimeValue;
        nowTimeValue += 1;
        TGLog.d(TAG, "nowTimeValue " + nowTimeValue +" endTime "+endTimeValue+ "ispause "+ isPlaybackPause+ "isVideoPause"+cameraPlayerView.isVideoPause());
        //一个时间段播完了
        if (nowTimeValue >= endTimeValue) {
            onPlaybackPause();
            if (mCamera != null) {
                mCamera.playback_Stop();
            }
            if (playBackView.getTimeRuleView() != null)
                playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
            playBackView.scrollEventTime(nowTimeValue, false, false);
            TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
            cameraPlayerView.setPlayerStatus(11);
            return;
        }

        // In list mode this rewinds to the selected event and pauses once it has ended. No further
        // tick is posted in that case.
        if (skipPastEvent(nowTimeValue)) {
            return;
        }
        playBackView.scrollEventTime(nowTimeValue, false, false);
        playBackView.setCurrentTime(nowTimeValue, false);

        // Integer division sets the interval, so speed 4 gives 250 ms. Outside a part the cursor
        // jumps to the next part start only when cloudPlayReady is false; otherwise no tick is
        // posted and the cursor waits for the next stream callback.
        if (mTGPlayback.isContainsTime(nowTimeValue)) {
            mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
        } else {
            if (!cloudPlayReady) {
                if (playBackView.getTimeRuleView() != null)
                    playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                //根据章节切换时间
                int nextTime = mTGPlayback.getNextPartStartTime(nowTimeValue);
                // Moves the rule to the next part start and ticks again after a fixed 1000 ms,
                // whatever the speed.
                playBackView.setCurrentTime(nextTime, false);
                mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000);
            }
        }
    }

    @Override
    public void getRecordList(String date) {
        if (!StringUtils.isEmpty(date))
            mRecordDay = date;

        // Cleared before the connection check, so the old day's events disappear even when no
        // request is sent.
        eventList.clear();
        playBackView.setEventList(eventList);

        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        boolean success = ActivityHelper.connectEx(activity, mCamera);

        if (success) {

            if (mTGPlayback != null) {

                // A request goes out only when the device has a service, is a wifi device, or is
                // connected locally, and only when the SD size is positive or exactly -100.
                if (DeviceHelper.hasServe(mDeviceItem, false) || isWifiDevice(mDeviceItem) || ActivityHelper.isLocalConnect(activity)) {

                    if (mSdCardSize > 0 || mSdCardSize == -100) {
                        showLoadingStatus();
                        mTGPlayback.getRecordList(mRecordDay);
                        // The player's loading indicator is shown only while playback runs and the
                        // day is not already cached in the playback object.
                        if (mIsPlayblackRunning) {
                            boolean contain = mTGPlayback.existCached(mRecordDay);
                            if (!contain) {
                                ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                            }
                        }
                    }

                }

                // For this size the loading view is hidden after 2 s, whether or not a request was
                // sent.
                if (mSdCardSize == -1) { // 获取离线
                    TGThreadPool.executeOnUiThreadDelayed(() -> hideLoading(activity), 2000);
                }
            }

            // The date line follows mRecordDay on every successful connection, including when no
            // request was sent.
            if (cameraPlayerView != null) {
                cameraPlayerView.setDateLine(mRecordDay);
            }
        } else {
            TGLog.d("SdCardPlayBackFragment", "[getRecordList] 未连接成功");
        }
    }

    /**
     * Hides the player's loading view through the activity; the activity passed in must not be
     * null.
     */
    public static void hideLoading(CameraBaseActivity activity) {
        activity.getPlayerView().setLoadingVisibility(View.GONE);
    }

    @Override
    public void timeRuleJumpNextFunc() {
        if (mIsPlayblackRunning) {
            int currentTime = playBackView.getTimeRuleView().getCurrentTime();
            if (mTGPlayback != null) {
                if (cameraPlayerView != null) {
                    if (cameraPlayerView.getMediaSync().getVideoBufferSize() > 0) {
                        return;
                    }
                    cameraPlayerView.mediaSyncPause();
                }

                if (mPlaybackRunListener != null)
                    mPlaybackRunListener.onPlaybackRun(true);

                // Checks five seconds ahead. From 3600 the check is at 3605, so a gap shorter than
                // five seconds is stepped over.
                int nextCheckTime = currentTime + 5;
                //如果当前章节播放完成了。自动播放下一个录像片段
                logPlayback("timeRuleJumpNextFunc");
                if (mTGPlayback.isContainsTime(nextCheckTime)) {
                    if (!mTGPlayback.isContainsTime(nextCheckTime)) {
                        playBackView.setCurrentTime(nextCheckTime, false, "time_set_from_auto");
                        mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0);
                    } else {
                        playBackView.setCurrentTime(nextCheckTime, true, "time_set_from_auto");
                    }
                } else {
                    if (playBackView.getTimeRuleView() != null)
                        playBackView.getTimeRuleView().setCurTimeFrom("time_set_from_auto");
                    //根据章节切换时间
                    int nextTime = mTGPlayback.getNextPartStartTime(currentTime);
                    // -1 means no later part exists for the day, so all queued main-handler work
                    // is dropped and playback is paused.
                    if (nextTime == -1) {
                        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                        if (cameraPlayerView != null) {
                            cameraPlayerView.setPlayerStatus(11);
                            onPlaybackPause();
                        }
                    } else {
                        // The +1 places the cursor one second inside the next part, so a part
                        // starting at 7200 is entered at 7201.
                        playBackView.setCurrentTime(nextTime + 1, true, "time_set_from_auto");
                    }
                }
            }

        } else {
            // When playback is not running, the listener is told to stop instead of moving the
            // rule.
            if (mPlaybackRunListener != null) {
                TGLog.d("timeRuleJumpNextFunc");
                mPlaybackRunListener.onStopPlayback();
            }
        }
    }

    /**
     * 更新UI
     */
    public final void refreshUi() {
        // Runs on the UI thread once a record list has arrived. It pushes both lists to the view.
        // If the list for the active mode is empty, it shows the empty state and parks the rule at
        // 86400, the end of the day. Otherwise it sets endTimeValue and picks the start position
        // in priority order: a pending jump event, the end of the day for today when playback has
        // not started, or else the start of the active list.
        TGLog.d("SdCardPlayBackFragment", "[refreshUi] EventList " + eventList.size() + ", timeRuleList " + timeRuleList.size());
        playBackView.setEventList(eventList);
        playBackView.setTimePartList(timeRuleList);
        hideStatus();
        // Emptiness is judged only on the list for the current display mode.
        if (playBackView.isListMode() && (eventList.isEmpty()) || !playBackView.isListMode() && timeRuleList.isEmpty()) {
            if (cameraPlayerView != null && mIsPlayblackRunning) {
                updatePlayerStatus();
            }
            showEmptyDataStatus();
            playBackView.setCurrentTime(24 * 60 * 60, false);
            return;
        }
        // Safe to index 0 here because the check above returned on an empty active list.
        endTimeValue =playBackView.isListMode()? eventList.get(0).getEndTimeSec():timeRuleList.get(0).endTime;

        TGLog.i("SdCardPlayBackFragment", "endTime " + endTimeValue + ", mJumpEventTime = " + mJumpEventTime);

        // 播放跳转事件
        if (!TextUtils.isEmpty(mJumpEventTime)) {
            // Starts five seconds before the jump event, so an event at 28800 s (08:00:00) begins
            // playing at 28795.
            int start = DateUtil.getSecondDay(mJumpEventTime) - 5;
            mIsPlayblackRunning = true;
            playBackView.setCurrentTime(start, true);
        }
        // 如果是今天，从后面倒推
        else if (TextUtils.equals(mRecordDay, DateUtil.getLastSomeDate(0, mTimeZone)) && !mIsPlayblackRunning) {
            // Only moves the rule to endTimeValue; the stream is not started because play is not
            // requested.
            playBackView.setCurrentTime(endTimeValue, false);
        }
        // 其他情况从最开始
        else {
            // List mode starts at the first event's start, combined mode at the startTime of the
            // last time part. Both set playback running and request play.
            int start = playBackView.isListMode()?eventList.get(0).getStartTimeSec():timeRuleList.get(timeRuleList.size() - 1).startTime;
            mIsPlayblackRunning = true;
            playBackView.setCurrentTime(start, true, "time_set_from_manual");
        }
    }

    @Override
    public void onDisplayModeClick() {
        if (playBackView == null) return;
        playBackView.changeEventDisplayMode(playBackView.isListMode() ? EventDisplayMode.COMBINE_MODE : EventDisplayMode.LIST_MODE);
        endTimeValue = playBackView.isListMode() ? eventList.isEmpty() ? 0 : eventList.get(0).getEndTimeSec() : timeRuleList.isEmpty() ? 0 : timeRuleList.get(0).endTime;
        playBackView.removeCallbacks(displayModeRunnable);
        displayModeRunnable = () -> resetPlaybackPosition();
        playBackView.postDelayed(displayModeRunnable, 200);
    }


    /**
     * Restarts the stream at the current cursor. It stops what is shown, clears the playback
     * object, pulls the cursor back into the active list's range, converts it to epoch millis on
     * mRecordDay, and replays from there.
     */
    public void onchangePlayerClick() {
        cameraPlayerView.mediaSyncPause();
        stopPlaybackShow();

        mTGPlayback.clear();
        // The range of the active list runs from the last entry's start to the first entry's end;
        // both bounds are 0 when the list is empty.
        int endTime = playBackView.isListMode() ? !eventList.isEmpty() ? eventList.get(0).getEndTimeSec() : 0 : !timeRuleList.isEmpty() ? timeRuleList.get(0).endTime : 0;
        int start = playBackView.isListMode() ? !eventList.isEmpty() ? eventList.get(eventList.size() - 1).getStartTimeSec() : 0 : !timeRuleList.isEmpty() ? timeRuleList.get(timeRuleList.size() - 1).startTime : 0;

        // A cursor outside the range restarts at the first entry's start. With a range of
        // 3600..7200 and a cursor at 9000, it moves to that start; with an empty list it stays
        // where it is.
        if (nowTimeValue > endTime || nowTimeValue < start) {
            nowTimeValue = playBackView.isListMode() ? !eventList.isEmpty() ? eventList.get(0).getStartTimeSec() : nowTimeValue : !timeRuleList.isEmpty() ? timeRuleList.get(0).startTime : nowTimeValue;
        }

        // Builds "day HH:mm:ss" and parses it to millis; a cursor of 3661 becomes mRecordDay
        // followed by 01:01:01.
        String currentTime = DateUtil.formatTimeHHmmss(nowTimeValue);
        String newTimeStr = String.format("%s %s", mRecordDay, currentTime);
        TGLog.d(TAG, " onScrollStateChanged newTimeStr :" + newTimeStr);
        long startTime = DateUtil.get2MillisYMDHHMMSS(newTimeStr);
        TGLog.i(TAG, "onchangePlayerClick nowTimeValue " + nowTimeValue + " currentTime " + currentTime + " startTime "+ start
                + " isSinglePlayModeForSDCard " + cameraPlayerView.isSinglePlayModeForSDCard() + " getCurrentPlayer " + cameraPlayerView.getCurrentPlayer());

        // In single-play mode the channel passed is the current player index plus one; otherwise 0
        // is passed.
        if( cameraPlayerView.isSinglePlayModeForSDCard()){
            mTGPlayback.playbackRecord(startTime, false,  cameraPlayerView.getCurrentPlayer()+1);
        }else {
            mTGPlayback.playbackRecord(startTime, false,  0);
        }

        if (cameraPlayerView != null) {
            // Loading is shown only while the camera is connected, but the media sync restarts
            // either way.
            if (mCamera != null && mCamera.isConnected()) {
                TGLog.d(TAG, "tgPlayback setLoadingVisibility");
                ActivityHelper.showLoading(getActivity(), cameraPlayerView);
            }
            cameraPlayerView.mediaSyncStart();
        }
        CameraBaseActivity cameraBaseActivity = (CameraBaseActivity) getActivity();

        if (cameraBaseActivity != null) {
            cameraBaseActivity.removeSleep();
        }
    }

    /**
     * Sets a status code only when there are no time parts. The checks run in order: 4 when the
     * device is not open and playback is not running, 3 when the camera is disconnected and the
     * device is offline, 6 when the SD size is 0, and 9 otherwise. An open, online device with
     * size 0 therefore gets 6.
     */
    public final void updatePlayerStatus() {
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

    //时间刻度滚动
    @Override
    public void onTimeScrolled(String time) {
        // Called while the rule is being dragged. Both the tick and the jump-next runnable are
        // removed so they cannot move the cursor during the drag. With SD space and the device on,
        // live video stops, isTimeRuleScrolling blocks autoScrollFunc, and the dragged time is
        // shown in the player overlay in landscape or under the rule in portrait. With no time
        // parts, only the status is refreshed.
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        mPlaybackRunnableHelper.removeTimeRuleViewJumpNextRunnable();
        setEnterSetupCMD();
        if (getSdCardSize() > 0 && !DeviceHelper.isOff(mDeviceItem)) {

            if (mDeviceItem != null && mDeviceItem.is_open != 1) {
                cameraPlayerView.setPlayerStatus(4);
                return;
            }
            stopLive();
            // Set back to false by onPlayTime, which lets the tick run again.
            isTimeRuleScrolling = true;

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
                updatePlayerStatus();
            }
        }
    }

    private void syncCurrentTime() {
        // Moves the rule to the cursor without requesting play; it is posted to the UI thread from
        // a stream callback.
        playBackView.setCurrentTime(nowTimeValue, false);
    }

    private void showPlaybackEnd() {
        // Uses the same status code that autoScrollFunc sets at the end of the day.
        cameraPlayerView.setPlayerStatus(11);
    }

    @Override
    public void onMediaPlayFirstTimestamp(long pts) {

    }

    @Override
    public void onMediaCloudPlayUpdated(long pts) {
        cloudPlayReady = true;
        if (pts < 1000000000L) {
            return;
        }
        long ptsMillis = pts * 1000;

        int playStartTime = DateUtil.getSecondDay(ptsMillis, mTimeZone);
        curTimeValue = nowTimeValue;
        long delay = 0;
        // If the pts falls on the day before mRecordDay, the cursor is held at 0. The next tick is
        // postponed by the seconds left in that day, so playStartTime 86390 adds 10 s (10000 ms).
        if (DateUtil.isBeforeDays(mTimeZone, ptsMillis, mRecordDay)) {
            delay = (24 * 60 * 60 - playStartTime) * 1000L;
            nowTimeValue = 0;
        } else {
            nowTimeValue = playStartTime;
        }

        TGThreadPool.executeOnUiThread(this::syncCurrentTime);

        // Removes the queued tick first so the new post does not start a second tick chain.
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed() + delay);

        TGLog.d(TAG, "onScrollStateChanged onMediaCloudPlayUpdated: " + pts + "  " + DateUtil.formatTimeHHmmss(nowTimeValue));
    }

    @Override
    public void onMediaPlayUpdated(long pts) {
        // Shows the end status once the cursor has passed endTimeValue and either live video is
        // running or cloudPlayReady is set. The && binds tighter than ||, so the camera check and
        // cloudPlayReady are alternatives.
        if ((mCamera != null && mCamera.isRunningLiveVideo() || cloudPlayReady) && nowTimeValue > endTimeValue) {
            TGLog.d(TAG, "onMediaPlayUpdated ");
            TGThreadPool.executeOnUiThread(this::showPlaybackEnd);
        }
    }


    @Override
    public void onPlaybackSDNextTimePart(long pts) {
        TGLog.d(TAG, "pts == " + pts + ", mRecordDay " + mRecordDay);
        cloudPlayReady = true;

        long ptsMillis = pts * 1000;
        // A part from a later day leaves the cursor where it is.
        if (DateUtil.isAfterDays(mTimeZone, ptsMillis, mRecordDay)) {
            TGLog.d(TAG, "isAfterDays ");
            return;
        }

        int time = DateUtil.getSecondDay(ptsMillis, mTimeZone);
        TGLog.d("time = " + time + ", currentTime = " + nowTimeValue);
        TGLog.d("onPlaybackSDNextTimePart time :" + DateUtil.formatTimeHHmmss(time) + " onPlaybackSDNextTimePart currentTime " + DateUtil.formatTimeHHmmss(nowTimeValue));
        long delay = 0;
        // A pts from the previous day maps to second 0 and is applied after 24*60*60 - time. Time
        // 86395 waits 5 s (5000 ms) before the cursor is set to 0.
        if (DateUtil.isBeforeDays(mTimeZone, ptsMillis, mRecordDay)) {
            delay = (24 * 60 * 60 - time) * 1000L;
            time = 0;
        }
        TGLog.d(TAG, "onPlaybackSDNextTimePart time :" + DateUtil.formatTimeHHmmss(time) + " " + pts);
        TGLog.d(TAG, "time :" + DateUtil.formatTimeHHmmss(time) + " " + pts);
        if (cameraPlayerView != null && mPlaybackRunListener != null) {
            mPlaybackRunListener.onPlaybackRun(isJump(time, nowTimeValue));
        }
        // Copies the value into an effectively final local for the lambda, because time was
        // reassigned above.
        int synTime = time;
        // Posted on the main handler, so any removeCallbacksAndMessages(null) before it runs
        // cancels this resync.
        TGThreadPool.getMainHandler().postDelayed(() -> advanceToTime(synTime), delay);

    }

    private void advanceToTime(int currentTime) {
        // Applies a resync from the stream. If the selected list-mode event has ended, it stops
        // there; otherwise it keeps the previous second, sets the cursor and restarts the tick at
        // 1000/speed ms.
        if (skipPastEvent(currentTime)) {
            return;
        }
        curTimeValue = nowTimeValue;
        nowTimeValue = currentTime;
        TGLog.d(TAG, "1 nowTimeValue = " + nowTimeValue);
        // Removing before posting keeps a single tick chain; two chains would advance the cursor
        // twice per second.
        mPlaybackRunnableHelper.removeAutoScrollRunnable();
        logPlayback("onPlaybackSDNextTimePart " + DateUtil.formatTimeHHmmss(currentTime));
        mPlaybackRunnableHelper.postDelayedForAutoScrollRunnable(1000 / mTGPlayback.getSpeed());
    }

    public final boolean skipPastEvent(int currentTime) {
        // List-mode guard used by the tick and by stream resyncs. Once currentTime reaches the end
        // of the view's selected event, it rewinds to five seconds before that event, pauses the
        // player, shows the controls and returns true so callers stop. An event spanning 600..660
        // rewinds to 595 at 660. Outside list mode, or with no selected event, it returns false.
        EventMessageBean event = playBackView.getPlayEvent();
        // 列表模式下时间超过当前事件结束时间时，回到事件开头并暂停
        if (playBackView.isListMode() && event != null) {
            int start = event.getStartTimeSec() - 5;
            int end = event.getEndTimeSec();
            TGLog.d("暂停播放", "time " + nowTimeValue + ",start " + start + ",end " + end);
            if (currentTime >= end) {
                nowTimeValue = start;
                playBackView.scrollEventTime(nowTimeValue, false, false);
                //滚动到当前时间
                playBackView.setCurrentTime(nowTimeValue, false);
                cameraPlayerView.getPlayerView().pause();
                // playBackControl(true) also drops queued main-handler tasks and the tick, and
                // pauses the camera stream through onPlaybackPause.
                playBackControl(true);
                cameraPlayerView.showPlaybackControl();
                return true;
            }
        }
        return false;
    }

    /**
     * SDCard 播放发生 OSS 错误
     *
     * @param pts
     * @param ossFailedCount
     */
    @Override
    public void onPlaybackOssFailed(long pts, int ossFailedCount) {
        // Sets ossFailed, and from the third failure on shows the lost-file popup after 500 ms.
        // Every failure posts an immediate jump to the next segment.
        ossFailed = true;
        if (ossFailedCount >= 3) {
            TGThreadPool.executeOnUiThreadDelayed(this::showFileLostPopup, 500);
        }

        mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(0);
    }

    private void showFileLostPopup() {
        // Skips the popup if playback finished during the 500 ms delay.
        if (isPlaybackFinish()) {
            return;
        }

        // Car devices get their own message text.
        mLostFilePopupWindowHelper.show(getContext(), DeviceHelper.isCar(mDeviceItem) ? R.string.car_cloud_file_lost : R.string.cloud_file_lost);
    }

    /**
     * 是否为wifi设备
     *
     * @param mDeviceItem
     * @return
     */
    public static boolean isWifiDevice(DeviceItem mDeviceItem) {
        // Case-sensitive substring check on device_type; a null item or an empty type gives false.
        return mDeviceItem != null && !TextUtils.isEmpty(mDeviceItem.device_type) && mDeviceItem.device_type.contains("wifi");
    }


    @Override
    public void createTGPlayback() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TGLog.d(TAG, "[onActivityCreated] sd card size " + mSdCardSize, "mIsAnimationsStart " + mIsAnimationsStart, "mRecordDay " + mRecordDay);
        if (mSdCardSize == -999 || !ActivityHelper.connectEx((CameraBaseActivity) getActivity(), mCamera)) {
            showLoadingStatus();
        }

        // The override below changes the buffer only for car devices while playback runs;
        // otherwise the base class applies its settings.
        updateMediaBuffer();

        // True only when the UI helper exists and reports that it has been scrolled.
        boolean isStartAll = mDeviceUIHelper != null && mDeviceUIHelper.isScrolled();
        boolean isWifiDevice = isWifiDevice(mDeviceItem);
        if (DeviceHelper.isDeviceForeignIccid(mDeviceItem)) {
            setVideoNone();
        } else if (mDeviceItem != null && mDeviceItem.is_open != 1) {
            cameraPlayerView.setPlayerStatus(4);
        } else if (isStartAll && mSdCardSize == 0) {
            cameraPlayerView.setPlayerStatus(6);
            playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
            playBackView.setSdCardNone();
        } else if (mSdCardSize > 0 || mSdCardSize <= -999) {
            if (mIsAnimationsStart) {
                getRecordList(mRecordDay);
            }
            if (isStartAll && isWifiDevice) {
                ActivityHelper.showLoading(getActivity(), cameraPlayerView);
            }
        } else {
            playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
            playBackView.setSdCardNone();
        }
    }

    @Override
    public int getPlayType() {
        return 3;
    }


    private void resetPlaybackPosition() {
        // Runs 200 ms after a display-mode switch. It moves the cursor to the start of the active
        // list's first entry (0 when the list is empty), scrolls the rule there, and leaves the
        // player paused with its controls shown.
        int startTime;
        if (playBackView.isListMode() && !eventList.isEmpty()) {
            startTime = eventList.get(0).getStartTimeSec();
        } else if (!playBackView.isListMode() && !timeRuleList.isEmpty()) {
            startTime = timeRuleList.get(0).startTime;
        } else {
            startTime = 0;
        }

        nowTimeValue = startTime;

        playBackView.scrollEventTime(nowTimeValue, false, false);
        playBackView.setCurrentTime(nowTimeValue, false);

        cameraPlayerView.getPlayerView().pause();
        playBackControl(true);
        cameraPlayerView.showPlaybackControl();
    }

    @Override
    public void setDeviceItem(DeviceItem deviceItem) {
        super.setDeviceItem(deviceItem);
    }


    @Override
    public void showPlaybackControl(boolean show) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playBackView.getLayoutParams();
        if (show) {
            if (eventList.size() > 0
                    && (DeviceHelper.isCar(mDeviceItem) || DeviceItemHelper.isPureLowPowerDevice(mDeviceItem) || DeviceHelper.isSupportNewApp(mDeviceItem))) {
                playBackView.show();
            }
            showDateView();

            params.addRule(RelativeLayout.BELOW, R.id.dateContainer);
            playBackView.showIndicatorLayout();
        } else {
            playBackView.hide();
            hideDateView();

            params.removeRule(RelativeLayout.BELOW);
            playBackView.setTimePartList(timeRuleList);
            playBackView.setBuyCloudServiceHidden(true);
            playBackView.setTimeVisible(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        TGLog.i(TAG, "VideoBuffering [setMaxAdaptiveThreshold ] 1000");
        if (DeviceHelper.isOff(mDeviceItem)) {
            setPlaybackOff();
            return;
        }

        if (mIsPlayblackRunning) {
            clearCameraBuffer();
        }
        resume();
    }

    /**
     * The clear command is sent only while the camera is connected.
     */
    public final void clearCameraBuffer() {
        if (mCamera != null && mCamera.isConnected()) {
            mCamera.playback_clearBuffer();
        }
    }

    @Override
    public void onStop() {
        // removeView runs before the base class stops; onDestroy calls it again.
        TGLog.d(TAG, "onStop");
        removeView();
        super.onStop();

    }


    @Override
    public void onDestroy() {
        // The running flag is cleared only after the base class is destroyed.
        removeView();
        super.onDestroy();
        TGLog.d("onDestroy====");
        mIsPlayblackRunning = false;
    }

    @Override
    public void rePlayCurrentTime() {
        if (timeRuleList.size() > 0 && mIsPlayblackRunning) {
            playBackView.setCurrentTime(nowTimeValue, true, "time_set_from_manual");
        } else if (DeviceHelper.isOff(mDeviceItem)) {
            setPlaybackOff();
        } else {
            getRecordList(mRecordDay);
        }
    }

    @Override
    public void onCalendarDateChanged() {
        if (getSdCardSize() <= 0) {
            mDeviceUIHelper.setIsScrolled(false);
            return;
        }

        if (mDeviceItem != null && mDeviceItem.is_open != 1) {
            cameraPlayerView.setPlayerStatus(4);
            return;
        }
        TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
        playBackView.scrollStop();
        isTimeRuleScrolling = true;
        //显示或者隐藏dateTime
        mDeviceUIHelper.setIsScrolled(true);
        if (mSdCardSize > 0) {
            ActivityHelper.showLoading(getActivity(), cameraPlayerView);
        } else {
            cameraPlayerView.setPlayerStatus(6);
        }

        onPlaybackPause();
        getRecordList(mRecordDay);
        CameraBaseActivity activity = (CameraBaseActivity) getActivity();
        if (activity != null) {
            activity.reportPlayerInfo();
        }
    }

    @Override
    public void onPlaybackRecordListResp(boolean success) {
        if (mTGPlayback != null) {
            eventList.clear();
            timeRuleList.clear();
            eventList.addAll(mTGPlayback.getEventList());
            Collections.reverse(eventList);
            timeRuleList.addAll(mTGPlayback.getTimeRuleList());

            Collections.reverse(timeRuleList);
            TGLog.d("onPlaybackRecordListResp", "DeviceHelper.isCar(deviceItem = " + DeviceHelper.isCar(mDeviceItem) + ", playType = " + getPlayType() + "data size" + eventList.size());
            if (!DeviceHelper.isCar(mDeviceItem) && !DeviceItemHelper.isPureLowPowerDevice(mDeviceItem) && !DeviceHelper.isSupportNewApp(mDeviceItem)) {
                eventList.clear();
            }

            TGThreadPool.executeOnUiThread(this::refreshUi);

        }

    }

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
            playBackView.setCurrentTime(nowTimeValue, true);
        }
    }

    @Override
    public void onPlaybackPause() {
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

    @Override
    public void stopLive() {
        // Camera buffers are cleared only while live video is running, before the base class stops
        // it.
        if (mCamera != null && mCamera.isRunningLiveVideo()) {
            clearCameraBuffer();
        }

        super.stopLive();
    }

    @Override
    public void setSdCardSize(int sdCardSize, boolean refreshList) {
        int oldSdcardSize = mSdCardSize;
        super.setSdCardSize(sdCardSize, refreshList);

        hideStatus();

        if (mSdCardSize <= 0 && mSdCardSize > -999) {
            if (playBackView != null) {
                playBackView.setBuyCloudServiceShow(false, cameraPlayerView != null && cameraPlayerView.isMultiChannels());
                playBackView.setSdCardNone();
                TGLog.d(TAG, "[setSdCardSize] sd card size " + mSdCardSize);
            }
        }

        if (cameraPlayerView != null && cameraPlayerView.getPlayerStatus() != 0) {
            if (mSdCardSize <= 0 && mSdCardSize > -999) {
                cameraPlayerView.setPlayerStatus(6);
            }
        }

        if (refreshList && oldSdcardSize <= 0 && mSdCardSize > 0) {
            getRecordList(mRecordDay);
        }
    }

    @Override
    public void updateMediaBuffer() {
        // While playback runs, only car devices change the buffer, setting a frame minimum of 60
        // on the media sync. When playback is not running, the base class applies its settings.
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

    public final void stopPlaybackShow() {
        // Single-play mode stops only the current channel, numbered as index plus one like in
        // playbackRecord; otherwise the no-argument stopShow is used.
        if (mTGPlayback == null) {
            return;
        }

        int player = cameraPlayerView.getCurrentPlayer() + 1;
        if( cameraPlayerView.isSinglePlayModeForSDCard()){
            mTGPlayback.stopShow(player);
        }else {
            mTGPlayback.stopShow();
        }
    }

    public final void logPlayback(String msg) {
        TGLog.i("播放逻辑", msg);
    }

    @Override
    public void playbackMediaSyncPause() {
        cameraPlayerView.mediaSyncPause();
    }

    @Override
    public void setListener() {
        playBackView.setPlaybackViewListener(this);

        if (mMessageDateAdapter != null) {
            mMessageDateAdapter.setOnDateItemListener(new MessageDateAdapter.OnDateItemListener() {
                @Override
                public boolean canScrolled() {
                    return getSdCardSize() > 0;
                }

                @Override
                public void onClick(int position) {
                    // Mirrors onCalendarDateChanged, except that the day comes from the clicked
                    // position.
                    if (getSdCardSize() <= 0) {
                        mDeviceUIHelper.setIsScrolled(false);
                        return;
                    }

                    if (mDeviceItem != null && mDeviceItem.is_open != 1) {
                        cameraPlayerView.setPlayerStatus(4);
                        return;
                    }
                    // Clearing the jump time stops refreshUi from jumping to an event on the newly
                    // chosen day.
                    mJumpEventTime = "";
                    TGThreadPool.getMainHandler().removeCallbacksAndMessages(null);
                    playBackView.scrollStop();
                    isTimeRuleScrolling = true;
                    //显示或者隐藏dateTime
                    mDeviceUIHelper.setIsScrolled(true);
                    if (mSdCardSize > 0) {
                        ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                    } else {
                        cameraPlayerView.setPlayerStatus(6);
                    }
                    onPlaybackPause();
                    // Maps the position to days back from today across 30 items: position 29 is
                    // today (0 days back) and position 0 is 29 days back.
                    String lastSomeDate = DateUtil.getLastSomeDate(30 - position - 1, mTimeZone);
                    getRecordList(lastSomeDate);
                    CameraBaseActivity activity = (CameraBaseActivity) getActivity();
                    if (activity != null) {
                        activity.reportPlayerInfo();
                    }
                }
            });
        }
        //展开状态点击
        playBackView.setOnPlaybackListener(new ACPlayBackView.OnPlaybackListener() {
            @Override
            public boolean canScrolled() {
                return getSdCardSize() > 0;
            }

            @Override
            public void onDeviceOff() {
                cameraPlayerView.setPlayerStatus(4);
            }

            @Override
            public void onNoServe() {
                if (mErrorMessageListener != null) {
                    mErrorMessageListener.onNoServe();
                }
            }

            @Override
            public void onTimeChangedClick(String time) {

            }

            @Override
            public void onBuyClick() {
                // Opens the cloud service screen for this device with service type 1 and request
                // code 1. It reads mDeviceItem.id, so mDeviceItem must be set.
                Intent intent = new Intent(getContext(), CloudServiceActivity.class);
                DeviceSettingsInfo mDeviceSettingsInfo = new DeviceSettingsInfo();
                mDeviceSettingsInfo.deviceID = mDeviceItem.id;
                intent.putExtra("settings_ext_device_info", mDeviceSettingsInfo);
                intent.putExtra("ext_cloud_service_type", 1);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 同步tgplayback的播放时间到mediasync,统一时间分割方案
     *
     * @param time 秒
     */
    @Override
    public void onPlayTime(int time, boolean isBg, boolean close) {

        // Starts playback at a chosen second of mRecordDay. With SD space and the device on, it
        // stops live video, clears the pause and scrolling flags, and hides the time labels. If
        // that second, or the second five later, is recorded, the stream restarts there. Otherwise
        // the stream stops, status 10 is shown, and the jump-next runnable is posted after 600 ms.
        // With no time parts, only the status is refreshed.
        if (getSdCardSize() > 0 && !DeviceHelper.isOff(mDeviceItem)) {
            stopLive();
            isPlaybackPause = false;
            curTimeValue = nowTimeValue;
            nowTimeValue = time;
            isTimeRuleScrolling = false;

            playBackView.setTimeVisible(View.GONE);
            cameraPlayerView.setPlaybackTimeVisiable(View.GONE);

            CameraBaseActivity cameraBaseActivity = (CameraBaseActivity) getActivity();

            TGLog.i("SdCardPlayBackFragment"," onScrollStateChanged onPlayTime :"+DateUtil.formatTimeHHmmss(time) +
                    " curTimeValue:" + curTimeValue +
                    " nowTimeValue:" + nowTimeValue +
                    " mIsPlayblackRunning:" + mIsPlayblackRunning +
                    " mRecordDay:" + mRecordDay +
                    " mDeviceItem:" + mDeviceItem +
                    " mCamera:" + mCamera +
                    " mTGPlayback:" + mTGPlayback +
                    " cameraPlayerView:" + cameraPlayerView +
                    " mPlaybackRunnableHelper:" + mPlaybackRunnableHelper +
                    " mPlaybackRunListener:" + mPlaybackRunListener +
                    " mTimeZone:" + mTimeZone +
                    " mDeviceUIHelper:" + mDeviceUIHelper +
                    " mSdCardSize:" + mSdCardSize +
                    " mIsAnimationsStart:" + mIsAnimationsStart +
                    " mJumpEventTime:" + mJumpEventTime +
                    " mErrorMessageListener:" + mErrorMessageListener +
                    " mIsPlayblackRunning:" + mIsPlayblackRunning +
                    " mLostFilePopupWindowHelper:" + mLostFilePopupWindowHelper +
                    " ossFailed:" + ossFailed +
                    " endTime:" + endTimeValue +
                    " isPlaybackPause:" + isPlaybackPause +
                    " isTimeRuleScorlling:" + isTimeRuleScrolling +
                    " isLandscape:" + isLandscape +
                    " mMessageDateAdapter:" + isTimeRuleScrolling +
                    " eventList:" + isTimeRuleScrolling +
                    " timeRuleList:" + timeRuleList +
                    " mDeviceItem:" + mDeviceItem +
                    " mCamera:" + mCamera +
                    " mTGPlayback:" + mTGPlayback +
                    " cameraPlayerView:" + cameraPlayerView +
                    " mPlaybackRunnableHelper:" + mPlaybackRunnableHelper +
                    " mPlaybackRunListener:" + mPlaybackRunListener +
                    " mTimeZone:" + mTimeZone +
                    " mDeviceUIHelper:" + mDeviceUIHelper +
                    " mSdCardSize:" + mSdCardSize +
                    " mIsAnimationsStart:" + mIsAnimationsStart +
                    " mJumpEventTime:" + mJumpEventTime +
                    " mErrorMessageListener:" + mErrorMessageListener +
                    " mIsPlayblackRunning:" + mIsPlayblackRunning +
                    " mLostFilePopupWindowHelper:" + mLostFilePopupWindowHelper +
                    " ossFailed:" + ossFailed +
                    " endTime:" + endTimeValue +
                    " isPlaybackPause:" + isPlaybackPause +
                    " isTimeRuleScorlling:" + isTimeRuleScrolling +
                    " isLandscape:" + isLandscape +
                    " mMessageDateAdapter:" + mMessageDateAdapter +
                    " eventList:" + eventList+
                    " time"
            );
            if (timeRuleList.size() > 0) {
                // The +5 check lets a second just before a part start still play; 3597 with a part
                // from 3600 checks 3602.
                if (mTGPlayback != null && (mTGPlayback.isContainsTime(time) ||
                        mTGPlayback.isContainsTime(time + 5))) {
                    curTimeValue = nowTimeValue;
                    nowTimeValue = time;
                    String currentTime = DateUtil.formatTimeHHmmss(time);
                    String newTimeStr = String.format("%s %s", mRecordDay, currentTime);
                    TGLog.d(TAG, " onScrollStateChanged newTimeStr :" + newTimeStr);
                    long startTime = DateUtil.get2MillisYMDHHMMSS(newTimeStr);
                    if (mTGPlayback != null) {
                        TGLog.d(TAG, "tgPlayback tgPlayback");
                        logPlayback("onPlayTime:" + newTimeStr);
                        cameraPlayerView.mediaSyncPause();
                        stopPlaybackShow();

                        // The playback object is cleared before the new playbackRecord, in the
                        // same order as onchangePlayerClick.
                        mTGPlayback.clear();
                        int player = cameraPlayerView.getCurrentPlayer() + 1;
                        TGLog.i(TAG, "tgPlayback tgPlayback player " + player + ", isSinglePlayModeForSDCard " + cameraPlayerView.isSinglePlayModeForSDCard());
                        if( cameraPlayerView.isSinglePlayModeForSDCard()){
                            mTGPlayback.playbackRecord(startTime, false,  player);
                        }else {
                            mTGPlayback.playbackRecord(startTime, false,  0);
                        }
                    }
                    if (cameraPlayerView != null) {
                        // Background starts hide the loading view instead of showing it.
                        if (isBg) {
                            cameraPlayerView.setLoadingVisibility(View.GONE);
                        } else if (mCamera != null && mCamera.isConnected()) {
                            TGLog.d(TAG, "tgPlayback setLoadingVisibility");
                            ActivityHelper.showLoading(getActivity(), cameraPlayerView);
                        }

                        cameraPlayerView.mediaSyncStart();
                        if (cameraBaseActivity != null) {
                            // A successful start calls requestDeviceSleep, while the branches that
                            // do not play call removeSleep.
                            cameraBaseActivity.requestDeviceSleep();
                        }
                    }

                } else {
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

                    if (cameraBaseActivity != null) {
                        cameraBaseActivity.removeSleep();
                        cameraBaseActivity.reportPlayerInfo();
                    }
                    mPlaybackRunnableHelper.postDelayedForTimeRuleViewJumpNextRunnable(600);

                }
            } else {
                updatePlayerStatus();
                if (cameraBaseActivity != null) {
                    cameraBaseActivity.removeSleep();
                }
            }

        }
    }


    @Override
    public void receiveData(int type, byte[] data) {
        super.receiveData(type, data);
        // After the base class has handled the data, the type and bytes are also passed to
        // receiveIOCtrlData when the playback object is a CameraPlayback.
        if(mTGPlayback!= null && mTGPlayback instanceof CameraPlayback){
            ((CameraPlayback)mTGPlayback).receiveIOCtrlData(type, data);
        }
    }


}
