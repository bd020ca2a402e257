/*
 * Holds the state that playback sources share: a weakly held context, the device and time zone,
 * the selected day, speed, pause and stop flags, the listener, and the day's time parts and
 * events. Subclasses supply audio and stop behaviour and extend playbackRecord and getRecordList,
 * which reset flags or clear lists before loading. The lookup methods scan timeRuleList in list
 * order and assume its parts are sorted by start second.
 */
package com.tg.app.playback;

import android.content.Context;

import com.zaldefen.view.TimeRuleView;
import com.brirolin.base.toolkit.DateUtil;
import com.tg.app.camera.Camera;
import com.tg.app.statistics.BrirolinVideoPlayStatistics;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.http.entity.EventMessageBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TGPlayback {

    public static final String TAG = "TGPlayback";
    public WeakReference<Context> contextRef;
    public DeviceItem deviceItem;
    public String day;
    public boolean isWifiDevice;
    public int speed = 1;
    public boolean paused = false;
    public boolean stopped = false;


    public PlaybackMediaListener playbackMediaListener;
    /**
     * A CopyOnWriteArrayList, so iterating over it works on a snapshot while another thread adds
     * or removes parts.
     */
    public final List<TimeRuleView.TimePart> timeRuleList = new CopyOnWriteArrayList<>();
    public final List<EventMessageBean> eventList = new ArrayList<>();
    public Camera camera;
    public boolean isPauseAudio;
    public TimeZone timeZone;
    public boolean playbackRecordCalledBefore = false;

    public TGPlayback(Context context, Camera camera) {
        super();
        this.contextRef = new WeakReference<>(context);
        this.camera = camera;
    }

    public void eventClear() {
        timeRuleList.clear();
        eventList.clear();
    }

    public abstract void startAudio();

    public abstract void stopAudio();

    public abstract void clear();

    public abstract void stopShow();

    public void stopShow(int type) {

    }

    public void destroy() {
        eventClear();
    }

    public Context getContext() {
        // Returns null once the context has been garbage-collected.
        return contextRef.get();
    }

    //获取下一段时间块的开始时间
    public int getNextPartStartTime(int time) {
        int nextTime = -1;

        for (TimeRuleView.TimePart part : timeRuleList) {
            int timePart = part.startTime;
            if (time < timePart) {
                nextTime = timePart;
                break;
            }
        }
        // When getTimeFiveSec maps time and the found start to the same value, the result becomes
        // that value plus 5. A part starting at second 0 is returned unchanged.
        if (nextTime > 0) {
            int s = DateUtil.getTimeFiveSec(nextTime);
            int current = DateUtil.getTimeFiveSec(time);
            if (current == s) {
                nextTime = s + 5;
            }
            TGLog.d(TAG, "getNextPartStartTime  p:%s time:%s", DateUtil.formatTimeHHmmss(time),
                    DateUtil.formatTimeHHmmss(nextTime));
        }

        return nextTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Clears both stop and pause flags, so a seek also resumes paused or stopped playback.
     */
    public void playbackRecord(long time, boolean isVolumeOn, int volume) {
        BrirolinVideoPlayStatistics.resetStartTimePlayBackTotal();
        playbackRecordCalledBefore = true;

        stopped = false;
        paused = false;
    }

    public void getRecordList(String day) {
        // Stores the day that toSecondOfDay uses as midnight, then empties the lists before
        // subclasses load new ones.
        this.day = day;
        eventClear();
    }

    public boolean existCached(String day) {
        return false;
    }

    public boolean isContainsTime(int time) {
        if (timeRuleList.size() == 0) {
            return false;
        }
        for (TimeRuleView.TimePart part : timeRuleList) {
            // Bounds are inclusive: a part from 100 to 200 contains 200 but not 201.
            if (part.startTime <= time && time <= part.endTime) {
                return true;
            }
        }
        return false;
    }

    public String getPartOssId(int currentTime) {
        if (timeRuleList.size() == 0) {
            return null;
        }

        for (TimeRuleView.TimePart part : timeRuleList) {
            // A part matches from getTimeFiveSec of its start minus 5 through its end, inclusive.
            // The scan returns null at the first part that starts after currentTime.
            if (DateUtil.getTimeFiveSec(part.startTime) - 5 <= currentTime && currentTime <= part.endTime) {
                return part.ossId;
            }
            if (currentTime < part.startTime) {
                return null;
            }
        }
        return null;
    }

    public List<TimeRuleView.TimePart> getTimeRuleList() {
        return timeRuleList;
    }

    public List<EventMessageBean> getEventList() {
        return eventList;
    }

    public void setPlaybackMediaListener(PlaybackMediaListener playbackMediaListener) {
        this.playbackMediaListener = playbackMediaListener;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public void setWifiDevice(boolean wifiDevice) {
        isWifiDevice = wifiDevice;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isStop() {
        return stopped;
    }

    public boolean isPlaybackRecordCalledBefore() {
        return playbackRecordCalledBefore;
    }
}
