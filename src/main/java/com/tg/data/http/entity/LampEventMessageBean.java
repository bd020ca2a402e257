/*
 * Holds one event of the lamp's video tab as public fields with getters and setters and no logic.
 * The fields cover identifiers, an ossid, three image paths and tag texts. They also hold the span
 * as strings and as start_ts/end_ts, plus show_start_ts, startTime, times, image_count, is_pay and
 * the image flag. No field is derived from another, so each setter changes only its own value.
 */
package com.tg.data.http.entity;

/**
 * An event of a desk lamp's video tab.
 */
public class LampEventMessageBean {
    public long id;
    public String uuid;
    public String ossid;
    public String image_path;
    /**
     * start_image_path and end_image_path sit beside image_path. Nothing here chooses among them,
     * so callers decide which one to show.
     */
    public String start_image_path;
    public String end_image_path;
    public String tag_icon;
    public String tag_msg;
    public String tag_name;
    public String start_time;
    public String end_time;
    public long start_ts;
    public long end_ts;
    /**
     * show_start_ts and startTime are separate from start_ts; none is computed from the others
     * here.
     */
    public long show_start_ts;
    public long startTime;
    public long times;
    public int image_count;
    /**
     * is_pay is an int, not a boolean, and the class places no limit on its values.
     */
    public int is_pay;
    /**
     * image is a primitive boolean and image_count a primitive int, so they default to false and 0
     * when absent.
     */
    public boolean image;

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

    public String getOssid() {
        return ossid;
    }

    public void setOssid(String ossid) {
        this.ossid = ossid;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getStart_image_path() {
        return start_image_path;
    }

    public void setStart_image_path(String start_image_path) {
        this.start_image_path = start_image_path;
    }

    public String getEnd_image_path() {
        return end_image_path;
    }

    public void setEnd_image_path(String end_image_path) {
        this.end_image_path = end_image_path;
    }

    public String getTag_icon() {
        return tag_icon;
    }

    public void setTag_icon(String tag_icon) {
        this.tag_icon = tag_icon;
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

    public long getShow_start_ts() {
        return show_start_ts;
    }

    public void setShow_start_ts(long show_start_ts) {
        this.show_start_ts = show_start_ts;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getImage_count() {
        return image_count;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
    }

}
