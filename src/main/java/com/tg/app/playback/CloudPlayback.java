/*
 * Plays cloud-stored recordings. A seek time is queued by playbackRecord or by the decoder's
 * file-start callback, and a fetch thread takes it, maps it through the day's time parts to an OSS
 * id, and downloads it through an OssMgr that reports back to this object. Downloads that match
 * the current playTime go to a CloudDecodeThread on its own worker thread, and its decoded frames
 * are forwarded to the PlaybackMediaListener unless playback is stopped. Record lists come from an
 * HTTP event query and are turned into sorted time parts, and lists for past days are cached in
 * memory.
 */
package com.tg.app.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welveto.custom.oss.OnGetOssResultCallback;
import com.blankj.utilcode.util.TimeUtils;
import com.zaldefen.view.TimeRuleView;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.camera.Camera;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;
import com.tg.data.http.entity.EventData;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.media.CloudDecodeThread;
import com.tg.data.media.OnCloudDecodeListener;
import com.tg.network.socket.http.TGHttp;
import com.tg.oss.OssMgr;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudPlayback extends TGPlayback implements OnCloudDecodeListener, OnGetOssResultCallback {
    public static final String CLOUD_TAG = "CloudPlayback";

    /**
     * Created in the constructor after the fetch thread has started, and run by decodeWorker for
     * the whole life of this object.
     */
    public final CloudDecodeThread decodeThread;
    public final Thread decodeWorker;
    public boolean running;
    public Thread fetchThread;

    /**
     * Times in epoch milliseconds, consumed by CloudFileFetcher. It is set to null in destroy, and
     * every producer null-checks it, so queuing stops once teardown has begun.
     */
    public LinkedBlockingQueue<Long> seekTimeQueue = new LinkedBlockingQueue<>();

    public String ossId;
    public OssMgr ossMgr;
    /**
     * Time of the chunk currently being fetched, written by the fetch thread. onOssSuccess
     * compares each download against it, and onCloudDecodeFileStart derives the next chunk from
     * it.
     */
    public long playTime;
    /**
     * These two flags are set only once and are never reset in this class, so each statistics
     * report fires once per instance.
     */
    public boolean firstOssDataReceived = false;
    public boolean firstFrameReported = false;

    // ---------- 缓存区 ----------
    public final HashMap<String, List<EventMessageBean>> eventCache = new HashMap<>();
    /**
     * Day string to the time parts and events loaded for that day. Only days other than today are
     * stored, and the stored lists are copies, so eventClear on the live lists leaves them intact.
     */
    public final HashMap<String, List<TimeRuleView.TimePart>> timeRuleCache = new HashMap<>();

    /**
     * The fetch thread starts first and blocks on the empty seek queue until playbackRecord
     * supplies a time. The decoder is set up with the camera's DES key only when one is present.
     */
    public CloudPlayback(Context context, Camera camera) {
        super(context, camera);
        startFetchThread();

        decodeThread = new CloudDecodeThread();
        if (!TextUtils.isEmpty(camera.desKey)) {
            decodeThread.setDesKey(camera.desKey);
        }
        decodeThread.setListener(this);

        decodeWorker = new Thread(decodeThread);
        decodeWorker.start();
    }

    @Override
    public void setPlaybackMediaListener(PlaybackMediaListener playbackMediaListener) {
        super.setPlaybackMediaListener(playbackMediaListener);
        // A null listener also detaches the decoder's callbacks, so decoded frames stop arriving.
        // Setting any listener reattaches this object.
        if (playbackMediaListener == null) {
            decodeThread.setListener(null);
        } else if (decodeThread != null) {
            decodeThread.setListener(this);
        }
    }

    @Override
    public void playbackRecord(long time, boolean isVolumeOn, int volume) {
        super.playbackRecord(time, isVolumeOn, volume);
        TGLog.d(CLOUD_TAG, "[playbackRecord] time " + time);
        // The queue is null after destroy, so a seek made after teardown is ignored.
        if (seekTimeQueue != null) {
            seekTimeQueue.offer(time);
        }
    }

    @Override
    public void getRecordList(String day) {
        super.getRecordList(day);
        // Today's list is always fetched again, because requestRecordEvents caches only past days.
        // The lists were just emptied by super.getRecordList, so addAll restores exactly the
        // cached content.
        boolean useCache = !isDayToday(day) && existCached(day);
        if (useCache) {
            timeRuleList.addAll(timeRuleCache.get(day));
            eventList.addAll(eventCache.get(day));
            TGLog.i(CLOUD_TAG, "[" + day + "] 获取到缓存 timeRuleList size" + timeRuleList.size() + ", eventList size" + eventList.size());
            if (playbackMediaListener != null) {
                playbackMediaListener.onPlaybackRecordListResp(false);
            }
            return;
        }
        requestRecordEvents(day);
    }

    @Override
    public boolean existCached(String day) {
        return timeRuleCache.containsKey(day) && eventCache.containsKey(day);
    }

    @Override
    public void clear() {
        TGLog.d(CLOUD_TAG, "[clear]");
        if (ossMgr != null) {
            ossMgr.onCancelTask();
        }
        if (seekTimeQueue != null) {
            seekTimeQueue.clear();
        }
        if (decodeThread != null) {
            decodeThread.pause();
            decodeThread.clearData();
        }
    }

    @Override
    public void stopShow() {
        if (seekTimeQueue != null) {
            seekTimeQueue.clear();
        }
        if (decodeThread != null) {
            decodeThread.pause();
            decodeThread.clearData();
        }
    }

    @Override
    public void destroy() {
        // Nulling the queue first makes producers stop queuing and makes the fetcher poll instead
        // of taking. The fetcher exits once stopFetchThread clears running.
        seekTimeQueue = null;
        stopDecoding();
        if (ossMgr != null) {
            ossMgr.onDestroy();
        }
        stopFetchThread();
    }

    @Override
    public void startAudio() {
        // Audio is still decoded; onCloudDecodeAudioData only drops frames while isPauseAudio is
        // true.
        isPauseAudio = false;
    }

    @Override
    public void stopAudio() {
        isPauseAudio = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues the chunk after playTime again now that paused is false. It runs on a new thread
        // because onCloudDecodeFileStart may sleep for up to two seconds.
        new Thread(this::onCloudDecodeFileStart).start();
    }

    // ---------------- OSS 回调 ----------------

    @SuppressLint("DefaultLocale")
    @Override
    public void onOssFailed(String message, int code) {
        TGLog.d(CLOUD_TAG, "[onOssFailed] error " + message + ",code " + code);
        // The error count grows even for a 403, but a 403 is not reported to the listener.
        ossMgr.addErrorCount();
        if (code == 403) {
            return;
        }
        if (playbackMediaListener != null) {
            playbackMediaListener.onPlaybackOssFailed(ossMgr.getDownloadTime(), ossMgr.getErrorCount());
            // Once the maximum is reached, the count is reset after the listener has seen it, so
            // counting starts again from zero.
            if (ossMgr.isMaxErrorCount()) {
                ossMgr.initErrorCount();
            }
        }
    }

    @Override
    public void onOssInitSuccess() {
        TGLog.d(CLOUD_TAG, "[onOssInitSuccess]");
        // A newly created manager does its first download here, for the playTime set by the
        // fetcher. An unchanged id instead downloads directly in CloudFileFetcher.
        ossMgr.getFile(playTime);
        ossMgr.initErrorCount();
    }

    @Override
    public void onOssSuccess(byte[] data, long time) {
        // The decoder is resumed before the time check, so even a download that is later discarded
        // restarts a paused decoder.
        decodeThread.resume();
        ossMgr.initErrorCount();
        TGLog.d(CLOUD_TAG, "[onOssSuccess] time " + time);
        if (!firstOssDataReceived) {
            BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDownload(isWifiDevice, true);
            BrirolinVideoPlayStatistics.resetStartTimePlayBackDecrypt();
            decodeThread.setWifiDevice(isWifiDevice);
            firstOssDataReceived = true;
        }

        // A download whose time no longer equals playTime was overtaken by a later seek and is
        // dropped. For example, with playTime at 10:00:05 a late result for 10:00:00 is not
        // decoded.
        boolean ossNeeded = playTime == time;
        TGLog.d(CLOUD_TAG, "[onOssSuccess] needed " + ossNeeded);
        if (ossNeeded) {
            decodeThread.addData(data, time);
        }
    }

    @Override
    public void onOssOtherError(String message) {

    }

    @Override
    public void onCloudDecodeVideoData(AVFrames videoData) {
        if (isStop()) {
            return;
        }
        if (!firstFrameReported) {
            BrirolinVideoPlayStatistics.reportPlaybackFirstFrameDecrypt(isWifiDevice, true);
            BrirolinVideoPlayStatistics.resetStartTimePlayBackDecode();
            firstFrameReported = true;
        }
        if (playbackMediaListener != null) {
            playbackMediaListener.onPlaybackVideoData(videoData);
        }
    }

    @Override
    public void onCloudDecodeAudioData(AVFrames audioData) {
        if (isStop()) {
            return;
        }
        // Video is forwarded whenever playback is not stopped, but audio also requires that audio
        // has not been paused.
        if (playbackMediaListener != null && !isPauseAudio) {
            playbackMediaListener.onPlaybackAudioData(audioData);
        }
    }

    @Override
    public void onCloudDecodeFileStart() {
        // Chunks are 5000 ms apart. With playTime at 08:00:00 the next request is 08:00:05, and it
        // is queued only if that second of the day falls inside a time part.
        long nextTime = playTime + 5 * 1000;
        TGLog.d(CLOUD_TAG, "[onCloudDecodeFileStart] nextTime " + nextTime);
        boolean hasNextRecord = isContainsTime(DateUtil.getSecondDay(nextTime, timeZone));
        if (hasNextRecord && seekTimeQueue != null) {
            if (!isPause()) {
                seekTimeQueue.offer(nextTime);
                // Throttles prefetching by speed: 2000 ms at speed 1, 1000 ms at speed 2 and 500
                // ms at speed 4. The integer division rounds down.
                SystemClock.sleep(2 * 1000 / speed);
            }
        }
    }

    @Override
    public void onCloudDecodeFileError() {

    }

    @Override
    public void setSpeed(int speed) {
        super.setSpeed(speed);
    }

    public final void stopFetchThread() {
        // running is cleared before the interrupt, so a take() woken by the interrupt falls back
        // to the loop test and the thread ends.
        running = false;
        if (fetchThread != null) {
            if (!fetchThread.isInterrupted()) {
                fetchThread.interrupt();
            }
            fetchThread = null;
        }
    }

    public final void stopDecoding() {
        if (decodeThread != null) {
            // The decoder is told to stop first, and the interrupt then wakes its worker if it is
            // blocked.
            decodeThread.stop();
            if (!decodeWorker.isInterrupted()) {
                decodeWorker.interrupt();
            }
        }
    }

    public final void startFetchThread() {
        running = true;
        fetchThread = new Thread(new CloudFileFetcher());
        fetchThread.start();
    }


    /**
     * Expects messages sorted by start time, as done in requestRecordEvents. Each entry with a
     * start time becomes a part spanning its start and end seconds of the day, carrying its tag
     * and OSS id.
     */
    public final void addTimeParts(List<EventMessageBean> messages) {
        for (EventMessageBean item : messages) {
            // Entries without a start time sort first and are skipped here.
            if (TextUtils.isEmpty(item.getStart_time())) {
                continue;
            }
            int initPlayTime = toSecondOfDay(item);
            int finalTime = DateUtil.getSecondDay(item.getEnd_time());
            TimeRuleView.TimePart part = new TimeRuleView.TimePart();
            part.startTime = initPlayTime;
            part.endTime = finalTime;
            part.eventType = item.getTag();
            part.ossId = item.getOssid();
            try {
                // Equality is decided by TimePart. When an equal part is already present and this
                // one has an event tag, the list's last entry is replaced by this part, so a
                // tagged part takes the place of the last one added.
                if (!timeRuleList.contains(part)) {
                    timeRuleList.add(part);
                } else if (!TextUtils.isEmpty(part.eventType)) {
                    timeRuleList.remove(timeRuleList.size() - 1);
                    timeRuleList.add(part);
                }
            } catch (IndexOutOfBoundsException e) {
                TGLog.d("IndexOutOfBoundsException = " + e.getLocalizedMessage());
            }
        }
    }

    public final int toSecondOfDay(EventMessageBean item) {
        // Midnight of the selected day, taken from the day field set in getRecordList.
        long todayStart = DateUtil.get2MillisYMDHHMMSS(String.format("%s 00:00:00", day));
        long startTime = DateUtil.get2MillisYMDHHMMSS(item.getStart_time());
        // An event that began before the selected day, for example one that ran past midnight, is
        // clamped to second 0.
        if (startTime < todayStart) {
            return 0;
        }
        int second = DateUtil.getSecondDay(item.getStart_time());

        // Tagged events start 5 seconds earlier, clamped at 0. At 08:00:00 this gives 28795
        // instead of 28800, and at 00:00:03 it gives 0.
        if (!TextUtils.isEmpty(item.getTag())) {
            second = second - 5;
            return Math.max(second, 0);
        }
        return second;
    }


    public final void requestRecordEvents(String date) {
        TGLog.d("event list timezone", timeZone.getDisplayName());
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        // Only the first page of at most 50 events is requested, covering 00:00:00 to 23:59:59 of
        // the date in the playback's time zone.
        map.put("limit", "50");
        map.put("device_id", String.valueOf(deviceItem.id));
        map.put("start_timestamp", DateUtil.getTimeStamp(date + " 00:00:00", timeZone));
        map.put("end_timestamp", DateUtil.getTimeStamp(date + " 23:59:59", timeZone));

        // The request runs on the IO scheduler, and its result is handled on a new thread rather
        // than the main thread. Both error paths report true to the listener.
        TGHttp.getInstance().getRecordEvent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new ClientObserver<EventData>() {
                    @Override
                    public void onResponseError(int retCode, String msg) {
                        if (playbackMediaListener != null) {
                            playbackMediaListener.onPlaybackRecordListResp(true);
                        }
                    }

                    @Override
                    public void onOtherError(String message) {
                        if (playbackMediaListener != null) {
                            playbackMediaListener.onPlaybackRecordListResp(true);
                        }
                    }

                    @Override
                    public void onSuccess(EventData data) {
                        // Clears the lists again, so a response for this date replaces whatever
                        // was loaded in the meantime.
                        eventClear();
                        List<EventMessageBean> allEvents = new ArrayList<>();
                        // Time parts are built from normal recordings and events together, but
                        // eventList receives only the events.
                        allEvents.addAll(data.getNormal());
                        allEvents.addAll(data.getEvent());

                        sortByStartTime(allEvents);
                        addTimeParts(allEvents);

                        eventList.addAll(data.getEvent());
                        // The copies are what the cache keeps, so later clearing of timeRuleList
                        // and eventList does not empty a cached day.
                        List<TimeRuleView.TimePart> ruleCopy = new ArrayList<>(timeRuleList);
                        List<EventMessageBean> eventCopy = new ArrayList<>(eventList);
                        if (!isDayToday(date)) {
                            cacheDayData(date, ruleCopy, eventCopy);
                        }
                        if (playbackMediaListener != null) {
                            playbackMediaListener.onPlaybackRecordListResp(false);
                        }
                    }
                });
    }

    /**
     * Ascending by start time. Entries without a start time sort before all others.
     */
    public static int compareByStartTime(EventMessageBean t1, EventMessageBean t2) {
        // Each start time is parsed again on every comparison, and equal times compare as 0.
        if (!TextUtils.isEmpty(t1.getStart_time()) && !TextUtils.isEmpty(t2.getStart_time())) {
            if (DateUtil.get2MillisYMDHHMMSS(t2.getStart_time()) > DateUtil.get2MillisYMDHHMMSS(t1.getStart_time())) {
                return -1;
            } else if (DateUtil.get2MillisYMDHHMMSS(t2.getStart_time()) < DateUtil.get2MillisYMDHHMMSS(t1.getStart_time())) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // Boolean.compare orders false before true, so an entry with a start time compares
            // greater than one without. Two entries without a start time compare equal.
            return Boolean.compare(!TextUtils.isEmpty(t1.getStart_time()), !TextUtils.isEmpty(t2.getStart_time()));
        }
    }

    public final void cacheDayData(String day, List<TimeRuleView.TimePart> parts, List<EventMessageBean> events) {
        // A day that is already stored is overwritten.
        timeRuleCache.put(day, parts);
        eventCache.put(day, events);
    }

    public final boolean isDayToday(String day) {
        // The day string must be in yyyy-MM-dd form.
        boolean isToday = TimeUtils.isToday(day, TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        return isToday;
    }

    // 合并时间重叠的事件
    public final void mergeOverlapping(List<EventMessageBean> records) {
        List<EventMessageBean> merged = new ArrayList<>();
        EventMessageBean previous = null;

        for (EventMessageBean current : records) {
            // The first record is always kept, because isOverlapping returns false while previous
            // is null.
            if (!isOverlapping(previous, current)) {
                merged.add(current);
                previous = current;
                continue;
            }
            mergeEvent(previous, current);
            TGLog.i(CLOUD_TAG, "[mergeRecords] 重叠录像 " + current);
        }

        records.clear();
        records.addAll(merged);
    }

    // 判断两个事件是否重叠
    public final boolean isOverlapping(EventMessageBean previous, EventMessageBean current) {
        // Current starts inside the open window from previous start minus 5 to previous end plus
        // 5. With previous 100 to 200, a start of 203 overlaps and a start of 205 does not.
        final int THRESHOLD_SECONDS = 5;

        // 允许间隔5秒以内
        return previous != null && current != null &&
                current.getStartTimeSec() > previous.getStartTimeSec() - THRESHOLD_SECONDS &&
                current.getStartTimeSec() < previous.getEndTimeSec() + THRESHOLD_SECONDS;
    }

    // 合并两个事件
    public final void mergeEvent(EventMessageBean previous, EventMessageBean current) {
        // Only widens previous: start and end each move only if current reaches further, in both
        // the string and the seconds fields.
        boolean adjustStart = current.getStartTimeSec() < previous.getStartTimeSec();
        boolean adjustEnd = current.getEndTimeSec() > previous.getEndTimeSec();
        // Arguments are swapped here, so a result of 1 means current outranks previous, and
        // current's tag fields then replace previous's.
        boolean overridePriority = comparePriority(current, previous) == 1;

        if (adjustStart) {
            previous.setStart_time(current.getStart_time());
            previous.setStartTimeSec(current.getStartTimeSec());
        }
        if (adjustEnd) {
            previous.setEnd_time(current.getEnd_time());
            previous.setEndTimeSec(current.getEndTimeSec());
        }
        if (overridePriority) {
            previous.setTag(current.getTag());
            previous.setTag_msg(current.getTag_msg());
            previous.setTag_name(current.getTag_name());
        }
    }

    // 比较优先级（返回值：0=相等，1=previous优先，-1=current优先）
    public final int comparePriority(EventMessageBean previous, EventMessageBean current) {
        String prevTag = previous.getTag();
        String currentTag = current.getTag();

        if (Objects.equals(currentTag, prevTag)) {
            return 0;
        }
        // Checked before body, so missed wins over body in either argument order.
        if (Objects.equals(prevTag, "missed")) {
            return 1;
        }
        if (Objects.equals(currentTag, "missed")) {
            return -1;
        }
        if (Objects.equals(prevTag, "body")) {
            return 1;
        }
        if (Objects.equals(currentTag, "body")) {
            return -1;
        }
        return previous.getStartTimeSec() == current.getStartTimeSec() ? 0 :
                previous.getStartTimeSec() <= current.getStartTimeSec() ? -1 : 1;
    }


    public final void sortByStartTime(List<EventMessageBean> events) {
        // Sorts in place with compareByStartTime, so entries missing a start time come first.
        events.sort(CloudPlayback::compareByStartTime);
    }


    /**
     * 云端录像文件获取线程
     */
    public class CloudFileFetcher implements Runnable {
        @Override
        public void run() {
            while (running) {
                try {
                    LinkedBlockingQueue<Long> queue = seekTimeQueue;
                    // After destroy the queue is null, so the loop polls every 500 ms until
                    // running becomes false.
                    if (queue == null) {
                        SystemClock.sleep(500);
                        continue;
                    }
                    // Blocks until a seek time arrives. An interrupt from stopFetchThread throws
                    // here, and the loop re-checks running.
                    playTime = queue.take();
                    String newId = getPartOssId(DateUtil.getSecondDay(playTime, timeZone));
                    // A time outside every part maps to the empty id. On the first take ossId is
                    // still null, so a manager is always created then.
                    if (TextUtils.isEmpty(newId)) {
                        newId = "";
                    }
                    TGLog.d(CLOUD_TAG, "[GetCloudFileThread] ossId " + ossId + ",curOssId " + newId + ",playTime " + playTime);
                    if (!TextUtils.equals(ossId, newId)) {
                        ossId = newId;
                        if (ossMgr != null) {
                            ossMgr.onDestroy();
                        }
                        // The old manager is destroyed before its replacement is made. The new one
                        // gets this object as its callback, and its first download is requested in
                        // onOssInitSuccess.
                        ossMgr = new OssMgr(getContext(), String.valueOf(deviceItem.id), ossId, CloudPlayback.this);
                        ossMgr.setTimeZone(timeZone);
                    } else if (ossMgr != null) {
                        ossMgr.getFile(playTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            TGLog.d(CLOUD_TAG, "[GetCloudFileThread] exit");
        }
    }
}
