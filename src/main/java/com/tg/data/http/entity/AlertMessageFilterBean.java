/*
 * Holds one alarm message tag as the cloud sends it, with its display name, a tag type, a status
 * and two day counts. isAiType is the only logic, and the rest are plain accessors.
 */
package com.tg.data.http.entity;

/**
 * A kind of alarm message the user can filter by.
 */
public class AlertMessageFilterBean {
    public String tag;
    public String tag_name;
    public String tag_type;
    public int status;
    public int save_days;
    public int lock_days;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSave_days() {
        return save_days;
    }

    public void setSave_days(int save_days) {
        this.save_days = save_days;
    }

    public int getLock_days() {
        return lock_days;
    }

    public void setLock_days(int lock_days) {
        this.lock_days = lock_days;
    }

    /** An AI-recognised kind (person, vehicle, pet ...). */
    public boolean isAiType() {
        // The constant is compared first, so a null tag_type gives false instead of throwing. The
        // match is exact and case-sensitive, so "AI" does not count.
        return "ai".equals(tag_type);
    }
}
