/*
 * Builds one day's SD-card recording timeline from a camera, caches it per day and forwards
 * playback controls to the camera. getRecordList clears the overlap state and serves the day from
 * cache. Otherwise it starts a platform alarm query guarded by a latch, creates a RecordLoader and
 * asks the camera for the record list. Camera packets arrive through receiveIOCtrlData and go to
 * the loader, which appends parsed time parts and event messages to the inherited timeRuleList and
 * eventList until the end flag. It then may retry, waits on the latch to overwrite event fields
 * from the platform items, stores copies in the caches and notifies the listener.
 */
package com.tg.app.playback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.zaldefen.view.TimeRuleView.TimePart;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.core.backend.service.response.RxResponse;
import com.brirolin.module.message.query.DeviceMessageQuery;
import com.tg.app.R;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.EventMessageBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.MessageDataBean.ItemsBean;
import com.tg.data.media.OnICameraPlaybackListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class CameraPlayback extends TGPlayback implements OnICameraPlaybackListener {
    /**
     * Tag shared by logSdEvent and logPlatformEvent.
     */
    public final String logTag = "PlayBackFragment";

    /**
     * Subscription of the running platform query; getRecordList and destroy dispose it before
     * anything new starts.
     */
    public Disposable disposable = null;
    /**
     * Holds event correction back until the platform query signals; a fresh count-1 latch is made
     * per query, and any countDown releases it.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    /**
     * Alarm items from the platform query, filled in onNext and read, then cleared, by
     * correctEventData.
     */
    public final List<ItemsBean> platformMessages = new ArrayList<>();
    /**
     * Parse state of the current request; receiveIOCtrlData drops packets while this is null.
     */
    public RecordLoader loader = null;
    /**
     * Both caches are keyed by the day string and written together by cacheRecords.
     */
    public final HashMap<String,List<EventMessageBean>> eventCache = new HashMap<>();
    public final HashMap<String,List<TimePart>> timeRuleCache = new HashMap<>();
    /**
     * Last kept non-event and event parts, held across packets so overlap merging also spans
     * packet boundaries; reset per request and after the final packet.
     */
    public TimePart lastNonEventPart = null;
    public TimePart lastEventPart = null;

    /**
     * Registering here routes the camera's playback callbacks to this object; destroy unregisters.
     */
    public CameraPlayback(Context context, Camera camera) {
        super(context, camera);
        camera.setPlaybackListener(this);
    }

    @Override
    public boolean existCached(String day) {
        // A day counts as cached only when both maps hold it, which cacheRecords guarantees by
        // writing both.
        return timeRuleCache.containsKey(day) && eventCache.containsKey(day);
    }

    public final void onCacheDone(){

    }

    @Override
    public void clear() {

    }

    @Override
    public void destroy() {
        // Unregister first so no further packets arrive, then cancel the loader and query.
        camera.setPlaybackListener(null);
        if(loader!=null){
            loader.cancel();
        }
        if(disposable!=null){
            disposable.dispose();
        }
        // Releases a loader blocked in latch.await; it then sees its cancelled flag and returns
        // without caching.
        latch.countDown();
    }

    @Override
    public void getRecordList(String day) {
        TGLog.trace(logTag);
        super.getRecordList(day);
        // Any earlier request is cancelled and its waiting loader released before the new day
        // starts, so an old loader cannot append to the new day's lists.
        if(loader!=null){
            loader.cancel();
        }
        if(disposable!=null){
            disposable.dispose();
        }
        latch.countDown();
        lastNonEventPart = null;
        lastEventPart = null;
        if(!TextUtils.isEmpty(day)) {
            if (camera != null) {
                if(existCached(day)){
                    // Cached lists are copies taken at caching time, so appending them here leaves
                    // the cache itself untouched.
                    timeRuleList.addAll(timeRuleCache.get(day));
                    eventList.addAll(Objects.requireNonNull(eventCache.get(day)));
                    logSdEvent(day,"获取到缓存 timeRuleList size "+timeRuleList.size()+",eventList size "+eventList.size());
                    if(playbackMediaListener != null){
                        playbackMediaListener.onPlaybackRecordListResp(false);
                    }
                    return;
                }
                // The platform query only runs for devices passing isSupportNewApp, matching the
                // only case in which the loader waits on the latch.
                if (isSupportNewApp()) {
                    // The new latch must exist before the query starts, since its callbacks count
                    // this instance down.
                    latch = new CountDownLatch(1);
                    queryPlatformMessages(day, String.valueOf(deviceItem.id));
                }
                // The loader is created before the request is sent so that the reply has a target.
                loader = new RecordLoader(day);
                requestRecordList(day);
            }
        }
    }

    /**
     * 解析数据时的变量
     */
    public class RecordLoader{
        public final String recordDay;
        /**
         * Remaining re-requests when a battery-type device returns nothing; five allows up to five
         * extra requests.
         */
        public int retryCount = 5;
        /**
         * Set by cancel and checked after the retry sleep and on both sides of the latch wait.
         */
        public boolean cancelled;

        public void cancel(){
            cancelled = true;
        }

        public RecordLoader(String day){
            recordDay = day;
        }

        /**
         * Packets use a 12-byte header: byte 9 is the end flag, byte 10 the item count and byte 11
         * the type code that picks the item layout; shorter packets are ignored.
         */
        public void onDataReceived(byte[] data){
            logSdEvent(recordDay,"原始数据到达");
            if (data == null || data.length < 12) {
                return;
            }
            byte endFlag = data[9],type = data[11];
            int dataCount = data[10];
            // The count byte is signed, so it is read as unsigned: a byte of -56 becomes 200.
            if (dataCount < 0) {
                dataCount += 256;
            }
            logSdEvent(recordDay,"endFlag "+ endFlag +",count "+ dataCount +",data size "+data.length);
            List<TimePart> parts;
            List<EventMessageBean> events;
            // A zero count skips parsing and goes straight to the finishing steps, whatever the
            // end flag says.
            if(dataCount > 0){
                parts = parseTimeParts(data, dataCount, type);
                // Null means the first item is not on the selected day; if more packets follow it
                // is ignored, otherwise the listener is told without caching anything.
                if(parts == null){
                    if (endFlag == 0) {
                        return;
                    }
                    if(playbackMediaListener != null){
                        playbackMediaListener.onPlaybackRecordListResp(false);
                    }
                    return;
                }
                logSdEvent(recordDay,"解码数据 parts size "+parts.size());
                // Only parts with an event type become event messages, so eventList can be shorter
                // than timeRuleList.
                if(!parts.isEmpty()){
                    events = toEventMessages(parts);
                    timeRuleList.addAll(parts);
                    eventList.addAll(events);
                }
                //未结束，等待后续数据
                if (endFlag == 0) {
                    return;
                }
            }
            // Final packet reached: the overlap state must not carry into a retry or the next
            // request.
            lastNonEventPart = null;
            lastEventPart = null;
            logSdEvent(recordDay,"timeRuleList size "+timeRuleList.size()+",eventList size "+eventList.size());
            // A retry re-sends the request after 1.5 seconds, and the reply re-enters this method
            // on the same loader.
            if(needRetry()){
                try {
                    //如果外部提前取消，这里直接结束
                    Thread.sleep(1500L);
                    if(cancelled){
                        return;
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep is only printed, and the retry still proceeds.
                    e.printStackTrace();
                }
                retryCount--;
                logSdEvent(recordDay,"获取数据重试，线程名 "+Thread.currentThread().getName());
                requestRecordList(recordDay);
            }else{
                //修正事件数据
                if(!eventList.isEmpty() && isSupportNewApp()){
                    try {
                        if(cancelled){
                            return;
                        }
                        latch.await();
                        if(cancelled){
                            return;
                        }
                        correctEventData();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                // Copies are cached so later changes to the live lists do not alter the stored
                // day.
                final List<TimePart> partsBak = new ArrayList<>(timeRuleList);
                final List<EventMessageBean> eventsBak = new ArrayList<>(eventList);
                logSdEvent(recordDay,"进行缓存，partsBak size "+partsBak.size()+"，eventsBak size "+eventsBak.size());
                cacheRecords(recordDay,partsBak,eventsBak);
                if(playbackMediaListener != null){
                    playbackMediaListener.onPlaybackRecordListResp(false);
                }
                //最终走到这里，这里时程序全部结束
                onCacheDone();
            }
        }

        /**
         * Retries only when no part arrived at all, the device is low-power, battery or solar, and
         * retries remain; with no deviceItem it never retries.
         */
        public boolean needRetry(){
            boolean isBatteryTypeDevice = false;
            if(deviceItem != null){
                isBatteryTypeDevice = DeviceItemHelper.isLowPowerDevice(deviceItem) ||
                        DeviceTypeHelper.isBattery(deviceItem.attrs) ||
                        DeviceTypeHelper.isSolar(deviceItem.attrs);
            }
            return timeRuleList.isEmpty() && isBatteryTypeDevice && retryCount > 0;
        }

    }


    @Override
    public void playbackRecord(long startTime, boolean hasFrame, int channel) {
        // A start time of zero or less is not sent to the camera, and the current speed is applied
        // again after playback starts.
        TGLog.i("SdCardPlayBackFragment", "playbackRecord time = " + startTime + ",singlePlayMode = " + hasFrame + ",channel = " + channel);
        super.playbackRecord(startTime, hasFrame, channel);
        if(camera != null && startTime > 0){
            camera.playback_PlayRecord(startTime, hasFrame, channel);
            setSpeed(speed);
        }
    }

    public void receiveIOCtrlData(int avIOCtrlMsgType, byte[] data) {
        // Only record-list replies of this message type are routed, and only while a loader
        // exists.
        if (avIOCtrlMsgType != 32769) {
            return;
        }
        if(loader == null){
            return;
        }
        loader.onDataReceived(data);
    }

    @Override
    public void receivePlaybackNext(long nextTime) {
        // Next-part notices are forwarded only while playback is not stopped.
        if(!isStop()){
            if(playbackMediaListener != null){
                playbackMediaListener.onPlaybackSDNextTimePart(nextTime);
            }
        }
    }

    @Override
    public void setSpeed(int speed) {
        super.setSpeed(speed);
        //如果是直播视频流，则不能设置速度
        if(camera != null && !camera.isRunningLiveVideo()){
            camera.playback_speed(speed);
        }
    }

    @Override
    public void stopShow() {
        camera.playback_stopShow();
    }

    @Override
    public void stopShow(int playFileType) {
        camera.playback_stopShow(playFileType);
    }

    @Override
    public void startAudio() {
        camera.startAudio();
    }

    @Override
    public void stopAudio() {
        camera.stopAudio();
    }

    /**
     * 设置时间部分的事件类型
     */
    public final void setPartEventType(TimePart part,byte typeCode){
        // Codes 1, 2, 3 and 11 get their own names and other codes above 3 become "other"; 11 is
        // tested before the "> 3" case, so it is not "other". Zero or negative codes leave
        // eventType unset, and toEventMessages then skips the part.
        if(typeCode == 2){
            part.eventType = "body";
        }else if(typeCode == 1){
            part.eventType = "motion";
        }else if(typeCode == 3){
            part.eventType = "sound";
        }else if(typeCode == 11){
            part.eventType = "g-sensor";
        }else if(typeCode > 3){
            //其他事件
            part.eventType = "other";
        }
    }

    /**
     * 转换事件
     */
    public final EventMessageBean toEventMessage(TimePart part){
        // Start and end strings join the selected day with the part's seconds-of-day formatted by
        // DateUtil; the raw seconds and the event time are kept as well.
        EventMessageBean message = new EventMessageBean();
        String msg = getEventName(part.eventType);
        message.setTag(part.eventType);
        message.setTag_name(msg);
        message.setStart_time(String.format("%s %s", day,DateUtil.formatTimeHHmmss(part.startTime)));
        message.setStartTimeSec(part.startTime);
        message.setEnd_time(String.format("%s %s", day,DateUtil.formatTimeHHmmss(part.endTime)));
        message.setEndTimeSec(part.endTime);
        message.setEventTime(part.eventTime);
        return message;
    }

    /**
     * "pir" and "motion" share one label; an empty or unlisted type gets the unknown label.
     */
    public final String getEventName(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return StringUtils.getString(R.string.message_event_unknown);
        }
        switch (eventType) {
            case "pir":
            case "motion":
                return StringUtils.getString(R.string.message_event_move);
            case "body":
                return StringUtils.getString(R.string.message_event_body);
            case "sound":
                return StringUtils.getString(R.string.event_sound);
            case "g-sensor":
                return StringUtils.getString(R.string.event_gsensor);
            case "lowbattery":
                //低电量
                return StringUtils.getString(R.string.message_filter_event_lowbattery);
            case "set-off":
                //启动
                return StringUtils.getString(R.string.message_filter_event_start);
            case "power-on":
                //通电
                return StringUtils.getString(R.string.message_filter_event_power_on);
            case "short-linger":
                //停车
                return StringUtils.getString(R.string.message_filter_event_stop);
            case "speed-up":
                //超速
                return StringUtils.getString(R.string.message_filter_event_speed_up);
            case "speed-down":
                //低速
                return StringUtils.getString(R.string.message_filter_event_speed_down);
            case "efence-in":
                //进入地理围栏
                return StringUtils.getString(R.string.message_filter_event_geofence_enter);
            case "efence-out":
                //离开地理围栏
                return StringUtils.getString(R.string.message_filter_event_geofence_exit);
            case "trip_start":
                //启停运动
                return StringUtils.getString(R.string.message_filter_event_setoff);
            case "trip_end":
                //停止运动
                return StringUtils.getString(R.string.message_filter_event_park);
            case "tempH":
                return StringUtils.getString(R.string.txt_high_temp_tip);
            case "tempL":
                return StringUtils.getString(R.string.txt_low_temp_tip);
            case "humidH":
                return StringUtils.getString(R.string.txt_high_humid_tip);
            case "humidL":
                return StringUtils.getString(R.string.txt_low_humid_tip);
            case "missed":
                return StringUtils.getString(R.string.message_filter_event_doorbell_call_missed);
            case "answered":
                return StringUtils.getString(R.string.message_filter_event_doorbell_call_answered);
            case "stay":
                return StringUtils.getString(R.string.message_filter_event_doorbell_stay);
            case "passby":
                return StringUtils.getString(R.string.message_filter_event_doorbell_passby);
        }
        return StringUtils.getString(R.string.message_event_unknown);
    }

    /**
     * 发送请求事件数据
     */
    public final void requestRecordList(String day){
        logSdEvent(day,"发送GetSD卡事件指令");
        // The reply comes back asynchronously through receiveIOCtrlData.
        camera.playback_GetRecordList(day);
    }

    /**
     * 查询平台的告警数据
     */
    public final void queryPlatformMessages(String selectDay,String deviceId) {
        // A null or current selected day queries from today's midnight to now; any other day
        // queries from 00:00:00 to 23:59:59, all in epoch seconds.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("device_id", String.valueOf(deviceId));
        String todayDate = DateUtil.getTodayDate();
        long start_ts,end_ts;
        if((selectDay == null || TimeUtils.isToday(selectDay, TimeUtils.getSafeDateFormat("yyyy-MM-dd")))){
            start_ts =  DateUtil.get2MillisYMDHHMMSS(todayDate+" 00:00:00")/1000L;
            end_ts = System.currentTimeMillis()/1000L;
        }else{
            start_ts = DateUtil.get2MillisYMDHHMMSS(selectDay+" 00:00:00")/1000L;
            end_ts = DateUtil.get2MillisYMDHHMMSS(selectDay+" 23:59:59")/1000L;
        }
        queryMap.put("start_timestamp", String.valueOf(start_ts));
        queryMap.put("end_timestamp", String.valueOf(end_ts));
        queryMap.put("page", String.valueOf(1));
        // One page with the largest int limit asks for every message of the window in a single
        // response.
        queryMap.put("limit", String.valueOf(Integer.MAX_VALUE));
        // The string map is turned into a JSONObject by serializing and parsing it again.
        JSONObject params = JSON.parseObject(JSON.toJSONString(queryMap));
        logPlatformEvent(selectDay,"获取平台告警消息，params = "+params);
        DeviceMessageQuery.
                queryMessages(params)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxResponse<MessageDataBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        logPlatformEvent(selectDay,"onError : " + e.getMessage());
                        latch.countDown();
                    }

                    @Override
                    public void onComplete() {
                        logPlatformEvent(selectDay,"onComplete");
                        latch.countDown();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RxResponse<MessageDataBean> result) {
                        if(result != null && result.isSuccess){
                            MessageDataBean msgData = result.content;
                            //获取数据
                            if(msgData != null && msgData.getItems() != null){
                                // The item list is reversed in place before it is appended.
                                Collections.reverse(msgData.getItems());
                                platformMessages.addAll(msgData.getItems());
                            }
                            logPlatformEvent(selectDay,"onSuccess :" + platformMessages.size());
                        }else{
                            if(result != null){
                                logPlatformEvent(selectDay,"onFailed : " + result.errorMsg);
                            }else{
                                logPlatformEvent(selectDay,"onFailed : rxResult is null");
                            }
                        }
                        // onNext, onComplete and onError each count down; with a count of one the
                        // first of them already releases the waiting loader.
                        latch.countDown();
                    }
                });
    }

    /**
     * Widens prev in place to cover both parts, and curr is dropped by the caller: prev 100-200
     * with curr 198-260 becomes 100-260.
     */
    public final void mergeParts(TimePart prev, TimePart curr) {
        if (prev == null || curr == null) {
            return;
        }
        prev.startTime = Math.min(curr.startTime, prev.startTime);
        prev.endTime = Math.max(curr.endTime, prev.endTime);
    }

    /**
     * Callers pass copies, so the cache does not share lists with the live timeline.
     */
    public final void cacheRecords(String day,List<TimePart> rules,List<EventMessageBean> events){
        timeRuleCache.put(day,rules);
        eventCache.put(day,events);
    }

    /**
     * Returns the decoded parts of one packet, or null when its first item falls outside the
     * selected day; merged items are not returned because they only widen an earlier part.
     */
    public final List<TimePart> parseTimeParts(byte[] data,int dataCount,byte eventTypeCode){
        List<TimePart> result = new ArrayList<>();
        // The day comes from the inherited day field, not the loader's recordDay.
        int calendarDay = DateUtil.getCalendarDayOfMonth(this.day);
        int previousCalendarDay = getPreviousCalendarDay(calendarDay);
        TimePart prev;
        boolean hasEventTime = (eventTypeCode == 1);
        // Type code 1 means 20-byte items carrying a 4-byte event time at item offset 16;
        // otherwise the stride is 16 and only the first 13 bytes of an item are read.
        int itemStartOffset = hasEventTime?20:16,eventTypeOffset = 12;
        int itemLength = hasEventTime ? 20 : eventTypeOffset + 1;
        for (int i = 0; i < dataCount; i++) {
            //一条事件开始位置
            int startOffset = itemStartOffset * i + 12;
            // A truncated item ends parsing, and the items before it are kept.
            if (data.length < startOffset + itemLength) {
                break;
            }
            TimePart curr = new TimePart();
            byte[] dateBytes = new byte[8];
            //时间
            System.arraycopy(data,startOffset,dateBytes,0,8);
            AVIOCTRLDEFs.STimeDay eventTime = new AVIOCTRLDEFs.STimeDay(dateBytes);
            // Start is seconds since midnight of the item's own day.
            curr.startTime = (eventTime.hour * 3600 + eventTime.minute * 60 + eventTime.second);
            //时长偏移
            startOffset += 8;
            //时长
            int endTime = Packet.byteArrayToInt_Little(data, startOffset);
            // Only the first item's date is checked. If it began on the previous day and runs past
            // midnight, it is clipped to start at 0: start 86000 with duration 1000 gives 87000 >
            // 86400, so the duration becomes 1000 - 400 = 600 and the part spans 0-600.
            if (i == 0) {
                if (eventTime.day == previousCalendarDay && ((curr.startTime + endTime > 86400))) {
                    // 昨天
                    endTime = endTime - (86400 - curr.startTime);
                    curr.startTime = 0;
                } else if (eventTime.day != calendarDay) {
                    return null;
                }
            }
            //事件类型偏移
            startOffset += 4;
            if (curr.startTime < 0) {
                curr.startTime = 0;
            }
            //结束时间
            curr.endTime = (curr.startTime + endTime);
            // The type byte sits at item offset 12, after the 8-byte time and the 4-byte duration.
            byte eventType = data[startOffset];
            if(hasEventTime){
                startOffset += 4;
                curr.eventTime = Packet.byteArrayToInt_Little(data, startOffset);
            }
            setPartEventType(curr,eventType);
            // Event and non-event parts are merged separately, each against its own last kept
            // part, so an event never absorbs plain recording or the reverse.
            if(eventType > 0){
                prev = lastEventPart;
                if (isOverlapping(prev, curr)) {
                    //重叠则合并
                    mergeParts(prev,curr);
                    logSdEvent(day, "重叠事件 " + curr);
                    continue;
                }else{
                    lastEventPart = curr;
                }
            }else{
                prev = lastNonEventPart;
                if (isOverlapping(prev, curr)) {
                    mergeParts(prev,curr);
                    logSdEvent(day, "重叠非事件 " + curr);
                    continue;
                }else{
                    lastNonEventPart = curr;
                }
            }
            result.add(curr);
        }
        return result;
    }


    /**
     * Uses Calendar so that on the first of a month the result is the last day of the previous
     * month rather than 0; an unparsable day falls back to subtracting one.
     */
    private int getPreviousCalendarDay(int calendarDay) {
        Date date = TimeUtils.string2Date(day, TimeUtils.getSafeDateFormat("yyyy-MM-dd"));
        if (date == null) {
            return calendarDay - 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断两段时间是否重叠
     */
    public final boolean isOverlapping(TimePart prev,TimePart curr){
        if(prev == null || curr == null){
            return false;
        }
        if(curr.startTime > prev.startTime - 5 && curr.startTime < prev.endTime + 5){
            return true;
        }
        return false;
    }

    public final List<EventMessageBean> toEventMessages(List<TimePart> parts){
        List<EventMessageBean> result = new ArrayList<>();
        for (TimePart part : parts) {
            if(TextUtils.isEmpty(part.eventType)){
                continue;
            }
            result.add(toEventMessage(part));
        }
        return result;
    }

    /**
     * Decides both whether the platform query runs and whether event correction waits for it.
     */
    public final boolean isSupportNewApp() {
        return DeviceHelper.isSupportNewApp(deviceItem);
    }

    /**
     * 修正事件数据
     */
    public final void correctEventData(){
        logSdEvent(day,"数据修正开始时间" + System.currentTimeMillis());
        List<EventMessageBean> events = getEventList();
        if(events == null || events.isEmpty() || platformMessages.isEmpty()){
            platformMessages.clear();
            return;
        }
        // The loop stops early once platformMessages is empty.
        for(int i = 0;i<events.size() && !platformMessages.isEmpty();i++){
            int startTimeSec;
            EventMessageBean eventMessageBean = events.get(i);
            startTimeSec = eventMessageBean.getEventTime();
            //寻找匹配
            ItemsBean item = findItemByStartTs(startTimeSec);
            if(item != null){
                logEventInfo("printFetchSDCardEventLogInfo-1",eventMessageBean.getTag(),eventMessageBean.getTag_msg(),eventMessageBean.getTag_name());
                //缺失字段以置换为准
                eventMessageBean.setTag(item.getTag());
                eventMessageBean.setTag_msg(item.getTag_msg());
                eventMessageBean.setTag_name(item.getTag_name());
                eventMessageBean.setImage_path(item.getImage_path());
                logEventInfo("printFetchSDCardEventLogInfo-2",eventMessageBean.getTag(),eventMessageBean.getTag_msg(),eventMessageBean.getTag_name());
            }
        }
        platformMessages.clear();
        logSdEvent(day,"数据修正结束时间" + System.currentTimeMillis());
        if(playbackMediaListener != null){
            playbackMediaListener.onPlaybackRecordListResp(false);
        }
    }

    public final void logEventInfo(String prefix,String pTag,String pTag_msg,String pTag_name){
        TGLog.i(prefix, prefix + "tag = " + pTag + ",tag_msg " + pTag_msg + ",tag_name " + pTag_name);
    }

    /**
     * Linear scan; the first item with an exactly equal start_ts wins.
     */
    public final ItemsBean findItemByStartTs(int startTimestamp){
        for (ItemsBean item : platformMessages) {
            if(item.getStart_ts() == startTimestamp){
                return item;
            }
        }
        return null;
    }

    public final void logSdEvent(String day,String msg) {
        // Prefixes the day and appends the current time in milliseconds so SD-card log lines can
        // be ordered.
        TGLog.i(logTag, "[SD卡事件] [" + day + "] " + msg + ",time " + System.currentTimeMillis());
    }

    public final void logPlatformEvent(String day,String msg) {
        // Same layout as logSdEvent, with a different prefix for platform query lines.
        TGLog.i(logTag, "[平台事件] [" + day + "] " + msg + ",time " + System.currentTimeMillis());
    }

}
