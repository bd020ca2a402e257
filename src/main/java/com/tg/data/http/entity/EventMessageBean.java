/*
 * Holds one timeline event of a device as public fields with getters and setters: ids, tag texts,
 * an image path, an ossid and the event's span. The span appears in three forms side by side: the
 * start_time and end_time strings, the start_ts and end_ts longs, and the startTimeSec, endTimeSec
 * and eventTime ints. Nothing here derives one form from another, so each setter updates only its
 * own field. A caller that changes one form must set the others itself if they are to agree.
 */
package com.tg.data.http.entity;

/**
 * An event (recording) of a device's cloud or SD timeline.
 */
public class EventMessageBean {
    public long id;
    public String uuid;
    public String tag;
    public String tag_msg;
    public String tag_name;
    public String image_path;
    public String ossid;
    public String start_time;
    public String end_time;
    public long start_ts;
    public long end_ts;
    public int startTimeSec;
    public int endTimeSec;
    public int eventTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_msg() {
        return tag_msg;
    }

    public void setTag_msg(String tag_msg) {
        this.tag_msg = tag_msg;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getOssid() {
        return ossid;
    }

    public void setOssid(String ossid) {
        this.ossid = ossid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getStart_ts() {
        return start_ts;
    }

    public void setStart_ts(long start_ts) {
        this.start_ts = start_ts;
    }

    public long getEnd_ts() {
        return end_ts;
    }

    public void setEnd_ts(long end_ts) {
        this.end_ts = end_ts;
    }

    public int getStartTimeSec() {
        return startTimeSec;
    }

    public void setStartTimeSec(int startTimeSec) {
        this.startTimeSec = startTimeSec;
    }

    public int getEndTimeSec() {
        return endTimeSec;
    }

    public void setEndTimeSec(int endTimeSec) {
        this.endTimeSec = endTimeSec;
    }

    public int getEventTime() {
        return eventTime;
    }

    public void setEventTime(int eventTime) {
        this.eventTime = eventTime;
    }

}
